/*
 * A two-state switch drawn as a rounded track with a white knob at the left when off and at the
 * right when on. A click flips the state through setCheck and then tells the listener. Calling
 * setCheck from code only redraws and does not notify.
 */
package com.fo178.gky.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮: 点击切换开/关并通知监听者。
 */
public class SlipButton extends View {

	public interface OnChangedListener {
		void OnChanged(boolean checkState);
	}

	private boolean checked;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setCheck(!checked);
				if (listener != null) {
					listener.OnChanged(checked);
				}
			}
		});
	}

	public void setCheck(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public boolean isChecked() {
		return checked;
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 120 by 60 px, but resolveSize gives way to an exact or smaller size set by the
		// parent.
		setMeasuredDimension(resolveSize(120, widthMeasureSpec), resolveSize(60, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		paint.setColor(checked ? Color.rgb(76, 175, 80) : Color.rgb(189, 189, 189));
		// A corner radius of h/2 makes both ends semicircles. The knob radius h/2 - 4 leaves a 4
		// px rim, so a 60 px tall switch gets a knob of radius 26 centred 30 px from one end.
		canvas.drawRoundRect(0, 0, getWidth(), h, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(checked ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 4, paint);
	}
}
