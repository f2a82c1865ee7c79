/*
 * Ten consecutive int codes, 0 to 9, name K-line periods from day down to one minute; the numbered
 * names are minute counts.
 */
package com.fo178.gky.bean;

//K线分组
public class KState {
	public final static int STATE_DAY = 0;
	public final static int STATE_WEEK = 1;
	public final static int STATE_MONTH = 2;
	public final static int STATE_240 = 3;	//4小时
	public final static int STATE_60 = 4;	//60
	public final static int STATE_45 = 5;	//45
	public final static int STATE_30 = 6;	//30
	public final static int STATE_15 = 7;	//15
	public final static int STATE_5 = 8;	//5
	public final static int STATE_1 = 9;	//1
}
