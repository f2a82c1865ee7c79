/*
 * Serializable record of one margin-rate tier for a product: a start bound, an end bound, the
 * ratio and the product code, all as Strings.
 */
package com.fo178.gky.bean;

import java.io.Serializable;

public class MarginRatios implements Serializable {
	/**
	 * A fixed serial id keeps serialized instances readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 4743666560016686891L;
	//起始手数
	private String beginfund;
	//结束手数
	private String endfund;
	//保证金率
	private String marginRatio;
	//产品CODE
	private String productcode;
	public String getBeginfund() {
		return beginfund;
	}
	public void setBeginfund(String beginfund) {
		this.beginfund = beginfund;
	}
	public String getEndfund() {
		return endfund;
	}
	public void setEndfund(String endfund) {
		this.endfund = endfund;
	}
	public String getMarginRatio() {
		return marginRatio;
	}
	public void setMarginRatio(String marginRatio) {
		this.marginRatio = marginRatio;
	}
	public String getProductcode() {
		return productcode;
	}
	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}
}
