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

	static int rows(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Asks the pull-to-refresh list for its next page, as its footer does. */
	static void loadMore(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	static <T extends Activity> T manifestEntry(Class<T> type, Intent extras) {
		return App.start(type, extras.setClass(RuntimeEnvironment.getApplication(), type));
	}

	static NewsDetialActivity article(boolean loggedIn) {
		if (loggedIn) {
			App.launchLoggedIn();
		} else {
			App.launch();
		}
		NewsActivity news = manifestEntry(NewsActivity.class, new Intent());
		App.click(news, R.id.radio_btn3);
		App.runUntil(() -> rows(news, R.id.mListView) == 10);
		loadMore(news, R.id.mListView);
		App.runUntil(() -> rows(news, R.id.mListView) == 12);
		QuoteJobsTest.tapRow(news, R.id.mListView, 1);
		return App.open(NewsDetialActivity.class);
	}

	@Test
	public void newsTabPagesBackAndOpensTheArticle() {
		NewsDetialActivity article = article(false);
		assertTrue(App.texts(article).contains("MacroEconomy 第1条"));
		App.click(article, R.id.btn_send);
		App.toast("您未登录 暂不能发表评论:)");
	}

	@Test
	public void articleTakesACommentAndShowsItWithTheOthers() {
		NewsDetialActivity article = article(true);
		App.click(article, R.id.btn_send);
		App.toast("评论内容不能为空:)");
		App.type(article, R.id.et_content, "看多");
		App.click(article, R.id.btn_send);
		App.toast("评论发表成功");
		App.runUntil(() -> article.findViewById(R.id.ll_com_btn).getVisibility() == android.view.View.VISIBLE);
		assertEquals("1", ((TextView) article.findViewById(R.id.tv_comment_num)).getText().toString());
		App.click(article, R.id.ll_com_btn);
		Activity comments = App.open(com.fo178.gky.activity.NewsCommentsActivity.class);
		App.runUntil(() -> App.texts(comments).contains("看多"));
		org.robolectric.shadows.ShadowWebView web = shadowOf((android.webkit.WebView) article.findViewById(R.id.wv_content));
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
		assertEquals(com.fo178.gky.http.Urls.SERVER_IP + "dasein/include/video/video/v0.mp4",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		NewsActivity news = manifestEntry(NewsActivity.class, new Intent());
		App.click(news, R.id.radio_btn2);
		App.runUntil(() -> rows(news, R.id.mListView) > 1);
		App.texts(news);
		((ListView) news.findViewById(R.id.mListView)).findViewById(R.id.ll_layout0).performClick();
		Activity play = App.open(com.fo178.gky.activity.VideoPlayActivity.class);
		assertTrue(shadowOf((android.webkit.WebView) play.findViewById(R.id.wv_videoplay)).getLastLoadDataWithBaseURL().data
				.contains(com.fo178.gky.http.Urls.SERVER_IP + "dasein/include/video/video/v"));
	}
}
