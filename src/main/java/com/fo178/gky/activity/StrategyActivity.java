/*
 * Sets up the strategy tab with two pages and keeps the selected page index in
 * FOActivityGroup.strategyPage, a static field, so the choice outlives this activity. The most
 * recent instance is stored in activityIntance.
 */
package com.fo178.gky.activity;

import android.os.Bundle;

/**
 * 策略室: 图文直播、视频解盘。
 */
public class StrategyActivity extends PageGroupActivity {
	public static StrategyActivity activityIntance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwritten by each newly created instance.
		activityIntance = this;
		// Runs after super.onCreate so the title buttons already exist. Checking the saved tab
		// loads its page.
		setNowPage();
	}

	protected String[] titles() {
		return new String[] { "图文直播", "视频解盘" };
	}

	protected Class<?>[] pages() {
		return new Class<?>[] { TuWenZhiboActivity.class, ShiPinJiePanActivity.class };
	}

	protected int nowPage() {
		return FOActivityGroup.strategyPage;
	}

	protected void savePage(int page) {
		FOActivityGroup.strategyPage = page;
	}

	/** 视频解盘 */
	public void selectOrderPage() {
		// Index 1 is ShiPinJiePanActivity in pages().
		selectPage(1);
	}
}
