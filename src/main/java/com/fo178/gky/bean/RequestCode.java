package com.fo178.gky.bean;

/**
 * 程序请求的结果回调的实体操作
 */
public class RequestCode {
	/** 报价*/
	public final static int LOADING_QUOTATION = 1;
}
