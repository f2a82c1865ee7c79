package com.fo178.gky.bean;

//此类专用于登录界面,产品页面等涨跌颜色查询
public class CopperState {
	//起始点颜色
	public static int copperState = 0;
}
