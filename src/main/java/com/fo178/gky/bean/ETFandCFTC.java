/*
 * Holds one report row: a report date, a publish time, open interest, speculative long and short
 * figures, a gold close, volumes in ounces and tons, a total value, a more-less figure and a type
 * flag. All values are Strings with plain getters and setters, and no parsing, unit conversion or
 * validation happens here.
 */
package com.fo178.gky.bean;

public class ETFandCFTC {
	//ID
	private String id;
	private String report_date;	//时间
	private String open_interest;
	private String speculative_long;
	private String speculative_short;
	private String gold_close;
	private String pubtime;
	private String volume_ounce;
	private String volume_ton;
	private String totalvalue;
	private String more_less;
	//类型（0，1）
	private String type;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getReport_date() {
		return report_date;
	}
	public void setReport_date(String report_date) {
		this.report_date = report_date;
	}
	public String getOpen_interest() {
		return open_interest;
	}
	public void setOpen_interest(String open_interest) {
		this.open_interest = open_interest;
	}
	public String getSpeculative_long() {
		return speculative_long;
	}
	public void setSpeculative_long(String speculative_long) {
		this.speculative_long = speculative_long;
	}
	public String getSpeculative_short() {
		return speculative_short;
	}
	public void setSpeculative_short(String speculative_short) {
		this.speculative_short = speculative_short;
	}
	public String getGold_close() {
		return gold_close;
	}
	public void setGold_close(String gold_close) {
		this.gold_close = gold_close;
	}
	public String getPubtime() {
		return pubtime;
	}
	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}
	public String getVolume_ounce() {
		return volume_ounce;
	}
	/**
	 * The ounce and ton volumes are stored separately; nothing here converts one into the other or
	 * keeps them consistent.
	 */
	public void setVolume_ounce(String volume_ounce) {
		this.volume_ounce = volume_ounce;
	}
	public String getVolume_ton() {
		return volume_ton;
	}
	public void setVolume_ton(String volume_ton) {
		this.volume_ton = volume_ton;
	}
	public String getTotalvalue() {
		return totalvalue;
	}
	public void setTotalvalue(String totalvalue) {
		this.totalvalue = totalvalue;
	}
	public String getMore_less() {
		return more_less;
	}
	public void setMore_less(String more_less) {
		this.more_less = more_less;
	}
	public String getType() {
		return type;
	}
	/**
	 * No check limits the type to the two listed values.
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	
}
