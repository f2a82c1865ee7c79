/*
 * Carries one watchlist row, with the constructor taking values in the same column order as the
 * fields. It is immutable: all eighteen values are set once and only read afterward, and id, type,
 * upnum and uprate have no getters. Its fields line up with QuotationGoods' watchlist constructor,
 * which takes name, code, time, last, open, high, low, close, buy, sell, both colours, rowNum and
 * isdefult.
 */
package com.fo178.gky.db;

/**
 * One row of the watchlist table hangqing_zx, in its column order.
 */
public class DBQuotation {
	private long id;
	private String type;
	private String code;
	private String name;
	private String buy;
	private String sell;
	private String low;
	private String high;
	private String last;
	private String upnum;
	private String uprate;
	private String open;
	private String close;
	private String time;
	private String buyColor;
	private String sellColor;
	private int rowNum;
	private int isdefult;

	/**
	 * Argument order must match the column order exactly: most parameters are Strings, so swapping
	 * two of them, such as buy and sell, still compiles but silently stores the wrong values.
	 */
	public DBQuotation(long id, String type, String code, String name, String buy, String sell,
			String low, String high, String last, String upnum, String uprate, String open,
			String close, String time, String buyColor, String sellColor, int rowNum, int isdefult) {
		this.id = id;
		this.type = type;
		this.code = code;
		this.name = name;
		this.buy = buy;
		this.sell = sell;
		this.low = low;
		this.high = high;
		this.last = last;
		this.upnum = upnum;
		this.uprate = uprate;
		this.open = open;
		this.close = close;
		this.time = time;
		this.buyColor = buyColor;
		this.sellColor = sellColor;
		this.rowNum = rowNum;
		this.isdefult = isdefult;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getBuy() {
		return buy;
	}

	public String getSell() {
		return sell;
	}

	public String getLow() {
		return low;
	}

	public String getHigh() {
		return high;
	}

	public String getLast() {
		return last;
	}

	public String getOpen() {
		return open;
	}

	public String getClose() {
		return close;
	}

	public String getTime() {
		return time;
	}

	public String getBuyColor() {
		return buyColor;
	}

	public String getSellColor() {
		return sellColor;
	}

	public int getRowNum() {
		return rowNum;
	}

	public int getIsdefult() {
		return isdefult;
	}
}
