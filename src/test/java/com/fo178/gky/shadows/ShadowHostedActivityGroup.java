package com.fo178.gky.shadows;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** ShadowHostedActivity for the groups themselves, so that a group hosted in a group has its parent too. */
@Implements(ActivityGroup.class)
public class ShadowHostedActivityGroup extends ShadowHostedActivity {
}
