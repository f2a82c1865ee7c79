/*
 * Shows a live text-and-picture feed: a WebView loaded from the server's tuwen page, plus a
 * pull-to-refresh list of Tuwen items. List pages are fetched on worker threads by posting a time
 * cursor and a direction, parsing the XML reply, and handing the result to mHandler, which merges
 * it into tuwenList on the thread that built the activity. In the WebView, links off the server
 * open in another app, while URLs containing "content" show the WeChat button, record newsUrl and
 * inject a click hook on every image. Page script calls clickOnAndroid with share JSON, which is
 * passed to FOActivityGroup. The back button, the back key and webBack share the same
 * history-popping logic.
 */
package com.fo178.gky.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.TuwenListAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.ShareNews;
import com.fo178.gky.bean.Tuwen;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.parser.TuwenListXmlPullParser;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.view.SingLayoutPull2RefreshListView;
import com.fo178.gky.webimg.ShowWebImageActivity;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import com.fo178.gky.http.Urls;

/**
 * 图文直播
 * 
 * 
 */
@SuppressLint("JavascriptInterface")
@SuppressWarnings("unused")
public class TuWenZhiboActivity extends FOBaseActivity implements IAserActivity {

	/**
	 * Message codes for mHandler: LOAD_* belong to load-more (items appended), REFRESH_* to
	 * pull-down refresh (items prepended), and NO_DATA reports an exception, with arg1 carrying
	 * the request type.
	 */
	private static final int LOAD_DATA_FINISH = 1;
	private static final int REFRESH_DATA_FINISH = 2;
	private static final int LOAD_DATA_FAIL = 3;
	private static final int REFRESH_DATA_FAIL = 4;
	private static final int NO_DATA = 5;
	/**
	 * Set in onCreate to the most recently created instance, so other classes can reach it
	 * statically.
	 */
	public static TuWenZhiboActivity activityIntance;
	private FOApp foApp;
	private WebView webview;
	private TextView btn_back;
	private TextView title;
	private SingLayoutPull2RefreshListView mListView;
	private Context context;
	private TuwenListAdapter adapter;

