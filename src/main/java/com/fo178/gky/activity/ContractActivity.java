/*
 * Fetches one protocol text from the server and shows it as styled HTML in a WebView while a
 * loading overlay covers the screen. initData shows the overlay and starts ThreadGetAboutOurs.
 * That thread posts the request, stores the parsed items in aboutList and sends RESULT_STATE every
 * time, even after an exception. mHandler then hides the overlay. It either wraps the first item's
 * content in an HTML page and loads it, or shows a toast when nothing arrived.
 */
package com.fo178.gky.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.AppAd;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.AppAdXmlPullParser;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

@SuppressLint("ResourceAsColor")
public class ContractActivity extends FOBaseActivity implements IAserActivity{
	private Context context;
	private FOApp foApp;


	private final  String mimeType = "text/html";
	private final  String encoding = "utf-8";
	private int index = 3;
	/**
	 * Inserted as the size attribute of the font tag around the content.
	 */
	private String fontSize = "4.5";
	private int width;

	private RelativeLayout rel_loading;
	
	private TextView tv_title;
	private TextView btn_back;
	private Button btn_right;
	
	private WebView wv_content;
	
	private EditText et_advice;
	List<AppAd> aboutList;
	private String result = null;
	private String type = "";

	private final static int GET_ETF = 2;
	private final static int RESULT_STATE = 1;
	/**
	 * Handles RESULT_STATE on the main thread; this is the only place the overlay is hidden.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RESULT_STATE:
				rel_loading.setVisibility(View.GONE);
				if (aboutList != null&&aboutList.size()>0) {
					String content = aboutList.get(0).getContent();
					// replaceFirst treats its pattern as a regular expression. This pattern has no
					// metacharacters, so it removes only the first literal empty paragraph.
					content=content.replaceFirst("<p> &nbsp; &nbsp;<br /></p>","");
					Log.i("info", "content>> "+content);
					String data1 = "";
						String color = "#ededef";
					// Image width in the page is the screen width minus 40 px, converted by
					// FoUtil.px2dip; a 1080 px screen passes 1040.
					width = FoUtil.px2dip(context, foApp.getScreen_width()-40);
					
					// The style rule scales every image to that width, and the content sits inside
					// bold gray font tags on a light background.
					data1 = "<html>" +
							"<head><style type=\"text/css\">img{width: "+width+"px}</style></head>"+
							"<body STYLE='BACKGROUND-COLOR:"
	        				+ color
	        				+ ";'>"
	        				+ "<strong><font color=8c8c8c>"
			        		+ "<font size=" 
			        		+ fontSize  
			        		+ ">" 
			        		+ content 
			        		+ "</font></font></strong></body></html>";
					
					// A null base URL with an explicit type and encoding renders the built string
					// directly.
					wv_content.loadDataWithBaseURL(null, data1, "text/html", "utf-8", null);	
				} else {
					Toast.makeText(context, "获取信息失败，请检测网络", Toast.LENGTH_SHORT).show();
								}
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contract);		
		context = this;		
		foApp = (FOApp) getApplication();
		MainService.addActivity(this);
		initView();
		setListener();
		initData();
	}	
	private void initView(){
		btn_back = (TextView) findViewById(R.id.title_btn_back);		
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		wv_content = (WebView) findViewById(R.id.wv_content);
		WebSettings webSettings = wv_content.getSettings();    
		webSettings    
        .setJavaScriptEnabled(true); 
		webSettings.setDefaultTextEncodingName("utf-8");  
		wv_content.requestFocus();
		wv_content.setBackgroundColor(android.R.color.transparent);
		// Returning true after loadUrl keeps followed links inside this WebView.
		wv_content.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}	
	private void initData() {
		// The overlay stays visible until the handler receives RESULT_STATE.
		rel_loading.setVisibility(View.VISIBLE);
		new Thread(new ThreadGetAboutOurs("ABOUTUS")).start();
	}

	private void setListener(){
		btn_back.setOnClickListener(this);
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

	/** 后台线程 */
	class ThreadGetAboutOurs extends Thread {
		String code;
		public ThreadGetAboutOurs(String code) {
			this.code = code;
		}
		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
        		String oid = getResources().getString(R.string.organid);
				// Asks for a single PROTOCOL entry; the handler uses only the first item.
				params.put("type", "PROTOCOL");
				params.put("count", "1");
				params.put("organId", oid);
				InputStream is = NetTool.post(
						Urls.SERVER_IP + "wes/onlineUpgrade/showAppImageAdInfo.do", params,"UTF-8");
				aboutList = new AppAdXmlPullParser().doParse(is);
				mHandler.sendEmptyMessage(RESULT_STATE);
			} catch (IOException e1) {
				
				e1.printStackTrace();
				mHandler.sendEmptyMessage(RESULT_STATE);
			} catch (Exception e) {
				
				e.printStackTrace();
				mHandler.sendEmptyMessage(RESULT_STATE);
			}

		}
	}
}
