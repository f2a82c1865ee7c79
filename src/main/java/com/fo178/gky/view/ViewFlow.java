/*
 * Shows one adapter item at a time and, once started, moves to the next every timeSpan ms.
 * setSelection wraps the position by the adapter count, replaces the single child with a new view
 * from the adapter and tells the indicator. The next runnable calls setSelection with position + 1
 * and reposts itself until stopAutoFlowTimer removes it.
 */
package com.fo178.gky.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 轮播: 显示适配器中当前位置的一项, 每隔 timeSpan 毫秒自动切到下一项, 并通知指示器。
 */
public class ViewFlow extends FrameLayout {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int position;
	/**
	 * CircleFlowIndicator uses this as its dot count and as its modulus. The setter keeps it at
	 * least 1.
	 */
	private int mSideBuffer = 1;
	private long timeSpan = 3000;
	private FlowIndicator indicator;
	private final Runnable next = new Runnable() {
		public void run() {
			setSelection(position + 1);
			postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		setSelection(0);
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setmSideBuffer(int sideBuffer) {
		this.mSideBuffer = Math.max(1, sideBuffer);
	}

	public int getmSideBuffer() {
		return mSideBuffer;
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		this.indicator = indicator;
		// Links the indicator back to this view so it can read mSideBuffer.
		indicator.setViewFlow(this);
	}

	public int getSelectedItemPosition() {
		return position;
	}

	public void setSelection(int position) {
		// With no adapter or no items, nothing changes and any running timer keeps firing without
		// effect.
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Example: with 4 items, position 4 wraps to 0, so the timer cycles 0, 1, 2, 3, 0.
		this.position = position % adapter.getCount();
		removeAllViews();
		// convertView is null, so the adapter builds a new view on every switch.
		View view = adapter.getView(this.position, null, this);
		addView(view);
		if (indicator != null) {
			indicator.onSwitched(view, this.position);
		}
	}

	public void startAutoFlowTimer() {
		// Removing the runnable first keeps repeated starts from stacking several timers.
		removeCallbacks(next);
		postDelayed(next, timeSpan);
	}

	public void stopAutoFlowTimer() {
		removeCallbacks(next);
	}
}
