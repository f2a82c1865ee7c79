/*
 * Shows the signed-in user's price warnings in a list with two tabs, current and history,
 * alongside a left drawer menu and the user's avatar and name. Worker threads post to the server,
 * parse the reply into static lists and send a message code to the static mHandler, which hides
 * the loading overlay and binds a PriceNoticeListAdapter to the list. Views, lists, context and
 * the delete reply are static fields shared by the activity, its worker threads and static methods
 * such as refrashList and loginBackRefresh, so those methods only work after onCreate has filled
 * them. Tapping a row on the current tab asks for confirmation and then starts a delete thread. A
 * successful delete makes the handler reload the current list.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.PriceNoticeListAdapter;
import com.fo178.gky.adapter.SettingListAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.Pricewarn;
import com.fo178.gky.bean.Result;
import com.fo178.gky.bean.SettingItem;
import com.fo178.gky.bean.User;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.parser.PriceWarnXmlPullParser;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.service.Task;
import com.fo178.gky.view.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

/**
 * Registered with MainService in onCreate. refresh is its IAserActivity callback, and onClick and
 * onCheckedChanged handle the title bar, the drawer toggle and the two tab buttons.
 */
public class PriceNoticeActivity extends FOBaseActivity implements IAserActivity{

	private ImageView iv_index0, iv_index1;
	/**
	 * The static list fields are written by worker threads and read by mHandler. They stay null
	 * until the first load for that tab finishes.
	 */
	private static ListView lv_priceNotice;
	private static List<Pricewarn> pricenoticeList;
	private static List<Pricewarn> pricenoticeHistoryList;

	private static CircleImageView iv_head;
	private RelativeLayout mMenu_layout_left; // 抽屉菜单
	private DrawerLayout mDrawer_layout;
	private TextView tv_text;

	private SettingListAdapter settingAdapter;
	private List<SettingItem> settingList;
	private ListView lv_menu_l;

