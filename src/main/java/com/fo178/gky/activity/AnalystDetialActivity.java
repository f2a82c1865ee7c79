/*
 * Shows an analyst profile passed in the launching Intent, loads that analyst's trade history and,
 * for followers, open positions, and lets the user follow, unfollow or share a screenshot. Worker
 * threads store their results in activity fields and post a message code to mHandler, which
 * updates lists, chart, button and toasts on the main thread. The state field holds the follow
 * action the apply button sends: 1 while not followed, 0 while followed, and a successful reply
 * flips it. Sharing runs screenshot, upload, returned image URL, then share configuration and the
 * share panel. The static controller and context are set in onCreate, and the static share methods
 * rely on both.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.MemberChicangListAdapter;
import com.fo178.gky.adapter.MemberHistoryListAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.ApplyFollow;
import com.fo178.gky.bean.Memberinfo;
import com.fo178.gky.bean.Mohistory;
import com.fo178.gky.bean.Moposition;
import com.fo178.gky.bean.User;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.MoHistoryXmlPullParser;
import com.fo178.gky.parser.MopositionXmlPullParser;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.util.ImageLoader;
import com.fo178.gky.util.ScreenShot;
import com.fo178.gky.util.SharedPrefUtil;
import com.fo178.gky.util.StreamTool;
import com.fo178.gky.view.ChartFollowMenberSurfaceView;
import com.fo178.gky.view.MRDialog;
import com.tencent.utils.Util;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.fo178.gky.http.Urls;

/**
 * Static share members are shared by every instance, so the latest created activity's context and
 * controller are the ones used by the share methods.
 */
public class AnalystDetialActivity extends FOBaseActivity implements IAserActivity {
	public static final String DESCRIPTOR = "com.umeng.share";

	/**
	 * Created in initConfig; setShareData, addWXPlatform, removePlatform and onActivityResult all
	 * dereference it, so they need onCreate to have run first.
	 */
	private static UMSocialService mController = null;

	Memberinfo mb;
	private ImageLoader mImageLoader;
	/**
	 * Set to this in onCreate; used by the handler, the image objects and the cast to Activity in
	 * removePlatform.
	 */
	private static Context context;
	/**
	 * Comma-separated ids of the analysts the user follows, copied from the user in getData.
	 */
	String expertids;
	/**
	 * Written by ThreadAddFollow on its worker thread and read by the handler only after
	 * GET_ADDFOLLOW arrives.
	 */
	ApplyFollow appfollow;
	/** 控件 */
	private TextView tv_wpc;
	private TextView tv_cp;
	private TextView tv_tag_p;
	private ImageView iv_head;
	private TextView tv_name;
	private TextView btn_back;
	private Button btn_apply;
	private TextView tv_info;
	private TextView tv_uprate;
	private TextView tv_sucessrate;
	private TextView tv_upnum;
	private TextView tv_follow;
	private MRDialog dialog;
	private ListView lv_chicang;
	private ListView lv_detialhistory;

	private ChartFollowMenberSurfaceView cffsv;

	private LinearLayout ll_gainlosslayout;
	private FOApp foApp;
	/** 数据集合 */
	List<Mohistory> mohistoryList;
	/**
	 * Filled by ThreadGetChicang before it posts GET_MOPOSITION.
	 */
	List<Moposition> mopositionList;

	/** 增加跟单 */
	private static final int GET_ADDFOLLOW = 2;
	/** 获取持仓 */
	private static final int GET_MOPOSITION = 3;
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int NOMORE_DATA = 12;
	/** 请求网络数据error */
	private static final int GET_ERROR = -1;
	private static final int GET_MOHISTORY = 1;
	/**
	 * Posted by ThreaduploadFile once the upload response has been stored in imgUrl.
	 */
	private static final int GET_IMG_URL = 6;

	/**
	 * Decides whether the open-positions tab loads data or shows noticeDialog instead.
	 */
	boolean isFollowed;
	private LinearLayout share_btn;
	/**
	 * Path of the latest screenshot, read 300 ms after ScreenShot.shoot in the share click.
	 */
	public static String picPath = "";
	/**
	 * Upload response body, used both as the share image and as the img query parameter of the
	 * share link.
	 */
	public static String imgUrl = "";

	// 当前交易状态
	int state;

