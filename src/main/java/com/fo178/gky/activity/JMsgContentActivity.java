/*
 * Shows the detail of one push message as a title, a date and HTML content in a WebView. If the
 * intent has no "id", the title and content from the intent are rendered directly and the date is
 * hidden. Otherwise a worker posts the id to the server and parses the XML reply into
 * pushContentList. It then signals mHandler: GET_CONTENT renders the first record and GET_NODATA
 * shows a network toast. The "center" extra hides the bottom bar, and the OK button either closes
 * the screen or first opens SplashyActivity when FOActivityGroup is not in the foreground.
 */
package com.fo178.gky.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.PushContentDetial;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.PushcontentXmlPullParser;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.util.FoUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

/**
 * @ClassName: JMsgContentActivity
 * @Description: 个人中心-》我的推送详情类
 */
public class JMsgContentActivity extends FOBaseActivity implements IAserActivity{

	@SuppressWarnings("unused")
	private FOApp FOApp;
	
	
	private Context context;
	
	//详情数据列表
	List<PushContentDetial> pushContentList;
	
	private final static int GET_CONTENT=1;
	private final static int GET_NODATA=2;
	
	//加载层
	private RelativeLayout rel_loading;
	//返回组件
	private ImageButton btn_back;
	//屏幕宽度
	private int width;
	private int index = 3;// 字体默认变化档次
	/**
	 * Inserted as the HTML font size attribute around the content in both rendering paths.
	 */
	private String fontSize="4.5";// 字体默认大小
	private final String mimeType = "text/html";
	private final String encoding = "utf-8";
	
	private String type = "";
	private WebView wv_content;
	private String result = null;
	private LinearLayout ll_bottom;
	private Button btn_ok;
	
	//个人消息推送信息
	private TextView  tv_title,tv_date;
	String title,content,date,id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jmsgcontent);
		context=this;
		FOApp=(FOApp) this.getApplication();
		MainService.addActivity(this);
		
		initView();
		setListener();
		initData();
	}
	
	@SuppressLint("ResourceAsColor")
	private void initView(){
		btn_ok=(Button) this.findViewById(R.id.btn_ok);
		btn_back=(ImageButton) this.findViewById(R.id.btn_back);
		rel_loading=(RelativeLayout) this.findViewById(R.id.rel_loading);
		ll_bottom = (LinearLayout) this.findViewById(R.id.ll_bottom);
		
		tv_title = (TextView) this.findViewById(R.id.tv_title);

		
		tv_date = (TextView) this.findViewById(R.id.tv_date);
		
		wv_content = (WebView) this.findViewById(R.id.wv_content);
		WebSettings webSettings = wv_content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		wv_content.requestFocus();

		wv_content.setBackgroundColor(android.R.color.transparent);
		// Links clicked in the content load inside this same WebView; returning true stops the
		// system from handing them to another app.
		wv_content.setWebViewClient(new WebViewClient(){
			@Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				view.loadUrl(url);
                return true;  
            }
		});
	}
	
	private void setListener(){
		btn_back.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}
	
	private void initData(){
		id = this.getIntent().getStringExtra("id");
		title = this.getIntent().getStringExtra("title");
		content = this.getIntent().getStringExtra("content");
		
		// A null or empty id selects the local path that uses the title and content passed in the
		// intent.
		if (id ==null||"".equals(id)) {
			
			tv_date.setVisibility(View.GONE);
			tv_title.setText(title);
			
			// Image width is the screen width minus 40 px, converted to dip by FoUtil.px2dip and
			// used as the CSS img width so images fit the view. For example, a 1080 px screen at
			// density 3 gives about 346.
			width = FoUtil.px2dip(context,FOApp.getScreen_width()-40);
			String bgColor = "#ffffff";
			// The content string is placed into the HTML as is, wrapped in bold black text on a
			// white body.
			String html = "<html><head><style type=\"text/css\">img{width: "+width+"px"+"}</style></head><body STYLE='BACKGROUND-COLOR:"+bgColor+ ";'><strong><font color=000000><font size="
    				+ fontSize+ ">" + content+ "</font></font></strong></body></html>";
			wv_content.loadDataWithBaseURL(null, html,  "text/html", "utf-8", null);
		}else {
			rel_loading.setVisibility(View.VISIBLE);
			tv_title.setText("");
			tv_date.setText("");
			new Thread(new ThreadGetContent(id)).start();
		}
		// When the "center" extra is true the bottom bar with the OK button is hidden; it defaults
		// to visible.
		boolean flag = this.getIntent().getBooleanExtra("center",false);
		if(flag){
			ll_bottom.setVisibility(View.GONE);
		}else{
			ll_bottom.setVisibility(View.VISIBLE);
		}
	}
	
public Handler mHandler = new Handler() {
		
	@SuppressWarnings("deprecation")
	@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CONTENT:
				rel_loading.setVisibility(View.GONE);
				// Only the first record is used. The worker sends GET_CONTENT only when the list
				// is non-empty, so get(0) always has an element.
				title = pushContentList.get(0).getTitle();
				content = pushContentList.get(0).getContent();
				date = FoUtil.getStrDateTime(pushContentList.get(0).getCreatedate());
				tv_title.setText(title);
				tv_date.setText(date);
				width = FoUtil.px2dip(context,FOApp.getScreen_width()-40);
				String bgColor = "#ffffff";
				String html = "<html><head><style type=\"text/css\">img{width: "+width+"px"+"}</style></head><body STYLE='BACKGROUND-COLOR:"+bgColor+ ";'><strong><font color=000000><font size="
	    				+ fontSize+ ">" + content+ "</font></font></strong></body></html>";
				wv_content.loadDataWithBaseURL(null, html,  "text/html", "utf-8", null);
				break;
			case GET_NODATA:
				Toast.makeText(context, "您的网络有点不给力啊~", Toast.LENGTH_SHORT).show();
				break;
			}
			
		}
	};
	
	@Override
	public void refresh(Object... params) {
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_ok:
			// If FOActivityGroup.isForeground is false, SplashyActivity is started before this
			// screen finishes; otherwise the screen just closes.
			if(!FOActivityGroup.isForeground){
				Intent it = new Intent(context, SplashyActivity.class);
				startActivity(it);
				this.finish();
			}else{
				this.finish();
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int key,KeyEvent event){
		boolean result;
		 if(key==KeyEvent.KEYCODE_BACK){
			 this.finish();
			 result = true;
		 }else{
			 result = super.onKeyDown(key, event);
		 }
		 
		 return result;
		}

	
	class ThreadGetContent extends Thread{
		String id;
		public ThreadGetContent(String id){
			this.id=id;
		}
		
		public void run() {
			try {
				Map<String,String> params=new HashMap<String, String>();
				params.put("id",id);
				//URL 的接口
				InputStream is=NetTool.post(Urls.SERVER_IP + "wes/pushcontent/getpushinfobyid.do", params, "UTF-8");
				pushContentList=new PushcontentXmlPullParser().doParse(is);
				if (pushContentList!=null&&!pushContentList.isEmpty()) {
					mHandler.sendEmptyMessage(GET_CONTENT);
				}else {
					mHandler.sendEmptyMessage(GET_NODATA);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(GET_NODATA);
			}
			
		}
		
	}
}
