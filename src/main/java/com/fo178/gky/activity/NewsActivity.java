/*
 * Shows a news screen whose single pull-to-refresh list switches between five feeds: required
 * reading, express news, video, macroeconomy and financial news. A tab row picks the feed. It is
 * built either from the app's configured Dasein entries or, when there are none, from five fixed
 * radio buttons handled by onCheckedChanged; each choice sets the shared type and typeId, shows
 * cached rows or an empty adapter, and calls the list's setOnRefresh when nothing is cached.
 * Pull-to-refresh and load-more run loadData on a background thread, which stores parsed pages in
 * the feed fields and reports through mHandler, where adapters are rebuilt or notified on the UI
 * thread. lasttime is the paging cursor that ties these steps together: it holds the time of the
 * last row held and is sent with each load-more request. Tapping a row in three of the feeds opens
 * NewsDetialActivity with that row's fields as extras.
 */
package com.fo178.gky.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.CommenNewsNoPicListAdapter;
import com.fo178.gky.adapter.NewsNecessaryReadListAdapter;
import com.fo178.gky.adapter.RealTimeNewsListAdapter;
import com.fo178.gky.adapter.VideoListAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.Commonmessage;
import com.fo178.gky.bean.Dasein;
import com.fo178.gky.bean.News;
import com.fo178.gky.bean.RequireNews;
import com.fo178.gky.bean.Video;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.http.Urls;
import com.fo178.gky.parser.CommonmessageXmlPullParser;
import com.fo178.gky.parser.RequireNewsListXmlPullParser;
import com.fo178.gky.parser.VideoListXmlPullParser;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.util.ImageLoader;
import com.fo178.gky.util.PreferenceHelper;
import com.fo178.gky.view.SingLayoutPull2RefreshListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IAserActivity only through the empty refresh method below. Its feeds, adapters and
 * cursor live in instance fields, except type and nowThame, which are static and so are shared by
 * every instance.
 */
public class NewsActivity extends FOBaseActivity implements IAserActivity{
	private static final String TAG = "NewsActivity";
	/**
	 * Cleared to 0 in onDestroy; no other line in this class reads or writes it.
	 */
	public static int nowThame;
	/**
	 * The one list that shows every feed; its adapter is replaced on each tab switch and on each
	 * successful refresh.
	 */
	private SingLayoutPull2RefreshListView lv_news;
	private LinearLayout ll_news_tab1, ll_news_tab2, ll_loading;
	private Context context;// 此处的context 不是指application 是指当前的activity
	private FOApp FoApp;
	private TextView btn_back,tv_title;
	/**
	 * The last adapter built for each kind of feed. LOAD_DATA_FINISH in mHandler notifies the one
	 * matching typeId, so these must point at the adapter currently set on lv_news. nAdapter is
	 * shared by typeId 3 and 4.
	 */
	private RealTimeNewsListAdapter realTimeNewsAdapter;
	private VideoListAdapter videoAdapter;
	private NewsNecessaryReadListAdapter rAdapter;
	private CommenNewsNoPicListAdapter nAdapter;
	private ArrayList<News> newsList;
	/**
	 * First page of required reading, replaced on each typeId 1 refresh; load-more pages are
	 * appended to this same list on the UI thread.
	 */
	private ArrayList<RequireNews> requireNews;
	/**
	 * Holds only the most recent older page; the handler copies its rows into requireNews.
	 */
	private ArrayList<RequireNews> requireMoreNews;
	
