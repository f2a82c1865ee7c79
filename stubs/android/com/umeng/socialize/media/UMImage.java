/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which can't be had here: the
 * classes and members the app calls. No platform is contacted; openShare shows the share content
 * and the platforms left on the panel in a plain dialog.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final String source;

	public UMImage(Context context, int resId) {
		this.source = context.getResources().getResourceEntryName(resId);
	}

	public UMImage(Context context, String url) {
		this.source = url;
	}

	@Override
	public String toString() {
		return "[图片 " + source + "]";
	}
}
