/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which can't be had here: the
 * classes and members the app calls. No platform is contacted; openShare shows the share content
 * and the platforms left on the panel in a plain dialog.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class UMSsoHandler {

	public abstract SHARE_MEDIA getMedia();

	public int getRequestCode() {
		return 5650 + getMedia().ordinal();
	}

	/** Sign-in through the platform is not available in the stand-in. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
