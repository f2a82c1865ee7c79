/*
 * Distinct integer codes 1, 2 and 3, one per return target; compare with these constants rather
 * than literals.
 */
package com.fo178.gky.bean;

public class SelProductBackState {
	/**
	 * 值提择页面主页传递的启动值，并作为启动返回页面的判断依据
	 */
	public static final int PRICENOTICE_BACK_STATE = 1;
	public static final int SIMTRADER_BACK_STATE = 2;
	public static final int UPORDOWN_BACK_STATE = 3;
}
