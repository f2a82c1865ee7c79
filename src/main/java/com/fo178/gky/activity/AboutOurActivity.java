/*
 * Shows the About Us menu screen. It inflates the layout, registers itself with MainService, looks
 * up the title bar and menu rows, and routes every click through onClick. Tapping the about-us row
 * opens AboutOursDetialActivity. The title back button or the hardware back key finishes the
 * screen.
 */
package com.fo178.gky.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;

/**
 * 关于我们
 */
public class AboutOurActivity extends FOBaseActivity implements IAserActivity {
	public static final String SDK_SINAWEIBO_UID = "", SDK_TENCENTWEIBO_UID = "";
	private static final int GET_CFTC = 1;
	private static final int GET_ETF = 2;

	private TextView tv_title;
	private Button btn_right;
	private Context context;
	private TextView btn_back;
	private RelativeLayout rel_about_our;
	private RelativeLayout follow_sweibo, follow_tweibo;
	private FOApp aserApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutours);
		context = this;
		// 初始化app
		aserApp = (FOApp) getApplication();    
		// Adds this activity to MainService's activity list. The class implements IAserActivity,
		// whose refresh method is left empty here.
		MainService.addActivity(this);
		// initView must run before setListener, because setListener attaches this activity as
		// click listener to the views that initView looks up.
		initView();
		setListener();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("");
		// 标题栏右侧按钮
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		// 返回按钮
		btn_back = (TextView) findViewById(R.id.title_btn_back);
		// 关于我们详情
		rel_about_our = (RelativeLayout) findViewById(R.id.rel_about_our);
		// 新浪微博
		follow_sweibo = (RelativeLayout) findViewById(R.id.follow_sweibo);
		// 腾讯微博
		follow_tweibo = (RelativeLayout) findViewById(R.id.follow_tweibo);

	}

	// 初始化监听事件
	private void setListener() {
		btn_back.setOnClickListener(this);
		rel_about_our.setOnClickListener(this);
		follow_sweibo.setOnClickListener(this);
		follow_tweibo.setOnClickListener(this);
	}

	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
		// The base-class click handling runs first for every click; the switch then handles ids
		// specific to this screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			this.finish();
			break;
		case R.id.rel_about_our:
			// 创建意图
			Intent it = new Intent(context, AboutOursDetialActivity.class);
			startActivity(it);

			break;
		case R.id.follow_sweibo:
			break;
		case R.id.follow_tweibo:
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true after finishing, so the default back handling
		// does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
