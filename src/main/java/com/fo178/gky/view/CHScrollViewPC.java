/*
 * A horizontal scroller tied to PingCangActivity. onTouchEvent records the touched instance in the
 * activity's mTouchView. onScrollChanged passes scrolling to the activity only for that instance,
 * so scrolls set on the other views are not reported back.
 */
package com.fo178.gky.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.fo178.gky.activity.PingCangActivity;

/**
 * 平仓界面中表头与各行一起横向滚动: 被触摸的一个成为 mTouchView, 其滚动交给界面同步到其余各个。
 */
public class CHScrollViewPC extends HorizontalScrollView {
	private PingCangActivity activity;

	public CHScrollViewPC(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In any other context the field stays null and the view acts as a plain
		// HorizontalScrollView.
		if (context instanceof PingCangActivity) {
			activity = (PingCangActivity) context;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (activity != null) {
			activity.mTouchView = this;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (activity != null && activity.mTouchView == this) {
			activity.onScrollChanged(l, t, oldl, oldt);
		} else {
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
