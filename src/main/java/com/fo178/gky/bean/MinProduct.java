/*
 * Keeps a product code, max and min values and a total time, all as unparsed strings; code and
 * totaltime can be set but not read back here.
 */
package com.fo178.gky.bean;

public class MinProduct {
	private String code;
	private String max;
	private String min;
	private String totaltime;

	public void setCode(String code) {
		this.code = code;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public void setTotaltime(String totaltime) {
		this.totaltime = totaltime;
	}
}
