/*
 * Shows a pull-to-refresh list of video items fetched from the server, plays a tapped item in an
 * outside video app, and sets up Umeng social sharing. Pulling down calls loadData(0) and reaching
 * the end calls loadData(1); each starts a background thread that posts the request, parses the
 * XML reply and sends the outcome to mHandler, which updates videoList and ends the list's refresh
 * or load-more state on the main thread. The share methods all go through the static mController,
 * which initConfig assigns, so initConfig must run before configSso, addWXPlatform, setShareData
 * or removePlatform.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.ShiPinJiePanListAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.bean.ShiPinJiePan;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.ShiPinJiePanListXmlPullParser;
import com.fo178.gky.view.SingLayoutPull2RefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

public class ShiPinJiePanActivity extends Activity {

	public static final String DESCRIPTOR = "com.umeng.share";

	/**
	 * Static, so it holds the most recently created instance; onCreate sets it.
	 */
	public static ShiPinJiePanActivity activityIntance;
	private static UMSocialService mController = null;
	/**
	 * Static and assigned in initView; the back button and addOnShareClickListner both use it, so
	 * they need initView to have run first.
	 */
	public static WebView webview;
	public static String picPath = "";
	public static String imgUrl = "";
	public boolean isWeiXinShow = false;
	/**
	 * Values for Message.what, consumed by mHandler.
	 */
	private static final int LOAD_DATA_FINISH = 1;

	private static final int REFRESH_DATA_FINISH = 2;
	private static final int LOAD_DATA_FAIL = 3;

	private static final int REFRESH_DATA_FAIL = 4;
	/**
	 * Sent when loadData throws; arg1 carries the request type so the handler can end the matching
	 * list state.
	 */
	private static final int NO_DATA = 5;
	private  SingLayoutPull2RefreshListView mListView;
	private TextView title;
	private TextView btn_back;
	private FOApp foApp;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baijia);

		foApp = (FOApp) getApplication();
		activityIntance = this;
		context = this;
		btn_back = (TextView) findViewById(R.id.title_btn_back);
		title = (TextView) findViewById(R.id.title);
		title.setText("视频解盘");
		initView();
		// Only steps back through the WebView's history; with no history the tap does nothing and
		// the activity stays open.
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webview.canGoBack()) {
					webview.goBack();// 返回前一个页面
				}
			}
		});

		// Order matters: configSso dereferences mController, which is null until initConfig
		// assigns it.
		initConfig();
		configSso();
	}

	private void initView() {
		
		mListView = (SingLayoutPull2RefreshListView) findViewById(R.id.mListView);
		webview = (WebView) findViewById(R.id.webview);
		mListView.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadData(0);

			}

		});
		mListView.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				loadData(1);
			}

		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position - 1 skips the list's header row. The stored videourl is appended to a
				// fixed base path, and the result is opened as "video/mp4" by whichever app
				// handles ACTION_VIEW.
				String videourl = videoList.get(position - 1).getVideourl();
				Intent videoIntent = new Intent(Intent.ACTION_VIEW);
				videoIntent.setDataAndType(Uri.parse(Urls.SERVER_IP + "dasein/include/video/video/"+videourl), "video/mp4");
				startActivity(videoIntent);
			}
		});
		
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(true);
		mListView.setMoveToFirstItemAfterRefresh(true);
		mListView.setDoRefreshOnUIChanged(false);

		mListView.setOnRefresh();
	}


	/**
	 * Runs the loaded page's shareAndroid() JavaScript function inside the static webview.
	 */
	public void addOnShareClickListner() {
		Log.d("nowInfo", "<<<<<<<<<<get Share>>>>>>>>");
		webview.loadUrl("javascript:shareAndroid()");
	}

	@Override
	protected void onPause() {
		// Pauses the WebView along with the activity.
		webview.onPause();
		super.onPause();
	}

	/**
	 * Built during construction on the main thread, so handleMessage runs there; videoList is
	 * changed only inside this handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message m) {
			switch (m.what) {
			case LOAD_DATA_FINISH:
				// An older BACK page is appended at the end. The adapter is built around videoList
				// on the first successful result, and later results only call
				// notifyDataSetChanged.
				videoList.addAll((List<ShiPinJiePan>) m.obj);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new ShiPinJiePanListAdapter(context, videoList);
					mListView.setAdapter(adapter);
				}
				mListView.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				videoList.addAll(0, (List<ShiPinJiePan>) m.obj);
				mListView.onRefreshComplete();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new ShiPinJiePanListAdapter(context, videoList);
					mListView.setAdapter(adapter);
				}

				break;
			case LOAD_DATA_FAIL:
				mListView.onLoadMoreComplete();
				// A null or empty load-more reply is reported as "no more data"; an empty refresh
				// reply (REFRESH_DATA_FAIL) just ends the refresh without a message.
				Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
				break;
			case REFRESH_DATA_FAIL:
				mListView.onRefreshComplete();
				break;
			case NO_DATA:
				// arg1 is loadData's type: 0 ends a refresh and 1 ends a load-more. Any other
				// value only shows the toast.
				if (m.arg1 == 0) {
					mListView.onRefreshComplete();
				} else if (m.arg1 == 1) {
					mListView.onLoadMoreComplete();
				}
				Toast.makeText(context, "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
				break;

			}
			super.handleMessage(m);
		};
	};
	private ShiPinJiePanListAdapter adapter;
	/**
	 * Paging cursor shared by both request types. It starts as "", so a first request on an empty
	 * list sends an empty time.
	 */
	private String time = "";
	/**
	 * Type 0 asks for up to 10 items FORWARD of the newest item's time (index 0), and type 1 asks
	 * for up to 10 items BACK from the oldest (last index). For example, with times [t5, t4, t3],
	 * a refresh sends time=t5 and a load-more sends time=t3. Any other type sends nothing.
	 */
	private void loadData(final int type) {
		new Thread() {
			public void run() {
				try {
					Map<String, String> params = null;
					Map<String, String> params1 = null;
					List<ShiPinJiePan> tempList=null;
					switch (type) {
					case 0:// 重新获取数据
						// With an empty list, time keeps whatever value the last request used.
						if (videoList != null && videoList.size() > 0) {
							time = videoList.get(0).getTime();
						}
						params1 = new HashMap<String, String>();
						params1.put("modeltype", "4");
						params1.put("time", time);
						params1.put("direction", "FORWARD");
						params1.put("count", "10");
						InputStream is1 = NetTool
								.post(Urls.SERVER_IP + "wes/news/getManyVideoList.do", params1,
										"UTF-8");
						tempList = new ShiPinJiePanListXmlPullParser()
								.doParse(is1);
						if (tempList != null && tempList.size() > 0) {
							// The handler puts the newer FORWARD page at index 0, above the items already shown.
							mHandler.obtainMessage(REFRESH_DATA_FINISH, tempList).sendToTarget();
						} else {
							mHandler.sendEmptyMessage(REFRESH_DATA_FAIL);
						}

						break;
					case 1:// 加载更多
						params = new HashMap<String, String>();
						if (videoList != null && videoList.size() > 0) {
							time = videoList.get(videoList.size() - 1).getTime();
						}
						params.put("modeltype", "4");
						params.put("time", time);
						params.put("direction", "BACK");
						params.put("count", "10");
						InputStream is = NetTool.post(Urls.SERVER_IP + "wes/news/getManyVideoList.do",
								params, "UTF-8");
						tempList = new ShiPinJiePanListXmlPullParser()
								.doParse(is);
						if (tempList != null && tempList.size() > 0) {
							mHandler.obtainMessage(LOAD_DATA_FINISH, tempList).sendToTarget();
						} else {
							mHandler.sendEmptyMessage(LOAD_DATA_FAIL);
						}

						break;
					}
				} catch (Exception e) {
					// Any network or parse exception becomes NO_DATA, with the request type passed
					// along as arg1.
					mHandler.obtainMessage(NO_DATA, type, 0).sendToTarget();
					e.printStackTrace();
				}
			};
		}.start();

	}
	/**
	 * Returns false for every key without calling super, so no key press is handled in this
	 * method.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;

	}


	/**
	 * Registers two WeChat handlers with the same appId, one for chat and one for the circle
	 * (setToCircle), and both target contentUrl. cUrl is appended to the share page's query
	 * exactly as given, so cUrl "abc" gives "...wxshare_iframe.html?url=abc". The controller's
	 * text, website and image are also replaced.
	 */
	public void addWXPlatform(String imgUrl, String cUrl, String title,
			String content) {
		String appId = "YOUR_WEIXIN_APP_ID";
		String contentUrl = "http://share-cdn.example/wxshare_iframe.html?url="
				+ cUrl;
		Log.i("nowInfo", "imgUrl>>" + imgUrl);
		Log.d("nowInfo", "contentUrl>>" + contentUrl);
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(context, appId);
		wxHandler.addToSocialSDK();

		wxHandler.setTitle(title);
		wxHandler.setTargetUrl(contentUrl);
		UMImage mUMImgBitmap = new UMImage(context, imgUrl);
		mController.setShareContent(content);
		mController.setAppWebSite(contentUrl);
		mController.setShareMedia(mUMImgBitmap);

		UMWXHandler wxCircleHandler = new UMWXHandler(context, appId);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 支持微信朋友圈
		wxCircleHandler.setTitle(title);

		wxCircleHandler.setTargetUrl(contentUrl);
	}


	/**
	 * config sso handler
	 */
	public void configSso() {
		// Sina is removed right after its handler is set here, while the Tencent handler stays
		// set.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		mController.getConfig().removeSsoHandler(SHARE_MEDIA.SINA);
		UMImage localImage = new UMImage(context, R.drawable.icon_yqs);
		UMImage urlImage = new UMImage(context,
				"http://www.umeng.com/images/pic/banner_module_social.png");
		UMVideo video = new UMVideo(
				"http://v.youku.com/v_show/id_XNTc0ODM4OTM2.html");
		video.setTitle("友盟社会化组件视频");
		video.setThumb(urlImage);
		UMusic uMusic = new UMusic(
				"http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");
		uMusic.setAuthor("umeng");
		uMusic.setTitle("天籁之音");
		uMusic.setThumb(urlImage);
		// WeChat chat and circle content get the same fixed text, title, target URL and local
		// icon.
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("贵客云喊单白银原油，投资智慧，为您坚守承诺");
		weixinContent.setTitle("中银贵金属");
		weixinContent.setTargetUrl("http://www.app-home.example");
		weixinContent.setShareImage(localImage);
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("贵客云喊单白银原油，投资智慧，为您坚守承诺");
		circleMedia.setTitle("中银贵金属");
		circleMedia.setShareImage(localImage);
		circleMedia.setTargetUrl("http://www.app-home.example");
		mController.setShareMedia(circleMedia);
	}

	/**
	 * Does the same as the WeChat and circle setup in configSso but with caller-supplied values.
	 * contentUrl is built the same way as in addWXPlatform.
	 */
	public void setShareData(String imgPath, String cUrl, String title,
			String content) {
		String contentUrl = "http://share-cdn.example/wxshare_iframe.html?url="
				+ cUrl;
		UMImage urlImage = new UMImage(context, imgPath);
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(contentUrl);
		weixinContent.setShareImage(urlImage);
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTitle(title);
		circleMedia.setShareImage(urlImage);
		circleMedia.setTargetUrl(contentUrl);
		mController.setShareMedia(circleMedia);
	}
	/**
	 * @功能描述 : 初始化controller数据
	 */

	public void initConfig() {
		// 设置ShareSocialSDK的描述
		mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
		mController.setShareContent("银骑士，投资智慧，为您坚守承诺");
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

	}

	/**
	 * Removes four platforms and then opens the share panel. It needs initConfig to have run.
	 */
	public void removePlatform() {

		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		mController.openShare(this, false);
	}

	/**
	 * Kept newest-first: a refresh inserts at index 0 and a load-more appends at the end. An item
	 * click reads it at position - 1.
	 */
	private List<ShiPinJiePan> videoList=new ArrayList<ShiPinJiePan>();
	private String mShareContent = "";
	private final SHARE_MEDIA mTestMedia = SHARE_MEDIA.SINA;
	private UMImage mUMImgBitmap = null;
}
