/*
 * Shows the online store page in a WebView under a fixed title, with the right title button
 * hidden. initView sets up the WebView and starts the load, and initData then shows the loading
 * overlay within the same onCreate call. The WebView client hides the overlay when a page finishes
 * or fails and keeps every clicked link inside this WebView. Both the back button and the back key
 * finish the activity.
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

/**
 * 
 * 在线商城网页界面
 * 
 */
public class OpenAccountActivity extends FOBaseActivity implements IAserActivity{

	private static final int RESULT_STATE = 1;
	private static final int GET_ETF = 2;
	private Context context;
	private FOApp aserApp;
	private TextView btn_back , tv_title;
	private Button btn_right;
	private EditText et_advice;
	private int width;
	private WebView wv_content;
	private final String mimeType = "text/html";
	private final String encoding = "utf-8";
	private RelativeLayout rel_loading;
	private int index = 3;
	private String fontSize = "4.5";
	
	List<AppAd> aboutList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_account);
		context = this;
		aserApp = (FOApp) getApplication();
		MainService.addActivity(this);
		initView();
		setListener();
		initData();
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("在线商城");
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_back = (TextView) findViewById(R.id.title_btn_back);
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);

		wv_content = (WebView) findViewById(R.id.wv_content);

		WebSettings webSettings = wv_content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");

		wv_content.requestFocus();
		wv_content.setBackgroundColor(android.R.color.transparent);
		wv_content.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads in this same WebView and true is returned, so navigation never
				// hands off to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				rel_loading.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The overlay is hidden on errors too, so a failed load never leaves the spinner
				// covering the page.
				rel_loading.setVisibility(View.GONE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		wv_content.loadUrl("http://www.shop.example/index_ds.php");
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		// Runs after initView has started the load; page callbacks arrive later on the main
		// thread, so they can still hide the overlay that is shown here.
		rel_loading.setVisibility(View.VISIBLE);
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
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOver = false;
		// The back key closes the screen instead of stepping back through the WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			isOver = true;
		} else {
			isOver = super.onKeyDown(keyCode, event);
		}
		return isOver;
	}
	private String result ;
	private String type = "";
	
}
