/*
 * Shows a silver ETF screen with a chart and a table, switching between CFTC data and ETF data by
 * radio tab. Each tab choice calls getData, which shows the loading view and starts a background
 * thread. That thread posts to a server endpoint, parses the XML reply into ETFandCFTC rows and
 * sends them to mHandler. On the main thread, the handler drops replies whose type no longer
 * matches nowType, hides the loading view, fills the list with the matching adapter and hands the
 * rows to the chart. nowType is set when each request starts, so the latest tab choice decides
 * which reply is shown.
 */
package com.fo178.gky.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.CFTCTableListAdapter;
import com.fo178.gky.adapter.ETFTableListAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.ETFandCFTC;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.CFTCXmlPullParser;
import com.fo178.gky.parser.ETFXmlPullParser;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.view.ChartETFSurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

public class ETFDetialActivity extends FOBaseActivity implements IAserActivity {
	/**
	 * Holds this activity; it is used for the adapters, the chart and the toasts.
	 */
	private Context context;

	private TextView tv_title;
	private TextView btn_back;

	private LinearLayout ll_etflayout;
	private LinearLayout ll_cftc;
	private LinearLayout ll_etf;
	private ListView lv_etf;
	private RelativeLayout rel_loading;

	private FOApp foApp;

	private ChartETFSurfaceView cetfsv;

	/**
	 * Values of msg.what sent to mHandler; for data replies the request type travels in arg1.
	 */
	private static final int GET_CFTC = 1;
	private static final int GET_ETF = 2;
	private static final int GET_ERROR = -1;

