/*
 * Shows an online customer-service page inside a WebView, under a title bar whose only active
 * control is a back button. onCreate registers the screen with MainService, then builds the views
 * and starts the page load, then wires the back click, and finally shows the loading overlay. The
 * WebViewClient hides that overlay once the page finishes or fails. Back, by button or key, just
 * finishes the screen.
 */
package com.fo178.gky.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.AppAd;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;

import java.util.List;

public class CustomServiceActivity extends FOBaseActivity implements IAserActivity{
	private Context context;
	
	private TextView tv_title;
	private Button btn_right;// 头部右侧按钮
	private TextView btn_back;// 头部按钮 ：返回
	
	private WebView wv_content;
	private EditText et_advice;
	List<AppAd> aboutList;
	
	private FOApp aserApp;
	
	private final static int RESULT_STATE = 1;
	
	private final String mimeType = "text/html";
	private final String encoding = "utf-8";
	
	private final static int GET_ETF = 2;
	
	private int width;
	private int  index = 3;
	private String fontSize = "4.5";
	private String result = null;
	private String type = "";
	private RelativeLayout rel_loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_account);
		
		context = this;
		aserApp=(FOApp) getApplication();
		MainService.addActivity(this);

		initView();
		setListener();
		initData();
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("在线客服");
		
		btn_right = (Button)findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		
		btn_back = (TextView)findViewById(R.id.title_btn_back);
		
		rel_loading = (RelativeLayout)findViewById(R.id.rel_loading);
		
		wv_content = (WebView)findViewById(R.id.wv_content);
		WebSettings webSettings = wv_content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// Focus is requested so the page can take keyboard input from the start.
		wv_content.requestFocus();
		wv_content.setBackgroundColor(android.R.color.transparent); 
		// Every link is loaded back into this same WebView and true is returned, so navigation
		// stays on this screen instead of opening another app.
		wv_content.setWebViewClient(new WebViewClient() {  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                view.loadUrl(url);  
                return true;  
            }  
            
            @Override
            public void onPageFinished(WebView view, String url) {
            	// The overlay is hidden on both finish and error, so a failed load does not leave
            	// the spinner covering the page.
            	rel_loading.setVisibility(View.GONE);
            	super.onPageFinished(view, url);
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            	rel_loading.setVisibility(View.GONE);
            	super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
		wv_content.loadUrl("http://www15.53kf.com/webCompany.php?arg=YOUR_53KF_COMPANY_ID&style=1&kf=kf001");
	}
	
	private void setListener() {
		// The activity itself is the listener and onClick below dispatches by view id, so btn_back
		// must already have been found by initView.
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		// This runs after initView has called loadUrl. The load completes later through callbacks
		// on the main thread, so the overlay is visible before onPageFinished can hide it.
		rel_loading.setVisibility(View.VISIBLE);
    }
	
	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; only the back button in the title bar is acted
		// on here.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.title_btn_back:
			this.finish();
			break;
		}
	}
	
	/**
	 * 重写返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDown = false;
		// Back finishes the activity directly and consumes the key, so it does not step back
		// through the WebView's page history. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			isDown = true;
		} else {
			isDown = super.onKeyDown(keyCode, event);
		}
		return isDown;
	}

}