	List<Mohistory> mohistoryListTemp;
	/**
	 * Built as a field initializer on the main thread, so handleMessage runs there and may touch
	 * views that the worker threads must not.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// History tab: the chart gets the list in both branches, so it is updated even when
			// the list is empty.
			case GET_MOHISTORY:
				lv_chicang.setVisibility(View.GONE);
				lv_detialhistory.setVisibility(View.VISIBLE);
				dialog.dismiss();
				if(mohistoryList!=null&& mohistoryList.size()>0){
					lv_detialhistory.setAdapter(new MemberHistoryListAdapter(context,mohistoryList));
					FoUtil.setListViewHeightBasedOnChildren2(context, lv_detialhistory);
					cffsv.selectFollow(mohistoryList);
				}else{
					
					cffsv.selectFollow(mohistoryList);
				}
				break;

			
			case GET_ADDFOLLOW:
				dialog.dismiss();
				
				// A value of 1 counts as success; any other number shows the failure toast and
				// leaves state and the button unchanged.
				int code = Integer.valueOf(appfollow.getIsError());
				User user = foApp.getUser_2();
				if(code==1){
					// The server result replaces the user's followed-analyst list, which getData
					// later splits to detect following.
					user.setExpertid(appfollow.getResult());
					foApp.setUser(user);
					// state 1 means a follow was just sent; flipping it to 0 makes the next click
					// send an unfollow, and the reverse for 0.
					if(state==1){
						state = 0;
						isFollowed = true;
						Toast.makeText(context, "跟单成功", 0).show();
						btn_apply.setText("取消跟单");
					}else{
						state = 1;
						isFollowed = false;
						Toast.makeText(context, "取消成功", 0).show();
						btn_apply.setText("申请跟单");
					}
					
					// Push tags are re-registered only while the "push" preference is true, which
					// is also the default when it was never stored.
					SharedPrefUtil sp = new SharedPrefUtil(context,"data");
					boolean pushState = sp.getBoolean("push", true);
					int oldUserType = Integer.valueOf(user.getIsexpert());
					int nowUserType = Integer.valueOf(user.getType());
					if (pushState) {
						Log.i("login", "nowUserType:>" + nowUserType);
						// One tag for the user type, then one per id in each list; for example
						// type 2 and expertid "12,40" give s2, documentary12 and documentary40.
						Set<String> set = new HashSet<String>();
						int isExpert = Integer.valueOf(user.getIsexpert());
						int userType = Integer.valueOf(user.getType());
						set.add("s" + userType);
						String expertids=user.getExpertid();
						if(!Util.isEmpty(expertids)){
						// A comma at index 0 is not counted here, so such a string goes to the
						// else branch and becomes a single tag with the whole string.
						if (expertids.indexOf(",") > 0) {
							String[] exps = expertids.split(",");
							for (String d : exps) {
								set.add("documentary" + d);
								Log.i("jpushTagSet", "documentary"+d);
							}
						} else {
							set.add("documentary" + expertids);
						}
						}
						
						
						String speechids=user.getSpeechid();
						if(!Util.isEmpty(speechids)){
						if (speechids.indexOf(",") > 0) {
							String[] exps = speechids.split(",");
							for (String d : exps) {
								set.add("analystsSpeech" + d);
								Log.i("jpushTagSet", "analystsSpeech"+d);
							}
						} else {
							set.add("analystsSpeech" + speechids);
						}
						}

						String videoids=user.getVideoid();
						if(!Util.isEmpty(videoids)){
						if (videoids.indexOf(",") > 0) {
							String[] exps = videoids.split(",");
							for (String d : exps) {
								set.add("analystsVideo" + d);
								Log.i("jpushTagSet", "analystsVideo"+d);
							}
						} else {
							set.add("analystsVideo" + videoids);
						}
						}
						
						
						// Registers the alias "m" plus the user id together with the whole tag set
						// built above.
						JPushInterface.setAliasAndTags(getApplicationContext(),
								"m"	+ user.getId(), set);
					}
				}else{
					Toast.makeText(context, "操作失败，请稍后重试", 0).show();
				}
				break;
			// Positions are listed only when state is 0, meaning the user follows; otherwise both
			// lists end up hidden.
			case GET_MOPOSITION: 
				dialog.dismiss();
				Log.d("chicang", "moposition>>"+mopositionList.size());
				lv_detialhistory.setVisibility(View.GONE);
				if(state==0){
					lv_chicang.setVisibility(View.VISIBLE);
					lv_chicang.setAdapter(new MemberChicangListAdapter(context, mopositionList));
					FoUtil.setListViewHeightBasedOnChildren2(context, lv_chicang);
				}else{
					lv_chicang.setVisibility(View.GONE);
				}
				
				
				
				break;
			// Order matters: content is set, the WeChat handlers are registered, and only then
			// does removePlatform open the share panel.
			case GET_IMG_URL:
				dialog.dismiss();
				setShareData(imgUrl);
				addWXPlatform(imgUrl);
				removePlatform();
				break;
			case GET_ERROR:
				dialog.dismiss();
				break;
			}
		}

	};
	private String mShareContent = "";
	private final SHARE_MEDIA mTestMedia = SHARE_MEDIA.SINA;

	/**
	 * @功能描述 : 初始化与SDK相关的成员变量
	 */
	private void initConfig() {
		mController = UMServiceFactory
				.getUMSocialService(DESCRIPTOR);
		mController.setShareContent("贵客云喊单白银原油，投资智慧，为您坚守承诺" );// 设置分享内容
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
	}