	private ImageLoader mImageLoader;
	private ArrayList<Video> videoList;
	private ArrayList<Video> videomoreList;
	/**
	 * Each of typeId 2, 3 and 4 has a first-page list and a matching "more" list that holds the
	 * last older page, in that order.
	 */
	private List<Commonmessage> commonmessageList;
	private List<Commonmessage> commonmessagemoreList;
	private List<Commonmessage> macroEconomyList;
	private List<Commonmessage> macroEconomymoreList;
	private List<Commonmessage> financialNewsList;
	private List<Commonmessage> financialNewsmoreList;
	/**
	 * Paging cursor for the current feed: the time (createdate for required reading) of the last
	 * row held. Most tab switches reset it to "" when nothing is cached, and each load-more sends
	 * it as "time" and then moves it to the end of the new page.
	 */
	private String lasttime;
	/**
	 * Extra list returned by the required-reading parser alongside the first page; it is only
	 * handed to NewsNecessaryReadListAdapter.
	 */
	private ArrayList<RequireNews> topRequireNews;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_news);
		MainService.addActivity(this);
		context = this;
		FoApp = (FOApp) getApplication();
		checkFlag = 0;
		// initView must run before setListener, which attaches listeners to lv_news and btn_back,
		// the views found in initView.
		initView();
		setListener();
	}

	@Override
	protected void onDestroy() {
		// nowThame is static, so without this reset its value would outlive this activity.
		nowThame = 0;
		super.onDestroy();
	}
	/**
	 * Finds the views, wires the list's refresh and load-more to loadData, then builds the feed
	 * tabs. When the first app set carries Dasein entries, one radio button is added per entry and
	 * the entry with order 1 is opened directly; otherwise the fixed five-button tab row is used.
	 */
	private void initView() {
		ll_news_tab1 = (LinearLayout) this.findViewById(R.id.ll_news_tab1);
		ll_news_tab2 = (LinearLayout) this.findViewById(R.id.ll_news_tab2);
		ll_loading = (LinearLayout) this.findViewById(R.id.ll_loading);
		ll_loading.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText(getResources().getString(R.string.title_news));
		btn_back = (TextView) findViewById(R.id.title_btn_back);
		lv_news = (SingLayoutPull2RefreshListView) this
					.findViewById(R.id.mListView);
		
			// Gives the list an empty required-reading adapter so it has one before any feed is
			// chosen.
			NewsNecessaryReadListAdapter mAdapter = new NewsNecessaryReadListAdapter(
					context, null,null,lv_news);
			lv_news.setAdapter(mAdapter);
			lv_news.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Reloads the first page of whichever feed typeId names when the worker thread
					// runs.
					loadData(0);
				}
			});
			lv_news.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {

				@Override
				public void onLoadMore() {
					// Asks for the page older than lasttime in the current feed.
					loadData(1);
				}
			});
			lv_news.setCanLoadMore(true);
			lv_news.setCanRefresh(true);
			lv_news.setAutoLoadMore(true);
			lv_news.setMoveToFirstItemAfterRefresh(true);
			lv_news.setDoRefreshOnUIChanged(false);
		// Only the first entry of the app set list is consulted.
		if (FoApp.getAppSetList() != null && FoApp.getAppSetList().size() > 0) {
			List<Dasein> dlist = FoApp.getAppSetList().get(0).getDaseinList();
			if (dlist != null && dlist.size() > 0) {
				Log.d("refresh", "dlist size>>" + dlist.size());
				RadioGroup group = (RadioGroup) this
						.findViewById(R.id.menu_radio);
				// Each button is tagged with its Dasein; the checked-change listener below reads
				// that tag to find the feed type.
				for (Dasein ds : dlist) {
					RadioButton tempButton = new RadioButton(context);
					tempButton
							.setBackgroundResource(R.drawable.quotation_tabbar_radio);
					tempButton.setPadding(10, 0, 10, 0);
					tempButton.setText(ds.getName());
					tempButton.setSingleLine(true);
					tempButton.setGravity(Gravity.CENTER);
					tempButton.setTextColor(context.getResources().getColor(
							R.color.color_radiobutton_other));
					tempButton.setTag(ds);
					// -2 is LayoutParams.WRAP_CONTENT, used for both width and height.
					group.addView(tempButton, -2, -2);
				}
				// This loop runs before the group's listener is attached, so checking the order-1
				// button fires no callback, and the loop repeats the listener's feed selection
				// itself. If several entries have order 1, each is checked in turn and the last
				// one's feed is the one left in place.
				for (Dasein ds : dlist) {
					if (Integer.valueOf(ds.getOrder()) == 1) {
						RadioButton tempButton = (RadioButton) group
								.findViewWithTag(ds);
						tempButton.setChecked(true);
						// Any type other than RequireNews takes this branch. The nested tests pick
						// typeId 5 for Video, 2 for NewsExpress, 3 for MacroEconomy and 4 for
						// FinancialNews; any other type string is stored in type but changes
						// neither typeId nor the adapter.
						if(((Dasein) tempButton.getTag()).getType()!= "RequireNews"&&!"RequireNews".equals(((Dasein) tempButton.getTag()).getType())){
							tabCheckFlag++;
							type = ((Dasein) tempButton.getTag()).getType();
							if(type != "Video" && !"Video".equals(type)){
								if(type != "NewsExpress" && !"NewsExpress".equals(type)){
									if(type != "MacroEconomy" && !"MacroEconomy".equals(type)){
										if(type == "FinancialNews" || "FinancialNews".equals(type)){
											typeId = 4;
											// With rows cached, the cursor moves to the last
											// cached row and the cached list is shown again. With
											// none, an empty adapter is set, lasttime is cleared
											// and setOnRefresh is called.
											if (financialNewsList != null && !"".equals(financialNewsList)
													&& financialNewsList.size() > 0) {
												lasttime = financialNewsList.get(
														financialNewsList.size() - 1).getTime();
												nAdapter = new CommenNewsNoPicListAdapter(context,
														financialNewsList);
												lv_news.setAdapter(nAdapter);
											}else{
												lasttime = "";
												lv_news.setAdapter(new RealTimeNewsListAdapter(context,
														null));
												lv_news.setOnRefresh();
											}
										}
									}else{
										typeId = 3;
										if (macroEconomyList != null && !"".equals(macroEconomyList)
												&& macroEconomyList.size() > 0) {
											lasttime = macroEconomyList.get(
													macroEconomyList.size() - 1).getTime();
											nAdapter = new CommenNewsNoPicListAdapter(context,
													macroEconomyList);
											lv_news.setAdapter(nAdapter);
										}else{
											lasttime = "";
											lv_news.setAdapter(new RealTimeNewsListAdapter(context,
													null));
											lv_news.setOnRefresh();
										}
									}
								}else{
									typeId = 2;
									if (commonmessageList != null && !"".equals(commonmessageList)
											&& commonmessageList.size() > 0) {
										lasttime = commonmessageList.get(
												commonmessageList.size() - 1).getTime();
										realTimeNewsAdapter = new RealTimeNewsListAdapter(context,
												commonmessageList);
										lv_news.setAdapter(realTimeNewsAdapter);
									}else{
										lasttime = "";
										lv_news.setAdapter(new RealTimeNewsListAdapter(context,
												null));
										lv_news.setOnRefresh();
									}
								}
							}else{
								// When nothing is cached, the video branch leaves lasttime as it
								// was, unlike the text feeds.
								typeId = 5;
								if (videoList != null && !"".equals(videoList)
										&& videoList.size() > 0) {
									lasttime = videoList.get(
											videoList.size() - 1).getTime();
									videoAdapter = new VideoListAdapter(
											context, videoList,
											lv_news);
									lv_news.setAdapter(videoAdapter);
								}else{
									lv_news.setAdapter(new VideoListAdapter(
											context, null,
											lv_news));
									lv_news.setOnRefresh();
								}
							}
						}else{
						
						try {
							tabCheckFlag++;
							type = "RequireNews";
							typeId = 1;

							if (requireNews != null && !"".equals(requireNews)
									&& requireNews.size() > 0) {
								lasttime = requireNews.get(
										requireNews.size() - 1).getCreatedate();
								rAdapter = new NewsNecessaryReadListAdapter(context,
										requireNews,topRequireNews,lv_news);
								lv_news.setAdapter(rAdapter);
							} else {
								lasttime = "";
								lv_news.setAdapter(new RealTimeNewsListAdapter(context,
										null));
								lv_news.setOnRefresh();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						lv_news.setVisibility(View.VISIBLE);
						
					}
					}
					// Called once the tabs exist. If no entry has order 1, typeId is still 1 at
					// this point, while the static type may keep whatever an earlier instance left
					// in it.
					lv_news.setOnRefresh();
				}
				
				group
						.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {

								// The group gives each added button an id, and findViewById
								// resolves it within this activity's layout.
								RadioButton tempButton = (RadioButton) findViewById(checkedId);
								tempButton.setChecked(true);
								Log.d("checked",
										"id>>" + ((Dasein) tempButton.getTag())
												.getType());
								// Repeats the selection made at creation, but runs on every user
								// tab change; the tag's Dasein type decides the feed.
								if (((Dasein) tempButton.getTag()).getType() == "RequireNews"
										|| "RequireNews".equals(((Dasein) tempButton
												.getTag()).getType())) {

									try {
										tabCheckFlag++;
										type = "RequireNews";
										
										typeId = 1;

										if (requireNews != null
												&& !"".equals(requireNews)
												&& requireNews.size() > 0) {
											lasttime = requireNews.get(
													requireNews.size() - 1)
													.getCreatedate();
											rAdapter = new NewsNecessaryReadListAdapter(
													context, requireNews,topRequireNews,
													lv_news);
											lv_news.setAdapter(rAdapter);
										} else {
											lasttime = "";
											lv_news.setAdapter(new RealTimeNewsListAdapter(
													context, null));
											lv_news.setOnRefresh();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									lv_news.setVisibility(View.VISIBLE);

								}  else {
									// 将其他专用的type赋值给type，然后做请求判断
									
									type = ((Dasein) tempButton.getTag()).getType();
									tabCheckFlag++;

									if(type != "Video" && !"Video".equals(type)){
										if (type != "NewsExpress"
												&& !"NewsExpress".equals(type)) {

											if (type != "MacroEconomy"
													&& !"MacroEconomy".equals(type)) {
												
												if (type == "FinancialNews"
														|| "FinancialNews".equals(type)) {
													typeId = 4;
													if (financialNewsList != null
															&& !"".equals(financialNewsList)
															&& financialNewsList.size() > 0) {
														lasttime = financialNewsList
																.get(financialNewsList
																		.size() - 1)
																.getTime();

														// NewsActivity.this is spelled out because inside
														// the listener a bare this would be the listener
														// object.
														nAdapter = new CommenNewsNoPicListAdapter(
																NewsActivity.this,
																financialNewsList);
														lv_news.setAdapter(nAdapter);
													} else {
														lasttime = "";
														lv_news.setAdapter(new RealTimeNewsListAdapter(
																NewsActivity.this, null));
														lv_news.setOnRefresh();
													}
												}
											} else {
												typeId = 3;
												if (macroEconomyList != null
														&& !"".equals(macroEconomyList)
														&& macroEconomyList.size() > 0) {
													lasttime = macroEconomyList
															.get(macroEconomyList
																	.size() - 1)
															.getTime();

													nAdapter = new CommenNewsNoPicListAdapter(
															NewsActivity.this,
															macroEconomyList);
													lv_news.setAdapter(nAdapter);
												} else {
													lasttime = "";
													lv_news.setAdapter(new RealTimeNewsListAdapter(
															NewsActivity.this, null));
													lv_news.setOnRefresh();
												}
											}
										} else {
											typeId = 2;
											if (commonmessageList != null
													&& !"".equals(commonmessageList)
													&& commonmessageList.size() > 0) {
												lasttime = commonmessageList.get(
														commonmessageList.size() - 1)
														.getTime();

												realTimeNewsAdapter = new RealTimeNewsListAdapter(
														NewsActivity.this,
														commonmessageList);
												lv_news.setAdapter(realTimeNewsAdapter);
											} else {
												lasttime = "";
												lv_news.setAdapter(new RealTimeNewsListAdapter(
														NewsActivity.this, null));
												lv_news.setOnRefresh();
											}

										}
									}else{
										typeId = 5;
										if (videoList != null && !"".equals(videoList)
												&& videoList.size() > 0) {
											lasttime = videoList.get(
													videoList.size() - 1).getTime();
											videoAdapter = new VideoListAdapter(
													NewsActivity.this, videoList,
													lv_news);
											lv_news.setAdapter(videoAdapter);
										}else{
											lv_news.setAdapter(new VideoListAdapter(
													NewsActivity.this, null,
													lv_news));
											lv_news.setOnRefresh();
										}
									}
									
								}
							}
						});
				
			}
		}else{
			
			// Fallback when no tabs are configured: the tab2 container is hidden and the tab1
			// container is shown.
			ll_news_tab2.setVisibility(View.GONE);
			ll_news_tab1.setVisibility(View.VISIBLE);
			// initRadioBtn comes from FOBaseActivity. In onCheckedChanged these five ids map in
			// order to RequireNews, NewsExpress, Video, MacroEconomy and FinancialNews.
			this.initRadioBtn(R.id.radio_btn0);
			this.initRadioBtn(R.id.radio_btn1);
			this.initRadioBtn(R.id.radio_btn2);
			this.initRadioBtn(R.id.radio_btn3);
			this.initRadioBtn(R.id.radio_btn4);
			((RadioButton) findViewById(R.id.radio_btn0)).setChecked(true);

		}
	}

	/**
	 * btn_back's clicks reach the onClick override below through this activity.
	 */
	private void setListener() {
		lv_news.setOnItemClickListener(onitemClick);
		btn_back.setOnClickListener(this);
	}
	@Override
	public void refresh(Object... params) {
		
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_btn0:
				try {
					PreferenceHelper
							.setNowNewsChackId(context, R.id.radio_btn0);
					tabCheckFlag++;
					 type = "RequireNews";
					
					typeId = 1;

					if (requireNews != null && !"".equals(requireNews)
							&& requireNews.size() > 0) {
						lasttime = requireNews.get(requireNews.size() - 1)
								.getCreatedate();
						rAdapter = new NewsNecessaryReadListAdapter(
								context, requireNews,topRequireNews,lv_news);
						lv_news.setAdapter(rAdapter);
					} else {
						lasttime = "";
						lv_news.setAdapter(new RealTimeNewsListAdapter(context,
								null));
						lv_news.setOnRefresh();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				lv_news.setVisibility(View.VISIBLE);
				break;

			case R.id.radio_btn1:
				
				try {
					tabCheckFlag++;
					type = "NewsExpress";
					typeId = 2;
					PreferenceHelper.setNowNewsChackId(context, R.id.radio_btn1);
					if (commonmessageList != null && !"".equals(commonmessageList)
							&& commonmessageList.size() > 0) {
						lasttime = commonmessageList.get(
								commonmessageList.size() - 1).getTime();

						realTimeNewsAdapter = new RealTimeNewsListAdapter(context,
								commonmessageList);
						lv_news.setAdapter(realTimeNewsAdapter);
					} else {
						lasttime = "";
						lv_news.setAdapter(new RealTimeNewsListAdapter(context,
								null));
						lv_news.setOnRefresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				lv_news.setVisibility(View.VISIBLE);

				break;
				
			case R.id.radio_btn2:
				try {
					
					tabCheckFlag++;
					type = "Video";
					typeId = 5;
					PreferenceHelper.setNowNewsChackId(context, R.id.radio_btn2);
					if (videoList != null && !"".equals(videoList)
							&& videoList.size() > 0) {
						lasttime = videoList.get(
								videoList.size() - 1).getTime();
						videoAdapter = new VideoListAdapter(context,
								videoList, lv_news);
						lv_news.setAdapter(videoAdapter);
					}else{
						lv_news.setAdapter(new VideoListAdapter(context,
								null, lv_news));
						lv_news.setOnRefresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				lv_news.setVisibility(View.VISIBLE);

				break;

		

			case R.id.radio_btn3:
				try {
					PreferenceHelper
							.setNowNewsChackId(context, R.id.radio_btn3);
					tabCheckFlag++;
					type = "MacroEconomy";
					typeId = 3;
					if (macroEconomyList != null && !"".equals(macroEconomyList)
							&& macroEconomyList.size() > 0) {
						lasttime = macroEconomyList
								.get(macroEconomyList.size() - 1).getTime();

						nAdapter = new CommenNewsNoPicListAdapter(context,
								macroEconomyList);
						lv_news.setAdapter(nAdapter);
					} else {
						lasttime = "";
						// Buttons 3 and 4 store their empty placeholder in nAdapter. This way the
						// LOAD_DATA_FINISH case for typeId 3 and 4, which calls nAdapter without a
						// null test, finds an adapter.
						nAdapter = new CommenNewsNoPicListAdapter(context, null);
						lv_news.setAdapter(nAdapter);
						lv_news.setOnRefresh();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				lv_news.setVisibility(View.VISIBLE);
				break;

			case R.id.radio_btn4:
				try {
					PreferenceHelper
							.setNowNewsChackId(context, R.id.radio_btn4);
					tabCheckFlag++;
					type = "FinancialNews";
					typeId = 4;
					if (financialNewsList != null && !"".equals(financialNewsList)
							&& financialNewsList.size() > 0) {
						lasttime = financialNewsList
								.get(financialNewsList.size() - 1).getTime();
						nAdapter = new CommenNewsNoPicListAdapter(context,
								financialNewsList);
						lv_news.setAdapter(nAdapter);
					}else{
						lasttime = "";
						nAdapter = new CommenNewsNoPicListAdapter(context,
								null);
						lv_news.setAdapter(nAdapter);
						lv_news.setOnRefresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				lv_news.setVisibility(View.VISIBLE);
				break;

			}

		}

	}
	/**
	 * Shifts the list position down by one before itemClick, which applies its own per-feed offset
	 * on top of this.
	 */
	AdapterView.OnItemClickListener onitemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			itemClick(position-1);
		}
	};
	/**
	 * Maps a shifted position to a row of the current feed and opens NewsDetialActivity with its
	 * id, type and display fields. Required reading subtracts one more: a list position of 3
	 * reaches here as 2 and reads requireNews index 1, while under MacroEconomy or FinancialNews
	 * the same tap reads index 2.
	 */
	private void itemClick(int position){
		String content = null;
		String title = null;
		String time = null;
		String pic = null;
		String summary = null;
		RequireNews obj0 = null;
		Commonmessage obj1 = null;
		Commonmessage obj2 = null;
		Intent it = null;
		it = new Intent(context, NewsDetialActivity.class);
		
		 if (type.equals("RequireNews")) {
			obj0 = requireNews.get(position-1);
			// Only required reading carries a picture; its URL is Urls.NEWS_IMG_URL followed by
			// the row's picture path.
			pic = Urls.NEWS_IMG_URL + obj0.getPictureurl();
			content = obj0.getContent();
			title = obj0.getTitle();
			// The raw createdate is formatted by FoUtil.getStrDateT13 before it is passed on.
			time = FoUtil.getStrDateT13(obj0.getCreatedate());
			summary = obj0.getSummary();
			
			it.putExtra("id", obj0.getId());
			it.putExtra("type", "RequireNews");

			
		} else if (type.equals("MacroEconomy")) {
			obj1 = macroEconomyList.get(position);
			pic = null;
			// Commonmessage rows give no separate body here, so their summary fills both content
			// and summary.
			content = obj1.getSummary();
			title = obj1.getTitle();
			time = FoUtil.getStrDateT13(obj1.getTime());
			summary = obj1.getSummary();

			it.putExtra("id", obj1.getId());
			it.putExtra("type", "MacroEconomy");

		} else if (type.equals("FinancialNews")) {
			obj2 = financialNewsList.get(position);
			pic = null;
			content = obj2.getSummary();
			title = obj2.getTitle();
			time = FoUtil.getStrDateT13(obj2.getTime());
			summary = obj2.getSummary();

			it.putExtra("id", obj2.getId());
			it.putExtra("type", "FinancialNews");
		} else if (type.equals("NewsExpress") || type.equals("Video")) {

			// NewsExpress rows do not open a detail screen. A video opens its player from its own half
			// of the row (VideoListAdapter).
			return;

		}

		// Every extra is set even when its value is null, for example pic in the macroeconomy and
		// financial feeds.
		it.putExtra("title", title);
		it.putExtra("time", time);
		it.putExtra("content", content);
		it.putExtra("pic", pic);
		it.putExtra("summary", summary);

		startActivity(it);
	
	
	}
	/**
	 * Built during construction on the UI thread, so it runs on the main looper. The worker
	 * threads in loadData only post messages to it and never touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				// Ends the load-more footer first, then appends the page that loadData sent with its
				// feed's list, here on the UI thread, and redraws the current tab's adapter so the
				// appended rows show.
				lv_news.onLoadMoreComplete();
				// msg.obj is null for the bare LOAD_DATA_FINISH messages sent after a failed page
				// or at the end of pType 1. In that case nothing is appended and only the notify
				// below runs.
				List[] page = (List[]) msg.obj;
				// page[0] is the feed's first-page list and page[1] the older page, in the order
				// loadData puts them in the array.
				if (page != null && page[0] != null)
					page[0].addAll(page[1]);
				// This relies on the adapter field for the current typeId already holding the
				// adapter shown in the list. Those fields are assigned in REFRESH_DATA_FINISH and on
				// a tab switch. A feed whose first page failed has no list or adapter yet, so only
				// the footer is closed.
				switch (typeId) {
				case 1:
					if (rAdapter != null)
						rAdapter.notifyDataSetChanged();
					break;
				case 2:
					if (realTimeNewsAdapter != null)
						realTimeNewsAdapter.notifyDataSetChanged();
					break;
				case 3:
					nAdapter.notifyDataSetChanged();
					break;
				case 4:
					nAdapter.notifyDataSetChanged();
					break;
				case 5:
					if (videoAdapter != null)
						videoAdapter.notifyDataSetChanged();
					break;

				}
				Log.i("newsActivity", "lastTime>>" + lasttime);
				break;

			case REFRESH_DATA_FINISH:
				// After a refresh, a new adapter is built from the replaced list, and lasttime
				// moves to the last row. If the list is empty, only the refresh header is closed; a
				// failed refresh keeps the rows shown.
				lv_news.onRefreshComplete();
				Log.d("info", "refreshfinish~~~" + typeId
					);
				// The rebuild keys on typeId when the message is handled, not when the request was
				// made. A tab change between request and reply therefore rebuilds the newly chosen
				// feed from whatever its list holds.
				switch(typeId){
				case 1:
					try {
						if (requireNews != null && !"".equals(requireNews)
								&& requireNews.size() > 0) {
							lasttime = requireNews.get(requireNews.size() - 1)
									.getCreatedate();
							Log.d("news", "news_size>>" + requireNews.size());
							rAdapter = new NewsNecessaryReadListAdapter(
									context, requireNews,topRequireNews, lv_news);
							lv_news.setAdapter(rAdapter);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						if (commonmessageList != null && !"".equals(commonmessageList)
								&& commonmessageList.size() > 0) {
							lasttime = commonmessageList.get(
									commonmessageList.size() - 1).getTime();
							realTimeNewsAdapter = new RealTimeNewsListAdapter(context,
									commonmessageList);
							lv_news.setAdapter(realTimeNewsAdapter);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:
					try {
						if (macroEconomyList != null
								&& !"".equals(macroEconomyList)
								&& macroEconomyList.size() > 0) {
							lasttime = macroEconomyList.get(macroEconomyList.size() - 1).getTime();

							nAdapter = new CommenNewsNoPicListAdapter(
									context, macroEconomyList);
							lv_news.setAdapter(nAdapter);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:
					try {
						if (financialNewsList != null
								&& !"".equals(financialNewsList)
								&& financialNewsList.size() > 0) {
							lasttime = financialNewsList.get(financialNewsList.size() - 1).getTime();

							nAdapter = new CommenNewsNoPicListAdapter(
									context, financialNewsList);
							lv_news.setAdapter(nAdapter);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
					
				case 5:
					try {
						if (videoList != null
								&& !"".equals(videoList)
								&& videoList.size() > 0) {
							lasttime = videoList.get(videoList.size() - 1).getTime();

							videoAdapter = new VideoListAdapter(
									context, videoList,
									lv_news);
							lv_news.setAdapter(videoAdapter);
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				}
				Log.i("newsActivity", "lastTime>>" + lasttime);
				break;

			case NOMORE_DATA:
				// 0 is Toast.LENGTH_SHORT. The footer ends here too, as typeId 3, 4 and 5 send no
				// trailing LOAD_DATA_FINISH.
				lv_news.onLoadMoreComplete();
				Toast.makeText(context, "暂无更多历史信息啦", 0).show();
				break;
			}
		}

	};
	/**
	 * pType 0 reloads the first page and replaces the current list; a failed request still sends
	 * REFRESH_DATA_FINISH, so the header closes. pType 1 asks for the page older than lasttime and
	 * sends it with its list to the handler, which appends it. The first-page list fields are
	 * written on this worker thread and read on the UI thread after the message arrives.
	 */
	public void loadData(final int pType) {
		// typeId, type and lasttime are read when this thread runs, not when loadData is called.
		new Thread() {
			public void run() {
				switch (pType) {
				case 0:
					if (typeId==1) {
						try {
							InputStream is0 = null;
								Map<String, String> params00 = new HashMap<String, String>();
								// The required-reading first page asks for 13 rows, the other text
								// feeds for 10 and video for 11; every older page asks for 10.
								// First-page requests send empty time and direction, while older
								// pages send lasttime with direction BACK.
								params00.put("count", "13");
								params00.put("time", "");
								params00.put("typeId", "1");
								params00.put("direction", "");
								is0 = NetTool.post(Urls.SERVER_IP + "wes/news/getRequireNewsList.do",
										params00, "UTF-8");
								requireNews = (ArrayList<RequireNews>) new RequireNewsListXmlPullParser()
										.doParse(is0);
								// The top list comes from a static getter on the parser class and
								// is read straight after the parse.
								topRequireNews = (ArrayList<RequireNews>) RequireNewsListXmlPullParser.getTopList();

							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						}
					} else if (typeId == 2) {
						try {
							Log.i("info", "type2 Run~~~");
							InputStream is = null;
							Map<String, String> params = new HashMap<String, String>();
							// The feed is chosen by the current type string, which is how
							// NewsExpress, MacroEconomy and FinancialNews share the single
							// Urls.GET_NEWS endpoint.
							params.put("type", type);
							params.put("count", "10");
							params.put("time", "");
							params.put("direction", "");
							is = NetTool.post(Urls.GET_NEWS, params, "UTF-8");
							commonmessageList = new CommonmessageXmlPullParser()
									.doParse(is);
							Log.d("info","commonmessageList>> "+commonmessageList.size());
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						}
					}else if (typeId == 3) {
						try {
							Log.i("info", "type3 Run~~~");
							InputStream is = null;
							Map<String, String> params = new HashMap<String, String>();
							params.put("type", type);
							params.put("count", "10");
							params.put("time", "");
							params.put("direction", "");
							is = NetTool.post(Urls.GET_NEWS, params, "UTF-8");
							macroEconomyList = new CommonmessageXmlPullParser()
									.doParse(is);

							Log.d("info","macroEconomyList>> "+macroEconomyList.size());
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						}
					}else if (typeId == 4) {
						try {
							Log.i("info", "type4 Run~~~");
							InputStream is = null;
							Map<String, String> params = new HashMap<String,String>();
							params.put("type", type);
							params.put("count", "10");
							params.put("time", "");
							params.put("direction", "");
							is = NetTool.post(Urls.GET_NEWS, params, "UTF-8");
							financialNewsList = new CommonmessageXmlPullParser()
									.doParse(is);
							Log.d("info","financialNewsList>> "+financialNewsList.size());
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						}
					}	else if (typeId == 5) {
						try {
							Log.i("info", "type5 Run~~~");
							InputStream is = null;
							Map<String,String> map = new HashMap<String,String>();
							// Video uses its own endpoint and sends a fixed modeltype in place of
							// type.
							map.put("modeltype", "Video");
							map.put("count", "11");
							map.put("time", "");
							map.put("direction", "");
							is = NetTool.post(Urls.SERVER_IP + "wes/news/getManyVideoList.do", map, "UTF-8");
							videoList = (ArrayList<Video>) new VideoListXmlPullParser()
									.doParser(is);
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						}
					}

					break;

				case 1:
					if (typeId == 1) {
						try {
							InputStream is0 = null;
							Map<String, String> params00 = new HashMap<String, String>();
							params00.put("count", "10");
							params00.put("time", lasttime);
							params00.put("typeId", "1");
							params00.put("direction", "BACK");
							is0 = NetTool.post(Urls.SERVER_IP + "wes/news/getRequireNewsList.do",
											params00, "UTF-8");
							requireMoreNews = (ArrayList<RequireNews>) new RequireNewsListXmlPullParser().doParse(is0);
							// A null or empty page means nothing older is available, and
							// NOMORE_DATA shows a toast and closes the footer. The cursor moves
							// only on a non-empty page: if the first page ended at time T, this
							// request sends T, and if 10 rows come back, lasttime becomes the
							// tenth row's time for the next request.
							if (requireMoreNews != null && requireMoreNews.size() > 0) {
								lasttime = requireMoreNews.get(
										requireMoreNews.size() - 1)
										.getCreatedate();

								// The handler appends the page in place, so the adapter built at
								// refresh time sees the new rows once notified.
								mHandler.obtainMessage(LOAD_DATA_FINISH, new List[] { requireNews, requireMoreNews }).sendToTarget();
							} else {
								mHandler.sendEmptyMessage(NOMORE_DATA);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if (typeId == 2) {
						try {
							Log.i("info", "type2 Run~~~");
							InputStream is = null;
							Map<String, String> params = new HashMap<String, String>();
							params.put("type", type);
							params.put("count", "10");
							params.put("time", lasttime);
							params.put("direction", "BACK");
							is = NetTool.post(Urls.GET_NEWS, params, "UTF-8");
							commonmessagemoreList = new CommonmessageXmlPullParser()
											.doParse(is);
							if (commonmessagemoreList != null && commonmessagemoreList.size() > 0) {
								lasttime = commonmessagemoreList.get(
										commonmessagemoreList.size() - 1)
										.getTime();

								mHandler.obtainMessage(LOAD_DATA_FINISH, new List[] { commonmessageList, commonmessagemoreList }).sendToTarget();
							} else {
								mHandler.sendEmptyMessage(NOMORE_DATA);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Each of the typeId 3, 4 and 5 blocks ends with break, so only typeId 1 and 2
					// reach the trailing message at the end of this case.
					if (typeId == 3) {
						try {
							Log.i("info", "type2 Run~~~");
							InputStream is = null;
							Map<String, String> params = new HashMap<String, String>();
							params.put("type", type);
							params.put("count", "10");
							params.put("time", lasttime);
							params.put("direction", "BACK");
							is = NetTool.post(Urls.GET_NEWS, params, "UTF-8");
							macroEconomymoreList = new CommonmessageXmlPullParser()
											.doParse(is);
							if (macroEconomymoreList != null
									&& macroEconomymoreList.size() > 0) {
								lasttime = macroEconomymoreList.get(
										macroEconomymoreList.size() - 1)
										.getTime();

								mHandler.obtainMessage(LOAD_DATA_FINISH, new List[] { macroEconomyList, macroEconomymoreList }).sendToTarget();
							} else {
								mHandler.sendEmptyMessage(NOMORE_DATA);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// On failure, a bare LOAD_DATA_FINISH closes the footer without
							// appending anything.
							mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
						}
						break;
					}
					if (typeId == 4) {
						try {
							Log.i("info", "type2 Run~~~");
							InputStream is = null;
							Map<String, String> params = new HashMap<String, String>();
							params.put("type", type);
							params.put("count", "10");
							params.put("time", lasttime);
							params.put("direction", "BACK");
							is = NetTool.post(Urls.GET_NEWS, params, "UTF-8");
							financialNewsmoreList = new CommonmessageXmlPullParser()
									.doParse(is);
							if (financialNewsmoreList != null
									&& financialNewsmoreList.size() > 0) {
								lasttime = financialNewsmoreList.get(
										financialNewsmoreList.size() - 1)
										.getTime();

								mHandler.obtainMessage(LOAD_DATA_FINISH, new List[] { financialNewsList, financialNewsmoreList }).sendToTarget();
							} else {
								mHandler.sendEmptyMessage(NOMORE_DATA);
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
						}
						break;
					}
					
					if (typeId == 5) {
						try {
							Log.i("info", "type5 Run~~~");
							InputStream is = null;
							Map<String,String> map = new HashMap<String,String>();
							map.put("modeltype", "Video");
							map.put("count", "10");
							map.put("time", lasttime);
							map.put("direction", "BACK");
							is = NetTool.post(Urls.SERVER_IP + "wes/news/getManyVideoList.do", map, "UTF-8");
							videomoreList = (ArrayList<Video>) new VideoListXmlPullParser()
									.doParser(is);
							if (videomoreList != null
									&& videomoreList.size() > 0) {
								lasttime = videomoreList.get(
										videomoreList.size() - 1)
										.getTime();

								mHandler.obtainMessage(LOAD_DATA_FINISH, new List[] { videoList, videomoreList }).sendToTarget();
							} else {
								mHandler.sendEmptyMessage(NOMORE_DATA);
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
						}
						break;
					}
					
					// For typeId 1 and 2 this is a second LOAD_DATA_FINISH, sent even after
					// NOMORE_DATA. It is what closes the footer after a failed page.
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);

					break;
				}
			}
		}.start();
	}
	/**
	 * Message codes for mHandler: an older page to append, a replaced first page, and no older
	 * page.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int NOMORE_DATA = 12;
	/**
	 * Public and static, so other classes can read it and it outlives this activity. It names the
	 * current feed in requests and in itemClick.
	 */
	public static String type = "RequireNews";
	private int checkFlag = 0;
	private int tabCheckFlag = 0;
	/**
	 * 1 is required reading, 2 NewsExpress, 3 MacroEconomy, 4 FinancialNews and 5 Video. It picks
	 * which list loadData fills and which adapter mHandler rebuilds or notifies.
	 */
	private int typeId = 1;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and returns true, so the key event goes no further.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		// The base class sees the click first; this class handles only the title back button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;

		}
	}

}
