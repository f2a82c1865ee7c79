/*
 * Draws a gray full ring and, over it, an arc running clockwise from the top whose sweep is the
 * progress share of 360 degrees.
 */
package com.fo178.gky.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条(0-100), 可在任何线程中设置进度。
 */
public class RoundProgressBar extends View {
	/**
	 * volatile so a value set on a worker thread is seen by onDraw on the main thread.
	 */
	private volatile float progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(10);
	}

	public void setProgress(float progress) {
		// Clamped to 0 to 100, so 150 becomes 100 and -5 becomes 0. postInvalidate may be called
		// off the main thread.
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	public float getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The 10 px inset keeps the 10 px stroke, drawn centred on the circle, inside the view.
		// For example, progress 45 sweeps 360*45/100 = 162 degrees.
		float r = Math.min(getWidth(), getHeight()) / 2f - 10;
		oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.rgb(145, 27, 0));
		canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);
	}
}
