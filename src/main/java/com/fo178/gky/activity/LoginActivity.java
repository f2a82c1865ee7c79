/*
 * Handles user login: reading the form, calling the server, and applying the result to the app,
 * stored preferences, push registration and the screen that opened the login. A click on the login
 * button checks the fields, shows the progress dialog and runs ThreadLogin off the main thread.
 * ThreadLogin posts the credentials to the login endpoint, stores the parsed User and result code
 * in static fields, and signals mHandler with LOGINSTATE or LOGINFAIL. The handler then does all
 * UI and state work on the thread it is bound to. State is shared through static fields set in
 * onCreate, so onCreate must have run before ThreadLogin or registAutoLogin are used.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.StoreRoom;
import com.fo178.gky.bean.User;
import com.fo178.gky.db.UserData;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.service.PService;
import com.fo178.gky.service.Task;
import com.fo178.gky.util.SharedPrefUtil;
import com.tencent.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.fo178.gky.http.Urls;

/**
 * 登录界面
 */
public class LoginActivity extends FOBaseActivity implements IAserActivity {

	private static final int LOGINSTATE = 1;
	private static final int LOGINFAIL = 2;

	private TextView btn_back, tv_forget, tv_title;
	private Button btn_regist;
	private Button btn_login;
	private EditText edt_username;
	private EditText edt_password;
	/**
	 * These static fields are shared by the activity, the worker thread and the static handler,
	 * and each onCreate overwrites them with the newest instance's values.
	 */
	private static boolean isRemenberChecked = false;
	private static CheckBox passwdBox;
	private static Context context;
	private static User user;
	private static String login_result;
	private static String username;
	private static String password;
	private static SharedPreferences share;
	private static ProgressDialog progressDialog;
	private static List<StoreRoom> storeRoomList;
	private static FOApp foApp;

	static String regUsername;
	static String regPassword;