	/**
	 * True while an article URL (one containing "content") is open; cleared when a non-article URL
	 * loads or back navigation empties the history.
	 */
	public boolean isWeiXinShow = false;
	/**
	 * Built with the no-argument constructor during field initialisation, so it binds to the
	 * constructing thread's looper; worker threads in loadData post here so the list and adapter
	 * are changed on that thread only.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH: {
				// The cast holds because loadData only sends a non-empty List<Tuwen> with this
				// code.
				tuwenList.addAll((List<Tuwen>) msg.obj);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					// The adapter is created on the first success and wraps tuwenList itself, so
					// later addAll calls only need notifyDataSetChanged.
					adapter = new TuwenListAdapter(context, tuwenList);
					mListView.setAdapter(adapter);
				}
				mListView.onLoadMoreComplete();
				break;
			}
			case REFRESH_DATA_FINISH: {
				// Newer items go in at index 0, keeping tuwenList newest-first; refresh reads its
				// cursor from element 0 and load-more from the last element.
				tuwenList.addAll(0, (List<Tuwen>) msg.obj);
				mListView.onRefreshComplete();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new TuwenListAdapter(context, tuwenList);
					mListView.setAdapter(adapter);
				}
				break;
			}
			case LOAD_DATA_FAIL: // 没有更多
			{
				mListView.onLoadMoreComplete();
				Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
				break;
			}
			case REFRESH_DATA_FAIL: // 刷新失败
			{
				mListView.onRefreshComplete();
				break;
			}
			case NO_DATA:
				// arg1 is the pType from loadData: 0 stops the refresh header, any other value
				// stops the load-more footer.
				if (msg.arg1 == 0) {
					mListView.onRefreshComplete();
				} else {
					mListView.onLoadMoreComplete();
				}
				Toast.makeText(context, "获取数据失败,请稍后再试", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	private String newsUrl;
	/**
	 * Cursor sent as the "time" parameter; it stays empty until the list holds items, so the first
	 * refresh posts an empty time.
	 */
	private String time = "";
	private List<Tuwen> tuwenList = new ArrayList<Tuwen>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baijia);
		foApp = (FOApp) getApplication();
		context = this;
		activityIntance = this;
		InitView();
		btn_back = (TextView) findViewById(R.id.title_btn_back);
		title = (TextView) findViewById(R.id.title);
		title.setText("图文直播");
		webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		String url = Urls.SERVER_IP + "tuwen";
		webview.loadUrl(url);
		// Exposes the activity to page script under the name "tuwen", which is how clickOnAndroid
		// is reached.
		webview.addJavascriptInterface(context, "tuwen");
		webview.setWebViewClient(new webViewClient());
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing when there is no history; once a goBack leaves none, the WeChat
				// button is hidden and the flag cleared.
				if (webview.canGoBack()) {
					webview.goBack();
					if (!webview.canGoBack()) {
						isWeiXinShow = false;
						FOActivityGroup.activityIntance
								.setWeixinBtnVisble(false);
					}
				}
			}
		});
	}

	/**
	 * 初始化界面
	 */
	private void InitView() {

		mListView = (SingLayoutPull2RefreshListView) findViewById(R.id.mListView);
		mListView
				.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Type 0 means pull-down refresh; type 1 below means load more.
						loadData(0);
					}
				});
		mListView
				.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						loadData(1);
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list's header row takes position 0, so position 1 maps to tuwenList[0].
				String id1 = tuwenList.get(position - 1).getId();
				String title = tuwenList.get(position - 1).getTitle();
				String content = tuwenList.get(position - 1).getContent();
				Intent it = new Intent(TuWenZhiboActivity.this,
						NewsDetialActivity.class);
				it.putExtra("id", id1);
				it.putExtra("title", title);
				it.putExtra("content", content);
				it.putExtra("organName", "图文分析");
				startActivity(it);
			}
		});
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(true);
		mListView.setMoveToFirstItemAfterRefresh(true);
		mListView.setDoRefreshOnUIChanged(false);
		// Starts an initial refresh so the list fills on open, via loadData(0) with an empty
		// cursor.
		mListView.setOnRefresh();
	}

	/**
	 * 加载数据
	 * 
	 * @param pType
	 */
	private void loadData(final int pType) {
		// Each call starts its own thread, which reads tuwenList and writes time from off the main
		// thread; results return only through mHandler.
		new Thread() {
			@Override
			public void run() {
				try {
					switch (pType) {
					case 0: // 下拉刷新
					{
						// Cursor is the createdate of the newest item, sent with direction FORWARD
						// and a page size of 10.
						if (tuwenList != null && tuwenList.size() > 0) {
							time = tuwenList.get(0).getCreatedate();
						}
						Map<String, String> params = new HashMap<String, String>();
						params.put("time", time);
						params.put("direction", "FORWARD");
						params.put("count", "10");
						String url = Urls.SERVER_IP + "wes/news/getCommentAnalysisList.do";
						InputStream is = NetTool.post(url, params, "UTF-8");
						List<Tuwen> tempList = new TuwenListXmlPullParser()
								.doParse(is);
						// A null or empty parse result only stops the header quietly, while the
						// same result on load-more shows the "no more data" toast.
						if (tempList != null && tempList.size() > 0) {
							mHandler.obtainMessage(REFRESH_DATA_FINISH, tempList).sendToTarget();
						} else {
							mHandler.sendEmptyMessage(REFRESH_DATA_FAIL);
						}
						break;
					}
					case 1: // 上拉加载
					{
						Map<String, String> params = new HashMap<String, String>();
						if (tuwenList != null && tuwenList.size() > 0) {
							// Cursor is the createdate of the oldest (last) item, sent with
							// direction BACK.
							time = tuwenList.get(tuwenList.size() - 1)
									.getCreatedate();
						}
						params.put("time", time);
						params.put("direction", "BACK");
						params.put("count", "10");
						String url = Urls.SERVER_IP + "wes/news/getCommentAnalysisList.do";
						InputStream is = NetTool.post(url, params, "UTF-8");
						List<Tuwen> tempList = new TuwenListXmlPullParser()
								.doParse(is);
						if (tempList != null && tempList.size() > 0) {
							mHandler.obtainMessage(LOAD_DATA_FINISH, tempList).sendToTarget();
						} else {
							mHandler.sendEmptyMessage(LOAD_DATA_FAIL);
						}
						break;
					}
					}
				} catch (Exception e) {
					// Any exception from the post or the parse ends here; pType rides in arg1 so
					// the handler stops the right spinner.
					mHandler.obtainMessage(NO_DATA, pType, 0).sendToTarget();
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the WebView has history, the key is consumed; otherwise false is returned without
		// calling super, leaving the key unhandled here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			if (webview.canGoBack()) {
				webview.goBack();
				if (!webview.canGoBack()) {
					isWeiXinShow = false;
					FOActivityGroup.activityIntance.setWeixinBtnVisble(false);
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * 增加Web里面的分享按钮监听
	 */
	public void addOnShareClickListner() {
		Log.d("nowInfo", "<<<<<<<<<<get Share>>>>>>>>");
		// Runs the page's own shareAndroid function inside the WebView.
		webview.loadUrl("javascript:shareAndroid()");
	}

	@android.webkit.JavascriptInterface
	public void clickOnAndroid(String some) {
		try {
			Log.d("refreshinfo", "----------" + some.toString()+ "---------------");
			ShareNews shareNews = ParseJsonData.getShareOne(some);
			// headimg is appended to a fixed image directory under SERVER_IP.
			String headPath = Urls.SERVER_IP + "wes/include/member/image/"
					+ shareNews.getHeadimg();
			String title = shareNews.getTitle();
			String content = shareNews.getSummary();

			if (FOActivityGroup.activityIntance != null) {
				FOActivityGroup.activityIntance.setShareData(headPath, newsUrl,
						title, content);
				FOActivityGroup.activityIntance.addWXPlatform(headPath, newsUrl,
						title, content);
				FOActivityGroup.activityIntance.removePlatform();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same back logic as the back button and the back key, for callers outside this activity.
	 */
	public void webBack() {
		if (webview.canGoBack()) {
			webview.goBack();
			if (!webview.canGoBack()) {
				isWeiXinShow = false;
				FOActivityGroup.activityIntance.setWeixinBtnVisble(false);
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("refreshinfo", "nowUrl>> " + url);
			// URLs outside SERVER_IP open in another app through ACTION_VIEW, and the WebView does
			// not load them.
			if (!url.startsWith(Urls.SERVER_IP)) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			// URLs containing "content" are treated as articles: the WeChat button is shown, the
			// URL is kept in newsUrl for sharing, and the imagelistner bridge is registered for
			// the injected image hook.
			if (url.contains("content")) {
				FOActivityGroup.activityIntance.setWeixinBtnVisble(true);
				isWeiXinShow = true;
				newsUrl = url;
				webview.addJavascriptInterface(new JavascriptInterface(context),
						"imagelistner");
			} else {
				isWeiXinShow = false;
			}
			// The URL is loaded here and true is returned, so the WebView does not load it a
			// second time.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// newsUrl is never reset, so after the first article the image hook is injected on
			// every later finished page.
			if (newsUrl != null && newsUrl.contains("content")) {
				addImageClickListner();
			}
		}

		// 注入js函数监听
		private void addImageClickListner() {
			// 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数
			webview.loadUrl("javascript:(function(){"
					+ "var objs = document.getElementsByTagName(\"img\"); "
					+ "for(var i=0;i<objs.length;i++) " + " {"
					+ "    objs[i].onclick=function() " + "     {  "
					+ "         window.imagelistner.openImage(this.src);  "
					+ "     }  " + "}" + "})()");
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

	/**
	 * Bridge registered as "imagelistner"; the script from addImageClickListner calls openImage
	 * with the clicked image's src.
	 */
	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			Log.i("Str", "img>" + img + "**");

			try {
				// Re-decodes the UTF-8 bytes as GBK; URLs made only of ASCII come out unchanged,
				// since both charsets encode ASCII the same way.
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
	 * Required by IAserActivity; it does nothing here.
	 */
	@Override
	public void refresh(Object... params) {

	}

}
