/*
 * Sets up the trader-circle tab with three pages: ranking, subscription and rules. The selected
 * page index is kept in the static FOActivityGroup.traderPage, and the latest instance is held in
 * activityIntance.
 */
package com.fo178.gky.activity;

import android.os.Bundle;

/**
 * 交易圈: 分析师排行、订阅、交易圈规则。
 */
public class TraderCircleActivity extends PageGroupActivity {
	public static TraderCircleActivity activityIntance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityIntance = this;
		// Reselects the saved page. On a first start this is whatever index traderPage holds by
		// default.
		setNowPage();
	}

	protected String[] titles() {
		return new String[] { "分析师排行", "研报订阅", "交易圈规则" };
	}

	protected Class<?>[] pages() {
		return new Class<?>[] { AnyRankActivity.class, OrderReadActivity.class, ServiceRuleActivity.class };
	}

	protected int nowPage() {
		return FOActivityGroup.traderPage;
	}

	protected void savePage(int page) {
		FOActivityGroup.traderPage = page;
	}

	/** 订阅 */
	public void selectOrderPage() {
		// Index 1 is OrderReadActivity, so this opens the subscription page.
		selectPage(1);
	}
}
