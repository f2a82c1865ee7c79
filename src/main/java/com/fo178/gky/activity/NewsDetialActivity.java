/*
 * Shows one news item, taken from Intent extras, as generated HTML in a WebView, and lets a
 * logged-in user post a comment on it. onCreate sets up the views and listeners, then setData
 * builds the page from the "content" extra. After each load, the WebView client injects a script
 * so that tapping an image calls JavascriptInterface.openImage, which opens ShowWebImageActivity.
 * Posting runs ThreadSendMsg off the UI thread, and a success starts ThreadGetComments to refetch
 * the comment list. Both threads report back only through mHandler, which is the only place their
 * results touch views. Layout resize events also go through mHandler to swap the comment bar back
 * for the button bar.
 */
package com.fo178.gky.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.Commentcontent;
import com.fo178.gky.bean.Result;
import com.fo178.gky.bean.User;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.CommentsXmlPullParser;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.util.PreferenceHelper;
import com.fo178.gky.view.ResizeLayout;
import com.fo178.gky.webimg.ShowWebImageActivity;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

@SuppressLint("SetJavaScriptEnabled")
public class NewsDetialActivity extends FOBaseActivity implements IAserActivity {
	
	private static final String TAG = "NewsDetialActivity";
	private static final String FILE_NAME = "/default.jpg";
	public static String TEST_IMAGE;
	/**
	 * MSG_RESIZE travels in Message.what while BIGGER and SMALLER travel in arg1, so sharing the
	 * value 1 with BIGGER causes no clash.
	 */
	private static final int MSG_RESIZE = 1;
	private static final int BIGGER = 1; // 变大
	private static final int SMALLER = 2; // 变小
	private static final int SEND_MSG_SUCCESS = 3; //发表评论成功
	private static final int SEND_MSG_ERROR = -3;  //发表评论失败
	private static final int GET_COMMENTS = 4;   //获取评论
	/**
	 * Enforced by the TextWatcher in setListener and shown as the remaining count in tv_txtnum.
	 */
	private int num = 140;//评论最大字数

	private String title;
	private String content;
	private String createDate;
	private String summary;
	private String titleUrl;
	private String pic;
	private String id;
	/**
	 * Compared with 10 in onClick to refuse comments on announcements.
	 */
	private int typeId;
	private String type = "";

	/**
	 * Refreshed in every onResume from FoApp.getUser_2(), so a login made in another screen counts
	 * on return; null blocks sending a comment.
	 */
	private User user;
	private Context context;
	private FOApp FoApp;

	// view
	private TextView btn_back, tv_title, tv_title_c, tv_tag, tv_date, tv_txtnum,tv_comment_num;
	private Button title_btn_right, btn_comment, btn_share, btn_send ,btn_cancal,btn_txtsize;
	private EditText et_content;
	// 评论内容编辑条
	private LinearLayout ll_comment , ll_com_btn , ll_fourbtnbar ;
	private WebView wv_content;
	private final String mimeType = "text/html";
	private final String encoding = "utf-8";
	private ProgressBar pb_loading;
	
