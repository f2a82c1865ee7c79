/*
 * Shows a full-screen splash advertisement before the main FOActivityGroup. The image URL, link,
 * content and push code arrive as intent extras. If the image is already in MainService's shared
 * allicon cache, it becomes the background and a hand-off message is scheduled three seconds
 * later. Otherwise a download task is queued, and refresh re-checks the cache. Tapping the ad
 * opens the link in a browser or the content in AdWebActivity, and the back key ends the process.
 */
package com.fo178.gky.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.service.Task;
import com.tencent.utils.Util;

import java.util.HashMap;

/**
 * 广告界面
 */
public class AdActActivity extends FOBaseActivity implements IAserActivity {
	private static final int GETIMGOK = 1;
	private RelativeLayout fscreen;
	private Context context;
	private FOApp foApp;
	private String link = "";
	private String imgPath = "";
	private String content;
	/**
	 * Defaults to -1 when the intent carries no pushcode, and is forwarded unchanged to
	 * FOActivityGroup.
	 */
	private int pushcode = -1;
	private String teachid = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ad);
		MainService.addActivity(this);
		context = this;
		foApp = (FOApp) getApplication();
		fscreen = (RelativeLayout) findViewById(R.id.fscreen);
		imgPath = this.getIntent().getStringExtra("imgurl");
		link = this.getIntent().getStringExtra("link") ;
		content = this.getIntent().getStringExtra("content") ;
		pushcode = this.getIntent().getIntExtra("pushcode", -1) ;
		// With a null or empty imgurl, neither the cache lookup nor the download runs.
		if (imgPath != null && !"".equals(imgPath)) {
			if (MainService.allicon.get(imgPath) != null) {
				BitmapDrawable bitmapDrawable = MainService.allicon.get(imgPath);
				fscreen.setBackgroundDrawable(bitmapDrawable);
				// 3000L milliseconds: the ad stays on screen for three seconds before GETIMGOK
				// opens the main screen.
				mHandler.sendEmptyMessageDelayed(GETIMGOK, 3000L);
			} else {
				// 请求下载广告图片
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("img", imgPath);
				// Queues a MainService task carrying the image path under the key img, with this
				// activity as its context.
				Task ts = new Task(9, hm, context);
				MainService.newTask(ts);
			}
		}
		setListener();
	}

	/**
	 * 初始化监听事件
	 * */
	private void setListener() {
		fscreen.setOnClickListener(this);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETIMGOK:
				// teachid is read only at hand-off and forwarded only when it is non-null and
				// non-empty.
				teachid = getIntent().getStringExtra("teachid");
				
				Intent it = new Intent(context, FOActivityGroup.class);
				it.putExtra("pushcode", pushcode) ;
				if(teachid!=null&&!"".equals(teachid)){
					it.putExtra("teachid", teachid) ;
				}
				startActivity(it);
				// Finishing takes the ad out of the back stack, so pressing back on the main
				// screen does not return here.
				finish();

				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.fscreen:
			// A link takes priority over content: when link is set, content is ignored.
			if(!Util.isEmpty(link)){
				if (link.startsWith("http")) {
					Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(link));
					context.startActivity(viewIntent);
				} else {
					link = "http://"+link;
					Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(link));
					context.startActivity(viewIntent);
				}
				return;
			}
			if(!Util.isEmpty(content)){
			    Intent intent = new Intent(context,AdWebActivity.class);
			    intent.putExtra("content", content);
			    this.startActivity(intent);
			}
			return;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		imgPath = this.getIntent().getStringExtra("imgurl");
		if (imgPath != null && !"".equals(imgPath)) {
			if (MainService.allicon.get(imgPath) != null) {
				BitmapDrawable bitmapDrawable = MainService.allicon.get(imgPath);
				fscreen.setBackgroundDrawable(bitmapDrawable);
				// 请求加载功能
				mHandler.sendEmptyMessageDelayed(GETIMGOK, 3000L);
			} else {
				// When the cache still lacks the image, a toast reports an unstable network and no
				// hand-off is scheduled.
				Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
				return;
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back terminates the whole process rather than only finishing this activity.
			System.exit(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
