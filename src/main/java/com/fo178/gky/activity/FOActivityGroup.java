/*
 * Hosts the main screen: bottom tabs swap child activities into a container view, title-bar
 * buttons change per tab, and a left drawer menu opens registration, agreement, update check,
 * hotline and profile pages. onCreate wires views and listeners, loads the signed-in user's avatar
 * and simulated account, sets up share content, registers a broadcast receiver and may jump to a
 * tab from a push code. Many fields are static so the static helpers and other activities can
 * reach the live instance. Those helpers rely on onCreate having set context, dialog, mController
 * and the views. Worker threads for the account lookup and the update check report back through
 * mHandler by message code.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.SettingListAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.bean.MoniUserInfo;
import com.fo178.gky.bean.SettingItem;
import com.fo178.gky.bean.User;
import com.fo178.gky.bean.VersionCode;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.parser.VersionCodeXmlPullParser;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.service.Task;
import com.fo178.gky.util.ExampleUtil;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.util.SharedPrefUtil;
import com.fo178.gky.view.CircleImageView;
import com.fo178.gky.view.MRDialog;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

/**
 * 功能：承载底部各标签页面的分组Activity<br>
 * 
 */
public class FOActivityGroup extends AbstractMyActivityGroup implements IAserActivity {
	/**********************多媒体分享************************/
	private int nowShareState = 1;//1:图文直播，其他:视频解盘
	private String mShareContent = "";
	private final SHARE_MEDIA mTestMedia = SHARE_MEDIA.SINA;
	public static final String DESCRIPTOR = "com.umeng.share";
	private UMImage mUMImgBitmap = null;
	/**
	 * Assigned to this activity in onCreate and read by the static dialog, toast and share
	 * helpers, so none of them may run before onCreate.
	 */
	private static Context context;
	/**
	 * Obtained in initConfig and shared by configSso, setShareData, addWXPlatform and
	 * removePlatform, so initConfig must run before any of them, as onCreate ensures.
	 */
	private static UMSocialService mController = null;
	public static String picPath = "";
	public static String imgUrl = "";
    /**
     * 容器中各页面的标识名
     */
	private static final String CONTENT_ACTIVITY_NAME_0 = "QuotationActivity";
	private static final String CONTENT_ACTIVITY_NAME_1 = "StrategyActivity";
	private static final String CONTENT_ACTIVITY_NAME_2 = "TraderCircleActivity";
	private static final String CONTENT_ACTIVITY_NAME_3 = "RecordWavActivity";
	private static final String CONTENT_ACTIVITY_NAME_4 = "ServiceListActivity";
	private static final String CONTENT_ACTIVITY_NAME_5 = "ServiceListActivity";
	
	public TextView btn_add;
	private TextView tv_finish; 
	public TextView btn_set;
	public TextView btn_weixin;
	public TextView btn_wbback;
	