	/**
	 * width is the CSS pixel width given to every img in the generated page. index is the font
	 * step from 1 to 5 that is paired with fontSize, and it starts at step 3 ("4.5").
	 */
	private int width, index = 3;
	private String fontSize = "4.5";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetial);
		MainService.addActivity(this);
		
		context = this;
		FoApp = (FOApp) getApplication();
		MainService.addActivity(this);

		initView();
		setListener();
		//view自适应界面大小（获取布局）  
        ResizeLayout layout = (ResizeLayout)findViewById(R.id.ll_main);  
        // A shrinking height (h < oldh) is reported as SMALLER and a growing one as BIGGER; the
        // handler acts only on BIGGER, treating it as the soft keyboard closing.
        layout.setOnResizeListener(new ResizeLayout.OnResizeListener()  
        {  
            @Override  
            public void OnResize(int w, int h, int oldw, int oldh)  
            {  
            	  int change = BIGGER;  
                if(h < oldh)  
                {  
                    change = SMALLER;  
                }  
                Message msg = new Message();  
                msg.what = MSG_RESIZE;  
                msg.arg1 = change;  
                mHandler.sendMessage(msg);  
            }  
        });
		// Must run after initView because it writes into tv_title, wv_content and the other views
		// found there.
		setData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		user = FoApp.getUser_2();
	}

	@SuppressLint({ "ResourceAsColor", "JavascriptInterface" })
	private void initView() {
		btn_back = (TextView) findViewById(R.id.title_btn_back);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_txtsize = (Button) findViewById(R.id.btn_txtsize);
		title_btn_right = (Button) findViewById(R.id.title_btn_right);
		title_btn_right.setBackgroundResource(R.drawable.txtsize_btn_selector);
		title_btn_right.setText("");
		ll_fourbtnbar = (LinearLayout) findViewById(R.id.ll_fourbtnbar);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_txtnum = (TextView) findViewById(R.id.tv_txtnum);
		btn_cancal = (Button) findViewById(R.id.btn_cancal);
		btn_send = (Button) findViewById(R.id.btn_send);
		tv_tag = (TextView) findViewById(R.id.tv_tag);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title_c = (TextView) findViewById(R.id.tv_title_c);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
		ll_com_btn = (LinearLayout) findViewById(R.id.ll_com_btn);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

		wv_content = (WebView) findViewById(R.id.wv_content);

		WebSettings webSettings = wv_content.getSettings();
		// JavaScript is required for the image-click script injected in
		// MyWebViewClient.onPageFinished.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setSupportZoom(true);

		wv_content.requestFocus();
		wv_content.setBackgroundColor(android.R.color.transparent);
		// The name "imagelistner" must match window.imagelistner in the injected script, or image
		// taps do nothing.
		wv_content.addJavascriptInterface(new JavascriptInterface(context),
				"imagelistner");
		wv_content.setWebViewClient(new MyWebViewClient());
		wv_content.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	private void setData() {
		try {
			// A missing extra yields null; type is later passed as is to ThreadSendMsg and
			// ThreadGetComments.
			id = getIntent().getStringExtra("id");
			title = getIntent().getStringExtra("title");
			type = getIntent().getStringExtra("type");
			content = getIntent().getStringExtra("content");
			String tag = getIntent().getStringExtra("organName");

			tv_title.setText(tag);
			tv_tag.setText(tag);
			tv_title_c.setText(title);

			// The screen width minus 40 is converted through FoUtil.px2dip and used as the CSS
			// width of every image, so pictures fit the column.
			width = FoUtil.px2dip(context, FoApp.getScreen_width() - 40);

			String data1 = null;
			String bgColor;
			int bgtype = PreferenceHelper.getNowTheme(context);
			if (bgtype == 1) {
				bgColor = "#ffffff";
			} else {
				bgColor = "#ffffff";
			}

			// content is inserted into the markup without escaping, so its own HTML tags render;
			// fontSize is placed in the font size attribute. The same markup is rebuilt in onClick
			// when the font size changes.
			data1 = "<html><head><style type=\"text/css\">img{width: " + width
					+ "px}</style></head><body STYLE='BACKGROUND-COLOR:"
					+ bgColor + ";'><strong><font color=8c8c8c><font size="+fontSize+">" + content
					+ "</font></font></strong></body></html>";

			wv_content.loadDataWithBaseURL(null, data1, mimeType,
					encoding, null);
			
			// The comments button and the spinner stay hidden until a GET_COMMENTS message shows
			// the button.
			ll_com_btn.setVisibility(View.GONE);
			pb_loading.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setListener() {
		ll_com_btn.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_comment.setOnClickListener(this);
		btn_cancal.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_txtsize.setOnClickListener(this);
		title_btn_right.setOnClickListener(this);
		
	     //监听评论输入字数，超出上限时删去多余字符
     et_content.addTextChangedListener(new TextWatcher() {  
        private CharSequence temp;
        private int selectionStart ;
        private int selectionEnd ;
		@Override  
         public void beforeTextChanged(CharSequence s, int start, int count,  
                 int after) {  
         }  
         @Override  
         public void onTextChanged(CharSequence s, int start, int before,  
                 int count) {  
             temp = s;  
         }  
         @Override  
         public void afterTextChanged(Editable s) {  
            int number = num - s.length();  
            // The label can briefly read -1. setText below re-enters this watcher, which then sees
            // 140 characters, shows 0 and stops trimming.
            tv_txtnum.setText("还可以输入" + number + "个字");  
             selectionStart = et_content.getSelectionStart();  
             selectionEnd = et_content.getSelectionEnd();  
             if (temp.length() > num) {  
                 s.delete(selectionStart - 1, selectionEnd);  
                 int tempSelection = selectionStart - 1;  
                 et_content.setText(s);  
                 et_content.setSelection(tempSelection);
             }  
         }  
     });  
	}

	/**
	 * Object that page script reaches as imagelistner; openImage receives the src of the tapped
	 * image.
	 */
	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		public void openImage(String img) {
			Log.i("Str", "img>" + img + "**");
			try {
				// The src string's UTF-8 bytes are reread as GBK, and the resulting string is what
				// ShowWebImageActivity receives under the "image" extra.
				String path = new String(img.getBytes("utf-8"), "GBK");
				Log.i("Str", "path>" + path + "**");
				Intent intent = new Intent();
				intent.putExtra("image", path);
				intent.setClass(context, ShowWebImageActivity.class);
				context.startActivity(intent);
				System.out.println(img);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Turns JavaScript on at the start and end of every load and, once a page has finished,
	 * attaches a click handler to every image.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// Runs after every load, including the reloads triggered by font size changes; each
			// load replaces the DOM and drops earlier handlers.
			addImageClickListner();
		}

		// 注入js函数监听
		private void addImageClickListner() {
			wv_content
					.loadUrl("javascript:(function(){"
							+ "var objs = document.getElementsByTagName(\"img\"); "
							+ "for(var i=0;i<objs.length;i++)  " + "{"
							+ "    objs[i].onclick=function()  " + "      { "
							+ "         window.imagelistner.openImage(this.src);  "
							+ "      }  " + "}" + "})()");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void refresh(Object... params) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOver = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The cache is cleared both here and in the title back button, so either way out
			// clears it.
			wv_content.clearCache(true);
			finish();
			isOver = true;
		} else {
			isOver = super.onKeyDown(keyCode, event);
		}
		return isOver;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			wv_content.clearCache(true);
			finish();
			break;
		// index starts at 3, so the first tap moves to step 4 ("5.5"). Step 5 sets "6.5" and
		// resets index to 0, so the next tap gives step 1 ("2.5"). From launch the order is
		// therefore 5.5, 6.5, 2.5, 3.5, 4.5, and then it repeats.
		case R.id.title_btn_right:  //调节字号  分五档
			index ++;
			switch (index) {
			case 1:
				fontSize = "2.5";
				break;
			case 2:
				fontSize = "3.5";
				break;
			case 3:
				fontSize = "4.5";
				break;
			case 4:
				fontSize = "5.5";
				break;
			case 5:
				fontSize = "6.5";
				index = 0;
				break;
			default:
				break;
			}
			 String data1 = null;
			 String bgColor;
			 int bgtype = PreferenceHelper.getNowTheme(context);
			 if (bgtype == 1) {
			 bgColor = "#ffffff";
			 } else {
			 bgColor = "#ffffff";
			 }
			
			 data1 = "<html><head><style type=\"text/css\">img{width: " + width
			 + "px}</style></head><body STYLE='BACKGROUND-COLOR:"
			 + bgColor + ";'><strong><font color=8c8c8c><font size="
					 		+fontSize
					 		+">" + content
			 + "</font></font></strong></body></html>";
			
			 // Reloading the rebuilt page fires onPageFinished again, which restores the image
			 // click handlers.
			 wv_content.loadDataWithBaseURL(null, data1, mimeType,
			 encoding, null);

			break;
		case R.id.ll_com_btn:
			Intent it = new Intent(context,NewsCommentsActivity.class);
			startActivity(it);
			break;
		case R.id.btn_cancal:
			//隐藏软键盘
			InputMethodManager imm_hide = (InputMethodManager) getSystemService(context.INPUT_METHOD_SERVICE);
    		imm_hide.hideSoftInputFromWindow(et_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.btn_send:
			String sContent = et_content.getText().toString();
			// The login check comes before the empty-text check, so a user who is not logged in
			// sees only the login message.
			if (user == null) {
				Toast.makeText(context, "您未登录 暂不能发表评论:)", Toast.LENGTH_LONG)
						.show();
			} else if(sContent == null || sContent.length() == 0){
				Toast.makeText(context, "评论内容不能为空:)", Toast.LENGTH_LONG)
				.show();
			}else{
				//要发表的评论
				ThreadSendMsg sendThread = new ThreadSendMsg(id,
						user.getId(), type,sContent,"");
				sendThread.start();  
			}

			break;
		case R.id.btn_comment:

			if (typeId == 10) {
				Toast.makeText(context, "公告无法评论", Toast.LENGTH_LONG).show();
			} else {
				ll_comment.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
				ll_comment.setAnimation(anim);
				
				ll_fourbtnbar.setVisibility(View.GONE);
				
				et_content.setFocusableInTouchMode(true);
				et_content.setFocusable(true);
				et_content.requestFocus();
				//显示键盘
				InputMethodManager imm_show = (InputMethodManager) et_content
						.getContext().getSystemService(
								context.INPUT_METHOD_SERVICE);
				// Toggling shows the keyboard because it was hidden before the comment bar opened;
				// the resulting resize is what later hides the bar again.
				imm_show.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.btn_share:
			Toast.makeText(context, "该版本暂不支持分享~", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	/**
	 * Written by ThreadSendMsg on its worker thread and not read anywhere else in this class.
	 */
	private String result =null;
	class ThreadSendMsg extends Thread {
	String nid;
	String uid;
	String type;
	String msg;
	String time;
	public ThreadSendMsg(String nid,String uid,String type,String msg,String time) {
	this.nid = nid;
	this.uid = uid;
	this.type = type;
	this.msg = msg;
	this.time = time;
	}
		/**
		 * A non-null response is parsed as a Result, and its getResult string must equal 1 for
		 * success. Any other number, a non-numeric value or any exception posts SEND_MSG_ERROR,
		 * while a null response posts nothing at all.
		 */
		public void run() {
		try {
			result = ParseJsonData.getSendMsgResult(nid, uid, type, msg, time);
			if(result != null){
				Result rst = (Result)ParseJsonData.parserObj(result);
				int intst = Integer.valueOf(rst.getResult());
				if(intst == 1){
					mHandler.sendEmptyMessage(SEND_MSG_SUCCESS);
				}else{
					mHandler.sendEmptyMessage(SEND_MSG_ERROR);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(SEND_MSG_ERROR);
		}
	}
	}
	
	class ThreadGetComments extends Thread {
		String modelType;
		String newsID;
		public ThreadGetComments(String modelType,String newsID) {

			this.modelType = modelType;
			this.newsID = newsID;
		}
			public void run() {
			try {
				Map<String, String> params00 = new HashMap<String, String>();
				params00.put("modelType", modelType);
				params00.put("newsID", newsID);
				InputStream is0 = NetTool
						.post(Urls.SERVER_IP + "wes/news/getCommentContent.do",
								params00, "UTF-8");
				// commentList is written on this worker thread and read in handleMessage only
				// after GET_COMMENTS arrives. On an exception no message is sent, so the spinner
				// stays visible.
				commentList =   (List<Commentcontent>)(new CommentsXmlPullParser())
				.doParse(is0);
				mHandler.sendEmptyMessage(GET_COMMENTS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}

	List<Commentcontent> commentList;
	/**
	 * Created as a field initializer, so it is bound to the thread that constructs the activity,
	 * the main thread; worker threads change views only by posting here.
	 */
	@SuppressLint("HandlerLeak")
	class InputHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_MSG_SUCCESS:  //发表成功
				Toast.makeText(context, "评论发表成功", Toast.LENGTH_LONG).show();
				ll_com_btn.setVisibility(View.GONE);
				pb_loading.setVisibility(View.VISIBLE);
				//再次请求获取评论信息
				ThreadGetComments getCommentThread = new ThreadGetComments(type, id);
				// ThreadGetComments is itself a Thread but is wrapped in another Thread here; its
				// run still executes on that new thread.
				new Thread(getCommentThread).start();
				//设置评论内容为“”
				et_content.setText("");
				//隐藏软键盘
				InputMethodManager imm_hide = (InputMethodManager) getSystemService(context.INPUT_METHOD_SERVICE);
	    		imm_hide.hideSoftInputFromWindow(et_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
			case SEND_MSG_ERROR:
				Toast.makeText(context, "评论发表失败", Toast.LENGTH_LONG).show();
				break;
			case MSG_RESIZE:  
	            if(msg.arg1 == BIGGER){
	            	ll_comment.setVisibility(View.GONE);
					Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);  
	            	ll_comment.setAnimation(anim); 
	            	ll_fourbtnbar.setVisibility(View.VISIBLE);
	            }  
				break;
			case GET_COMMENTS:
				pb_loading.setVisibility(View.GONE);
				ll_com_btn.setVisibility(View.VISIBLE);
				// The count shown is the list size. A null or empty list shows 0 and leaves
				// FoApp's stored list unchanged.
				if(commentList!=null && commentList.size()>0){
					tv_comment_num.setText(commentList.size()+"");
					FoApp.setCommentList(commentList);
				}else{
					tv_comment_num.setText("0");
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
	private InputHandler mHandler = new InputHandler();
}
