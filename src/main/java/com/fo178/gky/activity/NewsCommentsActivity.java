/*
 * Shows reader comments for a news item in a ListView, using NewsCommentsAdapter. The comment list
 * is read from FOApp, where another screen must already have stored it, so no data is loaded here.
 * The activity registers itself with MainService on creation. The title back button and the
 * hardware back key both just finish it.
 */
package com.fo178.gky.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.NewsCommentsAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.Commentcontent;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;

import java.util.List;

public class NewsCommentsActivity extends FOBaseActivity implements IAserActivity  {
	
	private TextView btn_back;
	private Button btn_right;
	private TextView tv_title;
	private ListView lv_comments;

	private static final int REFRESH_DATA_FINISH = 1;// 刷新数据成功
	private static final int LOAD_DATA_FINISH = 2;// 加载更多数据成功
	private static final int NOMORE = 3;// 没有更多的数据

	private NewsCommentsAdapter mAdapter;
	private Context context;
	private FOApp foApp;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newscomments);
		context = this;
		foApp = (FOApp)getApplication();
		MainService.addActivity(this);
		initView();
		// Listeners are set and data is loaded only after initView, because both use the views it
		// looks up.
		setListener();
		setData();
		
	}
	
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("读者评论");
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_back = (TextView) findViewById(R.id.title_btn_back);
		lv_comments = (ListView)findViewById(R.id.mListView);
	}

	private void setListener(){
		btn_back.setOnClickListener(this);
	}

	private void setData(){
		commentList = foApp.getCommentList();
		// A null or empty list clears the adapter and shows a "no comments" toast instead of an
		// empty list.
		if(commentList!=null&&commentList.size()>0){			
			mAdapter = new NewsCommentsAdapter(context, commentList);
			lv_comments.setAdapter(mAdapter);				
		}else{
			lv_comments.setAdapter(null);
			Toast.makeText(context, "该条新闻暂无人评论", Toast.LENGTH_SHORT).show();
		}
	}
	
	List<Commentcontent> commentList;
	@Override
	public void refresh(Object... params) {
	
	}
	
	@Override
	public void onClick(View v) {
		// The click goes to FOBaseActivity first, and then only the title back button is handled
		// here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back://返回
			finish();			
			break;

		default:
			break;
		}
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true after finish, so the default back handling
		// doesn't run. All other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
	}
	}
}
