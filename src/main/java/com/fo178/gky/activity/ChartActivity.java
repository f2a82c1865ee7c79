/*
 * Shows one product's quote header and either a time-share chart or a K-line chart with indicator
 * panels, and lets the user switch spans, periods and indicator types. onCreate reads the product
 * code from the intent, binds PService and registers a receiver so live quotes for that code
 * refresh the header, then starts a background download of the time-share data. Downloads run on
 * plain threads that write static fields or hand a bar list over in a Message, and the static
 * mHandler on the main thread dismisses the loading dialog and feeds the surface views. K bars are
 * cached per period in FOApp, so returning to a period can draw without a request, and setData
 * empties those caches at each start. Most state is static, so it is shared across instances and
 * outlives each one; onDestroy and the back paths reset part of it.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.CatalogInfo;
import com.fo178.gky.bean.KProduct;
import com.fo178.gky.bean.Product;
import com.fo178.gky.bean.KProductMarket;
import com.fo178.gky.bean.MinProduct;
import com.fo178.gky.bean.MinProductMarket;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.bean.User;
import com.fo178.gky.db.DBQuotation;
import com.fo178.gky.db.QuotationDao;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.MarketMAXmlPullParser;
import com.fo178.gky.parser.MetalProductXmlPullParser;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.service.PService;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.view.ChartKSurfaceView;
import com.fo178.gky.view.ChartKTargetSurfaceView;
import com.fo178.gky.view.ChartTSSurfaceView;
import com.fo178.gky.view.MRDialog;
import com.fo178.gky.view.SelectCharTSTimeDialog;
import com.fo178.gky.view.SelectCharTimeDialog;
import com.fo178.gky.view.SelectCharTimeProidDialog;
import com.fo178.gky.view.SelectPointDialog;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import com.fo178.gky.http.Urls;

/**
 * setListener registers this activity as the click listener for the buttons, and the indicator and
 * period radio buttons reach onCheckedChanged. The refresh method required by IAserActivity is
 * empty; live updates arrive through MetalReceiver and mHandler instead.
 */
public class ChartActivity extends FOBaseActivity implements IAserActivity {
	public static RelativeLayout ll_title;
	private TextView btn_back;
	public static ImageView iv_action;
	public static LinearLayout ll_line_chart;
	private LinearLayout ll_ts_price;
	private static LinearLayout ll_k;
	public static LinearLayout layout_chart_data;
	private static TextView tv_last;
	private static TextView tv_upnum;
	private static TextView tv_uprate;
	private static TextView tv_open;
	private static TextView tv_close;
	private static TextView tv_high;
	private static TextView tv_low;
	private static TextView tv_time;
	/**
	 * Copies of the header values that setChartData writes; upnum never carries a plus sign, even
	 * when tv_upnum shows one.
	 */
	private static String last;
	private static String upnum;
	private static String uprate;
	private RadioButton radio_btn4;
	private static TextView btn_ts_c;
	private static TextView btn_point;
	private TextView btn_add;
	private TextView btn_edt;
	private static TextView tv_title;
	private TextView tv_pricenotice;

	public static RadioButton radio_btn1;
	public static RadioButton radio_btn2;
	private RadioButton radio_btn5;
	/**
	 * Toggled by btn_add; in time-share mode the same press also starts or clears line drawing on
	 * ChartTSSurfaceView.
	 */
	public static boolean isTouchLine = false;
	private LinearLayout ll_index;
	private TextView tv_index;
	private TextView tv_model;
	/**
	 * 1 while the time-share chart is shown, 2 once a K chart is built. It is static, so it
	 * carries into the next chart screen until the back key or back button resets it to 1, and
	 * initView reads it to decide which buttons start enabled.
	 */
	public static int drawState = 1;
	/**
	 * Rebuilt on every span or period switch; static so the static switch methods can hide the
	 * previous instance before adding a new one.
	 */
	public static ChartTSSurfaceView csv;
	public static ChartKSurfaceView ksv;
	public static ChartKTargetSurfaceView ktsv;
	private static LinearLayout ll_tslayout, ll_klayout, ll_ktargetlayout;
	public static LayoutParams lp2;
	public static LayoutParams lp3;
	private RelativeLayout rel_bottom;
	/**
	 * Hold only the most recent observers; each layout listener added through them removes itself
	 * after its first call.
	 */
	public static ViewTreeObserver vto1;
	public static ViewTreeObserver vto2;
	private ListView lv_chart_news;
	private ListView lv_price;
	private static ScrollView scv_ts;
	private static FOApp foApp;
	/**
	 * k_state picks the K period and ts_state the time-share span. k_state is read when a K
	 * download is built and again when its reply arrives, and ts_state picks both the preloaded
	 * list and the request in setOtherTSData.
	 */
	public static int k_state = 0;
	public static int ts_state = 0;

	/**
	 * The most recently created ChartActivity, used by the static handler and the static switch
	 * methods for toasts, dialogs and new surface views. It must be set before initView, which
	 * builds the MRDialog from it.
	 */
	private static Context context;
	/**
	 * Null until onServiceConnected runs; the delayed thread in onCreate checks it before sending
	 * codes.
	 */
	private static PService.mBinder binder;
	/**
	 * Set true when a time-share download starts and false when any data reply reaches the
	 * handler.
	 */
	public static boolean isDataLoading = true;
	/**
	 * Type number passed to binder.sendCode; both onCreate paths send 9, the same number used as
	 * the receiver's filter category.
	 */
	public static int AUTOTYPE = 9;
	/**
	 * One loading dialog shared by every download path; every handler case dismisses it.
	 */
	private static MRDialog dialog;
	/**
	 * A K message carries its bars and, in arg1, the period they were asked for; one for a period
	 * no longer selected is dropped. Other messages carry only a code, and their cases read static
	 * fields that the worker threads set before posting. Each case dismisses the shared dialog
	 * first. Each K case stores markmaList in the foApp slot for its period, so reselecting that
	 * period later draws from the cache without a request. It then switches drawState to 2.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				if (msg.arg1 != k_state) {
					return;
				}
				markmaList = (List<KProductMarket>) msg.obj;
			}
			switch (msg.what) {
			case GET_NODATA:
				dialog.dismiss();
				Toast.makeText(context, "获取数据失败~", Toast.LENGTH_SHORT).show();
				break;
			case DATA_NOTENOUGH:
				dialog.dismiss();
				Toast.makeText(context, "当前暂无绘图所需数据~", Toast.LENGTH_SHORT).show();
				break;
			case GET_TS_DATA:
				isDataLoading = false;
				dialog.dismiss();
				// Element 0 of mQuotationList is the latest quote for the code and refreshes the
				// header; an empty or null list leaves the header as set from the intent and only
				// restores the title from the name extra.
				if (mQuotationList != null && mQuotationList.size() > 0) {
					setChartData(mQuotationList.get(0));
					ChartTSSurfaceView.selectProduct(metalTsList, summary,
							mQuotationList);
				} else {
					name = ((Activity) context).getIntent()
							.getStringExtra("name");
					tv_title.setText(name);
				}
				break;
			// The K cases differ only in the foApp slot they fill. GET_K_DATADAY goes to
			// setMarkmaList, which radio_btn04 and radio_btn3 read back; week and month have their
			// own setters; the intraday cases fill the slots that setOtherKData reads for k_state
			// 3 to 9.
			case GET_K_DATA1:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*k1*");
					foApp.setMark1maList(markmaList);
					Log.d("info", "run????");
					// drawState becomes 2 before the views are fed, so from now on a btn_add press
					// takes its K branch.
					drawState = 2;
					// The main view and the indicator view receive the same three arguments: the
					// bar list, the k_product set by the worker, and the quote list from the last
					// time-share download.
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
				}
				break;
			case GET_K_DATA5:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*k5*");
					foApp.setMark5maList(markmaList);
					Log.d("info", "run????");
					drawState = 2;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
				}
				break;
			case GET_K_DATA15:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*k15*");
					foApp.setMark15maList(markmaList);
					Log.d("info", "run????");
					drawState = 2;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
				}
				break;
			case GET_K_DATA30:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*k30*");
					foApp.setMark30maList(markmaList);
					Log.d("info", "run????");
					drawState = 2;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
				}
				break;
			case GET_K_DATA45:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*k45*");
					foApp.setMark45maList(markmaList);
					Log.d("info", "run????");
					drawState = 2;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
				}
				break;
			case GET_K_DATA60:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*k60*");
					foApp.setMark60maList(markmaList);
					Log.d("info", "run????");
					drawState = 2;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
				}
				break;
			case GET_K_DATA240:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*k240*");
					foApp.setMark240maList(markmaList);
					Log.d("info", "run????");
					drawState = 2;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
				}
				break;
			case GET_K_DATADAY:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*kday*");
					foApp.setMarkmaList(markmaList);
					Log.d("info", "run????");
					drawState = 2;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
				}
				break;
			case GET_K_DATAWEEK:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*kweek*");
					foApp.setMarkWeekmaList(markmaList);
					Log.d("info", "run????");
					drawState = 2;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
				}
				break;
			case GET_K_DATAMONTH:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*kmouth*");
					foApp.setMarkMonthmaList(markmaList);
					Log.d("info", "run????");
					drawState = 2;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Message codes for mHandler. The two negative ones are status only; GET_TS_DATA is the
	 * time-share reply, and 2 to 11 are K replies, one per period, whose arg1 carries the period
	 * index that ThreadGetKData captured.
	 */
	private static final int GET_NODATA = -1;
	private static final int DATA_NOTENOUGH = -5;
	private static final int GET_TS_DATA = 1;
	private static final int GET_K_DATA1 = 2;
	private static final int GET_K_DATA5 = 3;
	private static final int GET_K_DATA15 = 4;
	private static final int GET_K_DATA30 = 5;
	private static final int GET_K_DATA45 = 6;
	private static final int GET_K_DATA60 = 7;
	private static final int GET_K_DATA240 = 8;
	private static final int GET_K_DATADAY = 9;
	private static final int GET_K_DATAWEEK = 10;
	private static final int GET_K_DATAMONTH = 11;
	/**
	 * Product code from the intent; it keys the download requests, the database lookups and the
	 * single metalMap entry.
	 */
	static String code = null;
	public static String name = null;
	/**
	 * Set in setData from the int extra typeId, so a missing extra becomes the string "-1".
	 */
	static String typeid = null;
	/**
	 * Quote passed in the intent extras under GPAndShanghaiG; it fills the header before any
	 * download returns.
	 */
	static QuotationGoods gp = null;
	/**
	 * True while the code has no row in the local quotation table; it decides whether ll_add
	 * inserts or deletes.
	 */
	public static boolean isAdd = true;
	/**
	 * Result of the getCodesLastMarket.do request; the handler reads element 0 for the header and
	 * passes the whole list to both chart types.
	 */
	public static List<QuotationGoods> mQuotationList;
	/**
	 * Time-share points; setOtherTSData may preload it from the FOApp list for the chosen span,
	 * and the worker then replaces it with the downloaded list.
	 */
	public static List<MinProductMarket> metalTsList = null;
	public static KProduct k_product;
	/**
	 * Read from MetalProductXmlPullParser's static right after each time-share parse.
	 */
	public static MinProduct summary = null;
	public static int connect_count = 0;
	/**
	 * The K bars being drawn. The handler and the period switches replace it, and each delayed
	 * drawing thread reads it only when it wakes, so it draws whatever list is current at that
	 * moment.
	 */
	public static List<KProductMarket> markmaList = null;
	/**
	 * Keys are the codes this screen subscribes to; the only key is the intent's code, with value
	 * 0, and MetalReceiver only checks whether a code is present.
	 */
	private static Map<String, Integer> metalMap;
	