	/**
	 * Extra bottom-bar button that shows the trader circle page; it is disabled with the pressed
	 * icon while that page is shown, and every other tab switch re-enables it with the normal icon
	 * and text color.
	 */
	private Button btn_baijia;
	private LinearLayout ll_layout;
	private static CircleImageView btn_edt;
	private static TextView btn_setting;
	private static TextView tv_username;
	public TextView tv_title;
	private static CircleImageView iv_head;
	private static FOApp foApp;
	private DrawerLayout mDrawer_layout;
	private RelativeLayout mMenu_layout_left;
	private ListView lv_menu_l;
	private SettingListAdapter settingAdapter;
	private List<SettingItem> settingList;
	/**
	 * Static edit-mode flag for the quotes list: btn_setting sets it and tv_finish clears it. Tab
	 * 0 reads it to choose between the edit buttons and the settings button, and other tabs hide
	 * the edit buttons while it is set.
	 */
	public static boolean isEdit = false; 
	public TextView btn_back;
	Drawable img_top;
	Resources res;
	/**
	 * Set in onCreate so other classes can call this group's public methods on the live instance.
	 */
	public static FOActivityGroup activityIntance;
	private List<VersionCode> vcList;
	/**
	 * Download file name of the newest version entry; the update worker writes it just before
	 * sending UPDATA_STATE, and applayDialog appends it to the download path.
	 */
	private static String urlName;
	/**
	 * Message codes for mHandler: GET_MONI_UINFO after the account lookup, UPDATA_STATE when the
	 * server version differs from the local one, NO_UPDATA when they match.
	 */
	private static final int NO_UPDATA = 19;
	private static final int UPDATA_STATE = 11;
	/**
	 * One progress dialog shared by the account lookup and the update check; each worker path ends
	 * by dismissing it, through a handler message or through dismissDialogLater.
	 */
	private static MRDialog dialog;
	private static final int GET_MONI_UINFO = 1;
	/**
	 * Written by ThreadGetInfo before it sends GET_MONI_UINFO, so the handler reads the freshly
	 * parsed value.
	 */
	public static MoniUserInfo uInfo;
	/**
	 * Becomes true in onResume; in this class it is cleared only when the user confirms exit.
	 */
	public static boolean isForeground = false;
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static int strategyPage = 0;
	public static int traderPage = 0;
	/**
	 * MessageReceiver ignores any broadcast whose action is not this one.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	private MessageReceiver mMessageReceiver;
	User u;
	/**
	 * Receives results from the worker threads so that dismissing the dialog, showing the update
	 * prompt and showing the toast happen on the handler's thread, not on the worker. Every case
	 * dismisses the shared dialog first.
	 */
	private static Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
				case GET_MONI_UINFO:
				{
					dialog.dismiss();
					// A parse that left uInfo null only closes the dialog; the application object
					// keeps its previous account.
					if(uInfo!=null&&!"".equals(uInfo))
					{
						//保存模拟账户信息
						foApp.setuInfo(uInfo);
					}
				}
				break;
				case UPDATA_STATE:
				{
					dialog.dismiss();
					// The prompt's confirm button uses urlName, which the worker set before
					// sending this message.
					applayDialog("当前有新版本更新,是否进行更新?");
				}
				break;
				case NO_UPDATA:
				{
					dialog.dismiss();
					Toast.makeText(context, "您当前已是最新版本", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is inflated before super.onCreate, so views such as the container returned by
		// getContainer already exist if the superclass looks them up there.
		setContentView(R.layout.fo_activity_group);
		super.onCreate(savedInstanceState);
		// context, activityIntance and dialog are assigned before loginBackRefresh further down,
		// which shows dialog and writes to the static views.
		context = this;
		activityIntance = this;
		MainService.addActivity(activityIntance);
		dialog = new MRDialog(context);
    	// Stores isfirst=false in the preferences file named data each time this screen is
    	// created; commit persists the change.
    	SharedPrefUtil share = new SharedPrefUtil(context, "data");
    	share.putBoolean("isfirst", false);
    	share.commit();
		foApp = (FOApp) getApplication();
		btn_baijia = (Button) findViewById(R.id.btn_baijia);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		btn_edt = (CircleImageView) findViewById(R.id.btn_edt);
		btn_setting = (TextView) findViewById(R.id.btn_setting);
		tv_username = (TextView) findViewById(R.id.tv_username);
		iv_head = (CircleImageView) findViewById(R.id.iv_head);
		tv_title = (TextView) findViewById(R.id.title);
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_add = (TextView) findViewById(R.id.btn_add);
		btn_wbback = (TextView) findViewById(R.id.btn_wbback);
		btn_weixin = (TextView) findViewById(R.id.btn_weixin);
		mDrawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mMenu_layout_left = (RelativeLayout) findViewById(R.id.menu_layout_left);
		lv_menu_l = (ListView) findViewById(R.id.menu_listView_l);
		// Drawer entries are matched by their label in ListItemClickListener, so a label changed
		// here must also change there; the list order only sets the display order.
		settingList = new ArrayList<SettingItem>();
		SettingItem si0 = new SettingItem();
		si0.setName("注册");
		si0.setImg_id(R.drawable.ic_regist);
		settingList.add(si0);
		SettingItem si1 = new SettingItem();
		si1.setName("微信应用");
		si1.setImg_id(R.drawable.ic_message);
		settingList.add(si1);
		SettingItem si5 = new SettingItem();
		si5.setName("我的订阅");
		si5.setImg_id(R.drawable.ic_myorder);
		settingList.add(si5);
		SettingItem si6 = new SettingItem();
		si6.setName("申请分析师");
		si6.setImg_id(R.drawable.ic_apply_any);
		settingList.add(si6);
		SettingItem si2 = new SettingItem();
		si2.setName("使用协议");
		si2.setImg_id(R.drawable.ic_help);
		settingList.add(si2);
		SettingItem si3 = new SettingItem();
		si3.setName("检查更新");
		si3.setImg_id(R.drawable.ic_updata);
		settingList.add(si3);
		SettingItem si4 = new SettingItem();
		si4.setName("客服热线");
		si4.setImg_id(R.drawable.ic_phone);
		settingList.add(si4);
		SettingItem si7 = new SettingItem();
		si7.setName("关于我们");
		si7.setImg_id(R.drawable.ic_aboutour);
		settingList.add(si7);
		settingAdapter = new SettingListAdapter(context, settingList);
		lv_menu_l.setAdapter(settingAdapter);
		lv_menu_l.setOnItemClickListener(new ListItemClickListener());
		tv_finish = (TextView) findViewById(R.id.tv_finish);

		// When a user is already signed in, the drawer header is filled and the simulated account
		// is fetched straight away.
		User user=foApp.getUser_2();
		if(user!=null&&!"".equals(user))
		{
			loginBackRefresh(user);
		}
		// Tapping the drawer header opens the profile editor when a user is signed in; otherwise
		// it opens LoginActivity with state 4.
		ll_layout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				User user = foApp.getUser_2();
				if(user!=null&&!"".equals(user))
				{
					Intent it2 = new Intent(context,EditUserInfoActivity.class);
					startActivity(it2);
				}
				else
				{
					Intent itLogin = new Intent(context, LoginActivity.class);
					itLogin.putExtra("state", 4);
					startActivity(itLogin);
				}
			}
		});
		// The avatar button in the title bar opens the left drawer, or closes it when it is
		// already open.
		btn_edt.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				if(mDrawer_layout.isDrawerOpen(mMenu_layout_left))
				{
					mDrawer_layout.setDuplicateParentStateEnabled(false);
					mDrawer_layout.closeDrawer(mMenu_layout_left);
				}
				else 
				{
					mDrawer_layout.openDrawer(mMenu_layout_left);
				}
			}
		});


		// Shows the trader circle page directly, because radio_button2's case in onCheckedChanged
		// does nothing. The click hides the share, web-back and setting buttons, checks
		// radio_button2, marks btn_baijia selected and greys the other tab labels. It then asks
		// TraderCircleActivity to setNowPage if that page exists.
		btn_baijia.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				btn_wbback.setVisibility(ViewGroup.GONE);
				btn_weixin.setVisibility(ViewGroup.GONE);
				btn_setting.setVisibility(ViewGroup.GONE);
				setContainerView(CONTENT_ACTIVITY_NAME_2, TraderCircleActivity.class);
				((RadioButton)FOActivityGroup.this.findViewById(R.id.radio_button2)).setChecked(true);
				btn_baijia.setEnabled(false);
				Drawable img_top =getResources().getDrawable(R.drawable.icon_circle_p);
				img_top.setBounds(0, 0, img_top.getMinimumWidth(), img_top.getMinimumHeight());
				btn_baijia.setCompoundDrawables(null, img_top, null, null);
				btn_baijia.setTextColor(Color.parseColor("#911B00"));
				((RadioButton)findViewById(R.id.radio_button4)).setTextColor(Color.parseColor("#472700"));
				((RadioButton)findViewById(R.id.radio_button0)).setTextColor(Color.parseColor("#472700"));
				((RadioButton)findViewById(R.id.radio_button1)).setTextColor(Color.parseColor("#472700"));
				((RadioButton)findViewById(R.id.radio_button3)).setTextColor(Color.parseColor("#472700"));
				setTitleStr("交易圈");
				if(TraderCircleActivity.activityIntance!=null)
				{
					TraderCircleActivity.activityIntance.setNowPage();
				}
			}
		});
		
		
		((RadioButton)findViewById(R.id.radio_button0)).setChecked(true);
		
		
		// Forwards to QuotationActivity.goSelectBourse; the click is ignored when that page
		// instance does not exist.
		btn_add.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if(QuotationActivity.activityIntance!=null)
				{
					QuotationActivity.activityIntance.goSelectBourse();
				}
			}
		});
		
		// Leaves edit mode. Both the down and the up event are forwarded to the quotes page. On
		// up, the add and finish buttons hide, the settings button returns and isEdit is cleared.
		// Returning true consumes every touch, so no click listener on this view would fire.
		tv_finish.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(v.getId()==R.id.tv_finish)
				{
					if(event.getAction()== MotionEvent.ACTION_UP)
					{
						//touch up~~
						Log.d("isEditTouch", "touch up~~~");
						if(QuotationActivity.activityIntance!=null)
						{
							QuotationActivity.activityIntance.touchSettingUpQuo();
							btn_add.setVisibility(View.GONE);
							tv_finish.setVisibility(View.GONE);
							btn_setting.setVisibility(View.VISIBLE);
							isEdit =false;
						}
					}
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						//touch down~~
						Log.d("isEditTouch", "touch down~~~");
						if(QuotationActivity.activityIntance!=null)
						{
							QuotationActivity.activityIntance.touchSettingDownQuo();
						}
					}
				}
			return true;
			}
		});
		
		// Mirror of tv_finish that enters edit mode: on up it shows the add and finish buttons,
		// hides itself and sets isEdit. When QuotationActivity has no instance, the touch changes
		// nothing.
		btn_setting.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(v.getId()==R.id.btn_setting)
				{
					if(event.getAction()== MotionEvent.ACTION_UP)
					{
						//touch up~~
						Log.d("isEditTouch", "touch up~~~");
						if(QuotationActivity.activityIntance!=null)
						{
							QuotationActivity.activityIntance.touchSettingUpQuo();
							btn_add.setVisibility(View.VISIBLE);
							tv_finish.setVisibility(View.VISIBLE);
							btn_setting.setVisibility(View.GONE);
							isEdit =true;
						}
					}
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						//touch down~~
						Log.d("isEditTouch", "touch down~~~");
						if(QuotationActivity.activityIntance!=null)
						{
							QuotationActivity.activityIntance.touchSettingDownQuo();
						}
					}
				}
			return true;
			}
		});
		
		
		
	    // Only in state 1 does a click start a share, through
	    // TuWenZhiboActivity.addOnShareClickListner. In any other state the click has no effect.
	    btn_weixin.setOnClickListener(new OnClickListener() 
	    {
			@Override
			public void onClick(View view) 
			{
				if(nowShareState == 1)
				{
					//图文直播
					if(TuWenZhiboActivity.activityIntance!=null)
					{
						TuWenZhiboActivity.activityIntance.addOnShareClickListner();
					}
				}
				else
				{
					//视频解盘：此处不做分享处理
					if(ShiPinJiePanActivity.activityIntance!=null)
					{
					}
				}
			}
		});
	    // Forwards the click to TuWenZhiboActivity.webBack.
	    btn_wbback.setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View view) 
			{
				TuWenZhiboActivity.activityIntance.webBack();
			}
	    });
		
		//分享
		initConfig();//初始化分享平台参数
		configSso();//SSO及微信分享内容
		registerMessageReceiver();
		
		// A launch from a notification carries pushcode. 5 opens the strategy tab through
		// selectVideoComment, and 6 or 20 open the live room through selectRecord. The default -1
		// or any other code stays on the quotes tab.
		int pushcode = getIntent().getIntExtra("pushcode", -1);
		if(pushcode ==5)
		{
			//视频解盘（远程通知跳转）
			selectVideoComment();
		}
		else if(pushcode ==6)
		{
			//图文直播（远程通知跳转）
			selectRecord();
		}
		else if(pushcode ==20)
		{
			//文字直播（远程通知跳转）
			selectRecord();
		}
	}
	
	@Override
	protected void onResume() 
	{
		// Refreshes the drawer header from the current user every time the screen resumes. When no
		// user is signed in, the header is left as it is.
		FOApp app = (FOApp) getApplication();
		User user = app.getUser_2();
		if(user!=null)
		{
			if(user.getHeadurl()!=null&&!"".equals(user.getHeadurl()))
			{
				String imgpath = user.getHeadurl();
				Log.d("refreshinfo", "imgpath>>"+imgpath);
				// allicon caches avatars by head URL. On a hit, the image goes to both avatar
				// views at once. On a miss, a task of type 8 queues the download, and a later
				// refresh or resume picks the image up once it is cached.
				if(MainService.allicon.get(imgpath)!=null)
				{
					Log.d("refreshinfo", "imgpath>> yes----------------------");
					BitmapDrawable bitmapDrawable = MainService.allicon.get(imgpath);

					iv_head.setImageDrawable(bitmapDrawable);
					btn_edt.setImageDrawable(bitmapDrawable);
				}
				else{
					Log.d("refreshinfo", "imgpath>> no----------------------");
				//请求互联网
					HashMap<String,Object> hm = new HashMap<String,Object>();
					hm.put("img", imgpath);
					Task ts = new Task(8,hm,context);
					MainService.newTask(ts);
				}
				// The scale type is set whether or not the image was found in the cache.
				iv_head.setScaleType(ScaleType.FIT_XY);
				btn_edt.setScaleType(ScaleType.FIT_XY);
			}
			tv_username.setText(user.getTruename());
		}
		// Set before super.onResume; exitDialog is the only code here that clears it.
		isForeground = true;
		Log.d("info","main onResume~");
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected ViewGroup getContainer() {
		// The view group that receives the content of whichever child activity setContainerView
		// shows.
		return (ViewGroup) findViewById(R.id.container);
	}

	/**
	 * 初始化底部标签
	 */
	protected void initRadioBtns() {
		// Every tab id goes to initRadioBtn, radio_button2 included, even though its checked case
		// does nothing and btn_baijia drives that page.
		initRadioBtn(R.id.radio_button0);
		initRadioBtn(R.id.radio_button1);
		initRadioBtn(R.id.radio_button2);
		initRadioBtn(R.id.radio_button3);
		initRadioBtn(R.id.radio_button4);
	}

	/**
	 * Switches the container to the checked tab. Each case sets which title-bar buttons are
	 * visible and swaps in the page's activity. It colors the checked label #911B00 and the others
	 * #472700, resets btn_baijia to enabled with its normal icon, and sets the title. Calls for a
	 * button that becomes unchecked are ignored.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked){
			switch (buttonView.getId()) {

			case R.id.radio_button0:
				btn_weixin.setVisibility(ViewGroup.GONE);
				btn_wbback.setVisibility(ViewGroup.GONE);
				btn_setting.setVisibility(ViewGroup.VISIBLE);
				setContainerView(CONTENT_ACTIVITY_NAME_0, QuotationActivity.class);
				// After the quotes page is in place, it gets sendCode, then loginBackRefresh with
				// the current user (which may be null), and finally refreshQuoList.
				QuotationActivity.sendCode();
				u = foApp.getUser_2();
				QuotationActivity.loginBackRefresh(u);
				btn_baijia.setEnabled(true);
				res = getResources();
				img_top = res.getDrawable(R.drawable.icon_circle);
				img_top.setBounds(0, 0, img_top.getMinimumWidth(), img_top.getMinimumHeight());
				btn_baijia.setCompoundDrawables(null, img_top, null, null);
				btn_baijia.setTextColor(Color.parseColor("#472700"));
				setTitleStr("实时行情");
				((RadioButton)findViewById(R.id.radio_button0)).setTextColor(Color.parseColor("#911B00"));
				((RadioButton)findViewById(R.id.radio_button1)).setTextColor(Color.parseColor("#472700"));
				((RadioButton)findViewById(R.id.radio_button3)).setTextColor(Color.parseColor("#472700"));
				((RadioButton)findViewById(R.id.radio_button4)).setTextColor(Color.parseColor("#472700"));
				// Restores the edit buttons when the user left this tab while still editing.
				if(isEdit)
				{
					btn_add.setVisibility(View.VISIBLE);
					tv_finish.setVisibility(View.VISIBLE);
					btn_setting.setVisibility(View.GONE);
				}
				else
				{
					btn_add.setVisibility(View.GONE);
					tv_finish.setVisibility(View.GONE);
					btn_setting.setVisibility(View.VISIBLE);
				}

				QuotationActivity.refreshQuoList();
				break;
			case R.id.radio_button1:
				// The edit buttons belong only to the quotes tab, so they are hidden here. isEdit
				// itself is kept, so tab 0 can restore edit mode later.
				if(isEdit)
				{
					btn_add.setVisibility(View.GONE);
					tv_finish.setVisibility(View.GONE);
				}
				btn_setting.setVisibility(ViewGroup.GONE);
				btn_wbback.setVisibility(ViewGroup.GONE);
				// The WeChat button follows TuWenZhiboActivity's isWeiXinShow flag; if that page
				// has no instance yet, the button keeps its current visibility.
				if(TuWenZhiboActivity.activityIntance!=null)
				{
					if(TuWenZhiboActivity.activityIntance.isWeiXinShow)
					{
						btn_weixin.setVisibility(ViewGroup.VISIBLE);
					}
					else{
						btn_weixin.setVisibility(ViewGroup.GONE);
					}
				}
				((RadioButton)findViewById(R.id.radio_button1)).setTextColor(Color.parseColor("#911B00"));
				((RadioButton)findViewById(R.id.radio_button0)).setTextColor(Color.parseColor("#472700"));
				((RadioButton)findViewById(R.id.radio_button3)).setTextColor(Color.parseColor("#472700"));
				((RadioButton)findViewById(R.id.radio_button4)).setTextColor(Color.parseColor("#472700"));
				setContainerView(CONTENT_ACTIVITY_NAME_1, StrategyActivity.class);
				btn_baijia.setEnabled(true);
				res = getResources();
				img_top = res.getDrawable(R.drawable.icon_circle);
				img_top.setBounds(0, 0, img_top.getMinimumWidth(), img_top.getMinimumHeight());
				btn_baijia.setCompoundDrawables(null, img_top, null, null);
				btn_baijia.setTextColor(Color.parseColor("#472700"));
				setTitleStr("策略室");
				if(StrategyActivity.activityIntance!=null)
				{
					StrategyActivity.activityIntance.setNowPage();
				}
				break;
			// Nothing is done here; btn_baijia's click and selectTraderCircle perform this tab's
			// switch.
			case R.id.radio_button2:
				break;
			case R.id.radio_button3:
				if(isEdit)
				{
					btn_add.setVisibility(View.GONE);
					tv_finish.setVisibility(View.GONE);
				}
				btn_weixin.setVisibility(ViewGroup.GONE);
				btn_setting.setVisibility(ViewGroup.GONE);
				btn_wbback.setVisibility(ViewGroup.GONE);
				((RadioButton)findViewById(R.id.radio_button3)).setTextColor(Color.parseColor("#911B00"));
				((RadioButton)findViewById(R.id.radio_button0)).setTextColor(Color.parseColor("#472700"));
				((RadioButton)findViewById(R.id.radio_button1)).setTextColor(Color.parseColor("#472700"));
				((RadioButton)findViewById(R.id.radio_button4)).setTextColor(Color.parseColor("#472700"));
				// The live room tab shows ZhiboActivity under the NAME_3 key.
				setContainerView(CONTENT_ACTIVITY_NAME_3, ZhiboActivity.class);
				btn_baijia.setEnabled(true);
				res = getResources();
				img_top = res.getDrawable(R.drawable.icon_circle);
				img_top.setBounds(0, 0, img_top.getMinimumWidth(), img_top.getMinimumHeight());
				btn_baijia.setCompoundDrawables(null, img_top, null, null);
				btn_baijia.setTextColor(Color.parseColor("#472700"));
				setTitleStr("直播间");
				break;
			case R.id.radio_button4:
				if(isEdit)
				{
					btn_add.setVisibility(View.GONE);
					tv_finish.setVisibility(View.GONE);
				}
				btn_weixin.setVisibility(ViewGroup.GONE);
				btn_setting.setVisibility(ViewGroup.GONE);
				btn_wbback.setVisibility(ViewGroup.GONE);
				((RadioButton)findViewById(R.id.radio_button4)).setTextColor(Color.parseColor("#911B00"));
				((RadioButton)findViewById(R.id.radio_button0)).setTextColor(Color.parseColor("#472700"));
				((RadioButton)findViewById(R.id.radio_button1)).setTextColor(Color.parseColor("#472700"));
				((RadioButton)findViewById(R.id.radio_button3)).setTextColor(Color.parseColor("#472700"));
				setContainerView(CONTENT_ACTIVITY_NAME_4, ServiceListActivity.class);
				btn_baijia.setEnabled(true);
				res = getResources();
				img_top = res.getDrawable(R.drawable.icon_circle);
				img_top.setBounds(0, 0, img_top.getMinimumWidth(), img_top.getMinimumHeight());
				btn_baijia.setCompoundDrawables(null, img_top, null, null);
				btn_baijia.setTextColor(Color.parseColor("#472700"));
				setTitleStr("服务");
				break;
			}
		}
	}

	//提示更新
	protected static void applayDialog(String txt) 
	{
		// Confirm opens the download link in a browser, built from Urls.SERVER_IP, the download
		// path and urlName, and then exits the whole app through FOApp. Cancel only closes the
		// prompt. The method is static so mHandler can call it, and it relies on the static
		// context.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(txt);
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Urls.SERVER_IP + "uaams/download/"+urlName));
				context.startActivity(intent);
				FOApp.getInstance().exit();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Back never finishes this screen directly: it always shows the exit prompt and reports the
	 * key as handled. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean back = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			//返回键
			exitDialog();
		}
		else
		{
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}
	
	/**
	 * For a signed-in user, fills the drawer header and starts the simulated account lookup. For
	 * null, it shows the sign-in text and default icons. It needs onCreate to have created dialog
	 * and found the static views.
	 */
	public static void loginBackRefresh(User u)
	{
		
		if(u!=null&&!"".equals(u))
		{
			dialog.show();
			// ThreadGetInfo runs as the Runnable of a new Thread. It ends either by sending
			// GET_MONI_UINFO or, after an exception, by dismissDialogLater, so the dialog shown
			// here is closed on both paths.
			new Thread(new ThreadGetInfo(u.getId(),u.getUsername())).start();
			
			if(u.getHeadurl()!=null&&!"".equals(u.getHeadurl()))
			{
				String imgpath = u.getHeadurl();
				Log.d("refreshinfo", "imgpath>>"+imgpath);
				if(MainService.allicon.get(imgpath)!=null)
				{
					Log.d("refreshinfo", "imgpath>> yes----------------------");
					BitmapDrawable bitmapDrawable = MainService.allicon.get(imgpath);

					iv_head.setImageDrawable(bitmapDrawable);
					btn_edt.setImageDrawable(bitmapDrawable);
				}
				else{
					Log.d("refreshinfo", "imgpath>> no----------------------");
					//请求互联网
					HashMap<String,Object> hm = new HashMap<String,Object>();
					hm.put("img", imgpath);
					Task ts = new Task(8,hm,context);
					MainService.newTask(ts);
				}
				iv_head.setScaleType(ScaleType.FIT_XY);
				btn_edt.setScaleType(ScaleType.FIT_XY);
			}
			tv_username.setText(u.getTruename());
		}
		else{
			tv_username.setText("立即登陆");
			iv_head.setImageResource(R.drawable.biz_pc_menu_icon);
			btn_edt.setImageResource(R.drawable.biz_pc_menu_icon);
		}
	
	}
	
	/**
	 * Confirm places a call through ACTION_CALL to the hotline number shown in the message, which
	 * needs the call permission; cancel only closes the prompt.
	 */
	protected void callDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("　立即拨打我们的咨询电话吗？\n　　　　4000000000");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
				startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * Confirm clears isForeground before FOApp exits the app; cancel keeps the screen open.
	 */
	protected void exitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isForeground = false;
				dialog.dismiss();
				FOApp.getInstance().exit();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Dispatches drawer taps by comparing the tapped item's name with fixed labels, so it works
	 * whatever the order of settingList. A label without a matching branch does nothing.
	 */
	class ListItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (parent.getId()) {
			case R.id.menu_listView_l:
				if(TextUtils.equals("注册", settingList.get(position).getName()))
				{
					Intent itReg = new Intent(context, RegisterEmailActivity.class);
					itReg.putExtra("type", 1);
					startActivity(itReg);
				}
				else if(TextUtils.equals("客服热线", settingList.get(position).getName()))
				{
					callDialog();
				}
				else if(TextUtils.equals("微信应用", settingList.get(position).getName()))
				{
					Intent itQR = new Intent(context, QRCodeMideActivity.class);
					startActivity(itQR);
				}
				else if(TextUtils.equals("使用协议", settingList.get(position).getName()))
				{
					Intent itQR = new Intent(context, ContractActivity.class);
					startActivity(itQR);
				}
				else if(TextUtils.equals("申请分析师", settingList.get(position).getName())	)
				{
					// The analyst application and the subscription entry both need a signed-in
					// user; otherwise LoginActivity opens with state 4. The subscription entry
					// opens EditUserInfoActivity.
					User user = foApp.getUser_2();
					if(user!=null&&!"".equals(user))
					{
						Intent itQR = new Intent(context, ApplayAnalystActivity.class);
						startActivity(itQR);
					}
					else{
						Intent itLogin = new Intent(context, LoginActivity.class);
						itLogin.putExtra("state", 4);
						startActivity(itLogin);
					}	
				}
				else if(TextUtils.equals("我的订阅", settingList.get(position).getName()))
				{
					User user = foApp.getUser_2();
					if(user!=null&&!"".equals(user))
					{
						Intent it2 = new Intent(context,EditUserInfoActivity.class);
						startActivity(it2);
					}
					else{
						Intent itLogin = new Intent(context, LoginActivity.class);
						itLogin.putExtra("state", 4);
						startActivity(itLogin);
					}	
				}
				else if(TextUtils.equals("检查更新", settingList.get(position).getName()))
				{
					//检查更新(网络请求)
					dialog.show();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Map<String, String> paramsu = new HashMap<String, String>();
								String clientcode = "1";
								String organId = context.getResources().getString(R.string.organid);
								paramsu.put("clientcode", clientcode);
								paramsu.put("organId", organId);
								Log.d("nowInfo", "clientcode>>>"+clientcode);
								InputStream isu = NetTool.post(Urls.SERVER_IP + "wes/onlineUpgrade/showAPPInfo.do?clientcode=1",paramsu,"UTF-8");
								vcList = new VersionCodeXmlPullParser().doParse(isu);
								// Only the first entry is compared, and any difference counts as
								// an update, not only a higher number. Server 12 with local 12
								// sends NO_UPDATA; server 11 with local 12 still sends
								// UPDATA_STATE.
								if(vcList!=null&&vcList.size()>0)
								{
									//与网络最新版本比较
									int netCode = Integer.valueOf(vcList.get(0).getInnerversion());
									int nowCode = FoUtil.getVersion(context);
									Log.d("nowInfo", "netCode>>>"+netCode+"    nowCode>>>"+nowCode);
									//比较版本号，如果当前版本不一致，则更新
									if(netCode!=nowCode)
									{
										// urlName is stored before the message is sent, so
										// applayDialog can read it when the prompt is confirmed.
										urlName = vcList.get(0).getUrlname();
										mHandler.sendEmptyMessage(UPDATA_STATE);
									}
									else{
										//当前版本号相同，提示用户，已经是最新版本
										mHandler.sendEmptyMessage(NO_UPDATA);
									}
								}
								
								else
								{
									// A null or empty list closes the dialog without telling the
									// user anything.
									dismissDialogLater();
								}
							} catch (Exception e1) {
								e1.printStackTrace();
								dismissDialogLater();
							}
						}
					}).start();
				}
				else if(TextUtils.equals("关于我们", settingList.get(position).getName()))
				{
					Intent it = new Intent(FOActivityGroup.this, AboutOurActivity.class);
					startActivity(it);
				}
				break;
			}
		}
	}

	/**
	 * Callback required by IAserActivity. It re-applies the signed-in user's avatar from the
	 * allicon cache, queuing a type 8 download task on a miss. Unlike loginBackRefresh, it ignores
	 * params and leaves the name and the signed-out header untouched.
	 */
	@Override
	public void refresh(Object... params)
	{
		User u = foApp.getUser_2();
		if(u!=null&&!"".equals(u))
		{
			if(u.getHeadurl()!=null&&!"".equals(u.getHeadurl()))
			{
				String imgpath = u.getHeadurl();
				Log.d("refreshinfo", "imgpath>>"+imgpath);
				if(MainService.allicon.get(imgpath)!=null)
				{
					BitmapDrawable bitmapDrawable = MainService.allicon.get(imgpath);

					iv_head.setImageDrawable(bitmapDrawable);
					btn_edt.setImageDrawable(bitmapDrawable);
				}
				else{
					//请求互联网
					HashMap<String,Object> hm = new HashMap<String,Object>();
					hm.put("img", imgpath);
					Task ts = new Task(8,hm,context);
					MainService.newTask(ts);
				}
				iv_head.setScaleType(ScaleType.FIT_XY);
				btn_edt.setScaleType(ScaleType.FIT_XY);
			}
		}
	}
	
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// Broadcasts with any other action are ignored; for this action, the message and
			// extras strings are read from the intent.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction()))
			{
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append( "message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) 
				{
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}
	
	/**
	 * Registered once per onCreate with the highest system priority for MESSAGE_RECEIVED_ACTION.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}
	
	public void setTitleStr(String title)
	{
		tv_title.setText(title);
	}
	
	public void setWeixinBtnVisble(boolean isVis)
	{
		if(isVis)
		{
			btn_weixin.setVisibility(ViewGroup.VISIBLE);
		}
		else{
			btn_weixin.setVisibility(ViewGroup.GONE);
		}
	}
	
	//设置微信分享状态，设置为图文直播还是视频解盘
	public void setShareWeixinState(int state)
	{
		nowShareState = state;
	}
	
	/**
	 * Performs the same switch as btn_baijia's click, with three differences: it leaves the
	 * title-bar buttons as they are, it uses a different text color, and it asks
	 * TraderCircleActivity for selectOrderPage instead of setNowPage.
	 */
	public void selectTraderCircle()
	{
		setContainerView(CONTENT_ACTIVITY_NAME_2, TraderCircleActivity.class);
		((RadioButton)FOActivityGroup.this.findViewById(R.id.radio_button2)).setChecked(true);
		btn_baijia.setEnabled(false);
		Drawable img_top =getResources().getDrawable(R.drawable.icon_circle_p);
		img_top.setBounds(0, 0, img_top.getMinimumWidth(), img_top.getMinimumHeight());
		btn_baijia.setCompoundDrawables(null, img_top, null, null);
		btn_baijia.setTextColor(Color.parseColor("#2b008b"));
		setTitleStr("交易圈");
		if(TraderCircleActivity.activityIntance!=null)
		{
			TraderCircleActivity.activityIntance.selectOrderPage();
		}
	}
	/**
	 * Shows the live room tab, checks radio_button3 and resets btn_baijia to its enabled,
	 * unselected look.
	 */
	public void selectText()
	{
		setContainerView(CONTENT_ACTIVITY_NAME_3, ZhiboActivity.class);
		((RadioButton)findViewById(R.id.radio_button3)).setChecked(true);
		btn_baijia.setEnabled(true);
		res = getResources();
		img_top = res.getDrawable(R.drawable.icon_circle);
		img_top.setBounds(0, 0, img_top.getMinimumWidth(), img_top.getMinimumHeight());
		btn_baijia.setCompoundDrawables(null, img_top, null, null);
		btn_baijia.setTextColor(Color.parseColor("#472700"));
		setTitleStr("直播间");
	}
	/**
	 * Does what selectText does and also calls ZhiboActivity.setNowPage when that page exists;
	 * push codes 6 and 20 lead here.
	 */
	public void selectRecord()
	{
		setContainerView(CONTENT_ACTIVITY_NAME_3, ZhiboActivity.class);
		((RadioButton)findViewById(R.id.radio_button3)).setChecked(true);
		btn_baijia.setEnabled(true);
		res = getResources();
		img_top = res.getDrawable(R.drawable.icon_circle);
		img_top.setBounds(0, 0, img_top.getMinimumWidth(), img_top.getMinimumHeight());
		btn_baijia.setCompoundDrawables(null, img_top, null, null);
		btn_baijia.setTextColor(Color.parseColor("#472700"));
		setTitleStr("直播间");
		if(ZhiboActivity.activityIntance!=null)
		{
			ZhiboActivity.activityIntance.setNowPage();
		}
	}
	/**
	 * Used for push code 5: shows the strategy tab with the video commentary title instead of the
	 * strategy title, then asks StrategyActivity for selectOrderPage.
	 */
	public void selectVideoComment()
	{
		setContainerView(CONTENT_ACTIVITY_NAME_1, StrategyActivity.class);
		((RadioButton)findViewById(R.id.radio_button1)).setChecked(true);
		btn_baijia.setEnabled(true);
		res = getResources();
		img_top = res.getDrawable(R.drawable.icon_circle);
		img_top.setBounds(0, 0, img_top.getMinimumWidth(), img_top.getMinimumHeight());
		btn_baijia.setCompoundDrawables(null, img_top, null, null);
		btn_baijia.setTextColor(Color.parseColor("#472700"));
		setTitleStr("视频解盘");
		if(StrategyActivity.activityIntance!=null)
		{
			StrategyActivity.activityIntance.selectOrderPage();
		}
	}
	
	private static void dismissDialogLater()
	{
		// Called from worker threads on failure; posting to mHandler moves the dismiss off the
		// worker thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Posts userId and username to the simulated-exchange account service, parses the JSON reply
	 * into the static uInfo and signals mHandler. Any exception only closes the dialog and leaves
	 * uInfo as it was.
	 */
	static class ThreadGetInfo extends Thread
	{
		String userId;
		String username;
		public ThreadGetInfo(String userId,String username)
		{
			this.userId = userId;
			this.username = username;
		}
		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", userId);
				params.put("username", username);
				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/simulationExchange/getAccountInfo.do",params,"UTF-8");
				//解析模拟账户信息
				uInfo = ParseJsonData.parseMoniUserInfoJson(is);
				mHandler.sendEmptyMessage(GET_MONI_UINFO);
			} catch (IOException e) {
				e.printStackTrace();
				dismissDialogLater();
			} catch (Exception e) {
				e.printStackTrace();
				dismissDialogLater();
			}
		}

	}
	//多媒体分享
	public void initConfig() {
		// Stores the controller for DESCRIPTOR in the static mController and sets its default
		// share text. configSso sets the same two SSO handlers again.
		mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
		mController.setShareContent("示例平台，投资智慧，为您坚守承诺");
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
	}
	public void configSso()
	{
		// The Sina SSO handler is removed right after it is added, so only the Tencent Weibo
		// handler stays. The WeChat and moments contents set below use the local icon and serve as
		// defaults until setShareData replaces them.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		mController.getConfig().removeSsoHandler(SHARE_MEDIA.SINA);
		UMImage localImage = new UMImage(context, R.drawable.icon_yqs);
		UMImage urlImage = new UMImage(context, "http://www.umeng.com/images/pic/banner_module_social.png");
		UMVideo video = new UMVideo("http://v.youku.com/v_show/id_XNTc0ODM4OTM2.html");
		video.setTitle("友盟社会化组件视频");
		video.setThumb(urlImage);
		UMusic uMusic = new UMusic("http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");
		uMusic.setAuthor("umeng");
		uMusic.setTitle("天籁之音");
		uMusic.setThumb(urlImage);
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("示例喊单白银原油，投资智慧，为您坚守承诺");
		weixinContent.setTitle("示例金融");
		weixinContent.setTargetUrl("http://www.share-site.example");
		weixinContent.setShareImage(localImage);
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("示例喊单白银原油，投资智慧，为您坚守承诺");
		circleMedia.setTitle("示例金融");
		circleMedia.setShareImage(localImage);
		circleMedia.setTargetUrl("http://www.share-site.example");

		mController.setShareMedia(circleMedia);
	}
	
	public static void setShareData(String imgPath,String cUrl,String title,String content)
	{
		// Replaces both the WeChat and the moments share content with one title, text and image.
		// The target is a fixed share page with cUrl appended as its url parameter. The method is
		// static but needs context and mController from onCreate.
		String contentUrl = "http://cdn.share-site.example/wxshare_iframe.html?url="+cUrl;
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
	
	public static void addWXPlatform(String imgUrl,String cUrl,String title,String content) {
		// Registers two WeChat handlers with the same app id, the second one set to moments, and
		// gives both the title and the wrapped target page. The content text, site and image go on
		// the shared controller.
		String appId = "YOUR_WECHAT_APP_ID";

		String contentUrl = "http://cdn.share-site.example/wxshare_iframe.html?url="+cUrl;
		Log.i("nowInfo", "imgUrl>>"+imgUrl);
		Log.d("nowInfo", "contentUrl>>"+contentUrl);
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(context,appId);
		wxHandler.addToSocialSDK();
		wxHandler.setTitle(title);
		wxHandler.setTargetUrl(contentUrl);
		UMImage mUMImgBitmap = new UMImage(context, imgUrl);
		mController.setShareContent(content);
		mController.setAppWebSite(contentUrl);
		mController.setShareMedia(mUMImgBitmap);

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context,appId);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		wxCircleHandler.setTitle(title);
		wxCircleHandler.setTargetUrl(contentUrl);

	}
	public static void removePlatform() 
	{
		// Removes Renren, Douban, Sina and Tencent Weibo from the share panel, then opens the
		// panel over the activity held in context.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN,SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT);
		mController.openShare((Activity) context, false);
	}
}
