/*
 * Shows a paged ranking of analysts fetched from the server and lets the signed-in user submit
 * their subscription choices. Network calls run on background threads, and their results return to
 * the UI thread as message codes handled by mHandler, which updates the list, the progress dialog
 * and the button. Paging state lives in onset, memberinfoList and memberinfoListTemp. Several
 * fields are static so that the static getData can reach them, which means onCreate must assign
 * context, foApp and lv_order before getData runs. A successful submission stores the returned
 * user and registers JPush alias and tags built from its id lists.
 */
package com.fo178.gky.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.OrderreadListAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.Memberinfo;
import com.fo178.gky.bean.MyOrders;
import com.fo178.gky.bean.User;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.AnyRankXmlPullParser;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.util.SharedPrefUtil;
import com.fo178.gky.view.MRDialog;
import com.fo178.gky.view.SingLayoutPull2RefreshListView;
import com.tencent.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.fo178.gky.http.Urls;

/**
 * 描述：研报分析师
 */
public class OrderReadActivity extends FOBaseActivity implements IAserActivity {
	private LinearLayout ll_title;
	/**
	 * Static handle to the current instance, set in onCreate so other code can reach this screen.
	 */
	public static OrderReadActivity activityIntance;
	/**
	 * Static so the static getData can read resources; it holds the most recently created
	 * instance.
	 */
	private static Context context;
	private static SingLayoutPull2RefreshListView lv_order;
	private Button btn_order;
	private static final int LOAD_DATA_FINISH = 10;// 加载更多数据完成
	private static final int REFRESH_DATA_FINISH = 11;// 下拉刷新时加载数据
	private static final int NOMORE_DATA = 12;
	private static final int ORDERSTATE = 1;// 订阅状态
	private static final int GET_ERROR = -1;
	private static final int LIST_ERROR = -2;

	/**
	 * Ids the user has picked for subscription; onClick submits them, and getData rebuilds the
	 * object from the logged-in user.
	 */
	private static MyOrders moder;
	
