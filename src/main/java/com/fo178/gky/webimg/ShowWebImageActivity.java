/*
 * Shows one web image. onCreate reads the address from the Intent's "image" extra, shows it as
 * text and starts a background thread. That thread fetches the picture through GetPicFromURL and
 * posts a message to mHandler. mHandler was created on the activity's main thread, so setting the
 * bitmap or showing the error toast happens there. The handler reads context and imageView, which
 * onCreate assigns before it starts the thread.
 */
package com.fo178.gky.webimg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.util.GetPicFromURL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ShowWebImageActivity extends Activity {
	private Context context;// 上下文对象
	private TextView imageTextView = null;// 显示图片路径的TextView
	private String imagePath = null;// 图片的网络地址
	private ZoomableImageView imageView = null;// 显示网络得到的图片
	// 句柄所用的Message的what
	private static final int STATE_ER = 0;
	/**
	 * STATE_ER messages carry no payload, while STATE_SC messages carry the fetched BitmapDrawable
	 * in msg.obj.
	 */
	private static final int STATE_SC = 1;

	// 用于接收线程加载得到的图片
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STATE_ER:// 抛异常
				Toast.makeText(context, "获取错误", Toast.LENGTH_SHORT).show();
				break;
			// 使图片显示
			case STATE_SC:
				// The cast has no check because mHandler is private and, in this class, only
				// ThreadGetPic sends STATE_SC, always with a BitmapDrawable as obj.
				BitmapDrawable bd = (BitmapDrawable) msg.obj;
				Bitmap bm = bd.getBitmap();
				imageView.setImageBitmap(bm);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_webimage);// 设置布局
		context = this;
		// 得到图片路径
		imagePath = (String) getIntent().getStringExtra("image");
		imageTextView = (TextView) findViewById(R.id.show_webimage_imagepath_textview);
		imageTextView.setText(imagePath);

		// 显示得到的图片
		imageView = (ZoomableImageView) findViewById(R.id.show_webimage_imageview);
		Log.d("Str", "Webimg>>" + imagePath + " ****");
		// 启动线程获取网络图片
		Thread edit_thread = new Thread(new ThreadGetPic());
		edit_thread.start();

	}

	// 从URL地址加载图片
	public static Drawable loadImageFromUrl(String url) throws IOException {
		// Opens the URL, treats its content object as an InputStream and decodes it into a
		// Drawable; connection errors reach the caller as IOException.
		URL m = new URL(url);
		InputStream i = (InputStream) m.getContent();
		Drawable d = Drawable.createFromStream(i, "src");
		return d;
	}

	class ThreadGetPic extends Thread {
		// 线程跑起来
		public void run() {
			try {
				// A missing "image" extra leaves imagePath null, and new URL(null) throws
				// MalformedURLException, so the user sees the error toast.
				URL url = new URL(imagePath);
				BitmapDrawable bd = GetPicFromURL.getBitMap(url);
				Message m = new Message();
				m.obj = bd;
				m.what = STATE_SC;
				mHandler.sendMessage(m);
			} catch (MalformedURLException e) {// url异常
				e.printStackTrace();
				// 抛异常
				mHandler.sendEmptyMessage(STATE_ER);
			}
		}

	}
}
