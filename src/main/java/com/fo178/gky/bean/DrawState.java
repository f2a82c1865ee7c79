/*
 * Distinct int codes 1 to 4 for chart drawing modes, compared by value.
 */
package com.fo178.gky.bean;

public class DrawState {
	//分时
	public final static int TS_LINE = 1;
	//K线
	public final static int K_LINE = 2;
	public final static int NODATA = 3;
	//道氏理论
	public final static int K_MODEL = 4;
}
