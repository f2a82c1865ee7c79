/*
 * Fetches the About Us text from the server and shows it in a WebView. onCreate shows a loading
 * overlay and starts a worker thread. That thread posts a request, parses the XML reply into AppAd
 * items and stores them in aboutList. It then messages mHandler on the main thread, which hides
 * the overlay and wraps the first item's content in styled HTML for the WebView.
 */
package com.fo178.gky.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.AppAd;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.AppAdXmlPullParser;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.util.FoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

/**
 * 关于我们详情
 * 
 */
public class AboutOursDetialActivity extends FOBaseActivity implements IAserActivity {
	private static final int RESULT_STATE = 1;
	private static final int GET_ETF = 2;
	private Context context;
	private EditText et_advice;
	private TextView btn_back;
	private Button btn_right;
	private TextView tv_title;
	List<AppAd> aboutList;
	private RelativeLayout rel_loading;
	private FOApp aserApp;
	private WebView wv_content;
	private final String mimeType = "text/html";
	private final String encoding = "utf-8";
	private int width;
	private int index=3;
	/**
	 * Passed as the HTML font size attribute in the generated page.
	 */
	private String fontSize="4.5";
	private String result = null;
	private String type="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutours_detial);
		context = this;
		// 初始化app
		aserApp = (FOApp) getApplication();    
		MainService.addActivity(this);
		initView();
		setListener();
		// initData runs last because it uses rel_loading, which initView assigns.
		initData();
	}
	@SuppressLint("ResourceAsColor")
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("");
		// 标题栏右侧按钮
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		// 返回按钮
		btn_back = (TextView) findViewById(R.id.title_btn_back);
		// 加载框
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		
		wv_content = (WebView) findViewById(R.id.wv_content);
		WebSettings webSettings = wv_content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置WebView属性,能够执行Javascript脚本
		webSettings.setDefaultTextEncodingName("utf-8");
		wv_content.requestFocus();
		wv_content.setBackgroundColor(android.R.color.transparent);
		// Keeps link navigation inside this WebView: each clicked URL is loaded in place, and
		// returning true tells the WebView the click was handled.
		wv_content.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	// 初始化监听事件
	private void setListener() {
		btn_back.setOnClickListener(this);
	}
	private void initData() {
		rel_loading.setVisibility(View.VISIBLE);
		// The network request runs off the main thread; its result reaches the UI only through
		// mHandler.
		new Thread(new ThreadGetAboutOurs("ABOUTUS")).start();
	}
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread where
	 * the views may be touched.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RESULT_STATE:
				rel_loading.setVisibility(View.GONE);
				// A null list (the request failed before parsing) or an empty one falls to the
				// toast branch; otherwise only the first item is shown.
				if (aboutList != null && aboutList.size() > 0) {
					String content = aboutList.get(0).getContent();
					content = content.replaceFirst("", "");
					Log.i("info", "content>> "+content);
					FOApp app = (FOApp)getApplication();
					// Image width is the screen width minus 40 pixels, converted to dip. For
					// example, a 1080-pixel screen passes 1040 to px2dip, so inline images shrink
					// to fit the page.
					width = FoUtil.px2dip(context, app.getScreen_width()-40);
					String bgColor = "#ededef";
					String data="<html><head><style type=\"text/css\">img{width: "+width+"px}</style></head><body STYLE='BACKGROUND-COLOR:"+bgColor+";'><strong><font color=8c8c8c><font size="+fontSize+">"+content+"</font></font></strong></body></html>";
					
					// Loads the page as inline data with no base URL; the encoding matches the
					// page's utf-8 text.
					wv_content.loadDataWithBaseURL(null, data, mimeType, encoding, null);
				} else {
					Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
				}
				break;
			
			default:
				break;
			}
		};
	};

	public void refresh(Object... param) {
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.title_btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class ThreadGetAboutOurs extends Thread {
		String code;

		public ThreadGetAboutOurs(String code) {
			this.code = code;
		}

		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				// The organ id comes from a string resource and is sent with type ABOUTUS and
				// count 1, requesting a single entry.
				String oid = getResources().getString(R.string.organid);
				params.put("type", "ABOUTUS");
				params.put("count", "1");
				params.put("organId", oid);
				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/onlineUpgrade/showAppImageAdInfo.do", params,
						"UTF-8");
				// aboutList is written on this worker thread and read in mHandler; the message
				// sent afterwards orders the read after the write.
				aboutList = new AppAdXmlPullParser().doParse(is);
				mHandler.sendEmptyMessage(RESULT_STATE);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(RESULT_STATE);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(RESULT_STATE);
			}
		}
	}


}
