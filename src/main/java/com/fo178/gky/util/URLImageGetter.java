/*
 * Supplies images for Html text. Each img source at once gets an empty LevelListDrawable, while a
 * background task downloads the bitmap through GetPicFromURL. Back on the main thread, the bitmap
 * is added as level 1 and the drawable is sized to it. Setting the TextView's text again then
 * makes the layout redo its measuring and leave room for the image.
 */
package com.fo178.gky.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.net.URL;

/**
 * Html 中 img 的图片: 先留空位, 下载后显示并重排文字。
 */
public class URLImageGetter implements Html.ImageGetter {
	private Context context;
	private TextView textView;

	public URLImageGetter(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	public Drawable getDrawable(final String source) {
		// Level 0 has no drawable and zero bounds, so the placeholder takes no space until the
		// image arrives.
		final LevelListDrawable drawable = new LevelListDrawable();
		new AsyncTask<Void, Void, BitmapDrawable>() {
			@Override
			protected BitmapDrawable doInBackground(Void... params) {
				try {
					// Any failure, such as a malformed URL, gives null and leaves the placeholder
					// empty.
					return GetPicFromURL.getBitMap(new URL(source));
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(BitmapDrawable bd) {
				if (bd == null || bd.getBitmap() == null) {
					return;
				}
				BitmapDrawable image = new BitmapDrawable(context.getResources(), bd.getBitmap());
				drawable.addLevel(1, 1, image);
				drawable.setBounds(0, 0, bd.getBitmap().getWidth(), bd.getBitmap().getHeight());
				drawable.setLevel(1);
				textView.setText(textView.getText());
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return drawable;
	}
}
