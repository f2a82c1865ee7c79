/*
 * Shows one member's trade history as a list and gain/loss chart, and lets the logged-in user
 * apply to follow or stop following that member. onCreate builds the views, then initData picks
 * the button's mode from the user's comma-separated expert ids and starts a history request on a
 * worker thread. The worker threads store parsed results in activity fields (mohistoryList,
 * appfollow) and then message mHandler. mHandler runs on the main thread, hides the loading layer
 * and updates the list, chart, button text and push tags. The state field carries the pending
 * follow action from initData through onClick to the handler.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.MemberHistoryListAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.ApplyFollow;
import com.fo178.gky.bean.Memberinfo;
import com.fo178.gky.bean.Mohistory;
import com.fo178.gky.bean.User;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.MoHistoryXmlPullParser;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.util.ImageLoader;
import com.fo178.gky.util.SharedPrefUtil;
import com.fo178.gky.view.ChartFollowMenberSurfaceView;
import com.fo178.gky.view.MemberInfoDialog;
import com.tencent.utils.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.fo178.gky.http.Urls;

/**
 * @ClassName: FollowMenberDetialActivity
 * @Description: 个人会员-》会员历史交易类
 */
public class FollowMenberDetialActivity extends FOBaseActivity implements IAserActivity {

	@SuppressWarnings("unused")
	private FOApp foApp;
	
	private Context context;

	// 走势图
	private ChartFollowMenberSurfaceView cffsv;

	/**
	 * 弹出个人会员
	 */
	private MemberInfoDialog memberInfoDialog;
	
	//接口回传解析数据
	ApplyFollow appfollow;
	/**
	 * Member whose history is shown, read from the "obj" intent extra; its id is matched against
	 * the user's expert ids and sent as expertID when following.
	 */
	Memberinfo mb;
	private ImageLoader mImageLoader;

	// 加载层
	private RelativeLayout rel_loading;

	private LinearLayout ll_gainlosslayout;

	// 返回组件id
	private Button btn_back; // 返回
	private Button btn_right;
	private TextView tv_tag;
	// 添加跟单
	private TextView bottom_tv_txt;

	private ListView lv_detialhistory;
	
	//专家ID列表
	String expertids;
	//跟单状态1：申请跟单；0：取消跟单
	int state ;

