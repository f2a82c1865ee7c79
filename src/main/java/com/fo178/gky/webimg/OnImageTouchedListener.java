/*
 * Callback contract with one no-argument method, called when an image is touched.
 */
package com.fo178.gky.webimg;

public interface OnImageTouchedListener {
	void onImageTouched(); // 获取到触摸信息后所做的动作
}
