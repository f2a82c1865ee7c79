/*
 * Lets the user stake points on a quoted product and submits the stake. The constructor sets both
 * the default stake and the ceiling to half of the total it is given. The minus and plus images
 * step the value within mincount and maxcount. Confirm checks the entry, shows the shared
 * MRDialog, starts ThreadUoOrDownDo and closes itself. The worker posts the request on a
 * background thread and reports through mHandler; that handler runs on the thread that created
 * this dialog, hides the progress dialog and toasts either the server's message or a network
 * error.
 */
package com.fo178.gky.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.bean.Result;
import com.fo178.gky.bean.User;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.ParseJsonData;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import com.fo178.gky.http.Urls;

public class SetBatPointDialog extends Dialog implements View.OnClickListener {
	/**
	 * Message codes for mHandler: GET_UPORDOWN carries a parsed Result, and GET_ERROR means no
	 * stream came back or an exception was thrown.
	 */
	private static final int GET_ERROR = -1;
	private static final int GET_UPORDOWN = 1;
	private ImageView bt_add, bt_desc;
	private Button bt_ok, bt_cancel;
	private EditText et_count;
	private Context mContext;
	private String positionid;

	String stopgainprice;

	String stoplossprice;

	float nowPrice = 0;
	int tradetype = 2;
	/**
	 * Holds the stake shown in et_count. The stepper buttons keep it within mincount and maxcount,
	 * while typed text is checked only when confirm is pressed.
	 */
	int count = 1;// 下注积分
	int maxcount = 1;// 最大下注积分
	int mincount = 1;// 最小下注积分
	private String batpoint;
	User user;
	Result resultObj = null;
	String send_code, gstatus;
	private FOApp mFoApp;
	/**
	 * The field is static, so every new instance replaces it, and mHandler dismisses whichever
	 * MRDialog was created last.
	 */
	private static MRDialog dialog;
	
	/**
	 * A Handler built without a Looper binds to the creating thread, so the toasts and the dismiss
	 * run on that thread rather than on the worker.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_UPORDOWN:
				dialog.dismiss();
				Result rs = ((Result) msg.obj);
				int flag = Integer.valueOf(rs.getResult());
				Toast.makeText(mContext, rs.getMsg(),
						Toast.LENGTH_SHORT).show();
				break;
			case GET_ERROR:
				dialog.dismiss();
				Toast.makeText(mContext, "网络异常，请稍后重试",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	public SetBatPointDialog(Context context) {
		super(context);
		mContext = context;
	}

	public SetBatPointDialog(Context context, int theme, String num, FOApp foapp, String batPoint, String sandcode,
			String gs) {
		super(context, theme);
		mContext = context;
		// num is the total points; integer division halves it, so "15" gives 7 for both the
		// default and the ceiling. A total of "1" gives 0, which leaves the field at 0, and
		// confirm refuses 0. Text that is not a number throws NumberFormatException here.
		count = Integer.valueOf(num).intValue() / 2;
		maxcount = Integer.valueOf(num).intValue() / 2;
		dialog = new MRDialog(mContext);
		mFoApp = foapp;
		batpoint = batPoint;
		send_code = sandcode;
		gstatus = gs;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_batpoint);
		findView();
		setListener();
		setData();
		super.onCreate(savedInstanceState);
	}

	private void setListener() {
		bt_ok.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		bt_desc.setOnClickListener(this);
		bt_add.setOnClickListener(this);
	}

	private void findView() {
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);
		et_count = (EditText) findViewById(R.id.edt_count);
		bt_desc =(ImageView) findViewById(R.id.iv_desc_lb);
		bt_add = (ImageView) findViewById(R.id.iv_add_lb);

	}

	private void setData() {
		et_count.setText(count + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:
			// An empty or whitespace-only entry only shows a toast; the dialog stays open.
			if (et_count.getText().toString().trim() == null || "".equals(et_count.getText().toString().trim())) {
				Toast.makeText(mContext, "请输下注积分", Toast.LENGTH_SHORT).show();
				break;
			}
			User u1 = this.mFoApp.getUser_2();
			String oid1 = mContext.getResources().getString(R.string.organid);
			this.batpoint = et_count.getText().toString().trim();
			// Text that is not a number is refused the same way, before any request is made.
			try {
				this.count = Integer.valueOf(batpoint);
			} catch (NumberFormatException e) {
				Toast.makeText(mContext, "请输入下注积分", Toast.LENGTH_SHORT).show();
				break;
			}
			// Above the ceiling, the stake is set to maxcount and the field is rewritten, and the
			// dialog stays open for a second confirm; with a total of 20, typing 15 resets the
			// field to 10.
			if (count > maxcount) {
				count = maxcount;
				et_count.setText(count + "");
				Toast.makeText(mContext, "最大下注积分不能超过当前总积分的一半", Toast.LENGTH_SHORT).show();
				break;
			}
			if (count == 0){
				Toast.makeText(mContext, "请输入下注积分", Toast.LENGTH_SHORT).show();
				break;
			}
			// The progress dialog is shown before the worker starts and is hidden only by
			// mHandler. This dialog closes at once, and the result toast still appears through
			// mContext.
			dialog.show();
			// The trimmed text in batpoint is sent, not the parsed count, and the user id comes
			// from FOApp.getUser_2.
			new Thread(new ThreadUoOrDownDo(u1.getId(), oid1, this.send_code, this.gstatus, this.batpoint)).start();
			this.dismiss();
			break;
		case R.id.iv_desc_lb:
			// Minus never goes below mincount, which is 1.
			if (count > mincount) {
				count--;
			} else {
				count = mincount;
			}
			et_count.setText(count + "");
			break;
		case R.id.iv_add_lb:
			// Plus stops at maxcount, yet the ceiling toast is shown on every press, not only at
			// the limit.
			if (count < maxcount) {
				count++;
			} else {
				count = maxcount;
			}
			et_count.setText(count + "");
			Toast.makeText(mContext, "最大下注积分不能超过当前总积分的一半", Toast.LENGTH_SHORT).show();
			break;
		case R.id.bt_cancel:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Captures the request fields at confirm time, so later edits in the dialog do not change what
	 * is sent.
	 */
	class ThreadUoOrDownDo extends Thread {
		String userid;
		String organId;
		String code;
		String gstatus;
		String betscore;

		public ThreadUoOrDownDo(String userid, String organId, String code, String gstatus, String betscore) {
			this.userid = userid;
			this.organId = organId;
			this.code = code;
			this.gstatus = gstatus;
			this.betscore = betscore;
		}

		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userid", userid);
				params.put("organId", organId);
				params.put("code", code);
				params.put("gstatus", gstatus);
				params.put("betscore", betscore);
				InputStream is = null;
				is = NetTool.post(Urls.SERVER_IP + "wes/user/guessQuotation.do", params, "UTF-8");
				if (is != null) {
					Message msg = new Message();
					String jsonStr = null;
					jsonStr = ParseJsonData.getResult(is);
					// resultObj is a dialog field written from this worker thread; the message
					// carries the same object to the handler.
					resultObj = (Result) ParseJsonData.parserObj(jsonStr);
					msg.obj = resultObj;
					// The value 1 is GET_UPORDOWN, so the handler treats this message as a parsed
					// reply.
					msg.what = 1;
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(GET_ERROR);
				}

			} catch (Exception e) {
				// Any failure, including a JSON parse error, reaches the user as the same
				// network-error toast.
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_ERROR);
			}
		}

	}

}
