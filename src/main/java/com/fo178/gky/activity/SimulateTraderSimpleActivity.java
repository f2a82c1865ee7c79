/*
 * Runs a simulated-trading screen that loads the account summary, open positions, pending entrusts
 * and trade history over HTTP on worker threads. Each worker stores its result in a static field
 * and posts a request code to the static mHandler, which binds that data to the static views set
 * up by initView. Once positions arrive, their product codes are subscribed to PService through
 * the bound binder. Pushed quotes then come back as broadcasts to MetalReceiver, which recomputes
 * each matching row's figures and the banner totals. The views must exist before any message is
 * handled, and uInfo must be loaded before margin lookups, because they read its balance.
 */
package com.fo178.gky.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.ChicangSimpleAdapter;
import com.fo178.gky.adapter.SimEntrustSimpleAdapter;
import com.fo178.gky.adapter.SimHistorySimpleAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOActivity;
import com.fo178.gky.bean.CatalogInfo;
import com.fo178.gky.bean.MarginRatios;
import com.fo178.gky.bean.Moentrust;
import com.fo178.gky.bean.Mohistory;
import com.fo178.gky.bean.MoniUserInfo;
import com.fo178.gky.bean.Moposition;
import com.fo178.gky.bean.Product;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.bean.Result;
import com.fo178.gky.bean.User;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.MoEntrustXmlPullParser;
import com.fo178.gky.parser.MoHistoryXmlPullParser;
import com.fo178.gky.parser.MopositionXmlPullParser;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.service.PService;
import com.fo178.gky.util.FoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import com.fo178.gky.http.Urls;

/**
 * Views, lists and adapters are static so that the static handler, the static worker threads and
 * the static refresh methods can reach them without an activity reference; each onCreate
 * overwrites them with the newest instance's objects.
 */
public class SimulateTraderSimpleActivity extends FOActivity implements IAserActivity{

	/** 模拟用户信息请求码 **/
	public static final int GET_MONI_UINFO = 1;
	/**模拟持仓 **/
	private static final int GET_MOPOSITION = 2;
	/**更新排序列表 **/
	private static final int GET_REFRESHSORT = 3;
	/**历史成交 **/
	private static final int GET_MOHISTORY = 4;
	/**当前委托 **/
	private static final int GET_ENTRUST = 5;
	/**撤单 **/
	private static final int GET_CANCEL = 6;

	/**刷新指令 **/
	public static int AUTOTYPE = 0x7;

	static Context context;
	private TextView btn_back;
	private Button btn_right;
	private TextView title_txt_right;

	public static SimulateTraderSimpleActivity activityIntance;
	/**连接后台服务的Service **/
	private ServiceConnection connection;
	/**
	 * Null until onServiceConnected runs; the delayed subscription thread checks it before use.
	 */
	static PService.mBinder binder;
	/** 推送指令广播接收器 **/
	private MetalReceiver receiver;

	private static TextView tv_name;

	private static TextView tv_no;

	static TextView tv_quanyi;

	static TextView tv_fudong;

	static TextView tv_baozheng;

	static TextView tv_zhanyong;

	static TextView tv_fengxian;

	static TextView tv_total;

	static ListView lv_chicang;
	static ListView lv_weituo;

	static LinearLayout ll_loading;
	static LinearLayout ll_list_loading;
	static LinearLayout ll_wt;
	static LinearLayout ll_history;

	static ListView lv_history;

	/**模拟持仓 **/
	static List<Moposition> mopositionList;
	/**持仓List的adapter **/
	static ChicangSimpleAdapter mAdapter;

	/**
	 * Replaced by every response in ThreadRefreshSort; GET_REFRESHSORT reads it by index, in step
	 * with the rows of mAdapter.mList.
	 */
	public static List<QuotationGoods> mchoiceList;

	/**持仓品种  key - productCode value - mopositionList position**/
	static Map<String,Integer> metalMap;

	/**模拟交易用户信息 **/
	public static MoniUserInfo uInfo;
	/**历史成交列表相关 **/
	static List<Mohistory> mohistoryList;
	static SimHistorySimpleAdapter historyAdapter;
	/**当前委托列表 **/
	static List<Moentrust> moEntrustList;
	static SimEntrustSimpleAdapter entrustAdapter;

	static FOApp aserApp;

