/*
 * Shows the logged-in user's profile and names the analysts the user follows in three categories.
 * onResume fills name, type and avatar from the app's user, then starts a thread that posts to the
 * server for an analyst ranking and parses it into analysts. The thread always ends by messaging
 * handler, which turns each comma-separated id string on the user into names by way of names. The
 * "more" button opens MoreActivity and "back" finishes the screen.
 */
package com.fo178.gky.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.Memberinfo;
import com.fo178.gky.bean.User;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.http.Urls;
import com.fo178.gky.parser.AnyRankXmlPullParser;
import com.fo178.gky.util.ImageLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人资料: 登录用户的姓名、类型、头像, 以及所订阅的跟单、语音、视频分析师; "更多"打开设置。
 */
public class EditUserInfoActivity extends FOBaseActivity {
	/**
	 * Written by the worker thread and read by handler on the main thread; it stays null until a
	 * fetch succeeds, and names then returns "无".
	 */
	private List<Memberinfo> analysts;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch the views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			User u = getFOApp().getUser_2();
			((TextView) findViewById(R.id.tv_001)).setText("跟单: " + names(u.getExpertid()));
			((TextView) findViewById(R.id.tv_002)).setText("语音: " + names(u.getSpeechid()));
			((TextView) findViewById(R.id.tv_003)).setText("视频: " + names(u.getVideoid()));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edituser);
		findViewById(R.id.title_btn_back).setOnClickListener(this);
		findViewById(R.id.title_btn_more).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		User u = getFOApp().getUser_2();
		// Without a logged-in user there is nothing to show, so the screen closes.
		if (u == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.et_name)).setText(u.getTruename());
		((TextView) findViewById(R.id.tv_usertype)).setText("6".equals(u.getType()) ? "分析师" : "普通用户");
		ImageLoader.getInstance(this).addTask(Urls.SERVER_IP + "wes/include/member/image/" + u.getHeadurl(),
				(ImageView) findViewById(R.id.iv_head1));
		// A new request is made on every onResume, so returning from the settings screen refreshes
		// the analyst list.
		new Thread() {
			public void run() {
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("organId", getResources().getString(R.string.organid));
					// At most 100 ranked analysts are requested, and only analysts in this list
					// can be shown by name.
					params.put("count", "100");
					params.put("order", "");
					params.put("onset", "0");
					analysts = new AnyRankXmlPullParser().doParse(
							NetTool.post(Urls.SERVER_IP + "wes/documentary/getIncomeTop.do", params, "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent even when the request failed, so the three labels are always filled in.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/** 逗号分隔的分析师 id 换成姓名 */
	private String names(String ids) {
		StringBuilder sb = new StringBuilder();
		if (ids != null && analysts != null) {
			// The match is exact string equality. With ids "12,34" the list is ["12","34"], so an
			// id written " 34" with a space would not match.
			List<String> list = Arrays.asList(ids.split(","));
			for (Memberinfo m : analysts) {
				// Names follow the order of the ranking, not the order of the ids. Ids missing
				// from the ranking are skipped.
				if (list.contains(m.getId())) {
					sb.append(sb.length() > 0 ? "、" : "").append(m.getTruename());
				}
			}
		}
		// Gives "无" when ids is null, when the ranking has not loaded, or when nothing matched.
		return sb.length() == 0 ? "无" : sb.toString();
	}

	@Override
	public void onClick(View v) {
		// Calls the base handler before acting on this screen's own buttons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_more:
			startActivity(new Intent(this, MoreActivity.class));
			break;
		}
	}
}
