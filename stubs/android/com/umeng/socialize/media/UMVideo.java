/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which can't be had here: the
 * classes and members the app calls. No platform is contacted; openShare shows the share content
 * and the platforms left on the panel in a plain dialog.
 */
package com.umeng.socialize.media;

public class UMVideo {
	private final String url;
	private String title;
	private UMImage thumb;

	public UMVideo(String url) {
		this.url = url;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "[视频 " + title + " " + url + "]";
	}
}
