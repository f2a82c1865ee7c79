/*
 * Shows the service rules text, fetched from the server, inside a WebView. onCreate shows a
 * loading overlay and starts ThreadGetAboutOurs, which parses the response into aboutList and
 * always posts RESULT_STATE to mHandler. The handler hides the overlay, wraps the first entry's
 * HTML in a styled page and loads it, or shows a toast when nothing arrived. The back key opens a
 * confirmation that exits the whole app through FOApp.
 */
package com.fo178.gky.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.AppAd;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.AppAdXmlPullParser;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

@SuppressLint("ResourceAsColor")
public class ServiceRuleActivity extends FOBaseActivity implements IAserActivity{

	private TextView btn_back;
	private Button btn_right;
	private TextView tv_title;
	private RelativeLayout rel_navigationbar,rel_loading;
	private Context context;
	private EditText et_advice;
	private WebView wv_content;
	private int width;
	private final String mimeType = "text/html";
	private final String encoding = "utf-8";
	private int index = 3;
	private String fontSize = "4.5";
	List<AppAd> aboutList;
	private static final int RESULT_STATE = 0x0001;
	private FOApp foApp;
	private String result=null;
	private static final int GET_ETF = 0x0002;
	private String type="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contract);
		context = this;
		foApp = (FOApp) getApplication();
		MainService.addActivity(this);
		initView();
		setListener();
		initData();
	}
	
	
	private void initView() {
		btn_back = (TextView) findViewById(R.id.title_btn_back);
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		
		// 导航条
		rel_navigationbar = (RelativeLayout) findViewById(R.id.rel_navigationbar);
		rel_navigationbar.setVisibility(View.GONE);
		
		// 内容
		wv_content = (WebView) findViewById(R.id.wv_content);
		//启用支持JavaScript
		WebSettings webSettings = wv_content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		//设置默认文本编码
		webSettings.setDefaultTextEncodingName(encoding);
		//获得网页焦点
		wv_content.requestFocus();
		//WebView设置透明度
		wv_content.setBackgroundColor(android.R.color.transparent);
		
		// Links tapped in the rules page are loaded in this same WebView instead of being handed
		// to an external browser.
		wv_content.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});	 
	}


	/**
	 * 初始化数据
	 */
	private void initData() {
		// The overlay stays visible until mHandler receives RESULT_STATE, which arrives on success
		// and on failure alike.
		rel_loading.setVisibility(View.VISIBLE);
		new Thread(new ThreadGetAboutOurs("ABOUTUS")).start();
	}

	/**
	 * 注册监听器
	 */
	private void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void refresh(Object... params) {
		
	}

	/**
	 * 点击监听
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back: // 返回
			finish();
			break;
		default:
			break;
		}
	}

	// 响应退出提示框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not close this screen; it asks whether to exit the whole app.
		if (keyCode == event.KEYCODE_BACK) {
			exitDialog();
		}
		return false;
	}

	protected void exitDialog() {
		// The dialog is built on getParent(), the activity that hosts this one, not on this
		// activity itself.
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Confirming calls FOApp.exit() rather than finish(), so the whole app is
						// shut down.
						FOApp
								.getInstance()
								.exit();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	class ThreadGetAboutOurs extends Thread{
		
		String code;
		
		public ThreadGetAboutOurs(String args) {
			code = args;
		}
		
		@Override
		public void run() {
			try{
				
				// The organisation id comes from a string resource, and the request asks for a
				// single APP_JYQ_RULE entry.
				String oid = getResources().getString(R.string.organid);
				String url = Urls.SERVER_IP + "wes/onlineUpgrade/showAppImageAdInfo.do";
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", "APP_JYQ_RULE");
				params.put("count", "1");
				params.put("organId", oid);
				InputStream is = NetTool.post(url, params, "UTF-8");
				// Written on this worker thread and read by mHandler on the UI thread after
				// RESULT_STATE is posted.
				aboutList = new AppAdXmlPullParser().doParse(is);
				mHandler.sendEmptyMessage(RESULT_STATE);

			}catch(IOException e){
				e.printStackTrace();
				mHandler.sendEmptyMessage(RESULT_STATE);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(RESULT_STATE);
			}
		}
	}
	
	/**
	 * Created on the UI thread in onCreate, so it may update the overlay, WebView and toast.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RESULT_STATE:
				rel_loading.setVisibility(View.GONE);
				if (aboutList!=null&&aboutList.size()>0) {
					// replaceFirst takes a regular expression; this one matches a single leading
					// empty paragraph literally and drops it, and content without it passes
					// through unchanged.
					String content = aboutList.get(0).getContent().replaceFirst("<p> &nbsp; &nbsp;<br /></p>", "");
					Log.i("info", "content"+">> "+content);
					String bgColor = "#ededef";
					// Screen width minus 40 pixels, converted with FoUtil.px2dip, becomes the CSS
					// width for every img so pictures fit the page.
					width = FoUtil.px2dip(context, foApp.getScreen_width()-40);
					// The content is wrapped in a page with a light grey background and grey, bold
					// text at font size 4.5.
					String data = "<html>" 
									+ "<head>"
									+ "<style type=\"text/css\">"
									+ "img{width: " + width + "px}"
									+ "</style>"
									+ "</head>"
									+ "<body STYLE='BACKGROUND-COLOR:" + bgColor + ";'><strong><font color=8c8c8c><font size="+fontSize+">"
										+ content
										+ "</font></font></strong>"
									+ "</body>" 
								+ "</html>";
					// With a null base URL, relative links and images in the content have no base
					// to resolve against.
					wv_content.loadDataWithBaseURL(null, data, mimeType,
							encoding, null);
				}else {
					Toast.makeText(context, "获取信息失败，请检测网络", Toast.LENGTH_SHORT).show();
				}
				break; 
			
			}
		}
	};

}
