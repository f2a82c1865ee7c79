/*
 * Lets a user register by email, with an optional profile picture, once the user agreement is
 * accepted. onClick validates the form, shows a progress dialog and starts ThreadRegistWithEmail.
 * That thread posts the fields, plus the picture file when picPath is set, and sends the parsed
 * Result or an error to mHandler. mHandler runs on the main thread, so it can dismiss the dialog
 * and show toasts. Because picPath, iv_head and the dialog are static, editPicResult can update
 * the chosen picture without an instance.
 */
package com.fo178.gky.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.Result;
import com.fo178.gky.cramerPro.SelectPicActivity;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.view.CircleImageView;
import com.fo178.gky.view.MRDialog;
import com.tencent.utils.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import com.fo178.gky.http.Urls;

public class RegisterEmailActivity extends FOBaseActivity implements IAserActivity{
	
	private Button btn_regist,btn_right,btn_pwdshow;
	private EditText et_name,et_email,et_pwd,et_phone,et_shibiecode;
	private TextView btn_back,tv_title,tv_contract;

	private static final int GET_CODE = 1;
	private static final int GET_REGIST = 2;
	private static final int GET_RESET = 3;
	private static final int GET_ERROR = -1;
	/**
	 * Only the value 1 starts the email registration thread in onClick, and nothing in this class
	 * reassigns it.
	 */
	private int type=1;
	private Context context;
	private String telephone,password,email,truename,shibiecode;
	private FOApp foApp;
	
