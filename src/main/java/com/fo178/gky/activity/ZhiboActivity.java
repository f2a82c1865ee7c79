/*
 * Sets up the live-room tab with text and voice pages. Unlike its sibling tabs, it keeps the
 * selected index in its own static field.
 */
package com.fo178.gky.activity;

import android.os.Bundle;

/**
 * 直播间: 文字直播、语音直播。
 */
public class ZhiboActivity extends PageGroupActivity {
	public static ZhiboActivity activityIntance;
	/**
	 * Static, so the choice survives new instances of this activity. Starts at the first page.
	 */
	private static int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityIntance = this;
		setNowPage();
	}

	protected String[] titles() {
		return new String[] { "文字直播", "语音直播" };
	}

	protected Class<?>[] pages() {
		return new Class<?>[] { LiveRoomActivity.class, RecordWavActivity.class };
	}

	protected int nowPage() {
		return page;
	}

	protected void savePage(int page) {
		// The class name is needed because the parameter hides the static field.
		ZhiboActivity.page = page;
	}
}