	private LinearLayout ll_layout;
	private static TextView tv_username;
	private TextView tv_title;
	private static FOApp foApp;
	private static CircleImageView btn_edt;
	private TextView btn_add;
	/**
	 * Selected tab: 0 is current and 1 is history. Row taps delete only while this is 0, and
	 * message 2 is dropped unless it is 1.
	 */
	int flag = 0;
	/**
	 * Counts how often the current tab has been checked. onCheckedChanged skips the first check
	 * because setData already starts that load.
	 */
	int count = 0;
	private static Context context;
	private TextView btn_back;
	private static RelativeLayout rel_loading;
	/**
	 * Raw delete reply, set by ThreadDelNotice and parsed by mHandler under message 3.
	 */
	static String del_result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pricenotice);
		MainService.addActivity(this);
		// context and foApp must be set before the calls below, which use them. setListener also
		// needs the views found by initView.
		context = this;
		foApp = (FOApp) getApplication();
		initView();
		setListener();
		setData();
	}

	private void initView() {
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText("价格预警");
		btn_add = (TextView) findViewById(R.id.btn_add);
		btn_back = (TextView) findViewById(R.id.title_btn_back);
		btn_edt = (CircleImageView) findViewById(R.id.btn_edt);
		tv_username = (TextView) findViewById(R.id.tv_username);
		iv_head = (CircleImageView) findViewById(R.id.iv_head);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		iv_index0 = (ImageView) findViewById(R.id.iv_index0);
		iv_index1 = (ImageView) findViewById(R.id.iv_index1);
		initRadioBtn(R.id.radio_btn0);		
		initRadioBtn(R.id.radio_btn1);	
		((RadioButton) findViewById(R.id.radio_btn0)).setChecked(true);
		// 加载动画
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		lv_priceNotice = (ListView) findViewById(R.id.lv_pricenotice);
	}

	private void setData() {
		User user = foApp.getUser_2();
		// The overlay is shown first. It is hidden by message 1 when the load ends, or straight
		// away when there is no user.
		rel_loading.setVisibility(View.VISIBLE);
		if (user != null && !"".equals(user)) {
			new Thread(new ThreadGetNowNotice(user.getId())).start();
		}else {
			rel_loading.setVisibility(View.GONE);
		}
		// 左侧设置面板
		mDrawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mMenu_layout_left = (RelativeLayout) findViewById(R.id.menu_layout_left);
		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_text.setOnClickListener(this);
		lv_menu_l = (ListView) findViewById(R.id.menu_listView_l);
		settingList = new ArrayList<SettingItem>();
		SettingItem si0 = new SettingItem();
		si0.setName("注册");
		si0.setImg_id(R.drawable.ic_regist);
		settingList.add(si0);
		SettingItem si1 = new SettingItem();
		si1.setName("微信应用");
		si1.setImg_id(R.drawable.ic_message);
		settingList.add(si1);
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
		settingAdapter = new SettingListAdapter(context, settingList);
		lv_menu_l.setAdapter(settingAdapter);
		lv_menu_l.setOnItemClickListener(new ListItemClickListener());
	}
	
	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_edt.setOnClickListener(this);
		ll_layout.setOnClickListener(this);
		lv_priceNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {				
				// position indexes pricenoticeList directly, which matches the rows because on tab
				// 0 the adapter is built from that same list.
				if (flag == 0) {
					String nid = pricenoticeList.get(position).getId();
					cancelDialog(nid);
				}
			}
		});
	}
	/**
	 * Static so other screens can update this one after login, using the static views. A drawable
	 * cached in MainService.allicon under the head URL is used at once. Otherwise a Task carrying
	 * the path is queued. With no user, the name is cleared and both images fall back to default
	 * resources.
	 */
	public static void loginBackRefresh(User u) {
		// 刷新界面 user
		if (u != null && !"".equals(u)) {

			if (u.getHeadurl() != null && !"".equals(u.getHeadurl())) {
				// 处理头像
				String imgpath = u.getHeadurl();
				Log.d("refreshinfo", "imgpath>>" +imgpath);
				// 判断是否有当前图片
				if (MainService.allicon.get(imgpath) != null) {
					Log.d("refreshinfo", "imgpath>> yes----------------------");
					BitmapDrawable bitmapDrawable = MainService.allicon
							.get(imgpath);
					iv_head.setImageDrawable(bitmapDrawable);
					btn_edt.setImageDrawable(bitmapDrawable);
				} else {
					Log.d("refreshinfo", "imgpath>> no----------------------");
					HashMap<String, Object> hm = new HashMap<String, Object>();
					hm.put("img", imgpath);
					Task ts = new Task(7, hm, context);
					MainService.newTask(ts);
				}
				iv_head.setScaleType(ImageView.ScaleType.FIT_XY);
				btn_edt.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			tv_username.setText(u.getTruename());

		} else {
			tv_username.setText("");
			iv_head.setImageResource(R.drawable.biz_pc_main_info_profile_avatar_bg_dark);
			btn_edt.setImageResource(R.drawable.biz_pc_menu_icon);
		}
	}
	/**
	 * Selects the current tab and starts a fresh load. The result arrives as message 1.
	 */
	public static void refrashList(String uid){
		//刷新数据
		((RadioButton)  ((Activity)context).findViewById(R.id.radio_btn0)).setChecked(true);
		rel_loading.setVisibility(View.VISIBLE);
		new Thread(new ThreadGetNowNotice(uid)).start();
	}
	/**
	 * Message codes: 1 means the current list load ended, 2 means the history load ended, and 3
	 * means a delete reply arrived.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				rel_loading.setVisibility(View.GONE);
				// After an IOException the load thread leaves pricenoticeList unchanged, so the
				// previous list is shown again. A null or empty list hides the ListView.
				if (pricenoticeList != null && pricenoticeList.size() > 0) {
					lv_priceNotice.setVisibility(View.VISIBLE);
					Log.d("info", "pricenoticeList>>" + pricenoticeList.size());
					lv_priceNotice.setAdapter(new PriceNoticeListAdapter(
							context, pricenoticeList, false));
				}else {
					lv_priceNotice.setVisibility(View.GONE);
				}
				break;
			case 2:
				rel_loading.setVisibility(View.GONE);
				// Drops a history result if the user went back to the current tab while it loaded,
				// so it does not replace the current rows.
				if (((PriceNoticeActivity) context).flag != 1) {
					break;
				}
				// The ListView was already made visible when the history tab was chosen, so only
				// the empty case needs handling here.
				if (pricenoticeHistoryList != null
						&& pricenoticeHistoryList.size() > 0) {
					Log.d("info", "pricenoticeList>>" + pricenoticeHistoryList.size());
					lv_priceNotice.setAdapter(new PriceNoticeListAdapter(
							context, pricenoticeHistoryList, true));

				}else {
					lv_priceNotice.setVisibility(View.GONE);
				}
				break;
			case 3:
				// The JSON is parsed into a Result. Only a result of "1" counts as success, and it
				// reloads the current list and shows a toast. Any other number does nothing. A
				// non-numeric value throws inside the try and is only printed.
				if (del_result != null && !"".equals(del_result)) {
					try {
						Object obj = ParseJsonData.parserObj(del_result);
						Result r = (Result) obj;
						int resultd = Integer.valueOf(r.getResult());
						if (resultd == 1) {
							User u = foApp.getUser_2();
							new PriceNoticeActivity().refrashList(u.getId());
							Toast.makeText(context, "删除成功:)", 0).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// 监听listview每项
		class ListItemClickListener implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {
				// Dispatches on the list id. Only the "注册" entry acts, opening
				// RegisterEmailActivity with type 1. The other drawer entries have no action here.
				switch (av.getId()) {
				case R.id.menu_listView_l:
					String name = settingList.get(position).getName();
					if (TextUtils.equals("注册", name)) {
						Intent itReg = new Intent(context,RegisterEmailActivity.class);
						itReg.putExtra("type", 1);
						startActivity(itReg);
					}
					break;

				default:
					break;
				}
			}
		}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes this screen and reports the key as handled. Other keys go to the
		// default handling.
		boolean isTure = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			isTure = true;
		} else {
			isTure = super.onKeyDown(keyCode, event);
		}
		return isTure;
	}

	@Override
	public void refresh(Object... params) {

		// 刷新界面 user
		User u = foApp.getUser_2();
		// Works like loginBackRefresh but reads the user from foApp and queues Task 6 instead of
		// 7. It does not change the name or reset the images when no user is signed in.
		if (u != null && !"".equals(u)) {
			if (u.getHeadurl() != null && !"".equals(u.getHeadurl())) {
				// 处理头像
				String imgpath = u.getHeadurl();
				Log.d("refreshinfo", "imgpath>>" +imgpath);
				// 判断是否有当前图片
				if (MainService.allicon.get(imgpath) != null) {
					BitmapDrawable bitmapDrawable = MainService.allicon
							.get(imgpath);
					iv_head.setImageDrawable(bitmapDrawable);
					btn_edt.setImageDrawable(bitmapDrawable);
				} else {
					HashMap<String, Object> hm = new HashMap<String, Object>();
					hm.put("img", imgpath);
					Task ts = new Task(6, hm, context);
					MainService.newTask(ts);
				}
				iv_head.setScaleType(ImageView.ScaleType.FIT_XY);
				btn_edt.setScaleType(ImageView.ScaleType.FIT_XY);
			}

		}

	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.ll_layout:
			// The header opens profile editing for a signed-in user. Otherwise it opens login with
			// state 4, the same as the add button.
			User u = foApp.getUser_2();
			if (u != null && !"".equals(u)) {
				Intent it2 = new Intent(context, EditUserInfoActivity.class);
				startActivity(it2);
			} else {
				Intent itLogin = new Intent(context, LoginActivity.class);
				itLogin.putExtra("state", 4);
				startActivity(itLogin);
			}
			break;

		case R.id.btn_edt:
			// The avatar button toggles the left drawer.
			if (mDrawer_layout.isDrawerOpen(mMenu_layout_left)) {
				mDrawer_layout.closeDrawer(mMenu_layout_left);
			} else {
				mDrawer_layout.openDrawer(mMenu_layout_left);
			}
			break;
		case R.id.btn_add:
			User user = foApp.getUser_2();
			if (user != null && !"".equals(user)) {
				Intent it = new Intent(context, PriceNoticeEditActivity.class);
				it.putExtra("action", 1);
				startActivity(it);
			} else {
				Intent itlogin = new Intent(context, LoginActivity.class);
				itlogin.putExtra("state", 4);
				startActivity(itlogin);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_btn0:
				iv_index0.setVisibility(View.VISIBLE);
				iv_index1.setVisibility(View.INVISIBLE);
				flag = 0;
				count++;
				if (count > 1) {// 第一次不执行
					lv_priceNotice.setVisibility(View.VISIBLE);
					// Reuses the list already loaded, and fetches only if the current tab has
					// never loaded.
					if (pricenoticeList != null) {
						lv_priceNotice.setAdapter(new PriceNoticeListAdapter(
								context, pricenoticeList, false));
					}else {
						User user = foApp.getUser_2();
						if (user != null && !"".equals(user)) {
							rel_loading.setVisibility(View.VISIBLE);
							new Thread(new ThreadGetNowNotice(user.getId())).start();
						}
					}
				}						
				break;

			case R.id.radio_btn1:
				// Switching to history always refetches and never reuses pricenoticeHistoryList.
				// With no user the list stays as it was.
				lv_priceNotice.setVisibility(View.VISIBLE);
				iv_index1.setVisibility(View.VISIBLE);
				iv_index0.setVisibility(View.INVISIBLE);
				flag = 1;
				User user = foApp.getUser_2();
				if (user != null && !"".equals(user)) {
					rel_loading.setVisibility(View.VISIBLE);
					// Requests history with count "10" and an empty time parameter.
					new Thread(new ThreadGetHistory(user.getId(), "10", ""))
							.start();
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Confirming starts ThreadDelNotice with the signed-in user's id and telephone plus the
	 * warning id. It expects foApp to hold a user at that point.
	 */
	protected void cancelDialog(final String id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除该预警吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {		
						User u = foApp.getUser_2();
						new Thread(new ThreadDelNotice(u.getId(), u.getTelephone(), id)).start();	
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

	// 得到当天预警

	static class ThreadGetNowNotice extends Thread {
		String uid;

		public ThreadGetNowNotice(String uid) {
			this.uid = uid;
		}

		/**
		 * Posts uid and parses the XML reply. Message 1 is sent on success and on IOException
		 * alike, so the overlay is always hidden.
		 */
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", uid);
				InputStream is = NetTool
						.post(Urls.SERVER_IP + "wes/pricewarn/showlist.do",
								params, "UTF-8");
				pricenoticeList = new PriceWarnXmlPullParser().doParse(is);
				mHandler.sendEmptyMessage(1);
			} catch (IOException e) {

				e.printStackTrace();
				mHandler.sendEmptyMessage(1);

			}
		}
	}

	// 删除指定预警
	class ThreadDelNotice extends Thread {
		String uid;
		String telephone;
		String id;
		public ThreadDelNotice(String uid,String telephone,String id) {
			this.uid=uid;
			this.telephone=telephone;
			this.id=id;
		}
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", uid);
				params.put("telephone", telephone);
				params.put("id", id);
				InputStream is = NetTool
						.post(Urls.SERVER_IP + "wes/pricewarn/del.do",
								params, "UTF-8");
				// A message goes to the handler only for a non-empty reply. An empty reply or an
				// IOException ends silently, with no toast and no reload.
				del_result = ParseJsonData.getResult(is);
				Log.d("info", "del_result>>" + del_result);
				if (del_result != null && !"".equals(del_result)) {// 有返回结果
					mHandler.sendEmptyMessage(3);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	// 得到历史预警
	class ThreadGetHistory extends Thread {
		String uid;
		String count;
		String time;

		public ThreadGetHistory(String uid, String count, String time) {
			this.uid = uid;
			this.count = count;
			this.time = time;
		}

		/**
		 * Catches every Exception, not only IOException, and still sends message 2 so the overlay
		 * is hidden. On failure pricenoticeHistoryList keeps its previous value.
		 */
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", uid);
				params.put("count", count);
				params.put("time", time);
				InputStream is = NetTool
						.post(Urls.SERVER_IP + "wes/pricewarn/showhistorylist.do",
								params, "UTF-8");
				pricenoticeHistoryList = new PriceWarnXmlPullParser().doParse(is);
				mHandler.sendEmptyMessage(2);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(2);
			}
		}
	}
}
