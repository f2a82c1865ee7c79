/*
 * Builds the "more" settings screen, which switches between a logged-in layout (profile row,
 * avatar, name, logout button) and a logged-out layout (login and register rows) depending on
 * whether FOApp holds a user. The avatar comes from the MainService.allicon cache when present;
 * otherwise a Task carrying the image URL is queued on MainService. Logout and the update check
 * run on background threads that hand results back to mHandler, which updates the views on the UI
 * thread. The views, context and foApp are static so the static refreshUserState and refashHead
 * can reach the most recently created instance. Because of this, onCreate must have run before
 * either static method is called.
 */
package com.fo178.gky.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.Result;
import com.fo178.gky.bean.User;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.service.MainService;
import com.fo178.gky.service.Task;
import com.fo178.gky.util.SharedPrefUtil;
import com.fo178.gky.view.SlipButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import com.fo178.gky.http.Urls;

public class MoreActivity extends FOBaseActivity implements View.OnClickListener {

	
	/**
	 * What codes mHandler switches on: 10 is posted by ThreadGetUpData and 1 by ThreadCancelLogin.
	 */
	private static final int GET_UPDATA = 10;
	private static final int GET_CANCELCODE = 1;// 获取数据
	private static final String TAG = "ServiceActivity";
	
	private RelativeLayout rel_push_switch,rel_updata,rel_backmessage,rel_recommend_app,rel_about_our,rel_mycollect,rel_clear;
    /**
     * Static so the static refresh methods can change these views without an instance. They point
     * at the views of the last activity that ran onCreate.
     */
    private static RelativeLayout   rel_info,rel_login, rel_regist;
	private static TextView tv_name;// 用户名称
	private static ImageView iv_head;// 头像
	private SlipButton slipbtn_push;// 推送开关
	private SharedPrefUtil sharedPrefUtil;
	private static Button btn_loginout;
	private static Context context;
	private static FOApp foApp;
	/**
	 * Raw logout response. The background thread writes it before posting GET_CANCELCODE, and the
	 * handler reads it on the UI thread.
	 */
	private String cancelResult = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		// Assigned before initView and setListener because setListener builds SharedPrefUtil from
		// this context. The order matters because setListener also wires listeners onto views that
		// initView must have found first.
		context = this;
		foApp = (FOApp) getApplication();
		initView();
		setListener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears these three static references once the activity is gone so they no longer point
		// at the destroyed layout.
		rel_info = null;
		rel_login = null;
		rel_regist = null;
	}
	
	private void initView(){
		rel_info = (RelativeLayout) findViewById(R.id.rel_info);
		rel_login = (RelativeLayout) findViewById(R.id.rel_login);
		rel_regist = (RelativeLayout) findViewById(R.id.rel_regist);
		rel_push_switch = (RelativeLayout) findViewById(R.id.rel_push_switch);
		rel_updata = (RelativeLayout) findViewById(R.id.rel_updata);
		rel_backmessage = (RelativeLayout) findViewById(R.id.rel_backmessage);
		rel_recommend_app = (RelativeLayout) findViewById(R.id.rel_recommend_app);
		rel_about_our = (RelativeLayout) findViewById(R.id.rel_about_our);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		btn_loginout = (Button) findViewById(R.id.btn_loginout);
		slipbtn_push = (SlipButton) findViewById(R.id.splitbutton);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		User u = foApp.getUser_2();
		// Any non-null user counts as logged in. Each branch sets all four of these views, so the
		// screen never shows both layouts.
		if(null != u && !"".equals(u)){
			// 个人信息
			rel_info.setVisibility(View.VISIBLE);
			btn_loginout.setVisibility(View.VISIBLE);
			rel_login.setVisibility(View.GONE);
			rel_regist.setVisibility(View.GONE);
			// 用户头像
			if (u.getHeadurl() != null && !"".equals(u.getHeadurl())) {
				String imgpath = u.getHeadurl();
				// Cache hit shows the drawable at once. On a miss, a type 4 Task is queued with
				// the URL under "img" together with this context, and the image is not set here.
				if(MainService.allicon.get(imgpath) != null){
					BitmapDrawable	bitmapDrawable = MainService.allicon.get(imgpath);
					iv_head.setImageDrawable(bitmapDrawable);
				}else{
					HashMap<String, Object> hm = new HashMap<String , Object>();
					hm.put("img",imgpath);
					Task ts = new Task(4, hm,context);
					MainService.newTask(ts);
				}
				iv_head.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			// 昵称
			if (u.getUsername() != null && !"".equals(u.getUsername())) {
				tv_name.setText(u.getUsername());
			}
		}else{
			rel_info.setVisibility(View.GONE);
			btn_loginout.setVisibility(View.GONE);
			rel_login.setVisibility(View.VISIBLE);
			rel_regist.setVisibility(View.VISIBLE);
		}
		   
	}
	/**
	 * Same logic as onResume, but a cache miss queues a type 5 Task instead of type 4. Because it
	 * is static, it works on whatever views the last onCreate stored.
	 */
	public static void refreshUserState(){
		
		User u = foApp.getUser_2();
		if(null != u && !"".equals(u)){
			// 个人信息
			rel_info.setVisibility(View.VISIBLE);
			btn_loginout.setVisibility(View.VISIBLE);
			rel_login.setVisibility(View.GONE);
			rel_regist.setVisibility(View.GONE);
			// 用户头像
			if (u.getHeadurl() != null && !"".equals(u.getHeadurl())) {
				String imgpath = u.getHeadurl();
				if(MainService.allicon.get(imgpath) != null){
					BitmapDrawable	bitmapDrawable = MainService.allicon.get(imgpath);
					iv_head.setImageDrawable(bitmapDrawable);
				}else{
					HashMap<String, Object> hm = new HashMap<String , Object>();
					hm.put("img",imgpath);
					Task ts = new Task(5, hm,context);
					MainService.newTask(ts);
				}
				iv_head.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			// 昵称
			if (u.getUsername() != null && !"".equals(u.getUsername())) {
				tv_name.setText(u.getUsername());
			}
		}else{
			rel_info.setVisibility(View.GONE);
			btn_loginout.setVisibility(View.GONE);
			rel_login.setVisibility(View.VISIBLE);
			rel_regist.setVisibility(View.VISIBLE);
		}
		  
	}
	
	private  void setListener(){
		rel_info.setOnClickListener(this);
		rel_login.setOnClickListener(this);
		rel_regist.setOnClickListener(this);
		rel_push_switch.setOnClickListener(this);
		rel_updata.setOnClickListener(this);
		rel_backmessage.setOnClickListener(this);
		rel_recommend_app.setOnClickListener(this);
		rel_about_our.setOnClickListener(this);
		btn_loginout.setOnClickListener(this);
		sharedPrefUtil = new SharedPrefUtil(context, "data");
		// The push flag lives under key "push" in the "data" preferences. It defaults to true, so
		// the switch starts on when nothing has been saved.
		boolean isChecked = sharedPrefUtil.getBoolean("push", true);
		slipbtn_push.setCheck(isChecked);
		slipbtn_push.SetOnChangedListener(new SlipButton.OnChangedListener() {
           
			@Override
			public void OnChanged(boolean CheckState) {
				// Each toggle both shows a toast and commits the new value at once, so the choice
				// survives a restart.
				if(CheckState){
					Toast.makeText(context, "开启接收推送消息~", Toast.LENGTH_SHORT).show();
					sharedPrefUtil.putBoolean("push", true);
					sharedPrefUtil.commit();
				}else{
					Toast.makeText(context, "关闭接收推送消息~", Toast.LENGTH_SHORT).show();
					sharedPrefUtil.putBoolean("push", false);
					sharedPrefUtil.commit();
				}
			}
		});
	}
	
	/**
	 * Updates only the avatar, queueing a type 5 Task on a cache miss. The name and visibility are
	 * left as they are.
	 */
	public void refresh(Object... params) {
		User u = foApp.getUser_2();
		if(null != u && !"".equals(u)){
			// 用户头像
			if (u.getHeadurl() != null && !"".equals(u.getHeadurl())) {
				String imgpath = u.getHeadurl();
				if(MainService.allicon.get(imgpath) != null){
					BitmapDrawable	bitmapDrawable = MainService.allicon.get(imgpath);
					iv_head.setImageDrawable(bitmapDrawable);
				}else{
					HashMap<String, Object> hm = new HashMap<String , Object>();
					hm.put("img",imgpath);
					Task ts = new Task(5, hm,context);
					MainService.newTask(ts);
				}
				iv_head.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.rel_login:
		    	Intent it = new Intent(context,LoginActivity.class);
		    	// The "more" extra set to true tells LoginActivity that it was opened from this
		    	// screen.
		    	it.putExtra("more", true);
		    	startActivity(it);
				break;
            case R.id.rel_updata:
				//版本更新
            	new Thread(new ThreadGetUpData()).start();
				break;
            case R.id.btn_loginout:
            	cancellationDialog();
				break;
		    }
	}
	protected void cancellationDialog() {
		 
		   AlertDialog.Builder builder = new AlertDialog.Builder(this);
		   builder.setMessage("确认注销登陆吗？");
		   builder.setTitle("提示");
		   builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
		 
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	// Logout runs off the UI thread because it posts to the server. Its result comes
		    	// back through mHandler.
		    	new Thread(new ThreadCancelLogin()).start();
		    }
		   });
		   builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		     dialog.dismiss();
		    }
		   });
		   builder.create().show();
		}
	
	/**
	 * Created on the UI thread with that thread's looper, so handleMessage may touch views.
	 * Background threads only post message codes to it.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CANCELCODE:// 注销成功，再次刷新个人信息			
				try {
					String code = null, msg1 = null;
					// Parses the response into a Result. Only code "1" counts as success. A code
					// that isn't numeric, or any other parse error, lands in the catch below and
					// is only printed, so the UI stays unchanged.
					Object obj = ParseJsonData.parserObj(cancelResult);
					code = ((Result) obj).getResult();					
					int result = Integer.valueOf(code).intValue();
					if (result==1) 
					{
						// On success, clears the in-memory user and store room list, switches to
						// the logged-out layout, and writes an empty uid under "uid" in the "user"
						// preferences. ThreadCancelLogin treats that empty uid as having no user
						// to log out.
						foApp.setUser(null);
						foApp.setStoreRoomList(null);
						rel_info.setVisibility(View.GONE);
						rel_login.setVisibility(View.VISIBLE);
						rel_regist.setVisibility(View.VISIBLE);
						btn_loginout.setVisibility(View.GONE);
						SharedPrefUtil sharedprefutil = new SharedPrefUtil(context, "user");
						sharedprefutil.putString("uid", "");
						Log.d("cancelLogin","cancelLogin sucess");

					} else {
						// On failure, the server's message is shown to the user as a toast.
						msg1 = ((Result) obj).getMsg();
						Toast.makeText(context, msg1, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case GET_UPDATA:
				Toast.makeText(context, "暂无版本更新", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * 刷新头像
	 */
	public static void refashHead()
	{
		// Only foApp and its user are checked here. The name is set only on a cache hit; a miss queues a type 4
		// Task instead.
		if (foApp != null && foApp.getUser_2() != null) {
			User user = foApp.getUser_2();
			String imgpath = user.getHeadurl();
			if(MainService.allicon.get(imgpath) != null){
				BitmapDrawable bitmapDrawable = MainService.allicon.get(imgpath);
				iv_head.setImageDrawable(bitmapDrawable);
				tv_name.setText( user.getUsername());
			}else{
				HashMap<String, Object>hm = new HashMap<String, Object>();
				hm.put("img",imgpath);
				Task ts = new Task(4, hm,context);
				MainService.newTask(ts);
			}
			
		}
	}
	class ThreadCancelLogin extends 	Thread{
    	@Override
		    public void run() {
			try{			
			// An empty or missing uid skips the request entirely, so no message is posted and the
			// dialog just closes.
			String uid =new SharedPrefUtil(context, "user").getString("uid","");
			if (uid != null && !"".equals(uid)) {
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", uid);
				// The source and organId values come from string resources and are posted along
				// with the userId as UTF-8 form parameters.
				String source = getResources().getString(R.string.source);
				params.put("source", source);
				String oid = getResources().getString(R.string.organid);
				params.put("organId", oid);
				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/user/cancellationUser.do",params, "UTF-8");
				cancelResult = ParseJsonData.getResult(is);
				Log.d("info", "cancelLogin>>" + cancelResult);
				// Only a non-empty response triggers GET_CANCELCODE. A null or empty body, or an
				// exception, ends the thread silently.
				if (cancelResult != null && !"".equals(cancelResult)) {
					mHandler.sendEmptyMessage(GET_CANCELCODE);
				}
			}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
	}
	
	class ThreadGetUpData extends Thread{
		@Override
		public void run(){
		 try {
			// The one-second pause happens before the reply. An interrupt is printed, and the
			// message is still sent.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		 mHandler.sendEmptyMessage(GET_UPDATA);
		
	}
}
}
