/*
 * Runs the screen that closes (平仓) one held position in simulated trading. The position arrives as
 * a Moposition in the launching intent and is shown as the only row of a horizontally scrolling
 * list; the minimum lot and contract multiplier come from the app's catalog. Quotes reach the row
 * two ways: a one-off snapshot fetched by ThreadRefreshSort, then broadcasts that follow
 * subscribing the product code through the bound PService binder, and both paths end in
 * DataRefresh. Confirming posts an offsetPosition request on a worker thread, which stores the
 * reply in pingcang_result and signals mHandler to report it on the main thread. binder, dialog,
 * tradetype, metalMap and mchoiceList are static, so every instance of this screen shares them.
 */
package com.fo178.gky.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.HScrollPCAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.CatalogInfo;
import com.fo178.gky.bean.Moposition;
import com.fo178.gky.bean.Product;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.bean.Result;
import com.fo178.gky.bean.User;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.service.PService;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.view.CHScrollViewPC;
import com.fo178.gky.view.MRDialog;
import com.tencent.utils.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import com.fo178.gky.http.Urls;

public class PingCangActivity extends FOBaseActivity implements
		IAserActivity {

	private Context context;

	private TextView btn_back;

	private FOApp foApp;

	private Button btn_right;

	private TextView tv_title;

	private CHScrollViewPC headerScroll;

	/**
	 * Every horizontal scroller that must move in step: the header is added in initView, and the
	 * same list is handed to HScrollPCAdapter so it can register the row scrollers.
	 */
	protected List<CHScrollViewPC> mHScrollViews = new ArrayList<CHScrollViewPC>();

	private ListView mListView;

	private static final int GET_OFFSETPOSITION = 1;

	private static final int GET_REFRESHSORT = 2;

	/**
	 * Runs on the main thread and is the only place worker-thread results touch the UI.
	 * GET_OFFSETPOSITION reads pingcang_result, and GET_REFRESHSORT reads mchoiceList, both
	 * written by the worker before it sends the message.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_OFFSETPOSITION:
				// The progress dialog shown in onClick is closed before any outcome is reported,
				// so a failed request never leaves it on screen.
				dialog.dismiss();

				// The worker sets pingcang_result to null when the request throws, so network
				// failures land here as a generic failure toast.
				if (pingcang_result == null || "".equals(pingcang_result)) {
					Toast.makeText(context, "操作失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
					break;
				}

				Object obj;
				try {
					obj = ParseJsonData.parserObj(pingcang_result);

					// A result field of 1 means the close succeeded. Any other value shows the
					// server's message and keeps the screen open so the user can retry. A
					// non-numeric result throws, and the catch only prints it.
					if (Integer.valueOf(((Result) obj).getResult()) == 1) {
						Toast.makeText(context, "操作成功~", Toast.LENGTH_SHORT)
								.show();
						// Asks the trader screen, when one is alive, to reload its data so the
						// closed position no longer shows there before this screen finishes.
						if (SimulateTraderSimpleActivity.activityIntance != null) {
							SimulateTraderSimpleActivity.activityIntance
									.setData();
						}
						finish();
					} else {
						Toast.makeText(context, ((Result) obj).getMsg(),
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case GET_REFRESHSORT:
				try { // as in the receiver: a row not laid out yet is refreshed by the next quote
					for (QuotationGoods gp : mchoiceList) {
						DataRefresh(mListView, 100, gp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			}
		};
	};

	private ServiceConnection connection;

	private MetalReceiver receiver;

	/** 交易类型 */
	static int tradetype = 2;

	/**
	 * Quote subscription type passed to binder.sendCode. It matches the "8" category the receiver
	 * registers for, so only quotes for this subscription reach MetalReceiver.
	 */
	public static int AUTOTYPE = 8;

	Button btn_ok;

	RelativeLayout rl_jiaoyileixing;

	TextView tv_jiaoyileixing;

	TextView tv_count;

	EditText et_shoushu;

	EditText et_zhiying;

	EditText et_zhisun;

	Moposition mp = null;

	// 服务接口对象
	private static PService.mBinder binder;

	/**
	 * Static, so each new instance replaces it in onCreate. The handler of whichever screen
	 * finishes a request dismisses the most recently created dialog.
	 */
	private static MRDialog dialog;

	// 当前现价
	float nowPrice = 0.0f;

	String stopgainprice;

	String stoplossprice;

	String pingcang_result;

	String positionid;

	List<Moposition> mopositionList;

	private HScrollPCAdapter mAdapter;
	/** 合约乘数, 取自目录中的该品种 */
	private float unit = 15;
	/** 所有的金属map，商品代码为key*/
	private static Map<String, Integer> metalMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pingcang);
		context = PingCangActivity.this;
		foApp = (FOApp) getApplication();

		MainService.addActivity(PingCangActivity.this);
		initView();
		initData();

		dialog = new MRDialog(context);

		setListener();

		// onServiceConnected subscribes to quotes for every code in metalMap. initData has already
		// filled the map by then, because initData runs above and the binding only completes
		// later.
		connection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name,
					IBinder service) {
				Log.d("pingcang", "connect????");
				binder = (PService.mBinder) service;
				if (metalMap != null && metalMap.size() > 0) {
					Log.d("pingcang", "metalMap!=null ??");
					String[] codes = new String[metalMap.size()];
					codes = metalMap.keySet().toArray(codes);
					AUTOTYPE = 8;
					binder.sendCode(codes, AUTOTYPE);
				}
			}
		};

		// Bound through the application context so the binding is not tied to this activity's
		// context. onDestroy unbinds through the same context with the same connection.
		context.getApplicationContext().bindService(
				new Intent(getApplicationContext(), PService.class),
				connection, BIND_AUTO_CREATE);

		// 注册行情广播监听事件
		receiver = new MetalReceiver();
		// The action plus category "8" limits delivery to quote broadcasts of the AUTOTYPE 8
		// subscription.
		IntentFilter filter = new IntentFilter("com.mr.Aser");
		filter.addCategory("8");
		registerReceiver(receiver, filter);

	}

	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared trade type to 2 (market close), so the next instance starts in market
		// mode whatever this one was switched to.
		tradetype = 2;
		context.unregisterReceiver(receiver);
		context.getApplicationContext().unbindService(connection);
	};

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("平仓");
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_back = (TextView) findViewById(R.id.title_btn_back);

		btn_ok = (Button) findViewById(R.id.bt_ok);

		rl_jiaoyileixing = (RelativeLayout) findViewById(R.id.rl_jiaoyileixing);
		tv_jiaoyileixing = (TextView) findViewById(R.id.tv_jiaoyileixing);

		ll_gainorlost = (LinearLayout) findViewById(R.id.ll_gainorlost);

		mListView = (ListView) findViewById(R.id.scroll_list);

		et_zhiying = (EditText) findViewById(R.id.et_zhiying);

		et_zhisun = (EditText) findViewById(R.id.et_zhisun);

		et_shoushu = (EditText) findViewById(R.id.et_shoushu);

		tv_price = (TextView) findViewById(R.id.tv_price);

		tv_count = (TextView) findViewById(R.id.tv_count);

		headerScroll = (CHScrollViewPC) findViewById(R.id.item_scroll_title);
		mHScrollViews.add(headerScroll);

		mListView = (ListView) findViewById(R.id.scroll_list);

	}

	private void initData() {
		// 接收持仓的Moposition对象
		mp = (Moposition) getIntent().getExtras().get("sort");
		mopositionList = new ArrayList<Moposition>();
		mopositionList.add(mp);

		mAdapter = new HScrollPCAdapter(R.layout.chscvpc_item,
				PingCangActivity.this, mListView, mHScrollViews,
				mopositionList);
		mListView.setAdapter(mAdapter);

		// These four product codes are priced in whole units. The price is shown truncated to an
		// int, so "3456.7" becomes "3456", while other codes show the string as received.
		if (mp.getProductCode().equals("CPE03")
				|| mp.getProductCode().equals("TBSC")
				|| mp.getProductCode().equals("TBSC2")
				|| mp.getProductCode().equals("TKXAG")) {
			float price = Float.valueOf(mp.getInitialPrice());
			tv_price.setText((int) price + "");
		} else {
			tv_price.setText(mp.getInitialPrice());
		}

		// 获取手数范围
		List<CatalogInfo> clist = foApp.getClist();
		// Only the first catalog entry's product list is searched. If no product matches, minCount
		// stays 1 and unit stays 15.
		if (clist != null && clist.size() > 0
				&& clist.get(0).getpList() != null) {
			List<Product> childs = clist.get(0).getpList();
			for (Product p : childs) {
				// 获取手数
				String productCode = mp.getProductCode();
				if (!Util.isEmpty(productCode)) {
					if (productCode.equals(p.getCode())) {
						// Both values are parsed from strings. A malformed catalog value throws
						// here and aborts onCreate.
						minCount = Float.valueOf(p.getSingleCommissionMinNum());
						unit = Float.valueOf(p.getUnit());
					}
				}

			}
		}
		// 该品种以吨为单位
		if (!Util.isEmpty(mp.getProductCode())
				&& mp.getProductCode().equals("YGYDCL")) {
			tv_count.setText("吨	(" + minCount + "~" + mp.getPositionVolume() + ")");
		} else {
			tv_count.setText("kg	(" + minCount + "~" + mp.getPositionVolume() + ")");
		}

		// The position's own volume is the upper bound for a single close. For example, a 3 kg
		// position allows inputs from minCount to 3.
		maxCount = Float.valueOf(mp.getPositionVolume());
		positionid = mp.getId();

		// mopositionList always holds exactly the one position added above, so this block always
		// runs once for that product.
		if (mopositionList != null && mopositionList.size() > 0) {
			new Thread((new ThreadRefreshSort())).start();

			// Maps product code to row index. DataRefresh locates rows by tag rather than by this
			// index, so the map mainly serves as the set of subscribed codes and as the filter in
			// MetalReceiver.
			metalMap = new TreeMap<String, Integer>();

			for (int i = 0; i < mopositionList.size(); i++) {
				metalMap.put(mopositionList.get(i).getProductCode(), i);
			}

			String[] codes = new String[metalMap.size()];
			codes = metalMap.keySet().toArray(codes);
			AUTOTYPE = 8;

			// After a one-second delay, resends the subscription if the static binder is already
			// set. This covers a service bound by an earlier instance, where onServiceConnected
			// may not fire again; when both paths run, the codes are sent twice.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Log.i("pingcang", "late???");
					if (binder != null && metalMap != null
							&& metalMap.size() > 0) {
						Log.i("pingcang", "binder != null'");
						String[] codes = new String[metalMap.size()];
						codes = metalMap.keySet().toArray(codes);
						binder.sendCode(codes, AUTOTYPE);
					}
				}
			}).start();
		}
	}

	/**
	 * 每个item的刷新方法
	 * 
	 * @param lv
	 * @param index
	 * @param g
	 */
	private void DataRefresh(ListView lv, int index, QuotationGoods g) {
		Log.d("info", "index> " + index);
		// Rows are tagged with their product code, so the row view is found by the quote's code.
		// The index parameter is only logged.
		LinearLayout ll_info = (LinearLayout) lv.findViewWithTag(g.getCode());

		TextView txt11 = (TextView) ll_info.findViewById(R.id.item_data1);
		TextView txt2 = (TextView) ll_info.findViewById(R.id.item_data2);
		TextView txt3 = (TextView) ll_info.findViewById(R.id.item_data3);
		TextView txt4 = (TextView) ll_info.findViewById(R.id.item_data4);
		TextView txt5 = (TextView) ll_info.findViewById(R.id.item_data5);
		TextView txt6 = (TextView) ll_info.findViewById(R.id.item_data6);
		TextView txt7 = (TextView) ll_info.findViewById(R.id.item_data7);
		TextView txt8 = (TextView) ll_info.findViewById(R.id.item_data8);
		TextView txt9 = (TextView) ll_info.findViewById(R.id.item_data9);
		TextView txt10 = (TextView) ll_info.findViewById(R.id.item_data10);

		// 建仓价
		float jcPrice = Float.valueOf(txt4.getText().toString());
		// 现价
		nowPrice = Float.valueOf(g.getNewPrice());
		// 手数
		float nowCount = Float.valueOf(txt3.getText().toString());
		// 手续费率
		float commissionRate = 0.0008f;
		// Keeps the header price in the same integer-or-decimal format used in initData.
		if (mp.getProductCode().equals("CPE03")
				|| mp.getProductCode().equals("TBSC")
				|| mp.getProductCode().equals("TBSC2")
				|| mp.getProductCode().equals("TKXAG")) {
			tv_price.setText((int) nowPrice + "");
		} else {
			tv_price.setText(nowPrice + "");
		}

		// 盈亏
		float yingkui;
		// Direction comes from the row's first column. A buy gains when price rises; any other
		// value is treated as a sell, with the sign flipped.
		String selection = txt11.getText().toString();
		if (selection == "买入" || "买入".equals(selection)) {
			// Example: entry 100, now 102, 2 lots, unit 15 gives (102-100)*2*15 = 60 for a buy, or
			// -60 for a sell.
			yingkui = (nowPrice - jcPrice) * nowCount * unit;
		} else {
			yingkui = (nowPrice - jcPrice) * nowCount * unit * -1;
		}
		// 手续费
		float shouxuPrice = commissionRate * jcPrice * nowCount * unit;
		// The whole row takes one color when the P/L is strictly positive and another otherwise,
		// so a zero P/L uses the loss color.
		int value = Color.parseColor("#ffffff");
		if (yingkui > 0) {
			value = Color.parseColor("#d80909");
		} else {
			value = Color.parseColor("#50df50");
		}
		txt2.setTextColor(value);
		txt3.setTextColor(value);
		txt4.setTextColor(value);
		txt5.setTextColor(value);
		txt6.setTextColor(value);
		txt7.setTextColor(value);
		txt8.setTextColor(value);
		txt9.setTextColor(value);
		txt10.setTextColor(value);
		txt11.setTextColor(value);
		if (mp.getProductCode().equals("CPE03")
				|| mp.getProductCode().equals("TBSC")
				|| mp.getProductCode().equals("TBSC2")
				|| mp.getProductCode().equals("TKXAG")) {
			txt5.setText((int) nowPrice + "");
		} else {
			txt5.setText(nowPrice + "");
		}
		// Column 6 shows the P/L and column 7 the fee. With the numbers above, the fee is
		// 0.0008*100*2*15 = 2.4, computed on the entry price rather than the current one.
		txt6.setText(FoUtil.myround(yingkui) + "");
		txt7.setText(FoUtil.myround(shouxuPrice) + "");

		Log.d("pingcang", "pingcang" + g.getCode());
	}

	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Moves every registered scroller to the same offset so the header and rows stay aligned
		// horizontally.
		for (CHScrollViewPC scrollView : mHScrollViews) {
			// 防止重复滑动
			if (mTouchView != scrollView) {
				scrollView.smoothScrollTo(l, t);
			}
		}
	}

	/**
	 * The scroller the user is dragging. Other code assigns it; it is skipped in onScrollChanged
	 * so it is not driven by its own events.
	 */
	public HorizontalScrollView mTouchView;

	LinearLayout ll_gainorlost;

	TextView tv_price;

	float shoushu;

	private void setListener() {
		btn_back.setOnClickListener(this);

		btn_ok.setOnClickListener(this);

		rl_jiaoyileixing.setOnClickListener(this);

		et_shoushu.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Empty input is allowed while typing. The check on confirm in onClick rejects
					// it instead.
					if (et_shoushu.getText().toString().trim() == null
							|| "".equals(et_shoushu.getText().toString().trim()))
						return;

					shoushu = Float.valueOf(et_shoushu.getText().toString()
							.trim());
					// A typed 0 is left alone here, and onClick refuses it because it requires a
					// count greater than 0.
					if (shoushu != 0) {
						// 判断交易手数要比最小手数大
						if (shoushu < minCount
								|| et_shoushu.getText().toString().trim() == null
								|| et_shoushu.getText().toString().trim() == "") {
							// Example: with minCount 1, typing 0.5 becomes "1.0". setText fires
							// afterTextChanged again, but 1.0 is in range, so the second pass
							// changes nothing and the loop ends.
							shoushu = minCount;
							et_shoushu.setText(shoushu + "");
							Toast.makeText(context,
									"单次交易不能少于" + minCount + "kg",
									Toast.LENGTH_SHORT).show();
							return;
						} else if (shoushu > maxCount) {
							shoushu = maxCount;
							et_shoushu.setText(shoushu + "");
							Toast.makeText(context,
									"单次交易不能超过" + maxCount + "kg",
									Toast.LENGTH_SHORT).show();
							return;
						}

					} else {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Defaults until initData sets them: maxCount always comes from the position, and minCount
	 * only from a matching catalog product.
	 */
	float maxCount = 5;
	float minCount = 1;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.rl_jiaoyileixing:
			// 切换交易类型 1为指价平仓,2为市价平仓
			String jiaoyi = tv_jiaoyileixing.getText().toString().trim();
			// Toggles between limit close (tradetype 1), which shows the stop-gain/stop-loss
			// inputs, and market close (tradetype 2), which hides them. Any other label leaves
			// both unchanged.
			if ("市价平仓".equals(jiaoyi)) {
				ll_gainorlost.setVisibility(View.VISIBLE);
				tradetype = 1;
				tv_jiaoyileixing.setText("指价平仓");
			} else if ("指价平仓".equals(jiaoyi)) {
				ll_gainorlost.setVisibility(View.GONE);
				tradetype = 2;
				tv_jiaoyileixing.setText("市价平仓");
			}

			break;
		case R.id.bt_ok:
			User u = foApp.getUser_2();
			// 指定止盈价
			stopgainprice = et_zhiying.getText().toString().trim();
			// 指定止损价
			stoplossprice = et_zhisun.getText().toString().trim();
			// The field's text is re-parsed rather than trusting shoushu, because the watcher may
			// have returned early for text it could not parse.
			if (et_shoushu.getText().toString().trim() == null
					|| "".equals(et_shoushu.getText().toString().trim())) {
				Toast.makeText(context, "请输入平仓数", Toast.LENGTH_SHORT).show();
				return;
			}
			float count;
			try {
				count = Float.valueOf(et_shoushu.getText().toString().trim());
			} catch (NumberFormatException e) {
				count = 0;
			}
			// Written as !(count > 0) so that NaN, zero and negative values are all rejected.
			if (!(count > 0)) {
				Toast.makeText(context, "请输入平仓数", Toast.LENGTH_SHORT).show();
				return;
			}
			shoushu = count;
			dialog.show();
			// The type is always "2". The price sent is the last quote stored by DataRefresh, or
			// 0.0 if no quote has arrived yet. In market mode the stop fields are sent as whatever
			// text they hold, even though they are hidden.
			new Thread(new ThreadOffsetPosition(u.getId(), positionid, tradetype + "", "2", shoushu + "",
					nowPrice + "", stopgainprice, stoplossprice)).start();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly and consumes the key, so the superclass handling is
		// skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears a view's background and sets its text color. It is meant to be posted to the UI
	 * thread, since it touches views.
	 */
	class FlashBackground implements Runnable {

		private TextView view;
		private int color;

		public FlashBackground(TextView view, int color) {
			this.view = view;
			this.color = color;
		}

		@Override
		public synchronized void run() {
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setTextColor(color);
		}

	}

	/**
	 * 行情广播监听
	 * 
	 */
	class MetalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 接收数据
			String text = intent.getStringExtra("text");

			try {
				// Quotes that fail to parse, and any error while refreshing the row, are caught
				// and printed, so one bad broadcast does not stop later ones.
				QuotationGoods g = ParseJsonData.parseGPAndShanghaiGJSON(text);
				// Quotes for codes not subscribed by this screen give a null index and are
				// ignored.
				Integer index = metalMap.get(g.getCode());
				Log.d("pingcang", "index>>" + index);
				if (index != null) {
					Log.d("pingcang", "g>>" + g.getCode());
					DataRefresh(mListView, index, g);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 平仓线程
	 * 
	 */
	class ThreadOffsetPosition extends Thread {
		
		String userid;
		String positionid;
		String tradetype;
		String type;
		String contract;
		String price;
		String stopgainprice;
		String stoplossprice;

		public ThreadOffsetPosition(String userid, String positionid,
				String tradetype, String type, String contract,
				String price, String stopgainprice, String stoplossprice) {
			super();
			this.userid = userid;
			this.positionid = positionid;
			this.tradetype = tradetype;
			this.type = type;
			this.contract = contract;
			this.price = price;
			this.stopgainprice = stopgainprice;
			this.stoplossprice = stoplossprice;
		}

		@Override
		public void run() {
			try {
				// Every parameter is sent as a string, with the numbers already converted through
				// string concatenation in onClick.
				String path = Urls.SERVER_IP + "wes/simulationExchange/offsetPosition.do";
				Map<String, String> params = new HashMap<String, String>();
				params.put("userid", userid);
				params.put("positionid", positionid);
				params.put("tradetype", tradetype);
				params.put("type", type);
				params.put("contract", contract);
				params.put("price", price);
				params.put("stopgainprice", stopgainprice);
				params.put("stoplossprice", stoplossprice);
				Log.d("jiancang", "jiancang>>"+userid);
				InputStream is = NetTool.postFromHttpClient(path, params, "UTF-8");
				// The reply is stored in the outer field rather than in the message. The handler
				// reads it after receiving the message.
				pingcang_result = ParseJsonData.getResult(is);
				mHandler.sendEmptyMessage(GET_OFFSETPOSITION);
			} catch (Exception e) {
				e.printStackTrace();
				// Clearing the result routes an exception to the same failure toast as an empty
				// reply, and still dismisses the dialog.
				pingcang_result = null;
				mHandler.sendEmptyMessage(GET_OFFSETPOSITION);
			}
		}

	}

	/** 存储所有的商品 */
	public static List<QuotationGoods> mchoiceList;

	/**
	 * 行情刷新线程
	 * 
	 * 
	 */
	class ThreadRefreshSort extends Thread {

				@Override
				public void run() {
					try {
						// Each product code is appended as a repeated code parameter, with '+'
						// escaped as %2B so it survives URL decoding.
						String nowPath = Urls.SERVER_IP + "wes/market/getCodesLastMarket.do";
						Log.d("homechoice",mopositionList.size() + "" );
						// A request is sent on every pass using the URL built so far. With the
						// single position held here, that means exactly one request for one code.
						for(int i = 0; i < mopositionList.size(); i++){
							if(i == 0){
								nowPath = nowPath + "?code=" + mopositionList.get(i).getProductCode().replace("+", "%2B");
							}else{
								nowPath = nowPath + "&code=" + mopositionList.get(i).getProductCode().replace("+", "%2B");
							}
							Log.d("homechoice", "nowPath>> " + nowPath);
							// Replaces the static mchoiceList each time. The handler then
							// refreshes every row whose code appears in it.
							InputStream is = NetTool.post(nowPath, null ,"UTF-8");
							mchoiceList = ParseJsonData.getDefaultGoods(is);
							Log.d("homechoice",
									"mychoicelist>>" + mchoiceList.size());
							mHandler.sendEmptyMessage(GET_REFRESHSORT);
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

	@Override
	public void refresh(Object... params) {

	}
}