	/**
	 * Built during class initialisation with no explicit Looper, so it posts to the Looper of the
	 * thread that first loads this class; when the activity is started normally, that is the main
	 * thread.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case LOGINSTATE:
				progressDialog.dismiss();
				Log.d("info", "login>>" + login_result);
				// Integer.valueOf throws if the server's result code is not numeric; only "1" is
				// treated as success.
				int result = Integer.valueOf(login_result);
				if (result == 1) {
					UserData.setLoginData(context, username, password);
					Toast.makeText(context, "登陆成功", Toast.LENGTH_LONG).show();

					foApp.setUser(user);

					SharedPreferences.Editor edit = share.edit();

					// When the box is unchecked the saved credentials are overwritten with empty
					// strings, so initView later pre-fills empty fields.
					if (passwdBox.isChecked()) {
						edit.putBoolean("remenber", isRemenberChecked);
						edit.putString("username", username);
						edit.putString("password", password);
					} else {
						edit.putString("username", "");
						edit.putString("password", "");
						edit.putBoolean("remenber", false);
					}
					edit.putString("uid", user.getId());
					edit.commit();

					storeRoomList = new ArrayList<StoreRoom>();
					String storeRooms = user.getRoomstores();
					// A null roomstores value gives an empty array; "a,b" gives two StoreRoom
					// entries. The app's list is replaced only when at least one room exists.
					String[] strs = storeRooms == null ? new String[0] : storeRooms.split(",");
					for (int i = 0; i < strs.length; i++) {
						StoreRoom str = new StoreRoom(strs[i]);
						storeRoomList.add(str);
					}
					if (storeRoomList.size() > 0) {
						foApp.setStoreRoomList(storeRoomList);
					}

					Set<String> tagSet = new HashSet<String>();
					String spIdStr = user.getSpeechid();
					if (spIdStr != null && !"".equals(spIdStr)) {

						// indexOf > 0 splits only when a comma appears after the first character;
						// e.g. "3,5" adds analystsSpeech3 and analystsSpeech5, while "7" adds
						// analystsSpeech7.
						if (spIdStr.indexOf(",") > 0) {
							String[] spIds = spIdStr.split(",");
							for (int i = 0; i < spIds.length; i++) {
								tagSet.add("analystsSpeech" + spIds[i]);
							}
						} else {
							tagSet.add("analystsSpeech" + spIdStr);
						}
					}
					String vdIdStr = user.getVideoid();
					if (vdIdStr != null && !"".equals(vdIdStr)) {
						if (vdIdStr.indexOf(",") > 0) {
							String[] spIds = vdIdStr.split(",");
							for (int i = 0; i < spIds.length; i++) {
								tagSet.add("analystsVideo" + spIds[i]);
							}
						} else {
							tagSet.add("analystsVideo" + vdIdStr);
						}
					}
					
					
					// The "push" flag defaults to true when it has never been stored.
					boolean pushState = new SharedPrefUtil(context, "data").getBoolean(
							"push", true);
					
					int expert = Integer.valueOf(user.getIsexpert());
					int nowUserType = Integer.valueOf(user.getType());
					// Tags are registered only when push is enabled. Because tagSet is a Set, ids
					// added again below do not create duplicates.
					if (pushState) {
						Log.i("login", "nowUserType:>" + nowUserType);
						expert = Integer.valueOf(user.getIsexpert());
						nowUserType = Integer.valueOf(user.getType());
						// The user type becomes a tag such as "s2" for type 2.
						tagSet.add("s" + nowUserType);

						String expertid = user.getExpertid();
						if (!Util.isEmpty(expertid)) {
							if (expertid.indexOf(",") > 0) {
								String[] exps = expertid.split(",");
								for (String eid : exps) {
									tagSet.add("documentary" + eid);
									Log.i("jpushTagSet", "documentary" + eid);
								}
							} else {
								tagSet.add("documentary" + expertid);
							}
						}
						String speechid = user.getSpeechid();
						if (!Util.isEmpty(speechid)) {
							if (speechid.indexOf(",") > 0) {
								String[] speechids = speechid.split(",");
								for (String sid : speechids) {
									tagSet.add("analystsSpeech" + sid);
									Log.i("jpushTagSet", "analystsSpeech" + sid);
								}
							} else {
								tagSet.add("analystsSpeech" + speechid);
							}
						}
						String videoid = user.getVideoid();
						if (!Util.isEmpty(videoid)) {
							if (videoid.indexOf(",") > 0) {
								String[] videoids = videoid.split(",");
								for (String vid : videoids) {
									tagSet.add("analystsVideo" + vid);
									Log.i("jpushTagSet", "analystsVideo" + vid);
								}
							} else {
								tagSet.add("analystsVideo" + videoid);
							}
						}
						// The alias is the user id prefixed with "m", e.g. id 42 gives "m42".
						JPushInterface.setAliasAndTags(context.getApplicationContext(), "m"
								+ user.getId(), tagSet);
					}
					// 开关推送，默认开启
					boolean isPush = new SharedPrefUtil(context, "data").getBoolean(
							"push", true);
					// Writes back the same flag value, then resumes or stops push delivery so it
					// matches the stored setting.
					if (isPush) {
						new SharedPrefUtil(context, "data").putBoolean("push",
								true);
						JPushInterface.resumePush(context.getApplicationContext());
					} else {
						new SharedPrefUtil(context, "data").putBoolean("push",
								false);
						JPushInterface.stopPush(context.getApplicationContext());
					}

					String imgpath = user.getHeadurl();
					// The avatar is queued for download as task type 4 only when
					// MainService.allicon has no entry for this URL.
					if (MainService.allicon.get(imgpath) == null) {
						HashMap<String, Object> hm = new HashMap<String, Object>();
						hm.put("img", imgpath);
						MainService.newTask(new Task(4, hm, context));
					}
					PService ps = new PService();
					String showLevel = "0";
					ps.writeHeart(user.getId(), showLevel);
					((Activity) context).finish();
				} else {
					// On a non-1 code the server's message is shown, and the break below leaves
					// the outer switch, so the caller refresh is skipped.
					if (user != null) {
						Toast.makeText(context, user.getMsg(), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				// backState comes from the "state" extra: 1 refreshes quotations, 2 refreshes
				// price notices and reloads their list for this user, 4 refreshes the activity
				// group, and any other value refreshes nothing.
				switch (backState) {
				case 1:
					QuotationActivity.loginBackRefresh(user);
					break;
				case 2:
					PriceNoticeActivity.loginBackRefresh(user);
					PriceNoticeActivity.refrashList(user.getId());  //刷新列表
					break;
				case 4:
					FOActivityGroup.loginBackRefresh(user);
					break;
				}
				if (ServiceListActivity.activityIntance != null) {//刷新用户状态
					ServiceListActivity.activityIntance.refreshUserState();
				}
				break;
			case LOGINFAIL:
				// Reached when the worker thread throws or the server returns an empty result
				// code.
				progressDialog.dismiss();
				Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	static boolean isMore = false;
	static int backState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Later static code uses this context to show toasts and to cast back to an Activity for
		// finish().
		context = this;
		foApp = (FOApp) getApplication();
		MainService.addActivity(this);
		share = getSharedPreferences("user", Context.MODE_PRIVATE);
		// The dialog belongs to this activity and is shown by both onClick and registAutoLogin.
		progressDialog = new ProgressDialog(this);
		
		initView();
		setListener();
	}

	@Override
	protected void onDestroy() {
		// Only the login result, credentials and user are cleared; context, share and
		// progressDialog keep pointing at this instance.
		login_result = null;
		username = null;
		password = null;
		user = null;
		super.onDestroy();
	}

	private void initView() {
		tv_forget = (TextView) findViewById(R.id.tv_forget);
		btn_back = (TextView) findViewById(R.id.title_btn_back);
		btn_regist = (Button) findViewById(R.id.btn_regist);
		btn_login = (Button) findViewById(R.id.btn_login);
		edt_username = (EditText) findViewById(R.id.edt_username);
		edt_password = (EditText) findViewById(R.id.edt_password);
		passwdBox = (CheckBox) findViewById(R.id.cb_password);

		// Fields are pre-filled from the "user" preferences, which hold the last remembered
		// credentials or empty strings.
		username = share.getString("username", "");
		edt_username.setText(username);

		password = share.getString("password", "");
		edt_password.setText(password);

		isRemenberChecked = share.getBoolean("remenber", false);
		Log.i("rember", String.valueOf(isRemenberChecked));
		if (isRemenberChecked) {
			passwdBox.setChecked(isRemenberChecked);
		}
		// isRemenberChecked follows the checkbox, so the success path saves the current state
		// under "remenber".
		passwdBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isRemenberChecked = isChecked;
				Log.d("rember", "remenber>>" + String.valueOf(isRemenberChecked));
			}
		});

		isMore = getIntent().getBooleanExtra("more", false);
		// A missing "state" extra gives 0, which refreshes no caller after login.
		backState = getIntent().getIntExtra("state", 0);
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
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
		case R.id.btn_regist:
			Intent it = new Intent(context, RegisterEmailActivity.class);
			it.putExtra("type", 1);
			startActivity(it);
			break;
		case R.id.btn_login:
			username = edt_username.getText().toString();
			password = edt_password.getText().toString();
			// toString never returns null, so in practice this checks for empty input; the method
			// returns before any network work starts.
			if ((username == null) || ("".equals(username))) {
				edt_username.setError("请输入用户名");
				return;
			} else if ((password == null) || ("".equals(password))) {
				edt_password.setError("请输入密码");
				return;
			}

			progressDialog.setMessage("登录中...");
			progressDialog.show();
			// ThreadLogin is passed as a Runnable to a new Thread, so its run() executes on that
			// outer thread.
			new Thread(new ThreadLogin(username, password)).start();
			break;
		case R.id.tv_forget:
			Intent itReset = new Intent(context, RegisterActivity.class);
			itReset.putExtra("type", 2);
			startActivity(itReset);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back finishes the activity directly instead of using the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	static class ThreadLogin extends Thread {
		String userName;
		String password;

		public ThreadLogin(String userName, String password) {
			this.userName = userName;
			this.password = password;
		}

		@Override
		public void run() {
			try {
				// The uid is saved after an earlier successful login; if it is present, the
				// request sends online=1, otherwise online=0.
				String uid = share.getString("uid", "");
				Map<String, String> params = new HashMap<String, String>();
				params.put("userName", userName);
				params.put("password", password);

				String source = context.getResources().getString(R.string.source);
				params.put("source", source);
				String oid = context.getResources().getString(R.string.organid);
				params.put("organId", oid);
				if ((uid != null) && (!"".equals(uid))) {
					params.put("online", "1");
				} else {
					params.put("online", "0");
				}

				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/user/login.do", params, "UTF-8");
				// User is written on this worker thread and read later by the handler. If parsing
				// returns null, the next line throws and LOGINFAIL is sent.
				user = ParseJsonData.parseUserJson(is);
				Log.d("info", "expId>>>" + user.getExpertid());
				login_result = user.getResultCode();
				// Any non-empty code goes to LOGINSTATE; the handler decides whether it means
				// success.
				if ((login_result != null) && (!"".equals(login_result))) {
					mHandler.sendEmptyMessage(LOGINSTATE);
				} else {
					mHandler.sendEmptyMessage(LOGINFAIL);
				}
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(LOGINFAIL);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(LOGINFAIL);
			}
		}
	}

	/** 注册完自动登录方法 **/
	public static void registAutoLogin(String username, String password) {
		// Runs the same login path as the login button. It relies on a LoginActivity having
		// already run onCreate, because progressDialog, context and share are static fields set
		// there.
		regUsername = username;
		regPassword = password;
		LoginActivity.username = username;
		LoginActivity.password = password;
		progressDialog.setMessage("登录中...");
		progressDialog.show();
		new Thread(new ThreadLogin(username, password)).start();

	}
}
