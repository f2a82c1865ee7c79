/*
 * Shows one day of economic indicators in a pull-to-refresh list and lets the user step a day back
 * or forward, or jump to today. The selected day is held in datetime as epoch milliseconds. Every
 * navigation click updates it and the title, then asks the list to refresh, and the refresh
 * listener calls loadData(0). loadData posts datetime to the server on a worker thread, stores the
 * parsed list in economicindexList and signals mHandler. mHandler runs on the main thread and
 * rebuilds the adapter with the items in reverse order. Load-more is switched off, so type 1 only
 * closes the footer indicator.
 */
package com.fo178.gky.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.HomeCalendarListAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.Economicindex;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.EconomicindexXmlPullParser;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.view.SingLayoutPull2RefreshListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

public class CalendarActivity extends FOBaseActivity implements IAserActivity{
	private Context context;
	private FOApp foApp;
	
	private TextView bottom_btn_left;
	private TextView bottom_tv_txt;//暂不启用
	private LinearLayout ll_title;
	private TextView tv_taday_title;//附属标题显示
	private TextView tv_title;
	private Button btn_right;
	private Button btn_left;
	
	private SingLayoutPull2RefreshListView lv_calendar;
	
	/**
	 * Message codes posted by loadData's worker thread to mHandler.
	 */
	private final static int LOAD_DATA_FINISH = 10;
	private final static int REFRESH_DATA_FINISH = 11;
	private final static int NOMORE_DATA= 12;
	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch the list view.
	 */
	private Handler mHandler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {     
	            case LOAD_DATA_FINISH: 
	            	lv_calendar.onLoadMoreComplete();	            	
	                break;
	            case REFRESH_DATA_FINISH:
				    lv_calendar.onRefreshComplete();
					// Reads the list the worker assigned before it sent this message; null means
					// the request or parsing failed.
					if(economicindexList != null && economicindexList.size()>0 ){
						List<Economicindex> sortEconomicindexList = new ArrayList<Economicindex>();
						int len = economicindexList.size();
						// Copies from the last element down, which reverses the order: a server
						// list [A, B, C] is shown as C, B, A.
						for(int i=len;i>0;i--){
							sortEconomicindexList.add(economicindexList.get(i-1));
						}
						lv_calendar.setAdapter(new HomeCalendarListAdapter(context, sortEconomicindexList));						
					}else{
						Toast.makeText(context, "本日无财经信息", Toast.LENGTH_SHORT).show();
						// Replaces the previous day's adapter even when nothing arrived, so old
						// rows do not stay on screen.
						lv_calendar.setAdapter(new HomeCalendarListAdapter(context, null));
					}
	            	break;
            }
        }
    };
    private String lastTime;
    /**
     * Both are epoch milliseconds; todaytime is set once in initView and never reassigned, while
     * datetime moves with navigation.
     */
    private long datetime,todaytime;//当前显示的日期与今天的时间
    
    List<Economicindex> economicindexList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);		
		context = this;		
		foApp = (FOApp) getApplication();
		MainService.addActivity(this);
		initView();		
		getData();		
		setListener();
	}
	private void initView(){
		tv_taday_title = (TextView) findViewById(R.id.tv_taday_title);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_taday_title.setVisibility(View.GONE);
		btn_right.setVisibility(View.VISIBLE);
		bottom_btn_left = (TextView) findViewById(R.id.bottom_btn_left);
		bottom_tv_txt = (TextView) findViewById(R.id.bottom_tv_txt);
		bottom_tv_txt.setText("本周待公布");
		bottom_tv_txt.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		// datetime and todaytime start equal, so the shortcut back to today starts hidden.
		Calendar c = Calendar.getInstance();
    	todaytime = c.getTimeInMillis();
    	datetime = c.getTimeInMillis();
    	Log.i("calender", "calendar tme>> " + datetime);
    	String date = com.fo178.gky.util.FoUtil.getStrDateAll(datetime+"");
    	tv_title.setText(date);
		lv_calendar = (SingLayoutPull2RefreshListView) findViewById(R.id.mListView);
		HomeCalendarListAdapter mAdapter = new HomeCalendarListAdapter(context, null);
		 lv_calendar.setAdapter(mAdapter);
		// 下拉刷新
		 lv_calendar.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {
	            @Override
	            public void onRefresh() {
	            // 获取刷新数据
	            	loadData(0);
	            }
	     });
		 
		 // 加载更多
		 lv_calendar.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {
	            @Override
	            public void onLoadMore() {
	                // 获取加载数据
	            	loadData(1);
	            }
	     });
		 // Only pull-down refresh is active; the load-more path is switched off.
		 lv_calendar.setCanLoadMore(false);
		 lv_calendar.setCanRefresh(true);
		 lv_calendar.setAutoLoadMore(false);
		 lv_calendar.setMoveToFirstItemAfterRefresh(true);
		 lv_calendar.setDoRefreshOnUIChanged(false);
		 // Requests the initial refresh, so the first fetch goes through the same listener and
		 // loadData(0) as later ones.
		 lv_calendar.setOnRefresh();
	}
	private void getData(){
	}
	private void setListener(){
		bottom_btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		tv_taday_title.setOnClickListener(this);
	}
	@Override
	public void refresh(Object... params) {
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {	
		case R.id.btn_left:
			// Steps back exactly one day: 24*60*60*1000 = 86,400,000 ms, which fits in an int
			// before it is widened to long. Because both arrows move in whole days, one step back
			// followed by one forward returns datetime exactly to todaytime.
			datetime -= 24*60*60*1000;
	    	String dateText = FoUtil.getStrDateAll(datetime+"");
	    	Log.d("calendarinfo", "date>>"+dateText);
	    	btn_right.setVisibility(View.VISIBLE);
	    	// Shows the jump-to-today title whenever the selected instant differs from todaytime.
	    	if(datetime != todaytime){
	    		tv_taday_title.setVisibility(View.VISIBLE);
	    	}else{
	    		tv_taday_title.setVisibility(View.GONE);
	    	}
	    	tv_title.setText(dateText);
	    	lv_calendar.setOnRefresh();
			break;
		case R.id.tv_taday_title:
			// Resets datetime to the current instant, not to todaytime, then hides the shortcut
			// and reloads.
			Calendar c = Calendar.getInstance();
        	datetime = c.getTimeInMillis();
			String today = FoUtil.getStrDateAll(datetime+"");
	    	tv_taday_title.setVisibility(View.GONE);
			tv_title.setText(today);
	    	lv_calendar.setOnRefresh();
			break;
		case R.id.btn_right:
			// Mirror of the previous-day branch: one day forward, the same visibility rule and a
			// reload.
			datetime += 24*60*60*1000;
	    	String date = com.fo178.gky.util.FoUtil.getStrDateAll(datetime+"");
	    	Log.d("calendarinfo", "date>>"+date);
	    	btn_right.setVisibility(View.VISIBLE);
	    	if(datetime != todaytime){
	    		tv_taday_title.setVisibility(View.VISIBLE);
	    	}else{
	    		tv_taday_title.setVisibility(View.GONE);
	    	}
	    	tv_title.setText(date);
			lv_calendar.setOnRefresh();
			break;
		case R.id.bottom_btn_left:
			finish();			
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * pType 0 fetches the day in datetime; pType 1 only completes the load-more indicator. Each
	 * call starts a new thread, and results reach the UI only through mHandler.
	 */
	public void loadData(final int pType) {
		new Thread() {
			@Override
			public void run() {
				switch (pType) {
				case 0:
					try {
						Log.i("info","news Run~~~");
						Map<String, String> params = new HashMap<String, String>();
						// The day is sent as the raw millisecond value of datetime, read when the
						// thread runs.
						params.put("time", datetime + "");
						InputStream is = NetTool.post(
							Urls.SERVER_IP + "wes/calendar/getDayEconomicIndex.do", params,"UTF-8");
						economicindexList = new EconomicindexXmlPullParser().doParse(is);
						// If the parser returns null, this size call throws and control moves to
						// the catch below.
						Log.d("info", "economicindexList>> " + economicindexList.size());
						mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					} catch (Exception e) {
						e.printStackTrace();
						// Clearing the list makes the handler take its empty branch: it shows the
						// toast and resets the adapter.
						economicindexList = null;
						mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					}
					break;
				case 1:
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
					break;
				}
			};
		}.start();
	}
}
