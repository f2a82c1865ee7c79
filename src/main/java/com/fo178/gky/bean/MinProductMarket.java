/*
 * Holds one bar of market data as strings: open, high, low, close, the bar's open time and an
 * average. All six are settable, but only close, openTime and average have getters, and values are
 * stored without parsing or range checks.
 */
package com.fo178.gky.bean;

public class MinProductMarket {
	private String open;
	private String high;
	private String low;
	private String close;
	private String openTime;
	private String average;

	public void setOpen(String open) {
		this.open = open;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getAverage() {
		return average;
	}

	public void setAverage(String average) {
		this.average = average;
	}
}
