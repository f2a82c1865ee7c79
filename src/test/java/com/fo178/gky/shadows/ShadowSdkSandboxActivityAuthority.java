/*
 * Robolectric shadow for a hidden framework class, registered by class name because it is not in
 * the public SDK. Its static check answers without using a context.
 */
package com.fo178.gky.shadows;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's part: under Robolectric this hidden class has no context; no intent here is a sandbox activity's. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Both arguments are ignored, so every call answers false, including calls with null.
		return false;
	}
}
