/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which can't be had here: the
 * classes and members the app calls. No platform is contacted; openShare shows the share content
 * and the platforms left on the panel in a plain dialog.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {

	public SHARE_MEDIA getMedia() {
		return SHARE_MEDIA.SINA;
	}
}