	/**
	 * The last lists the handler accepted; each accepted reply replaces them.
	 */
	private List<ETFandCFTC> cftcList;
	private List<ETFandCFTC> etfList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_etf);

		context = this;
		foApp = (FOApp) getApplication();
		MainService.addActivity(this);

		initView();
		getData(0);

		setListener();

	}

	private void initView() {
		initRadioBtn(R.id.radio_btn0);
		initRadioBtn(R.id.radio_btn1);
		initRadioBtn(R.id.radio_btn2);
		initRadioBtn(R.id.radio_btn3);
		((RadioButton) findViewById(R.id.radio_btn0)).setChecked(true);

		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("ETF白银");
		btn_back = (TextView) findViewById(R.id.btn_back);

		ll_etflayout = (LinearLayout) findViewById(R.id.ll_etflayout);
		ll_cftc = (LinearLayout) findViewById(R.id.ll_cftc);
		ll_etf = (LinearLayout) findViewById(R.id.ll_etf);
		lv_etf = (ListView) findViewById(R.id.lv_etf);
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);

		ViewTreeObserver vto = ll_etflayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener removes itself at once, so the size is read on the first layout
				// pass only, when the container has real dimensions rather than the 0 reported
				// before layout.
				ll_etflayout.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);

				int height = ll_etflayout.getHeight(); // 获取底层容易的高度
				int width = ll_etflayout.getWidth(); // 获取底层容易的宽度

				foApp.setEtfchart_width(width);
				foApp.setEtfchart_high(height);
				Log.d("info", "etfsv_H>>" + height + "  etfsv_W>>" + width);
			}
		});

		cetfsv = new ChartETFSurfaceView(context, foApp);
		cetfsv.setBackgroundColor(Color.TRANSPARENT);

		int screenH = foApp.getScreen_high();
		int screenW = foApp.getScreen_width();

		// The chart spans the full screen width and a third of the screen height; for example, a
		// screen height of 1920 pixels gives a 640 pixel chart.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(screenW, screenH / 3);
		ll_etflayout.addView(cetfsv, lp1);
	}

	/**
	 * Type 0 asks for CFTC data; any other value goes to the ETF endpoint as its type parameter.
	 * The loading view stays until the handler gets a reply or an error.
	 */
	private void getData(int type) {
		rel_loading.setVisibility(View.VISIBLE);
		new Thread(new ThreadGetCFTCorETF(type)).start();
	}

	class ThreadGetCFTCorETF extends Thread {
		int type;

		public ThreadGetCFTCorETF(int type) {
			this.type = type;
			// nowType is written here, on the calling thread, before the request starts, so a
			// reply to an earlier tab is seen as stale when it arrives.
			nowType = type;
		}

		public void run() {
			// Both requests ask for 100 rows. Only IOException is caught; it becomes GET_ERROR, so
			// the handler hides the loading view and shows a toast.
			try {
				if (type == 0) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("count", "100");
					InputStream is = NetTool
							.post(Urls.SERVER_IP + "wes/etf/getCFTC.do",
									params, "UTF-8");
					List<ETFandCFTC> cftcList = new CFTCXmlPullParser().doParse(is);
					Log.d("info", "cftcList>> " + cftcList.size());
					// arg1 carries the type so the handler can compare it with nowType.
					mHandler.obtainMessage(GET_CFTC, type, 0, cftcList).sendToTarget();
				} else {
					Map<String, String> params = new HashMap<String, String>();
					params.put("count", "100");
					params.put("type", type + "");
					InputStream is = NetTool
							.post(Urls.SERVER_IP + "wes/etf/getETF.do",
									params, "UTF-8");
					List<ETFandCFTC> etfList = new ETFXmlPullParser().doParse(is);
					Log.d("info", "etfList>> " + etfList.size());
					mHandler.obtainMessage(GET_ETF, type, 0, etfList).sendToTarget();
				}
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_ERROR);
			}
		}
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
	}

	/**
	 * Built while the activity is constructed, so its messages are handled on the main thread,
	 * where views may be changed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CFTC:
				// A table for a tab that is no longer chosen is dropped.
				if (msg.arg1 != nowType) {
					break;
				}
				cftcList = (List<ETFandCFTC>) msg.obj;
				rel_loading.setVisibility(View.GONE);
				if (cftcList != null && !"".equals(cftcList)) {
					lv_etf.setAdapter(new CFTCTableListAdapter(context,
							cftcList));
					// CFTC rows go to the chart with type 0; ETF rows below go with nowType.
					ChartETFSurfaceView.selectETF(cftcList, 0);
				}
				break;
			case GET_ETF:
				if (msg.arg1 != nowType) {
					break;
				}
				etfList = (List<ETFandCFTC>) msg.obj;
				rel_loading.setVisibility(View.GONE);
				if (etfList != null && !"".equals(etfList)) {
					lv_etf.setAdapter(new ETFTableListAdapter(context, etfList));
					ChartETFSurfaceView.selectETF(etfList, nowType);
				}
				switch (nowType) {
				case 2:
					break;
				case 3:
					break;
				case 4:
					break;
				}
				break;
			// Errors are not checked against nowType, so any failed request hides the loading
			// view, even one started for an earlier tab.
			case GET_ERROR:
				rel_loading.setVisibility(View.GONE);
				Toast.makeText(context, "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		}
	}

	/**
	 * 重写返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the activity and is reported as handled; other keys go to the base
		// class.
		boolean isDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			isDown = true;
		} else {
			isDown = super.onKeyDown(keyCode, event);
		}
		return isDown;
	}

	/**
	 * count tracks how often radio_btn0 has been reported checked; nowType is the type of the most
	 * recent request.
	 */
	private int count = 0;
	int nowType = 0;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_btn0:
				// The first reported check fetches nothing, leaving the load to onCreate's
				// getData(0); the second and later checks show the CFTC layout and reload its
				// data.
				count++;
				if (count > 1) {
					ll_cftc.setVisibility(View.VISIBLE);
					ll_etf.setVisibility(View.GONE);
					getData(0);
				}
				break;
			case R.id.radio_btn1:
				// Buttons 1 and 2 map to ETF types 2 and 3 and show the ETF layout in place of the
				// CFTC one.
				ll_cftc.setVisibility(View.GONE);
				ll_etf.setVisibility(View.VISIBLE);
				getData(2);
				break;
			case R.id.radio_btn2:
				ll_cftc.setVisibility(View.GONE);
				ll_etf.setVisibility(View.VISIBLE);
				getData(3);
				break;
			}
		}
	}

}