	/**
	 * Created as a field on the main thread, so every branch here touches views safely; workers
	 * only post message codes and leave their data in fields.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_ERROR:
				rel_loading.setVisibility(View.GONE);
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case GET_MOHISTORY:
				rel_loading.setVisibility(View.GONE);
				// Drops every record whose gain/loss parses to zero before display, e.g. values
				// "12.5", "0", "-3" leave two rows.
				if (mohistoryList != null && mohistoryList.size() > 0) {
					mohistoryListTemp = new ArrayList<Mohistory>();
					for (Mohistory mo : mohistoryList) {
						if (Float.valueOf(mo.getGainLoss()) == 0) {
							mohistoryListTemp.add(mo);
						}
					}
					mohistoryList.removeAll(mohistoryListTemp);
					lv_detialhistory.setAdapter(new MemberHistoryListAdapter(context, mohistoryList));
					ChartFollowMenberSurfaceView.selectFollow(mohistoryList);
				}else {
					// The chart is still handed the list when it is null or empty.
					ChartFollowMenberSurfaceView.selectFollow(mohistoryList);
				}
				break;
			case GET_ADDFOLLOW:
				rel_loading.setVisibility(View.GONE);
				// A server isError of 1 means success; anything else only shows the failure toast.
				int code=Integer.valueOf(appfollow.getIsError());
				User user=foApp.getUser_2();
				if (code==1) {//返回是为1操作成功
					// The server result becomes the user's new expert id list, which the push tags
					// below are built from.
					user.setExpertid(appfollow.getResult());
					foApp.setUser(user);
					// Flips state so the next click sends the opposite action: after a successful
					// apply (1) it becomes 0, meaning cancel.
					if (state==1) {
						//申请跟单
						state=0;
						Toast.makeText(context, "跟单成功", Toast.LENGTH_SHORT).show();
						bottom_tv_txt.setText("取消跟单");
					}else {
						//取消跟单
						state=1;
						Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
						bottom_tv_txt.setText("申请跟单");
					}
					SharedPrefUtil sp = new SharedPrefUtil(context,"data");
					// Push tags are refreshed only when the stored "push" setting is on; it
					// defaults to true if never saved.
					boolean isPush = sp.getBoolean("push",true);//获得推送的状态
					int nowUserType=Integer.valueOf(user.getIsexpert());
					nowUserType=Integer.valueOf(user.getType());
					if (isPush) {
						Log.i("login", "nowUserType:>" + nowUserType);
						Set<String> tagSet = new HashSet<String>();
						nowUserType=Integer.valueOf(user.getIsexpert());
						nowUserType=Integer.valueOf(user.getType());
						// The user-type tag, e.g. type 2 gives "s2".
						tagSet.add("s"+nowUserType);
							String expertid = user.getExpertid();
							if(!Util.isEmpty(expertid)) {
								// A list with a comma after its first character is split into one
								// tag per id, e.g. "7,9" gives "documentary7" and "documentary9".
								// Any other value, including one that starts with a comma, becomes
								// a single tag.
								if(expertid.indexOf(",")>0) {
									String[] exps = expertid.split(",");
									for (String eid:exps ) {
										tagSet.add("documentary"+eid);
										Log.i("jpushTagSet", "documentary"+eid);
									}
								}else {
									tagSet.add("documentary"+expertid);
								}
							}
							String speechid = user.getSpeechid();
							if(!Util.isEmpty(speechid)) {
								if(speechid.indexOf(",")>0) {
									String[] speechids = speechid.split(",");
									for (String sid:speechids ) {
										tagSet.add("analystsSpeech"+sid);
										Log.i("jpushTagSet", "analystsSpeech"+sid);
									}
								}else {
									tagSet.add("analystsSpeech"+speechid);
								}
							}
							String videoid = user.getVideoid();
							if(!Util.isEmpty(videoid)) {
								if(videoid.indexOf(",")>0) {
									String[] videoids = videoid.split(",");
									for (String vid:videoids ) {
										tagSet.add("analystsVideo"+vid);
										Log.i("jpushTagSet", "analystsVideo"+vid);
									}
								}else {
									tagSet.add("analystsVideo"+videoid);
								}
							}
						// Replaces the device's alias and full tag set in one call; the alias is
						// "m" plus the user id.
						JPushInterface.setAliasAndTags(getApplicationContext(), "m"+user.getId(), tagSet);
					}
				
				}else {//返回不是为1操作失败
					Toast.makeText(context, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Message codes shared by the worker threads and mHandler.
	 */
	private final static int GET_MOHISTORY = 1;
	private final static int GET_ADDFOLLOW = 2;
	private final static int GET_ERROR = -1;
	//原始数据
	List<Mohistory> mohistoryList;
	//盈亏为0的
	List<Mohistory> mohistoryListTemp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// context and foApp must be set before initView, which uses both to build the chart. Views
		// must exist before setListener and initData touch them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_followmenberdetial);
		context = this;
		foApp = (FOApp) this.getApplication();
		MainService.addActivity(this);