	private String order = "yieldRate";// 排序（researchReport：按研报篇数排序
										// yieldRate：按收益率排序）
	private int count = 10;// 每页记录数目
	private int onset = 0;// 起始记录索引（从0开始）
	private long todaytime;
	private long datetime;
	/**
	 * Result code from the last submission; the worker thread writes it and the ORDERSTATE case
	 * parses it.
	 */
	String login_result = null;
	/**
	 * Accumulated rows: refresh replaces the list and each loaded page is appended to it.
	 */
	List<Memberinfo> memberinfoList = null;
	List<Memberinfo> memberinfoListTemp = null;
	private String lastTime;
	private static String organId;
	private static MRDialog dialog;
	private static FOApp foApp;
	/**
	 * Static and public so other code can reach the adapter; it is replaced on every successful
	 * refresh.
	 */
	public static OrderreadListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderread);
		// Statics are assigned before getData, which reads context, foApp and lv_order.
		activityIntance = this;
		context = this;
		foApp = (FOApp) this.getApplication();	
		MainService.addActivity(this);
		initView();
		getData();
		setListener();
	}

	
	private void initView() {
		// Built on the parent activity's context, which implies this screen is hosted inside
		// another activity.
		dialog  = new MRDialog(getParent());
		btn_order = (Button) findViewById(R.id.btn_order);
		lv_order = (SingLayoutPull2RefreshListView) findViewById(R.id.mListView);

		// Pull-down reloads from offset zero with mode 0, while the load-more footer requests the
		// next page with mode 1.
		lv_order
				.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						loadData(0);
					}
				});

		lv_order.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				loadData(1);
			}
		});

		lv_order.setCanLoadMore(true); // 启用加载更多
		lv_order.setCanRefresh(true); // 启用刷新
		lv_order.setAutoLoadMore(true); // 设置自动加载更多
		lv_order.setMoveToFirstItemAfterRefresh(true); // 刷新完毕后，移动到最新一条
		lv_order.setDoRefreshOnUIChanged(false); // 界面发生改变时，不刷新
	}

	/**
	 * Rebuilds moder from the stored user and merges its expert, speech and video id lists into
	 * one comma-separated allIds string. With no user, moder stays empty, and onClick still finds
	 * it non-null.
	 */
	public static void getData() {
		// Read on every call, so loadData always sends the organisation id from resources.
		organId = context.getResources().getString(R.string.organid);
		lv_order.setOnRefresh();
		moder = new MyOrders();
		User user = foApp.getUser_2();
		if(user!=null){
			moder.setExpertIds(user.getExpertid());
			moder.setSpeechIds(user.getSpeechid());
			moder.setVideoIds(user.getVideoid());
			String allIdsStr = "";
			if(user.getExpertid()!=null&&!"".equals(user.getExpertid())){
				// A comma at index 0 does not count here, so such a value is kept whole.
				if(user.getExpertid().indexOf(",")>0){
					String[] expids = user.getExpertid().split(",");
					for(int i=0;i<expids.length;i++){
						allIdsStr = allIdsStr + expids[i]+",";
					}
					// Drops the trailing comma from the rejoined list, so for example "3,5,"
					// splits into 3 and 5 and becomes "3,5".
					allIdsStr = allIdsStr.substring(0,allIdsStr.length()-1);
				}else{
					allIdsStr = user.getExpertid();
				}
			}else{
				allIdsStr = "";
			}
			
			if(user.getSpeechid()!=null&&!"".equals(user.getSpeechid())){
				if(user.getSpeechid().indexOf(",")>0){
					String[] expids = user.getSpeechid().split(",");
					for(int i=0;i<expids.length;i++){
						// An id is skipped when its text already occurs anywhere in allIdsStr. For
						// example, "3,5" plus speech ids "5,7" gives "3,5,7".
						if(!allIdsStr.contains(expids[i]+"")){
							if(allIdsStr!=null && !"".equals(allIdsStr))
								allIdsStr = allIdsStr +","+expids[i];
							else
								allIdsStr = allIdsStr + expids[i]+",";
						}
					}
				}else{
					if(allIdsStr!=null && !"".equals(allIdsStr)){
						if(!allIdsStr.contains(user.getSpeechid()))
							allIdsStr = allIdsStr + ","+ user.getSpeechid();
					}else if(allIdsStr==null || "".equals(allIdsStr)){
						allIdsStr = user.getSpeechid();
					}
				}
			}else if(user.getSpeechid()!=null && !"".equals(user.getSpeechid())){
				if(allIdsStr!=null && !"".equals(allIdsStr)){
					if(!allIdsStr.contains(user.getSpeechid()))
						allIdsStr = allIdsStr + ","+ user.getSpeechid();
				}else if(allIdsStr==null || "".equals(allIdsStr)){
					allIdsStr = user.getSpeechid();
				}
			}
			
			if(user.getVideoid()!=null&&!"".equals(user.getVideoid())){
				if(user.getVideoid().indexOf(",")>0){
					String[] expids = user.getVideoid().split(",");
					for(int i=0;i<expids.length;i++){
						if(!allIdsStr.contains(expids[i]+"")){
							if(allIdsStr!=null && !"".equals(allIdsStr))
								allIdsStr = allIdsStr +","+expids[i];
							else
								allIdsStr = allIdsStr + expids[i]+",";
						}
					}
				}else{
					if(allIdsStr!=null && !"".equals(allIdsStr)){
						if(!allIdsStr.contains(user.getVideoid()))
							allIdsStr = allIdsStr + ","+ user.getVideoid();
					}else if(allIdsStr==null || "".equals(allIdsStr)){
						allIdsStr = user.getVideoid();
					}
				}
			}else if(user.getVideoid()!=null && !"".equals(user.getVideoid())){
				if(allIdsStr!=null && !"".equals(allIdsStr)){
					if(!allIdsStr.contains(user.getVideoid()))
						allIdsStr = allIdsStr + "," + user.getVideoid();
				}
				else if(allIdsStr==null || "".equals(allIdsStr)){
					allIdsStr = user.getVideoid();
				}
					
			}
			Log.e("nowInfo", "allIdsStr>>"+allIdsStr);
			// The merged string is stored only when a user exists.
			moder.setAllIds(allIdsStr);
		}
	}
	
	private void setListener() {
		// Passes the activity itself, so clicks arrive in onClick below.
		btn_order.setOnClickListener(this);
	}

	@Override
	public void refresh(Object... params) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_order: 
			dialog.show();
			// The button stays disabled until mHandler handles ORDERSTATE or GET_ERROR, or one of
			// the early exits below re-enables it, so the same subscription cannot be sent twice
			// at once.
			btn_order.setEnabled(false);
			User u = foApp.getUser_2();
			if(u!=null){
				String oid = getResources().getString(R.string.organid);
				if(moder!=null){
					// Submits the three separate id lists, not the merged allIds string.
					new Thread(new ThreadSubmitOrders(u.getId(),oid,moder.getExpertIds(),moder.getSpeechIds(),moder.getVideoIds())).start();
				}else{
					if(dialog.isShowing())
						dialog.dismiss(); 
					btn_order.setEnabled(true);
					Toast.makeText(context, "您还未更新订阅", 0).show();
				}
			}else{
				if(dialog.isShowing())
					dialog.dismiss(); 
				btn_order.setEnabled(true);
				Toast.makeText(context, "请登录账号后提交订阅", 0).show();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press opens the confirmation dialog. Returning false for all keys leaves each
		// event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialog();
		}
		return false;
	}

	@Override
	protected void exitDialog() {
		// The dialog uses the parent activity as its context, like the progress dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only the confirm button leaves the app, through FOApp.exit.
				FOApp.getInstance().exit();
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Mode 0 reloads the first page, and mode 1 fetches the page starting at onset. Any other
	 * value returns without sending a message. Each fetch posts count, order and onset to the same
	 * endpoint and reports back through mHandler.
	 */
	public void loadData(int pType) {
		new Thread() {
			@Override
			public void run() {
				switch (pType) {
				case 0:
					try {
						// Resetting the offset before posting means a refresh always starts from
						// the first record.
						onset = 0;
						Log.i("info", "news Run~~~");
						Map<String, String> params = new HashMap<String, String>();
						params.put("organId", organId);
						params.put("count", count + "");
						params.put("order", order);
						params.put("onset", onset + "");
						InputStream is = NetTool.post(
							Urls.SERVER_IP + "wes/documentary/getIncomeTop.do",
								params, "UTF-8");
						memberinfoList = new AnyRankXmlPullParser().doParse(is);
						if (memberinfoList != null) {
							// The offset advances by the rows actually received: a first page of
							// 10 makes the next load-more request ask for onset 10.
							onset += memberinfoList.size();
							Log.d("info",	"memberinfoList>> "+ memberinfoList.size());
						}
						mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					} catch (Exception e) {
						e.printStackTrace();
						// arg1 carries the mode, so the handler closes the matching refresh or
						// load-more indicator.
						mHandler.obtainMessage(LIST_ERROR, pType, 0).sendToTarget();
					}
					break;
				case 1:
					try {
						Log.i("info", "news Run~~~");
						Log.d("nowInfo", "organId>>"+organId+"   count>>"+count+"   order>>"+  "   onset>>"+onset);
						Map<String, String> params = new HashMap<String, String>();
						params.put("organId", organId);
						params.put("count", count + "");
						params.put("order", order);
						params.put("onset", onset + "");
						InputStream is = NetTool.post(
								Urls.SERVER_IP + "wes/documentary/getIncomeTop.do",
								params, "UTF-8");
						// A page goes into the temporary list so that LOAD_DATA_FINISH can append
						// it to the rows already shown.
						memberinfoListTemp = new AnyRankXmlPullParser().doParse(is);
						if (memberinfoListTemp != null) {
							onset += memberinfoListTemp.size();
							Log.d("info","economicindexList>> "+memberinfoListTemp.size());
						}
						mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.obtainMessage(LIST_ERROR, pType, 0).sendToTarget();
					}
					break;
				default:
					break;

				}
			}
		}.start();
	}

	int dataCount = 0;
	User user = null;
	/**
	 * Runs on the UI thread, so all view and adapter changes happen here rather than in the worker
	 * threads.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ORDERSTATE:
				dialog.dismiss();
				btn_order.setEnabled(true);
				// login_result is non-empty at this point, but Integer.valueOf still throws if it
				// is not numeric. Code 1 means success.
				int result = Integer.valueOf(login_result);
				if(result==1){
					Toast.makeText(context, "订阅成功", 1).show();
					// The user returned by the server replaces the stored one, so later getData
					// calls see the new id lists.
					foApp.setUser(user);
					// A set, so tags added twice here and in the push block below collapse into
					// one.
					Set<String> tagSet = new HashSet<String>();
					String spIdStr =user.getSpeechid(); 
					if(spIdStr!=null && !"".equals(spIdStr)){
						if(spIdStr.indexOf(",")>0){
							String[] spIds = spIdStr.split(",");
							for(int i=0;i<spIds.length;i++){
								tagSet.add("analystsSpeech"+spIds[i]);
							}
						}else{
							tagSet.add("analystsSpeech"+spIdStr);
						}
					}
					String vdIdStr = user.getVideoid();
					if(vdIdStr!=null&&!"".equals(vdIdStr)){
						if(vdIdStr.indexOf(",")>0){
							String[] spIds = vdIdStr.split(",");
							for(int i=0;i<spIds.length;i++){
								tagSet.add("analystsVideo"+spIds[i]);
							}
						}else{
							tagSet.add("analystsVideo"+vdIdStr);
						}
					}
					// Push defaults to enabled when the "push" flag has never been saved.
					boolean pushState = new SharedPrefUtil(context, "data").getBoolean("push", true);
					// Both fields must be numeric strings, or Integer.valueOf throws on the UI
					// thread.
					int isExpert = Integer.valueOf(user.getIsexpert());
					int userType = Integer.valueOf(user.getType());
					if(pushState){
						Log.i("login", "nowUserType:>" + userType);
						isExpert = Integer.valueOf(user.getIsexpert());
						userType = Integer.valueOf(user.getType());
						// The user type becomes a tag: type 2 gives "s2".
						tagSet.add("s" + userType);
						String expertid = user.getExpertid();
						if (!Util.isEmpty(expertid)) {
							if (expertid.indexOf(",") > 0) {
								String exps[] = expertid.split(",");
								for (String eid : exps) {
									tagSet.add("documentary" + eid);
									Log.i("jpushTagSet", "documentary" + eid);
								}
							} else {
								tagSet.add("documentary" + expertid);
							}
						}
						String speechid = user.getSpeechid();
						if (!Util.isEmpty(speechid)) {
							if (speechid.indexOf(",") > 0) {
								String speechids[] = speechid.split(",");
								for (String sid : speechids) {
									tagSet.add("analystsSpeech" + sid);
									Log.i("jpushTagSet", "analystsSpeech" + sid);
								}
							} else {
								tagSet.add("analystsSpeech" + speechid);
							}
						}
						String videoid = user.getVideoid();
						if (!Util.isEmpty(videoid)) {
							if (videoid.indexOf(",") > 0) {
								String videoids[] = videoid.split(",");
								for (String vid : videoids) {
									tagSet.add("analystsVideo" + vid);
									Log.i("jpushTagSet", "analystsVideo" + vid);
								}
							} else {
								tagSet.add("analystsVideo" + videoid);
							}
						}
						// Registers alias "m" plus the user id together with every collected tag,
						// only while push is enabled.
						JPushInterface.setAliasAndTags(
								context.getApplicationContext(),
								"m" + user.getId(), tagSet);
					}
					// Writes the flag back and then resumes or stops JPush to match it.
					boolean isPush = new SharedPrefUtil(context, "data").getBoolean("push", true);
					if (isPush) {
						new SharedPrefUtil(context, "data").putBoolean("push",true);
						JPushInterface.resumePush(context.getApplicationContext());
					} else {
						new SharedPrefUtil(context, "data").putBoolean("push",
								false);
						JPushInterface.stopPush(context.getApplicationContext());
					}
				}else{
					if(user!=null)
						Toast.makeText(context, user.getMsg(), 0).show();
				}
			
				break;
			case GET_ERROR:
				dialog.dismiss();
				btn_order.setEnabled(true);
				Toast.makeText(context, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case LIST_ERROR:
				// arg1 is the loadData mode, where 0 means the pull-down refresh failed.
				if (msg.arg1 == 0) {
					lv_order.onRefreshComplete();
				} else {
					lv_order.onLoadMoreComplete();
				}
				Toast.makeText(context, "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case LOAD_DATA_FINISH:
				// A page is added only where a first page and its adapter exist; else the footer just closes.
				if (memberinfoList != null && memberinfoListTemp != null && adapter != null) {
					memberinfoList.addAll(memberinfoListTemp);
				
					// The adapter is given the merged list so the new rows appear under the
					// existing ones.
					adapter.setList(memberinfoList);
				}
				
				lv_order.onLoadMoreComplete();
				
				break;

			case REFRESH_DATA_FINISH:
				lv_order.onRefreshComplete();
				 
				// A missing or empty first page shows a notice and installs an adapter with a null
				// list, which clears the rows shown.
				if (memberinfoList != null && memberinfoList.size() > 0) {
					adapter = new OrderreadListAdapter(
							context, memberinfoList,foApp);
					lv_order.setAdapter(adapter);
				} else {
					Toast.makeText(context, "暂无分析师信息", 0).show();
					
					lv_order.setAdapter(new OrderreadListAdapter(
							context, null,foApp));
				}
				
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Posts one subscription on its own thread. It stores the parsed user and result code in the
	 * activity's fields before messaging mHandler, which reads them on the UI thread.
	 */
	class ThreadSubmitOrders extends Thread{
		String userId;
		String organId;
		String expertIds;
		String speechIds;
		String videoIds;
		
		public ThreadSubmitOrders(String userId,String organId,String expertIds,String speechIds,String videoIds){
			this.userId = userId;
			this.organId = organId;
			this.expertIds = expertIds;
			this.speechIds = speechIds;
			this.videoIds = videoIds;
		}
		
		@Override
		public void run() {
			try {
				Map<String,String> params = new HashMap<String, String>();
				// Null id lists are sent as empty strings, so every parameter is present.
				if(expertIds==null)expertIds="";
				if(speechIds==null)speechIds="";
				if(videoIds==null)videoIds="";
				params.put("userId", userId);
				params.put("organId", organId);
				params.put("expertIds", expertIds);
				params.put("speechIds", speechIds);
				params.put("videoIds", videoIds);
				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/user/submitMySubscription.do", params, "UTF-8");
				// If parsing yields null, the next line throws, and the catch below reports
				// GET_ERROR.
				user = ParseJsonData.parseUserJson(is);
				Log.d("info", "expId>>>"+user.getExpertid());
				login_result = user.getResultCode();
				// Only a non-empty result code leads to ORDERSTATE, whose handling decides between
				// success and the server's message.
				if (login_result != null
						&& !"".equals(login_result)) {
					mHandler.sendEmptyMessage(ORDERSTATE);
				} else {
					mHandler.sendEmptyMessage(GET_ERROR);
				}
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_ERROR);
			}catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_ERROR);
			}
		}
		
	}

	public MyOrders getModer() {
		return moder;
	}

	public void setModer(MyOrders moder) {
		// Writes the static field, so the next onClick from any instance submits these ids until
		// getData rebuilds them.
		OrderReadActivity.moder = moder;
	}
	
}
