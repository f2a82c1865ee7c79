package com.fo178.gky.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.fo178.gky.asyncimgloader.ImageCache;
import com.fo178.gky.asyncimgloader.ImageFileDownloadTask;
import com.fo178.gky.asyncimgloader.ImageFileReadTask;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 异步加载图片到 ImageView: 内存缓存、SD 卡缓存、网络依次查找。
 * 行被复用时只显示该 ImageView 最后请求的图片。
 */
public class ImageLoader {
	private static ImageLoader instance;
	private final ImageCache cache = ImageCache.getInstance();
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void addTask(final String url, final ImageView view) {
		if (url == null || view == null) {
			return;
		}
		wanted.put(view, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		if (cache.containsKey(url)) {
			new ImageFileReadTask(url, cache, 512 * 512) {
				@Override
				protected void onPostExecute(Bitmap result) {
					show(url, view, result);
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new ImageFileDownloadTask(url, cache) {
				@Override
				protected void onPostExecute(Bitmap result) {
					show(url, view, result);
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void show(String url, ImageView view, Bitmap bitmap) {
		if (bitmap != null && url.equals(wanted.get(view))) {
			view.setImageBitmap(bitmap);
		}
	}
}
