/*
 * Plays one video inside a WebView by building an HTML snippet from the Video passed in the
 * launching intent. onCreate calls initView, which builds urlData and sets up the WebView, and
 * only after that loads urlData, so both the view and the markup exist first. Every navigation
 * from the page goes through the WebViewClient. If check() finds the player package installed, the
 * URL loads in place. Otherwise install() switches to a bundled page whose script can call back
 * into AndroidBridge, and applayDialog offers a direct download.
 */
package com.fo178.gky.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fo178.gky.aclient.R;
import com.fo178.gky.bean.Video;

import java.util.List;
import com.fo178.gky.http.Urls;

public class VideoPlayActivity extends Activity{
	private WebView showWV;
	private String url;
	private String urlData;
	private Video video;
	private final Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_videoplay);
		initView();
		showWV.loadDataWithBaseURL(null, urlData, "text/html", "utf-8", null);
	}

	private void initView() {
		String from = getIntent().getStringExtra("from");
		video = (Video) getIntent().getSerializableExtra("video");
		// Without a Video extra no markup is built, and urlData stays null when onCreate loads it.
		if (video!=null) {
			String appurl = video.getAppurl();
			// A non-empty appurl selects the embedded iframe player. Otherwise the videourl and
			// pictureurl file names are appended to Urls.SERVER_IP paths to form an autoplaying
			// video element with a poster image.
			if ( !TextUtils.isEmpty(appurl)) {
				// htmlEncode escapes quotes and angle brackets, so the id cannot end the src
				// attribute early.
				urlData = "<iframe src=\"http://player.youku.com/embed/" + TextUtils.htmlEncode(appurl) + "\" frameborder=0 allowfullscreen></iframe>";
			} else {
				// String.valueOf turns a null file name into the text "null" rather than throwing,
				// so the markup is always built.
				String videourl = TextUtils.htmlEncode(String.valueOf(video.getVideourl()));
				String pictureurl = TextUtils.htmlEncode(String.valueOf(video.getPictureurl()));
				urlData = "<video width='100%' id='video' controls='controls' poster='" + Urls.SERVER_IP + "dasein/include/video/image/"+pictureurl+"' autoplay='autoplay'><source src='" + Urls.SERVER_IP + "dasein/include/video/video/"+videourl+"' type='video/mp4'></video>";
			}
		}
		Log.i("info", "videourl= "+urlData);
		showWV = (WebView) findViewById(R.id.wv_videoplay);
		// JavaScript must be on for the embedded player and for the fallback page to call the
		// bridge. Wide viewport with overview mode fits the 100%-wide video to the screen.
		showWV.getSettings().setJavaScriptEnabled(true);
		showWV.getSettings().setPluginState(WebSettings.PluginState.ON);
		showWV.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		showWV.getSettings().setAllowFileAccess(true);
		showWV.getSettings().setDefaultTextEncodingName("UTF-8");
		showWV.getSettings().setLoadWithOverviewMode(true);
		showWV.getSettings().setUseWideViewPort(true);
		showWV.setVisibility(View.VISIBLE);
		showWV.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (check()) {
					view.loadUrl(url);
				} else {
					install();
					applayDialog("您未安装adobe flash player, 请下载安装");
				}
				return true;
			}
		});
	}
	
	@Override
	protected void onPause() {
		// showWV is always set by initView in onCreate, so it exists by the time the activity
		// pauses.
		showWV.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		if(showWV!=null) {
			showWV.onResume();
		}
		super.onResume();
	}

	/**
	 * Compares the name of every installed package with the one expected. It stops at the first
	 * match and returns false when nothing matches, including for an empty list.
	 */
	private boolean check() {
		boolean b = false;
		List<PackageInfo> ll =getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
		for (PackageInfo packageInfo : ll) {
			if("com.adobe.flashplayer".equals(packageInfo.packageName)) {
				b = true;
				break;
			}
		}
		return b;
	}
	
	/**
	 * Exposed to page script under the name "android". Script calls arrive off the main thread, so
	 * goMarket posts to handler, which was created with the activity on the main thread, before
	 * starting the store activity.
	 */
	private class AndroidBridge {
		@JavascriptInterface
		public void goMarket() {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.adobe.flashplayer"));
					startActivity(intent);
				}
			});
		}
	}
	
	@JavascriptInterface
	private void install() {
		// The bridge is added before the page loads so that the page's script can find the android
		// object.
		showWV.addJavascriptInterface(new AndroidBridge(), "android");
		showWV.loadUrl("file:///android_asset/go_market.html");
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pauses the WebView and finishes the activity, while super.onKeyDown still receives
		// the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showWV.onPause();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Confirming opens the fixed download link through ACTION_VIEW, and cancelling only closes the
	 * dialog.
	 */
	protected void applayDialog(String txt) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(txt);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse("http://gdown.baidu.com/data/wisegame/fa36ee0f18487fd6/AdobeFlashPlayer111_111115081.apk"));
				startActivity(it);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		builder.create().show();
	}

}
