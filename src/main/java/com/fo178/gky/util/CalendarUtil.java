package com.fo178.gky.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 选中日期的显示文字, 如 "2026年12月15日 星期二"。
 */
public class CalendarUtil {
	private Calendar calendar;

	public CalendarUtil(Calendar calendar) {
		this.calendar = calendar;
	}

	@Override
	public String toString() {
		return new SimpleDateFormat("yyyy年MM月dd日 EEEE", java.util.Locale.CHINA).format(calendar.getTime());
	}
}
