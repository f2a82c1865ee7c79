/*
 * A cancelable progress dialog with a fixed loading message.
 */
package com.fo178.gky.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框。
 */
public class MRDialog extends ProgressDialog {

	public MRDialog(Context context) {
		super(context);
		setMessage("加载中...");
		setCancelable(true);
	}

	public void showDialog() {
		// Skips show when the dialog is already visible, so repeated calls do not stack.
		if (!isShowing()) {
			show();
		}
	}
}
