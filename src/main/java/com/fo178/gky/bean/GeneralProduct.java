/*
 * Holds one price quote set once through the constructor. Only last can be read back.
 */
package com.fo178.gky.bean;

public class GeneralProduct {
	private String code;
	private String quoteTime;
	private String last;
	private String open;
	private String high;
	private String low;
	private String lastClose;
	private String buy;
	private String sell;

	/**
	 * Arguments are stored in order, so callers must pass them in the parameter order shown; all
	 * are strings.
	 */
	public GeneralProduct(String code, String quoteTime, String last, String open, String high,
			String low, String lastClose, String buy, String sell) {
		this.code = code;
		this.quoteTime = quoteTime;
		this.last = last;
		this.open = open;
		this.high = high;
		this.low = low;
		this.lastClose = lastClose;
		this.buy = buy;
		this.sell = sell;
	}

	public String getLast() {
		return last;
	}
}
