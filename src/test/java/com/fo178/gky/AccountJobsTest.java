/*
 * Drives the app's start-up, main tabs, side menu and account screens under Robolectric, against
 * the local backend that Backend.server() starts once per run. Each test starts the app through
 * the App helpers, acts on views by id, and then checks toasts, dialogs, started intents, field
 * errors or the user that FOApp holds. The backend and its data are static and shared by every
 * test. So a test that swaps a backend answer with Backend.answer restores it in a finally block,
 * and the update test also puts back the version row it edits. Side-menu items are found by the
 * label they show, not by their position.
 */
package com.fo178.gky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.activity.AboutOurActivity;
import com.fo178.gky.activity.AdActActivity;
import com.fo178.gky.activity.AdWebActivity;
import com.fo178.gky.activity.AnyRankActivity;
import com.fo178.gky.activity.ContractActivity;
import com.fo178.gky.activity.EditUserInfoActivity;
import com.fo178.gky.activity.FOActivityGroup;
import com.fo178.gky.activity.LiveRoomActivity;
import com.fo178.gky.activity.LoginActivity;
import com.fo178.gky.activity.MoreActivity;
import com.fo178.gky.activity.QRCodeMideActivity;
import com.fo178.gky.activity.RegisterActivity;
import com.fo178.gky.activity.RegisterEmailActivity;
import com.fo178.gky.activity.ServiceListActivity;
import com.fo178.gky.activity.SplashyActivity;
import com.fo178.gky.activity.TuWenZhiboActivity;
import com.fo178.gky.app.FOApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/** Jobs 1-14: start and account, from the app's start against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * The cast holds because the test application is FOApp; tests read the logged-in user through
	 * getUser_2, which is null while nobody is logged in.
	 */
	private static FOApp app() {
		return (FOApp) RuntimeEnvironment.getApplication();
	}

	@Test
	public void withoutNetworkTheSplashSaysSo() {
		// Starting the server first also sets the fo178.server and fo178.quotes system properties
		// before the splash screen is created.
		Backend.server();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the shadow ConnectivityManager report no connection at all,
		// which is the case the timeout toast below expects.
		shadowOf(cm).setActiveNetworkInfo(null);
		App.hostServices(); // storage mounted, so the served catalog is kept without a second toast
		App.start(SplashyActivity.class, new android.content.Intent());
		App.toast("获取数据连接超时,请检测网络是否通畅~");
	}

	@Test
	public void startUpAdShowsItsImageThenMovesOnAndATapOpensItsPage() {
		Backend.server();
		App.start(SplashyActivity.class, new android.content.Intent());
		AdActActivity ad = App.open(AdActActivity.class);
		// The ad view's background only becomes a BitmapDrawable once the ad image has been
		// decoded and set, so the tap comes after the image is shown.
		App.runUntil(() -> ad.findViewById(R.id.fscreen).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
		App.click(ad, R.id.fscreen);
		// The tap must start the ad's web page with the ad detail text in its content extra, and
		// the start-up must still go on to the main group afterwards.
		assertTrue(App.next(AdWebActivity.class).getStringExtra("content").contains("启动广告详情"));
		App.next(FOActivityGroup.class);
	}

	@Test
	public void eachTabShowsItsPages() {
		FOActivityGroup main = App.launch();
		App.click(main, R.id.radio_button1);
		// The static activityIntance becomes non-null only once the first tab's page has been
		// created.
		App.runUntil(() -> TuWenZhiboActivity.activityIntance != null);
		App.click(main, R.id.btn_baijia);
		App.runUntil(() -> main.getLocalActivityManager().getActivity("TraderCircleActivity") != null);
		// The page is looked up by the key the group's LocalActivityManager gives it, and it must
		// be hosted by this group rather than started on its own.
		assertTrue(main.getLocalActivityManager().getActivity("TraderCircleActivity")
				.getParent() == main);
		App.click(main, R.id.radio_button3);
		App.click(main, R.id.radio_button4);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ServiceListActivity);
		assertEquals("服务", ((TextView) main.findViewById(R.id.title)).getText().toString());
	}

	/**
	 * Walks the menu adapter and clicks the first SettingItem whose name equals the label, passing
	 * the position as both position and id with no view. If no item matches, it fails with an
	 * AssertionError that names the label. For example, menu(main, "注册") clicks the register row
	 * wherever the adapter puts it.
	 */
	private static void menu(FOActivityGroup main, String name) {
		ListView menu = (ListView) main.findViewById(R.id.menu_listView_l);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (name.equals(((com.fo178.gky.bean.SettingItem) menu.getAdapter().getItem(i)).getName())) {
				menu.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void drawerItemsOpenTheirScreens() {
		FOActivityGroup main = App.launch();
		App.click(main, R.id.btn_edt);
		menu(main, "注册");
		App.next(RegisterEmailActivity.class);
		menu(main, "微信应用");
		App.next(QRCodeMideActivity.class);
		menu(main, "我的订阅");
		// With nobody logged in, the subscription item sends the user to log in with state 4; the
		// default of 0 makes a missing extra fail the check.
		assertEquals(4, App.next(LoginActivity.class).getIntExtra("state", 0));
		menu(main, "使用协议");
		App.next(ContractActivity.class);
		menu(main, "关于我们");
		App.next(AboutOurActivity.class);
		menu(main, "客服热线");
		// The hotline item only shows a dialog, and the test checks that its message carries the
		// number.
		assertTrue(shadowOf(App.dialog()).getMessage().toString().contains("4000000000"));
	}

	@Test
	public void logInChecksItsFieldsAndShowsTheServersRefusal() {
		FOActivityGroup main = App.launch();
		App.click(main, R.id.ll_layout);
		LoginActivity login = App.open(LoginActivity.class);
		// An empty username is rejected on the spot with an error on the field, so no request is
		// made.
		App.type(login, R.id.edt_username, "");
		App.click(login, R.id.btn_login);
		assertEquals("请输入用户名", ((EditText) login.findViewById(R.id.edt_username)).getError().toString());
		App.type(login, R.id.edt_username, "13800000000");
		App.type(login, R.id.edt_password, "wrong");
		App.click(login, R.id.btn_login);
		App.toast("用户名或密码错误");
		// After the refusal no user is stored, and the main screen still shows the log-in prompt.
		assertNull(app().getUser_2());
		assertEquals("点击登录", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
	}

	@Test
	public void logInShowsTheUserOnTheMainScreen() {
		com.fo178.gky.service.MainService.allicon.clear(); // as at a fresh start: no avatar loaded yet
		FOActivityGroup main = App.launchLoggedIn();
		assertEquals("1", app().getUser_2().getId());
		assertEquals("张明", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
		// the avatar loaded at log in refreshes the screens; the finished start-up ad starts no second main screen
		long until = android.os.SystemClock.uptimeMillis() + 4000;
		App.runUntil(() -> android.os.SystemClock.uptimeMillis() > until);
		android.content.Intent started;
		// getNextStartedActivity removes each intent it returns, so the loop drains every start
		// recorded during the wait. It fails if any of them targets FOActivityGroup.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			assertFalse(started.toString(), started.getComponent() != null
					&& started.getComponent().getClassName().equals(FOActivityGroup.class.getName()));
		}
	}

	@Test
	public void theRememberedAccountLogsInAtStart() {
		// commit writes synchronously, so the saved account is in place before launch reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("username", "13800000000").putString("password", "123456").commit();
		App.launch();
		assertEquals("张明", app().getUser_2().getTruename());
	}

	@Test
	public void registerByEmailChecksItsFieldsThenCreatesTheAccount() throws Exception {
		FOActivityGroup main = App.launch();
		menu(main, "注册");
		RegisterEmailActivity reg = App.open(RegisterEmailActivity.class);
		// Seven digits are fewer than the eleven of a valid number such as 13911112222, so the
		// phone check refuses it before any request.
		App.type(reg, R.id.et_phone, "1390000");
		App.click(reg, R.id.btn_regist);
		assertEquals("请输入正确的手机号", ((EditText) reg.findViewById(R.id.et_phone)).getError().toString());
		App.type(reg, R.id.et_phone, "13911112222");
		App.type(reg, R.id.et_email, "li@example.com");
		App.type(reg, R.id.et_name, "李四");
		App.type(reg, R.id.et_pwd, "secret");
		App.click(reg, R.id.ll_layout);
		App.open(com.fo178.gky.cramerPro.SelectPicActivity.class);
		// An 8x8 PNG written to the cache directory stands in for a chosen photo. editPicResult is
		// handed its path directly instead of going through the picker's UI.
		java.io.File pic = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(pic));
		RegisterEmailActivity.editPicResult(pic.getAbsolutePath());
		App.click(reg, R.id.btn_regist);
		App.toast("注册成功，激活邮件已发送");
		App.runUntil(reg::isFinishing);
		// The account is checked on the server side: a log-in with the new credentials must answer
		// with the entered name.
		assertTrue(Backend.server().login("13911112222", "secret").contains("李四"));
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		FOActivityGroup main = App.launch();
		App.click(main, R.id.ll_layout);
		LoginActivity login = App.open(LoginActivity.class);
		App.click(login, R.id.tv_forget);
		RegisterActivity reset = App.open(RegisterActivity.class);
		assertEquals("找回密码", ((TextView) reset.findViewById(R.id.tv_title)).getText().toString());
		// Five digits fail the phone check, so no code is requested.
		App.type(reset, R.id.edt_phone, "12345");
		App.click(reset, R.id.btn_getcode);
		assertEquals("请输入正确的手机号码", ((EditText) reset.findViewById(R.id.edt_phone)).getError().toString());
		App.type(reset, R.id.edt_phone, "13700000000");
		App.click(reset, R.id.btn_getcode);
		// lastVerCode reads the code the server issued for the number, so the test can type the
		// same code back as a user would from the SMS.
		App.runUntil(() -> Backend.server().lastVerCode("13700000000") != null);
		App.type(reset, R.id.edt_password, "newpass");
		App.type(reset, R.id.edt_code, Backend.server().lastVerCode("13700000000"));
		App.click(reset, R.id.btn_regist);
		// The reset counts as done only when the server accepts the new password and answers with
		// the account's name.
		App.runUntil(() -> Backend.server().login("13700000000", "newpass").contains("王五"));
	}

	@Test
	public void profileShowsTheTypeAndSubscriptionsAndSettingsSwitchPushAndLogOut() {
		// logged in by the splash with the remembered account, as after a log in with 记住密码
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("username", stub.BackendServer.SEED_USER).putString("password", stub.BackendServer.SEED_PASSWORD).commit();
		FOActivityGroup main = App.launch();
		menu(main, "我的订阅");
		EditUserInfoActivity profile = App.open(EditUserInfoActivity.class);
		assertEquals("普通用户", ((TextView) profile.findViewById(R.id.tv_usertype)).getText().toString());
		// The subscription line is filled in after a separate request, so the test waits for it
		// rather than reading it at once.
		App.runUntil(() -> ((TextView) profile.findViewById(R.id.tv_001)).getText().toString().equals("跟单: 李分析"));
		App.click(profile, R.id.title_btn_more);
		MoreActivity more = App.open(MoreActivity.class);
		App.click(more, R.id.splitbutton);
		// The push flag defaults to true here, so false shows the switch wrote an explicit off.
		assertFalse(more.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("push", true));
		App.click(more, R.id.btn_loginout);
		// Logging out asks for confirmation first; the user is cleared only after the positive
		// button is pressed.
		App.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.runUntil(() -> app().getUser_2() == null);
		// an analyst (user type 6) is shown as one
		menu(main, "我的订阅");
		LoginActivity login = App.open(LoginActivity.class);
		App.type(login, R.id.edt_username, "13900000001");
		App.type(login, R.id.edt_password, "123456");
		App.click(login, R.id.btn_login);
		App.runUntil(() -> app().getUser_2() != null);
		menu(main, "我的订阅");
		EditUserInfoActivity analyst = App.open(EditUserInfoActivity.class);
		assertEquals("分析师", ((TextView) analyst.findViewById(R.id.tv_usertype)).getText().toString());
	}

	@Test
	public void agreementAndAboutUsShowTheServersText() {
		FOActivityGroup main = App.launch();
		menu(main, "使用协议");
		ContractActivity contract = App.open(ContractActivity.class);
		ShadowWebView web = shadowOf((android.webkit.WebView) contract.findViewById(R.id.wv_content));
		// The agreement arrives asynchronously through loadDataWithBaseURL. Its HTML must carry
		// the agreement text and must not contain the zero-width img style rule.
		App.runUntil(() -> web.getLastLoadDataWithBaseURL() != null);
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("用户协议全文"));
		assertFalse(web.getLastLoadDataWithBaseURL().data.contains("img{width: 0px}"));
		menu(main, "关于我们");
		AboutOurActivity about = App.open(AboutOurActivity.class);
		App.click(about, R.id.rel_about_our);
		android.app.Activity detail = App.open(com.fo178.gky.activity.AboutOursDetialActivity.class);
		App.runUntil(() -> detail.findViewById(R.id.rel_loading).getVisibility() == android.view.View.GONE);
		// a failed load takes the loading cover down too
		Backend.answer("wes/onlineUpgrade/showAppImageAdInfo.do", 500, null);
		try {
			App.click(about, R.id.rel_about_our);
			android.app.Activity failed = App.open(com.fo178.gky.activity.AboutOursDetialActivity.class);
			App.runUntil(() -> failed.findViewById(R.id.rel_loading).getVisibility() == android.view.View.GONE);
		} finally {
			Backend.restore("wes/onlineUpgrade/showAppImageAdInfo.do");
		}
	}

	@Test
	public void checkForUpdateSaysTheVersionIsCurrentOrOffersTheNewOne() {
		FOActivityGroup main = App.launch();
		menu(main, "检查更新");
		App.toast("您当前已是最新版本");
		// The first row of version.xml is a map that the server reads from. Raising innerversion
		// to 2 makes the served version newer, and the finally block sets it back to 1.
		Map<String, String> version = Backend.server().load("version.xml").get(0);
		version.put("innerversion", "2");
		try {
			menu(main, "检查更新");
			assertEquals("当前有新版本更新,是否进行更新?", shadowOf(App.dialog()).getMessage().toString());
		} finally {
			version.put("innerversion", "1");
		}
	}

	@Test
	public void backAsksBeforeLeaving() {
		FOActivityGroup main = App.launch();
		// onKeyDown is called directly with a back key-down, which is the path the exit
		// confirmation hangs on.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确认退出吗？", shadowOf(App.dialog()).getMessage().toString());
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void theWeChatQrCodeIsSavedToTheGallery() {
		FOActivityGroup main = App.launch();
		menu(main, "微信应用");
		QRCodeMideActivity qr = App.open(QRCodeMideActivity.class);
		App.click(qr, R.id.btn_down);
		// The saved code must be the only file in the mide_aclient folder of external storage, and
		// it must not be empty. The test runs in native graphics mode, so bitmap work runs real
		// graphics code.
		java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "mide_aclient");
		assertEquals(1, dir.listFiles().length);
		assertTrue(dir.listFiles()[0].length() > 0);
	}

	@Test
	public void onlineServiceAndMallOpenTheirPages() {
		FOActivityGroup main = App.launch();
		App.click(main, R.id.radio_button4);
		// After the fourth tab is chosen, the group's current activity is the services list.
		ServiceListActivity services = (ServiceListActivity) main.getLocalActivityManager().getCurrentActivity();
		App.click(services, R.id.rel_custom_service);
		Activity service = App.open(com.fo178.gky.activity.CustomServiceActivity.class);
		// Each entry is checked by a fragment of the URL its web view last loaded.
		assertTrue(shadowOf((android.webkit.WebView) service.findViewById(R.id.wv_content)).getLastLoadedUrl().contains("53kf"));
		App.click(services, R.id.rel_zxlh);
		Activity mall = App.open(com.fo178.gky.activity.OpenAccountActivity.class);
		assertTrue(shadowOf((android.webkit.WebView) mall.findViewById(R.id.wv_content)).getLastLoadedUrl().contains("shop"));
	}
}
