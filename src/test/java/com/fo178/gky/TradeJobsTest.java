/*
 * Robolectric tests that drive the simulated-trading account, the order ticket, the close screen,
 * the trade-circle analyst pages and the services tab by clicking and typing, then check the
 * views, toasts, dialogs and started intents that result. The static helpers reach a screen the
 * way a user would and return it, so each test launches afresh and chains them. Several tests
 * point a backend path at a failing or empty answer and restore it in a finally block, so later
 * steps and later tests get the seeded data again. Quotes and lists arrive asynchronously, so
 * tests poll with App.runUntil before they read a view.
 */
package com.fo178.gky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.activity.FOActivityGroup;
import com.fo178.gky.activity.JiancangActivity;
import com.fo178.gky.activity.PingCangActivity;
import com.fo178.gky.activity.SelectNoticeSortActivity;
import com.fo178.gky.activity.SimulateTraderSimpleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 26-35: simulated trading, analysts, services tab. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
	 * not in the activity's layout.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the account through the services entry behind rel_price and returns only once the
	 * equity text is non-empty, so callers can read the balance straight away.
	 */
	static SimulateTraderSimpleActivity account() {
		FOActivityGroup main = App.launchLoggedIn();
		QuoteJobsTest.servicesEntry(main, R.id.rel_price);
		SimulateTraderSimpleActivity account = App.open(SimulateTraderSimpleActivity.class);
		App.runUntil(() -> !text(account, R.id.tv_quanyi).isEmpty());
		return account;
	}

	/** Opens the ticket from the account screen and picks a product of the first group, as a user does. */
	static JiancangActivity ticket(SimulateTraderSimpleActivity account, int product) {
		// The title's right button is the entry to a new order ticket.
		App.click(account, R.id.title_txt_right);
		JiancangActivity ticket = App.open(JiancangActivity.class);
		App.click(ticket, R.id.rl_shangpin);
		QuoteJobsTest.pickProduct(App.open(SelectNoticeSortActivity.class), product);
		// Waits for a live quote of the picked product to reach the ticket, with the buy price
		// neither empty nor "0.00", so margin and limit-price figures read later are not based on
		// zero.
		App.runUntil(() -> !text(ticket, R.id.tv_buy).equals("0.00") && !text(ticket, R.id.tv_buy).isEmpty());
		return ticket;
	}

	/**
	 * Returns 0 while the list has no adapter yet, so polling before the first load does not
	 * throw.
	 */
	static int rows(android.app.Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void marketOrderOpensAPositionShownWithItsMargin() {
		SimulateTraderSimpleActivity account = account();
		// The seeded simulated account starts with 100000.00 equity and no positions.
		assertEquals("100000.00", text(account, R.id.tv_quanyi));
		JiancangActivity ticket = ticket(account, 0);
		App.click(ticket, R.id.cb_buy);
		// A buy with no lot count is rejected with a toast, so nothing is placed yet.
		App.click(ticket, R.id.bt_ok);
		App.toast("请填写交易手数");
		App.type(ticket, R.id.et_shoushu, "2");
		// the margin the ticket shows at the live price, read while the ticket is still open
		App.runUntil(() -> Double.parseDouble(text(ticket, R.id.tv_baozhengjin)) > 0);
		double margin = Double.parseDouble(text(ticket, R.id.tv_baozhengjin));
		App.click(ticket, R.id.bt_ok);
		App.toast("操作成功~");
		App.runUntil(() -> rows(account, R.id.mListView) == 1);
		// Polls until the account's occupied margin is within 1% of the margin the ticket showed,
		// which allows for the price moving between reading and filling: a margin of 2000 accepts
		// 1980 to 2020.
		App.runUntil(() -> Math.abs(Double.parseDouble(text(account, R.id.tv_zhanyong)) - margin) < margin * 0.01);
		App.texts(account);
		double open = Double.parseDouble(((TextView) ((ListView) account.findViewById(R.id.mListView)).getChildAt(0)
				.findViewById(R.id.item_data5)).getText().toString());
		// A zero delta means the open price must have no fraction, so 3521.0 passes and 3521.5
		// fails.
		assertEquals("filled at 粤贵银's whole price", Math.rint(open), open, 0);
		// the next ticket takes no quote of the last one's product before its own is picked
		App.runUntil(ticket::isDestroyed);
		App.click(account, R.id.title_txt_right);
		JiancangActivity next = App.open(JiancangActivity.class);
		// The buy price is read before any broadcast, while the new ticket has no product picked.
		String before = text(next, R.id.tv_buy);
		// Sends a quote for the first ticket's product on the service's action with category "6".
		// The new ticket must ignore it, because that product is not its own.
		android.content.Intent quote = new android.content.Intent(com.fo178.gky.service.PService.ACTION);
		quote.addCategory("6");
		quote.putExtra("text", stub.Records.json(Backend.server().market.quote("YGGDAG")));
		next.sendBroadcast(quote);
		// Idling the main looper delivers the broadcast and runs its handlers before the text is
		// compared.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(before, text(next, R.id.tv_buy));
	}

	@Test
	public void positionIsClosedAtTheLivePriceAndShowsInTheHistory() {
		SimulateTraderSimpleActivity account = account();
		JiancangActivity ticket = ticket(account, 1);
		App.click(ticket, R.id.cb_buy);
		App.type(ticket, R.id.et_shoushu, "1");
		App.click(ticket, R.id.bt_ok);
		App.runUntil(() -> rows(account, R.id.mListView) == 1);
		QuoteJobsTest.tapRow(account, R.id.mListView, 0);
		PingCangActivity close = App.open(PingCangActivity.class);
		// Polls until the close screen has laid out its texts, shows a price, and the position row
		// tagged YGGDPD has a profit other than "0.0", meaning a live quote has been applied.
		App.runUntil(() -> !App.texts(close).isEmpty() && !text(close, R.id.tv_price).isEmpty()
				&& !((TextView) close.findViewById(R.id.scroll_list).findViewWithTag("YGGDPD").findViewById(R.id.item_data6)).getText().toString().equals("0.0"));
		android.view.View row = close.findViewById(R.id.scroll_list).findViewWithTag("YGGDPD");
		assertEquals("粤贵钯", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
		double now = Double.parseDouble(((TextView) row.findViewById(R.id.item_data5)).getText().toString());
		double open = Double.parseDouble(((TextView) row.findViewById(R.id.item_data4)).getText().toString());
		double profit = Double.parseDouble(((TextView) row.findViewById(R.id.item_data6)).getText().toString());
		// Profit is the price move times the unit of 1000, with 0.05 tolerance: now 410.5 and open
		// 410.0 give 500.
		assertEquals("粤贵钯's unit is 1000", (now - open) * 1000, profit, 0.05);
		// An empty close quantity is rejected with a toast before the real close of one lot.
		App.type(close, R.id.et_shoushu, "");
		App.click(close, R.id.bt_ok);
		App.toast("请输入平仓数");
		App.type(close, R.id.et_shoushu, "1");
		App.click(close, R.id.bt_ok);
		App.toast("操作成功~");
		App.runUntil(() -> rows(account, R.id.mListView) == 0);
		App.click(account, R.id.radio_btn2);
		// After one open and one close, the history list must show two rows.
		App.runUntil(() -> rows(account, R.id.mListView_history) == 2);
	}

	@Test
	public void limitOrderWaitsAsAPendingOrderUntilCancelled() {
		SimulateTraderSimpleActivity account = account();
		JiancangActivity ticket = ticket(account, 1);
		// Switches the ticket's trade type before setting prices, so the order waits at a price
		// instead of filling at once.
		App.click(ticket, R.id.rl_jiaoyileixing);
		App.click(ticket, R.id.cb_buy);
		double bid = Double.parseDouble(text(ticket, R.id.tv_buy));
		// The limit price is 90% of the live buy price, rounded, and the take-profit is 80%, below
		// entry for a buy, so the first submit is refused. With a buy price of 400, entry is 360
		// and take-profit 320.
		App.type(ticket, R.id.et_jiancangjia, String.valueOf(Math.round(bid * 0.9)));
		App.type(ticket, R.id.et_zhiying, String.valueOf(Math.round(bid * 0.8)));
		App.type(ticket, R.id.et_shoushu, "1");
		App.click(ticket, R.id.bt_ok);
		App.toast("止盈价格应大于建仓价");
		// Clearing the take-profit lets the same order through.
		App.type(ticket, R.id.et_zhiying, "");
		App.click(ticket, R.id.bt_ok);
		App.toast("操作成功~");
		// radio_btn1 shows the pending-order list, mListView_wt.
		App.click(account, R.id.radio_btn1);
		App.runUntil(() -> rows(account, R.id.mListView_wt) == 1);
		App.texts(account);
		TextView margin = (TextView) ((ListView) account.findViewById(R.id.mListView_wt)).getChildAt(0).findViewById(R.id.item_data7);
		// With a buy price of 400, the entry of 360 gives a margin of 360 × 1000 × 0.1 = 36000.
		assertEquals("粤贵钯: price x unit 1000 x ratio 0.1", Math.round(bid * 0.9) * 1000 * 0.1, Double.parseDouble(margin.getText().toString()), 0.01);
		QuoteJobsTest.tapRow(account, R.id.mListView_wt, 0);
		// Tapping the pending row asks for confirmation, and the positive button cancels the
		// order, which empties the list.
		App.dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		App.toast("操作成功~");
		App.runUntil(() -> rows(account, R.id.mListView_wt) == 0);
	}

	/** A page of the trade circle (0 ranking, 1 subscriptions, 2 rules), as the tabs open it. */
	static android.app.Activity circlePage(FOActivityGroup main, int tab) {
		// btn_baijia puts the trade circle in the main group, and its local activity manager finds
		// it by the id "TraderCircleActivity".
		App.click(main, R.id.btn_baijia);
		android.app.Activity circle = main.getLocalActivityManager().getActivity("TraderCircleActivity");
		// Tab 0, 1 or 2 picks text1, text2 or text3. Any other index throws
		// ArrayIndexOutOfBoundsException.
		App.click(circle, new int[] { R.id.text1, R.id.text2, R.id.text3 }[tab]);
		// Returns the page that the circle's own group is showing, not the circle host.
		return ((android.app.ActivityGroup) circle).getLocalActivityManager().getCurrentActivity();
	}

	static String firstAnalyst(android.app.Activity ranking) {
		ListView list = (ListView) ranking.findViewById(R.id.mListView);
		App.texts(ranking);
		// Reads child 1, because row 0 of these pull-to-refresh lists holds the header text, as
		// the subscriptions test checks with "下拉刷新". Only rows on screen are children.
		return ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString();
	}

	@Test
	public void rankingIsSortedByYieldOrBySuccess() {
		FOActivityGroup main = App.launch();
		android.app.Activity ranking = circlePage(main, 0);
		ListView list = (ListView) ranking.findViewById(R.id.mListView);
		// The ranking opens sorted by yield, and the first numbered analyst is the one expected
		// for that order.
		App.runUntil(() -> list.getCount() > 3 && "1.李分析".equals(firstAnalyst(ranking)));
		// a failed page closes its footer and says so
		Backend.answer("wes/documentary/getIncomeTop.do", 500, null);
		try {
			// The failing page must show the error toast and put the footer back to "加载更多", so it
			// can be retried.
			MediaJobsTest.loadMore(ranking, R.id.mListView);
			App.toast("获取数据失败,请稍后再试");
			assertEquals("加载更多", MediaJobsTest.rowText(ranking, R.id.mListView, -1));
		} finally {
			Backend.restore("wes/documentary/getIncomeTop.do");
		}
		// an empty answer for the other order leaves no row of the last one
		Backend.answer("wes/documentary/getIncomeTop.do", 200, Backend.EMPTY_LIST);
		try {
			App.click(ranking, R.id.tv_sucessrate);
			App.runUntil(() -> MediaJobsTest.rows(ranking, R.id.mListView) == 0);
		} finally {
			Backend.restore("wes/documentary/getIncomeTop.do");
		}
		// With the data restored, the same button loads the success-rate order, which has a
		// different first analyst.
		App.click(ranking, R.id.tv_sucessrate);
		App.runUntil(() -> list.getCount() > 3 && "1.刘策略".equals(firstAnalyst(ranking)));
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void analystDetailShowsFiguresCurvePositionsAndSharesAScreenshot() throws Exception {
		FOActivityGroup main = App.launchLoggedIn();
		// Creates a position for analyst 101 directly on the server, so the detail screen's
		// open-position list has exactly one row.
		java.util.Map<String, String> p = new java.util.HashMap<String, String>();
		p.put("userid", "101");
		p.put("direction", "1");
		p.put("productcode", "YGGDPT");
		p.put("tradetype", "2");
		p.put("contract", "1");
		com.fo178.gky.http.NetTool.post(com.fo178.gky.http.Urls.SERVER_IP + "wes/simulationExchange/createPosition.do", p, "UTF-8");
		android.app.Activity ranking = circlePage(main, 0);
		App.runUntil(() -> ((ListView) ranking.findViewById(R.id.mListView)).getCount() > 3);
		// Row 1 is the first analyst, because row 0 is the header.
		QuoteJobsTest.tapRow(ranking, R.id.mListView, 1);
		com.fo178.gky.activity.AnalystDetialActivity detail = App.open(com.fo178.gky.activity.AnalystDetialActivity.class);
		// The logged-in seeded user already follows this analyst, hence "已跟单".
		assertEquals("25.00%", text(detail, R.id.tv_uprate));
		assertEquals("已跟单", text(detail, R.id.btn_apply));
		App.click(detail, R.id.tv_wpc);
		App.runUntil(() -> rows(detail, R.id.lv_chicang) == 1);
		App.click(detail, R.id.share_btn);
		// Skips progress dialogs and waits for the share dialog itself, whose title carries the
		// uploaded image path.
		App.runUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
				&& org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertTrue(org.robolectric.Shadows.shadowOf(App.dialog()).getTitle().toString().contains("wes/include/member/image/"));
	}

	@Test
	public void analystIsFollowedAndUnfollowed() {
		FOActivityGroup main = App.launchLoggedIn();
		android.app.Activity ranking = circlePage(main, 0);
		App.runUntil(() -> ((ListView) ranking.findViewById(R.id.mListView)).getCount() > 3);
		// Row 2 is the second analyst, whom the seeded user does not follow yet.
		QuoteJobsTest.tapRow(ranking, R.id.mListView, 2);
		com.fo178.gky.activity.AnalystDetialActivity detail = App.open(com.fo178.gky.activity.AnalystDetialActivity.class);
		assertEquals("未跟单", text(detail, R.id.btn_apply));
		App.click(detail, R.id.btn_apply);
		App.toast("跟单成功");
		// The followed ids form a comma-joined string: following 102 appends it after 101.
		assertEquals("101,102", ((com.fo178.gky.app.FOApp) detail.getApplication()).getUser_2().getExpertid());
		App.click(detail, R.id.tv_wpc);
		android.app.AlertDialog shown = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may be a progress dialog or none at all. Either way, no subscribe
		// prompt blocks a follower.
		assertTrue("a follower sees the positions, not the 请先订阅 prompt", shown == null || shown instanceof android.app.ProgressDialog);
		App.click(detail, R.id.btn_apply);
		App.toast("取消成功");
		assertEquals("101", ((com.fo178.gky.app.FOApp) detail.getApplication()).getUser_2().getExpertid());
		// Switching to the tv_cp tab and back makes the open-positions tab check the subscription
		// again after unfollowing.
		App.click(detail, R.id.tv_cp);
		App.click(detail, R.id.tv_wpc);
		assertEquals("亲，请先订阅才能查看“未平仓记录”哦~", org.robolectric.Shadows.shadowOf(App.dialog()).getMessage().toString());
	}

	@Test
	public void memberScreenFollowsAndShowsTheMemberInfo() {
		App.launchLoggedIn();
		// The member bean travels as the "obj" extra along with the name and id, and the info
		// dialog later reads its fields.
		com.fo178.gky.bean.Memberinfo member = new com.fo178.gky.bean.Memberinfo();
		member.setId("103");
		member.setTruename("赵研究员");
		member.setYield_rate("0.19");
		member.setMaxim("顺势而为");
		member.setDetial("赵研究员 的简介");
		android.content.Intent it = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				com.fo178.gky.activity.FollowMenberDetialActivity.class);
		it.putExtra("name", "赵研究员");
		it.putExtra("memberid", "103");
		it.putExtra("obj", member);
		// failed requests take the loading cover down and say so: the history, then the follow
		Backend.answer("wes/simulationExchange/getHistoryDeal.do", 500, null);
		Backend.answer("wes/documentary/saveDocumentaryApply.do", 500, null);
		com.fo178.gky.activity.FollowMenberDetialActivity m;
		try {
			// Starting the screen requests the history at once, so the failure toast and the
			// hidden loading cover can be checked right away.
			m = App.start(com.fo178.gky.activity.FollowMenberDetialActivity.class, it);
			App.toast("获取数据失败,请稍后再试");
			assertEquals(android.view.View.GONE, m.findViewById(R.id.rel_loading).getVisibility());
			// bottom_tv_txt sends the follow request, which fails here.
			App.click(m, R.id.bottom_tv_txt);
			App.toast("操作失败，请稍后重试");
			assertEquals(android.view.View.GONE, m.findViewById(R.id.rel_loading).getVisibility());
		} finally {
			Backend.restore("wes/simulationExchange/getHistoryDeal.do");
			Backend.restore("wes/documentary/saveDocumentaryApply.do");
		}
		// Once restored, the same tap succeeds and 103 is appended to the ids.
		App.click(m, R.id.bottom_tv_txt);
		App.toast("跟单成功");
		assertEquals("101,103", ((com.fo178.gky.app.FOApp) m.getApplication()).getUser_2().getExpertid());
		// bottom_btn_right shows a dialog filled from the bean's name and maxim.
		App.click(m, R.id.bottom_btn_right);
		android.app.Dialog info = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("赵研究员", ((TextView) info.findViewById(R.id.tv_00)).getText().toString());
		assertEquals("顺势而为", ((TextView) info.findViewById(R.id.tv_04)).getText().toString());
	}

	@Test
	public void subscriptionsAreLimitedToTwoAnalystsThenSent() {
		FOActivityGroup main = App.launchLoggedIn();
		// an empty first page takes no next page; failed pages close the footer or the header
		Backend.answer("wes/documentary/getIncomeTop.do", 200, Backend.EMPTY_LIST);
		android.app.Activity orders = circlePage(main, 1);
		try {
			// An empty first page reports that no analysts exist.
			App.toast("暂无分析师信息");
		} finally {
			Backend.restore("wes/documentary/getIncomeTop.do");
		}
		com.fo178.gky.view.SingLayoutPull2RefreshListView list = (com.fo178.gky.view.SingLayoutPull2RefreshListView) orders.findViewById(R.id.mListView);
		// Loading more after an empty page must not fetch a page and leaves the footer at "加载更多".
		MediaJobsTest.loadMore(orders, R.id.mListView);
		App.runUntil(() -> "加载更多".equals(MediaJobsTest.rowText(orders, R.id.mListView, -1)));
		Backend.answer("wes/documentary/getIncomeTop.do", 500, null);
		try {
			MediaJobsTest.loadMore(orders, R.id.mListView);
			App.runUntil(() -> "加载更多".equals(MediaJobsTest.rowText(orders, R.id.mListView, -1)));
			// A refresh that fails must return the header to "下拉刷新".
			list.setOnRefresh();
			App.runUntil(() -> "下拉刷新".equals(MediaJobsTest.rowText(orders, R.id.mListView, 0)));
		} finally {
			Backend.restore("wes/documentary/getIncomeTop.do");
		}
		// After the restore, the refresh loads real rows.
		list.setOnRefresh();
		App.runUntil(() -> list.getCount() > 3);
		App.texts(orders);
		for (int row = 2; row <= 3; row++) { // the seeded account subscribes to the first already
			list.getChildAt(row).findViewById(R.id.cb_01).performClick();
		}
		// The first subscription plus two more ticks goes over the limit of two, and the toast
		// says so.
		App.toast("亲，你只能订阅2个分析师哦，别贪心哦。");
		// a failed send gives the button back and says so
		Backend.answer("wes/user/submitMySubscription.do", 500, null);
		try {
			App.click(orders, R.id.btn_order);
			App.toast("操作失败，请稍后重试");
			// After a failed send, the button is enabled again for a retry.
			assertTrue(orders.findViewById(R.id.btn_order).isEnabled());
		} finally {
			Backend.restore("wes/user/submitMySubscription.do");
		}
		App.click(orders, R.id.btn_order);
		App.toast("订阅成功");
		// The successful send leaves exactly two subscribed ids.
		assertEquals(2, ((com.fo178.gky.app.FOApp) orders.getApplication()).getUser_2().getExpertid().split(",").length);
	}

	@Test
	public void subscriptionsOpenForAUserWithSpeechesButNoAnalysts() {
		FOActivityGroup main = App.launchLoggedIn();
		com.fo178.gky.bean.User user = ((com.fo178.gky.app.FOApp) main.getApplication()).getUser_2();
		// No followed analysts but speech ids present. The subscriptions page must still load its
		// rows with that user.
		user.setExpertid(null);
		user.setSpeechid("101,102");
		android.app.Activity orders = circlePage(main, 1);
		ListView list = (ListView) orders.findViewById(R.id.mListView);
		App.runUntil(() -> list.getCount() > 3);
	}

	@Test
	public void analystApplicationChecksThePhoneAndSendsTheTradingStyle() {
		FOActivityGroup main = App.launchLoggedIn();
		App.click(main, R.id.btn_edt);
		android.widget.ListView menu = (android.widget.ListView) main.findViewById(R.id.menu_listView_l);
		// Menu position 3 opens the analyst application screen.
		menu.performItemClick(null, 3, 3);
		com.fo178.gky.activity.ApplayAnalystActivity apply = App.open(com.fo178.gky.activity.ApplayAnalystActivity.class);
		App.click(apply, R.id.btn_commit);
		// An empty phone number is reported as the field's error, not as a toast.
		assertEquals("请输入手机号", ((android.widget.EditText) apply.findViewById(R.id.et_phone)).getError().toString());
		App.type(apply, R.id.et_phone, "13800000000");
		App.type(apply, R.id.et_username, "zhang");
		App.type(apply, R.id.et_truename, "张明");
		App.click(apply, R.id.cb_01);
		App.click(apply, R.id.btn_commit);
		App.toast("申请已提交，请等待审核");
		// One ticked style is sent as its label followed by a comma.
		assertEquals(text(apply, R.id.cb_01) + ",", Backend.server().applications().get(0).get("transactionstyle"));
	}

	@Test
	public void servicesTabShowsItsBannersAndOpensEveryEntry() {
		FOActivityGroup main = App.launchLoggedIn();
		// Opening the services tab through the calendar entry starts the calendar, and App.next
		// takes that started screen.
		android.app.Activity services = QuoteJobsTest.servicesEntry(main, R.id.rel_calendar);
		App.next(com.fo178.gky.activity.CalendarActivity.class);
		// Parallel arrays: entries[i] must open screens[i], so both need the same length and
		// order.
		int[] entries = { R.id.rel_price, R.id.rel_updown, R.id.rel_signin, R.id.rel_etf, R.id.rel_teach, R.id.rel_servicerule,
				R.id.rel_exchange, R.id.rel_pricenotice, R.id.rel_zxlh, R.id.rel_custom_service };
		Class<?>[] screens = { SimulateTraderSimpleActivity.class, com.fo178.gky.activity.UpAndDownActivity.class,
				com.fo178.gky.activity.PointPointActivity.class, com.fo178.gky.activity.ETFDetialActivity.class,
				com.fo178.gky.activity.NewsLivesActivity.class, com.fo178.gky.activity.ClassCenterActivity.class,
				com.fo178.gky.activity.CurrencyActivity.class, com.fo178.gky.activity.PriceNoticeActivity.class,
				com.fo178.gky.activity.OpenAccountActivity.class, com.fo178.gky.activity.CustomServiceActivity.class };
		for (int i = 0; i < entries.length; i++) {
			App.click(services, entries[i]);
			App.next((Class<? extends android.app.Activity>) screens[i]);
		}
		android.widget.Gallery gallery = (android.widget.Gallery) services.findViewById(R.id.gallery);
		// Waits for the banner adapter and the first banner's title before clicking.
		App.runUntil(() -> gallery.getAdapter() != null && "资讯广告一".equals(text(services, R.id.tv_title_name)));
		// The first banner starts an intent whose data is its URL. The second opens AdWebActivity
		// with its text as the "content" extra.
		gallery.performItemClick(null, gallery.getSelectedItemPosition(), 0);
		assertEquals("http://www.example.com/zx1", org.robolectric.Shadows.shadowOf(services.getApplication())
				.getNextStartedActivity().getDataString());
		gallery.performItemClick(null, gallery.getSelectedItemPosition() + 1, 0);
		assertTrue(App.next(com.fo178.gky.activity.AdWebActivity.class).getStringExtra("content").contains("资讯广告二"));
		// 中银贵金属: the shipped partner package is handed to the installer, or the installed partner app started
		App.click(services, R.id.rel_plus);
		// Confirming the dialog with no partner app installed hands a package-archive intent to
		// the installer, after the package has been written, non-empty, into the files directory.
		App.dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		App.next(i -> "application/vnd.android.package-archive".equals(i.getType()));
		assertTrue(new java.io.File(services.getFilesDir(), "goldtrade.apk").length() > 0);
		// Registers the partner package and a launcher activity in the shadow package manager, so
		// the next tap finds the app installed and starts it instead.
		android.content.ComponentName partner = new android.content.ComponentName("com.dorlabex.goldtrade.activity", "com.dorlabex.goldtrade.activity.Main");
		org.robolectric.shadows.ShadowPackageManager pm = org.robolectric.Shadows.shadowOf(services.getPackageManager());
		android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
		installed.packageName = partner.getPackageName();
		pm.installPackage(installed);
		android.content.IntentFilter launcher = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
		launcher.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
		pm.addActivityIfNotPresent(partner);
		pm.addIntentFilterForActivity(partner, launcher);
		App.click(services, R.id.rel_plus);
		App.next(i -> partner.equals(i.getComponent()));
	}

	@Test
	public void servicesGridOpensTheConverter() {
		App.launch();
		com.fo178.gky.activity.ServiceActivity grid = App.start(com.fo178.gky.activity.ServiceActivity.class,
				new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.fo178.gky.activity.ServiceActivity.class));
		android.widget.GridView cells = (android.widget.GridView) grid.findViewById(R.id.gridview);
		// Clicks every cell named "报价兑换". If there is none, nothing is clicked and the App.next
		// check that follows fails.
		for (int i = 0; i < cells.getAdapter().getCount(); i++) {
			if ("报价兑换".equals(((com.fo178.gky.bean.ServiceGridInfo) cells.getAdapter().getItem(i)).getName())) {
				cells.performItemClick(null, i, i);
			}
		}
		App.next(com.fo178.gky.activity.CurrencyActivity.class);
	}
}
