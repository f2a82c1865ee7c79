/*
 * Holds an open time and a close time as unparsed strings, both set through setters.
 */
package com.fo178.gky.bean;

public class TradePeriod {
	private String openTime;
	private String closeTime;

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}
}
