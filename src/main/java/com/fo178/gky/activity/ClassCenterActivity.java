/*
 * Shows a list of financial-class entries fetched from the server and opens a detail screen when
 * one is tapped. onCreate wires the list, then setData asks it to refresh, and the refresh
 * listener calls loadData(0). That worker posts the ad-info request, stores the parsed entries in
 * appAdList and signals mHandler. The handler runs on the main thread, stops the list indicators
 * and installs a CloudProductAdapter over appAdList. Item clicks read the same field.
 */
package com.fo178.gky.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.CloudProductAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.AppAd;
import com.fo178.gky.bean.Pushcontent;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.AppAdXmlPullParser;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.view.SingLayoutPull2RefreshListView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

public class ClassCenterActivity extends FOBaseActivity implements IAserActivity{
	private Context context;
	private FOApp foApp;
	
	private TextView tv_title;
	private Button btn_right;
	private TextView btn_back;
	private SingLayoutPull2RefreshListView lv_msgs;
	private CloudProductAdapter mAdapter;
	private List<AppAd> appAdList;
	
	/**
	 * Runs on the main thread; an empty or failed result leaves the empty adapter from initView in
	 * place.
	 */
	private Handler mHandler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {            
	            case GETAPPINFO:
	            	// Both indicators are closed because either a refresh or a load-more may have
	            	// started the request.
	            	lv_msgs.onRefreshComplete();
	            	lv_msgs.onLoadMoreComplete();
	            	if(appAdList != null && appAdList.size()>0){
	            		lv_msgs.setAdapter(new CloudProductAdapter(context, appAdList));
	            	}
	            	break;
            }
        }
    };
	
	
	private String uid,lasttime;
	private String telephone;
	
	List<Pushcontent> pushcontentList,pushcontentmoreList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgcenter);		
		context = this;		
		foApp = (FOApp) getApplication();
		MainService.addActivity(this);
		initView();
		setListener();
		setData();
	}	
	private void initView(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("金融课堂");
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_back = (TextView) findViewById(R.id.title_btn_back);
		
		lv_msgs = (SingLayoutPull2RefreshListView) findViewById(R.id.mListView);
		mAdapter = new CloudProductAdapter(context, null);
		lv_msgs.setAdapter(mAdapter);
		 // 下拉刷新
		 lv_msgs.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {
	            @Override
	            public void onRefresh() {
	            // 获取刷新数据
	            	loadData(0);
	            }
	     });
		 
		 // 加载更多
		 lv_msgs.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {
	            @Override
	            public void onLoadMore() {
	                // 获取加载数据
	            	loadData(1);
	            }
	     });
		 // User-driven refresh and load-more are both disabled, so the only fetch is the one
		 // setData requests.
		 lv_msgs.removeFootView();
		 lv_msgs.setCanLoadMore(false);
		 lv_msgs.setCanRefresh(false);
		 lv_msgs.setAutoLoadMore(false);
		 lv_msgs.setMoveToFirstItemAfterRefresh(true);
		 lv_msgs.setDoRefreshOnUIChanged(false);
	}	
	private void setListener(){
		btn_back.setOnClickListener(this);
		lv_msgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Adapter positions are one ahead of appAdList indexes: position 1 reads index 0.
				// The click relies on appAdList already holding a completed load.
				String appId =  appAdList.get(position - 1).getId();
				String title =  appAdList.get(position - 1).getName();
				String content = appAdList.get(position - 1).getContent();
				// The detail screen receives the entry's id, its name as the title, its content
				// and a fixed organization label.
				Intent it = new Intent(context, NewsDetialActivity.class);
				it.putExtra("id", appId);
				it.putExtra("title", title);
				it.putExtra("content", content);
				it.putExtra("organName", "金融课堂");
				startActivity(it);
			}
		});
	}
	
	private void setData(){
		lv_msgs.setOnRefresh();
	}
	@Override
	public void refresh(Object... params) {
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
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
	 * A single message code serves both the success and the failure paths of loadData.
	 */
	private final static int GETAPPINFO = 1;
	/**
	 * Only pType 0 does any work; any other value starts a thread that sends no message.
	 */
	public void loadData(final int pType) {
		new Thread() {
			@Override
			public void run() {
				switch (pType) {
				case 0:
					try {
						Log.d("addinfo", "addinfo  run??");
						Map<String, String> params = new HashMap<String, String>();
						// Requests up to 50 entries of type FINANCIAL_CLASS for the organization
						// id stored in string resources.
						params.put("type", "FINANCIAL_CLASS");
						params.put("count", "50");
		        		String oid = getResources().getString(R.string.organid);
						params.put("organId", oid);
						InputStream is = NetTool.post(
								Urls.SERVER_IP + "wes/onlineUpgrade/showAppImageAdInfo.do", params,"UTF-8");
						appAdList = new AppAdXmlPullParser().doParse(is);
						mHandler.sendEmptyMessage(GETAPPINFO);
					} catch (Exception e) {
						e.printStackTrace();
						// On failure appAdList keeps its previous value (null on the first load),
						// and the handler only clears the indicators.
						mHandler.sendEmptyMessage(GETAPPINFO);
					}
					break;
				}
			};
		}.start();
	}	
}
