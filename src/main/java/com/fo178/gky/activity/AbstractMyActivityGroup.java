/*
 * Hosts child activities inside one container view and switches between them when a compound
 * button becomes checked. onCreate calls initRadioBtns, where subclasses attach this group as
 * listener to each button through initRadioBtn, and their onCheckedChanged then calls
 * setContainerView. Each child is started by id through the LocalActivityManager, and its window's
 * decor view becomes the container's only child.
 */
package com.fo178.gky.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;

/**
 * 带底部按钮的 ActivityGroup: 子页面在容器中运行, 其 getParent() 即本组。
 * 子类先 setContentView 再调用 super.onCreate。
 */
public abstract class AbstractMyActivityGroup extends ActivityGroup implements CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById only finds the buttons if the subclass has already set its layout, so the
		// button setup must come after setContentView.
		initRadioBtns();
	}

	/** 子页面的容器 */
	protected abstract ViewGroup getContainer();

	/** 注册各按钮 */
	protected abstract void initRadioBtns();

	/**
	 * Throws a ClassCastException if the view is not a CompoundButton, and a NullPointerException
	 * if the id is not in the current layout.
	 */
	protected CompoundButton initRadioBtn(int id) {
		CompoundButton btn = (CompoundButton) findViewById(id);
		btn.setOnCheckedChangeListener(this);
		return btn;
	}

	/** 在容器中显示名为 id 的子页面, 没有时创建 */
	protected void setContainerView(String id, Class<?> activityClass) {
		ViewGroup container = getContainer();
		// Clears the previous child first, so the container only ever holds the page being shown.
		container.removeAllViews();
		// LocalActivityManager keys activities by this id, so asking for an id again returns the
		// window of the activity it already holds rather than a new one.
		Window window = getLocalActivityManager().startActivity(id, new Intent(this, activityClass));
		View view = window.getDecorView();
		// A view that still has a parent cannot be added to another ViewGroup (addView throws), so
		// the decor view is detached first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
