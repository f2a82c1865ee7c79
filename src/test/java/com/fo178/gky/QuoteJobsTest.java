/*
 * Checks the quote features: the live watchlist and its editing, adding products, the time-share
 * and K-line charts, price alerts, the converter, the ETF and CFTC reports, up-or-down guessing,
 * check-in and the analyst row menu. The watchlist is reached through the static
 * QuotationActivity.activityIntance, and its saved order is read back through QuotationDao.
 * Gestures are built as single-pointer MotionEvents by touch, at points that centre maps into a
 * parent's coordinates. Chart output is judged by sampling the frames that the drawing-surface
 * shadow keeps, and prices are compared with the market of the local backend. Other test classes
 * reuse tapRow, touch, centre and servicesEntry.
 */
package com.fo178.gky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.activity.FOActivityGroup;
import com.fo178.gky.activity.LoadingQuotationActivity;
import com.fo178.gky.activity.QuotationActivity;
import com.fo178.gky.db.QuotationDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Jobs 15-25: quotes, charts, alerts, converter, ETF, guessing, check-in. */
@RunWith(RobolectricTestRunner.class)
public class QuoteJobsTest {

	/** The watchlist row showing this product. */
	static android.view.View row(String name) {
		// App.texts on the parent is called first, as tapRow does, so the list's children exist
		// before they are searched. Only rows on screen are searched, and the result is null when
		// none of them shows the name.
		ListView list = (ListView) QuotationActivity.activityIntance.findViewById(R.id.draglist);
		App.texts(QuotationActivity.activityIntance.getParent());
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
			if (tv != null && name.equals(tv.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The watchlist row at this position. */
	static android.view.View row(int position) {
		ListView list = (ListView) QuotationActivity.activityIntance.findViewById(R.id.draglist);
		App.texts(QuotationActivity.activityIntance.getParent());
		// The child index is the position less the first visible position; a row that is not on
		// screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String price(String name) {
		android.view.View row = row(name);
		// The text is empty when no row shows the product yet, which lets the waits poll price()
		// before the list is filled.
		return row == null ? "" : ((TextView) row.findViewById(R.id.tv_newprice)).getText().toString();
	}

	static FOActivityGroup watchlist() {
		FOActivityGroup main = App.launch();
		App.runUntil(() -> QuotationActivity.activityIntance != null);
		// The watchlist is given request code 1 with LoadingQuotationActivity before any test
		// reads its rows.
		App.forResult(QuotationActivity.activityIntance, 1, LoadingQuotationActivity.class);
		return main;
	}

	@Test
	public void watchlistShowsTheServedPricesThenTheLivePushes() {
		FOActivityGroup main = watchlist();
		Map<String, String> served = Backend.server().market.quote("YGYDCL");
		App.runUntil(() -> !price("粤东油").isEmpty());
		String first = price("粤东油");
		// The price is read until it changes, which shows that pushed quotes reach the row after
		// the served one.
		App.runUntil(() -> !price("粤东油").equals(first));
		// the stand-in keeps moving the price; the row shows one of its last few quotes
		double shown = Double.parseDouble(price("粤东油"));
		// The allowed gap is 1% of the shown price, so 5000 shown passes for any last quote from
		// 4950 to 5050.
		assertEquals(Backend.server().market.last("YGYDCL"), shown, shown * 0.01);
		// The previous close kept in the local database must equal the lastClose the server served
		// for the code.
		assertEquals(served.get("lastClose"), new QuotationDao(QuotationActivity.activityIntance).fetchData("YGYDCL").getClose());
		// leaving the app lets go of the watchlist's receiver and service
		Object receiver = org.robolectric.util.ReflectionHelpers.getField(QuotationActivity.activityIntance, "listReceiver");
		// Both objects are read before closing because the checks after the close compare against
		// these exact instances.
		Object connection = org.robolectric.util.ReflectionHelpers.getField(QuotationActivity.activityIntance, "connection");
		App.close(main);
		assertTrue(shadowOf(main.getApplication()).getRegisteredReceivers().stream().noneMatch(w -> w.getBroadcastReceiver() == receiver));
		assertTrue(shadowOf(main.getApplication()).getUnboundServiceConnections().contains(connection));
	}

	static void touch(android.view.View target, int action, float x, float y) {
		long t = android.os.SystemClock.uptimeMillis();
		// Down time and event time are both the current uptime, with no meta state. The
		// coordinates are in the target's own space, and the event is recycled once dispatched.
		android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, x, y, 0);
		target.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A point at the centre of a view, in the coordinates of one of its ancestors. */
	static float[] centre(android.view.View v, android.view.ViewGroup ancestor) {
		android.graphics.Rect r = new android.graphics.Rect();
		// The drawing rect is in v's coordinates, and offsetDescendantRectToMyCoords shifts it
		// into the ancestor's; it throws IllegalArgumentException when v is not a descendant.
		v.getDrawingRect(r);
		ancestor.offsetDescendantRectToMyCoords(v, r);
		return new float[] { r.exactCenterX(), r.exactCenterY() };
	}

	static java.util.List<String> dbOrder() {
		java.util.List<String> codes = new java.util.ArrayList<String>();
		QuotationDao dao = new QuotationDao(QuotationActivity.activityIntance);
		// Reads every saved row from offset 0 to the row count, in the order the database returns
		// them, which is the order being checked.
		for (com.fo178.gky.db.DBQuotation q : dao.getScrollData_HQ(0, (int) dao.getCount())) {
			codes.add(q.getCode());
		}
		return codes;
	}

	static void removeRow(int position, ListView list) {
		// The row's icon reveals its remove button first. The tap on that button then goes through
		// the list's touch events at its centre rather than performClick, so the list handles it.
		row(position).findViewById(R.id.iv_desc).performClick();
		App.runUntil(() -> row(position).findViewById(R.id.click_remove).getVisibility() == android.view.View.VISIBLE);
		float[] remove = centre(row(position).findViewById(R.id.click_remove), list);
		touch(list, android.view.MotionEvent.ACTION_DOWN, remove[0], remove[1]);
		touch(list, android.view.MotionEvent.ACTION_UP, remove[0], remove[1]);
	}

	@Test
	public void watchlistRowsAreReorderedAndRemovedButOneStays() {
		FOActivityGroup main = watchlist();
		android.view.View setting = main.findViewById(R.id.btn_setting);
		// The edit button is pressed with a raw down and up pair rather than performClick.
		touch(setting, android.view.MotionEvent.ACTION_DOWN, 1, 1);
		touch(setting, android.view.MotionEvent.ACTION_UP, 1, 1);
		App.runUntil(() -> row(3) != null);
		ListView list = (ListView) QuotationActivity.activityIntance.findViewById(R.id.draglist);
		// The saved order before any drag is silver, oil, platinum, palladium by code.
		assertEquals(java.util.Arrays.asList("YGGDAG", "YGYDCL", "YGGDPT", "YGGDPD"), dbOrder());
		float[] from = centre(row(0).findViewById(R.id.drag_handle), list);
		float[] to = centre(row(2), list);
		touch(list, android.view.MotionEvent.ACTION_DOWN, from[0], from[1]);
		// Row 0 is dragged by its handle down to row 2's height. The first code therefore moves to
		// third place: AG, CL, PT, PD becomes CL, PT, AG, PD.
		touch(list, android.view.MotionEvent.ACTION_MOVE, from[0], to[1]);
		touch(list, android.view.MotionEvent.ACTION_UP, from[0], to[1]);
		assertEquals(java.util.Arrays.asList("YGYDCL", "YGGDPT", "YGGDAG", "YGGDPD"), dbOrder());

		removeRow(3, list);
		// Removing position 3 drops the last code, YGGDPD.
		assertEquals(java.util.Arrays.asList("YGYDCL", "YGGDPT", "YGGDAG"), dbOrder());
		removeRow(0, list);
		removeRow(0, list);
		row(0).findViewById(R.id.iv_desc).performClick();
		// Two more removals leave one product, and the last one is refused with a toast.
		App.toast("亲，您至少保留一条自选数据");

		// a start with no saved products (the chart's remove button can take the last): the edit button still answers
		QuotationDao dao = new QuotationDao(main);
		dao.delete(dbOrder().get(0));
		// Clearing the static adapter makes the new watchlist screen build from the now empty
		// database instead of reusing the old rows.
		org.robolectric.util.ReflectionHelpers.setStaticField(QuotationActivity.class, "quoAdatper", null);
		QuotationActivity empty = App.start(QuotationActivity.class, new android.content.Intent());
		touch(empty.findViewById(R.id.btn_setting), android.view.MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(android.view.View.VISIBLE, empty.findViewById(R.id.btn_add).getVisibility());
	}

	/** Taps the list's row at this position, as a finger does, after laying the screen out. */
	static void tapRow(android.app.Activity screen, int listId, int position) {
		App.texts(screen);
		ListView lv = (ListView) screen.findViewById(listId);
		// The clicked view is the visible child for the position, and the position is also passed
		// as the row id.
		lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, position);
	}

	@Test
	public void productsAreAddedByExchangeThenGoods() {
		FOActivityGroup main = watchlist();
		App.click(main, R.id.btn_add);
		com.fo178.gky.activity.SelectBourseActvity bourses = App.open(com.fo178.gky.activity.SelectBourseActvity.class);
		// Position 1 of the exchange list leads to a goods list with a single entry.
		tapRow(bourses, R.id.lv_bourses, 1);
		com.fo178.gky.activity.SelectGoodsActvity goods = App.open(com.fo178.gky.activity.SelectGoodsActvity.class);
		ListView goodsList = (ListView) goods.findViewById(R.id.lv_goods);
		App.runUntil(() -> goodsList.getCount() == 1);
		// a row built without a height wraps its content instead of collapsing to nothing
		assertTrue(goodsList.getAdapter().getView(0, null, goodsList).getLayoutParams().height != 0);
		tapRow(goods, R.id.lv_goods, 0);
		App.toast("该类别产品已经全部添加~");
		App.close(goods);
		App.close(bourses);
		// After both pickers close, the watchlist is given its result again and must then show
		// gold's price and hold XAUUSD.
		App.forResult(QuotationActivity.activityIntance, 1, LoadingQuotationActivity.class);
		App.runUntil(() -> !price("现货黄金").isEmpty());
		assertTrue(dbOrder().contains("XAUUSD"));
	}

	/** Whether a chart view has posted a frame with more than the background on it. */
	static boolean drawn(android.view.View chart) {
		// The frame comes from the shadow that records what the surface view drew; null means
		// nothing has been posted yet.
		android.graphics.Bitmap frame = ((com.fo178.gky.shadows.ShadowDrawingSurfaceView) org.robolectric.shadow.api.Shadow.extract(chart)).getFrame();
		if (frame == null) {
			return false;
		}
		java.util.Set<Integer> colours = new java.util.HashSet<Integer>();
		for (int x = 0; x < frame.getWidth(); x += 3) {
			for (int y = 0; y < frame.getHeight(); y += 3) {
				colours.add(frame.getPixel(x, y));
			}
		}
		// Every third pixel is sampled in each direction, so a 300 by 300 frame gives 10,000
		// samples. More than 3 distinct colours counts as drawn.
		return colours.size() > 3;
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void chartDrawsTimeShareAndKLinesWithTheLiveHeader() throws Exception {
		watchlist();
		App.runUntil(() -> !price("粤贵银").isEmpty());
		row(0).findViewById(R.id.ll_item).performClick();
		com.fo178.gky.activity.ChartActivity chart = App.open(com.fo178.gky.activity.ChartActivity.class);
		// with auto-rotate off the chart follows the sensor itself and leaves the system setting alone
		assertEquals(0, android.provider.Settings.System.getInt(chart.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0));
		// The system auto-rotate setting stays at 0 while the chart asks for sensor orientation
		// itself.
		assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR, chart.getRequestedOrientation());
		double served = Backend.server().market.last("YGGDAG");
		// the time-share line is drawn on the scale of the stand-in's answer, not the bare grid's 0.0
		App.runUntil(() -> com.fo178.gky.activity.ChartActivity.csv != null && drawn(com.fo178.gky.activity.ChartActivity.csv)
				&& Math.abs(com.fo178.gky.view.ChartTSSurfaceView.value_max - served) < served * 0.05);
		App.screenshot(chart, "chart");
		App.click(chart, R.id.radio_btn3);
		App.runUntil(() -> com.fo178.gky.activity.ChartActivity.ksv != null && drawn(com.fo178.gky.activity.ChartActivity.ksv)
				&& drawn(com.fo178.gky.activity.ChartActivity.ktsv));
		App.click(chart, R.id.target_radio_btn04);
		App.screenshot(chart, "chart-k");
		// a period picked from each menu is drawn where the chart stands, the K view with its indicator chart
		App.click(chart, R.id.btn_ts_c);
		android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.tv_48h).performClick();
		// Choosing 48 hours from the dialog relabels the first period button.
		assertEquals("48小时", ((TextView) chart.findViewById(R.id.radio_btn0)).getText().toString());
		App.runUntil(() -> drawn(com.fo178.gky.activity.ChartActivity.csv)
				&& Math.abs(com.fo178.gky.view.ChartTSSurfaceView.value_max - served) < served * 0.05);
		// 60 minutes, then 30 before the 60-minute bars are taken: those bars are neither drawn nor kept as 30's
		chart.findViewById(R.id.btn_edt).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_60min).performClick();
		java.util.List<?> shown = com.fo178.gky.activity.ChartActivity.markmaList;
		android.os.Handler handler = org.robolectric.util.ReflectionHelpers.getStaticField(com.fo178.gky.activity.ChartActivity.class, "mHandler");
		long end = System.currentTimeMillis() + 15000;
		// The loop polls for up to 15 seconds of wall-clock time until the static handler has a
		// message of what 7 queued. The 60-minute bars therefore exist but have not been handled
		// when 30 minutes is picked.
		while (!handler.hasMessages(7) && System.currentTimeMillis() < end) { // GET_K_DATA60, not yet handled
			Thread.sleep(20);
		}
		// The shown moving-average list must still be the same object, because the queued
		// 60-minute bars were not put in its place.
		assertSame(shown, com.fo178.gky.activity.ChartActivity.markmaList);
		chart.findViewById(R.id.btn_edt).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_30min).performClick();
		assertEquals("30分钟", ((TextView) chart.findViewById(R.id.btn_edt)).getText().toString());
		com.fo178.gky.app.FOApp app = (com.fo178.gky.app.FOApp) chart.getApplication();
		App.runUntil(() -> app.getMark30maList() != null && drawn(com.fo178.gky.activity.ChartActivity.ksv) && drawn(com.fo178.gky.activity.ChartActivity.ktsv)
				&& Math.abs(com.fo178.gky.view.ChartKSurfaceView.value_max - served) < served * 0.05);
		// After the switch no 60-minute list is kept, and the chart shows the 30-minute list
		// itself.
		assertNull(app.getMark60maList());
		assertSame(app.getMark30maList(), com.fo178.gky.activity.ChartActivity.markmaList);
		// dragged back 30 bars, then forward again: the MACD scale is that of the bars in view each time
		App.click(chart, R.id.btn_point);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_macd).performClick();
		// Each drag presses at x 100 or 400, makes ten moves to the other end at the same height,
		// and never lifts.
		for (float[] drag : new float[][] { { 100, 400 }, { 400, 100 } }) {
			touch(com.fo178.gky.activity.ChartActivity.ksv, android.view.MotionEvent.ACTION_DOWN, drag[0], 50);
			for (int i = 0; i < 10; i++) {
				touch(com.fo178.gky.activity.ChartActivity.ksv, android.view.MotionEvent.ACTION_MOVE, drag[1], 50);
			}
			java.util.List<com.fo178.gky.bean.KProductMarket> bars = com.fo178.gky.view.ChartKSurfaceView.gpKlineList;
			// scoll_num bars are hidden past the right edge, so the view ends at size less
			// scoll_num and starts screen_num bars earlier. For example, 200 bars with 30 hidden
			// and 50 on screen cover indexes 120 to 169.
			int to = bars.size() - com.fo178.gky.view.ChartKSurfaceView.scoll_num;
			float max = bars.get(to - 1).getMacd();
			for (int i = to - com.fo178.gky.view.ChartKSurfaceView.screen_num; i < to; i++) {
				max = Math.max(max, bars.get(i).getMacd());
			}
			// The MACD scale must equal the rounded largest MACD among the bars in view, after
			// each drag.
			assertEquals((float) com.fo178.gky.util.FoUtil.myround(max), com.fo178.gky.view.ChartKTargetSurfaceView.macd_max, 0);
		}
		App.click(chart, R.id.btn_point);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_kdj).performClick();
		assertEquals(1, com.fo178.gky.view.ChartKTargetSurfaceView.zhibiaoType); // KDJ
		App.screenshot(chart, "chart-60min");
		String last = ((TextView) chart.findViewById(R.id.tv_last)).getText().toString();
		// A changed last price shows that the header follows live quotes after the indicator
		// switches.
		App.runUntil(() -> !((TextView) chart.findViewById(R.id.tv_last)).getText().toString().equals(last));
		Object connection = org.robolectric.util.ReflectionHelpers.getField(chart, "connection");
		App.close(chart);
		assertTrue(shadowOf(chart.getApplication()).getUnboundServiceConnections().contains(connection));
	}

	static android.app.Activity servicesEntry(FOActivityGroup main, int id) {
		// The fourth tab holds the services list, and the entry with the given id is clicked on
		// that list.
		App.click(main, R.id.radio_button4);
		android.app.Activity services = main.getLocalActivityManager().getCurrentActivity();
		App.click(services, id);
		return services;
	}

	/** Lifts a finger on a product row of the picker's first group (as it sorts them: 粤贵银, 粤贵钯, 粤贵铂), as the picker reads it. */
	static void pickProduct(com.fo178.gky.activity.SelectNoticeSortActivity picker, int position) {
		android.widget.ExpandableListView list = (android.widget.ExpandableListView) picker.findViewById(R.id.expList);
		App.runUntil(() -> list.getExpandableListAdapter() != null);
		list.expandGroup(0);
		// The child view is built fresh from the adapter with no convertView, and only a lift at
		// (1, 1) is sent to it.
		android.view.View child = list.getExpandableListAdapter().getChildView(0, position, false, null, list);
		touch(child, android.view.MotionEvent.ACTION_UP, 1, 1);
	}

	@Test
	public void alertIsAddedForAPickedProductAndNotWithout() {
		FOActivityGroup main = App.launchLoggedIn();
		servicesEntry(main, R.id.rel_pricenotice);
		com.fo178.gky.activity.PriceNoticeActivity alerts = App.open(com.fo178.gky.activity.PriceNoticeActivity.class);
		App.click(alerts, R.id.btn_add);
		com.fo178.gky.activity.PriceNoticeEditActivity edit = App.open(com.fo178.gky.activity.PriceNoticeEditActivity.class);
		// + and - on empty limits leave them empty
		App.click(edit, R.id.btn_plus);
		App.click(edit, R.id.btn_desc);
		assertEquals("", ((TextView) edit.findViewById(R.id.edt_01)).getText().toString());
		App.type(edit, R.id.edt_02, "100");
		// A limit with no product picked is refused, and the toast asks for the product to be
		// picked again.
		App.click(edit, R.id.btn_ok);
		App.toast("请重新选择产品获取最新报价");
		App.click(edit, R.id.rel_edt_sort);
		pickProduct(App.open(com.fo178.gky.activity.SelectNoticeSortActivity.class), 0);
		// The current price appears only after the picked product's quote arrives.
		App.runUntil(() -> !((TextView) edit.findViewById(R.id.tv_nowprice)).getText().toString().isEmpty());
		double last = Double.parseDouble(((TextView) edit.findViewById(R.id.tv_nowprice)).getText().toString());
		App.type(edit, R.id.edt_01, String.valueOf(last - 10));
		App.type(edit, R.id.edt_02, "");
		App.click(edit, R.id.btn_ok);
		// edt_01 must be above the current price. With 5000 shown, 4990 is refused here and 5050
		// is accepted next.
		App.toast("请输入大于现价的预警数~");
		App.type(edit, R.id.edt_01, String.valueOf(Math.round(last + 50)));
		App.click(edit, R.id.btn_ok);
		App.toast("添加成功:)");
		App.runUntil(() -> ((ListView) alerts.findViewById(R.id.lv_pricenotice)).getCount() == 1);
	}

	/**
	 * Adds an alert for user 1 by posting to the add path directly with NetTool, without the alert
	 * screen. Empty strings leave a limit blank.
	 */
	static void addAlert(String code, String top, String low) throws Exception {
		java.util.Map<String, String> p = new java.util.HashMap<String, String>();
		p.put("uid", "1");
		p.put("name", code);
		p.put("code", code);
		p.put("topwarnprice", top);
		p.put("lowwarnprice", low);
		p.put("direction", "1");
		p.put("addprice", "0");
		com.fo178.gky.http.NetTool.post(com.fo178.gky.http.Urls.SERVER_IP + "wes/pricewarn/add.do", p, "UTF-8");
	}

	@Test
	public void alertsListCurrentAndReachedOnesAndDeleteOne() throws Exception {
		FOActivityGroup main = App.launchLoggedIn();
		addAlert("YGGDPT", "100000", "");
		addAlert("YGGDPD", "1", "");
		servicesEntry(main, R.id.rel_pricenotice);
		com.fo178.gky.activity.PriceNoticeActivity alerts = App.open(com.fo178.gky.activity.PriceNoticeActivity.class);
		ListView list = (ListView) alerts.findViewById(R.id.lv_pricenotice);
		// The alert with the 100000 top limit is listed on the first tab, and the one with the top
		// limit of 1 is listed only on the second tab.
		App.runUntil(() -> App.texts(alerts).contains("YGGDPT") && !App.texts(alerts).contains("YGGDPD"));
		App.click(alerts, R.id.radio_btn1);
		App.runUntil(() -> App.texts(alerts).contains("YGGDPD") && !App.texts(alerts).contains("YGGDPT"));
		App.click(alerts, R.id.radio_btn0);
		App.runUntil(() -> App.texts(alerts).contains("YGGDPT"));
		int before = list.getCount();
		tapRow(alerts, R.id.lv_pricenotice, 0);
		App.dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		App.toast("删除成功:)");
		// Either one row fewer remains, or the list was hidden when its only row was deleted.
		App.runUntil(() -> list.getCount() == before - 1 || before == 1 && list.getVisibility() != android.view.View.VISIBLE);
	}

	@Test
	public void converterUsesTheServedRateAndThePickedProductsPrices() {
		FOActivityGroup main = App.launchLoggedIn();
		servicesEntry(main, R.id.rel_exchange);
		com.fo178.gky.activity.CurrencyActivity converter = App.open(com.fo178.gky.activity.CurrencyActivity.class);
		// The amount field is enabled only after the rate has loaded.
		App.runUntil(() -> converter.findViewById(R.id.edt_usd).isEnabled());
		App.type(converter, R.id.edt_usd, "abc");
		App.type(converter, R.id.edt_usd, "311.035");
		// The rate is the currency label with its first four characters cut off.
		float rate = Float.valueOf(((TextView) converter.findViewById(R.id.tv_currency)).getText().toString().substring(4));
		// For 311.035 typed, the RMB figure must equal 10 times the rate; a rate of 7.1 expects
		// 71.0, within 0.01.
		assertEquals(10 * rate, Float.valueOf(((TextView) converter.findViewById(R.id.tv_rmb)).getText().toString()), 0.01);
		App.click(converter, R.id.btn_edit);
		com.fo178.gky.activity.SelectCollectProductActivity pick = App.open(com.fo178.gky.activity.SelectCollectProductActivity.class);
		tapRow(pick, R.id.clist, 0);
		// The buy price field fills in only after a product is picked from the collection list.
		App.runUntil(() -> converter.findViewById(R.id.tv_buy).isEnabled()
				&& !((TextView) converter.findViewById(R.id.tv_buy)).getText().toString().isEmpty());
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void etfAndCftcTablesAndChartShowTheServedReports() throws Exception {
		FOActivityGroup main = App.launch();
		servicesEntry(main, R.id.rel_etf);
		// the CFTC table asked for on opening comes after the ETF tab is chosen: it is not shown there
		String cftc = new java.util.Scanner(com.fo178.gky.http.NetTool.post(com.fo178.gky.http.Urls.SERVER_IP + "wes/etf/getCFTC.do",
				java.util.Collections.singletonMap("count", "100"), "UTF-8"), "UTF-8").useDelimiter("\\A").next();
		Backend.answer("wes/etf/getCFTC.do", 200, cftc, 1000);
		com.fo178.gky.activity.ETFDetialActivity etf;
		try {
			etf = App.open(com.fo178.gky.activity.ETFDetialActivity.class);
			App.click(etf, R.id.radio_btn1);
			App.runUntil(() -> App.texts(etf).contains("30000000"));
			long late = System.currentTimeMillis() + 1500;
			App.runUntil(() -> System.currentTimeMillis() > late);
			// After 1.5 seconds the late CFTC figures must still not appear on the ETF tab chosen
			// in the meantime.
			assertFalse(App.texts(etf).contains("400000"));
		} finally {
			Backend.restore("wes/etf/getCFTC.do");
		}
		ListView table = (ListView) etf.findViewById(R.id.lv_etf);
		// The ETF table lists 6 rows once the late answer has been dealt with.
		App.runUntil(() -> table.getCount() == 6);
		App.click(etf, R.id.radio_btn2);
		App.runUntil(() -> App.texts(etf).contains("30010000") && App.texts(etf).contains("2025-12-15"));
		App.click(etf, R.id.radio_btn0);
		App.runUntil(() -> App.texts(etf).contains("400000") && App.texts(etf).contains("2025-12-08"));
		// a failed request takes the loading cover down and says so
		Backend.answer("wes/etf/getETF.do", 500, null);
		try {
			App.click(etf, R.id.radio_btn1);
			App.toast("获取数据失败,请稍后再试");
			// With the ETF path failing, the loading cover is gone and a toast reports the
			// failure.
			assertEquals(android.view.View.GONE, etf.findViewById(R.id.rel_loading).getVisibility());
		} finally {
			Backend.restore("wes/etf/getETF.do");
		}
	}

	/** The marks of every day cell of the calendars on the screen, laid out or not. */
	static String calendarMarks(android.view.View v) {
		StringBuilder sb = new StringBuilder();
		// A calendar grid contributes the text of every cell its adapter builds, including cells
		// not laid out. Children from index 1 onward are read as TextViews, each followed by a
		// space.
		if (v instanceof com.fo178.gky.adapter.CalendarGridView) {
			android.widget.ListAdapter a = ((com.fo178.gky.adapter.CalendarGridView) v).getAdapter();
			for (int i = 0; i < a.getCount(); i++) {
				android.view.ViewGroup cell = (android.view.ViewGroup) a.getView(i, null, (android.view.ViewGroup) v);
				for (int j = 1; j < cell.getChildCount(); j++) {
					sb.append(((TextView) cell.getChildAt(j)).getText()).append(' ');
				}
			}
		} else if (v instanceof android.view.ViewGroup) {
			// Any other ViewGroup is searched child by child, and other views add nothing.
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				sb.append(calendarMarks(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	@Test
	public void guessUpIsSentAndShownOnTheCalendar() {
		FOActivityGroup main = App.launchLoggedIn();
		servicesEntry(main, R.id.rel_updown);
		com.fo178.gky.activity.UpAndDownActivity guess = App.open(com.fo178.gky.activity.UpAndDownActivity.class);
		App.runUntil(() -> App.texts(guess).contains("粤贵银") && !((TextView) guess.findViewById(R.id.tv_score)).getText().toString().isEmpty());
		int points = Integer.parseInt(((TextView) guess.findViewById(R.id.tv_score)).getText().toString());
		App.click(guess, R.id.btn_up);
		android.app.Dialog bet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((TextView) bet.findViewById(R.id.edt_count)).setText("");
		bet.findViewById(R.id.bt_ok).performClick();
		// An empty bet is refused before anything is sent.
		App.toast("请输下注积分");
		((TextView) bet.findViewById(R.id.edt_count)).setText("3");
		bet.findViewById(R.id.bt_ok).performClick();
		App.toast("竞猜成功");
		App.click(guess, R.id.radio_btn1);
		// Once the 3-point bet is accepted, the calendar tab must mark the day with the up guess.
		App.runUntil(() -> calendarMarks(guess.getWindow().getDecorView()).contains("猜涨"));
		// the bet took its points
		App.close(guess);
		servicesEntry(main, R.id.rel_updown);
		com.fo178.gky.activity.UpAndDownActivity again = App.open(com.fo178.gky.activity.UpAndDownActivity.class);
		// Reopening the screen must show the earlier score less the 3 staked; for example, 100
		// becomes 97.
		App.runUntil(() -> String.valueOf(points - 3).equals(((TextView) again.findViewById(R.id.tv_score)).getText().toString()));
	}

	@Test
	public void checkInAddsPointsOnceAnHour() {
		FOActivityGroup main = App.launchLoggedIn();
		servicesEntry(main, R.id.rel_signin);
		com.fo178.gky.activity.PointPointActivity points = App.open(com.fo178.gky.activity.PointPointActivity.class);
		App.runUntil(() -> "点我".equals(((TextView) points.findViewById(R.id.btn_point)).getText().toString()));
		int before = Integer.parseInt(((TextView) points.findViewById(R.id.tv_point)).getText().toString());
		App.click(points, R.id.btn_point);
		// One check-in adds 5 points to the shown total.
		App.runUntil(() -> ((TextView) points.findViewById(R.id.tv_point)).getText().toString().equals(before + 5 + ""));
		App.click(points, R.id.btn_point);
		// A second press straight after is refused, and the toast gives the wait still left.
		App.toast("客观别急~在等59分钟");
	}

	@Test
	public void analystsGetTheRowMenuToOpenAPositionOrTheChart() {
		FOActivityGroup main = App.launch();
		App.click(main, R.id.ll_layout);
		android.app.Activity login = App.open(com.fo178.gky.activity.LoginActivity.class);
		App.type(login, R.id.edt_username, "13900000001");
		App.type(login, R.id.edt_password, "123456");
		App.click(login, R.id.btn_login);
		App.runUntil(() -> ((com.fo178.gky.app.FOApp) login.getApplication()).getUser_2() != null);
		App.runUntil(() -> QuotationActivity.activityIntance != null && row(0) != null);
		// For the analyst, tapping a watchlist row opens an action menu instead of the chart.
		row(0).findViewById(R.id.ll_item).performClick();
		com.fo178.gky.activity.SelectActionDialogActivity menu = App.open(com.fo178.gky.activity.SelectActionDialogActivity.class);
		App.click(menu, R.id.btn_03);
		assertEquals("YGGDAG", App.next(com.fo178.gky.activity.ChartActivity.class).getStringExtra("code"));
		App.click(menu, R.id.btn_02);
		// Both menu buttons pass the row's product code on, under code for the chart and under
		// pCode for the position screen.
		assertEquals("YGGDAG", App.next(com.fo178.gky.activity.JiancangActivity.class).getStringExtra("pCode"));
	}
}