	private UMImage mUMImgBitmap = null;

	/**
	 * 配置分享平台参数.
	 */
	private void configSso() {

		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		// Drops the Sina SSO handler registered just above and in initConfig.
		mController.getConfig().removeSsoHandler(SHARE_MEDIA.SINA);

		// 设置分享图片，参数2为本地图片的资源引用
		UMImage localImage = new UMImage(context, R.drawable.icon_yqs);
		UMImage urlImage = new UMImage(context,
				"http://www.umeng.com/images/pic/banner_module_social.png");

		UMVideo video = new UMVideo("http://v.youku.com/v_show/id_XNTc0ODM4OTM2.html");//优酷视频
		video.setThumb(urlImage);
		video.setTitle("友盟社会化组件视频"); 

		UMusic uMusic = new UMusic("http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");//音乐地址
		uMusic.setAuthor("umeng");//音乐的歌手
		uMusic.setTitle("天籁之音");//音乐的标题
		uMusic.setThumb(urlImage);


		///设置微信分享图片
		WeiXinShareContent weixinContent = new WeiXinShareContent();//设置微信好友分享内容
		weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
		//设置title
		weixinContent.setTitle("友盟社会化分享组件-微信");
		//设置分享内容跳转URL
		weixinContent.setTargetUrl("http://www.share-site.example");
		//设置分享图片
		weixinContent.setShareImage(localImage);
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();//设置微信朋友圈分享内容
		circleMedia.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
		//设置朋友圈title
		circleMedia.setTitle("友盟社会化分享组件-朋友圈");
		circleMedia.setShareImage(localImage);
		circleMedia.setTargetUrl("http://www.share-site.example");
		mController.setShareMedia(circleMedia);

	}

	/**
	 * 设置微信分享
	 */
	public static void setShareData(String imgPath) {
		String contentUrl="http://cdn.share-site.example/wxShare.html?img="+imgUrl+"&from=singlemessage&isappinstalled=1";
		UMImage urlImage = new UMImage(context,imgPath);
		WeiXinShareContent weixinContent = new WeiXinShareContent();//设置微信好友分享内容
		weixinContent.setShareContent("贵客云喊单白银原油，投资智慧，为您坚守承诺");
		//设置title
		weixinContent.setTitle("中银-交易圈分析师");
		//设置分享内容跳转URL
		weixinContent.setTargetUrl(contentUrl);
		//设置分享图片
		weixinContent.setShareImage(urlImage);
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();//设置微信朋友圈分享内容
		circleMedia.setShareContent("贵客云喊单白银原油，投资智慧，为您坚守承诺");
		//设置朋友圈title
		circleMedia.setTitle("中银-交易圈分析师");
		circleMedia.setShareImage(urlImage);
		circleMedia.setTargetUrl(contentUrl);
		mController.setShareMedia(circleMedia);
	}