	/**
	 * Mirrors cb_contract and starts true to match the box that initView checks, so registration
	 * is allowed until the user unchecks it.
	 */
	private boolean isAgree=true;
	private CheckBox cb_contract;
	//头像
	private static CircleImageView iv_head;
	private LinearLayout ll_layout;
	//一个BitmapDrawable对象
	private static BitmapDrawable bd;
	//选择图片后返回的路径
	public static String picPath=null;
	/**
	 * Shown just before the registration thread starts, and dismissed by mHandler on both the
	 * result message and the error message.
	 */
	private static MRDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_email);
		context=this;
		foApp=(FOApp) getApplication();
		MainService.addActivity(this);
		initView();
		setListener();
	}
	private void initView() {
		ll_layout=(LinearLayout)findViewById(R.id.ll_layout);
		iv_head=(CircleImageView)findViewById(R.id.iv_head);
		et_name=(EditText)findViewById(R.id.et_name);
		et_email=(EditText)findViewById(R.id.et_email);
		et_pwd=(EditText)findViewById(R.id.et_pwd);
		et_phone=(EditText)findViewById(R.id.et_phone);
		et_shibiecode=(EditText)findViewById(R.id.et_shibiecode);
		btn_pwdshow=(Button)findViewById(R.id.btn_pwdshow);
		btn_regist=(Button)findViewById(R.id.btn_regist);
		btn_back=(TextView)findViewById(R.id.title_btn_back);
		tv_contract=(TextView)findViewById(R.id.tv_contract);
		cb_contract=(CheckBox)findViewById(R.id.cb_usercontract);
		cb_contract.setChecked(true);
		dialog=new MRDialog(context);
	}
	private void setListener() {
		ll_layout.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_pwdshow.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		tv_contract.setOnClickListener(this);
		
		cb_contract.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				isAgree=arg1;
			}
		});
	}
	@Override
	public void refresh(Object... params) {
		
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread. Worker threads therefore send their results here to touch the dialog and
	 * show toasts.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// getcode_result is filled by ThreadGetCode before it sends this message. A result
			// code of 1 only confirms that the request was accepted. Any other code shows the
			// server's message and clears the stored result, and parse errors are only printed.
			case GET_CODE:
				if(getcode_result!=null&&!"".equals(getcode_result)){
					Object obj;
					try {
						obj = ParseJsonData.parserObj(getcode_result);
						int code=Integer.valueOf(((Result)obj).getResult());
						if(code==1){
							Toast.makeText(context, "获取验证码成功，请耐心等候短信发送", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, ((Result)obj).getMsg(), Toast.LENGTH_SHORT).show();
							getcode_result=null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// This message carries the Result parsed by ThreadRegistWithEmail. The server message
			// is shown either way, but only a result code of 1 closes the screen; any other code
			// leaves the form open for correction.
			case 2:
				dialog.dismiss();
				Result rs=(Result)msg.obj;
				int resultCode=Integer.valueOf(rs.getResult());
				Toast.makeText(context, rs.getMsg(), Toast.LENGTH_SHORT).show();
				if(resultCode==1){
					finish();
				}
				break;
			case GET_ERROR:
				dialog.dismiss();
				Toast.makeText(context, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.ll_layout://选择图片
			Intent intent = new Intent(RegisterEmailActivity.this, SelectPicActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_regist:
			// The fields are read and trimmed on each tap, so the worker thread gets a snapshot of
			// them. The checks run in the order phone, email, name, password, and the first
			// failure marks its field and stops.
			truename=et_name.getText().toString().trim();
			password=et_pwd.getText().toString().trim();
			telephone=et_phone.getText().toString().trim();
			email=et_email.getText().toString().trim();
			shibiecode=et_shibiecode.getText().toString().trim();
			if(isAgree){
				if(telephone==null||"".equals(telephone)||!FoUtil.checkMobile(telephone)){
					et_phone.setError("请输入正确的手机号");
				}else if(email==null||"".equals(email)||!FoUtil.isEmail(email)){
					et_email.setError("请输入正确的邮箱");
				}else if(truename==null||"".equals(truename)){
					et_name.setError("请输入姓名");
				}else if(password==null||"".equals(password)){
					et_pwd.setError("请输入密码");
				}else{
					// An empty identification code is sent as an empty string rather than being
					// left out of the request.
					if(Util.isEmpty(shibiecode)){
						shibiecode="";
					}
					dialog.show();
					// The organisation id and source come from string resources, so every
					// registration carries the app's fixed values for them.
					String oid=getResources().getString(R.string.organid);
					if(type==1){
						String source=getResources().getString(R.string.source);
						new ThreadRegistWithEmail(oid,source,truename,email,password,telephone,shibiecode).start();
					}
				}
			}else{
				// With the agreement unchecked, nothing is validated and no request is made.
				Toast.makeText(context, "请仔细阅读用户协议并同意", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.tv_contract:
			Intent it=new Intent(RegisterEmailActivity.this,ContractActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key after closing, so the default back handling never
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * These fields are written by worker threads and read on the main thread after a message
	 * arrives through mHandler.
	 */
	String getcode_result=null;
	String regist_result=null;
	String reset_result=null;
	Result resultObj=null;
	/**
	 * Requests a verification code for mobileNum. It stores the raw JSON in getcode_result before
	 * posting GET_CODE, so the handler can read it.
	 */
	class ThreadGetCode extends Thread{
		String mobileNum,type;
		public ThreadGetCode(String mobile,String type){
			mobileNum=mobile;
			this.type=type;
		}
		@Override
		public void run() {
			try {
				Map<String,String> params=new HashMap<String, String>();
				params.put("mobileNum", mobileNum);
				params.put("type", type);
				InputStream is=NetTool.post(Urls.SERVER_IP + "wes/user/getSendVerCode.do", params, "UTF-8");
				getcode_result=ParseJsonData.getResult(is);
				Log.d("info", "getcode_result>>"+getcode_result);
				mHandler.sendEmptyMessage(GET_CODE);
			} catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	class ThreadRegist extends Thread{
		String mobileNum,password,verCode,organid,source;
		public ThreadRegist(String mobile,String password,String vercode,String organid,String source){
			mobileNum=mobile;
			this.password=password;
			this.verCode=vercode;
			this.organid=organid;
			this.source=source;
		}
		@Override
		public void run() {
			try {
				Map<String,String> params=new HashMap<String, String>();
				params.put("mobileNum", mobileNum);
				params.put("password", password);
				params.put("verCode", verCode);
				params.put("organId", organid);
				params.put("source", source);
				InputStream is=NetTool.post(Urls.SERVER_IP + "wes/user/registerUser.do", params, "UTF-8");
				regist_result=ParseJsonData.getResult(is);
				Log.d("info", "regist>>"+regist_result);
				if(regist_result!=null&&!"".equals(regist_result)){
					mHandler.sendEmptyMessage(GET_REGIST);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends the registration request on a background thread because it does network I/O, which
	 * must stay off the main thread.
	 */
	class ThreadRegistWithEmail extends Thread{
		String organId,source,truename,email,password,telephone,shibieCode;
		public ThreadRegistWithEmail(String organId,String source,String truename,String email,String password,String telephone,String shibieCode){
			this.organId=organId;
			this.source=source;
			this.truename=truename;
			this.email=email;
			this.password=password;
			this.telephone=telephone;
			this.shibieCode=shibieCode;
		}
		@Override
		public void run() {
			try {
				// This map stays empty unless a head picture was chosen.
				Map<String, File> mapFile_head = new HashMap<String, File>();
				HashMap<String,String> params=new HashMap<String, String>();
				params.put("organId", organId);
				params.put("source", source);
				params.put("truename", truename);
				params.put("email", email);
				params.put("password", password);
				params.put("telephone", telephone);
				// The identification code is sent under the "remarker" key.
				params.put("remarker", shibieCode);
				InputStream result=null;
				// With a chosen picture, the file is sent as part "headurl". Otherwise the file
				// map argument is null, and the cast selects the file-map overload of
				// NetTool.post.
				if(picPath!=null){
					Log.d("imgPath", "imgPath>>"+picPath);
					File f_head = new File(picPath);
					mapFile_head.put("headurl", f_head);
					result = NetTool.post(Urls.SERVER_IP + "/wes/user/registerUserByactivation.do", params, mapFile_head);
				}else{
					result = NetTool.post(Urls.SERVER_IP + "/wes/user/registerUserByactivation.do", params, (Map<String, File>) null);
				}
				Log.d("checked", "**"+result+"**");
				// A null stream posts GET_ERROR. Otherwise the JSON is parsed into a Result and
				// posted as what 2 with the object attached.
				if(result!=null){
					Message msg=new Message();
					String jsonStr=ParseJsonData.getResult(result);
					resultObj=(Result)ParseJsonData.parserObj(jsonStr);
					msg.obj=resultObj;
					msg.what=2;
					mHandler.sendMessage(msg);
				}else{
					mHandler.sendEmptyMessage(GET_ERROR);
				}
			}catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_ERROR);
			}
		}
	}
	
	class ThreadReset extends Thread{
		String mobileNum,password,verCode,organid;
		public ThreadReset(String mobile,String password,String vercode,String organid){
			mobileNum=mobile;
			this.password=password;
			this.verCode=vercode;
			this.organid=organid;
		}
		@Override
		public void run() {
			try {
				Map<String,String> params=new HashMap<String, String>();
				params.put("mobileNum", mobileNum);
				params.put("password", password);
				params.put("verCode", verCode);
				params.put("organId", organid);
				InputStream is=NetTool.post(Urls.SERVER_IP + "wes/user/resetPassword.do", params, "UTF-8");
				reset_result=ParseJsonData.getResult(is);
				Log.d("info", "reset>>"+reset_result);
				if(reset_result!=null&&!"".equals(reset_result)){
					mHandler.sendEmptyMessage(GET_RESET);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 编辑图片后的返回方法
	 */
	public static void editPicResult(String pPath) {
		// Stores the path that ThreadRegistWithEmail will upload, then decodes the file and shows
		// it in the static head view.
		picPath = pPath;
		Log.i("filePath", "最终选择的图片="+pPath);
		Bitmap bm = BitmapFactory.decodeFile(pPath);
		bd = new BitmapDrawable(bm);
		iv_head.setImageDrawable(bd);
		
	}
	
	/**
	 * Draws the drawable into a new bitmap of its intrinsic size. Non-opaque drawables get
	 * ARGB_8888 to keep alpha, and opaque ones get RGB_565 at two bytes per pixel, so a 100 by 100
	 * opaque image takes 20,000 bytes instead of 40,000.
	 */
	public  Bitmap drawableToBitmap(Drawable drawable) {
	    int width = drawable.getIntrinsicWidth();
	    int height = drawable.getIntrinsicHeight();
	    Bitmap bitmap = Bitmap.createBitmap(width, height,drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
	    Canvas canvas = new Canvas(bitmap);
	    // The bounds must equal the bitmap size, or draw would use whatever bounds the drawable
	    // had before.
	    drawable.setBounds(0, 0, width, height);
	    drawable.draw(canvas);
	    return bitmap;
	}
}
