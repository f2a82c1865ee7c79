/*
 * Shows a ranking of members fetched page by page from the server's getIncomeTop.do endpoint. Each
 * fetch runs on a new background thread, parses the XML reply with AnyRankXmlPullParser, and posts
 * a message to mHandler, which updates the list on the UI thread. Pull-to-refresh (type 0)
 * restarts at onset 0 and replaces the data, while load-more (type 1) asks for the next page from
 * the current onset and appends it. Tapping a column header changes the sort order and refreshes,
 * and tapping a row opens AnalystDetialActivity for that member.
 */
package com.fo178.gky.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.AnyrankListAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.Memberinfo;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.AnyRankXmlPullParser;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.view.SingLayoutPull2RefreshListView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

/*
 * 排行榜
 */
public class AnyRankActivity extends FOBaseActivity implements IAserActivity {

	/**
	 * What values tell mHandler which result arrived; GET_ERROR carries the load type in arg1.
	 */
	private static final int LOAD_DATA_FINISH = 10; // 加载完成
	private static final int REFRESH_DATA_FINISH = 11;// 刷新数据
	private static final int NOMORE_DATA= 12;
	private static final int GET_ERROR = -1;

	private SingLayoutPull2RefreshListView lv_rank;// 列表
	private LinearLayout ll_title;

	// 收益率
	private TextView tv_uprate;
	// 命中率

	private TextView tv_successrate;

	private Context context;

	private FOApp foApp;
	
	private AnyrankListAdapter adapter;
	
	List<Memberinfo> memberinfoList ;
	List<Memberinfo> memberinfoListTemp;

