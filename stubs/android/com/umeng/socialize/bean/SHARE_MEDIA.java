/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which can't be had here: the
 * classes and members the app calls. No platform is contacted; openShare shows the share content
 * and the platforms left on the panel in a plain dialog.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA("新浪微博"), TENCENT("腾讯微博"), RENREN("人人网"), DOUBAN("豆瓣");

	private final String title;

	SHARE_MEDIA(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return title;
	}
}
