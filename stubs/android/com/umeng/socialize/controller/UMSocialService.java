/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which can't be had here: the
 * classes and members the app calls. No platform is contacted; openShare shows the share content
 * and the platforms left on the panel in a plain dialog.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent = "";
	private String appWebSite = "";
	private Object shareMedia;

	public void setShareContent(String content) {
		this.shareContent = content;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(Object media) {
		this.shareMedia = media;
	}

	public void setAppWebSite(String url) {
		this.appWebSite = url;
	}

	public void openShare(final Activity activity, boolean forceLogin) {
		final String[] platforms = config.platforms().toArray(new String[0]);
		new AlertDialog.Builder(activity)
				.setTitle(shareContent + (shareMedia == null ? "" : "\n" + shareMedia) + "\n" + appWebSite)
				.setItems(platforms, (dialog, which) -> Toast.makeText(activity, "分享到" + platforms[which], Toast.LENGTH_SHORT).show())
				.setNegativeButton("取消", null)
				.show();
	}
}
