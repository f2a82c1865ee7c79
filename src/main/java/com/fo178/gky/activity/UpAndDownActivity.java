/*
 * Drives a screen where the user bets points on whether a quoted precious-metal price will rise or
 * fall, shows a month calendar of past guesses, and shares a screenshot. onCreate wires the views,
 * then starts worker threads for the point balance, the latest quotation and the exchange notice.
 * Each thread writes its result into a static field and posts a code to the static mHandler, which
 * updates the views on the UI thread. Views, dialog and context are static so that handler and
 * setSortName can reach them, which means they are only usable after onCreate has run. The
 * calendar is a ViewFlipper of three month grids that is rebuilt around calStartDate after every
 * flip.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.CalendarGridView;
import com.fo178.gky.adapter.CalendarGridViewAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.AppAd;
import com.fo178.gky.bean.GuessQuotationAll;
import com.fo178.gky.bean.PointInfo;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.bean.Result;
import com.fo178.gky.bean.User;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.AppAdXmlPullParser;
import com.fo178.gky.parser.GuessQuotationXmlPullParser;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.util.CalendarUtil;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.util.NumberHelper;
import com.fo178.gky.util.ScreenShot;
import com.fo178.gky.util.StreamTool;
import com.fo178.gky.view.MRDialog;
import com.fo178.gky.view.SetBatPointDialog;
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
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

/**
 * Implements OnTouchListener so the calendar grids can route their touches into the gesture
 * detector; onClick and onCheckedChanged override base-class handlers, which receive the clicks
 * and tab changes registered here.
 */
public class UpAndDownActivity extends FOBaseActivity implements View.OnTouchListener {
	private static final String TAG = "UpAndDownActivity";
	private static final int CAL_LAYOUT_ID = 55;
	private LinearLayout btn_share,btn_share_my;
	private TextView btn_back;
	private Button btn_up, btn_down;
	private RelativeLayout rel_selp;
	private static WebView wv_view;
    private static FOApp mFoApp;
	/**
	 * Message codes for mHandler; each worker thread sends exactly one of these per run, and
	 * GET_ERROR only dismisses the loading dialog.
	 */
	private static final int GET_ERROR = -1;
	private static final int GET_UPORDOWN = 1;
	private static final int GET_NOW_QUO = 2;
	private static final int GET_UPORDOWNLIST = 3;
	private static final int GET_POINT_INFO = 4;
	private static final int GET_POINT_OK = 5;
	private static final int GET_IMG_URL = 6;
	private static final int GET_JHDH = 7;  //获取积分兑换信息
	/**
	 * Latest point balance as text, refreshed by GET_POINT_INFO and passed into the bet dialogs;
	 * it stays "0" until that reply arrives.
	 */
	private static String nowScore="0";
	/**
	 * Inserted verbatim into the font size attribute of the HTML that GET_JHDH builds for the web
	 * view.
	 */
	private static String fontSize = "4.5";
	private static Context context;
	private static MRDialog dialog;
	private static QuotationGoods mGp;// 行情对象实体
	private static List<QuotationGoods> mList;
	static List<GuessQuotationAll> guessQuoList;
	static ImageView quo_array;
	static TextView quo_tv_time, quo_tv_name, quo_tv_newprice, quo_tv_upnum, quo_tv_uprate;
	private static TextView tv_score, tv_message, tv_hint, tv_name_g;
    /**
     * Name and code of the quoted product; setSortName replaces both, and the code is what the
     * quotation request and the bet dialogs send.
     */
    public  static String send_name = "粤贵银";
    public  static String  send_code = "YGGDAG";
    private static List<AppAd> list = new ArrayList<AppAd>();
	static PointInfo pointInfo= null;
	private static UMSocialService mController = null;
	public static final  String DESCRIPTOR = "com.umeng.share";
	private LinearLayout ll_index0, ll_index1, ll_index2;
	private ImageView iv_index0, iv_index1, iv_index2;
	public static String picPath = "";
	public  static String imgUrl = "";