	/**
	 * 根据不同的平台设置不同的分享内容
	 */
	private static void addWXPlatform(String imgUrl) {
		String appId = "YOUR_WX_APP_ID";

		String contentUrl="http://cdn.share-site.example/wxShare.html?img="+imgUrl+"&from=singlemessage&isappinstalled=1";
		Log.i("nowInfo","imgUrl>>"+imgUrl);
		Log.d("nowInfo","contentUrl>>"+contentUrl);
		UMWXHandler wxHandler = new UMWXHandler(context, appId);
		wxHandler.addToSocialSDK();
		wxHandler.setTitle("中银-交易圈分析师");
		wxHandler.setTargetUrl(contentUrl);
		// Also sets the controller's text, web site and image media, so every platform shares the
		// uploaded screenshot.
		UMImage mUMImgBitmap = new UMImage(context, imgUrl);
		mController.setShareContent("贵客云喊单白银原油，投资智慧，为您坚守承诺");
		mController.setAppWebSite(contentUrl);
		mController.setShareMedia(mUMImgBitmap);


		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appId);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 设置朋友圈title
		wxCircleHandler.setTitle("中银-交易圈分析师");
		wxCircleHandler.setTargetUrl(contentUrl);
	}

	/**
	 * Besides hiding four platforms, this opens the share panel, so it must be called last; the
	 * cast works because context is the activity.
	 */
	public static void removePlatform() {
		mController
		.getConfig()
		.removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,
				SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		mController.openShare((Activity) context, false);
	}

	/** * 使用SSO授权必须添加如下代码 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anydetial);
		context = this;
		foApp = (FOApp) getApplication();
		MainService.addActivity(this);
		mImageLoader = ImageLoader.getInstance(context);

		initConfig();
		configSso();
		initView();
		getData();
		setListener();
	}

	private void initView() {
		tv_tag_p = (TextView) findViewById(R.id.tv_tag_p);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_wpc = (TextView) findViewById(R.id.tv_wpc);
		tv_cp = (TextView) findViewById(R.id.tv_cp);
		btn_back = (TextView) findViewById(R.id.title_btn_back);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setTextColor(Color.parseColor("#16aaff"));
		btn_apply = (Button) findViewById(R.id.btn_apply);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_upnum = (TextView) findViewById(R.id.tv_upnum);
		tv_sucessrate = (TextView) findViewById(R.id.tv_sucessrate);
		tv_uprate = (TextView) findViewById(R.id.tv_uprate);
		tv_follow = (TextView) findViewById(R.id.tv_follow);
		lv_detialhistory = (ListView) findViewById(R.id.lv_detialhistory);
		lv_chicang = (ListView) findViewById(R.id.lv_chicang);
		share_btn = (LinearLayout) findViewById(R.id.share_btn);
		dialog = new MRDialog(context);

		share_btn.setOnClickListener(this);
		ll_gainlosslayout = (LinearLayout) findViewById(R.id.ll_gainlosslayout);

		// The listener removes itself on its first call, so the layout size is stored in the app
		// only once.
		ViewTreeObserver vto = ll_gainlosslayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ll_gainlosslayout.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
				int height = ll_gainlosslayout.getHeight(); //获取高度  
				int width = ll_gainlosslayout.getWidth(); //获取宽度 
				foApp.setEtfchart_width(width);
				foApp.setEtfchart_high(height);
				Log.d("info", "etfsv_H>>" + height + "  etfsv_W>>" + width);
			}
		});
		// The chart spans the screen width and a third of its height, for example 1080 by 640 on a
		// 1080x1920 screen.
		cffsv = new ChartFollowMenberSurfaceView(context, foApp);
		cffsv.setBackgroundColor(0x00000000);

		LinearLayout.LayoutParams lp1;
		int screenH = foApp.getScreen_high();
		int screenW = foApp.getScreen_width();
		lp1 = new LinearLayout.LayoutParams(screenW, screenH / 3);
		ll_gainlosslayout.addView(cffsv, lp1);

	}

	/**
	 * 显示分析师信息并开始获取历史交易数据
	 */
	private void getData() {
		// The extras must contain name, memberid and a serializable Memberinfo under "obj";
		// without extras this throws.
		String name = getIntent().getExtras().getString("name");
		String id = getIntent().getExtras().getString("memberid");
		tv_name.setText(name);
		dialog.show();
		mb = (Memberinfo) getIntent().getExtras().getSerializable("obj");

		iv_head.setImageDrawable(null);
		String imageUrl = Urls.SERVER_IP + "wes/include/member/image/" + mb.getHeadurl();
		mImageLoader.addTask(imageUrl, iv_head);
		iv_head.setScaleType(ImageView.ScaleType.FIT_XY);

		tv_info.setText(mb.getResume());
		// Rates arrive as fractions, so 0.1234 becomes 12.34 before FoUtil.df2 formats it and a
		// percent sign is added.
		tv_uprate.setText(FoUtil.df2(Float.valueOf(mb.getYield_rate()) * 100)
				+ "%");
		float yieRate = Float.parseFloat(mb.getYield_rate());
		// Same colouring for yield, success rate and total gain: positive red, negative green,
		// zero black; a non-numeric string throws NumberFormatException.
		if (yieRate > 0) {
			tv_uprate.setTextColor(Color.parseColor("#f10606"));
		} else if (yieRate < 0) {
			tv_uprate.setTextColor(Color.parseColor("#05c400"));
		} else {
			tv_uprate.setTextColor(Color.parseColor("#000000"));
		}

		tv_sucessrate.setText(FoUtil.df2(Float.valueOf(mb.getSuccess_rate())
				* 100)
				+ "%");
		float sucessrate = Float.parseFloat(mb.getSuccess_rate());
		if (sucessrate > 0) {
			tv_sucessrate.setTextColor(Color.parseColor("#f10606"));
		} else if (sucessrate < 0) {
			tv_sucessrate.setTextColor(Color.parseColor("#05c400"));
		} else {
			tv_sucessrate.setTextColor(Color.parseColor("#000000"));
		}

		tv_upnum.setText(mb.getTotal_gain_loss());
		float gain_loss=Float.parseFloat(mb.getTotal_gain_loss());
		if (gain_loss > 0) {
			tv_upnum.setTextColor(Color.parseColor("#f10606"));
		} else if (gain_loss < 0) {
			tv_upnum.setTextColor(Color.parseColor("#05c400"));
		} else {
			tv_upnum.setTextColor(Color.parseColor("#000000"));
		}

		tv_follow.setText(mb.getAttentionNumber());

		User u = foApp.getUser_2();
		// The user follows this analyst when the analyst id appears in the split list, for example
		// id "7" in "3,7,15".
		if (u != null && !TextUtils.isEmpty(u.getExpertid())) {
			expertids = u.getExpertid();
			String[] exps = expertids.split(",");
			isFollowed = false;
			for (int i = 0; i < exps.length; i++) {
				if (exps[i] == mb.getId() || exps[i].equals(mb.getId())) {
					isFollowed = true;
					btn_apply.setText("已跟单");
				}
			}
		}
		// When the user has no followed list, isFollowed stays at its default false and state
		// becomes 1, so the button requests a follow.
		if (isFollowed) {
			btn_apply.setText("已跟单");
			state = 0;
		} else {
			btn_apply.setText("未跟单");
			state = 1;
		}

		// Requests up to 300 history records with an empty time; the result arrives through
		// GET_MOHISTORY, which also dismisses the dialog.
		new Thread(new ThreadGetHistory(id, "","300")).start();

	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		btn_back.setOnClickListener(this);
		tv_wpc.setOnClickListener(this);
		tv_cp.setOnClickListener(this);
		btn_apply.setOnClickListener(this);
	}

	@Override
	public void refresh(Object... params) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		// Switches back to the already loaded history without a new request.
		case R.id.tv_cp:
			tv_tag_p.setText("开/平仓");
			tv_wpc.setEnabled(true);
			tv_cp.setEnabled(false);
			tv_wpc.setTextColor(Color.parseColor("#000000"));
			tv_cp.setTextColor(Color.parseColor("#0b6dff"));
			User u = foApp.getUser_2();

			lv_chicang.setVisibility(View.GONE);
			lv_detialhistory.setVisibility(View.VISIBLE);
			FoUtil.setListViewHeightBasedOnChildren2(context,
					lv_detialhistory);
			break;
		// Non-followers get the notice dialog; followers reload positions on every tap, using the
		// analyst id from Memberinfo.
		case R.id.tv_wpc:
			if (isFollowed) {
				tv_tag_p.setText("开仓价");
				tv_wpc.setEnabled(false);
				tv_cp.setEnabled(true);
				tv_wpc.setTextColor(Color.parseColor("#0b6dff"));
				tv_cp.setTextColor(Color.parseColor("#000000"));
				dialog.show();
				User u1 = foApp.getUser_2();

				lv_detialhistory.setVisibility(View.GONE);
				lv_chicang.setVisibility(View.VISIBLE);
				new Thread(new ThreadGetChicang(mb.getId())).start();

			} else {
				noticeDialog();
			}
			break;
		// Sends the current state as the action; without a logged-in user it opens LoginActivity
		// with state 4 instead.
		case R.id.btn_apply: // 跟单或取消跟单
			User ua = foApp.getUser_2();
			if (ua != null) {
				dialog.show();
				new ThreadAddFollow(ua.getId(), mb.getId(), state + "").start();
			} else {
				Intent itLogin = new Intent(context, LoginActivity.class);
				itLogin.putExtra("state", 4);
				startActivity(itLogin);
			}
			break;
		// The 300 ms delay gives the screenshot time to be written before its path is read; with
		// no path, nothing is uploaded.
		case R.id.share_btn:
			ScreenShot.shoot(this);
			// 截屏后稍作延迟，再上传截图用于分享
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.show();
					picPath = ScreenShot.getPath();
					if (picPath != null && !"".equals(picPath)) {
						new Thread(new ThreaduploadFile()).start();
					}
				}
			}, 300);
			break;

		}
	}

	/**
	 * Posts userID, expertID and state as form fields and parses the JSON reply into appfollow for
	 * the handler.
	 */
	class ThreadAddFollow extends Thread {
		String userID;
		String expertID;
		String state;

		public ThreadAddFollow(String userID, String expertID, String state) {
			this.userID = userID;
			this.expertID = expertID;
			this.state = state;
		}

		@Override
		public void run() {
			try {

				Map<String, String> params = new HashMap<String, String>();
				params.put("userID", userID);
				params.put("expertID", expertID);
				params.put("state", state);

				InputStream is = NetTool.postFromHttpClient(Urls.SERVER_IP + "wes/documentary/saveDocumentaryApply.do",params, "UTF-8");
				appfollow = ParseJsonData.parseApplyFollowJson(is);
				// GET_ADDFOLLOW is posted only when parsing returned an object; otherwise, and on
				// exceptions, GET_ERROR is posted.
				if (appfollow != null && !"".equals(appfollow)) {
					mHandler.sendEmptyMessage(GET_ADDFOLLOW);
				} else {
					mHandler.sendEmptyMessage(GET_ERROR);
				}

			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_ERROR);
			}
		}
	}

	/**
	 * The userId field receives the analyst's member id from onClick, and positions come back as
	 * XML.
	 */
	class ThreadGetChicang extends Thread {
		String userId;

		public ThreadGetChicang(String userId) {
			this.userId = userId;
		}

		@Override
		public void run() {
			try {
				Log.i("info", "chicang~~~");
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				InputStream is = NetTool
						.post(Urls.SERVER_IP + "wes/simulationExchange/holdPositionDetail.do", map, "UTF-8");
				// If parsing yields null, the size call below throws and the catch posts
				// GET_ERROR, which only dismisses the dialog.
				mopositionList = new MopositionXmlPullParser().doParse(is);
				Log.d("homechoice", "size>>" + mopositionList.size());
				mHandler.sendEmptyMessage(GET_MOPOSITION);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_ERROR);
			}
		}
	}

	/**
	 * Sends userId, time and count as form fields and parses the XML reply into mohistoryList.
	 */
	class ThreadGetHistory extends Thread {
		String userId;
		String time;
		String count;

		public ThreadGetHistory(String userId, String time,String count) {
			this.userId = userId;
			this.time = time;
			this.count = count;
		}

		@Override
		public void run() {
			try {
				Log.i("info", "chicang~~~");
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("time", time);
				map.put("count", count);
				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/simulationExchange/getHistoryDeal.do", map, "UTF-8");
				mohistoryList = new MoHistoryXmlPullParser().doParse(is);
				mHandler.sendEmptyMessage(GET_MOHISTORY);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_ERROR);
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shown when a non-follower taps the positions tab; its single button only closes it.
	 */
	protected void noticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲，请先订阅才能查看“未平仓记录”哦~");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}


	/**
	 * Uploads the screenshot as multipart field "file" with no other parameters; the response body
	 * is taken as the image URL.
	 */
	class ThreaduploadFile extends Thread {
		@Override
		public void run() {
			try {
				Map<String, File> mapFile_head = new HashMap<String, File>();

				HashMap<String, String> params = new HashMap<String, String>();
				InputStream result = null;
				if (picPath != null) {
					Log.d("imgPath", "imgPath>>" + picPath);
					File f_head = new File(picPath);
					mapFile_head.put("file", f_head);
					result = NetTool.post(Urls.SERVER_IP + "wes/content/uploadCommonFile.do",
							params, mapFile_head);
				}
				Log.d("checked", "**" + result + "**");
				if (result != null) {
					// imgUrl is stored before the message is sent, so the handler reads the new
					// value.
					imgUrl = StreamTool.InputStreamTOString(result);
					Log.d("checked", "imgUrl>>" + imgUrl);
					mHandler.sendEmptyMessage(GET_IMG_URL);

				} else {
					mHandler.sendEmptyMessage(GET_ERROR);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_ERROR);
			}
		}
	}

}
