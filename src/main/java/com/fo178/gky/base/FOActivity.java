/*
 * Serves as the base activity class. It registers each instance with the application on creation,
 * provides empty click and checked-change handlers for subclasses to override, and wires compound
 * buttons to itself. It also shows an exit-confirmation dialog whose confirm button calls FOApp's
 * exit.
 */
package com.fo178.gky.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.fo178.gky.app.FOApp;

/**
 * 所有界面的基类: 点击与选中监听、底部按钮注册、退出确认。
 */
public class FOActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes every created activity to FOApp.addActivity before the subclass continues its
		// onCreate.
		getFOApp().addActivity(this);
	}

	/**
	 * An empty default, so subclasses may call super.onClick without extra effect.
	 */
	public void onClick(View v) {
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/** 找到按钮并监听其选中变化 */
	protected CompoundButton initRadioBtn(int id) {
		CompoundButton btn = (CompoundButton) findViewById(id);
		btn.setOnCheckedChangeListener(this);
		return btn;
	}

	public FOApp getFOApp() {
		return (FOApp) getApplication();
	}

	protected void exitDialog() {
		// A child inside an ActivityGroup uses its parent as the dialog's context, so the dialog
		// attaches to the hosting window.
		new AlertDialog.Builder(getParent() != null ? getParent() : this)
				.setMessage("确认退出吗？")
				.setTitle("提示")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dia, int which) {
						dia.dismiss();
						// Dismisses the dialog first, then calls exit on the app singleton.
						FOApp.getInstance().exit();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dia, int which) {
						dia.dismiss();
					}
				}).create().show();
	}
}
