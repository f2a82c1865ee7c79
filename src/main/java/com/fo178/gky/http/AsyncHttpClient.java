package com.fo178.gky.http;

import android.os.Handler;
import android.os.Looper;

import com.fo178.gky.util.StreamTool;

/**
 * 在后台线程 GET, 结果交回调用者线程的回调。
 */
public class AsyncHttpClient {

	public void get(final String url, final AsyncHttpResponseHandler responseHandler) {
		final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					final String content = StreamTool.InputStreamTOString(NetTool.doGetRequest(url, "UTF-8"));
					handler.post(new Runnable() {
						public void run() {
							responseHandler.onSuccess(content);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							responseHandler.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}.start();
	}
}