	/**
	 * Fling thresholds in pixels and pixels per second: a horizontal move must exceed
	 * SWIPE_MIN_DISTANCE at SWIPE_THRESHOLD_VELOCITY, and a vertical drift beyond
	 * SWIPE_MAX_OFF_PATH rejects the gesture.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	GestureDetector mGesture = null;

	/**
	 * Order matters here: context is assigned before initConfig and configSso because both build
	 * share images from it, and initView must run before setData, which shows the dialog it
	 * creates. updateStartDateForMonth also needs mDayMessage from initView before the first
	 * calendar is generated. The animations are loaded last because the flipper only reads them
	 * when a month is switched.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upanddown);
		context = this;
		mFoApp = getFOApp();
		// 初始化友盟配置项
		initConfig();
		configSso();
		initView();
		setData();
		setListener();

		updateStartDateForMonth();
		new ThreadJFDH().start();
		generateContetView(mCalendarMainLayout);//打开界面的时候显示日历
		// 实例化动画
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		// 设置动画状态监听字段
		slideLeftIn.setAnimationListener(animationListener);
		slideLeftOut.setAnimationListener(animationListener);
		slideRightIn.setAnimationListener(animationListener);
		slideRightOut.setAnimationListener(animationListener);
		// 手势识别控件
		mGesture = new GestureDetector(this, new GestureListener());
	}
	/**
	 * Routes the result of a social-login activity back to the share SDK handler registered for
	 * that request code; codes with no handler are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 根据requestCode获取对应的SsoHandler
		 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	
	/**
	 * Looks up every view and stores most of them in static fields, then attaches the calendar
	 * buttons and a WebView client. The client keeps link navigation inside wv_view by loading the
	 * URL itself and returning true.
	 */
	private void initView() {
		tv_name_g =(TextView)findViewById(R.id.tv_name_g);
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_share = (LinearLayout) findViewById(R.id.share_btn);
		btn_share_my = (LinearLayout) findViewById(R.id.share_btn_my);
		btn_up = (Button) findViewById(R.id.btn_up);
		btn_down = (Button) findViewById(R.id.btn_down);
		rel_selp = (RelativeLayout) findViewById(R.id.rel_selp);
		quo_tv_time = (TextView) findViewById(R.id.tv_time);
		quo_tv_name = (TextView) findViewById(R.id.tv_name);
		quo_tv_upnum = (TextView) findViewById(R.id.tv_upnum);
		quo_tv_uprate = (TextView) findViewById(R.id.tv_rate);
		quo_tv_newprice = (TextView) findViewById(R.id.tv_newprice);
		quo_array = (ImageView) findViewById(R.id.quo_array);
		// 初始化RadioButton选项卡
		ll_index0 = (LinearLayout) findViewById(R.id.ll_index0);
		ll_index1 = (LinearLayout) findViewById(R.id.ll_index1);
		ll_index2 = (LinearLayout) findViewById(R.id.ll_index2);
		iv_index0 = (ImageView) findViewById(R.id.iv_index0);
		iv_index1 = (ImageView) findViewById(R.id.iv_index1);
		iv_index2 = (ImageView) findViewById(R.id.iv_index2);
		
		initRadioBtn(R.id.radio_btn0);
		initRadioBtn(R.id.radio_btn1);
		initRadioBtn(R.id.radio_btn2);
		( (RadioButton)findViewById(R.id.radio_btn0)).setChecked(true);
		dialog = new MRDialog(context);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_message = (TextView) findViewById(R.id.tv_message);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		// 初始化控件
		mBackBtn = (TextView) findViewById (R.id.btn_back);
		mTodayBtn = (TextView) findViewById (R.id.today_btn);
		mDayMessage = (TextView) findViewById (R.id.day_message);
		mCalendarMainLayout = (RelativeLayout) findViewById(R.id.calendar_main);
		mPreMonthImg = (ImageView) findViewById(R.id.left_img);
		mNextMonthImg = (ImageView) findViewById(R.id.right_img);
		// 添加按钮监听
		mTodayBtn.setOnClickListener (onTodayClickListener);
		mPreMonthImg.setOnClickListener (onPreMonthClickListener);
		mNextMonthImg.setOnClickListener (onNextMonthClickListener);
		wv_view = (WebView) findViewById(R.id.wv_view);
		wv_view.requestFocus();

		wv_view.setBackgroundColor(0); // 设置背景色
		wv_view.setWebViewClient(new WebViewClient()
		{
			/*
			 * 使网页在当前WebView中跳转， 而非打开新的浏览器窗口
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url); // 在当前的webview中跳转到新的url
				return true;
			}
			public void onPageFinished(WebView view, String url) {
			    super.onPageFinished(view, url);
			}

			public void onReceivedError(WebView view, int errorCode,
			        String description, String failingUrl) {
			    super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		

	}

	/**
	 * Shows the loading dialog and starts two requests: the point balance with status "0" and the
	 * quotation for the current send_code. The dialog is dismissed by whichever reply reaches the
	 * handler.
	 */
	private void setData() {
		dialog.show();
		// 调用刷新小钱
		User user = mFoApp.getUser_2();
		String oid = getResources().getString(R.string.organid); //机构ID
		new Thread(new ThreadRefreshPoint(user.getId(),oid,"0")).start();
		new Thread(new ThreadGetNowQuo(send_code)).start();
	}

	private void setListener() {
		btn_share.setOnClickListener(this);
		btn_share_my.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_up.setOnClickListener(this);
		btn_down.setOnClickListener(this);
		rel_selp.setOnClickListener(this);
	}

	// 如果ViewFlipper 中包含的View 中有控件处理了touch事件那么GestureDetector 手势识别的事件就不会被调用
	// 我们需要给ViewFlipper 所有子View 设置onTouch 来返回本Activity 的onTouchEvent
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning the detector's answer lets grid cells feed flings and taps to GestureListener
		// even though the grids would otherwise consume the touch.
		return mGesture.onTouchEvent(event);
	}

	public void refresh(Object... param) {

	}

	/**
	 * Turns calendar gestures into month changes and date selection. It works on whichever grid is
	 * current and on the three adapters held by the activity.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * A fling counts only when vertical drift is at most 250 px. For example, x going from 400
		 * to 250 (150 px > 120) at 300 px/s (> 200) flips to the next month, and the reverse
		 * direction flips to the previous one. Exceptions are swallowed and count as not handled.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean result = false;
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return result;
				}
				// 向左滑动，显示下一个月
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					viewFlipper.setInAnimation(slideLeftIn);
					viewFlipper.setOutAnimation(slideLeftOut);
					viewFlipper.showNext();
					setNextViewItem();
					result = true;
				}
				// 向右滑动，显示上一个月
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					viewFlipper.setInAnimation(slideRightIn);
					viewFlipper.setOutAnimation(slideRightOut);
					viewFlipper.showPrevious();
					setPrevViewItem();
					result = true;
				}
			} catch (Exception e) {
			}
			return result;
		}

		// 获取用户当前的选择日期
		public boolean onSingleTapUp(MotionEvent e) {
			// The tapped cell is found by id: grid position plus 5000, so position 7 is looked up
			// as view 5007. The adapter's cells must carry that id and hold their Date as the tag,
			// or the tap is ignored.
			int pos = currentGridView.pointToPosition((int) e.getX(),(int) e.getY());
			LinearLayout txtDay = (LinearLayout) currentGridView.findViewById(pos + 5000);
			if (txtDay != null && txtDay.getTag() != null) {
				// 获取 点击的日期
				Date date = (Date) txtDay.getTag();
				// The same selection is pushed to all three adapters, so it stays highlighted
				// after flipping to the neighbouring month.
				calSelected.setTime(date);
				mDayMessage.setText(new CalendarUtil(calSelected).toString());
				currentGridAdapter.setSelectedDate(calSelected);
				currentGridAdapter.notifyDataSetChanged();
				firstGridAdapter.setSelectedDate(calSelected);
				firstGridAdapter.notifyDataSetChanged();
				lastGridAdapter.setSelectedDate(calSelected);
				lastGridAdapter.notifyDataSetChanged();
			}
			Log.i("TEST", "onSingleTapUp -  pos=" + pos);
			return false;
		}
	}

	private GridView firstGridView, currentGridView, lastGridView;
	private static CalendarGridViewAdapter currentGridAdapter;
	private CalendarGridViewAdapter firstGridAdapter, lastGridAdapter;
	private TextView mDayMessage, mTodayBtn, mBackBtn;
	private ViewFlipper viewFlipper;
	private RelativeLayout mCalendarMainLayout;
	private ImageView mPreMonthImg, mNextMonthImg;
	/**
	 * calStartDate is the date the three grids are built around; calSelected is the last tapped
	 * day and seeds the next rebuild in getCalendarStartDate.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	private Calendar calSelected = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();

	/**
	 * Zero-based month (0 to 11) and year that the previous and next handlers step through before
	 * writing them back into calStartDate.
	 */
	private int mMonthViewCurrentMonth = 0, mMonthViewCurrentYear = 0;
	private int iFirstDayOfWeek = Calendar.MONDAY;

	// 动画
	private Animation slideLeftIn, slideLeftOut, slideRightIn, slideRightOut;

	// 点击返回当前日历按钮监听方法
	private View.OnClickListener onTodayClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Resets both the start date and the selection to now, then rebuilds. The rebuild
			// takes its start date from calSelected, so setting it to the current time is what
			// moves the view back to today.
			calStartDate = Calendar.getInstance();
			calSelected.setTimeInMillis(System.currentTimeMillis());
			updateStartDateForMonth();
			generateContetView(mCalendarMainLayout);
		}
	};

