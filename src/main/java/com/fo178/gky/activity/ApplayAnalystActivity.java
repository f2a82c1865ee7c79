/*
 * Collects an application form to become an analyst and submits it to the server. The username
 * field is filled from the app's current user and locked, and four check boxes build a
 * comma-separated exchangeHabit string as they toggle. On commit, onClick validates phone and
 * names in order, shows a progress dialog and starts ThreadApplyAnalyst with a snapshot of the
 * values. That thread posts the form, parses the JSON reply into a Result and hands it to
 * mHandler, which dismisses the dialog, shows the server's message and closes the screen when the
 * result code is 1. Any failure reaches mHandler as GET_ERROR, which only dismisses the dialog.
 */
package com.fo178.gky.activity;

import android.content.Context;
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

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.Result;
import com.fo178.gky.bean.User;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.view.MRDialog;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import com.fo178.gky.http.Urls;

/*
 * 申请成为分析师
 */

public class ApplayAnalystActivity extends FOBaseActivity implements IAserActivity {

	private Context context;

	private TextView btn_back;
	private Button btn_commit;

	private CheckBox cb_01;
	private CheckBox cb_02;
	private CheckBox cb_03;
	private CheckBox cb_04;


	/**
	 * Message codes from ThreadApplyAnalyst to mHandler: GET_APPLY_RESULT carries a parsed Result
	 * in msg.obj, GET_ERROR has no payload.
	 */
	private static final int GET_APPLY_RESULT = 1;
	private static final int GET_ERROR = -1;

	private FOApp foApp;

	private TextView tv_title;
	private Button btn_right;

	/**
	 * Progress dialog shown just before the worker starts and dismissed by either handler message.
	 */
	private MRDialog dialog;

	// 申请成为分析师的表单内容
	private EditText et_username;
	private EditText et_truename;
	private EditText et_phone;
	private EditText et_info;
	private EditText et_idea;
	private EditText et_speek;

