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

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static SimulateTraderSimpleActivity account() {
		FOActivityGroup main = App.launchLoggedIn();
		QuoteJobsTest.servicesEntry(main, R.id.rel_price);
		SimulateTraderSimpleActivity account = App.open(SimulateTraderSimpleActivity.class);
		App.runUntil(() -> !text(account, R.id.tv_quanyi).isEmpty());
		return account;
	}

	/** Opens the ticket from the account screen and picks the first product, as a user does. */
	static JiancangActivity ticket(SimulateTraderSimpleActivity account) {
		App.click(account, R.id.title_txt_right);
		JiancangActivity ticket = App.open(JiancangActivity.class);
		App.click(ticket, R.id.rl_shangpin);
		QuoteJobsTest.pickFirstProduct(App.open(SelectNoticeSortActivity.class));
		App.runUntil(() -> !text(ticket, R.id.tv_buy).equals("0.00") && !text(ticket, R.id.tv_buy).isEmpty());
		return ticket;
	}

	static int rows(android.app.Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void marketOrderOpensAPositionShownWithItsMargin() {
		SimulateTraderSimpleActivity account = account();
		assertEquals("100000.00", text(account, R.id.tv_quanyi));
		JiancangActivity ticket = ticket(account);
		App.click(ticket, R.id.cb_buy);
		App.click(ticket, R.id.bt_ok);
		App.toast("请填写交易手数");
		App.type(ticket, R.id.et_shoushu, "2");
		App.click(ticket, R.id.bt_ok);
		App.toast("操作成功~");
		App.runUntil(() -> rows(account, R.id.mListView) == 1);
		double margin = Double.parseDouble(text(ticket, R.id.tv_baozhengjin));
		App.runUntil(() -> Math.abs(Double.parseDouble(text(account, R.id.tv_zhanyong)) - margin) < margin * 0.01);
	}

	@Test
	public void positionIsClosedAtTheLivePriceAndShowsInTheHistory() {
		SimulateTraderSimpleActivity account = account();
		JiancangActivity ticket = ticket(account);
		App.click(ticket, R.id.cb_buy);
		App.type(ticket, R.id.et_shoushu, "1");
		App.click(ticket, R.id.bt_ok);
		App.runUntil(() -> rows(account, R.id.mListView) == 1);
		QuoteJobsTest.tapRow(account, R.id.mListView, 0);
		PingCangActivity close = App.open(PingCangActivity.class);
		App.runUntil(() -> !App.texts(close).isEmpty() && !text(close, R.id.tv_price).isEmpty()
				&& !((TextView) close.findViewById(R.id.scroll_list).findViewWithTag("YGGDAG").findViewById(R.id.item_data6)).getText().toString().equals("0.0"));
		android.view.View row = close.findViewById(R.id.scroll_list).findViewWithTag("YGGDAG");
		double now = Double.parseDouble(((TextView) row.findViewById(R.id.item_data5)).getText().toString());
		double open = Double.parseDouble(((TextView) row.findViewById(R.id.item_data4)).getText().toString());
		double profit = Double.parseDouble(((TextView) row.findViewById(R.id.item_data6)).getText().toString());
		assertEquals((now - open) * 15, profit, 0.01);
		App.type(close, R.id.et_shoushu, "");
		App.click(close, R.id.bt_ok);
		App.toast("请输入平仓数");
		App.type(close, R.id.et_shoushu, "1");
		App.click(close, R.id.bt_ok);
		App.toast("操作成功~");
		App.runUntil(() -> rows(account, R.id.mListView) == 0);
		App.click(account, R.id.radio_btn2);
		App.runUntil(() -> rows(account, R.id.mListView_history) == 2);
	}

	@Test
	public void limitOrderWaitsAsAPendingOrderUntilCancelled() {
		SimulateTraderSimpleActivity account = account();
		JiancangActivity ticket = ticket(account);
		App.click(ticket, R.id.rl_jiaoyileixing);
		App.click(ticket, R.id.cb_buy);
		double bid = Double.parseDouble(text(ticket, R.id.tv_buy));
		App.type(ticket, R.id.et_jiancangjia, String.valueOf(Math.round(bid * 0.9)));
		App.type(ticket, R.id.et_zhiying, String.valueOf(Math.round(bid * 0.8)));
		App.type(ticket, R.id.et_shoushu, "1");
		App.click(ticket, R.id.bt_ok);
		App.toast("止盈价格应大于建仓价");
		App.type(ticket, R.id.et_zhiying, "");
		App.click(ticket, R.id.bt_ok);
		App.toast("操作成功~");
		App.click(account, R.id.radio_btn1);
		App.runUntil(() -> rows(account, R.id.mListView_wt) == 1);
		QuoteJobsTest.tapRow(account, R.id.mListView_wt, 0);
		App.dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		App.toast("操作成功~");
		App.runUntil(() -> rows(account, R.id.mListView_wt) == 0);
	}
}
