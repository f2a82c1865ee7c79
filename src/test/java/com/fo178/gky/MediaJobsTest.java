/*
 * Checks the news lists and articles, video lists, the strategy and live-room pages, the calendar,
 * the lessons and the push screens, all against the local backend. The small helpers read
 * pull-to-refresh lists by adapter position. rows counts only data rows, rowText reads any row
 * including the header and footer, and loadMore clicks the footer. Screens are reached either
 * through the main group's tabs (page, and servicesEntry from QuoteJobsTest) or by starting them
 * straight from an intent (manifestEntry). Failure paths are produced with Backend.answer and
 * restored in finally blocks, so later tests see the normal answers.
 */
package com.fo178.gky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.activity.FOActivityGroup;
import com.fo178.gky.activity.NewsActivity;
import com.fo178.gky.activity.NewsDetialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 36-45: news, media, live rooms, calendar, lessons, push screens. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

	/**
	 * Data rows are the adapter count less header and footer views; for example, 12 adapter items
	 * with one header and one footer give 10. A list with no adapter yet counts as 0.
	 */
	static int rows(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The text of the list's row at this position, header and footer counted. */
	static String rowText(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// A negative position counts back from the end, so -1 reads the last item, which is the
		// footer. Each call builds a fresh view with no convertView and reads it as a TextView.
		return ((TextView) list.getAdapter().getView(position < 0 ? list.getAdapter().getCount() + position : position, null, list)).getText().toString();
	}

	/** Asks the pull-to-refresh list for its next page, as its footer does. */
	static void loadMore(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		// The footer view is built fresh from the adapter's last position and clicked.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	static <T extends Activity> T manifestEntry(Class<T> type, Intent extras) {
		// setClass points the caller's intent at the activity type, so callers pass only their
		// extras.
		return App.start(type, extras.setClass(RuntimeEnvironment.getApplication(), type));
	}

	/**
	 * Leads up to an article: it pages the news list to its end, checks that the footer recovers
	 * after an empty and after a failed page, then taps the first data row. loggedIn picks between
	 * a plain launch and a logged-in one, which decides whether comments can be sent.
	 */
	static NewsDetialActivity article(boolean loggedIn) {
		if (loggedIn) {
			App.launchLoggedIn();
		} else {
			App.launch();
		}
		NewsActivity news = manifestEntry(NewsActivity.class, new Intent());
		App.click(news, R.id.radio_btn3);
		// The first page brings 10 rows and the next brings 2 more, so 12 means the second page
		// arrived and was appended.
		App.runUntil(() -> rows(news, R.id.mListView) == 10);
		loadMore(news, R.id.mListView);
		App.runUntil(() -> rows(news, R.id.mListView) == 12);
		// past the last page, and after a failed one, the footer is free again
		loadMore(news, R.id.mListView);
		App.toast("暂无更多历史信息啦");
		App.runUntil(() -> "加载更多".equals(rowText(news, R.id.mListView, -1)));
		// A 500 on the paging path must still free the footer so that a later page can be asked
		// for.
		Backend.answer("wes/news/getManyNewsList.do", 500, null);
		try {
			loadMore(news, R.id.mListView);
			App.runUntil(() -> "加载更多".equals(rowText(news, R.id.mListView, -1)));
		} finally {
			Backend.restore("wes/news/getManyNewsList.do");
		}
		// Position 0 is the pull-to-refresh header (its label is read at 0 below), so 1 is the
		// first article.
		QuoteJobsTest.tapRow(news, R.id.mListView, 1);
		return App.open(NewsDetialActivity.class);
	}

	@Test
	public void newsTabPagesBackAndOpensTheArticle() {
		NewsDetialActivity article = article(false);
		assertTrue(App.texts(article).contains("MacroEconomy 第1条"));
		App.click(article, R.id.btn_send);
		// A guest pressing send is refused with a toast before anything is posted.
		App.toast("您未登录 暂不能发表评论:)");

		// a feed with no rows has no adapter yet: its next page only closes the footer
		Backend.answer("wes/news/getRequireNewsList.do", 200, Backend.EMPTY_LIST);
		try {
			NewsActivity empty = manifestEntry(NewsActivity.class, new Intent());
			// The header at position 0 shows its idle label once the first load has finished, here
			// with no rows.
			App.runUntil(() -> "下拉刷新".equals(rowText(empty, R.id.mListView, 0)));
			loadMore(empty, R.id.mListView);
			App.toast("暂无更多历史信息啦");
			App.runUntil(() -> "加载更多".equals(rowText(empty, R.id.mListView, -1)));
		} finally {
			Backend.restore("wes/news/getRequireNewsList.do");
		}
		// a failed first page closes the header; a next page with no first one only closes the footer
		final NewsActivity failed;
		Backend.answer("wes/news/getRequireNewsList.do", 500, null);
		try {
			failed = manifestEntry(NewsActivity.class, new Intent());
			App.runUntil(() -> "下拉刷新".equals(rowText(failed, R.id.mListView, 0)));
		} finally {
			Backend.restore("wes/news/getRequireNewsList.do");
		}
		// The paging path was never overridden, but the list has no first page, and the footer
		// must still close.
		loadMore(failed, R.id.mListView);
		App.runUntil(() -> "加载更多".equals(rowText(failed, R.id.mListView, -1)));
	}

	@Test
	public void articleTakesACommentAndShowsItWithTheOthers() {
		NewsDetialActivity article = article(true);
		App.click(article, R.id.btn_send);
		// An empty comment is refused locally.
		App.toast("评论内容不能为空:)");
		App.type(article, R.id.et_content, "看多");
		App.click(article, R.id.btn_send);
		App.toast("评论发表成功");
		App.runUntil(() -> article.findViewById(R.id.ll_com_btn).getVisibility() == android.view.View.VISIBLE);
		// The count reads 1 because the article's comments start empty on the server and this test
		// adds one.
		assertEquals("1", ((TextView) article.findViewById(R.id.tv_comment_num)).getText().toString());
		App.click(article, R.id.ll_com_btn);
		Activity comments = App.open(com.fo178.gky.activity.NewsCommentsActivity.class);
		App.runUntil(() -> App.texts(comments).contains("看多"));
		org.robolectric.shadows.ShadowWebView web = shadowOf((android.webkit.WebView) article.findViewById(R.id.wv_content));
		// The page's script bridge is fetched under its registered name and openImage is called by
		// reflection, as a tapped image would call it. The image screen must then end up with a
		// decoded drawable.
		Object js = web.getJavascriptInterface("imagelistner");
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(js, "openImage",
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, com.fo178.gky.http.Urls.SERVER_IP + "dasein/include/commentanalysis/img/a.png"));
		Activity image = App.open(com.fo178.gky.webimg.ShowWebImageActivity.class);
		App.runUntil(() -> ((android.widget.ImageView) image.findViewById(R.id.show_webimage_imageview)).getDrawable() != null);
	}

	@Test
	public void teachingVideosPlayTheirFiles() {
		FOActivityGroup main = App.launch();
		QuoteJobsTest.servicesEntry(main, R.id.rel_teach);
		Activity lives = App.open(com.fo178.gky.activity.NewsLivesActivity.class);
		App.click(lives, R.id.radio_btn2);
		App.runUntil(() -> rows(lives, R.id.mListView) > 1);
		QuoteJobsTest.tapRow(lives, R.id.mListView, 1);
		// Tapping a teaching video starts a view intent whose data is the file's URL on the
		// server.
		assertEquals(com.fo178.gky.http.Urls.SERVER_IP + "dasein/include/video/video/v0.mp4",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		NewsActivity news = manifestEntry(NewsActivity.class, new Intent());
		App.runUntil(() -> rows(news, R.id.mListView) > 1);
		App.click(news, R.id.radio_btn2);
		App.runUntil(() -> rows(news, R.id.mListView) > 1);
		// a row's own click opens nothing of the tab before; a finger on a video plays it
		QuoteJobsTest.tapRow(news, R.id.mListView, 2);
		// peekNextStartedActivity does not consume the intent. The check passes if nothing was
		// started or if what was started is not the article screen.
		Intent last = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertTrue(last == null || !NewsDetialActivity.class.getName().equals(last.getComponent().getClassName()));
		ListView videos = (ListView) news.findViewById(R.id.mListView);
		// ListView keeps children only for visible rows, so the child index is the position less
		// the first visible one. The video area's centre is mapped into list coordinates and
		// touched there, so the list's own touch handling sees it.
		float[] at = QuoteJobsTest.centre(videos.getChildAt(2 - videos.getFirstVisiblePosition()).findViewById(R.id.ll_layout0), videos);
		QuoteJobsTest.touch(videos, android.view.MotionEvent.ACTION_DOWN, at[0], at[1]);
		QuoteJobsTest.touch(videos, android.view.MotionEvent.ACTION_UP, at[0], at[1]);
		Activity play = App.open(com.fo178.gky.activity.VideoPlayActivity.class);
		assertTrue(shadowOf((android.webkit.WebView) play.findViewById(R.id.wv_videoplay)).getLastLoadDataWithBaseURL().data
				.contains(com.fo178.gky.http.Urls.SERVER_IP + "dasein/include/video/video/v"));
	}

	/** A page of 策略室 (0 图文直播, 1 视频解盘) or of 直播间 (0 文字直播, 1 语音直播), as the tabs open it. */
	static Activity page(FOActivityGroup main, int tabId, String group, int tab) {
		App.click(main, tabId);
		Activity pages = main.getLocalActivityManager().getActivity(group);
		App.click(pages, new int[] { R.id.text1, R.id.text2 }[tab]);
		return ((android.app.ActivityGroup) pages).getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void liveTextPageListsAnalysesAndSharesWhatThePageHandsOver() {
		FOActivityGroup main = App.launch();
		com.fo178.gky.activity.TuWenZhiboActivity live = (com.fo178.gky.activity.TuWenZhiboActivity) page(main, R.id.radio_button1, "StrategyActivity", 0);
		assertEquals(com.fo178.gky.http.Urls.SERVER_IP + "tuwen",
				shadowOf((android.webkit.WebView) live.findViewById(R.id.webview)).getLastLoadedUrl());
		// The analysis list loads 10 rows on its first page.
		App.runUntil(() -> rows(live, R.id.mListView) == 10);
		QuoteJobsTest.tapRow(live, R.id.mListView, 1);
		assertEquals("图文分析 1", App.next(NewsDetialActivity.class).getStringExtra("title"));
		// clickOnAndroid is called with the JSON the page would hand over, and the share dialog's
		// title must begin with the summary.
		live.clickOnAndroid("{\"title\":\"白银早评\",\"summary\":\"震荡偏多\",\"name\":\"李分析\",\"time\":\"09:30\",\"headimg\":\"101.png\"}");
		assertTrue(shadowOf(App.dialog()).getTitle().toString().startsWith("震荡偏多"));
		// an outside link opens in the browser, away from the page's bridges
		android.webkit.WebView web = (android.webkit.WebView) live.findViewById(R.id.webview);
		// The client's shouldOverrideUrlLoading is called directly. An outside URL must go out as
		// an ACTION_VIEW intent, and the web view's own last URL must stay the page's.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/a");
		assertEquals("http://www.example.com/a", App.next(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
		assertEquals(com.fo178.gky.http.Urls.SERVER_IP + "tuwen", shadowOf(web).getLastLoadedUrl());
		// a failed refresh closes its header and says so
		Backend.answer("wes/news/getCommentAnalysisList.do", 500, null);
		try {
			((com.fo178.gky.view.SingLayoutPull2RefreshListView) live.findViewById(R.id.mListView)).setOnRefresh();
			App.toast("获取数据失败,请稍后再试");
			assertEquals("下拉刷新", rowText(live, R.id.mListView, 0));
		} finally {
			Backend.restore("wes/news/getCommentAnalysisList.do");
		}
	}

	@Test
	public void videoCommentsListOpensTheTappedVideo() {
		FOActivityGroup main = App.launch();
		Activity videos = page(main, R.id.radio_button1, "StrategyActivity", 1);
		App.runUntil(() -> rows(videos, R.id.mListView) == 10);
		QuoteJobsTest.tapRow(videos, R.id.mListView, 1);
		// The first video-comment row starts a view intent on its own video file.
		assertEquals(com.fo178.gky.http.Urls.SERVER_IP + "dasein/include/video/video/j0.mp4",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		App.click(main, R.id.radio_button0);
	}

	@Test
	public void textLiveRoomShowsTheRoomToGuestsAndTakesAQuestion() {
		FOActivityGroup main = App.launch();
		Activity room = page(main, R.id.radio_button3, "RecordWavActivity", 0);
		App.runUntil(() -> App.texts(room).contains("震荡偏多，回调做多"));
		App.type(room, R.id.et_sendmessage, "黄金呢？");
		App.click(room, R.id.btn_send);
		// Guests can read the room but a question needs a log-in, which the toast says.
		App.toast("您需登陆后才可以留言");
		App.click(room, R.id.rel_banner);
		// The banner opens its link as a view intent, and the close button hides the notice bar.
		assertEquals("http://www.example.com/zx1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		App.click(room, R.id.iv_close);
		assertEquals(android.view.View.GONE, room.findViewById(R.id.rl_notice).getVisibility());
		// leaving the room stops its ten-second refresh
		Activity entry = manifestEntry(com.fo178.gky.activity.LiveRoomActivity.class, new Intent());
		// The private timer is read before the room is closed. java.util.Timer.schedule throws
		// IllegalStateException once a timer has been cancelled, so the throw proves that closing
		// stopped it.
		java.util.Timer timer = org.robolectric.util.ReflectionHelpers.getField(entry, "timer");
		App.close(entry);
		org.junit.Assert.assertThrows(IllegalStateException.class, () -> timer.schedule(new java.util.TimerTask() {
			public void run() {
			}
		}, 0));
		// a logged-in user's question: a failed send gives the button back, and the next is sent
		Activity asking = page(App.launchLoggedIn(), R.id.radio_button3, "RecordWavActivity", 0);
		Backend.answer("wes/liveroom/sendHinteractionFromUser.do", 500, null);
		try {
			App.type(asking, R.id.et_sendmessage, "黄金呢？");
			App.click(asking, R.id.btn_send);
			// The send button is disabled while a question is in flight, so becoming enabled again
			// shows that the failure was handled.
			App.runUntil(() -> asking.findViewById(R.id.btn_send).isEnabled());
		} finally {
			Backend.restore("wes/liveroom/sendHinteractionFromUser.do");
		}
		App.click(asking, R.id.btn_send);
		App.toast("发送成功~");
	}

	@Test
	public void analystRepliesInTheTextLiveRoom() {
		App.launch();
		FOActivityGroup main = App.launch();
		App.click(main, R.id.ll_layout);
		Activity login = App.open(com.fo178.gky.activity.LoginActivity.class);
		App.type(login, R.id.edt_username, "13900000001");
		App.type(login, R.id.edt_password, "123456");
		App.click(login, R.id.btn_login);
		App.runUntil(() -> ((com.fo178.gky.app.FOApp) login.getApplication()).getUser_2() != null);
		Activity room = page(main, R.id.radio_button3, "RecordWavActivity", 0);
		App.runUntil(() -> App.texts(room).contains("原油还能买吗？"));
		org.robolectric.util.ReflectionHelpers.setStaticField(com.fo178.gky.activity.LiveRoomActivity.class, "hallId", "1102");
		// a reply that fails gives the send button back
		Backend.answer("wes/liveroom/sendHinteractionFromTeach.do", 500, null);
		try {
			App.type(room, R.id.et_sendmessage, "观望为主");
			App.click(room, R.id.btn_send);
			App.runUntil(() -> room.findViewById(R.id.btn_send).isEnabled());
		} finally {
			Backend.restore("wes/liveroom/sendHinteractionFromTeach.do");
		}
		App.type(room, R.id.et_sendmessage, "观望为主");
		App.click(room, R.id.btn_send);
		App.toast("发送成功~");
		// The analyst's reply must show up in the room's own text.
		App.runUntil(() -> App.texts(room).contains("观望为主"));
	}

	@Test
	public void calendarShowsTheDaysIndicatorsAndMovesByDay() {
		FOActivityGroup main = App.launch();
		QuoteJobsTest.servicesEntry(main, R.id.rel_calendar);
		Activity calendar = App.open(com.fo178.gky.activity.CalendarActivity.class);
		// The calendar's first day lists 3 indicators.
		App.runUntil(() -> rows(calendar, R.id.mListView) == 3);
		String today = ((TextView) calendar.findViewById(R.id.tv_title)).getText().toString();
		App.click(calendar, R.id.btn_right);
		// The right arrow moves to the next day. The wait ends only once the title has changed and
		// the day heading is visible, and then 3 rows must load again.
		App.runUntil(() -> !((TextView) calendar.findViewById(R.id.tv_title)).getText().toString().equals(today)
				&& calendar.findViewById(R.id.tv_taday_title).getVisibility() == android.view.View.VISIBLE);
		App.runUntil(() -> rows(calendar, R.id.mListView) == 3);
	}

	@Test
	public void financeLessonsOpenAsArticles() {
		FOActivityGroup main = App.launch();
		QuoteJobsTest.servicesEntry(main, R.id.rel_servicerule);
		Activity lessons = App.open(com.fo178.gky.activity.ClassCenterActivity.class);
		App.runUntil(() -> rows(lessons, R.id.mListView) == 2);
		QuoteJobsTest.tapRow(lessons, R.id.mListView, 2);
		// Position 2 is the second lesson, and it opens as an article carrying that lesson's
		// title.
		assertEquals("理财课堂第二课", App.next(NewsDetialActivity.class).getStringExtra("title"));
	}

	@Test
	public void pushScreensShowThePushedContent() {
		App.launch();
		// Both push screens are started straight from an intent with an id extra, and each must
		// show the content served for that id.
		Activity msg = manifestEntry(com.fo178.gky.activity.JMsgContentActivity.class, new Intent().putExtra("id", "2"));
		App.runUntil(() -> "推送标题 2".equals(((TextView) msg.findViewById(R.id.tv_title)).getText().toString()));
		Activity web = manifestEntry(com.fo178.gky.activity.JPushWebActivity.class, new Intent().putExtra("id", "3"));
		App.runUntil(() -> shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data.contains("推送内容 3"));
	}

	/**
	 * Logs in through the log-in screen with the analyst account and waits until FOApp holds the
	 * user; it returns the main group.
	 */
	static FOActivityGroup analyst() {
		FOActivityGroup main = App.launch();
		App.click(main, R.id.ll_layout);
		Activity login = App.open(com.fo178.gky.activity.LoginActivity.class);
		App.type(login, R.id.edt_username, "13900000001");
		App.type(login, R.id.edt_password, "123456");
		App.click(login, R.id.btn_login);
		App.runUntil(() -> ((com.fo178.gky.app.FOApp) login.getApplication()).getUser_2() != null);
		return main;
	}

	/**
	 * Text of the latest toast's view; empty when there is no toast or the toast has no view.
	 */
	static String warning() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		return t == null || t.getView() == null ? "" : App.texts(t.getView());
	}

	@Test
	public void voiceRoomListsSpeechesAndAnAnalystRecordsAndSendsOne() throws Exception {
		FOActivityGroup main = analyst();
		Activity voice = page(main, R.id.radio_button3, "RecordWavActivity", 1);
		// The voice room starts with 3 speeches.
		App.runUntil(() -> rows(voice, R.id.mListView) == 3);
		android.view.View record = voice.findViewById(R.id.record_start);
		QuoteJobsTest.touch(record, android.view.MotionEvent.ACTION_DOWN, 1, 1);
		QuoteJobsTest.touch(record, android.view.MotionEvent.ACTION_UP, 1, 1);
		// A press and an immediate lift is too short a recording, and the warning toast says so.
		App.runUntil(() -> warning().contains("时间太短  录音失败"));
		QuoteJobsTest.touch(record, android.view.MotionEvent.ACTION_DOWN, 1, 1);
		// The button is held for 3000 ms of real time before the lift.
		Thread.sleep(3000);
		QuoteJobsTest.touch(record, android.view.MotionEvent.ACTION_UP, 1, 1);
		// More than 44 bytes means the file holds audio past a plain WAV header.
		App.runUntil(() -> new java.io.File(com.fo178.gky.util.AudioFileFunc.getWavFilePath()).length() > 44);
		App.click(voice, R.id.btn_send);
		App.toast("发送成功");
		// After sending, the list grows by one to 4 rows.
		App.runUntil(() -> rows(voice, R.id.mListView) == 4);
	}
}