	/**
	 * Reloaded from FOApp on each submit; its id is sent as userId.
	 */
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_analyst);
		context = this;
		foApp = (FOApp) getApplication();
		MainService.addActivity(this);
		dialog = new MRDialog(context);

		initView();
		initData();
		setListener();
	}



	private void initView() {
		btn_back = (TextView) findViewById(R.id.title_btn_back);

		et_username = (EditText) findViewById(R.id.et_username);
		et_truename = (EditText) findViewById(R.id.et_truename);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_info = (EditText) findViewById(R.id.et_info);

		et_idea = (EditText) findViewById(R.id.et_idea);
		et_speek = (EditText) findViewById(R.id.et_speek);

		btn_commit = (Button) findViewById(R.id.btn_commit);

		cb_01 = (CheckBox) findViewById(R.id.cb_01);
		cb_02 = (CheckBox) findViewById(R.id.cb_02);
		cb_03 = (CheckBox) findViewById(R.id.cb_03);
		cb_04 = (CheckBox) findViewById(R.id.cb_04);

	}

	private void initData() {
		// This local shadows the field; the username comes from the current user and the field is
		// disabled so it cannot be edited.
		User user = foApp.getUser_2();
		et_username.setText(user.getUsername());
		et_username.setEnabled(false);

	}
	
	/**
	 * Copies of the form values taken at commit time; exchangeHabit is instead built by
	 * onCheckedChanged.
	 */
	String username = "";
	String truename = "";
	String telephone = "";
	String resume = "";
	String detail="";
	String maxim ="";
	String exchangeHabit = "";
	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_commit.setOnClickListener(this);

		// The activity itself receives check changes through its onCheckedChanged override.
		cb_01.setOnCheckedChangeListener(this);
		cb_02.setOnCheckedChangeListener(this);
		cb_03.setOnCheckedChangeListener(this);
		cb_04.setOnCheckedChangeListener(this);

	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.btn_commit:
			truename = et_truename.getText().toString().trim();
			username = et_username.getText().toString().trim();
			telephone = et_phone.getText().toString().trim();
			resume = et_info.getText().toString().trim();
			detail = et_idea.getText().toString().trim();
			maxim = et_speek.getText().toString().trim();

			// Checks run in order phone present, phone format, username, true name; the first
			// failure marks that field and breaks, so no request is sent, while the resume, idea,
			// motto and habit fields may stay empty.
			if (telephone == null || "".equals(telephone)) {
				et_phone.setError("请输入手机号");
				break;
			}

			if (!FoUtil.checkMobile(telephone)) {
				et_phone.setError("请输入正确的手机号");
				break;
			}

			if (username == null || "".equals(username)) {
				et_username.setError("请输入用户名");
				break;
			}

			if (truename == null || "".equals(truename)) {
				et_truename.setError("请输入姓名");
				break;
			}
			
			// Organization id comes from the same string resource the ranking screen uses.
			String oid =  getResources().getString(
					R.string.organid);
			
			user = foApp.getUser_2();
			
			dialog.show();
			// exchangeHabit is passed as the transactionstyle parameter, trailing comma included.
			new ThreadApplyAnalyst(user.getId(),oid, username,
					truename, telephone, resume, detail,
					exchangeHabit, maxim).start();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		super.onCheckedChanged(buttonView, isChecked);
		switch (buttonView.getId()) {
		case R.id.cb_01:
			if (isChecked) {
				// Checking appends the box label plus a comma; for labels A and C checked in turn
				// the string becomes "A,C,".
				exchangeHabit += cb_01.getText().toString() + ",";
			} else {
				Log.d("checked", "checked false");
				// Unchecking removes every match of the label plus a comma, so unchecking A in the
				// example above leaves "C,".
				exchangeHabit = exchangeHabit.replaceAll(
						cb_01.getText().toString() + ",", "");
			}
			Log.d("checked", "exchangeHabit>>" + exchangeHabit);
			break;
		case R.id.cb_02:
			if (isChecked) {
				exchangeHabit += cb_02.getText().toString() + ",";
			} else {
				Log.d("checked", "checked false");
				exchangeHabit = exchangeHabit.replaceAll(
						cb_02.getText().toString() + ",", "");
			}
			Log.d("checked", "exchangeHabit>>" + exchangeHabit);
			break;
		case R.id.cb_03:
			if (isChecked) {
				exchangeHabit += cb_03.getText().toString() + ",";
			} else {
				Log.d("checked", "checked false");
				exchangeHabit = exchangeHabit.replaceAll(
						cb_03.getText().toString() + ",", "");
			}
			Log.d("checked", "exchangeHabit>>" + exchangeHabit);
			break;
		case R.id.cb_04:
			if (isChecked) {
				exchangeHabit += cb_04.getText().toString() + ",";
			} else {
				Log.d("checked", "checked false");
				exchangeHabit = exchangeHabit.replaceAll(
						cb_04.getText().toString() + ",", "");
			}
			Log.d("checked", "exchangeHabit>>" + exchangeHabit);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this form directly, without a confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_APPLY_RESULT:
				dialog.dismiss();
				Result rs = (Result) msg.obj;
				// The result string is parsed as an integer; only 1 closes the form, any other
				// code leaves it open with the server's message shown so the user can edit and
				// resubmit.
				int resultCode = Integer.valueOf(rs.getResult());
				Toast.makeText(context, rs.getMsg(), Toast.LENGTH_SHORT).show();
				if (resultCode == 1) {

					finish();
				}

				break;
			case GET_ERROR:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}



	};

	/**
	 * Last parsed server reply, written by the worker thread and also passed to the handler in
	 * msg.obj.
	 */
	Result resultObj = null;

	/**
	 * Holds its own copies of every value, so edits to the form after submitting do not change
	 * what is sent.
	 */
	class ThreadApplyAnalyst extends Thread {

		String userId = "";
		String organId = "";
		String username = "";
		String truename = "";
		String telephone = "";
		String resume = "";
		String detail = "";
		String transactionstyle = "";
		String maxim = "";

		public ThreadApplyAnalyst(String userId, String organId,
				String username, String truename, String telephone,
				String resume, String detail, String transactionstyle,
				String maxim) {
			this.userId = userId;
			this.organId = organId;
			this.username = username;
			this.truename = truename;
			this.telephone = telephone;
			this.resume = resume;
			this.detail = detail;
			this.transactionstyle = transactionstyle;

			this.maxim = maxim;
		}

		@Override
		public void run() {
			try {
				// An empty file map selects the NetTool.post overload that takes files, so the
				// form is sent without attachments.
				Map<String, File> files = new HashMap<String, File>();

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userId", userId);
				params.put("organId", organId);
				params.put("username", username);
				params.put("truename", truename);
				params.put("telephone", telephone);
				params.put("resume", resume);
				params.put("detail", detail);
				params.put("transactionstyle", transactionstyle);
				params.put("maxim", maxim);

				InputStream result  = NetTool.post(Urls.SERVER_IP + "wes/user/applyAnalysts.do", params, files);
				
				Log.d("checked", "**" + result + "**");
				// A null reply and any exception both post GET_ERROR, so the progress dialog is
				// dismissed on every path that ends in a message.
				if (result != null) {
					Message msg = new Message();
					String jsonStr = ParseJsonData.getResult(result);
					resultObj = (Result) ParseJsonData.parserObj(jsonStr);
					
					
					msg.obj = resultObj;
					msg.what = GET_APPLY_RESULT;
					mHandler.sendMessage(msg);
				}else{
					mHandler.sendEmptyMessage(GET_ERROR);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_ERROR);
			}
		}

	}
}
