/*
 * Runs one screen for both account registration and password reset, with the mode set by the
 * launching Intent's "type" extra. The phone number is checked before a verification code is
 * requested, and a countdown hides the request button for ten seconds. Each network call runs on
 * its own worker thread, which stores the raw reply in a shared field and posts a message code.
 * The main-thread handler then reads that field, parses it into a Result and shows a toast. A
 * successful registration triggers auto-login, and any successful submit closes the screen.
 */
package com.fo178.gky.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.CopperState;
import com.fo178.gky.bean.Result;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.util.FoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import com.fo178.gky.http.Urls;

public class RegisterActivity extends FOBaseActivity implements IAserActivity {

	/**
	 * Message codes that the worker threads post to mHandler. ThreadGetCode sends the literal 1,
	 * which matches GET_CODE, while ThreadRegist and ThreadReset send 2 and 3.
	 */
	private final static int GET_CODE = 1;
	private final static int GET_REGIST = 2;
	private final static int GET_RESET = 3;
	private TextView btn_back;
	private Button btn_right;
	private TextView tv_title;
	
	private EditText edt_phone;
	private EditText edt_password;
	private EditText edt_code;
	private Button btn_regist;
	private Button btn_getcode;
	private Context context;
	/**
	 * Kept as fields so the handler can pass the same credentials to LoginActivity.registAutoLogin
	 * once the server confirms registration.
	 */
	private String mobile;
	private String password;
	/**
	 * 1 means registration and 2 means password reset. It is overwritten in initView from the
	 * Intent and also sent to the code endpoint as the string "1" or "2".
	 */
	private int type = 1;
	private FOApp foApp;
	private TextView tv_countdown;
	private RelativeLayout rel_loading;
	private ProgressBar regist_progress;
	private CountDown cd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		// The context is captured for the toasts that the handler shows after the worker threads
		// finish.
		context = this;
		foApp = (FOApp) getApplication();
		MainService.addActivity(this);
		// Resets the shared static CopperState flag to 0 each time this screen is created.
		CopperState.copperState = 0;
		initView();
		setListener();
	}

	private void initView() {
		btn_back = (TextView) findViewById(R.id.title_btn_back);
		btn_regist = (Button) findViewById(R.id.btn_regist);
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_password = (EditText) findViewById(R.id.edt_password);
		edt_code = (EditText) findViewById(R.id.edt_code);
		tv_countdown = (TextView) findViewById(R.id.tv_countdown);
		rel_loading = (RelativeLayout) findViewById(R.id.rel_progress);
		regist_progress = (ProgressBar) findViewById(R.id.regist_progress);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// With a missing extra the mode falls back to 1, so only an explicit 2 relabels the title
		// and submit button for reset.
		type = getIntent().getIntExtra("type", 1);
		if(type == 2){
			tv_title.setText("找回密码");
			btn_regist.setText("提交修改");
		}
		
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_getcode.setOnClickListener(this);
	}

	@Override
	public void refresh(Object... param) {
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;

		case R.id.btn_regist:
			// Password is checked before the code, so with both empty only the password field
			// shows an error. The phone number is not revalidated on submit.
			mobile = this.edt_phone.getText().toString();
			password = this.edt_password.getText().toString();
			String code = this.edt_code.getText().toString();
			if (password != null && !"".equals(password)) {
				if (code != null && !"".equals(code)) {
					regist_progress.setVisibility(View.VISIBLE);
					String oid = this.getResources().getString(R.string.organid);

					// Registration also sends the source resource string, while reset sends only
					// phone, password, code and organ id.
					if (type == 1) {
						String source = this.getResources().getString(R.string.source);
						new ThreadRegist(mobile, password, code, oid, source).start();
					} else {
						new ThreadReset(mobile, password, code, oid).start();
					}
				} else {
					edt_code.setError("请输入验证码");
				}
			} else {
				edt_password.setError("请输入密码");
			}
			break;
		case R.id.btn_getcode:
			String phoneStr = this.edt_phone.getText().toString();
			// Only a number accepted by FoUtil.checkMobile starts the request; otherwise an error
			// is set on the phone field and nothing changes.
			boolean isPhoneNum = FoUtil.checkMobile(phoneStr);
			if (isPhoneNum) {
				btn_getcode.setVisibility(View.GONE);
				rel_loading.setVisibility(View.VISIBLE);

				// A 10000 ms timer with 1000 ms ticks keeps the get-code button hidden for about
				// ten seconds. CountDown.onFinish shows the button again whether or not the
				// request has returned.
				cd = new CountDown(10000, 1000);
				cd.start();
				// ThreadGetCode is handed to a new Thread as a Runnable, so only its run method is
				// used.
				new Thread(new ThreadGetCode(phoneStr, type + "")).start();
			} else {
				edt_phone.setError("请输入正确的手机号码");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Handles the server responses posted by the worker threads.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Runs on the main thread, so the progress views and toasts are touched safely here. Each
		// case reads the result field written by the matching worker before sending the message.
		public void handleMessage(Message paramMessage) {
			super.handleMessage(paramMessage);
			switch (paramMessage.what) {
			case GET_CODE:
				if (getcode_result != null && !"".equals(getcode_result)) {
					try {
						Result result = (Result) ParseJsonData.parserObj(getcode_result);
						// A non-numeric result makes Integer.valueOf throw. The catch below only
						// prints the trace, so no toast appears in that case.
						int num = Integer.valueOf(result.getResult());
						if (num == 1) {
							Toast.makeText(context, "获取验证码成功，请耐心等候短信发送", 0).show();
						}else{
							Toast.makeText(context,result.getMsg(), 0).show();
							// On a failure reply the stored response is cleared after the server
							// message is shown.
							getcode_result = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 
				} 

				break;

			case GET_REGIST:
				regist_progress.setVisibility(View.GONE);
				if (regist_result != null && !"".equals(regist_result)) {
					try {
						Result result = (Result) ParseJsonData.parserObj(regist_result);
						int num = Integer.valueOf(result.getResult());
						if (num == 1) {
							Toast.makeText(context, "注册成功:)", 0).show();
							// Registration hands the typed mobile and password to the login screen
							// before closing, while the reset branch below only closes.
							LoginActivity.registAutoLogin(mobile, password);
							RegisterActivity.this.finish();
						}else{
							Toast.makeText(context,result.getMsg(), 0).show();
							regist_result = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 
				} 

				break;
			case GET_RESET:
				regist_progress.setVisibility(View.GONE);
				if (reset_result != null && !"".equals(reset_result)) {
					try {
						Result result = (Result) ParseJsonData.parserObj(reset_result);
						int num = Integer.valueOf(result.getResult());
						if (num == 1) {
							Toast.makeText(context, "密码重置成功:)", 0).show();
							RegisterActivity.this.finish();
						}else{
							Toast.makeText(context,result.getMsg(), 0).show();
							reset_result = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 
				} 

				break;
			default:
				break;
			}

		};
	};

	/**
	 * Posts the phone number and mode to the verification-code endpoint. It sends GET_CODE even
	 * for an empty reply, which the handler then ignores.
	 */
	class ThreadGetCode extends Thread {
		String mobileNum;
		String type;

		public ThreadGetCode(String mobile, String type) {
			this.mobileNum = mobile;
			this.type = type;
		}

		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileNum", mobileNum);
				params.put("type", type);
				InputStream is;
				is = NetTool.post(Urls.SERVER_IP + "wes/user/getSendVerCode.do", params, "UTF-8");
				// The stream is read into a string here, off the main thread, and written to a
				// field the handler later reads.
				getcode_result = ParseJsonData.getResult(is);
				Log.d("info", "getcode_result>>" + getcode_result);
				mHandler.sendEmptyMessage(1);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shared between ThreadGetCode and the handler; there is no other synchronisation than the
	 * message ordering.
	 */
	String getcode_result = null;
	
	/**
	 * Posts the registration form; it is created with values read on the main thread so the worker
	 * never touches the views.
	 */
	class ThreadRegist extends Thread {
		String mobileNum;
		String password;
		String verCode;
		String organid;
		String source;

		public ThreadRegist(String mobile, String password, String vercode, String organid, String source) {
			this.mobileNum = mobile;
			this.password = password;
			this.verCode = vercode;
			this.organid = organid;
			this.source = source;
		}

		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileNum", mobileNum);
				params.put("password", password);
				params.put("verCode", verCode);
				params.put("organId", organid);
				params.put("source", source);
				

				InputStream is;
				is = NetTool.post(Urls.SERVER_IP + "wes/user/registerUser.do", params, "UTF-8");
				regist_result = ParseJsonData.getResult(is);
				Log.d("info", "regist>>" + regist_result);
				// Only a non-empty reply posts GET_REGIST. An exception or empty reply sends no
				// message, so the handler never hides the progress bar.
				if (regist_result != null && !"".equals(regist_result)) {

					mHandler.sendEmptyMessage(2);
				} 

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	String regist_result = null;
	
	class ThreadReset extends Thread {
		String mobileNum;
		String password;
		String verCode;
		String organid;
		

		public ThreadReset(String mobile, String password, String vercode, String organid) {
			this.mobileNum = mobile;
			this.password = password;
			this.verCode = vercode;
			this.organid = organid;
			
		}

		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileNum", mobileNum);
				params.put("password", password);
				params.put("verCode", verCode);
				params.put("organId", organid);
				

				InputStream is;
				is = NetTool.post(Urls.SERVER_IP + "wes/user/resetPassword.do", params, "UTF-8");
				reset_result = ParseJsonData.getResult(is);
				Log.d("info", "reset>>" + reset_result);
				// Same rule as registration: GET_RESET is posted only for a non-empty reply.
				if (reset_result != null && !"".equals(reset_result)) {

					mHandler.sendEmptyMessage(3);
				} 

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	String reset_result = null;
	
	/**
	 * Drives the wait label while the get-code button is hidden.
	 */
	class CountDown extends CountDownTimer {

		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_countdown.setText("finish");
			rel_loading.setVisibility(View.GONE);
			btn_getcode.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division gives whole seconds; for example, 7400 ms left shows 7.
			tv_countdown.setText("请等待(" + millisUntilFinished / 1000 + ")再试");
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		// The back key closes the screen and returns true so the key is consumed, matching the
		// title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
