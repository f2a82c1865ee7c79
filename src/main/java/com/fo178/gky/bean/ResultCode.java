/*
 * Integer status codes for loading: 1 when done, -1 on failure.
 */
package com.fo178.gky.bean;

public class ResultCode {

	/**
	 * 1:加载完成
	 */
	public static final int LOADING_OK = 1;
	/**
	 * -1:加载失败
	 */
	public static final int LOADING_ERROR = - 1;
}
