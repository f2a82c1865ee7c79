/*
 * Builds the 42 day cells shown for a month and marks days that have guesses. The constructor
 * fixes the days list once, from the Sunday on or before the 1st. setSelectedDate and
 * setGuessGuoList only change how cells look, so the grid must be redrawn before changes show.
 * getView builds a fresh cell on each call and does not use convertView.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fo178.gky.bean.GuessQuotation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 一个月的日历格(6 周 x 7 天, 从该月第一天所在周的周日起)。每格的 id 为 position+5000,
 * tag 为该天的 Date; 当天、选中日与本月外的日子颜色不同, 有竞猜的日子标出猜涨/猜跌及结果。
 */
public class CalendarGridViewAdapter extends BaseAdapter {
	private Context context;
	private Calendar month;
	private Calendar selected;
	private List<GuessQuotation> guessList = new ArrayList<GuessQuotation>();
	/**
	 * Filled once in the constructor and never changed, so the count is always 42.
	 */
	private final List<Date> days = new ArrayList<Date>();

	public CalendarGridViewAdapter(Context context, Calendar month) {
		this.context = context;
		// Clones the Calendar, so later changes to the caller's object do not affect this grid.
		this.month = (Calendar) month.clone();
		Calendar c = (Calendar) month.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// SUNDAY is 1. If the 1st is a Wednesday (DAY_OF_WEEK 4), this adds -3 days and lands on
		// the Sunday before. If the 1st is a Sunday, it adds 0.
		c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		// Six weeks of seven days covers any month, however its first day falls.
		for (int i = 0; i < 42; i++) {
			days.add(c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	public void setSelectedDate(Calendar selected) {
		// Clones the value. A null argument throws here, and a selection cannot be cleared once
		// set.
		this.selected = (Calendar) selected.clone();
	}

	public void setGuessGuoList(List<GuessQuotation> list) {
		// A null list becomes an empty one, so getView can always loop over it.
		this.guessList = list == null ? new ArrayList<GuessQuotation>() : list;
	}

	public int getCount() {
		return days.size();
	}

	public Object getItem(int position) {
		return days.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Compares year and day of year, so times within the same calendar day count as equal.
	 */
	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER);
		// Positions 0 to 41 give ids 5000 to 5041. The tag holds the cell's Date.
		cell.setId(position + 5000);
		// Sets the cell height to a fixed 90 pixels.
		cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90));
		Date date = days.get(position);
		cell.setTag(date);
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
		// Only the month field is compared. The grid spans at most three consecutive months, so
		// the year is never needed: December and January still differ.
		tv.setTextColor(day.get(Calendar.MONTH) == month.get(Calendar.MONTH) ? Color.BLACK : Color.LTGRAY);
		cell.setBackgroundColor(Color.WHITE);
		// Backgrounds are applied in order white, today, selected, so a selected cell keeps the
		// selected color even when it is today.
		if (sameDay(day, Calendar.getInstance())) {
			cell.setBackgroundColor(Color.rgb(255, 236, 179));
		}
		if (selected != null && sameDay(day, selected)) {
			cell.setBackgroundColor(Color.rgb(255, 183, 77));
		}
		cell.addView(tv);
		for (GuessQuotation g : guessList) {
			Calendar guessed = Calendar.getInstance();
			// guesstime must be a decimal count of milliseconds; parseLong throws on anything
			// else.
			guessed.setTimeInMillis(Long.parseLong(g.getGuesstime()));
			if (sameDay(day, guessed)) {
				TextView mark = new TextView(context);
				mark.setGravity(Gravity.CENTER);
				// One mark is added per matching guess, so a day with two guesses shows two marks.
				mark.setText("H".equals(g.getGstatus()) ? "猜涨" : "猜跌");
				// rstatus "1" gives red, "2" gives green, and any other value gives gray.
				mark.setTextColor("1".equals(g.getRstatus()) ? Color.RED : "2".equals(g.getRstatus()) ? Color.rgb(0, 128, 0) : Color.GRAY);
				cell.addView(mark);
			}
		}
		return cell;
	}
}
