/*
 * Gathers one product's quote into a single Serializable object, so both sources can be displayed
 * the same way. The depth arrays always hold five slots: the feed constructor fills every slot,
 * while the watchlist constructor fills only slot 0 of bp and sp and leaves the other slots, plus
 * fields such as symbol and volume, null. Getters expose only the top bid and ask, and cancel is
 * the only field that changes after construction.
 */
package com.fo178.gky.bean;

import java.io.Serializable;

/**
 * One product's quote: from the JSON quote array and the live pushes (35 fields), or from a
 * watchlist row of the local database.
 */
public class QuotationGoods implements Serializable {
	private static final long serialVersionUID = 1L;
	private String time;
	private String symbol;
	private String code;
	private String name;
	private String price2;
	private String price3;
	private String lastClose;
	private String newPrice;
	private String openInt;
	private String open;
	private String high;
	private String low;
	private String volume;
	private String vol2;
	private String amount;
	/**
	 * Initialised here so the watchlist constructor can write bp[0] and sp[0] directly; the feed
	 * constructor replaces all four arrays with new ones.
	 */
	private String[] bp = new String[5];
	private String[] bv = new String[5];
	private String[] sp = new String[5];
	private String[] sv = new String[5];
	private String buyColor;
	private String sellColor;
	private int rowNum;
	private int isdefult;
	/**
	 * Starts false; setCancel is the only mutator in the class.
	 */
	private boolean cancel;

	public QuotationGoods(String time, String symbol, String code, String name, String price2,
			String price3, String lastClose, String newPrice, String openInt, String open,
			String high, String low, String volume, String vol2, String amount,
			String bp1, String bp2, String bp3, String bp4, String bp5,
			String bv1, String bv2, String bv3, String bv4, String bv5,
			String sp1, String sp2, String sp3, String sp4, String sp5,
			String sv1, String sv2, String sv3, String sv4, String sv5) {
		this.time = time;
		this.symbol = symbol;
		this.code = code;
		this.name = name;
		this.price2 = price2;
		this.price3 = price3;
		this.lastClose = lastClose;
		this.newPrice = newPrice;
		this.openInt = openInt;
		this.open = open;
		this.high = high;
		this.low = low;
		this.volume = volume;
		this.vol2 = vol2;
		this.amount = amount;
		// Index 0 is level 1: for example, bp1 becomes bp[0], which getBp1 returns, and bp5
		// becomes bp[4].
		this.bp = new String[] { bp1, bp2, bp3, bp4, bp5 };
		this.bv = new String[] { bv1, bv2, bv3, bv4, bv5 };
		this.sp = new String[] { sp1, sp2, sp3, sp4, sp5 };
		this.sv = new String[] { sv1, sv2, sv3, sv4, sv5 };
	}

	/** A watchlist row: last is the newest price, close the previous close, buy and sell the first bid and ask. */
	public QuotationGoods(String name, String code, String time, String last, String open,
			String high, String low, String close, String buy, String sell, String buyColor,
			String sellColor, int rowNum, int isdefult) {
		this.name = name;
		this.code = code;
		this.time = time;
		this.newPrice = last;
		this.open = open;
		this.high = high;
		this.low = low;
		this.lastClose = close;
		// A row supplies only the first level, so bp[1] to bp[4] and the whole bv and sv arrays
		// stay null.
		this.bp[0] = buy;
		this.sp[0] = sell;
		this.buyColor = buyColor;
		this.sellColor = sellColor;
		this.rowNum = rowNum;
		this.isdefult = isdefult;
	}

	public String getTime() {
		return time;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getLastClose() {
		return lastClose;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public String getOpen() {
		return open;
	}

	public String getHigh() {
		return high;
	}

	public String getLow() {
		return low;
	}

	public String getBp1() {
		return bp[0];
	}

	public String getSp1() {
		return sp[0];
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	/** The name, as the watchlist's drag row shows it. */
	@Override
	public String toString() {
		return name;
	}
}
