/*
 * Lays out a grid of seven columns with 1-pixel gaps over a light-gray background, so the gaps
 * look like grid lines between white cells.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.GridView;

/**
 * 一个月的日历网格, 每行七天。
 */
public class CalendarGridView extends GridView {

	public CalendarGridView(Context context) {
		super(context);
		setNumColumns(7);
		setGravity(Gravity.CENTER_VERTICAL);
		// The gray background shows through these 1-pixel gaps.
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
		setBackgroundColor(Color.rgb(230, 230, 230));
	}
}
