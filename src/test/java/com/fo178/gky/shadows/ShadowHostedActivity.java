/*
 * Makes getParent return the parent held on the real Activity whenever Robolectric's own shadow
 * reports none.
 */
package com.fo178.gky.shadows;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The host's part: a page hosted in an ActivityGroup has the group as its parent, as on a device. */
@Implements(Activity.class)
public class ShadowHostedActivity extends ShadowActivity {
	@RealObject
	private Activity realActivity;

	@Implementation
	@Override
	public Activity getParent() {
		Activity parent = super.getParent();
		// The shadow's parent is used when it is set. Otherwise the framework's mParent field is
		// read by reflection, which still gives null for an activity with no parent.
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}
}