	// 点击上一个月日历按钮
	private View.OnClickListener onPreMonthClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Uses the same animation and state steps as a right fling. The grids are rebuilt when
			// the animation ends, through animationListener.
			viewFlipper.setInAnimation(slideRightIn);
			viewFlipper.setOutAnimation(slideRightOut);
			viewFlipper.showPrevious();
			setPrevViewItem();
		}
	};

	// 点击下一个月日历按钮
	private View.OnClickListener onNextMonthClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			viewFlipper.setInAnimation(slideLeftIn);
			viewFlipper.setOutAnimation(slideLeftOut);
			viewFlipper.showNext();
			setNextViewItem();
		}
	};

	// 动画效果状态监听
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		// The grids are rebuilt only after the slide finishes, so the outgoing month stays drawn
		// during the animation.
		public void onAnimationEnd(Animation animation) {
			CreateGirdView();
		}
	};

	/**
	 * @param relLayout
	 *            动态生成日历表
	 */
	private void generateContetView(RelativeLayout relLayout) {
		// After the first call the flipper already exists, and only the grids are rebuilt. The
		// first call also creates the flipper with id CAL_LAYOUT_ID and adds a 1 px divider placed
		// BELOW that id.
		if (viewFlipper != null) {
			calStartDate = getCalendarStartDate();
			CreateGirdView();
			return;
		}
		viewFlipper = new ViewFlipper(this);
		viewFlipper.setId(CAL_LAYOUT_ID);
		calStartDate = getCalendarStartDate();
		CreateGirdView();
		// 添加跳转动画效果布局
		RelativeLayout.LayoutParams params_cal = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relLayout.addView(viewFlipper, params_cal);
		// 添加布局分割线
		LinearLayout br = new LinearLayout(this);
		RelativeLayout.LayoutParams params_br = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 1);
		params_br.addRule(RelativeLayout.BELOW, CAL_LAYOUT_ID);
		br.setBackgroundColor(getResources().getColor(R.color.calendar_background));
		relLayout.addView(br, params_br);
	}

	// 生成GridView,及GridView的回调接口
	private void CreateGirdView() {
		// Builds three grids from copies of calStartDate: the previous month, the current month
		// and the next month. Copies are used so that the add(MONTH, ±1) calls do not move
		// calStartDate itself.
		Calendar firstCalendar = Calendar.getInstance();
		Calendar currentCalendar = Calendar.getInstance();
		Calendar lastCalendar = Calendar.getInstance();
		firstCalendar.setTime(calStartDate.getTime());
		currentCalendar.setTime(calStartDate.getTime());
		lastCalendar.setTime(calStartDate.getTime());
		// ===========前一个月========================
		firstGridView = new CalendarGridView(context);
		firstCalendar.add(Calendar.MONTH, -1);
		firstGridAdapter = new CalendarGridViewAdapter(this, firstCalendar);
		firstGridView.setAdapter(firstGridAdapter);
		firstGridView.setId(CAL_LAYOUT_ID);
		// =========当前月=============================
		currentGridView = new CalendarGridView(context);
		currentGridAdapter = new CalendarGridViewAdapter(this, currentCalendar);
		currentGridView.setAdapter(currentGridAdapter);
		currentGridView.setId(CAL_LAYOUT_ID);
		// =========后一个月==========================
		lastGridView = new CalendarGridView(context);
		lastCalendar.add(Calendar.MONTH, +1);
		lastGridAdapter = new CalendarGridViewAdapter(this, lastCalendar);
		lastGridView.setAdapter(lastGridAdapter);
		lastGridView.setId(CAL_LAYOUT_ID);

		// 覆盖日历触摸事件
		currentGridView.setOnTouchListener(this);
		firstGridView.setOnTouchListener(this);
		lastGridView.setOnTouchListener(this);

		if (viewFlipper.getChildCount() != 0) {
			viewFlipper.removeAllViews();
		}

		// Child order is current, next, previous. From index 0, showNext reaches the next month
		// and showPrevious wraps round to the previous month. Removing and re-adding puts the
		// current month back at index 0 for the following flip.
		viewFlipper.addView(currentGridView);
		viewFlipper.addView(lastGridView);
		viewFlipper.addView(firstGridView);

		// get(1) and get(2) are YEAR and the zero-based MONTH, so month index 0 is shown as "01"
		// after adding 1 and left-padding.
		String s = (new StringBuilder(String.valueOf(calStartDate.get(1)))).append("-").append( NumberHelper.LeftPad_Tow_Zero(calStartDate.get(2) + 1)).toString();

		mDayMessage.setText(s);
	}

	// 切换到上一个月的日历
	private void setPrevViewItem() {
		// Month index 0 steps to -1, which wraps to 11 and decrements the year. setNextViewItem
		// mirrors this by wrapping 12 to 0 and incrementing the year.
		mMonthViewCurrentMonth--;// 每次切换到上个月时候当前月份减1
		if (mMonthViewCurrentMonth == -1) // 12个月的下标为0-11,如果小于0，那么就切换到上一年
		{
			mMonthViewCurrentMonth = 11;
			mMonthViewCurrentYear--;
		}

		// Only the state is changed here; the grids change when the slide animation ends and
		// CreateGirdView runs.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1); // 设置时间中的日份为1号。
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth); // 设置月份
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);// 设置年份
	}

	// 切换到下一个月的日历
	private void setNextViewItem() {
		mMonthViewCurrentMonth++;// 每次切换到下个月时候当前月份加1
		if (mMonthViewCurrentMonth == 12)// 12个月的下标为0-11,如果大于11，那么就切换到下一年
		{
			mMonthViewCurrentMonth = 0;
			mMonthViewCurrentYear++;
		}

		calStartDate.set(Calendar.DAY_OF_MONTH, 1);// 设置时间中的日份为1号。
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth); // 设置月份
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);// 设置年份
	}

	// 设置当前天日期
	private void updateStartDateForMonth() {
		// Moves to the first of the month, records month and year, and then steps calStartDate
		// back to the Monday on or before that day.
		calStartDate.set(Calendar.DATE, 1); // 设置日期为1号

		mMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);// 获取当前月份
		mMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);// 获取当前年份

		// 显示当前月份与日期
		String s = (new StringBuilder(String.valueOf(calStartDate.get(1)))).append("-").append( NumberHelper.LeftPad_Tow_Zero(calStartDate.get(2) + 1)).toString();
		mDayMessage.setText(s);

		// 获取日期,(这里日期数字并不一定是正确的,要经过换算)
		int iDay = 0;
		int iFirstDayOfWeek = Calendar.MONDAY;
		int iStartDay = iFirstDayOfWeek;

		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. A Wednesday start (4) gives 4 - 2 = 2
		// days back. A Sunday start gives -1, which is corrected to 6, so it goes back to the
		// previous Monday.
		if (iStartDay == Calendar.MONDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;

			if (iDay < 0) {
				iDay = 6;
			}
		}

		if (iStartDay == Calendar.SUNDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;

			if (iDay < 0) {
				iDay = 6;
			}
		}

		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	// 设置日历,全局变量
	private Calendar getCalendarStartDate() {
		// Returns the shared calStartDate object itself, not a copy, so callers that assign it to
		// calStartDate keep a single instance.
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);

		// The current time is used only when calSelected holds epoch zero; otherwise the grids are
		// centred on the last selected day.
		if (calSelected.getTimeInMillis() == 0) {
			calStartDate.setTimeInMillis(System.currentTimeMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		} else {
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis()); // 直接设置当前日历天为上一次点击保存的日历
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		}
		return calStartDate;
	}

	/**
	 * 
	 * 分享、点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both share buttons run the same flow. Take a screenshot, wait 300 ms for the file, then
		// upload it if a path exists. The returned URL reaches the share panel through the
		// GET_IMG_URL message.
		case R.id.share_btn:
			 ScreenShot.shoot(this);
		        // 延时等待截图完成
		        mHandler.postDelayed(new Runnable() {			
		            @Override
		            public void run() {
		                dialog.show();
		                picPath = ScreenShot.getPath();
		                if(picPath != null&& !"".equals(picPath)){
		                    //  截图，上传接口
		                    new Thread(new ThreaduploadFile()).start();
		                }
		                
		            }
		        }, 300);		        
			break;
		case R.id.share_btn_my:
			 ScreenShot.shoot(this);
		        // 延时等待截图完成
		        mHandler.postDelayed(new Runnable() {            
		            @Override
		            public void run() {
		                dialog.show();
		                picPath = ScreenShot.getPath();
		                if(picPath != null&& !"".equals(picPath)){
		                    //  截图，上传接口
		                    new Thread(new ThreaduploadFile()).start();
		                }
		                
		            }
		        }, 300);            
			break;
			
		case R.id.btn_back:
			finish();
			break;
		case R.id.rel_selp:
			// State 3 tells SelectNoticeSortActivity that the product choice is for this screen.
			Intent it = new Intent(context, SelectNoticeSortActivity.class);
			it.putExtra("state", 3);// 升跌分标记
			startActivity(it);
			break;

		// Opens the bet dialog with the current balance, "5", the product code and "H" for up;
		// btn_down sends "L" instead.
		case R.id.btn_up:
			SetBatPointDialog sbDialog1 = new SetBatPointDialog(
					context,
					R.style.SelectDialog,
					nowScore,mFoApp,"5",send_code,"H");
			sbDialog1.show();

			break;

		case R.id.btn_down:
			SetBatPointDialog sbDialog2 = new SetBatPointDialog(
					context,
					R.style.SelectDialog,
					nowScore,mFoApp,"5",send_code,"L");
			sbDialog2.show();

			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and closes the screen; every other key goes to the base class.
		boolean result = true;

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK: // 返回键
			finish();

			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	/**
	 * flag records the selected tab (0 or 1). count counts how many times tab 0 has been checked.
	 */
	int flag = 0;
	int count = 0;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Each tab shows its own panel and moves the indicator image under itself. The today
		// button is visible only on the calendar tab, radio_btn1.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_btn0:
				flag = 0;
				// The first check of tab 0, made during initView, leaves the layout's initial
				// visibility alone; later checks switch back to panel 0.
				count++;
				if (count>1) {
					ll_index2.setVisibility(View.GONE);
					ll_index0.setVisibility(View.VISIBLE);
					ll_index1.setVisibility(View.GONE);
					iv_index0.setVisibility(View.VISIBLE);
					iv_index1.setVisibility(View.INVISIBLE);
					iv_index2.setVisibility(View.INVISIBLE);
					mTodayBtn.setVisibility(View.GONE);
				}

				break;
			case R.id.radio_btn1:
				ll_index2.setVisibility(View.GONE);
				ll_index0.setVisibility(View.GONE);
				ll_index1.setVisibility(View.VISIBLE);
				iv_index0.setVisibility(View.INVISIBLE);
				iv_index1.setVisibility(View.VISIBLE);
				iv_index2.setVisibility(View.INVISIBLE);
				mTodayBtn.setVisibility(View.VISIBLE);
				// 获取猜行情列表
				flag = 1;
				// The guess list is requested for the current time in milliseconds. The loading
				// dialog is shown only when a user exists.
				User user = mFoApp.getUser_2();
				if (user !=null && !"".equals(user)){
					dialog.show();
					Calendar c = Calendar.getInstance();
					long daytime = c.getTimeInMillis();
					Log.i("calender", "calendar tme>> "+daytime);
					String oid = getResources().getString(R.string.organid);
					new Thread(new ThreadGetGuessQuotation(user.getId(),oid,daytime+"")).start();
				}

				
				break;

			case R.id.radio_btn2:
				ll_index0.setVisibility(View.GONE);
				ll_index1.setVisibility(View.GONE);
				ll_index2.setVisibility(View.VISIBLE);
				iv_index0.setVisibility(View.INVISIBLE);
				iv_index1.setVisibility(View.INVISIBLE);
				iv_index2.setVisibility(View.VISIBLE);
				break;

			}

		}

	}


	/**
	 * Runs on the thread whose looper it was bound to and reads the static results the worker
	 * threads stored before sending. Each case therefore assumes its matching field has already
	 * been written.
	 */
	private static Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case GET_UPORDOWN:
				dialog.dismiss();
				Result rs = (Result) msg.obj;
				Integer.valueOf(rs.getResult());
				Toast.makeText(context, rs.getMsg(), Toast.LENGTH_SHORT).show();

				break;

			// Reads only the first quotation. The price text is "0" when empty, and a zero price
			// is displayed as "--".
			case GET_NOW_QUO:
				dialog.dismiss();
				if (mList != null && mList.size() > 0) {
					mGp = mList.get(0);
	                String newPriceStr = (mGp.getNewPrice() == null || "".equals(mGp.getNewPrice())) ? "0"
	                		: Float.valueOf(mGp.getNewPrice()) * 10000 / 10000 + "";
					int lowP = newPriceStr.indexOf(".");
					Log.d("quoadapter",
							"lowP loaction>>" + lowP);
					
				if(Float.valueOf(newPriceStr) !=0){
					quo_tv_newprice.setText(newPriceStr);
		    	}else{
		    		quo_tv_newprice.setText("--");
		    	}
					String code = mGp.getCode();
					String name = mGp.getName();
					String time = FoUtil.getStrTime(mGp.getTime());

			         // / 名字
		             if ((name == null) || ("".equals(name))) {
		                 name =send_name; // 选择资源时
		               Log.d("selectgoods", "quotation name>>" +  name);
		             }
		             quo_tv_name.setText(name);
					quo_tv_time.setText(time);
					String low = mGp.getLow(); // 最低价
					String high = mGp.getHigh(); // 最高价

					// last and open default to 0 when blank, which makes the change rate 0 and
					// colours the price as flat.
					double last = 0.00; // 最近价
					double open = 0.00; // 开盘价
					if (mGp.getNewPrice() != null && !("".equals(mGp.getNewPrice()))) {
						last = Double.valueOf(mGp.getNewPrice());
					}
					if (mGp.getOpen() != null && !("".equals(mGp.getOpen()))) {
						open = Double.valueOf(mGp.getOpen());
					}
					// 涨跌幅
					double rlimit = 0.00;
					if ((open == 0) || ("0.0".equals(open))) {
						rlimit = 0.00; // 只有开盘价为0时，才会出现涨幅为0
					} else {
						// Percentage change from the open: last 5, open 4 gives (1 / 4) × 100 =
						// 25.
						rlimit = FoUtil.myround(((last - open) / open) * 100);// double
																				// 类型保留小数点两位
					}

					// 涨跌
					double isUp = 0.00; // 最新价-开盘价
					isUp = last;
					isUp = FoUtil.myround(isUp - open);

					try {
						// A positive change shows the up arrow with the price in red, a negative
						// one the down arrow in green, and exactly zero hides the arrow and uses
						// grey.
						if (isUp > 0 && (!(open == 0 || "0.0".equals(open)))) {
							// 涨
							int color = Color.parseColor("#ff8e1a27");
							quo_tv_newprice.setTextColor(color);
							quo_array.setVisibility(View.VISIBLE);
							quo_array.setImageResource(R.drawable.arr_up);
						} else if (isUp < 0
								&& (!(open == 0 || "0.0".equals(open)))) {
							// 跌
							int color = Color.parseColor("#ff5da025");
							quo_tv_newprice.setTextColor(color);
							quo_array.setVisibility(View.VISIBLE);
							quo_array.setImageResource(R.drawable.arr_down);
						} else if (isUp == 0) {
							// 不涨不跌
							int color = Color.parseColor("#ff636363");
							quo_tv_newprice.setTextColor(color);
							quo_array.setVisibility(View.INVISIBLE);
						}
					} catch (Exception e) {
					}

					// The rate is prefixed with "+" only for rises; falls already carry their
					// minus sign.
					quo_tv_upnum.setText("涨跌:" + isUp);
					if (isUp > 0) {
						quo_tv_uprate.setText("(+" + rlimit + "%" + ")");
					} else {
						quo_tv_uprate.setText("(" + rlimit + "%" + ")");

					}

				}
				break;

			// Builds two highlighted sentences from the first guess summary and passes its per-day
			// guesses to the current-month grid adapter.
			case GET_UPORDOWNLIST:
				dialog.dismiss();
				String gk = "目前有"+guessQuoList.get(0).getPerpleCount() + "人与您PK，您已经战胜"
						+ guessQuoList.get(0).getOvercome() + "%的同行，再接再厉，继续奋斗吧!";
				SpannableString msp0 = new SpannableString(gk);// 设置高亮显示
				ForegroundColorSpan span = new ForegroundColorSpan(
						Color.RED);
				// The people count starts at index 3, after the three leading characters, so its
				// span ends at 3 plus its length.
				int lastCount0 = guessQuoList.get(0).getPerpleCount().length() + 3 ;
				// With a one-character people count, the overcome value starts at index 15. This
				// span, which ends at its length plus 16, then covers the value and the following
				// percent sign.
				int lastCount1 = guessQuoList.get(0).getOvercome().length() + 15 +1;
				msp0.setSpan(new AbsoluteSizeSpan(22, true), 3, lastCount0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msp0.setSpan(span, 3, lastCount0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msp0.setSpan(new AbsoluteSizeSpan(22, true), 15, lastCount1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msp0.setSpan(span, 15, lastCount1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_message.setText(msp0);
				String hint = "您已经才对:"+guessQuoList.get(0).getTrueCount()+"次"; 
				// The prefix before the true count is six characters long, so the count runs from
				// 6 to 6 plus its length.
				int lastCount2 = guessQuoList.get(0).getTrueCount().length() + 6 ;
				SpannableString msp1 = new SpannableString(hint);// 设置高亮显示
				msp1.setSpan(new AbsoluteSizeSpan(22, true), 6, lastCount2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msp1.setSpan(span, 6, lastCount2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_hint.setText(msp1);
				// Only the adapter of the current month receives the guess data.
				currentGridAdapter.setGuessGuoList(guessQuoList.get(0).getgQList());
				currentGridAdapter.notifyDataSetChanged();
				break;

			case GET_POINT_INFO:
				dialog.dismiss();
				// Stores the balance for the bet dialogs and shows it.
				nowScore = pointInfo.getScore();
				//设置评分
				tv_score.setText(pointInfo.getScore());
				break;
			// This request does not show the dialog itself, so it is dismissed only if another
			// request left it showing.
			case GET_JHDH:
				if ((dialog != null) && (dialog.isShowing())) {
					dialog.dismiss();
				}
				if ((list != null) && (list.size() > 0)) {
					// Removes the first occurrence of an empty leading paragraph from the first
					// item, then wraps the content in a page with a fixed background, grey bold
					// text and fontSize.
					String content = list.get(0).getContent()
							.replaceFirst("<p> &nbsp; &nbsp;<br /></p>", "");
					Log.i("info", "content>> " + content);
					String bgColor = "#ededef";
					String data1 = "<html><head><style type=\"text/css\"></style></head><body STYLE='BACKGROUND-COLOR:"
							+ bgColor
							+ ";'><strong><font color=8c8c8c><font size="
							+ fontSize
							+ ">"
							+ content + "</font></font></strong></body></html>";
					// A null base URL loads the generated HTML as inline data.
					wv_view.loadDataWithBaseURL(null, data1, "text/html",
							"utf-8", null);
				} else {
					Toast.makeText(context, "获取信息失败，请检测网络",
							Toast.LENGTH_SHORT).show();
				}
				
				break;

			// imgUrl is the text the upload returned. The share content and the WeChat handlers
			// are configured from it, and then the share panel is opened.
			case GET_IMG_URL: // 上传图片成功，返回Url
				dialog.dismiss();
				setShareData(imgUrl);
				addWXPlatform(imgUrl);
				removePlatform();
				
				break;

			case GET_POINT_OK:// 积分操作成功

				break;

			case GET_ERROR: // 无消息，通常网络错误
				
				if ((dialog != null) && (dialog.isShowing())) {
					dialog.dismiss();
				}
				break;
			}
		}
	};



	// UpAndDown操作
	Result resultObj = null;

	/**
	 * Posts a bet to the server with the user, organ, product code, direction and stake. The
	 * parsed Result is delivered as GET_UPORDOWN, whose message is shown as a toast. A null stream
	 * or any exception sends GET_ERROR.
	 */
	class ThreadUoOrDownDo extends Thread { // 升跌分

		String userid;
		String organId;
		String code;
		String gstatus;
		String betscore;

		public ThreadUoOrDownDo(String userid,String organId, String code,
				String gstatus, String betscore) {
			this.userid = userid;
			this.organId = organId;
			this.code = code;
			this.gstatus = gstatus;
			this.betscore = betscore;
		}

		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userid", userid);
				params.put("organId", organId);
				params.put("code", code);
				params.put("gstatus", gstatus);
				params.put("betscore", betscore);

				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/user/guessQuotation.do", params, "UTF-8");

				if (is != null) {
					Message msg = new Message();
					String jsonStr = ParseJsonData.getResult(is);
					resultObj = (Result) ParseJsonData.parserObj(jsonStr);
					msg.obj = resultObj;
					msg.what = GET_UPORDOWN;
					mHandler.sendMessage(msg);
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
	 * Static, so that setSortName can start it as well. It stores the parsed list in mList before
	 * posting GET_NOW_QUO, and exceptions are only printed.
	 */
	static class ThreadGetNowQuo extends Thread { // 获取昨日or当日行情

		String code;

		public ThreadGetNowQuo(String code) {
			this.code = code;
		}

		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("code", code);

				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/market/getCodesLastMarket.do", params, "UTF-8");
				mList = ParseJsonData.getDefaultGoods(is);

				mHandler.sendEmptyMessage(GET_NOW_QUO);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the guess summary for a user and a time in milliseconds. GET_UPORDOWNLIST is sent
	 * only for a non-empty list, because that case reads element 0.
	 */
	class ThreadGetGuessQuotation extends Thread { // 猜行情列表

		String userid;
		String organId;
		String time;

		public ThreadGetGuessQuotation(String userid, String organId,String time) {
			this.userid = userid;
			this.organId = organId;
			this.time = time;
		}

		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userid", userid);
				params.put("organId", organId);
				params.put("time", time);

				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/user/guessQuotationInfo.do", params, "UTF-8");

				// guessQuoList is static and is assigned before the message is sent, which is what
				// lets the handler read it.
				guessQuoList = new GuessQuotationXmlPullParser().doParse(is);

				if (guessQuoList != null && guessQuoList.size() > 0) {
					Log.d("refreshinfo", "signList fund>>"
							+ guessQuoList.get(0).getRewardfunds());
					mHandler.sendEmptyMessage(GET_UPORDOWNLIST);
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
	 * Sends a point request with the given status. A reply containing "score" is parsed as point
	 * info and shown; any other reply is read as a Result, and code 1 posts GET_POINT_OK. Failures
	 * only print a stack trace.
	 */
	class ThreadRefreshPoint extends Thread { // 积分

		String userid;
		String organId;
		String status;

		public ThreadRefreshPoint(String userid,String organId, String status) {
			this.userid = userid;
			this.organId = organId;
			this.status = status;
		}

		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userid", userid);
				params.put("organId", organId);
				params.put("status", status);

				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/user/littleMoney.do", params, "UTF-8");
				String result = StreamTool.InputStreamTOString(is);

				if (result.contains("score")) {
					pointInfo = ParseJsonData.parsePointInfoJSON(result);
					if (pointInfo != null) {
						mHandler.sendEmptyMessage(GET_POINT_INFO);
					}
				} else {

					Object obj = ParseJsonData.parserObj(result);
					Result rs2 = (Result) obj;
					Integer r = Integer.valueOf(rs2.getResult());
					if (r == 1) {
						mHandler.sendEmptyMessage(GET_POINT_OK);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Changes the quoted product from outside this screen and refetches its quotation. It uses
	 * tv_name_g and dialog, so it needs an instance of this activity to have been created.
	 */
	public static void setSortName(String name, String code) {
		Log.d("info", "name>>" + name);
		tv_name_g.setText(name);
		// 刷新行情
		send_name = name;
		send_code = code;
		dialog.show();
		new Thread(new ThreadGetNowQuo(code)).start();
	}

	/**
	 * @功能描述 : 初始化友盟的配置项
	 */
	private void initConfig() {
		// 1.通过UMServiceFactory类获取UMSocialService对象
		mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
		// 2.设置分享内容
		String shareContent = "贵客云喊单白银原油，投资智慧，为您坚守承诺";
		// This text is the default share text; addWXPlatform replaces it when a screenshot is
		// shared.
		mController.setShareContent(shareContent);
		
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		
	}

	/**
	 * Runs after initConfig. Both register the Sina and Tencent weibo handlers, and the removal
	 * here leaves only the Tencent one. It also sets default WeChat and Moments content using the
	 * local icon image.
	 */
	private void configSso() {

		// 设置新浪SSO handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 设置腾讯微博SSO handler
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		// 移除新浪SSO handler
		mController.getConfig().removeSsoHandler(SHARE_MEDIA.SINA);

		// ==================设置分享内容
		// 分享图片内容 --
		UMImage localImage = new UMImage(context, R.drawable.icon_yqs);
				// 视频分享
				UMImage urlImage = new UMImage(context,
				"http://www.umeng.com/images/pic/banner_module_social.png");
				UMVideo video = new UMVideo(
				"http://v.youku.com/v_show/id_XNTc0ODM4OTM2.html");
				video.setTitle("友盟社会化组件视频");
				video.setThumb(urlImage);
				
				// 音乐分享
				UMusic uMusic = new UMusic(
				"http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");
				uMusic.setAuthor("umeng");
				uMusic.setTitle("天籁之音");
				uMusic.setThumb(urlImage);

		// 微信分享内容 -
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
		weixinContent.setTitle("友盟社会化分享组件-微信");
		weixinContent.setTargetUrl("http://www.app.example");
		weixinContent.setShareImage(localImage);
		// 设置微信图文分享微信
		mController.setShareMedia(weixinContent);

		// 微信朋友圈分享参数--
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
		circleMedia.setTitle("友盟社会化分享组件-朋友圈");
		circleMedia.setShareImage(localImage);
		// 分享到的图文的跳转地址
		circleMedia.setTargetUrl("http://www.app.example");
		mController.setShareMedia(circleMedia);
		// ---------分享图片内容结束 --
				
	}

	/*
	 * 设置截取图片分享
	 */
	public static void setShareData(String imgUrlInfo){
		// The target page receives the static imgUrl, while the shared image uses the argument.
		// The handler passes imgUrl for both, so they match.
		String contentUrlStr = "http://cdn.share.example/wxShare.html?"
				+ "img=" + imgUrl +"&from=singlemessage&isappinstalled=1";
		
		UMImage urlImage = new UMImage(context, imgUrlInfo);

		// 微信分享内容 -
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("贵客云喊单白银原油，投资智慧，为您坚守承诺");
		weixinContent.setTitle("中银贵金属-红波绿波");
		weixinContent.setTargetUrl(contentUrlStr);
		weixinContent.setShareImage(urlImage);
		// 设置微信图文分享微信
		mController.setShareMedia(weixinContent);

		// 微信朋友圈分享参数--
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("贵客云喊单白银原油，投资智慧，为您坚守承诺");
		circleMedia.setTitle("中银贵金属-红波绿波");
		circleMedia.setShareImage(urlImage);
		// 分享到的图文的跳转地址
		circleMedia.setTargetUrl(contentUrlStr);

		mController.setShareMedia(circleMedia);
	}
	
	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private static void addWXPlatform(String imgUrl) {
		String appId = "YOUR_WEIXIN_APP_ID";
		String contentUrlStr = "http://cdn.share.example/wxShare.html?"
				+ "img=" + imgUrl +"&from=singlemessage&isappinstalled=1";

		Log.i("nowInfo", "imgUrl>>" + imgUrl);
		Log.d("nowInfo", "contentUrl>>" + contentUrlStr);
		String titleStr = "中银贵金属-红波绿波";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(context, appId);
		// Registers separate handlers for chat sharing and Moments sharing; setToCircle(true)
		// marks the second one for Moments.
		wxHandler.addToSocialSDK();
		wxHandler.setTitle(titleStr);
		wxHandler.setTargetUrl(contentUrlStr);
		UMImage mUMImgBitmap = new UMImage(context, imgUrl);
		
		// 微信分享内容 -
		
		String s = "贵客云喊单白银原油，投资智慧，为您坚守承诺";
		mController.setShareContent(s);
		mController.setAppWebSite(contentUrlStr);
		mController.setShareMedia(mUMImgBitmap);
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appId);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		wxCircleHandler.setTitle(titleStr);
		wxCircleHandler.setTargetUrl(contentUrlStr);
	}

	// 移除平台分享
	public static void removePlatform() {
		// Hides the Renren, Douban, Sina and Tencent platforms and then opens the share panel on
		// the activity stored in context.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		// 打开分享面板
		mController.openShare((Activity) context, false);

	}
	
    //  截图，上传接口
    class ThreaduploadFile extends Thread{
        /**
         * Uploads the screenshot as multipart field "file" with no other parameters. The response
         * body is stored as imgUrl before GET_IMG_URL is sent; a missing path or response sends
         * GET_ERROR.
         */
        @Override
        public void run() {
            try {
                Map<String, File> mapFile_head = new HashMap<String, File>();
                HashMap<String, String> params = new HashMap<String, String>();
                InputStream result = null;
                
                if(picPath != null){
                    Log.d("imgPath", "imgPath>>"+picPath);
                    File f_head = new File(picPath);
                    mapFile_head.put("file", f_head);
                    result = NetTool.post(Urls.SERVER_IP + "wes/content/uploadCommonFile.do", params, mapFile_head);
                }
                Log.d("checked" , "**"+result+"**");
                
                if(result != null){
                    imgUrl = StreamTool.InputStreamTOString(result);
                    Log.d("checked", "imgUrl>>" + imgUrl);
                    mHandler.sendEmptyMessage(GET_IMG_URL);
                }else{
                    
                    mHandler.sendEmptyMessage(GET_ERROR);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(GET_ERROR);
            }           
        }        
    }	
	
	// 获取积分兑换信息
	class ThreadJFDH extends Thread {
		/**
		 * The request parameters are carried in the URL query string, so the map is empty. The
		 * parsed items go into the static list that GET_JHDH reads.
		 */
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				
				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/onlineUpgrade/showAppImageAdInfo.do?type=INTEGRAL&count=1&organId=7", params, "UTF-8");
				if (is != null) {
					list = new AppAdXmlPullParser().doParse(is);
					mHandler.sendEmptyMessage(GET_JHDH);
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
