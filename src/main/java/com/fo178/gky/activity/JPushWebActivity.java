/*
 * Shows the detail of one pushed content item in a WebView. onCreate reads the "id" extra and
 * starts a background thread, which posts that id to the server and parses the XML reply into
 * pushContentList. The thread reports back to mHandler with message 1 when at least one item came
 * back, or 2 when the reply was empty or the request failed. The handler builds an HTML page from
 * the first item and loads it. The loading overlay that initData shows is hidden when the page
 * finishes or fails to load.
 */
package com.fo178.gky.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.AppAd;
import com.fo178.gky.bean.PushContentDetial;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.PushcontentXmlPullParser;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.util.FoUtil;
import com.tencent.utils.Util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

public class JPushWebActivity extends FOBaseActivity implements IAserActivity {
	private Context context;
	private TextView tv_title;
	private Button btn_right;
	private RelativeLayout rel_loading;
	private TextView btn_back;
	private EditText et_advice;
	private FOApp aserApp;
	private WebView wv_content;
	private final String mimeType = "text/html";
	private final String encoding = "utf-8";
	private int index = 3;
	private String fontSize = "4.5";
	private String result = null;
	private static final int RESULT_STATE = 1;
	private String type = "";
	private String content;
	private int width;
	List<AppAd> aboutList;
	List<PushContentDetial> pushContentList;
	private static final int GET_CONTENT = 0x01;
	private static final int GET_NODATA = 0x02;
	private static final int GET_ETF = 0x02;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_account);
		context=this;
		content = getIntent().getStringExtra("id");
		// The thread gets the extra exactly as read, before the empty check below replaces it with
		// "".
		new Thread(new ThreadGetContent(content)).start();
		if (Util.isEmpty(content)) {
			content = "";
		}
		aserApp = (FOApp) getApplication();
		MainService.addActivity(JPushWebActivity.this);
		initView();
		setListener();
		initData();
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		tv_title = (TextView)findViewById(R.id.tv_title);
	    tv_title.setText("内容详情");
	    btn_right = (Button)findViewById(R.id.title_btn_right);
	    btn_right.setVisibility(View.GONE);
	    btn_back = (TextView)findViewById(R.id.title_btn_back);
	    rel_loading= (RelativeLayout)findViewById(R.id.rel_loading);
	    wv_content = (WebView) findViewById(R.id.wv_content);
		WebSettings webSettings = wv_content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		wv_content.requestFocus();
		wv_content.setBackgroundColor(android.R.color.transparent);
		// Both onPageFinished and onReceivedError hide the loading overlay, so it goes away
		// whether or not the page loads.
		wv_content.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every followed link inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				rel_loading.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				rel_loading.setVisibility(View.GONE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		rel_loading.setVisibility(View.VISIBLE);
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
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen at once rather than stepping back through pages opened inside the
		// WebView.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 获取推送内容详情
	 * */
	class ThreadGetContent extends Thread{
		String id;
		public ThreadGetContent(String id){
			this.id = id;
		}
		@Override
		public void run() {
			// Any exception from the request or the parse is caught and reported as message 2, the
			// same message as an empty result.
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);
				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/pushcontent/getpushinfobyidprofile.do", params, "UTF-8");
				pushContentList = new PushcontentXmlPullParser().doParse(is);
				// Only a non-null list with at least one item counts as success, and only its
				// first item is shown.
				if(pushContentList!=null&&!"".equals(pushContentList)&&pushContentList.size()>0){
					mHandler.sendEmptyMessage(GET_CONTENT);
				}else{
					mHandler.sendEmptyMessage(GET_NODATA);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(GET_NODATA);
			}
		}
		
	}
	/**
	 * The cases match on the literal values 1 and 2, which equal GET_CONTENT and GET_NODATA.
	 * GET_ETF also equals 2.
	 */
	public Handler mHandler = new Handler() {
	    public void handleMessage(Message paramAnonymousMessage) {
	      super.handleMessage(paramAnonymousMessage);
	      switch (paramAnonymousMessage.what) {
	      case 1://获取内容
	    	  rel_loading.setVisibility(View.GONE);
	    	  content = pushContentList.get(0).getContent();
	    	  // replaceFirst removes only the first exact match of this empty leading paragraph.
	    	  // Any other spacing in the content stays.
	    	  content = content.replaceFirst("<p> &nbsp; &nbsp;<br /></p>", "");
	    	  Log.i("info", "content>> " + content);
	  		FOApp app = (FOApp) getApplication();
				// Takes 40 pixels off the screen width before converting it to dip. The result
				// becomes the CSS width of every image, so images are always a little narrower
				// than the screen.
				width = FoUtil.px2dip(context, app.getScreen_width()-40);
				String bgColor = "#ededef";
			  // The server content goes into the page body as it is, wrapped in bold grey text
			  // whose font size comes from fontSize ("4.5").
			  String data = "<html><head><style type=\"text/css\">img{width: "+width+"px}</style></head><body STYLE='BACKGROUND-COLOR:"+bgColor+";'><strong><font color=8c8c8c><font size="+fontSize+">"+content+"</font></font></strong></body></html>";
			  // With a null base URL, relative links and image paths in the content have no server
			  // address to resolve against.
			  wv_content.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
	        break;
	
	      case 2://无数据或请求失败
	    	  // The same toast is shown for an empty reply and for a failed request.
	    	  Toast.makeText(context, "您的网络有点不给力啊~", Toast.LENGTH_SHORT).show();
	    	  break;
	      default:
	        break;
	      }
	    }
	  };
}
