package com.fo178.gky.http;

/**
 * AsyncHttpClient 的回调, 在发起请求的线程(主线程)上调用。
 */
public class AsyncHttpResponseHandler {

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
	}
}
