/*
 * Int codes 1 to 4 naming what follows a successful login.
 */
package com.fo178.gky.bean;

/** 
 * 登录成功后通知执行的参数
 */ 
public class LoginBackState {
	public final static int QUOTATION_BACK = 1;
	public final static int PRICENOTICE_BACK = 2;
	/** 登录状态:跳转到服务列表*/
	public final static int SERVICE_BACK = 3;
	/** 登录状态:跳转到直播间*/
	public final static int MAINGROUP_BACK = 4;
}
