/*
 * Shows one pull-to-refresh list that switches between five kinds of content, keyed by typeId: 1
 * required-read news, 2 news express, 3 macro economy, 4 financial news and 5 teaching videos. The
 * tab bar is built at startup from the app's settings list when one exists; otherwise five fixed
 * radio buttons are used. Picking a tab sets type and typeId, then either shows the cached list
 * for that kind or starts a refresh. loadData runs the HTTP POST and XML parsing on a new thread,
 * stores the result in the shared list fields and sends a message to mHandler, which updates
 * lasttime and the adapter on the main thread. lasttime is the paging cursor: it holds the time of
 * the last loaded item and is sent with direction BACK to fetch the next older page.
 */
package com.fo178.gky.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.fo178.gky.adapter.VideoTeachListAdapter;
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
import com.fo178.gky.util.ImageLoader;
import com.fo178.gky.util.PreferenceHelper;
import com.fo178.gky.view.SingLayoutPull2RefreshListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsLivesActivity extends FOBaseActivity implements IAserActivity {

	/**
	 * Message codes that loadData's worker thread sends to mHandler; the handler's switch on
	 * msg.what chooses the UI update.
	 */
	private static final int	LOAD_DATA_FINISH	= 10;	// 加载更多完成
	private static final int	REFRESH_DATA_FINISH	= 11;	// 刷新完成
	private static final int	NOMORE_DATA			= 12;	;														// 无更多历史数据

	private static final String	TAG					= "NewsActivity";
	private int					checkFlag			= 0;
	private int					tabCheckFlag		= 0;
	private LinearLayout		ll_loading;
	private List<Commonmessage>	financialNewsList;																	// 财经头条
	/**
	 * Holds only the latest load-more page for typeId 4; its items are appended to
	 * financialNewsList, and the next page overwrites this field.
	 */
	private List<Commonmessage>	financialNewsmoreList;																// 财经头条
	private List<Commonmessage>	commonmessageList;																	// 最新快讯
	private List<Commonmessage>	commonmessagemoreList;																// 更多快讯
	private List<Commonmessage>	macroEconomyList;																	// 宏观经济
	private List<Commonmessage>	macroEconomymoreList;																// 宏观经济
	private ArrayList<News>		newsList;
	/**
	 * Static, so its value outlives one activity instance; loadData sends it as the "type" request
	 * parameter for typeIds 2 to 4, and onDestroy does not reset it.
	 */
	public static String		type				= "RequireNews";
	private ImageLoader			mImageLoader;
	private FOApp				FoApp;
	private ArrayList<Video>	videoList;
	/**
	 * Written by the worker thread on refresh and read on the main thread when the list is shown;
	 * load-more appends to this same list object.
	 */
	private ArrayList<RequireNews>	requireNews;
	private ArrayList<RequireNews>	requireMoreNews;
	/**
	 * Filled from the parser's static getTopList() right after a refresh parse, and passed to
	 * NewsNecessaryReadListAdapter together with requireNews.
	 */
	private ArrayList<RequireNews>	topRequireNews;
	private ArrayList<Video>	videomoreList;
	/**
	 * Selects which branch loadData and mHandler take: 1 required news, 2 express, 3 macro
	 * economy, 4 financial news, 5 video; the default 1 matches the initial type "RequireNews".
	 */
	private int					typeId				= 1;

	/**
	 * Static value that onDestroy resets to 0.
	 */
	public static int			nowThame;
	private Context				context;
	private NewsNecessaryReadListAdapter rAdapter;
	private VideoTeachListAdapter videoAdapter;
	private CommenNewsNoPicListAdapter nAdapter;
	private RealTimeNewsListAdapter realTimeNewsAdapter;
	private SingLayoutPull2RefreshListView	lv_news;
	private LinearLayout		ll_news_tab1;
	private LinearLayout		ll_news_tab2;

	private TextView			btn_back, tv_title;
	/**
	 * Paging cursor: the time (or createdate for typeId 1) of the last item in the active list,
	 * sent as "time" on load-more; an empty string is sent as "time" on refresh.
	 */
	private String				lasttime;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// context and FoApp must be assigned before initView, which uses both to build the
		// adapters and read the app settings list.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		// Registers this activity with MainService.
		MainService.addActivity(this);
		context = this;
		FoApp = (FOApp) getApplication();
		checkFlag = 0;
		initView();
		setListener();
	}

	@Override
	protected void onDestroy() {
		nowThame = 0;
		super.onDestroy();
	}

	/**
	 * Binds the views, sets up the pull-to-refresh list and builds the tab bar, either from the
	 * app's settings entries or from the five fixed buttons.
	 */
	private void initView() {
		ll_news_tab1 = (LinearLayout) findViewById(R.id.ll_news_tab1);
		ll_news_tab2 = (LinearLayout) findViewById(R.id.ll_news_tab2);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		ll_loading.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("视频教学");
		btn_back = (TextView) findViewById(R.id.title_btn_back);

		lv_news = (SingLayoutPull2RefreshListView) findViewById(R.id.mListView);
		// An adapter with null data is set first, so the list has an adapter before any data has
		// been fetched.
		NewsNecessaryReadListAdapter mAdapter = new NewsNecessaryReadListAdapter(context, null,
				null, lv_news);
		lv_news.setAdapter(mAdapter);

		/*---- 加载或刷新监听 ----*/
		lv_news.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				loadData(0);
			}
		});

		lv_news.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {
			public void onLoadMore() {
				loadData(1);
			}
		});

		// 功能配置
		lv_news.setCanLoadMore(true);
		lv_news.setCanRefresh(true);
		lv_news.setAutoLoadMore(true);
		lv_news.setMoveToFirstItemAfterRefresh(true);
		lv_news.setDoRefreshOnUIChanged(false);
		// Dynamic tabs are built only when the first settings entry has a non-empty Dasein list;
		// otherwise the else branch wires the fixed buttons.
		if (FoApp.getAppSetList() != null && FoApp.getAppSetList().size() > 0) {
			List<Dasein> dlist = FoApp.getAppSetList().get(0).getDaseinList();
			if (dlist != null && dlist.size() > 0) {
				Log.d("refresh", "dlist size>>" + dlist.size());
				RadioGroup group = (RadioGroup) findViewById(R.id.menu_radio);
				for (Dasein ds : dlist) {
					// Each Dasein gets a radio button tagged with the Dasein object itself, so the
					// selection code can find the button with findViewWithTag and read its type
					// back from the tag.
					RadioButton tempButton = new RadioButton(context);
					tempButton.setBackgroundResource(R.drawable.quotation_tabbar_radio);
					tempButton.setPadding(10, 0, 10, 0);
					tempButton.setText(ds.getName());
					tempButton.setSingleLine(true);
					tempButton.setGravity(Gravity.CENTER);
					tempButton.setTextColor(context.getResources().getColor(
							R.color.color_radiobutton_other));
					tempButton.setTag(ds);
					group.addView(tempButton, RadioGroup.LayoutParams.WRAP_CONTENT,
							RadioGroup.LayoutParams.WRAP_CONTENT);
				}

				// Second pass: the entry whose order is 1 becomes the initially checked tab, and
				// its type is mapped to typeId the same way the change listener below does it.
				for (Dasein ds : dlist) {
					if (Integer.valueOf(ds.getOrder()) == 1) {
						RadioButton tempButton = (RadioButton) group.findViewWithTag(ds);
						tempButton.setChecked(true);
						// The first comparison is by reference and the second by value; any type
						// other than "RequireNews" takes this branch, and a type matching none of
						// the four names changes type but leaves typeId as it was.
						if (((Dasein) tempButton.getTag()).getType() != "RequireNews"
								&& !"RequireNews".equals(((Dasein) tempButton.getTag()).getType())) {
							tabCheckFlag++;
							type = ((Dasein) tempButton.getTag()).getType();
							if (type == "Video" || "Video".equals(type)) {
								typeId = 5;
								// When data is already cached, lasttime is set to its last item's
								// time so that load-more continues after what is shown, and no
								// network call is made.
								if (videoList != null && !"".equals(videoList)
										&& videoList.size() > 0) {
									lasttime = videoList.get(videoList.size() - 1).getTime();
									lv_news.setAdapter(new VideoListAdapter(context, videoList,
											lv_news));
								} else {
									lv_news.setAdapter(new VideoListAdapter(context, null, lv_news));
									lv_news.setOnRefresh();
								}
							} else if (type == "NewsExpress" || "NewsExpress".equals(type)) {
								typeId = 2;
								if (commonmessageList != null && !"".equals(commonmessageList)
										&& commonmessageList.size() > 0) {
									lasttime = commonmessageList.get(commonmessageList.size() - 1)
											.getTime();
									lv_news.setAdapter(new RealTimeNewsListAdapter(context, commonmessageList));
								} else {
									lasttime = "";
									lv_news.setAdapter(new RealTimeNewsListAdapter(context, null));
									lv_news.setOnRefresh();
								}
							} else if (type == "MacroEconomy" || "MacroEconomy".equals(type)) {
								typeId = 3;
								if (commonmessageList != null && !"".equals(commonmessageList)
										&& commonmessageList.size() > 0) {
									lasttime = commonmessageList.get(commonmessageList.size() - 1)
											.getTime();
									lv_news.setAdapter(new RealTimeNewsListAdapter(context, commonmessageList));
								} else {
									lasttime = "";
									lv_news.setAdapter(new RealTimeNewsListAdapter(context, null));
									lv_news.setOnRefresh();
								}
							} else if (type == "FinancialNews" || "FinancialNews".equals(type)) {
								typeId = 4;
								if (commonmessageList != null && !"".equals(commonmessageList)
										&& commonmessageList.size() > 0) {
									lasttime = commonmessageList.get(commonmessageList.size() - 1)
											.getTime();
									lv_news.setAdapter(new RealTimeNewsListAdapter(context, commonmessageList));
								} else {
									lasttime = "";
									lv_news.setAdapter(new RealTimeNewsListAdapter(context, null));
									lv_news.setOnRefresh();
								}
							}
						} else {
							// RequireNews tab: when requireNews is cached it is shown with its top
							// list; otherwise an empty list is shown and setOnRefresh is called.
							try {
								tabCheckFlag++;
								type = "RequireNews";
								typeId = 1;
								if (requireNews != null && !"".equals(requireNews)
										&& requireNews.size() > 0) {
									lasttime = requireNews.get(requireNews.size() - 1)
											.getCreatedate();
									lv_news.setAdapter(new NewsNecessaryReadListAdapter(context, requireNews, topRequireNews, lv_news));
								} else {
									lasttime = "";
									lv_news.setAdapter(new RealTimeNewsListAdapter(context, null));
									lv_news.setOnRefresh();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							lv_news.setVisibility(View.VISIBLE);
						}
					}
					// Sits inside the loop, so it is called once for every Dasein entry, whether
					// or not that entry was the selected one.
					lv_news.setOnRefresh();
				}

				// Handles user tab changes with the same type-to-typeId mapping and the same
				// cache-or-refresh choice as the startup selection above.
				group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// RadioGroup gives each added child that has no id a generated one, so
						// checkedId resolves to the dynamically created button and its Dasein tag.
						final RadioButton tempButton = (RadioButton) findViewById(checkedId);
						tempButton.setChecked(true);
						Log.d("checked", "id>>" + ((Dasein) tempButton.getTag()).getType());
						if (((Dasein) tempButton.getTag()).getType() != "RequireNews"
								&& !"RequireNews".equals(((Dasein) tempButton.getTag()).getType())) {
							tabCheckFlag++;
							type = ((Dasein) tempButton.getTag()).getType();
							if (type == "Video" || "Video".equals(type)) {
								typeId = 5;
								if (videoList != null && !"".equals(videoList)
										&& videoList.size() > 0) {
									lasttime = videoList.get(videoList.size() - 1).getTime();
									lv_news.setAdapter(new VideoListAdapter(context, videoList,
											lv_news));
								} else {
									lv_news.setAdapter(new VideoListAdapter(context, null, lv_news));
									lv_news.setOnRefresh();
								}
							} else if (type == "NewsExpress" || "NewsExpress".equals(type)) {
								typeId = 2;
								if (commonmessageList != null && !"".equals(commonmessageList)
										&& commonmessageList.size() > 0) {
									lasttime = commonmessageList.get(commonmessageList.size() - 1)
											.getTime();
									lv_news.setAdapter(new RealTimeNewsListAdapter(context, commonmessageList));
								} else {
									lasttime = "";
									lv_news.setAdapter(new RealTimeNewsListAdapter(context, null));
									lv_news.setOnRefresh();
								}
							} else if (type == "MacroEconomy" || "MacroEconomy".equals(type)) {
								typeId = 3;
								if (commonmessageList != null && !"".equals(commonmessageList)
										&& commonmessageList.size() > 0) {
									lasttime = commonmessageList.get(commonmessageList.size() - 1)
											.getTime();
									lv_news.setAdapter(new RealTimeNewsListAdapter(context, commonmessageList));
								} else {
									lasttime = "";
									lv_news.setAdapter(new RealTimeNewsListAdapter(context, null));
									lv_news.setOnRefresh();
								}
							} else if (type == "FinancialNews" || "FinancialNews".equals(type)) {
								typeId = 4;
								if (commonmessageList != null && !"".equals(commonmessageList)
										&& commonmessageList.size() > 0) {
									lasttime = commonmessageList.get(commonmessageList.size() - 1)
											.getTime();
									lv_news.setAdapter(new RealTimeNewsListAdapter(context, commonmessageList));
								} else {
									lasttime = "";
									lv_news.setAdapter(new RealTimeNewsListAdapter(context, null));
									lv_news.setOnRefresh();
								}
							}
						} else {
							try {
								tabCheckFlag++;
								type = "RequireNews";
								typeId = 1;
								if (requireNews != null && !"".equals(requireNews)
										&& requireNews.size() > 0) {
									lasttime = requireNews.get(requireNews.size() - 1)
											.getCreatedate();
									lv_news.setAdapter(new NewsNecessaryReadListAdapter(context, requireNews,topRequireNews, lv_news));
								} else {
									lasttime = "";
									lv_news.setAdapter(new RealTimeNewsListAdapter(context, null));
									lv_news.setOnRefresh();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							lv_news.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		} else {
			// Fallback without settings entries: both tab rows are hidden, the five fixed buttons
			// go through initRadioBtn, and radio_btn2 (the video tab) is checked first.
			ll_news_tab2.setVisibility(View.GONE);
			ll_news_tab1.setVisibility(View.GONE);
			initRadioBtn(R.id.radio_btn0);
			initRadioBtn(R.id.radio_btn1);
			initRadioBtn(R.id.radio_btn2);
			initRadioBtn(R.id.radio_btn3);
			initRadioBtn(R.id.radio_btn4);
			((RadioButton) findViewById(R.id.radio_btn2)).setChecked(true);
		}

	}

	/**
	 * List rows open videos through onitemClick, and the back button is routed to this activity's
	 * onClick.
	 */
	private void setListener() {
		lv_news.setOnItemClickListener(onitemClick);
		btn_back.setOnClickListener(this);
	}

	/**
	 * Required by IAserActivity; it does nothing here.
	 */
	@Override
	public void refresh(Object... params) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_btn0:
				try {
					PreferenceHelper.setNowNewsChackId(context, R.id.radio_btn0);
					tabCheckFlag++;
					type = "RequireNews";
					typeId = 1;
					if (requireNews != null && !"".equals(requireNews) && requireNews.size() > 0) {
						lasttime = requireNews.get(requireNews.size() - 1).getCreatedate();
						lv_news.setAdapter(new NewsNecessaryReadListAdapter(context, requireNews, topRequireNews, lv_news));
					} else {
						lasttime = "";
						lv_news.setAdapter(new RealTimeNewsListAdapter(context, null));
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
						lasttime = commonmessageList.get(commonmessageList.size() - 1).getTime();
						lv_news.setAdapter(new RealTimeNewsListAdapter(context, commonmessageList));
					} else {
						lasttime = "";
						lv_news.setAdapter(new RealTimeNewsListAdapter(context, null));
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
					// Sets typeId 5 but leaves type as it was; the video request in loadData does
					// not send type.
					typeId = 5;
					PreferenceHelper.setNowNewsChackId(context, R.id.radio_btn2);
					if (videoList != null && !"".equals(videoList) && videoList.size() > 0) {
						lasttime = videoList.get(videoList.size() - 1).getTime();
						lv_news.setAdapter(new VideoListAdapter(context, videoList, lv_news));
					} else {
						lv_news.setAdapter(new VideoListAdapter(context, null, lv_news));
						lv_news.setOnRefresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				lv_news.setVisibility(View.VISIBLE);
				break;
			case R.id.radio_btn3:
				try {
					PreferenceHelper.setNowNewsChackId(context, R.id.radio_btn3);
					tabCheckFlag++;
					type = "MacroEconomy";
					typeId = 3;
					// Macro economy and financial news use their own lists and a
					// CommenNewsNoPicListAdapter stored in nAdapter, so that mHandler can notify
					// that adapter after a load-more.
					if (macroEconomyList != null && !"".equals(macroEconomyList)
							&& macroEconomyList.size() > 0) {
						lasttime = macroEconomyList.get(macroEconomyList.size() - 1).getTime();
						nAdapter = new CommenNewsNoPicListAdapter(context, macroEconomyList);
						lv_news.setAdapter(nAdapter);
					} else {
						lasttime = "";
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
					PreferenceHelper.setNowNewsChackId(context, R.id.radio_btn4);
					tabCheckFlag++;
					type = "FinancialNews";
					typeId = 4;
					if (financialNewsList != null && !"".equals(financialNewsList)
							&& financialNewsList.size() > 0) {
						lasttime = financialNewsList.get(financialNewsList.size() - 1).getTime();
						nAdapter = new CommenNewsNoPicListAdapter(context, financialNewsList);
						lv_news.setAdapter(nAdapter);
					} else {
						lasttime = "";
						nAdapter = new CommenNewsNoPicListAdapter(context, null);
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

	/*---- 列表子项点击 ----*/
	AdapterView.OnItemClickListener	onitemClick	= new AdapterView.OnItemClickListener() {
													@Override
													public void onItemClick(AdapterView<?> parent,
															View view, int position, long id) {
														// Subtracts one, so list position 0 is treated as a
														// row outside the data; a tap on position 3 reads
														// videoList index 2.
														itemClick(position - 1);
													}
												};

	/**
	 * Reads videoList whatever tab is active, builds the URL from SERVER_IP, a fixed path and the
	 * item's videourl, and sends an ACTION_VIEW intent typed video/mp4 so an installed player can
	 * open it. startActivity throws ActivityNotFoundException if no app handles the intent.
	 */
	private void itemClick(int position) {
		Video vd = videoList.get(position);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(Urls.SERVER_IP + "dasein/include/video/video/" + vd.getVideourl()), "video/mp4");
		startActivity(intent);
	}

	/**
	 * pType 0 refreshes and pType 1 loads more. Each call starts a new thread that reads typeId
	 * and lasttime when it runs, not when loadData was called, and writes the list fields from
	 * that thread.
	 */
	public void loadData(final int pType) {
		new Thread() {
			@Override
			public void run() {
				switch (pType) {
				case 0:
					if (typeId == 1) {
						try {
							Map<String, String> params00 = new HashMap<String, String>();
							// Refresh requests send an empty time and direction. The counts are 13
							// for required news, 10 for the news kinds and 11 for videos.
							params00.put("count", "13");
							params00.put("time", "");
							params00.put("typeId", "1");
							params00.put("direction", "");
							InputStream is0 = NetTool.post(Urls.SERVER_IP + "wes/news/getRequireNewsList.do",
									params00, "UTF-8");

							requireNews = (ArrayList<RequireNews>) new RequireNewsListXmlPullParser()
									.doParse(is0);
							// The top list comes from a static getter on the parser, so it must be
							// read after doParse on the same stream has finished.
							topRequireNews = (ArrayList<RequireNews>) RequireNewsListXmlPullParser.getTopList();
							// mHandler was created on the main thread, so the message is handled
							// there. If an exception is thrown, it is only printed and no message
							// is sent.
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (typeId == 2) {
						try {
							Log.i("info", "type2 Run~~~");

							Map<String, String> params = new HashMap<String, String>();
							params.put("type", type);
							params.put("count", "10");
							params.put("time", "");
							params.put("direction", "");
							InputStream is = NetTool.post(Urls.GET_NEWS, params, "UTF-8");
							commonmessageList = new CommonmessageXmlPullParser().doParse(is);
							Log.d("info", "commonmessageList>> " + commonmessageList.size());
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (typeId == 3) {
						try {
							Log.i("info", "type3 Run~~~");

							Map<String, String> params = new HashMap<String, String>();
							params.put("type", type);
							params.put("count", "10");
							params.put("time", "");
							params.put("direction", "");
							InputStream is = NetTool.post(Urls.GET_NEWS, params, "UTF-8");
							macroEconomyList = new CommonmessageXmlPullParser().doParse(is);
							Log.d("info", "macroEconomyList>> " + macroEconomyList.size());
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (typeId == 4) {
						try {
							Log.i("info", "type4 Run~~~");
							Map<String, String> params = new HashMap<String, String>();
							params.put("type", type);
							params.put("count", "10");
							params.put("time", "");
							params.put("direction", "");
							InputStream is = NetTool.post(Urls.GET_NEWS, params, "UTF-8");
							financialNewsList = new CommonmessageXmlPullParser().doParse(is);
							Log.d("info", "financialNewsList>> " + financialNewsList.size());
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (typeId == 5) {
						try {
							Log.i("info", "type5 Run~~~");
							Map<String, String> map = new HashMap<String, String>();
							map.put("modeltype", "3");
							map.put("count", "11");
							map.put("time", "");
							map.put("direction", "");
							// The organisation id is read from a string resource and sent as
							// organId with the video request.
							String oid = getResources().getString(R.string.organid);
							map.put("organId", oid);
							map.put("userId", "");
							InputStream is = NetTool.post(Urls.GET_VIDEOS_TEACH, map, "UTF-8");
							videoList = (ArrayList<Video>) new VideoListXmlPullParser()
									.doParser(is);
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				// Load-more: lasttime is sent with direction BACK. A non-empty page moves lasttime
				// to its last item and is appended to the cached list. For example, 10 cached
				// items plus a page of 10 give 20 items, and the cursor moves to item 20. An empty
				// page sends NOMORE_DATA.
				case 1:
					if (typeId == 1) {
						try {
							Map<String, String> params00 = new HashMap<String, String>();
							params00.put("count", "10");
							params00.put("time", lasttime);
							params00.put("typeId", "1");
							params00.put("direction", "BACK");
							InputStream is0 = NetTool.post(Urls.SERVER_IP + "wes/news/getRequireNewsList.do",
									params00, "UTF-8");

							requireMoreNews = (ArrayList<RequireNews>) new RequireNewsListXmlPullParser()
									.doParse(is0);
							// A null or empty parse result means there are no older items, so the
							// cursor and the list stay as they are.
							if (requireMoreNews != null && requireMoreNews.size() > 0) {
								lasttime = requireMoreNews.get(requireMoreNews.size() - 1).getCreatedate();
								requireNews.addAll(requireMoreNews);
								mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
							} else {
								mHandler.sendEmptyMessage(NOMORE_DATA);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else if (typeId == 2) {
						try {
							Log.i("info", "type2 Run~~~");
							Map<String, String> params = new HashMap<String, String>();
							params.put("type", type);
							params.put("count", "10");
							params.put("time", lasttime);
							params.put("direction", "BACK");
							InputStream is = NetTool.post(Urls.GET_NEWS, params, "UTF-8");
							commonmessagemoreList = new CommonmessageXmlPullParser().doParse(is);
							if (commonmessagemoreList != null && commonmessagemoreList.size() > 0) {
								lasttime = commonmessagemoreList.get(commonmessagemoreList.size() - 1)
										.getTime();
								commonmessageList.addAll(commonmessagemoreList);
								mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
							} else {
								mHandler.sendEmptyMessage(NOMORE_DATA);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// A plain if rather than else if. Branches 3, 4 and 5 end with break and so
					// skip the trailing LOAD_DATA_FINISH below; branches 1 and 2 reach it after
					// sending their own message.
					if (typeId == 3) {
						try {
							Log.i("info", "type2 Run~~~");
							Map<String, String> params = new HashMap<String, String>();
							params.put("type", type);
							params.put("count", "10");
							params.put("time", lasttime);
							params.put("direction", "BACK");
							InputStream is = NetTool.post(Urls.GET_NEWS, params, "UTF-8");
							macroEconomymoreList = new CommonmessageXmlPullParser().doParse(is);
							if (macroEconomymoreList != null && macroEconomymoreList.size() > 0) {
								lasttime = macroEconomymoreList
										.get(macroEconomymoreList.size() - 1).getTime();
								macroEconomyList.addAll(macroEconomymoreList);
								mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
							} else {
								mHandler.sendEmptyMessage(NOMORE_DATA);
							}
							break;
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					}

					else if (typeId == 4) {
						try {
							Log.i("info", "type2 Run~~~");
							Map<String, String> params = new HashMap<String, String>();
							params.put("type", type);
							params.put("count", "10");
							params.put("time", lasttime);
							params.put("direction", "BACK");
							InputStream is = NetTool.post(Urls.GET_NEWS, params, "UTF-8");
							financialNewsmoreList = new CommonmessageXmlPullParser().doParse(is);
							if (financialNewsmoreList != null && financialNewsmoreList.size() > 0) {
								lasttime = financialNewsmoreList.get(financialNewsmoreList.size() - 1)
										.getTime();
								financialNewsList.addAll(financialNewsmoreList);
								mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
							} else {
								mHandler.sendEmptyMessage(NOMORE_DATA);
							}
							break;
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					} else if (typeId == 5) {
						try {
							Log.i("info", "type5 Run~~~");
							Map<String, String> map = new HashMap<String, String>();
							map.put("modeltype", "3");
							map.put("count", "10");
							map.put("time", lasttime);
							map.put("direction", "BACK");
							String oid = getResources().getString(R.string.organid);
							map.put("organId", oid);
							map.put("userId", "");
							InputStream is = NetTool.post(Urls.GET_VIDEOS_TEACH, map, "UTF-8");
							videomoreList = (ArrayList<Video>) new VideoListXmlPullParser()
									.doParser(is);
							if (videomoreList != null && videomoreList.size() > 0) {
								lasttime = videomoreList.get(videomoreList.size() - 1).getTime();
								videoList.addAll(videomoreList);
								mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
							} else {
								mHandler.sendEmptyMessage(NOMORE_DATA);
							}
							break;
						} catch (Exception e) {
							e.printStackTrace();
							// On failure the video branch still sends LOAD_DATA_FINISH, so the
							// list's load-more state is ended.
							mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
							break;
						}

					}
					// Reached by typeIds 1 and 2 after their branch, and by any typeId with no
					// branch.
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
					break;
				default:
					break;
				}
			}
		}.start();
	}

	/**
	 * Runs on the main thread. Load-more results were appended to the existing lists in place, so
	 * LOAD_DATA_FINISH only needs to notify the adapter. REFRESH_DATA_FINISH replaced the lists,
	 * so it builds a new adapter and recomputes lasttime.
	 */
	private Handler	mHandler	= new Handler() {
									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										switch (msg.what) {
										case LOAD_DATA_FINISH:
											lv_news.onLoadMoreComplete();
											// Notifies the adapter field for the current typeId.
											// rAdapter, realTimeNewsAdapter and videoAdapter are
											// assigned only in the refresh branch below, and
											// nAdapter also when a fixed tab is chosen, so this
											// relies on one of those having run first.
											switch (typeId) {
											case 1:
												rAdapter.notifyDataSetChanged();
												break;
											case 2:
												realTimeNewsAdapter.notifyDataSetChanged();
												break;
											case 3:
												nAdapter.notifyDataSetChanged();
												break;
											case 4:
												nAdapter.notifyDataSetChanged();
												break;
											case 5:
												videoAdapter.notifyDataSetChanged();
												break;
											}
											Log.i("newsActivity", "lastTime>>" + lasttime);
											break;
										case REFRESH_DATA_FINISH:
											lv_news.onRefreshComplete();
											Log.d("info", "refreshfinish~~~" + typeId);
											// Each case shows data only when the refreshed list is
											// non-empty; otherwise the previous adapter stays, and
											// lasttime is left unchanged.
											switch (typeId) {
											case 1:
												try {
													if (requireNews != null
															&& !"".equals(requireNews)
															&& requireNews.size() > 0) {
														lasttime = requireNews.get(
																requireNews.size() - 1)
																.getCreatedate();
														Log.d("news", "news_size>>"
																+ requireNews.size());
														rAdapter = new NewsNecessaryReadListAdapter(
																context, requireNews, topRequireNews, lv_news);
														lv_news.setAdapter(rAdapter);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
												break;
											case 2:
												try {
													if (commonmessageList != null
															&& !"".equals(commonmessageList)
															&& commonmessageList.size() > 0) {
														lasttime = commonmessageList.get(
																commonmessageList.size() - 1)
																.getTime();
														realTimeNewsAdapter = new RealTimeNewsListAdapter(
																context, commonmessageList);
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
														lasttime = macroEconomyList.get(
																macroEconomyList.size() - 1)
																.getTime();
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
														lasttime = financialNewsList.get(
																financialNewsList.size() - 1)
																.getTime();
														nAdapter = new CommenNewsNoPicListAdapter(
																context, financialNewsList);
														lv_news.setAdapter(nAdapter);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
												break;
											// After a refresh, videos are shown with
											// VideoTeachListAdapter and kept in videoAdapter,
											// which load-more later notifies.
											case 5:
												try {
													if (videoList != null
															&& !"".equals(videoList)
															&& videoList.size() > 0) {
														lasttime = videoList.get(
																videoList.size() - 1).getTime();
														Log.d("text", "lasttime>>" + lasttime);
														videoAdapter = new VideoTeachListAdapter(
																context, videoList);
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
											// Duration 0 is Toast.LENGTH_SHORT.
											Toast.makeText(context, "暂无更多历史信息啦", 0).show();
											break;
										}
									}
								};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity directly and returns true, so the default back
		// handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; then the title back button finishes the
		// activity.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		}
	}
}
