/*
 * Shows a list of quote items that can be dragged and removed, built from rows read through
 * QuotationDao, and keeps it live from a bound PService. Most state is static (list, adapter, DAO,
 * binder, metalMap), so the static helpers refreshQuoList, sendCode and loginBackRefresh act on
 * whichever instance last ran onCreate. The code list sent to the binder is rebuilt from
 * metalMap's keys. It is sent when the service connects, on resume, after each reorder or removal,
 * after LoadingQuotationActivity returns, and every 5 seconds while the screen is shown; onStop
 * stops the push. Each broadcast from ListReceiver is parsed, matched to a row position through
 * metalMap, and drawn by DataRefresh, which also writes the tick back to the DAO.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.QuotationsAdapter;
import com.fo178.gky.adapter.SettingListAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.bean.SettingItem;
import com.fo178.gky.bean.User;
import com.fo178.gky.db.DBQuotation;
import com.fo178.gky.db.QuotationDao;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.service.PService;
import com.fo178.gky.service.Task;
import com.fo178.gky.util.AnimationController;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.view.CircleImageView;
import com.mobeta.android.dslv.DragSortListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * 贵金属报价界面
 */
public class QuotationActivity extends FOBaseActivity implements View.OnClickListener,
		IAserActivity {

	/**
	 * 当前选择的品种
	 */
	public static String nowCode = "AG";
	public static String nowName = "现货白银";
	
	/**双向同步编辑状态**/
	public static boolean isEditEnabled = false;
	/**
	 * Set true on ACTION_DOWN and false on ACTION_UP of the back and setting buttons, and by
	 * touchSettingDownQuo and touchSettingUpQuo.
	 */
	public static boolean isEditTouch = false;
	
	private LinearLayout ll_layout;
	/**
	 * Set in onCreate, so it holds the most recently created instance.
	 */
	public static QuotationActivity activityIntance;
	private ListView lv_menu_l;
	private TextView tv_text;
	private RelativeLayout mMenu_layout_left;
	/**
	 * Picks the toggle branch. True means edit mode: back and add buttons are shown, edit and
	 * setting buttons are hidden.
	 */
	private boolean isEdit = false;
	/**
	 * Holds this activity so the static helpers can build adapters and intents; refreshQuoList
	 * casts it to Activity.
	 */
	private static Context context;
	private static CircleImageView btn_edt;
	private static TextView btn_back, btn_setting;
	private TextView btn_add;
	private static CircleImageView iv_head;
	private static TextView tv_username;
	private DrawerLayout mDrawer_layout;

	private static FOApp mFoApp;
	
	/**
	 * Maps each code to its position in gpList; DataRefresh uses that position as the row's view
	 * tag. It is a TreeMap, so the key array sent to the service is in sorted code order, not list
	 * order. For example, list [XAU, AG] gives {AG=1, XAU=0} and sends ["AG","XAU"].
	 */
	public static Map<String, Integer> metalMap ;
	private static QuotationDao qDao;
	private static List<DBQuotation> dbQuoList;
	private  static DragSortListView lv_dragquotation;
	/**
	 * Current list of goods. Rebuilds assign a new list to it rather than editing the old one in
	 * place.
	 */
	private static List<QuotationGoods> gpList;
	public static boolean isSubMatel = false;
	private static QuotationsAdapter quoAdatper;
	private ListReceiver listReceiver;
	/**
	 * service的引用
	 */
	private static PService.mBinder binder;
	/**
	 * Static binder, null until onServiceConnected runs; every send checks it first.
	 */
	private ServiceConnection connection;
/***行情类别**/
	public static int AUTOTYPE = 3;
	
	private List<SettingItem> settingList;
	private SettingListAdapter settingAdapter;
	private String[] mArtistAlbums;
	private String[] mArtistNames;
	private AnimationController animationController;
	/**
	 * The drop listener does nothing when from equals to. Otherwise it moves the item inside the
	 * adapter, saves the new order with updateChangeRow, then reloads and resubscribes through
	 * updataQuotationList.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener()
    {		//拖动条目
        @Override
        public void drop(int from, int to)
        {
            Log.d("info", "from>> " + from + " to>>" + to);
            if(from!=to){
            	QuotationGoods item = (QuotationGoods) quoAdatper.getItem(from);
            	   
                quoAdatper.remove(item);
                
                quoAdatper.insert(item, to);
                
                qDao.updateChangeRow(quoAdatper);
                updataQuotationList();
            }
        }
    };
    
    /**
     * The remove listener drops the item from the adapter and clears the list's check state at
     * that index. It then deletes the row by code, renumbers the remaining rows with
     * updateAfterRemoveRow, and reloads.
     */
    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener()
    {		//移除条目
        @Override
        public void remove(int which)
        {
        	Log.d("info", "which>> " + which);
        	QuotationGoods item = (QuotationGoods) quoAdatper.getItem(which);

        	quoAdatper.remove(item);
        	lv_dragquotation.removeCheckState(which);
        	qDao.delete(item.getCode());
        	qDao.updateAfterRemoveRow(quoAdatper);
        	updataQuotationList();
        }
    };
	/**
	 * Reads every stored row (getCount, then getScrollData_HQ from 0 to that count) and turns each
	 * row into a QuotationGoods with its display name from fetchName. It then rebuilds metalMap so
	 * positions match the new order and sends the codes to the service.
	 */
	private void updataQuotationList() {
		List<QuotationGoods> gpList_temp = new ArrayList<QuotationGoods>();
		long count = qDao.getCount();
		dbQuoList = qDao.getScrollData_HQ(0, (int) count);
		for (DBQuotation dbq : dbQuoList) {
			QuotationGoods gp = new QuotationGoods(
					qDao.fetchName(dbq.getCode()), dbq.getCode(),
					dbq.getTime(), dbq.getLast(), dbq.getOpen(),
					dbq.getHigh(), dbq.getLow(), dbq.getClose(),
					dbq.getBuy(), dbq.getSell(), dbq.getBuyColor(),dbq.getSellColor(),
					dbq.getRowNum(), dbq.getIsdefult());
			gpList_temp.add(gp);
			 Log.d("test", "db code>>" + dbq.getCode() + "   db rowNum>>"
			 + dbq.getRowNum());
			 }
		gpList = gpList_temp;
		quoAdatper.notifyDataSetChanged();
		// metalMap must be rebuilt after any reorder; otherwise ListReceiver would write ticks
		// into the rows at their old positions.
		metalMap = new TreeMap<String, Integer>();
		for (int i = 0; i < gpList.size(); i++) {
			metalMap.put(gpList.get(i).getCode(), i);
		}
		String[] codes = new String[gpList.size()];
		codes = metalMap.keySet().toArray(codes);
		if(binder!=null){
			Log.d("ourpush", "sendcode>>>"+codes.length);
			binder.sendCode(codes, AUTOTYPE=3);
		}
		// sendCode checks the binder and a non-empty metalMap again, then sends the same key set
		// with the current AUTOTYPE.
		sendCode();
	}
	
	/**每5秒调用一次*/
	Timer timer;
	/** 报价界面在前台时为true; 其它界面(如K线图)在前台时不抢占推送 */
	private boolean shown;
	/**每五秒刷新一次方法*/
	TimerTask task= new TimerTask() {
		
		// Runs on the Timer's own thread, not the UI thread.
		@Override
		public void run() {
			// shown is true between onResume and onStop, so the timer only sends while this screen
			// is in front.
			if (shown) {
				sendCode();
			}
		}
	};
	
	

	/**
	 * Loads the stored list, wires the buttons and drawer menu, and shows a logged-in user. It
	 * then binds PService, registers ListReceiver, builds metalMap and starts the 5-second timer,
	 * in that order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quotation);
		mFoApp = this.getFOApp();
		MainService.addActivity(this);
		context = this;
		activityIntance = this;
		btn_back = (TextView) findViewById(R.id.title_btn_back);
		btn_add = (TextView) findViewById(R.id.btn_add);
		btn_edt = (CircleImageView) findViewById(R.id.btn_edt);
		btn_setting = (TextView) findViewById(R.id.btn_setting);
		tv_username = (TextView) findViewById(R.id.tv_username);
		iv_head = (CircleImageView) findViewById(R.id.iv_head);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		lv_dragquotation = (DragSortListView) findViewById(R.id.draglist);
		qDao = new QuotationDao(context);

		// A count of 0 takes the else branch, which shows an empty adapter. In that case no drop
		// or remove listener is attached.
		long count = qDao.getCount();
		 Log.i("quoloading", "count>>>>" + count);
		if (count != 0) {
			gpList = new ArrayList<QuotationGoods>();
			dbQuoList = qDao.getScrollData_HQ(0, (int) count);
			for (DBQuotation dbq : dbQuoList) {
				QuotationGoods gp = new QuotationGoods(
						qDao.fetchName(dbq.getCode()), dbq.getCode(),
						dbq.getTime(), dbq.getLast(), dbq.getOpen(),
						dbq.getHigh(), dbq.getLow(), dbq.getClose(),
						dbq.getBuy(), dbq.getSell(), dbq.getBuyColor(),dbq.getSellColor(),
						dbq.getRowNum(), dbq.getIsdefult());
				gpList.add(gp);
				 Log.d("quofragment", "db code>>" + dbq.getCode() + "   db rowNum>>"
				 + dbq.getRowNum()+" \n open>>"+dbq.getOpen()+" \n close>>"+
						 dbq.getClose());
				 }
			// Starts LoadingQuotationActivity with request code 1. Its result (result code 1)
			// replaces the list in onActivityResult.
			quoAdatper = new QuotationsAdapter(context, gpList, mFoApp);
			lv_dragquotation.setAdapter(quoAdatper);
			Intent intent = new Intent();
			intent.setClass(context, LoadingQuotationActivity.class);
			intent.putExtra("gpList", (Serializable) gpList);
			startActivityForResult(intent, 1);
			String[] array = new String[gpList.size()];
			for (int i = 0; i < gpList.size(); i++) {
				String name = qDao.fetchName(gpList.get(i).getCode());
				array[i] = name;
			}
		
	        lv_dragquotation.setDropListener(onDrop);
	        lv_dragquotation.setRemoveListener(onRemove);
			animationController = new AnimationController();
		} else {
			gpList = new ArrayList<QuotationGoods>();
			quoAdatper = new QuotationsAdapter(context, gpList, mFoApp);
			lv_dragquotation.setAdapter(quoAdatper);
		}

		ll_layout.setOnClickListener(this);
		btn_edt.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_setting.setOnClickListener(this);

		// Returning true consumes every touch event on this view. The toggle runs on ACTION_DOWN,
		// not on a completed click.
		btn_back.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(v.getId()==R.id.title_btn_back){
					if(event.getAction()==MotionEvent.ACTION_UP){
						Log.d("isEditTouch", "touch up~~~");
						isEditTouch = false;
					}
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						Log.d("isEditTouch", "touch down~~~");
						isEditTouch = true;
						// Entering edit mode sets the static adapter flags isDrag true and isFlag
						// false. notifyDataSetInvalidated then makes the rows redraw with those
						// flags; leaving edit mode reverses all of this.
						if (!isEdit) {
							btn_back.setVisibility(View.VISIBLE);
							btn_edt.setVisibility(View.GONE);
							btn_add.setVisibility(View.VISIBLE);
							btn_setting.setVisibility(View.GONE);

							isEdit = true;
							// 编辑模式
							QuotationsAdapter.isDrag = true;
							QuotationsAdapter.isFlag = false;
							isEditEnabled = true;
							quoAdatper.notifyDataSetInvalidated();
						} else {
							btn_back.setVisibility(View.GONE);
							btn_edt.setVisibility(View.VISIBLE);
							btn_add.setVisibility(View.GONE);
							btn_setting.setVisibility(View.VISIBLE);
							isEdit = false;
							QuotationsAdapter.isDrag = false;
							QuotationsAdapter.isFlag = true;
							isEditEnabled = true;
							quoAdatper.notifyDataSetInvalidated();
						}
					}
				}
				return true;
			}});
		// Same toggle as the back button. Because this listener returns true, the onClick listener
		// set on btn_setting above does not receive its taps.
		btn_setting.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(v.getId()==R.id.btn_setting){
					if(event.getAction()==MotionEvent.ACTION_UP){
						Log.d("isEditTouch", "touch up~~~");
						isEditTouch = false;
					}
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						Log.d("isEditTouch", "touch down~~~");
						isEditTouch = true;
						if (!isEdit) {
							btn_back.setVisibility(View.VISIBLE);
							btn_edt.setVisibility(View.GONE);
							btn_add.setVisibility(View.VISIBLE);
							btn_setting.setVisibility(View.GONE);

							isEdit = true;
							// 编辑模式
							QuotationsAdapter.isDrag = true;
							QuotationsAdapter.isFlag = false;
							isEditEnabled = true;
							quoAdatper.notifyDataSetInvalidated();
						} else {
							btn_back.setVisibility(View.GONE);
							btn_edt.setVisibility(View.VISIBLE);
							btn_add.setVisibility(View.GONE);
							btn_setting.setVisibility(View.VISIBLE);
							isEdit = false;
							QuotationsAdapter.isDrag = false;
							QuotationsAdapter.isFlag = true;
							isEditEnabled = true;
							quoAdatper.notifyDataSetInvalidated();
						}
					}
				}
				return true;
			}});
		 mDrawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mMenu_layout_left = (RelativeLayout) findViewById(R.id.menu_layout_left);
		lv_menu_l = (ListView) findViewById(R.id.menu_listView_l);
		// ListItemClickListener chooses an action by comparing item names, so a renamed item here
		// must also be renamed there.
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
		tv_text=(TextView)findViewById(R.id.tv_text);
		tv_text.setOnClickListener(this);
		/**
		 * 面板已登陆  初始化时的回显
		 */
		User user = mFoApp.getUser_2();
		// Fills the drawer header when a user is already stored at creation.
		if (user != null && !"".equals(user)) {
			loginBackRefresh(user);
		}
		/**
		 * service初始化和数据接收
		 */
		connection = new ServiceConnection() {
			
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The binder is kept in a static field. The callback is delivered on the main
				// thread after onCreate returns, so metalMap built later in onCreate is normally
				// filled by then.
				binder = (PService.mBinder) service;
				if (metalMap != null && metalMap.size() > 0) {
					String[] codes = new String[metalMap.size()];
					codes = metalMap.keySet().toArray(codes);
					binder.sendCode(codes, AUTOTYPE=3);
				}
			}
		};
		// Binding uses the application context, and onDestroy unbinds with the same context. The
		// two must match.
		context.getApplicationContext().bindService(
				new Intent(getApplicationContext(),
						PService.class), connection,
				Context.BIND_AUTO_CREATE);

		listReceiver = new ListReceiver();
		// Only broadcasts with action "com.mr.Aser" and category "3" reach ListReceiver; onDestroy
		// unregisters it.
		IntentFilter filter2 = new IntentFilter("com.mr.Aser");
		filter2.addCategory("3");
		registerReceiver(listReceiver, filter2);
		metalMap = new TreeMap<String, Integer>();
		if (gpList != null && gpList.size() > 0) {
			for (int i = 0; i < gpList.size(); i++) {
				metalMap.put(gpList.get(i).getCode(), i);
			}
			String[] codes = new String[gpList.size()];
			codes = metalMap.keySet().toArray(codes);
			// On a first creation the binder is still null here, so onServiceConnected sends the
			// codes instead. It is non-null only when kept from an earlier instance.
			if(binder!=null){
				binder.sendCode(codes, AUTOTYPE=3);
			}
		}
		// Daemon timer; the first run is after 5000 ms, then one run every 5000 ms.
		timer = new Timer(true);
		  timer.schedule(task, 5000, 5000);   //以对象【task】来规划一个每 5000 毫秒调用方法【run】的任务
	}
	/**
	 * Callable counterpart of the setting button's ACTION_UP handling.
	 */
	public void touchSettingUpQuo() {
		isEditTouch = false;
		
	}

	/**
	 * Callable copy of the setting button's ACTION_DOWN toggle, for code that holds
	 * activityIntance.
	 */
	public void touchSettingDownQuo() {
		isEditTouch = true;
		if (!isEdit) {
			btn_back.setVisibility(View.VISIBLE);
			btn_edt.setVisibility(View.GONE);
			btn_add.setVisibility(View.VISIBLE);
			btn_setting.setVisibility(View.GONE);

			isEdit = true;
			QuotationsAdapter.isDrag = true;
			QuotationsAdapter.isFlag = false;
			isEditEnabled = true;
			quoAdatper.notifyDataSetInvalidated();
		} else {
			btn_back.setVisibility(View.GONE);
			btn_edt.setVisibility(View.VISIBLE);
			btn_add.setVisibility(View.GONE);
			btn_setting.setVisibility(View.VISIBLE);

			isEdit = false;
			QuotationsAdapter.isDrag = false;
			QuotationsAdapter.isFlag = true;
			isEditEnabled = true;
			quoAdatper.notifyDataSetInvalidated();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		shown = true;
		 Log.d("info", "Home onResume****");
		if (binder != null &&  metalMap != null && metalMap.size() > 0) {
			String[] codes = new String[metalMap.size()];
			codes = metalMap.keySet().toArray(codes);
			binder.sendCode(codes, AUTOTYPE);
		}
	}
	@Override
	public FOApp getFOApp() {
		return super.getFOApp();
	}
	/**
	 * Reloads all stored rows into a new adapter and opens LoadingQuotationActivity again with
	 * request 1. It does not rebuild metalMap; that happens in onActivityResult. When the table is
	 * empty it changes nothing.
	 */
	public static void refreshQuoList(){
		long count = qDao.getCount();
		 Log.i("quoloading", "count>>>>" + count);
			if (count != 0) {
				gpList = null;
				gpList = new ArrayList<QuotationGoods>();
				dbQuoList = qDao.getScrollData_HQ(0, (int) count);
				for (DBQuotation dbq : dbQuoList) {
					QuotationGoods gp = new QuotationGoods(
							qDao.fetchName(dbq.getCode()), dbq.getCode(),
							dbq.getTime(), dbq.getLast(), dbq.getOpen(),
							dbq.getHigh(), dbq.getLow(), dbq.getClose(),
							dbq.getBuy(), dbq.getSell(), dbq.getBuyColor(),dbq.getSellColor(),
							dbq.getRowNum(), dbq.getIsdefult());
					gpList.add(gp);
					 Log.d("test", "db code>>" + dbq.getCode() + "   db rowNum>>"
							 + dbq.getRowNum()+" \n open>>"+dbq.getOpen()+" \n close>>"+
									 dbq.getClose());
					 }
				quoAdatper = new QuotationsAdapter(context, gpList, mFoApp);
				lv_dragquotation.setAdapter(quoAdatper);
				Intent intent = new Intent();
				intent.setClass(context, LoadingQuotationActivity.class);
				intent.putExtra("gpList", (Serializable) gpList);
				((Activity) context).startActivityForResult(intent, 1);
				
			}
	}
/**
 * 报价界面服务数据发送
 */
	public static void sendCode() {
		if (binder != null &&  metalMap != null && metalMap.size() > 0) {
			String[] codes = new String[metalMap.size()];
			codes = metalMap.keySet().toArray(codes);
			binder.sendCode(codes, AUTOTYPE);
		}

	}
	/**
	 * Acts only when both the request code and result code are 1, and expects the list under the
	 * "quoloading" extra. It replaces gpList and the adapter, rebuilds metalMap for the new
	 * positions and resubscribes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("quoloading", "requestCode>" + requestCode);
		if (requestCode == 1
				&& resultCode == 1) {
			@SuppressWarnings("unchecked")
			List<QuotationGoods> mchoiceList = (List<QuotationGoods>) data
					.getSerializableExtra("quoloading");
			Log.d("quoloading", "mlist size>>" + mchoiceList.size());
			gpList=mchoiceList;
			Log.d("quoloading", "gp> > >"+gpList.size());
			quoAdatper = new QuotationsAdapter(context, gpList, mFoApp);
			lv_dragquotation.setAdapter(quoAdatper);
			
			
			metalMap = new TreeMap<String, Integer>();
			for (int i = 0; i < gpList.size(); i++) {
				metalMap.put(gpList.get(i).getCode(), i);
			}

			String[] codes = new String[gpList.size()];
			codes = metalMap.keySet().toArray(codes);
			if(binder!=null){
				Log.d("ourpush", "sendcode>>>"+codes.length);
				binder.sendCode(codes, AUTOTYPE=3);
			}
		
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		shown = false;
		isEditEnabled = false;
		if (binder != null) {
			binder.StopPush();
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the receiver registration and the service binding made in onCreate.
		unregisterReceiver(listReceiver);
		getApplicationContext().unbindService(connection);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_layout:
			User user = mFoApp.getUser_2();
			if (user == null || "".equals(user)) {
				Intent itLogin = new Intent(context, LoginActivity.class);
				itLogin.putExtra("state", 4);
				startActivity(itLogin);
			} else {
				Intent it2 = new Intent(context, EditUserInfoActivity.class);
				startActivity(it2);
			}
			break;
		case R.id.btn_edt:
			if (mDrawer_layout.isDrawerOpen(mMenu_layout_left)) {
				mDrawer_layout.setDuplicateParentStateEnabled(false);
				mDrawer_layout.closeDrawer(mMenu_layout_left);
				
			} else {
				mDrawer_layout.openDrawer(mMenu_layout_left);
				
			}
			break;
		case R.id.btn_add:
			Intent intent1 = new Intent(context,
					SelectBourseActvity.class);
			startActivity(intent1);
			break;
		case R.id.tv_text:
			Intent it = new Intent(context, AboutOurActivity.class);
			startActivity(it);
			break;
			
		default:
			break;
		}
	}
	/**
	 * 跳转到选择自选
	 */
	public void goSelectBourse() {
		Intent intent1 = new Intent(context,
				SelectBourseActvity.class);
		startActivity(intent1);
	}
	/**
	 * 登陆后回显
	 * @param u
	 */
	public static void loginBackRefresh(User u) {
		if (u != null && !"".equals(u)) {
			if(u.getHeadurl() != null && !"".equals(u.getHeadurl())){
				String imgpath = u.getHeadurl(); 
				Log.d("refreshinfo", "imgpath>>"+imgpath);
				if (MainService.allicon.get(imgpath) != null) {
					Log.d("refreshinfo", "imgpath>> yes----------------------");

					BitmapDrawable bitmapDrawable = MainService.allicon.get(imgpath);
					iv_head.setImageDrawable(bitmapDrawable);
					btn_edt.setImageDrawable(bitmapDrawable);
				} else {
					Log.d("refreshinfo", "imgpath>> no----------------------");
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("img", imgpath);
					Task ts = new Task(6, hm, context);
					MainService.newTask(ts);
				}
				iv_head.setScaleType(ImageView.ScaleType.FIT_XY);
				btn_edt.setScaleType(ImageView.ScaleType.FIT_XY);
				
			}
			tv_username.setText(u.getTruename());
		} else {
			tv_username.setText("立即登陆");
			iv_head.setImageResource(R.drawable.biz_pc_main_info_profile_avatar_bg_dark);
			btn_edt.setImageResource(R.drawable.biz_pc_menu_icon);
		}
	}
	/**
	 * Acts only for clicks on the left menu list and picks the action by the tapped item's name.
	 */
	class ListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			switch (arg0.getId()) {
			case R.id.menu_listView_l:
				if (TextUtils.equals("注册", settingList.get(arg2).getName())) {
					Intent itReg = new Intent(context,
							RegisterEmailActivity.class);
					itReg.putExtra("type", 1);
					startActivity(itReg);
					
				} else if (TextUtils.equals("客服热线", settingList.get(arg2)
						.getName())) {
					callDialog();
				} else if (TextUtils
						.equals("微信应用", settingList.get(arg2).getName())) {
					Intent itQR = new Intent(context, QRCodeMideActivity.class);
					startActivity(itQR);
					
				}else if (TextUtils
						.equals("使用协议", settingList.get(arg2).getName())) {
					Intent itQR = new Intent(context, ContractActivity.class);
					startActivity(itQR);
					
				}
				break;

			default:
				break;
			}
		}
	}
	/**
	 * On confirm, starts ACTION_CALL with a tel: URI, which dials directly rather than opening the
	 * dialer; cancel only dismisses the dialog.
	 */
	protected void callDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("客服热线:400-555-0100");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:4005550100"));
				startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	@Override
	public void refresh(Object... params) {
		User u = mFoApp.getUser_2();
		if (u != null && !"".equals(u)) {
			if(u.getHeadurl() != null && !"".equals(u.getHeadurl())){
				String imgpath = u.getHeadurl(); 
				Log.d("refreshinfo", "imgpath>>"+imgpath);
				if (MainService.allicon.get(imgpath) != null) {
					BitmapDrawable bitmapDrawable = MainService.allicon.get(imgpath);
					iv_head.setImageDrawable(bitmapDrawable);
					btn_edt.setImageDrawable(bitmapDrawable);
				} else {
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("img", imgpath);
					Task ts = new Task(6, hm, context);
					MainService.newTask(ts);
				}
				
				iv_head.setScaleType(ImageView.ScaleType.FIT_XY);
				btn_edt.setScaleType(ImageView.ScaleType.FIT_XY);
				
			}
			
		}
	}
	
	/**
	 * Parses the "text" extra into a QuotationGoods and updates only codes present in metalMap.
	 * Any exception, including a parse failure, is printed, and only that tick is dropped.
	 */
	class ListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String stringExtra = intent.getStringExtra("text");
			 Log.d("ourpush", "stringExtra>>>>>   m>" + stringExtra + "<<<<<");
			try {
				QuotationGoods g = ParseJsonData
						.parseGPAndShanghaiGJSON(stringExtra);
				Integer index = metalMap.get(g.getCode());
				if (index != null) {
					 DataRefresh(lv_dragquotation, index, g);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Finds the row whose tag equals index, so the adapter must tag each row with its Integer
	 * position. A row that is not laid out gives null, and the exception ends in ListReceiver's
	 * catch.
	 */
	private void DataRefresh(ListView lv, int index, QuotationGoods g) {
		Log.d("info", "index> " + index);
		LinearLayout ll_info = (LinearLayout) lv.findViewWithTag(index); //在报价页面通过下标定位条目
		TextView quo_tv_time = (TextView) ll_info.findViewById(R.id.tv_time);
		TextView quo_tv_name = (TextView) ll_info.findViewById(R.id.tv_name);
		TextView quo_tv_upnum = (TextView) ll_info.findViewById(R.id.tv_upnum);
		TextView quo_tv_uprate = (TextView) ll_info.findViewById(R.id.tv_rate);
		TextView quo_tv_newprice = (TextView) ll_info
				.findViewById(R.id.tv_newprice);
		/*** 上下浮动箭头*/
		ImageView view= (ImageView)ll_info.findViewById(R.id.quo_array_up);
		ImageView view1= (ImageView)ll_info.findViewById(R.id.quo_array_down);
		ImageView quo_array= (ImageView)ll_info.findViewById(R.id.quo_array);
		// Multiplies by 10000 and divides back as float before turning the price into text, so
		// "4321.5" stays "4321.5".
		String newPriceStr = String.valueOf((Float.valueOf(g.getNewPrice())*10000)/10000);
        int lowP = newPriceStr.indexOf(".");
	        Log.d("quoadapter", "lowP loaction>>"+lowP);
		String code = g.getCode();
		String name = g.getName();
		String time = FoUtil.getStrTime(g.getTime());
		if(name==null||"".equals(name)){
			name = qDao.fetchName(code);
			 Log.d("selectgoods", "quotation name>>"+name);
			 }
		// These names replace both the parsed and the stored name; LSAG is checked before OIL.
		if (code.contains("LSAG")) {
			name = "齐鲁银";
		} else if(code.contains("OIL")){
			name = "齐鲁油";
		}
		quo_tv_name.setText(name);
		quo_tv_time.setText(time);
		// A null or empty price or open counts as 0.
		double last = g.getNewPrice()==null ||"".equals(g.getNewPrice()) ? 0.00
				: Double.valueOf(g.getNewPrice());
		double open = g.getOpen()==null||"".equals(g.getOpen())?(0.00):Double.valueOf(g.getOpen());
		// Change in percent, set to 0 when open is 0 to avoid dividing by zero. For example, last
		// 4400 and open 4000 give (400 / 4000) × 100 = 10.0 after myround.
		double rlimit = open==0||open==0.0?0
				: FoUtil.myround((last - open) / open * 100);
		String bp1 = g.getBp1(); // 买价（buy price)
		String sp1 = g.getSp1(); // 卖价（sell price）
		 double isUp = FoUtil.myround(last-open); // 涨跌值
        try {
        	// Up and down need a non-zero open. If the change is non-zero but open is 0, no branch
        	// runs and the previous colour and arrow stay.
        	if (isUp > 0&&open!=0&&!"0.0".equals(open)) {
				int color =Color.parseColor("#ff8e1a27");
				quo_tv_newprice.setTextColor(color);
				quo_array.setVisibility(View.VISIBLE);
				quo_array.setImageResource(R.drawable.arr_up);
			} else if (isUp <0&&open!=0&&!"0.0".equals(open)) {
				int color = Color.parseColor("#ff5da025");
				quo_tv_newprice.setTextColor(color);
				quo_array.setVisibility(View.VISIBLE);
				quo_array.setImageResource(R.drawable.arr_down);
			}else if(isUp==0){
				int color = Color.parseColor("#ff636363");
				quo_tv_newprice.setTextColor(color);
				quo_array.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
		// Only positive changes get a "+". A negative rate keeps its own minus sign, for example
		// "(-2.5%)".
		quo_tv_upnum.setText("涨跌:" + isUp);
		if (isUp > 0) {
			quo_tv_uprate.setText("(+" + rlimit + "%)");
		} else {
			quo_tv_uprate.setText("(" + rlimit + "%)");
		}
	
		// Writes the tick back so later rebuilds from the DAO show the latest values; the two
		// arguments before the code are always "1".
		qDao.update(bp1, sp1, g.getLow(), g.getHigh(), g.getNewPrice(), isUp + "", rlimit
				+ "", g.getOpen(), g.getLastClose(), g.getTime(),"1","1", g.getCode());
		DBQuotation dbquo = qDao.fetchData(g.getCode());
			 Log.d("test", "adapter>>>"+dbquo.getClose()+"    last>>"+
			 dbquo.getLast());
			
			 // Text colour restored after the flash. It is the rise colour when up against open,
			 // and the fall colour otherwise, including when unchanged.
			 int color;
				
				if (isUp > 0&&open!=0&&!"0.0".equals(open)) {
					color =Color.parseColor("#ff8e1a27");
					
				} else {
					color = Color.parseColor("#ff5da025");
				}
			 
			 float buyP = Float.valueOf(newPriceStr);
			 // Read before setText below, so it is the previously shown price. The flash compares
			 // it with the new raw price, not with open.
			 String last_pre = quo_tv_newprice.getText().toString();
			 String last_next = g.getNewPrice();
			 //添加背景颜色
			 if(last_pre!=null && !"".equals(last_pre)){
				 if(buyP!=0){
					 // Codes containing "LS" or "OIL" are reformatted with FoUtil.df1 before
					 // display; a zero price shows "--".
					 if(g.getCode().contains("LS")||g.getCode().contains("OIL")){
						 newPriceStr=FoUtil.df1(Float.valueOf(newPriceStr));
					
					 }
					 quo_tv_newprice.setText(newPriceStr);
				 }else{
					 quo_tv_newprice.setText("--");
				 }
					 double last_p = Double.parseDouble(last_pre);
					 double last_n = Double.parseDouble(last_next);
					 Log.e("nowInfo", "last_p>>>"+last_p+"   last_n>>>"+last_n);
					 // A changed price flashes white text on the fall or rise background, chosen
					 // by the tick's direction.
					 if(last_p!=last_n){
						 if (last_n < last_p) {//跌
							 quo_tv_newprice.setTextColor(Color.WHITE);
							 quo_tv_newprice.setBackgroundColor(Color.parseColor("#ff5da025"));
							 quo_tv_newprice.invalidate();
							
						 }else if (last_n > last_p) {//涨
							 quo_tv_newprice.setTextColor(Color.WHITE);
							 quo_tv_newprice.setBackgroundColor(Color.parseColor("#ff8e1a27"));
							 quo_tv_newprice.invalidate();
							 
						 } else{//平
							 quo_tv_newprice.setTextColor(Color.WHITE);
							 quo_tv_newprice.setBackgroundColor(Color.parseColor("#ff5da025"));
							 quo_tv_newprice.invalidate();
						 }
						 
						 // 700 毫秒后恢复背景和文字颜色
						 new Handler().postDelayed(new FlashBackground(quo_tv_newprice, color), 700);
					 }
			 }
		
	}

	/**
	 * Holds one price view and its resting text colour for the delayed restore.
	 */
	class FlashBackground implements Runnable {
		private TextView view; 
		private int color;
		public FlashBackground(TextView view, int color){
			this.view = view;
			this.color=color;
		}

		@Override
		public synchronized void run() {
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setTextColor(color);
		}
	}

}
