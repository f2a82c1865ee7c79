/*
 * Holds one bar of chart data, with one getter and setter per field and no computation. The time,
 * the four price fields and the ma5, ma10 and ma30 averages are strings. The indicator fields are
 * floats, and action is an int. Whatever fills this bar sets the values; this class stores them as
 * given.
 */
package com.fo178.gky.bean;

public class KProductMarket {
	/**
	 * These string fields stay null until set, so readers must parse or check them themselves.
	 */
	private String openTime;
	private String open;
	private String high;
	private String low;
	private String close;
	private String ma5;
	private String ma10;
	private String ma30;
	/**
	 * The float fields default to 0.0f and action to 0 until set, so an unset value cannot be told
	 * apart from a real zero.
	 */
	private float ema12;
	private float ema26;
	private float dif;
	private float dea;
	private float macd;
	private float rsv;
	private float k;
	private float d;
	private float j;
	private float rsi;
	private float rsi6;
	private float rsi24;
	private int action;
	private float mb;
	private float boll_up;
	private float boll_dn;

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getLow() {
		return low;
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

	public String getMa5() {
		return ma5;
	}

	public void setMa5(String ma5) {
		this.ma5 = ma5;
	}

	public String getMa10() {
		return ma10;
	}

	public void setMa10(String ma10) {
		this.ma10 = ma10;
	}

	public String getMa30() {
		return ma30;
	}

	public void setMa30(String ma30) {
		this.ma30 = ma30;
	}

	public float getEma12() {
		return ema12;
	}

	public void setEma12(float ema12) {
		this.ema12 = ema12;
	}

	public float getEma26() {
		return ema26;
	}

	public void setEma26(float ema26) {
		this.ema26 = ema26;
	}

	public float getDif() {
		return dif;
	}

	public void setDif(float dif) {
		this.dif = dif;
	}

	public float getDea() {
		return dea;
	}

	public void setDea(float dea) {
		this.dea = dea;
	}

	public float getMacd() {
		return macd;
	}

	public void setMacd(float macd) {
		this.macd = macd;
	}

	public float getRsv() {
		return rsv;
	}

	public void setRsv(float rsv) {
		this.rsv = rsv;
	}

	public float getK() {
		return k;
	}

	public void setK(float k) {
		this.k = k;
	}

	public float getD() {
		return d;
	}

	public void setD(float d) {
		this.d = d;
	}

	public float getJ() {
		return j;
	}

	public void setJ(float j) {
		this.j = j;
	}

	public float getRsi() {
		return rsi;
	}

	public void setRsi(float rsi) {
		this.rsi = rsi;
	}

	public float getRsi6() {
		return rsi6;
	}

	public void setRsi6(float rsi6) {
		this.rsi6 = rsi6;
	}

	public float getRsi24() {
		return rsi24;
	}

	public void setRsi24(float rsi24) {
		this.rsi24 = rsi24;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public float getMb() {
		return mb;
	}

	public void setMb(float mb) {
		this.mb = mb;
	}

	public float getBoll_up() {
		return boll_up;
	}

	public void setBoll_up(float boll_up) {
		this.boll_up = boll_up;
	}

	public float getBoll_dn() {
		return boll_dn;
	}

	public void setBoll_dn(float boll_dn) {
		this.boll_dn = boll_dn;
	}
}