	/**
	 * Counts checked events of radio_btn0; only the second and later ones reload data, because
	 * onCreate already calls setData.
	 */
	int count = 0;

	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulatetrader_simple);
		// The static context lets the static handler build adapters and show toasts; it always
		// holds the most recently created instance.
		context = this;
		activityIntance = this;

		aserApp = (FOApp) getApplication();

		MainService.addActivity(this);

		initView();
		setListener();
		setData();

		/** 实例化连接后台服务 **/
		connection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.d("chicang", "connect????");
				binder = (PService.mBinder) service;

				// Positions may load before the service connects, so this path subscribes at once
				// when metalMap is already filled; otherwise the delayed thread started in
				// GET_MOPOSITION sends the codes.
				if (metalMap != null && metalMap.size() > 0) {
					Log.d("chicang", "metalMap!=null ??");
					// toArray fills this pre-sized array; TreeMap keys come out sorted and without
					// duplicates.
					String[] codes = new String[metalMap.size()];

					String[] array = metalMap.keySet().toArray(codes);

					AUTOTYPE = 7;
					binder.sendCode(array, AUTOTYPE);
				}
			}
		};
		/** 绑定后台推送Service **/
		context.getApplicationContext().bindService(
				new Intent(getApplicationContext(), PService.class),
				connection, Context.BIND_AUTO_CREATE);

		/** 初始化广播接收器 **/
		receiver = new MetalReceiver();
		/** 实例化过滤器并设置要过滤的广播 **/
		IntentFilter intentfilter = new IntentFilter("com.mr.Aser");
		// A broadcast must carry action com.mr.Aser, and any categories it carries must be among
		// this filter's, which holds only 7.
		intentfilter.addCategory("7");
		/** 注册广播 **/
		registerReceiver(receiver, intentfilter);


	}

	@Override
	protected void onDestroy() {
		// Unregistering and unbinding pair with the register and bind calls in onCreate; isComp is
		// reset so that a later instance starts as incomplete.
		if (receiver != null)
			unregisterReceiver(receiver);
		if (connection != null)
			getApplicationContext().unbindService(connection);
		isComp=false;
		super.onDestroy();
	}

	private void initView() {

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("模拟交易");

		title_txt_right = (TextView) findViewById(R.id.title_txt_right);
		title_txt_right.setVisibility(android.view.View.VISIBLE);
		title_txt_right.setText("新建仓");

		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);

		btn_back = (TextView) findViewById(R.id.title_btn_back);

		initRadioBtn(R.id.radio_btn0);
		initRadioBtn(R.id.radio_btn1);
		initRadioBtn(R.id.radio_btn2);
		((RadioButton) findViewById(R.id.radio_btn0)).setChecked(true);

		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		ll_list_loading = (LinearLayout) findViewById(R.id.ll_list_loading);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_quanyi = (TextView) findViewById(R.id.tv_quanyi);
		tv_fudong = (TextView) findViewById(R.id.tv_fudong);
		tv_baozheng = (TextView) findViewById(R.id.tv_baozheng);
		tv_zhanyong = (TextView) findViewById(R.id.tv_zhanyong);
		tv_fengxian = (TextView) findViewById(R.id.tv_fengxian);
		tv_total = (TextView) findViewById(R.id.tv_total);
		lv_chicang = (ListView) findViewById(R.id.mListView);
		lv_weituo = (ListView) findViewById(R.id.mListView_wt);
		lv_history = (ListView) findViewById(R.id.mListView_history);

		ll_history = (LinearLayout) findViewById(R.id.ll_history);
		ll_wt = (LinearLayout) findViewById(R.id.ll_wt);

	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		title_txt_right.setOnClickListener(this);

		lv_chicang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The whole position object for the clicked row is passed as the sort extra; the
				// index is valid because GET_MOPOSITION builds the adapter from this same list.
				Intent it = new Intent(context,PingCangActivity.class);
				it.putExtra("sort", mopositionList.get(position));
				context.startActivity(it);

			}
		});

		lv_weituo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the id of the user stored by setData and the id of the clicked entrust;
				// nothing is revoked until the dialog is confirmed.
				cancelPosionDialog(u.getId(), moEntrustList.get(position).getId());
			}
		});
	}

	/**
	 * The positive button dismisses the dialog, shows the full-screen loading view and starts
	 * ThreadCancelPosition; the negative button only dismisses.
	 */
	protected void cancelPosionDialog(final String uid, final String poid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否要撤销此单委托？"); 
		builder.setTitle("提示"); 
		builder.setPositiveButton("确认", 
				new DialogInterface.OnClickListener() { 
			@Override 
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss(); 

				ll_loading.setVisibility(android.view.View.VISIBLE);
				new Thread(new ThreadCancelPosition(uid,poid)).start();
			} 
		});
		builder.setNegativeButton("取消", 
				new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss(); 
			} 
		}); 
		builder.create().show(); 

	}

	/**
	 * An inner thread, so the dialog listener can build it; it leaves the raw response in
	 * cancel_result, and the GET_CANCEL branch parses that text on the handler thread.
	 */
	class ThreadCancelPosition extends Thread {
		String uid = null;
		String pid = null;

		public ThreadCancelPosition(String uid, String pid) {
			this.uid = uid;
			this.pid = pid;
		}

		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userid", uid);
				params.put("id", pid);

				// The revoke request sends the user under the key userid, together with the
				// entrust id.
				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/simulationExchange/revokeEntrust.do", params, "UTF-8");

				cancel_result = ParseJsonData.getResult(is);

				Log.d("info", "cancel>>" + cancel_result);
				
				// A null or empty response posts nothing, and the same happens when the post or
				// parse throws, so ll_loading then stays visible.
				if (cancel_result != null && !"".equals(cancel_result)) {
					mHandler.sendEmptyMessage(GET_CANCEL);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	static User u = null;

	public void setData() {
		Log.d("info","setdata~~~~~");

		// Field u is taken from the app's getUser_2 and later reused by the entrust click
		// listener.
		u = aserApp.getUser_2();
		tv_name.setText(u.getTruename());
		tv_no.setText(u.getId());

		// Account info and positions load in parallel: GET_MONI_UINFO hides ll_loading and
		// GET_MOPOSITION hides ll_list_loading.
		ll_loading.setVisibility(android.view.View.VISIBLE);
		/**开启线程，获取模拟交易个人信息 **/
		new Thread(new ThreadGetInfo(u.getId(), u.getUsername())).start();

		setChiCangData();
	}





	/** 刷新表头数据
	 * @param everysShouxufei
	 * @param baozheng **/
	public static void refreshBlance(double everysShouxufei, double baozheng){
		// Subtracts the fee from uInfo's balance for tv_baozheng and adds baozheng to the number
		// currently shown in tv_zhanyong. For example, balance 10000, fee 5 and margin 300 with
		// 1200 shown give 9995 and 1500. uInfo must be loaded and tv_zhanyong must hold numeric
		// text.
		double nowblance = Double.valueOf(uInfo.getBalance());
		nowblance=FoUtil.myround(nowblance-everysShouxufei);
		tv_baozheng.setText(nowblance+"");

		double nowzhanyong = Double.valueOf(tv_zhanyong.getText().toString()) + baozheng;
		nowzhanyong=FoUtil.myround(nowzhanyong);
		tv_zhanyong.setText(nowzhanyong+"");

	}

	/**
	 * Set false whenever positions reload and true once GET_REFRESHSORT has applied its last
	 * quote; onDestroy also clears it.
	 */
	static boolean isComp=false;


	/**
	 * Fills the computed fields of row indx from a snapshot quote. The quote's code is never
	 * compared with the row's, so the quote list must be in the same order as the rows.
	 */
	static void firstRefresh(int indx, QuotationGoods g){



		/**持仓价 **/
		float jcPrice = Float.valueOf(mAdapter.mList.get(indx).getInitialPrice());
		/**买卖方向 **/
		String direction1 = mAdapter.mList.get(indx).getDirection();
		// Long positions (direction 1) are valued at Sp1; any other direction is valued at Bp1.
		float nowPrice = 0;

		if ("1".equals(direction1)) { //多方
			nowPrice = Float.valueOf(g.getSp1());
		}else{  //空方
			nowPrice = Float.valueOf(g.getBp1());
		}

		float nowCount = Float.valueOf(mAdapter.mList.get(indx).getPositionVolume());
		/**合约乘数**/
		float unit = 15;
		// This ratio, together with the unit of 15 set above, stays in force when no product or
		// balance tier matches.
		double marginRatio = 0.08;
		/**默认显示现货的保证金比例**/
		String defultCode = "YG";

		List<CatalogInfo> clist = aserApp.getClist();
		// Only catalog entries with type code YG are searched. Within them, a product matches on
		// the quote's code and must carry ratio tiers.
		if (clist != null) {

			for (int j = 0; j < clist.size(); j++) {
				if (defultCode==clist.get(j).getTypeCode()||defultCode.equals(clist.get(j).getTypeCode())) {
					for (Product p : clist.get(j).getpList()) {

						if (p.getCode() == g.getCode() || (p.getCode().equals(g.getCode())
								&& p.getMarginRatioList()!=null&&p.getMarginRatioList().size()>0)) {

							double nowblance = Double.valueOf(uInfo.getBalance());
							// The balance is divided by 10000 before it is compared with the tier
							// bounds. For example, a balance of 150000 becomes 15, and the first
							// tier with beginfund ≤ 15 ≤ endfund supplies the ratio; because both
							// bounds are inclusive, a value on a shared edge goes to the earlier
							// tier.
							nowblance = nowblance /10000;
							int proidSize = p.getMarginRatioList().size();
							// unit is taken from the product even when no tier fits, in which case
							// the ratio keeps its default.
							unit=Float.valueOf(p.getUnit());

							for (int i = 0; i < proidSize; i++) {
								double beginfund = Double.valueOf(((MarginRatios) p.getMarginRatioList().get(i)).getBeginfund());
								double endfund = Double.valueOf(((MarginRatios) p.getMarginRatioList().get(i)).getEndfund());

								if (beginfund<=nowblance&&nowblance<=endfund) {
									marginRatio=Double.valueOf(((MarginRatios) p.getMarginRatioList().get(i)).getMarginRatio());

									Log.d("txtinfo", "nowblance>>"+nowblance+"   beginfund>>"+beginfund+"   endfund>>"+endfund+"      marginRatio>>"+marginRatio);

									break;
								}

							}

						}

					}


				}
			}
		}


		// For example, entry 4.0, ratio 0.08, volume 2 and unit 15 give 4.0 × 0.08 × 2 × 15 = 9.6.
		double baozheng = jcPrice*marginRatio*nowCount*unit;
		/**更新盈亏**/
		int selection = Integer.valueOf(mAdapter.mList.get(indx).getDirection());
		float yingkui;
		// Shorts negate the price difference: with entry 4.0, price 4.2, volume 2 and unit 15, a
		// long gets 6.0 and a short gets -6.0.
		if (selection==1) {
			yingkui = (nowPrice-jcPrice)*nowCount*unit;
		} else {
			yingkui = (nowPrice-jcPrice)*nowCount*unit*-1;
		}

		mAdapter.mList.get(indx).setGainOrLoss(FoUtil.myround(yingkui));
		mAdapter.mList.get(indx).setPingcangprice(FoUtil.myround(nowPrice));

		mAdapter.mList.get(indx).setZhanyongbaozheng(FoUtil.myround(baozheng));

		// Every call notifies the adapter, so n quotes cause n redraws.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs on the main thread for each pushed quote. The quote is parsed from the text extra, and
	 * every row with the same product code is recomputed twice, first by DataRefresh and then by
	 * refreshList, so the values refreshList writes are the ones that remain. Before positions
	 * load, mAdapter is null; the exception this causes is caught and the quote is dropped.
	 */
	class MetalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			/** 获取推送数据 **/
			String stringExtra = intent.getStringExtra("text");

			try {

				QuotationGoods g = ParseJsonData.parseGPAndShanghaiGJSON(stringExtra);

				for(int i = 0; i< mAdapter.mList.size();i++){
					if (g.getCode()==mAdapter.mList.get(i).getProductCode()||mAdapter.mList.get(i).getProductCode().equals(g.getCode())) {
						// A TreeMap-free linear scan; several rows with the same code are each
						// updated.
						DataRefresh(lv_chicang, i, g,mAdapter.mList.get(i));

						refreshList(g, mAdapter.mList.get(i));

					}
				}	


			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}



	/**
	 * Updates mp in place, where mp is a row of mAdapter.mList. An exception thrown before the
	 * setters, such as one from non-numeric price text, is caught and leaves the row unchanged.
	 */
	private static void DataRefresh(ListView lv,int index,QuotationGoods g,Moposition mp){

		try {

			Log.d("refresh", "index> "+index);


			/**持仓价 **/
			float jcPrice = Float.valueOf(mp.getInitialPrice());
			/**买卖方向 **/
			String direction1 = mp.getDirection();
			float nowPrice = 0;

			if ("1".equals(direction1)) { //多方
				nowPrice = Float.valueOf(g.getSp1());
			}else{  //空方
				nowPrice = Float.valueOf(g.getBp1());
			}

			float nowCount = Float.valueOf(mp.getPositionVolume());
			/**合约乘数**/
			float unit = 15;
			double marginRatio = 0.08;
			/**默认显示现货的保证金比例**/
			String defultCode = "YG";

			List<CatalogInfo> clist = aserApp.getClist();

			// Same tier lookup as firstRefresh: YG entries only, the product matched on the
			// quote's code, and the balance divided by 10000 and compared with inclusive bounds.
			for (int j = 0; j < clist.size(); j++) {
				Log.d("refresh", "refresh code >>"+clist.get(j).getTypeCode());
				if (defultCode==clist.get(j).getTypeCode()||defultCode.equals(clist.get(j).getTypeCode())) {
					for (Product p : clist.get(j).getpList()) {
						if (p.getCode() == g.getCode() || (p.getCode().equals(g.getCode())
								&& p.getMarginRatioList()!=null&&p.getMarginRatioList().size()>0)) {

							double nowblance = Double.valueOf(uInfo.getBalance());
							nowblance = nowblance /10000;
							int proidSize = p.getMarginRatioList().size();
							unit=Float.valueOf(p.getUnit());

							for (int i = 0; i < proidSize; i++) {
								double beginfund = Double.valueOf(((MarginRatios) p.getMarginRatioList().get(i)).getBeginfund());
								double endfund = Double.valueOf(((MarginRatios) p.getMarginRatioList().get(i)).getEndfund());

								if (beginfund<=nowblance&&nowblance<=endfund) {
									marginRatio=Double.valueOf(((MarginRatios) p.getMarginRatioList().get(i)).getMarginRatio());

									Log.d("refresh", "nowblance>>"+nowblance+"   beginfund>>"+beginfund+"   endfund>>"+endfund
											+"      marginRatio>>"+marginRatio + "  unit>>" + unit);

									break;
								}

							}

						}

					}

				}
			}

			/**盈亏 **/
			float yingkui;
			/**平仓价 **/
			String pcPrice;
			/**更新盈亏**/
			int selection = Integer.valueOf(mp.getDirection());
			// A long closes at Sp1 and a short at Bp1; here the same price feeds both the
			// difference and pingcangprice.
			if (selection==1) { //多方
				yingkui = (nowPrice-jcPrice)*nowCount*unit;  //现价 -买入价
				pcPrice = g.getSp1();  //卖一价 平仓价格
			} else {   //空方
				yingkui = (nowPrice-jcPrice)*nowCount*unit*-1;  //买入价 -现价
				pcPrice = g.getBp1();  //买一价 平仓价格
			}
			Color.parseColor("#ffffff");
			if (yingkui>0) {

				Color.parseColor("#d80909");
			} else {

				Color.parseColor("#50df50");
			}


			/** 更新占用保证金**/

			double baozheng = jcPrice*marginRatio*nowCount*unit;

			Log.i("timetest", "baozheng>>>  "+baozheng+"   marginRatio>>>   "+marginRatio+"   jcPrice>>>  "+jcPrice+" unit>>>> "+unit);

			mp.setGainOrLoss(FoUtil.myround(yingkui));
			mp.setPingcangprice(FoUtil.myround(Double.valueOf(pcPrice)));
			mp.setZhanyongbaozheng(FoUtil.myround(baozheng));

			mAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**在持仓品种数据刷新时，调用此方法进行总的投资数据刷新:
	 * 首先通过品种当前价格更新第一行投资数据
	 * 再根据第一行投资数据刷新第二行数据
	 * **/
	private void refreshList ( QuotationGoods g, Moposition mp) {

		/**持仓价 **/
		float jcPrice = Float.valueOf(mp.getInitialPrice());
		/**当前价格 **/
		float nowPrice = Float.valueOf(g.getNewPrice());
		/**合约数量 **/
		float nowCount = Float.valueOf(mp.getPositionVolume());
		/**合约乘数**/
		float unit = 15;
		// Unlike DataRefresh, the difference here uses getNewPrice, while pingcangprice still
		// comes from Sp1 or Bp1. For example, a long with entry 4.0, new price 4.1, Sp1 4.2,
		// volume 2 and unit 15 stores 3.0 and 4.2.
		double marginRatio = 0.08;
		/**默认显示现货的保证金比例**/
		String defultCode = "YG";

		List<CatalogInfo> clist = aserApp.getClist();

		for (int j = 0; j < clist.size(); j++) {
			if (defultCode==clist.get(j).getTypeCode()||defultCode.equals(clist.get(j).getTypeCode())) {
				for (Product p : clist.get(j).getpList()) {
					if (p.getCode() == g.getCode() || (p.getCode().equals(g.getCode())
							&& p.getMarginRatioList()!=null&&p.getMarginRatioList().size()>0)) {

						double nowblance = Double.valueOf(uInfo.getBalance());
						// A balance of 150000 becomes 15 and selects the first tier whose
						// inclusive range contains it.
						nowblance = nowblance /10000;
						int proidSize = p.getMarginRatioList().size();
						unit=Float.valueOf(p.getUnit());

						for (int i = 0; i < proidSize; i++) {
							double beginfund = Double.valueOf(((MarginRatios) p.getMarginRatioList().get(i)).getBeginfund());
							double endfund = Double.valueOf(((MarginRatios) p.getMarginRatioList().get(i)).getEndfund());

							if (beginfund<=nowblance&&nowblance<=endfund) {
								marginRatio=Double.valueOf(((MarginRatios) p.getMarginRatioList().get(i)).getMarginRatio());
								Log.d("refresh", "nowblance>>"+nowblance+"   beginfund>>"+beginfund+"   endfund>>"+endfund+"      marginRatio>>"+marginRatio);
								break;
							}

						}

					}

				}


			}
		}

		float yingkui;
		/**平仓价 **/
		String pcPrice;
		/**更新盈亏**/
		int selection = Integer.valueOf(mp.getDirection());
		if (selection==1) {
			yingkui = (nowPrice-jcPrice)*nowCount*unit;
			pcPrice = g.getSp1();
		} else {
			yingkui = (nowPrice-jcPrice)*nowCount*unit*-1;
			pcPrice = g.getBp1();
		}
		Color.parseColor("#ffffff");
		if (yingkui>0) {

			Color.parseColor("#d80909");
		} else {

			Color.parseColor("#50df50");
		}


		/** 更新占用保证金**/

		double baozheng = jcPrice*marginRatio*nowCount*unit;

		mp.setGainOrLoss(FoUtil.myround(yingkui));
		mp.setPingcangprice(FoUtil.myround(Double.valueOf(pcPrice)));
		mp.setZhanyongbaozheng(FoUtil.myround(baozheng));

		mAdapter.notifyDataSetChanged();


		// The banner is recomputed after each row, so a quote matching several rows updates it
		// once per row.
		refreshbanner();


	}

	/**一行品种列表数据刷新结束后，刷新统计栏数据**/
	private static void refreshbanner(){
		// Previous banner values are read back from the text views, so they must hold numeric
		// text; the old total in tv_fudong is the baseline for the change.
		double lastbaozheng = Double.valueOf(tv_baozheng.getText().toString());
		double lastGainOrLoss = Double.valueOf(tv_fudong.getText().toString());
		double quanyi = Double.valueOf(tv_quanyi.getText().toString());

		double allGainOrLoss = 0;
		/**统计所有品种占用保证金**/
		double allzhanyong = 0;

		for (Moposition mp : mopositionList) {
			allGainOrLoss +=mp.getGainOrLoss();
			allzhanyong += mp.getZhanyongbaozheng();
		}

		// Only the change in total gain since the last update is added to tv_baozheng: if the old
		// total is 100 and the new one is 150, it rises by 50.
		double gainOrLossProid = allGainOrLoss - lastGainOrLoss;

		lastbaozheng += gainOrLossProid;

		tv_baozheng.setText(String.valueOf(FoUtil.myround(lastbaozheng))+"");
		tv_fudong.setText(String.valueOf(allGainOrLoss)+"");

		allzhanyong = FoUtil.myround(allzhanyong);

		tv_zhanyong.setText(String.valueOf(allzhanyong)+"");

		Log.d("chartTs", "all zhanyong>>"+allzhanyong + "   all gainOrLoss>>" + allGainOrLoss);

		/**(我的权益 + 所有持仓盈亏) / 占用保证金 **/
		double fengxian = (quanyi+allGainOrLoss)/allzhanyong;

		// The ratio is (quanyi + total gain) / total margin, shown as a percentage: 10000 + 200
		// over 2000 gives 510%. When total margin is zero, double division yields Infinity or NaN
		// rather than throwing.
		fengxian = FoUtil.myround(fengxian*100);
		tv_fengxian.setText(String.valueOf(fengxian)+"%");
	}




	/**
	 * Holds the raw revoke response; ThreadCancelPosition writes it and GET_CANCEL reads it.
	 */
	static String cancel_result = null;

	/**开启线程，获取模拟交易持仓品种列表 **/
	public static void setChiCangData(){

		/** 开启加载列表的progressBar **/
		ll_list_loading.setVisibility(android.view.View.VISIBLE);

		// Reads the user from the app again instead of field u, so this static method does not
		// depend on setData having run.
		User u = aserApp.getUser_2();

		// Cleared here because GET_REFRESHSORT sets it true only after this load's quotes have
		// been applied.
		isComp = false;

		new Thread(new ThreadGetChicang(u.getId())).start();
	}



	/**获取持仓信息 **/
	static class ThreadGetChicang extends Thread{
		/** 用户id **/
		String userId;

		public ThreadGetChicang(String uid) {
			this.userId = uid;
		}

		@Override
		public void run() {
			try {

				Log.i("info", "chicang~~~");

				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);

				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/simulationExchange/holdPositionDetail.do", map, "UTF-8");

				// mopositionList is replaced before the message is posted; on any exception
				// nothing is posted and ll_list_loading stays visible.
				mopositionList = new MopositionXmlPullParser().doParse(is);

				Log.d("homechoice", "size>>"+mopositionList.size());

				mHandler.sendEmptyMessage(GET_MOPOSITION);


			} catch (Exception e) {
				e.printStackTrace();

			}

		}
	}

	static class ThreadRefreshSort extends Thread{
		public ThreadRefreshSort() {
		}

		@Override
		public void run() {
			try {

				String nowPath = Urls.SERVER_IP + "wes/market/getCodesLastMarket.do";

				Log.d("homechoice", mopositionList.size()+"");

				// The URL grows inside the loop and a request is sent after each code is appended,
				// so codes A and B fetch ?code=A and then ?code=A&code=B. Each response replaces
				// mchoiceList and posts GET_REFRESHSORT, so the first rows are refreshed several
				// times.
				for (int i = 0; i < mopositionList.size(); i++) {
					if(i==0){
						// '+' is sent as %2B so that the query does not read it as a space.
						nowPath = nowPath+"?code="+mopositionList.get(i).getProductCode().replace("+", "%2B");
					} else {
						nowPath = nowPath + "&code="+mopositionList.get(i).getProductCode().replace("+", "%2B");
					}


					Log.d("homechoice", "nowPath>> " + nowPath);
					InputStream is = NetTool.post(nowPath, null,"UTF-8");

					mchoiceList = ParseJsonData.getDefaultGoods(is);
					Log.d("homechoice", "mychoicelist>>"+mchoiceList.size());

					mHandler.sendEmptyMessage(GET_REFRESHSORT);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



	/**
	 * Created during class initialization with the current thread's looper, which is the main
	 * thread when the activity is first created; every view update for a worker result goes
	 * through it.
	 */
	private static Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			int requestCode = msg.what;

			switch (requestCode) {


			/** 模拟用户信息 **/
			case GET_MONI_UINFO:

				ll_loading.setVisibility(View.GONE);
				if (uInfo != null && !"".equals(uInfo))  {

					// These texts become the numeric baseline that refreshbanner and refreshBlance
					// later parse.
					tv_quanyi.setText(uInfo.getBalance());
					tv_fudong.setText(uInfo.getFloatingprofit());

					tv_baozheng.setText(uInfo.getFreemargin());

					tv_zhanyong.setText(uInfo.getUsedmargin());
					tv_fengxian.setText(uInfo.getRiskratio());

					tv_total.setText(uInfo.getTotalamount());
				}


				break;



			case GET_MOPOSITION:

				ll_list_loading.setVisibility(android.view.View.GONE);
				Log.d("chicang", "moposition>>"+mopositionList.size());

				// A new adapter is built on every load, so rows refreshed earlier are replaced by
				// freshly parsed objects.
				mAdapter = new ChicangSimpleAdapter(context, mopositionList);
				lv_chicang.setAdapter(mAdapter);

				if (mopositionList!=null&&mopositionList.size()>0) {
					isComp = false;
					new Thread(new ThreadRefreshSort()).start();

					// Maps each product code to its row index; when codes repeat, the later index
					// wins.
					metalMap = new TreeMap<String, Integer>();

					for(int i = 0; i< mopositionList.size();i++){
						metalMap.put(mopositionList.get(i).getProductCode(), i);
					}

					String[] codes = new String[metalMap.size()];

					String[] array = metalMap.keySet().toArray(codes);

					// The subscription is retried after one second on a background thread. If the
					// binder is still null then, onServiceConnected sends the codes once it
					// connects.
					AUTOTYPE = 7;

					/**延时发送订阅请求 **/
					new Thread(new Runnable(){

						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Log.i("chicang", "late???");

							if (binder != null&&metalMap!=null&&metalMap.size()>0) {
								Log.i("chicang", "binder != null'");
								String[] codes = new String[metalMap.size()];

								String[] array = metalMap.keySet().toArray(codes);
								binder.sendCode(array, AUTOTYPE);
							}
						}

					}).start();
				}


				break;
				/**更新持仓排序 **/
			case GET_REFRESHSORT:


				// Applies each quote to the row with the same index and sets isComp true after the
				// last one; an empty list leaves isComp unchanged.
				for(int i = 0; i< mchoiceList.size();i++){
					firstRefresh(i,mchoiceList.get(i));

					Log.i("txtinfo", "i>>"+ i);

					if (i == mchoiceList.size()-1) {
						isComp = true;
					}

				}

				break;

			case GET_MOHISTORY:

				ll_list_loading.setVisibility(android.view.View.GONE);
				Log.d("chicang", "moposition>>"+mohistoryList.size());

				historyAdapter = new SimHistorySimpleAdapter(context, mohistoryList);
				lv_history.setAdapter(historyAdapter);

				break;

			case GET_ENTRUST:

				ll_list_loading.setVisibility(android.view.View.GONE);
				Log.d("chicang", "moposition>>"+moEntrustList.size());

				// Besides the list, the entrust adapter receives the catalog and uInfo.
				entrustAdapter = new SimEntrustSimpleAdapter(context, moEntrustList,aserApp.getClist(),uInfo);
				lv_weituo.setAdapter(entrustAdapter);



				break;

			case GET_CANCEL:
				ll_loading.setVisibility(android.view.View.GONE);
				
				if (cancel_result != null && !"".equals(cancel_result)) {

					
					try {
						Object result =  ParseJsonData.parserObj(cancel_result);
						// The result field must be numeric text; 1 leads to the success path, any
						// other value shows the failure toast, and a parse error is only logged.
						int restltCode = Integer.valueOf(((Result) result).getResult());
						if (restltCode == 1) {
							// On success the entrust panel is shown and its list is reloaded from
							// the server through GET_ENTRUST.
							ll_list_loading.setVisibility(android.view.View.VISIBLE);
							ll_wt.setVisibility(android.view.View.VISIBLE);
							ll_history.setVisibility(android.view.View.GONE);
							User u = aserApp.getUser_2();
							Toast.makeText(context, "操作成功~", Toast.LENGTH_SHORT).show();
							new Thread(new ThreadGetEntrust(u.getId())).start();
						} else {
							Toast.makeText(context, "操作失败~", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				break;
			}
		}

	};


	/**获取委托信息 **/
	static class ThreadGetEntrust extends Thread{
		/** 用户id **/
		String userId;

		public ThreadGetEntrust(String uid) {
			this.userId = uid;
		}

		@Override
		public void run() {
			try {

				Log.i("info", "chicang~~~");

				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);

				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/simulationExchange/getEntrustDetail.do", map, "UTF-8");

				// On any exception nothing is posted, so the list's loading view stays visible.
				moEntrustList = new MoEntrustXmlPullParser().doParse(is);

				Log.d("moni", "size>>"+moEntrustList.size());

				mHandler.sendEmptyMessage(GET_ENTRUST);


			} catch (Exception e) {
				e.printStackTrace();

			}

		}
	}

	/** 获取模拟交易个人信息请求线程 **/
	static class ThreadGetInfo extends Thread{

		/** 用户id **/
		String userId;
		/** 用户名 **/
		String username;

		public ThreadGetInfo(String uid, String uname){
			this.userId = uid;
			this.username = uname;
		}

		@Override
		public void run() {
			try {

				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", userId);

				params.put("username", username);

				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/simulationExchange/getAccountInfo.do", params, "UTF-8");

				// uInfo is set before the message is posted; the new-position button and every
				// margin lookup read it.
				uInfo = ParseJsonData.parseMoniUserInfoJson(is);

				mHandler.sendEmptyMessage(GET_MONI_UINFO);

			} catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**历史成交**/
	class ThreadGetHistory extends Thread{
		/**用户id **/
		String userId;
		/**时间 **/
		String time;
		/**数量 **/
		String count;

		public ThreadGetHistory(String uid,String t,String cnt ) {
			this.userId = uid;
			this.time = t;
			this.count = cnt;

		}

		@Override
		public void run() {
			try {

				Log.i("info", "chicang~~~  uid>" + userId + "   time>"+ time + "   count>" + count);

				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				// The time parameter is always sent empty, whatever value was passed in.
				map.put("time", "");
				map.put("count", count);

				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/simulationExchange/getHistoryDeal.do", map, "UTF-8");

				mohistoryList = new MoHistoryXmlPullParser().doParse(is);

				Log.d("homechoice", "size>>"+mohistoryList.size());

				mHandler.sendEmptyMessage(GET_MOHISTORY);


			} catch (Exception e) {
				e.printStackTrace();

			}

		}
	}

	/**
	 * Required by IAserActivity; nothing is refreshed through it here.
	 */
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

			/**新建仓按钮 **/
		case R.id.title_txt_right:


			// Opening a new position needs the account info, so the button only shows a wait toast
			// until uInfo has arrived; otherwise uInfo and from = 1 are passed along.
			if (uInfo != null && !"".equals(uInfo))  {

				Intent it = new Intent(context,JiancangActivity.class);

				it.putExtra("uInfo", uInfo);
				it.putExtra("from", 1);

				startActivity(it);
			} else {
				Toast.makeText(context, "正在加载账户信息，请稍候~", Toast.LENGTH_SHORT).show();
			}



			break;



		default:
			break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; unchecked events are ignored.
		if (isChecked) {


			switch (buttonView.getId()) {
			case R.id.radio_btn0:

				count++;
				if (count >1) {
					// Hides both side panels before setData reloads the account info and the
					// positions.
					ll_wt.setVisibility(android.view.View.GONE);
					ll_history.setVisibility(android.view.View.GONE);
					setData();
				}

				break;

			case R.id.radio_btn1:

				/** 开启加载列表的progressBar **/
				ll_list_loading.setVisibility(android.view.View.VISIBLE);

				ll_wt.setVisibility(android.view.View.VISIBLE);
				ll_history.setVisibility(android.view.View.GONE);

				User u = aserApp.getUser_2();

				// Each selection fetches the entrusts again; the result is shown through
				// GET_ENTRUST.
				new Thread(new ThreadGetEntrust(u.getId())).start();

				break;

			case R.id.radio_btn2:

				/** 开启加载列表的progressBar **/
				ll_list_loading.setVisibility(android.view.View.VISIBLE);

				ll_history.setVisibility(android.view.View.VISIBLE);
				ll_wt.setVisibility(android.view.View.GONE);

				User u1 = aserApp.getUser_2();

				// History asks for a count of 100 with an empty time.
				new Thread(new ThreadGetHistory(u1.getId(), "" , "100")).start();


				break;



			default:
				break;
			}

		}
	}


	/**
	 * Resets the given view's background to transparent and sets its text color to the stored
	 * value whenever it runs.
	 */
	class FlashBackground implements Runnable {
		
		private TextView view;
		private int color;

		public FlashBackground(TextView view, int color) {
			this.view = view;
			this.color = color;
		}

		@Override
		public synchronized void run() {
			
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setTextColor(color);
		

		}
	}

}
