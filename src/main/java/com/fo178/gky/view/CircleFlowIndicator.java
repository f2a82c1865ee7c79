/*
 * Draws one dot for each unit of the ViewFlow's mSideBuffer value, with the dot at current in
 * white and the rest in gray. ViewFlow calls onSwitched with each new position, which is reduced
 * modulo that count before a redraw.
 */
package com.fo178.gky.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播下方的圆点: 一项一个, 当前项为实心。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private ViewFlow viewFlow;
	private int current;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		invalidate();
	}

	public void onScrolled(int l, int t, int oldl, int oldt) {
		invalidate();
	}

	public void onSwitched(View view, int position) {
		// Example: with a count of 3, position 4 marks dot 1.
		current = viewFlow == null ? 0 : position % viewFlow.getmSideBuffer();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = viewFlow == null ? 0 : viewFlow.getmSideBuffer();
		float r = getHeight() / 4f;
		// The radius is a quarter of the height and centres are 3r apart, so the row is centred.
		// Example: width 300, height 40 and 3 dots give r = 10 and start = 150 - 2*10*1.5 = 120,
		// so the centres are 120, 150 and 180.
		float start = getWidth() / 2f - (count - 1) * r * 1.5f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(start + i * r * 3, getHeight() / 2f, r, paint);
		}
	}
}