		initView();
		setListener();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Clears the history list; a late worker may still assign it again.
		mohistoryList = null;
		super.onDestroy();
	}

	/**
	 * 加载views;
	 */
	private void initView() {

		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		btn_back = (Button) this.findViewById(R.id.bottom_btn_left);
		btn_right = (Button) this.findViewById(R.id.bottom_btn_right);
		tv_tag = (TextView) this.findViewById(R.id.tv_tag);
		bottom_tv_txt=(TextView) this.findViewById(R.id.bottom_tv_txt);
		
		lv_detialhistory = (ListView) this.findViewById(R.id.lv_detialhistory);

		/****************************** 走势图 ->begin ***********************************/
		ll_gainlosslayout = (LinearLayout) findViewById(R.id.ll_gainlosslayout);
		ViewTreeObserver vto = ll_gainlosslayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			public void onGlobalLayout() {
				// The listener removes itself, so the container's size is saved in foApp only
				// once, after the first layout pass.
				ll_gainlosslayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int hight = ll_gainlosslayout.getHeight();
				int width = ll_gainlosslayout.getWidth();
				foApp.setEtfchart_width(width);
				foApp.setEtfchart_high(hight);
				Log.d("info", "etfsv_H>>" + hight + "  etfsv_W>>" + width);
			}
		});

		cffsv = new ChartFollowMenberSurfaceView(context, foApp);
		cffsv.setBackgroundColor(Color.TRANSPARENT);
		int screen_h = foApp.getScreen_high();
		int screen_w = foApp.getScreen_width();
		// The chart is full screen width and a third of screen height, e.g. 1080x1920 gives
		// 1080x640.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screen_w, screen_h / 3);
		ll_gainlosslayout.addView(cffsv, lp);

	}

	/**
	 * 获取数据;
	 */
	private void initData() {

		// Needs the "name", "memberid" and "obj" extras; memberid keys the history request.
		String name = this.getIntent().getExtras().getString("name");
		String id = this.getIntent().getExtras().getString("memberid");
		tv_tag.setText(name);

		rel_loading.setVisibility(View.VISIBLE);
		
		mb=(Memberinfo) this.getIntent().getExtras().getSerializable("obj");
		
		User u=foApp.getUser_2();
		expertids=u.getExpertid();
		
		// The user's expert ids are comma-separated; the member counts as followed if any id
		// equals the member's id.
		String[] exps = expertids.split(",");
		boolean state = false;
		for (int i=0;i<exps.length;i++) {
			if (exps[i]==mb.getId()||exps[i].equals(mb.getId())) {
				state = true;
				bottom_tv_txt.setText("取消跟单");
			}
		}
		// Followed members show the cancel text and state 0; others show the apply text and state
		// 1.
		if (state) {
			bottom_tv_txt.setText("取消跟单");
			this.state=0;
		}else {
			bottom_tv_txt.setText("申请跟单");
			this.state =1;
		}
		//获取会员历史
		new Thread(new ThreadGetHistory(id,"","100")).start();
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		bottom_tv_txt.setOnClickListener(this);
	}
	
	/**
	 * 获取会员历史
	 */
	class ThreadGetHistory extends Thread {
		String userId;
		String time;
		String count;

		/**
		 * time and count are sent as request parameters; initData passes an empty time and "100".
		 */
		public ThreadGetHistory(String userId, String time, String count) {
			this.userId = userId;
			this.time = time;
			this.count = count;
		}

		@Override
		public void run() {
			try {
				Log.i("info", "chicang~~~");
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("time", time);
				map.put("count", count);

				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/simulationExchange/getHistoryDeal.do", map, "UTF-8");
				// The parsed list is stored before the message is sent, so the handler reads it
				// once it arrives.
				mohistoryList = new MoHistoryXmlPullParser().doParse(is);
				mHandler.sendEmptyMessage(GET_MOHISTORY);
			} catch (Exception e) {
				e.printStackTrace();
				// Any network or parse failure reaches the user as a toast through GET_ERROR.
				mHandler.obtainMessage(GET_ERROR, "获取数据失败,请稍后再试").sendToTarget();
			}
		}

	}
	class ThreadAddFollow extends Thread{
		String userID;
		String expertID;
		String state;
		/**
		 * state is the follow action as a string, "1" to apply and "0" to cancel.
		 */
		public ThreadAddFollow(String userID,String expertID,String state) {
			this.userID=userID;
			this.expertID=expertID;
			this.state=state;
		}
		
		public void run() {
			try {
				Map<String,String> params=new HashMap<String, String>();
				params.put("userID", userID);
				params.put("expertID", expertID);
				params.put("state", state);
				//URL 的接口
				InputStream is=NetTool.postFromHttpClient(Urls.SERVER_IP + "wes/documentary/saveDocumentaryApply.do", params, "UTF-8");
				// Like the history thread, the result is left in a field for GET_ADDFOLLOW to
				// read.
				appfollow=ParseJsonData.parseApplyFollowJson(is);
				if (appfollow!=null&&!"".equals(appfollow)) {
					mHandler.sendEmptyMessage(GET_ADDFOLLOW);
				} else {
					mHandler.obtainMessage(GET_ERROR, "操作失败，请稍后重试").sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.obtainMessage(GET_ERROR, "操作失败，请稍后重试").sendToTarget();
			}
			
		}
		
	}

	public void refresh(Object... params) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.bottom_btn_left:
			this.finish();
			break;
		case R.id.bottom_tv_txt:
			//申请跟单
			User u=foApp.getUser_2();
			rel_loading.setVisibility(View.VISIBLE);
			// Sends the current state; the loading layer stays up until the handler gets a success
			// or error message.
			new Thread(new ThreadAddFollow(u.getId(),mb.getId(),state+"")).start();
			break;
		case R.id.bottom_btn_right:
			// Opens a dialog with the same member object passed in through the intent.
			memberInfoDialog = new MemberInfoDialog(context, R.style.SelectDialog,mb);
			memberInfoDialog.show();
			break;
		default:
			break;
		}
	}

	

	@Override
	public boolean onKeyDown(int key,KeyEvent event){
		boolean result;
		 // Back only closes this screen; other keys go to the default handling.
		 if(key==KeyEvent.KEYCODE_BACK){
			 this.finish();
			 result = true;
		 }else{
			 result = super.onKeyDown(key, event);
		 }
		 
		return result;
	}
}