	private String[] def_products;

	/**
	 * Kept so onDestroy can unbind with the same object that was bound.
	 */
	private ServiceConnection connection;

	private float MultiStartDistance;
	private boolean isSingleTouch;
	private boolean isZoom;
	private LinearLayout ll_add;
	private LinearLayout ll_chart_tabbar;
	/**
	 * 1 while the indicator row is shown, 2 while tv_index has switched the main chart to type 5.
	 */
	private int indexFlag = 1;
	/**
	 * Indicator type saved when tv_index switches to type 5; switching back sets type 4 rather
	 * than this value.
	 */
	private int lastType = 4;

	public void onCreate(Bundle savedInstanceState) {
		// Order matters here: context and foApp are set before initView because initView builds
		// the dialog from context, and initView runs before setData, which uses the dialog,
		// iv_action and tv_title.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chart);
		MainService.addActivity(this);
		context = this;
		foApp = (FOApp) this.getApplication();
		initView();

		try {
			// Once bound, the binder is kept and the code list is sent with type 9. Binding
			// callbacks are delivered on the main thread, so by the time this runs, the rest of
			// onCreate has filled metalMap.
			connection = new ServiceConnection() {
				@Override
				public void onServiceDisconnected(ComponentName name) {
				}

				@Override
				public void onServiceConnected(ComponentName name,
						android.os.IBinder service) {
					Log.d("CHART", "connect????");
					binder = (PService.mBinder) service;
					if (metalMap != null && metalMap.size() > 0) {
						Log.d("CHART", "metalMap!=null ??");
						String[] codes = new String[metalMap.size()];
						String[] codesto = metalMap.keySet().toArray(codes);
						AUTOTYPE = 9;
						binder.sendCode(codesto, 9);
					}
				}
			};

			// Bound through the application context, and onDestroy unbinds through the same
			// context; BIND_AUTO_CREATE starts PService if it is not running.
			this.getApplicationContext().bindService(
					new Intent(getApplicationContext(), PService.class),
					connection, BIND_AUTO_CREATE);

			// Only broadcasts with this action reach MetalReceiver. On API 33 and later
			// RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out; older versions use the plain
			// two-argument call.
			receiver = new MetalReceiver();
			IntentFilter filter = new IntentFilter("com.mr.Aser");
			filter.addCategory("9");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(receiver, filter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(receiver, filter);
			}

			// metalMap is a fresh TreeMap on each creation, holding only this screen's code, so a
			// quote for any other code is ignored by MetalReceiver.
			code = getIntent().getStringExtra("code");
			metalMap = new TreeMap<String, Integer>();
			metalMap.put(code, 0);
			String[] codes = new String[metalMap.size()];
			metalMap.keySet().toArray(codes);
			AUTOTYPE = 9;

			// Re-send the code list after a short delay in case the service bound late
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Log.i("CHART", "late???");
					if (binder != null && metalMap != null
							&& metalMap.size() > 0) {
						Log.i("CHART", "binder != null'");
						String[] codes = new String[metalMap.size()];
						String[] codesto = metalMap.keySet().toArray(codes);
						binder.sendCode(codesto, AUTOTYPE);
					}
				}
			}).start();

		} catch (Exception e) {
			// A failure while binding or registering is only logged; setData and the view setup
			// below still run.
			e.printStackTrace();
		}
		// setListener must follow initView, which found the views it wires. initSurfaceView then
		// adds the time-share view that the download started in setData will feed.
		setData();
		setListener();
		initSurfaceView();
		final LinearLayout main = (LinearLayout) findViewById(R.id.ll_chart);
		final Rect rectgle = new Rect();
		final Window window = getWindow();
		// Posted to the view's queue rather than run at once, because positions read during
		// onCreate are not yet laid out. The frame's top edge gives the status bar height, and the
		// Y positions of the tab bar and bottom bar are stored in the fields below.
		main.post(new Runnable() {

			@Override
			public void run() {
				window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
				statusBarHeight = rectgle.top;
				ll_chart_tabbar.getLocationOnScreen(location);
				initChartTabbarY = location[1];

				rel_bottom.getLocationOnScreen(location2);
				initBottomY = location2[1];
				Log.d("info", "initChartTabbarY>> " + initChartTabbarY
						+ " , initBottomY>>" + initBottomY);

			}
		});

	}

	/**
	 * Screen positions and status bar height captured by the runnable posted in onCreate; location
	 * and location2 are reused as out-parameters for getLocationOnScreen.
	 */
	int initChartTabbarY;
	int initBottomY;
	int[] location = new int[2];
	int[] location2 = new int[2];
	int statusBarHeight;
	private MetalReceiver receiver;

	public void onConfigurationChanged(Configuration newConfig) {
		int orientation = getResources().getConfiguration().orientation;
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		// If the system auto-rotate setting is off, this screen still follows the sensor, on
		// every resume. The system setting itself is left as the user set it.
		int flag = android.provider.Settings.System.getInt(
				getContentResolver(),
				android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
		// getInt falls back to 0 when the setting cannot be read, which is treated the same as
		// auto-rotate off.
		if (flag == 0) {
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		super.onResume();
	}

	/**
	 * The receiver is unregistered and the service unbound before super.onDestroy. The static K
	 * state is cleared so the next chart screen starts from day and the 24 list.
	 */
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (connection != null) {
			getApplicationContext().unbindService(connection);
		}
		markmaList = null;
		k_state = 0;
		ts_state = 0;
		QuotationActivity.sendCode();
		super.onDestroy();
	}

	private void initView() {
		ll_add = (LinearLayout) findViewById(R.id.ll_add);
		iv_action = (ImageView) findViewById(R.id.iv_action);
		tv_last = (TextView) findViewById(R.id.tv_last);
		tv_upnum = (TextView) findViewById(R.id.tv_upnum);
		tv_uprate = (TextView) findViewById(R.id.tv_uprate);
		tv_open = (TextView) findViewById(R.id.tv_open);
		tv_close = (TextView) findViewById(R.id.tv_close);
		tv_high = (TextView) findViewById(R.id.tv_high);
		tv_low = (TextView) findViewById(R.id.tv_low);
		tv_time = (TextView) findViewById(R.id.tv_time);

		btn_back = (TextView) findViewById(R.id.bottom_btn_left);
		btn_ts_c = (TextView) findViewById(R.id.btn_ts_c);
		btn_point = (TextView) findViewById(R.id.btn_point);

		btn_add = (TextView) findViewById(R.id.btn_add);
		btn_edt = (TextView) findViewById(R.id.btn_edt);

		tv_title = (TextView) findViewById(R.id.title);
		// The title starts as the app name, and setData replaces it with the intent's name extra.
		tv_title.setText(getResources().getString(R.string.app_name));
		tv_pricenotice = (TextView) findViewById(R.id.bottom_tv_txt);
		scv_ts = (ScrollView) findViewById(R.id.scv_ts);
		ll_k = (LinearLayout) findViewById(R.id.ll_k);
		layout_chart_data = (LinearLayout) findViewById(R.id.layout_chart_data);
		ll_line_chart = (LinearLayout) findViewById(R.id.ll_line_chart);
		rel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);
		ll_ts_price = (LinearLayout) findViewById(R.id.ll_ts_price);
		lv_price = (ListView) findViewById(R.id.lv_price);
		lv_chart_news = (ListView) findViewById(R.id.lv_chart_news);
		// Created here and kept in a static field, so the static switch methods and the handler
		// all show and dismiss this one dialog.
		dialog = new MRDialog(context);
		tv_index = (TextView) findViewById(R.id.tv_index);
		tv_model = (TextView) findViewById(R.id.tv_model);
		ll_index = (LinearLayout) findViewById(R.id.ll_index);
		initRadioBtn(R.id.radio_btn0);
		initRadioBtn(R.id.radio_btn1);
		initRadioBtn(R.id.radio_btn2);
		initRadioBtn(R.id.radio_btn3);
		initRadioBtn(R.id.radio_btn02);
		initRadioBtn(R.id.radio_btn03);
		initRadioBtn(R.id.radio_btn04);
		initRadioBtn(R.id.radio_btn00);
		initRadioBtn(R.id.target_radio_btn01);
		initRadioBtn(R.id.target_radio_btn02);
		initRadioBtn(R.id.target_radio_btn03);
		initRadioBtn(R.id.target_radio_btn04);
		initRadioBtn(R.id.target_radio_btn05);
		// The field names do not match the ids: radio_btn1 holds the view radio_btn0, and
		// radio_btn2 holds radio_btn01. These two are the pair handed to SelectCharTSTimeDialog.
		radio_btn1 = (RadioButton) findViewById(R.id.radio_btn0);
		radio_btn2 = (RadioButton) findViewById(R.id.radio_btn01);
		radio_btn4 = (RadioButton) findViewById(R.id.radio_btn4);
		radio_btn5 = (RadioButton) findViewById(R.id.radio_btn05);
		((RadioButton) findViewById(R.id.target_radio_btn01)).setChecked(true);
		((RadioButton) findViewById(R.id.target_radio_btn03)).setChecked(true);
		((RadioButton) findViewById(R.id.radio_btn0)).setChecked(true);
		((RadioButton) findViewById(R.id.radio_btn00)).setChecked(true);
		ll_chart_tabbar = (LinearLayout) findViewById(R.id.chart_tabbar);
		// drawState is static, so a screen opened while it is still 2 starts with btn_point and
		// btn_ts_c enabled; the back paths set it to 1 before finishing.
		if (drawState == 1) {
			btn_point.setEnabled(false);
		} else {
			btn_point.setEnabled(true);
			btn_ts_c.setEnabled(true);
		}

	}

	private void initSurfaceView() {
		ll_tslayout = (LinearLayout) findViewById(R.id.ll_tslayout);
		ll_klayout = (LinearLayout) findViewById(R.id.ll_klayout);
		ll_ktargetlayout = (LinearLayout) findViewById(R.id.ll_ktargetlayout);
		csv = new ChartTSSurfaceView(context, foApp);
		csv.setBackgroundColor(Color.TRANSPARENT);
		int screenH = foApp.getScreen_high();
		int screenW = foApp.getScreen_width();
		// Full screen width and two thirds of the screen height, from the sizes kept in foApp;
		// e.g. 1080 by 1920 gives 1080 by 1280.
		LayoutParams lp1 = new LayoutParams(screenW, screenH * 2 / 3);
		ll_tslayout.addView(csv, lp1);
		vto1 = ll_tslayout.getViewTreeObserver();
		// The listener removes itself on its first call, so only the first laid-out size of
		// ll_tslayout is stored in foApp.
		vto1.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
				ll_tslayout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				int height = ll_tslayout.getHeight();
				int width = ll_tslayout.getWidth();
				foApp.setTschart_width(width);
				foApp.setTschart_high(height);
				Log.d("info", "ksv_H>>" + height + "     ksv_W>>" + width);
			}
		});
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		tv_pricenotice.setOnClickListener(this);
		radio_btn1.setOnClickListener(this);
		radio_btn2.setOnClickListener(this);
		radio_btn4.setOnClickListener(this);
		radio_btn5.setOnClickListener(this);
		ll_add.setOnClickListener(this);
		tv_index.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_edt.setOnClickListener(this);
		btn_ts_c.setOnClickListener(this);
		btn_point.setOnClickListener(this);


	}

	private void setData() {
		int typeId = getIntent().getIntExtra("typeId", -1);
		typeid = typeId + "";
		code = getIntent().getStringExtra("code");
		QuotationDao quotationDao = new QuotationDao(context);
		// A stored row means the code is already in the local list, so the icon offers removal and
		// isAdd is false; no row gives the add icon and isAdd true.
		DBQuotation quo = quotationDao.fetchData(code);
		if (quo != null) {
			iv_action.setImageDrawable(context.getResources().getDrawable(
					R.drawable.gv_desc));
			isAdd = false;
		} else {
			iv_action.setImageDrawable(context.getResources().getDrawable(
					R.drawable.gv_add));
			isAdd = true;
		}
		name = getIntent().getStringExtra("name");
		tv_title.setText(name);

		// The dialog stays up until the time-share reply or GET_NODATA reaches the handler.
		dialog.showDialog();
		// Both states return to 0, so the first time-share reply and any K reply before a period
		// switch match span 0 and the day period.
		k_state = 0;
		ts_state = 0;
		foApp.setNowCode(code);
		// The period caches live in FOApp and are not keyed by code, so lists left by a previous
		// product are cleared here; otherwise a period switch could draw that product's bars.
		foApp.setMark1maList(null);
		foApp.setMark5maList(null);
		foApp.setMark15maList(null);
		foApp.setMark30maList(null);
		foApp.setMark45maList(null);
		foApp.setMark60maList(null);
		foApp.setMark240maList(null);
		foApp.setMarkmaList(null);
		foApp.setMarkWeekmaList(null);
		foApp.setMarkMonthmaList(null);
		gp = (QuotationGoods) this.getIntent().getExtras()
				.getSerializable("GPAndShanghaiG");
		setChartData(gp);
		// Days "1" and type "1" are the same pair setOtherTSData sends for ts_state 0.
		new Thread(new ThreadGetTSData(code, "1", "1")).start();
	}

	/**
	 * Empty: this screen takes its live updates from MetalReceiver instead.
	 */
	@Override
	public void refresh(Object... params) {
	}


	/**
	 * Back resets the static touch flags and drawState before finishing, because they outlive this
	 * activity; returning true marks the key as handled. Other keys go to the base class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ChartTSSurfaceView.isTouch = false;
			ChartKTargetSurfaceView.isTouch = false;
			drawState = 1;
			finish();
			return flag;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_add: // 加入或移出自选
			// Adding scans every catalog in foApp.getClist() and inserts one row per product whose
			// code matches, at position getCount() with zeroed prices; if no catalog lists the
			// code, nothing is inserted. Removing deletes every row for the code.
			QuotationDao qDao = new QuotationDao(context);
			if (isAdd) {
				for (CatalogInfo ci : foApp.getClist()) {
					for (Product p : ci.getpList()) {
						if (p.getCode().equals(code)) {
							qDao.insert(p.getTypeId(), code, name, "0.0", "0.0", "0.0", "0.0", "0.0", "0.0",
									"0.0", "0.0", "0.0", "0", "0", "0", (int) qDao.getCount(), -1);
						}
					}
				}
			} else {
				qDao.delete(code);
			}
			// isAdd is read back from the database rather than flipped, so the icon shows what was
			// stored; e.g. an add with no catalog match leaves isAdd true and the add icon in
			// place.
			isAdd = qDao.fetchData(code) == null;
			iv_action.setImageDrawable(getResources().getDrawable(isAdd ? R.drawable.gv_add : R.drawable.gv_desc));
			break;
		case R.id.btn_edt:
			// Each popup here is placed from its anchor's window position. Gravity TOP|LEFT makes
			// x and y offsets from the window's top left, so an anchor at (40, 300) puts this
			// dialog at (40, 325).
			SelectCharTimeProidDialog selectTimeProidDialog = new SelectCharTimeProidDialog(
					context, R.style.SelectDialog, btn_edt);
			Window win_w = selectTimeProidDialog.getWindow();
			WindowManager.LayoutParams params_w = new WindowManager.LayoutParams();
			int[] location_w = new int[2];
			btn_edt.getLocationInWindow(location_w);
			params_w.x = location_w[0];
			params_w.y = location_w[1] + 25;
			params_w.gravity = Gravity.TOP | Gravity.LEFT;
			win_w.setAttributes(params_w);
			selectTimeProidDialog.setCanceledOnTouchOutside(true);
			selectTimeProidDialog.show();

			break;
		case R.id.btn_ts_c:
			showTsDialog();
			break;
		case R.id.btn_point:
			SelectPointDialog selectDialog2 = new SelectPointDialog(context,
					R.style.SelectDialog, btn_point);
			Window win2 = selectDialog2.getWindow();
			WindowManager.LayoutParams params2 = new WindowManager.LayoutParams();
			int[] location2 = new int[2];
			btn_point.getLocationInWindow(location2);
			params2.x = location2[0];
			params2.y = location2[1] + 25;
			params2.gravity = Gravity.TOP | Gravity.LEFT;
			win2.setAttributes(params2);
			selectDialog2.setCanceledOnTouchOutside(true);
			selectDialog2.show();
			break;
		case R.id.btn_add:
			// In time-share mode the toggle also starts or clears line drawing on
			// ChartTSSurfaceView; in K mode only the flag and icon change, and any other drawState
			// leaves both as they are.
			if (drawState == 1) {
				if (!isTouchLine) {
					btn_add.setBackgroundResource(R.drawable.icon_add_sel);
					isTouchLine = true;
					ChartTSSurfaceView.initLineDraw();
				} else {
					btn_add.setBackgroundResource(R.drawable.icon_add);
					isTouchLine = false;
					ChartTSSurfaceView.clearLineDraw();
				}
			} else if (drawState == 2) {
				if (!isTouchLine) {
					btn_add.setBackgroundResource(R.drawable.icon_add_sel);
					isTouchLine = true;
				} else {
					btn_add.setBackgroundResource(R.drawable.icon_add);
					isTouchLine = false;
				}
			}

			break;
		case R.id.tv_index:
			// Switches the main chart between type 5, hiding the indicator row and showing
			// tv_model, and type 4 with the row shown again; each switch redraws
			// ChartKSurfaceView.
			if (indexFlag == 1) {
				indexFlag = 2;
				tv_index.setText("决策");
				ll_index.setVisibility(View.GONE);
				tv_model.setVisibility(View.VISIBLE);
				lastType = ChartKSurfaceView.zhibiaoType;
				ChartKSurfaceView.zhibiaoType = 5;
				ChartKSurfaceView.draw();
			} else {
				indexFlag = 1;
				tv_index.setText("指标");
				ll_index.setVisibility(View.VISIBLE);
				tv_model.setVisibility(View.GONE);
				ChartKSurfaceView.zhibiaoType = 4;
				ChartKSurfaceView.draw();
			}
			break;
		// radio_btn01 and radio_btn0 both open the same span dialog with the radio_btn1 and
		// radio_btn2 pair, placed 15 px below whichever button was pressed.
		case R.id.radio_btn01:
			SelectCharTSTimeDialog selectTS1Dialog = new SelectCharTSTimeDialog(
					context, R.style.SelectDialog, radio_btn1, radio_btn2);
			Window wints1 = selectTS1Dialog.getWindow();
			WindowManager.LayoutParams paramsts1 = new WindowManager.LayoutParams();
			int[] locationts1 = new int[2];
			radio_btn2.getLocationInWindow(locationts1);
			paramsts1.x = locationts1[0];
			paramsts1.y = locationts1[1] + 15;
			paramsts1.gravity = Gravity.TOP | Gravity.LEFT;
			wints1.setAttributes(paramsts1);
			selectTS1Dialog.setCanceledOnTouchOutside(true);
			selectTS1Dialog.show();
			break;
		// radio_btn05 and radio_btn4 both open SelectCharTimeDialog bound to radio_btn5; x is set
		// to the pressed button's right edge, and the gravity is TOP only.
		case R.id.radio_btn05:
			SelectCharTimeDialog selectDialog1 = new SelectCharTimeDialog(
					context, R.style.SelectDialog, radio_btn5);
			Window win1 = selectDialog1.getWindow();
			WindowManager.LayoutParams params1 = new WindowManager.LayoutParams();
			int[] location1 = new int[2];
			radio_btn5.getLocationInWindow(location1);
			params1.x = location1[0] + radio_btn5.getWidth();
			params1.y = location1[1] + 15;
			params1.gravity = Gravity.TOP;
			win1.setAttributes(params1);
			selectDialog1.setCanceledOnTouchOutside(true);
			selectDialog1.show();
			break;
		case R.id.radio_btn0:
			SelectCharTSTimeDialog selectTSDialog = new SelectCharTSTimeDialog(
					context, R.style.SelectDialog, radio_btn1, radio_btn2);
			Window wints = selectTSDialog.getWindow();
			WindowManager.LayoutParams paramsts = new WindowManager.LayoutParams();
			int[] locationts = new int[2];
			radio_btn1.getLocationInWindow(locationts);
			paramsts.x = locationts[0];
			paramsts.y = locationts[1] + 15;
			paramsts.gravity = Gravity.TOP | Gravity.LEFT;
			Log.i("info", "paramsts.x" + paramsts.x);
			wints.setAttributes(paramsts);
			selectTSDialog.setCanceledOnTouchOutside(true);
			selectTSDialog.show();
			break;
		case R.id.radio_btn4:
			SelectCharTimeDialog selectDialog = new SelectCharTimeDialog(
					context, R.style.SelectDialog, radio_btn5);
			Window win = selectDialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			int[] location = new int[2];
			radio_btn4.getLocationInWindow(location);
			params.x = location[0] + radio_btn4.getWidth();
			params.y = location[1] + 15;
			params.gravity = Gravity.TOP;
			win.setAttributes(params);
			selectDialog.setCanceledOnTouchOutside(true);
			selectDialog.show();
			break;
		// Same resets as the back key, so leaving by either route starts the next chart screen in
		// time-share mode.
		case R.id.bottom_btn_left:
			ChartTSSurfaceView.isTouch = false;
			ChartKTargetSurfaceView.isTouch = false;
			drawState = 1;
			finish();
			break;
		case R.id.bottom_tv_txt:

			User user = foApp.getUser_2();
			// With no logged-in user a toast is shown and LoginActivity opens with state 4;
			// otherwise PriceNoticeActivity opens.
			if (user != null && !"".equals(user)) {
				Intent it = new Intent(context, PriceNoticeActivity.class);
				startActivity(it);
			} else {
				Toast.makeText(context, "请您先登录", Toast.LENGTH_LONG).show();
				Intent it_lg = new Intent(context, LoginActivity.class);
				it_lg.putExtra("state", 4);
				startActivity(it_lg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The same popup as the radio_btn0 case, but anchored 25 px below btn_ts_c.
	 */
	private void showTsDialog() {
		SelectCharTSTimeDialog selectTSDialog = new SelectCharTSTimeDialog(
				context, R.style.SelectDialog, radio_btn1, radio_btn2);
		Window wints = selectTSDialog.getWindow();
		WindowManager.LayoutParams paramsts = new WindowManager.LayoutParams();
		int[] locationts = new int[2];
		btn_ts_c.getLocationInWindow(locationts);
		paramsts.x = locationts[0];
		paramsts.y = locationts[1] + 25;
		paramsts.gravity = Gravity.TOP | Gravity.LEFT;
		Log.i("info", "paramsts.x" + paramsts.x);
		wints.setAttributes(paramsts);
		selectTSDialog.setCanceledOnTouchOutside(true);
		selectTSDialog.show();
	}

	/**
	 * Counts checks of radio_btn00; the price panel only replaces the news list from the second
	 * check on, so the first check leaves both panels as they are.
	 */
	private int checkFlag = 0;
	private boolean isModle = true;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; the one being unchecked in the same group reaches
		// here with false and is ignored.
		if (isChecked) {
			switch (buttonView.getId()) {
			// Main chart types 4 and 3 and sub chart types 0, 2 and 1; each case redraws only the
			// view whose static type changed.
			case R.id.target_radio_btn01:
				ChartKSurfaceView.zhibiaoType = 4;
				ChartKSurfaceView.draw();
				break;
			case R.id.target_radio_btn02:
				ChartKSurfaceView.zhibiaoType = 3;
				ChartKSurfaceView.draw();
				break;
			case R.id.target_radio_btn03:
				ChartKTargetSurfaceView.zhibiaoType = 0;
				ChartKTargetSurfaceView.draw();

				break;
			case R.id.target_radio_btn04:
				ChartKTargetSurfaceView.zhibiaoType = 2;
				ChartKTargetSurfaceView.draw();
				break;
			case R.id.target_radio_btn05:
				ChartKTargetSurfaceView.zhibiaoType = 1;
				ChartKTargetSurfaceView.draw();
				break;
			// Month period: k_state 2 and the month cache, with radio_btn02 checked to keep the
			// two month buttons in step. The K views are rebuilt on every switch: the previous
			// pair is hidden, not removed, and a new pair is added with its own size listeners.
			case R.id.radio_btn1:
				ChartKTargetSurfaceView.isTouch = false;
				((RadioButton) findViewById(R.id.radio_btn02)).setChecked(true);
				// k_state must be set before the ThreadGetKData below is built, because the worker
				// copies it at construction and the handler drops replies whose copy no longer
				// matches.
				k_state = 2;
				markmaList = foApp.getMarkMonthmaList();
				drawState = 2;
				vto1 = ll_klayout.getViewTreeObserver();
				vto1.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						ll_klayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = ll_klayout.getHeight();
						int width = ll_klayout.getWidth();
						foApp.setKchart_width(width);
						foApp.setKchart_high(height);
						Log.d("info", "ksv_H>>" + height + "     ksv_W>>"
								+ width);
					}
				});
				// ksv is null only before the first K switch; after that the previous main and
				// indicator views are hidden before the new ones are added.
				if (ksv != null && !"".equals(ksv)) {
					ll_k.setVisibility(View.GONE);
					ksv.setVisibility(View.GONE);
					ktsv.setVisibility(View.GONE);
				}
				scv_ts.setVisibility(View.GONE);
				ll_k.setVisibility(View.VISIBLE);
				csv.setVisibility(View.GONE);
				ksv = new ChartKSurfaceView(context, foApp);
				ksv.setBackgroundColor(Color.TRANSPARENT);
				lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				ll_klayout.addView(ksv, lp2);

				vto2 = ll_ktargetlayout.getViewTreeObserver();
				vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						ll_ktargetlayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = ll_ktargetlayout.getHeight();
						int width = ll_ktargetlayout.getWidth();
						foApp.setTargetchart_width(width);
						foApp.setTargetchart_high(height);
						Log.d("info", "ktsv_H>>" + height + "     ktsv_W>>"
								+ width);
					}
				});
				ktsv = new ChartKTargetSurfaceView(context, foApp);
				ktsv.setBackgroundColor(Color.TRANSPARENT);
				lp3 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				ll_ktargetlayout.addView(ktsv, lp3);
				// With a cached list the views are fed from a thread after 300 ms, which normally
				// lets the size listeners above run first; with no cache, 179 month bars are
				// requested.
				if (markmaList != null && !"".equals(markmaList)) {
					new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(300);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							ChartKSurfaceView.selectProduct(markmaList,
									k_product, mQuotationList);
							ChartKTargetSurfaceView.selectProduct(markmaList,
									k_product, mQuotationList);
						}
					}).start();

				} else {
					dialog.showDialog();
					new Thread(new ThreadGetKData(code, "month", "179", "", ""))
							.start();
				}

				break;
			// Week period, built like the radio_btn1 case with k_state 1, the week cache and a
			// week request; radio_btn03 is checked to keep the week buttons in step.
			case R.id.radio_btn2:
				ChartKTargetSurfaceView.isTouch = false;
				((RadioButton) findViewById(R.id.radio_btn03)).setChecked(true);
				k_state = 1;
				markmaList = foApp.getMarkWeekmaList();
				drawState = 2;
				vto1 = ll_klayout.getViewTreeObserver();
				vto1.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						ll_klayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = ll_klayout.getHeight();
						int width = ll_klayout.getWidth();
						foApp.setKchart_width(width);
						foApp.setKchart_high(height);
						Log.d("info", "ksv_H>>" + height + "     ksv_W>>"
								+ width);
					}
				});
				if (ksv != null && !"".equals(ksv)) {
					ll_k.setVisibility(View.GONE);
					ksv.setVisibility(View.GONE);
					ktsv.setVisibility(View.GONE);
				}
				scv_ts.setVisibility(View.GONE);
				ll_k.setVisibility(View.VISIBLE);
				csv.setVisibility(View.GONE);
				ksv = new ChartKSurfaceView(context, foApp);
				ksv.setBackgroundColor(Color.TRANSPARENT);
				lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				ll_klayout.addView(ksv, lp2);

				vto2 = ll_ktargetlayout.getViewTreeObserver();
				vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						ll_ktargetlayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = ll_ktargetlayout.getHeight();
						int width = ll_ktargetlayout.getWidth();
						foApp.setTargetchart_width(width);
						foApp.setTargetchart_high(height);
						Log.d("info", "ktsv_H>>" + height + "     ktsv_W>>"
								+ width);
					}
				});
				ktsv = new ChartKTargetSurfaceView(context, foApp);
				ktsv.setBackgroundColor(Color.TRANSPARENT);
				lp3 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				ll_ktargetlayout.addView(ktsv, lp3);
				if (markmaList != null && !"".equals(markmaList)) {
					new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(300);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							ChartKSurfaceView.selectProduct(markmaList,
									k_product, mQuotationList);
							ChartKTargetSurfaceView.selectProduct(markmaList,
									k_product, mQuotationList);
						}
					}).start();

				} else {
					Log.d("chart", "list null~post");
					dialog.showDialog();
					new Thread(new ThreadGetKData(code, "week", "179", "", ""))
							.start();
				}

				break;
			case R.id.radio_btn00:
				checkFlag++;
				if (checkFlag > 1) {
					ll_ts_price.setVisibility(View.VISIBLE);
					lv_chart_news.setVisibility(View.GONE);
				}
				break;
			// Month again, mirroring radio_btn1, except that the views are rebuilt only when the
			// month cache is filled; with no cache the current views stay and only the download
			// starts.
			case R.id.radio_btn02:
				ChartKTargetSurfaceView.isTouch = false;
				((RadioButton) findViewById(R.id.radio_btn1)).setChecked(true);
				k_state = 2;
				markmaList = foApp.getMarkMonthmaList();
				if (markmaList != null && !"".equals(markmaList)) {
					drawState = 2;
					vto1 = ll_klayout.getViewTreeObserver();
					vto1.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							ll_klayout.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							int height = ll_klayout.getHeight();
							int width = ll_klayout.getWidth();
							foApp.setKchart_width(width);
							foApp.setKchart_high(height);
							Log.d("info", "ksv_H>>" + height + "     ksv_W>>"
									+ width);
						}
					});
					if (ksv != null && !"".equals(ksv)) {
						ll_k.setVisibility(View.GONE);
						ksv.setVisibility(View.GONE);
						ktsv.setVisibility(View.GONE);
					}
					scv_ts.setVisibility(View.GONE);
					ll_k.setVisibility(View.VISIBLE);
					csv.setVisibility(View.GONE);
					ksv = new ChartKSurfaceView(context, foApp);
					ksv.setBackgroundColor(Color.TRANSPARENT);
					lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					ll_klayout.addView(ksv, lp2);

					vto2 = ll_ktargetlayout.getViewTreeObserver();
					vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							ll_ktargetlayout.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							int height = ll_ktargetlayout.getHeight();
							int width = ll_ktargetlayout.getWidth();
							foApp.setTargetchart_width(width);
							foApp.setTargetchart_high(height);
							Log.d("info", "ktsv_H>>" + height + "     ktsv_W>>"
									+ width);
						}
					});
					ktsv = new ChartKTargetSurfaceView(context, foApp);
					ktsv.setBackgroundColor(Color.TRANSPARENT);
					lp3 = new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					ll_ktargetlayout.addView(ktsv, lp3);
					new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(300);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							if (markmaList != null && !"".equals(markmaList)) {
								ChartKSurfaceView.selectProduct(markmaList,
										k_product, mQuotationList);
								ChartKTargetSurfaceView.selectProduct(
										markmaList, k_product, mQuotationList);
							}
						}
					}).start();
				} else {
					dialog.showDialog();
					new Thread(new ThreadGetKData(code, "month", "179", "", ""))
							.start();
				}
				break;
			// Week, mirroring radio_btn2; radio_btn2 is checked to keep the two week buttons in
			// step.
			case R.id.radio_btn03:
				ChartKTargetSurfaceView.isTouch = false;
				((RadioButton) findViewById(R.id.radio_btn2)).setChecked(true);
				k_state = 1;
				markmaList = foApp.getMarkWeekmaList();
				drawState = 2;
				vto1 = ll_klayout.getViewTreeObserver();
				vto1.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						ll_klayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = ll_klayout.getHeight();
						int width = ll_klayout.getWidth();
						foApp.setKchart_width(width);
						foApp.setKchart_high(height);
						Log.d("info", "ksv_H>>" + height + "     ksv_W>>"
								+ width);
					}
				});
				if (ksv != null && !"".equals(ksv)) {
					ll_k.setVisibility(View.GONE);
					ksv.setVisibility(View.GONE);
					ktsv.setVisibility(View.GONE);
				}
				scv_ts.setVisibility(View.GONE);
				ll_k.setVisibility(View.VISIBLE);
				csv.setVisibility(View.GONE);
				ksv = new ChartKSurfaceView(context, foApp);
				ksv.setBackgroundColor(Color.TRANSPARENT);
				lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				ll_klayout.addView(ksv, lp2);

				vto2 = ll_ktargetlayout.getViewTreeObserver();
				vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						ll_ktargetlayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = ll_ktargetlayout.getHeight();
						int width = ll_ktargetlayout.getWidth();
						foApp.setTargetchart_width(width);
						foApp.setTargetchart_high(height);
						Log.d("info", "ktsv_H>>" + height + "     ktsv_W>>"
								+ width);
					}
				});
				ktsv = new ChartKTargetSurfaceView(context, foApp);
				ktsv.setBackgroundColor(Color.TRANSPARENT);
				lp3 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				ll_ktargetlayout.addView(ktsv, lp3);

				if (markmaList != null && !"".equals(markmaList)) {
					new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(300);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							if (markmaList != null && !"".equals(markmaList)) {
								ChartKSurfaceView.selectProduct(markmaList,
										k_product, mQuotationList);
								ChartKTargetSurfaceView.selectProduct(
										markmaList, k_product, mQuotationList);
							}
						}
					}).start();
				} else {
					dialog.showDialog();
					new Thread(
							new ThreadGetKData(code, "week", "179", "", ""))
							.start();
				}
				break;
			// Day period: k_state 0 and the day cache, filled by GET_K_DATADAY through
			// setMarkmaList; radio_btn3 is checked to keep the two day buttons in step.
			case R.id.radio_btn04:
				ChartKTargetSurfaceView.isTouch = false;
				((RadioButton) findViewById(R.id.radio_btn3)).setChecked(true);
				drawState = 2;
				k_state = 0;
				markmaList = foApp.getMarkmaList();
				vto1 = ll_klayout.getViewTreeObserver();
				vto1.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						ll_klayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = ll_klayout.getHeight();
						int width = ll_klayout.getWidth();
						foApp.setKchart_width(width);
						foApp.setKchart_high(height);
						Log.d("info", "ksv_H>>" + height + "     ksv_W>>"
								+ width);
					}
				});
				if (ksv != null && !"".equals(ksv)) {
					ll_k.setVisibility(View.GONE);
					ksv.setVisibility(View.GONE);
					ktsv.setVisibility(View.GONE);
				}
				scv_ts.setVisibility(View.GONE);
				ll_k.setVisibility(View.VISIBLE);
				csv.setVisibility(View.GONE);
				ksv = new ChartKSurfaceView(context, foApp);
				ksv.setBackgroundColor(Color.TRANSPARENT);
				lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				ll_klayout.addView(ksv, lp2);

				vto2 = ll_ktargetlayout.getViewTreeObserver();
				vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						ll_ktargetlayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = ll_ktargetlayout.getHeight();
						int width = ll_ktargetlayout.getWidth();
						foApp.setTargetchart_width(width);
						foApp.setTargetchart_high(height);
						Log.d("info", "ktsv_H>>" + height + "     ktsv_W>>"
								+ width);
					}
				});
				ktsv = new ChartKTargetSurfaceView(context, foApp);
				ktsv.setBackgroundColor(Color.TRANSPARENT);
				lp3 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				ll_ktargetlayout.addView(ktsv, lp3);

				if (markmaList != null && !"".equals(markmaList)) {
					new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(300);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							if (markmaList != null && !"".equals(markmaList)) {
								ChartKSurfaceView.selectProduct(markmaList,
										k_product, mQuotationList);
								ChartKTargetSurfaceView.selectProduct(
										markmaList, k_product, mQuotationList);
							}
						}
					}).start();
				} else {
					dialog.showDialog();
					new Thread(new ThreadGetKData(code, "day", "179", "", ""))
							.start();
				}
				break;
			// Day again, mirroring radio_btn04 with radio_btn04 as the partner button.
			case R.id.radio_btn3:
				ChartKTargetSurfaceView.isTouch = false;
				((RadioButton) findViewById(R.id.radio_btn04)).setChecked(true);
				drawState = 2;
				k_state = 0;
				markmaList = foApp.getMarkmaList();
				vto1 = ll_klayout.getViewTreeObserver();
				vto1.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						ll_klayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = ll_klayout.getHeight();
						int width = ll_klayout.getWidth();
						foApp.setKchart_width(width);
						foApp.setKchart_high(height);
						Log.d("info", "ksv_H>>" + height + "     ksv_W>>"
								+ width);
					}
				});
				if (ksv != null && !"".equals(ksv)) {
					ll_k.setVisibility(View.GONE);
					ksv.setVisibility(View.GONE);
					ktsv.setVisibility(View.GONE);
				}
				scv_ts.setVisibility(View.GONE);
				ll_k.setVisibility(View.VISIBLE);
				csv.setVisibility(View.GONE);
				ksv = new ChartKSurfaceView(context, foApp);
				ksv.setBackgroundColor(Color.TRANSPARENT);
				lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				ll_klayout.addView(ksv, lp2);

				vto2 = ll_ktargetlayout.getViewTreeObserver();
				vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						ll_ktargetlayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = ll_ktargetlayout.getHeight();
						int width = ll_ktargetlayout.getWidth();
						foApp.setTargetchart_width(width);
						foApp.setTargetchart_high(height);
						Log.d("info", "ktsv_H>>" + height + "     ktsv_W>>"
								+ width);
					}
				});
				ktsv = new ChartKTargetSurfaceView(context, foApp);
				ktsv.setBackgroundColor(Color.TRANSPARENT);
				lp3 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				ll_ktargetlayout.addView(ktsv, lp3);

				if (markmaList != null && !"".equals(markmaList)) {
					new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(300);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							if (markmaList != null && !"".equals(markmaList)) {
								ChartKSurfaceView.selectProduct(markmaList,
										k_product, mQuotationList);
								ChartKTargetSurfaceView.selectProduct(
										markmaList, k_product, mQuotationList);
							}
						}
					}).start();
				} else {
					dialog.showDialog();
					new Thread(new ThreadGetKData(code, "day", "179", "", ""))
							.start();
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Switches to a K chart for the period already in k_state, with type as the request value. For
	 * k_state 0 to 2 the cache is skipped, so day, week and month always request; 3 to 9 read the
	 * matching FOApp slot, e.g. k_state 4 reads the 60 slot and, if it is null, requests type with
	 * 179 bars. k_state must be set before the call, because the worker copies it. The price strip
	 * and line-chart area are hidden and btn_point and btn_ts_c enabled.
	 */
	public static void setOtherKData(String type) {
		btn_ts_c.setEnabled(true);
		btn_point.setEnabled(true);
		layout_chart_data.setVisibility(View.GONE);
		ll_line_chart.setVisibility(View.GONE);
		ChartKTargetSurfaceView.isTouch = false;
		drawState = 2;
		switch (k_state) {
		case 0:
			markmaList = null;
			break;
		case 1:
			markmaList = null;
			break;
		case 2:
			markmaList = null;
			break;
		case 3:
			markmaList = foApp.getMark240maList();
			break;
		case 4:
			markmaList = foApp.getMark60maList();
			break;
		case 5:
			markmaList = foApp.getMark45maList();
			break;
		case 6:
			markmaList = foApp.getMark30maList();
			break;
		case 7:
			markmaList = foApp.getMark15maList();
			break;
		case 8:
			markmaList = foApp.getMark5maList();
			break;
		case 9:
			markmaList = foApp.getMark1maList();
			break;
		default:
			break;
		}
		vto1 = ll_klayout.getViewTreeObserver();
		vto1.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				ll_klayout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				int height = ll_klayout.getHeight();
				int width = ll_klayout.getWidth();
				foApp.setKchart_width(width);
				foApp.setKchart_high(height);
				Log.d("info", "ksv_H>>" + height + "     ksv_W>>" + width);
			}
		});
		if (ksv != null && !"".equals(ksv)) {
			ll_k.setVisibility(View.GONE);
			ksv.setVisibility(View.GONE);
			ktsv.setVisibility(View.GONE);
		}
		scv_ts.setVisibility(View.GONE);
		ll_k.setVisibility(View.VISIBLE);
		csv.setVisibility(View.GONE);
		ksv = new ChartKSurfaceView(context, foApp);
		ksv.setBackgroundColor(Color.TRANSPARENT);
		lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		ll_klayout.addView(ksv, lp2);

		vto2 = ll_ktargetlayout.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				ll_ktargetlayout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				int height = ll_ktargetlayout.getHeight();
				int width = ll_ktargetlayout.getWidth();
				foApp.setTargetchart_width(width);
				foApp.setTargetchart_high(height);
				Log.d("info", "ktsv_H>>" + height + "     ktsv_W>>" + width);
			}
		});

		ktsv = new ChartKTargetSurfaceView(context, foApp);
		ktsv.setBackgroundColor(Color.TRANSPARENT);
		lp3 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		ll_ktargetlayout.addView(ktsv, lp3);
		if (markmaList != null && !"".equals(markmaList)) {
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// Rechecked after the sleep because a newer switch may have replaced
					// markmaList in the meantime.
					if (markmaList != null && !"".equals(markmaList)) {
						ChartKSurfaceView.selectProduct(markmaList, k_product,
								mQuotationList);
						ChartKTargetSurfaceView.selectProduct(markmaList,
								k_product, mQuotationList);
					}
				}
			}).start();

		} else {
			dialog.show();
			new Thread(new ThreadGetKData(code, type, "179", "", "")).start();
		}
	}

	/**
	 * Switches to the time-share chart for ts_state: 0, 1 and 2 preload the FOApp 24, 48 and 72
	 * lists and request days 1, 2 and 3 with types 1, 15 and 15. Any other ts_state preloads
	 * nothing and starts no request, so the dialog stays up. tsTitle labels btn_ts_c.
	 */
	public static void setOtherTSData(String days, String type, String tsTitle) {
		btn_point.setEnabled(false);
		layout_chart_data.setVisibility(View.VISIBLE);
		ll_line_chart.setVisibility(View.GONE);
		drawState = 1;
		btn_ts_c.setText(tsTitle);
		switch (ts_state) {
		case 0:
			metalTsList = FOApp.getMetalTS24List();
			break;
		case 1:
			metalTsList = FOApp.getMetalTS48List();
			break;
		case 2:
			metalTsList = FOApp.getMetalTS72List();
			break;
		default:
			break;
		}
		vto1 = ll_tslayout.getViewTreeObserver();
		vto1.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				ll_tslayout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				int height = ll_tslayout.getHeight();
				int width = ll_tslayout.getWidth();
				foApp.setTschart_width(width);
				foApp.setTschart_high(height);
				Log.d("info", "ksv_H>>" + height + "     ksv_W>>" + width);
			}
		});

		// A new ChartTSSurfaceView replaces the shown one each time, at the same two-thirds screen
		// size used in initSurfaceView; the old one stays in ll_tslayout, hidden.
		if (csv != null && !"".equals(csv)) {
			scv_ts.setVisibility(View.GONE);
			csv.setVisibility(View.GONE);
		}
		if (ksv != null && !"".equals(ksv)) {
			ll_k.setVisibility(View.GONE);
			ksv.setVisibility(View.GONE);
			ktsv.setVisibility(View.GONE);
		}
		scv_ts.setVisibility(View.VISIBLE);
		csv = new ChartTSSurfaceView(context, foApp);
		csv.setBackgroundColor(Color.TRANSPARENT);
		int screenH = foApp.getScreen_high();
		int screenW = foApp.getScreen_width();
		LayoutParams lp1 = new LayoutParams(screenW, screenH * 2 / 3);
		ll_tslayout.addView(csv, lp1);
		// Scrolls back to the top so the new chart starts in view.
		scv_ts.smoothScrollTo(0, 0);
		dialog.show();

		switch (ts_state) {
		case 0:
			new Thread(new ThreadGetTSData(code, "1", "1")).start();
			break;
		case 1:
			new Thread(new ThreadGetTSData(code, "2", "15")).start();
			break;
		case 2:
			new Thread(new ThreadGetTSData(code, "3", "15")).start();
			break;
		default:
			break;
		}

	}

	/**
	 * Downloads the latest quote and the time-share points for one code. Both results are stored
	 * in static fields before GET_TS_DATA is posted, so the handler reads values that are already
	 * set.
	 */
	static class ThreadGetTSData extends Thread {

		String code;
		String days;
		String type;

		public ThreadGetTSData(String code, String days, String type) {
			super();
			this.code = code;
			this.days = days;
			this.type = type;
		}

		public synchronized void run() {
			try {
				InputStream is;
				isDataLoading = true;
				Map<String, String> params00 = new HashMap<String, String>();
				params00.put("code", code);
				is = NetTool.post(
						Urls.SERVER_IP + "wes/market/getCodesLastMarket.do",
						params00, "UTF-8");
				// First request: the latest quote list for the code, posted with only the code
				// parameter.
				mQuotationList = ParseJsonData.getDefaultGoods(is);
				Map<String, String> params01 = new HashMap<String, String>();
				params01.put("code", code);
				params01.put("days", days);
				params01.put("type", type);
				is = NetTool.post(
						Urls.SERVER_IP + "wes/market/getCodeTodayMinMarket.do",
						params01, "UTF-8");
				// Second request: the points for days and type, parsed by
				// MetalProductXmlPullParser, with the summary read from the parser's static just
				// after. A null point list throws at the size log, and the catch sends GET_NODATA.
				metalTsList = new MetalProductXmlPullParser().doParse(is);
				Log.d("info", "metalsize>> " + metalTsList.size());
				summary = MetalProductXmlPullParser.getSummary();

				// GET_TS_DATA needs a summary, a point list and a quote list; a missing one posts
				// GET_NODATA, which dismisses the dialog and shows the failure toast.
				if (summary != null && metalTsList != null
						&& !"".equals(metalTsList)) {
					if (mQuotationList != null && !"".equals(mQuotationList)) {
						mHandler.sendEmptyMessage(GET_TS_DATA);
					} else {
						mHandler.sendEmptyMessage(GET_NODATA);
					}
				} else {
					mHandler.sendEmptyMessage(GET_NODATA);
				}

			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_NODATA);
				Thread.currentThread().interrupt();
			}

		}

	}

	/**
	 * Requests count bars of one period, adds MACD, KDJ, RSI, Bollinger and signal values to each
	 * bar in place, and posts the list to mHandler tagged with the period captured at
	 * construction. time and direction are sent only when non-empty, and every caller in this
	 * class passes empty strings.
	 */
	static class ThreadGetKData extends Thread {

		String code;
		String type;

		String count;
		String time;
		String direction;
		// The period selected when the download was asked for.
		int state = k_state;

		public ThreadGetKData(String code, String type, String count,
				String time, String direction) {
			super();
			this.code = code;
			this.type = type;
			this.count = count;
			this.time = time;
			this.direction = direction;
		}

		@SuppressWarnings("static-access")
		public synchronized void run() {
			try {

				connect_count++;
				InputStream is;
				Map<String, String> params = new HashMap<String, String>();
				params.put("code", code);
				params.put("type", type);
				params.put("count", count);
				// Empty or null strings leave the parameter out of the request entirely.
				if (time != null && !"".equals(time)) {
					params.put("time", time);
				}
				if (direction != null && !"".equals(direction)) {
					params.put("direction", direction);
				}
				is = NetTool.post(
						Urls.SERVER_IP + "wes/market/getCodeKLine.do",
						params, "UTF-8");
				// The bars reach the UI in the message, with the period they were asked for, so the
				// list being drawn is not touched here. k_product must be assigned before any
				// message is posted, because the handler reads that field.
				List<KProductMarket> markmaList = new MarketMAXmlPullParser().doParse(is);
				// A null parse result throws here at the size call, and the catch turns it into
				// GET_NODATA.
				Log.d("info", "markmaList>> " + markmaList.size());
				k_product = MarketMAXmlPullParser.getproduct();
				if (markmaList != null && !"".equals(markmaList)) {
					// Fewer than 21 bars posts DATA_NOTENOUGH, but the run continues, so the bars
					// are still computed and delivered.
					if (markmaList.size() < 21) {
						mHandler.sendEmptyMessage(DATA_NOTENOUGH);
					}
					// EMA smoothing factors 2/(N+1) for N = 12 and 26
					float mi12 = 2.0f / (12 + 1.0f);
					float mi26 = 2.0f / (26 + 1.0f);
					int action = 0;

					// Each bar builds on the one before, so the loop must run in list order. Bars
					// 0 to 8 get only EMA, DIF and DEA; the later bars also get the indicators
					// below.
					for (int i = 0; i < markmaList.size(); i++) {
						// MACD: EMA12, EMA26 and their difference
						if (i == 0) {
							// On the first bar both EMAs equal the close, so DIF is 0 and DEA is
							// 0.
							float ema12;
							ema12 = Float.valueOf(markmaList.get(i).getClose());
							float ema26;
							ema26 = Float.valueOf(markmaList.get(i).getClose());
							float dif;
							dif = ema12 - ema26;
							float dea;
							dea = dif * 0.2f;
							markmaList.get(i).setEma12(ema12);
							markmaList.get(i).setEma26(ema26);
							markmaList.get(i).setDif(dif);
							markmaList.get(i).setDea(dea);
							markmaList.get(i).setDea(dea);
						} else {

							float ema12;
							// EMA12 is previous times 11/13 plus close times 2/13; e.g. previous
							// 100 and close 113 give 84.615 + 17.385 = 102.0. EMA26 works the same
							// with 25/27 and 2/27.
							ema12 = (11 * markmaList.get(i - 1).getEma12())
									/ (11 + 2)
									+ Float.valueOf(markmaList.get(i)
											.getClose())
									* mi12;
							float ema26;
							ema26 = (25 * markmaList.get(i - 1).getEma26())
									/ (25 + 2)
									+ Float.valueOf(markmaList.get(i)
											.getClose())
									* mi26;
							float dif;
							dif = ema12 - ema26;
							float dea;
							// For bars 1 to 8 DEA is 0.8 of the previous DEA plus 0.2 of DIF; from
							// bar 9 on, this value is overwritten by the nine-bar mean below.
							dea = markmaList.get(i - 1).getDea() * 0.8f
									+ dif * 0.2f;
							markmaList.get(i).setEma12(ema12);
							markmaList.get(i).setEma26(ema26);
							markmaList.get(i).setDif(dif);
							markmaList.get(i).setDea(dea);
						}
						if (i > 8) {
							// DEA as 9-period average of DIF
							float de = 0.0f;
							// Sums DIF over bars i-8 to i; e.g. nine DIFs totalling 8.1 give DEA
							// 0.9, and a DIF of 1.2 then gives MACD 0.3.
							for (int s = 0; s < 9; s++) {
								de = de + markmaList.get(i - s).getDif();
							}
							float dea = 0;
							dea = de / 9f;
							markmaList.get(i).setDea(dea);
							float macd;
							macd = markmaList.get(i).getDif()
									- markmaList.get(i).getDea();
							markmaList.get(i).setMacd(macd);

							// KDJ: 9-period high/low of close prices
							float c_max9 = 0;
							float c_min9 = 0;
							c_max9 = Float.valueOf(markmaList.get(i).getClose());
							c_min9 = Float.valueOf(markmaList.get(i).getClose());
							for (int s = 0; s < 9; s++) {
								if (s < 9) {
									if (c_max9
											- Float.valueOf(markmaList.get(i
													- s).getClose()) > 0) {

									} else {
										c_max9 = Float.valueOf(markmaList.get(
												i - s).getClose());
									}
									if (Float.valueOf(markmaList.get(i - s)
											.getClose()) - c_min9 < 0) {
										c_min9 = Float.valueOf(
												markmaList.get(i - s).getClose())
												.floatValue();
									}

								}
							}
							float rsv;
							// RSV places the close within the nine-bar range as a percentage:
							// close 105 with low 100 and high 110 gives 50. Nine equal closes make
							// the divisor 0, and float division yields NaN rather than an
							// exception.
							rsv = (Float.valueOf(markmaList.get(i).getClose()) - c_min9)
									/ (c_max9 - c_min9) * 100;
							markmaList.get(i).setRsv(rsv);

							float k;
							// A previous K of 0 is first set to 50 on the previous bar itself,
							// which seeds bar 9. K is two thirds of the previous K plus one third
							// of RSV: seed 50 and RSV 80 give 60.
							if (markmaList.get(i - 1).getK() == 0
									|| "0.0".equals(markmaList.get(i - 1).getK())
									|| "".equals(markmaList.get(i - 1).getK())) {
								markmaList.get(i - 1).setK(50.0f);
							}
							k = (markmaList.get(i - 1).getK() * 2)
									/ (2 + 1.0f) + markmaList.get(i).getRsv()
									* 1 / (1 + 2.0f);
							markmaList.get(i).setK(k);

							float d;
							// D is seeded the same way and smooths K: seed 50 and K 60 give 33.33
							// + 20 = 53.33, and J = 3K − 2D is then 180 − 106.67 = 73.33.
							if (markmaList.get(i - 1).getD() == 0
									|| "0.0".equals(markmaList.get(i - 1).getD())
									|| "".equals(markmaList.get(i - 1).getD())) {
								markmaList.get(i - 1).setD(50.0f);
							}
							d = (markmaList.get(i - 1).getD() * 2)
									/ (2 + 1.0f) + markmaList.get(i).getK()
									* 1 / (1 + 2.0f);
							markmaList.get(i).setD(d);
							Log.d("kdj",
									"d>>>>>>>>" + markmaList.get(i).getD());

							float j;
							j = 3 * markmaList.get(i).getK() - 2
									* markmaList.get(i).getD();
							markmaList.get(i).setJ(j);

							// RSI over 14, 6 and 24 periods
							float up = 0.0f, down = 0.0f;
							float rs, rsi;
							// Gains and losses come from each bar's close minus its own open, not
							// from close-to-close changes; a zero difference counts as a loss of
							// 0. For bars 9 to 13 the 14-bar sums stay 0, so rs is 0/0 and the RSI
							// is NaN.
							if (i > 13) {
								for (int n = 0; n < 14; n++) {
									float ss = Float.valueOf(markmaList.get(
											i - n).getClose())
											- Float.valueOf(markmaList.get(
													i - n).getOpen());

									if (ss > 0) {
										up += ss;
									} else {
										down += -ss;
									}
								}
							}
							rs = up / down;
							rsi = (100 * rs) / (1 + rs);
							markmaList.get(i).setRsi(rsi);

							float up6 = 0.0f, down6 = 0.0f;
							float rs6, rsi6;
							// Six-bar example: differences +2, −1, +3, −2, +1, +1 give up 7 and
							// down 3, rs 2.333 and RSI 70. A window with no losses makes rs
							// infinite, and the RSI then comes out NaN.
							if (i > 5) {
								for (int n = 0; n < 6; n++) {
									float ss = Float.valueOf(
											markmaList.get(i - n).getClose())
											- Float.valueOf(markmaList
													.get(i - n).getOpen());
									if (ss > 0) {
										up6 += ss;
									} else {
										down6 += -ss;
									}
								}
							}
							rs6 = up6 / down6;
							rsi6 = (100 * rs6) / (1 + rs6);
							markmaList.get(i).setRsi6(rsi6);

							float up24 = 0.0f, down24 = 0.0f;
							float rs24, rsi24;
							// The 24-bar RSI is only summed from bar 24 on; before that both sums
							// are 0 and the result is NaN.
							if (i > 23) {
								for (int n = 0; n < 24; n++) {

									float ss = Float.valueOf(
											markmaList.get(i - n).getClose())
											- Float.valueOf(markmaList
													.get(i - n).getOpen());
									if (ss > 0) {
										up24 += ss;
									} else {
										down24 += -ss;
									}
								}
							}
							rs24 = up24 / down24;
							rsi24 = (100 * rs24) / (1 + rs24);
							markmaList.get(i).setRsi24(rsi24);
							float nowdea = markmaList.get(i).getDea();
							float nowdif = markmaList.get(i).getDif();
							// MA5 and MA30 arrive as strings from the parser; a non-numeric value
							// throws here, and the catch posts GET_NODATA for the whole list.
							float nowMA5 = Float.valueOf(markmaList.get(i)
									.getMa5());
							float nowMA30 = Float.valueOf(markmaList.get(i)
									.getMa30());
							Log.d("chartinfo", "i>>" + i + "actiontemp1>> "
									+ action);
							// Buy/sell signal from MACD, RSI and MA5/MA30 crossings
							if (action != 1 && nowdif >= nowdea && rsi > 50
									&& nowMA5 >= nowMA30) {

								if (action == 2) {
									markmaList.get(i).setAction(201);
									action = 1;
								} else {
									markmaList.get(i).setAction(1);
									action = 1;
								}

							} else if (action != 2 && nowdif <= nowdea
									&& rsi < 50
									&& nowMA5 <= nowMA30) {

								if (action == 1) {
									markmaList.get(i).setAction(102);
									action = 2;
								} else {
									markmaList.get(i).setAction(2);
									action = 2;
								}
							} else if (action == 1 && nowdif <= nowdea
									&& nowMA5 <= nowMA30) {
								markmaList.get(i).setAction(10);
								action = 0;
							} else if (action == 2 && nowdif >= nowdea
									&& nowMA5 >= nowMA30) {
								markmaList.get(i).setAction(20);
								action = 0;
							}

							Log.d("chartinfo", "i>>" + i + "actiontemp2>> "
									+ action + "  action>>"
									+ markmaList.get(i).getAction());

							// Bollinger bands over 26 periods
							float _ma = 0;
							float boll_def_day = 26;
							// From bar 25 on: mean of the last 26 closes and their population
							// standard deviation, dividing by 26, with bands at mean plus and
							// minus twice that; e.g. mean 100 and variance 4 give 2, so bands 104
							// and 96. Earlier bars are left without band values here.
							if (i >= boll_def_day - 1) {
								float tmp = 0;
								float maTemp = 0;
								for (int m = 0; m <= boll_def_day - 1; m++) {
									maTemp += Float.valueOf(markmaList.get(
											i - m).getClose());
								}
								_ma = (maTemp / boll_def_day);
								for (int n = 0; n <= boll_def_day - 1; n++) {
									float temp = (Float.valueOf(markmaList.get(
											i - n).getClose()) - _ma)
											* (Float.valueOf(markmaList.get(
													i - n).getClose()) - _ma);
									tmp += temp;
								}
								tmp = tmp / boll_def_day;
								float md = (float) Math.sqrt(tmp);
								Log.d("Str", "md>>" + md);
								float mb = _ma;
								float boll_up = mb + 2 * md;
								float boll_dn = mb - 2 * md;
								Log.d("Str", "boll_up>>" + boll_up
										+ "  boll_dn>>" + boll_dn);
								Log.d("Str", "mb>>" + mb);
								markmaList.get(i).setMb(mb);
								markmaList.get(i).setBoll_up(boll_up);
								markmaList.get(i).setBoll_dn(boll_dn);
							}
						}
					}

				}
				if (connect_count > 0) {
					// The list is filed under the period it was asked for. Mapping: 0 day, 1 week,
					// 2 month, then 3 to 9 for the 240, 60, 45, 30, 15, 5 and 1 slots.
					switch (state) {
					case 0:
						// The message carries the computed list in obj and the captured period in
						// arg1; a state outside 0 to 9 posts nothing.
						mHandler.obtainMessage(GET_K_DATADAY, state, 0, markmaList).sendToTarget();
						break;

					case 1:
						mHandler.obtainMessage(GET_K_DATAWEEK, state, 0, markmaList).sendToTarget();
						break;
					case 2:
						mHandler.obtainMessage(GET_K_DATAMONTH, state, 0, markmaList).sendToTarget();
						break;
					case 3:
						mHandler.obtainMessage(GET_K_DATA240, state, 0, markmaList).sendToTarget();
						break;
					case 4:
						mHandler.obtainMessage(GET_K_DATA60, state, 0, markmaList).sendToTarget();
						break;
					case 5:
						mHandler.obtainMessage(GET_K_DATA45, state, 0, markmaList).sendToTarget();
						break;
					case 6:
						mHandler.obtainMessage(GET_K_DATA30, state, 0, markmaList).sendToTarget();
						break;
					case 7:
						mHandler.obtainMessage(GET_K_DATA15, state, 0, markmaList).sendToTarget();
						break;
					case 8:
						mHandler.obtainMessage(GET_K_DATA5, state, 0, markmaList).sendToTarget();
						break;
					case 9:
						mHandler.obtainMessage(GET_K_DATA1, state, 0, markmaList).sendToTarget();
						break;

					default:
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_NODATA);
				Thread.currentThread().interrupt();
			}

		}

	}

	/**
	 * Fills the header from one quote and colours it by direction. Change and rate are measured
	 * against today's open, not the previous close: new 105 and open 100 give change 5 and rate
	 * (105 − 100) / 100 × 100 = 5, both passed through FoUtil.myround. An open of 0 gives rate 0
	 * instead of dividing. A positive change gets a plus sign and one colour; zero or negative
	 * gets the other. Non-numeric price strings make Double.valueOf throw NumberFormatException.
	 */
	private static void setChartData(QuotationGoods g) {

		double nowlast = Double.valueOf(g.getNewPrice());
		double todayOpen = Double.valueOf(g.getOpen());
		double rlimit = 0;
		last = nowlast + "";
		if ((todayOpen == 0) || ("0.0".equals(todayOpen))) {
			rlimit = 0;
		} else {
			rlimit = (nowlast - todayOpen) / todayOpen * 100;
			rlimit = FoUtil.myround(rlimit);
		}
		double isUp = nowlast - todayOpen;

		tv_last.setText(g.getNewPrice());
		int color = Color.parseColor("#ffffff");
		if (isUp > 0) {
			tv_upnum.setText("+" + FoUtil.myround(isUp));
			tv_uprate.setText("+" + rlimit + "%");
			upnum = FoUtil.myround(isUp) + "";
			uprate = "+" + rlimit + "%";
			color = Color.parseColor("#ff8e1a27");
		} else {
			tv_upnum.setText(FoUtil.myround(isUp) + "");
			tv_uprate.setText(rlimit + "%");
			upnum = FoUtil.myround(isUp) + "";
			uprate = rlimit + "%";
			color = Color.parseColor("#ff5da025");
		}
		tv_open.setText(g.getOpen());
		tv_high.setText(g.getHigh());
		tv_close.setText(g.getLastClose());
		tv_low.setText(g.getLow());
		String time = FoUtil.getStrDateTime(g.getTime());
		tv_time.setText(time);
		tv_last.setTextColor(color);
		tv_upnum.setTextColor(color);
		tv_uprate.setTextColor(color);
		tv_open.setTextColor(color);
		tv_high.setTextColor(color);
		tv_close.setTextColor(color);
		tv_low.setTextColor(color);
	}

	/**
	 * Called from MetalReceiver on the main thread; any exception from a malformed quote is
	 * logged, so one bad broadcast leaves the header as it was.
	 */
	private void DataRefresh(int index, QuotationGoods g) {
		try {
			setChartData(g);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When run, clears a TextView's background to transparent and sets its text colour; it does
	 * not post itself, so the caller chooses the thread it runs on.
	 */
	class FlashBackground implements Runnable {

		private TextView view;
		private int color;

		public FlashBackground(TextView view, int color) {
			super();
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
	 * Handles live quote broadcasts: the text extra is parsed as a JSON quote, and only a code
	 * present in metalMap refreshes the header. Registered without a Handler, so onReceive runs on
	 * the main thread and may update views directly. Parse failures are logged and the broadcast
	 * is dropped.
	 */
	class MetalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String stringExtra = intent.getStringExtra("text");

			try {
				QuotationGoods g = ParseJsonData
						.parseGPAndShanghaiGJSON(stringExtra);

				Integer index = ChartActivity.metalMap.get(g.getCode());
				Log.d("CHART", "index>>" + index);
				if (index != null) {
					Log.d("CHART", "g>>" + g.getCode());
					DataRefresh(index, g);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