	private String organId;
	/**
	 * Offset of the next page to request; it grows by the size of each parsed page. For example,
	 * with count 10, a refresh that returns 10 rows sets it to 10, and the next load-more sends
	 * onset=10.
	 */
	private int onset = 0;
	private String lastTime;
	private long todaytime;
	private long datetime;
	/**
	 * Sort key sent with every request; it is sent unchanged until a header tap sets "successRate"
	 * or "yieldRate".
	 */
	private String order ="";

	
	private int  count = 10; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_anyrank);
		context = this;
		foApp = (FOApp) getApplication();

		MainService.addActivity(this);

		initView();
		getData();
		setListener();
		
	}

	private void initView() {
		organId = getResources().getString(R.string.organid);
		tv_uprate = (TextView) findViewById(R.id.tv_uprate);
		tv_successrate = (TextView) findViewById(R.id.tv_sucessrate);
		
		
		// setCompoundDrawables only draws a drawable that has bounds, so they are set to its
		// intrinsic minimum size first. The down arrow starts on the yield-rate header.
		Drawable drawable= getResources().getDrawable(R.drawable.xiangxiajiantou);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_uprate.setCompoundDrawables(null, null, drawable, null);
		
		
		lv_rank = (SingLayoutPull2RefreshListView) findViewById(R.id.mListView);
		lv_rank.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(0);
				
			}
		});

		lv_rank.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(1);
			}
		});
		
		// Both gestures route into loadData: refresh passes 0 and load-more passes 1.
		lv_rank.setCanLoadMore(true);
		lv_rank.setCanRefresh(true);
		lv_rank.setAutoLoadMore(true);
		lv_rank.setMoveToFirstItemAfterRefresh(true);
		lv_rank.setDoRefreshOnUIChanged(false);
		
		// The same call is made again from onClick after the sort order changes.
		lv_rank.setOnRefresh();

	}


	private void getData() {
	}

	private void setListener() {

		tv_uprate.setOnClickListener(this);
		tv_successrate.setOnClickListener(this);

		// The row position is reduced by one before indexing memberinfoList, so position 1 maps to
		// the first member. The name falls back to "匿名" when truename is null or empty.
		lv_rank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int arg2, long arg3) {
				foApp.getUser_2();
				Intent it = new Intent(context, AnalystDetialActivity.class);
				String name = "匿名";
				if (memberinfoList.get(arg2 - 1).getTruename() != null && !"".equals(memberinfoList.get(arg2 - 1).getTruename())) {
					name = memberinfoList.get(arg2 - 1).getTruename();
				}
				it.putExtra("name", name);
				it.putExtra("memberid", memberinfoList.get(arg2 - 1).getId());
				it.putExtra("obj", memberinfoList.get(arg2 - 1));
				startActivity(it);
			}
		});

	}


	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Each header sets the order key, asks the list to refresh, and moves the arrow to itself
		// while clearing it from the other header.
		switch (v.getId()) {
		case R.id.tv_sucessrate:
			order = "successRate";
			lv_rank.setOnRefresh();
			Drawable drawable1= getResources().getDrawable(R.drawable.xiangxiajiantou);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			tv_successrate.setCompoundDrawables(null, null, drawable1, null);
			tv_uprate.setCompoundDrawables(null, null, null, null);
			break;
		case R.id.tv_uprate:
			order = "yieldRate";
			lv_rank.setOnRefresh();
			Drawable drawable= getResources().getDrawable(R.drawable.xiangxiajiantou);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_uprate.setCompoundDrawables(null, null, drawable, null);
			tv_successrate.setCompoundDrawables(null, null, null, null);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity is not closed directly; the
		// confirm dialog decides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void exitDialog() {

		// Confirm dismisses and calls FOApp.getInstance().exit(); cancel only dismisses and leaves
		// the screen as it was.
		new AlertDialog.Builder(this.getParent())
				.setMessage("确认退出吗？")
				.setTitle("提示")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dia, int which) {
						dia.dismiss();
						FOApp.getInstance().exit();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dia, int which) {
						dia.dismiss();
					}
				}).create().show();
	}

	/**
	 * The handler is created while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views that the worker threads must not.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case GET_ERROR:
				// arg1 is the load type from loadData: 0 ends the refresh indicator, and any other
				// value ends the load-more indicator.
				if (msg.arg1 == 0) {
					lv_rank.onRefreshComplete();
				} else {
					lv_rank.onLoadMoreComplete();
				}
				Toast.makeText(context, "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case REFRESH_DATA_FINISH:
				
				lv_rank.onRefreshComplete();
				// An empty answer empties the list too, so no row of the last order is left to tap.
				adapter =  new AnyrankListAdapter(context,
						memberinfoList);
				lv_rank.setAdapter(adapter);
				break;
			case LOAD_DATA_FINISH:
				
				// Rows are appended only after a refresh has built the adapter and both lists
				// exist. A page that parses to null appends nothing.
				if (memberinfoList != null && memberinfoListTemp != null
						&& adapter != null) {
					memberinfoList.addAll(memberinfoListTemp);
					lv_rank.onLoadMoreComplete();
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}

	};

	public void loadData(int pType){
		// Copied into a final local so the anonymous Thread can read it.
		final int type = pType;
		new Thread() {

			@Override
			public void run() {
				
				switch (type) {
				
				case 0:
					try {
						// A refresh always starts again from the first row, whatever pages were
						// loaded before.
						onset = 0;
						Log.i("info", "news Run~~~");
						Map<String, String> paramsNews = new HashMap<String, String>();
						paramsNews.put("organId", organId);
						paramsNews.put("count", count+"");
						paramsNews.put("order", order);
						paramsNews.put("onset", onset+"");

						InputStream inputStream = NetTool.post(
								Urls.SERVER_IP + "wes/documentary/getIncomeTop.do", paramsNews, "UTF-8");
						
						AnyRankXmlPullParser anyRank =new  AnyRankXmlPullParser();
						
						// memberinfoList is replaced as a whole, and REFRESH_DATA_FINISH then
						// wraps this new list in a fresh adapter.
						memberinfoList = anyRank.doParse(inputStream);
						
						if(memberinfoList != null){
							// onset now equals the number of rows received, so load-more continues
							// right after them.
							onset += memberinfoList.size();
							Log.d("info","economicindexList>> " + memberinfoList.size());
						}
						
						mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception, from the network or the parser, is reported as GET_ERROR
						// with the type, and the handler uses it to stop the right indicator.
						mHandler.obtainMessage(GET_ERROR, type, 0).sendToTarget();
					}
					break;
				case 1:
					try {
						Log.i("info", "news Run~~~");
						Map<String, String> paramsNews = new HashMap<String, String>();
						paramsNews.put("organId", organId);
						paramsNews.put("count", count+"");
						paramsNews.put("order", order);
						// Unlike type 0, onset is not reset here, so this request asks for the
						// rows that follow those already shown.
						paramsNews.put("onset", onset+"");

						InputStream inputStream = NetTool.post(
								Urls.SERVER_IP + "wes/documentary/getIncomeTop.do", paramsNews, "UTF-8");
							AnyRankXmlPullParser anyRank =new  AnyRankXmlPullParser();
							// The page goes into a separate list, and the handler appends it to
							// memberinfoList on the UI thread.
							memberinfoListTemp = anyRank.doParse(inputStream);
						if(memberinfoListTemp != null){
								onset += memberinfoListTemp.size();
							Log.d("info","economicindexList>> " + memberinfoListTemp.size());
						}
						mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.obtainMessage(GET_ERROR, type, 0).sendToTarget();
					}
					break;
				}
			}

		}.start();
	}
}
