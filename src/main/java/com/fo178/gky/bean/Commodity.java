/*
 * Carries one traded commodity's quoting and trading parameters: code, quote and entrust points,
 * contract and quotation units, price step, decimal places, rebates, fee and delay rates, risk
 * lines and order-size limits. Every field is a String, including the numeric ones, so callers
 * must parse values such as the fee rate or the decimal count themselves. Accessors only copy
 * references; no default, range check or parsing happens here, and each field stays null until
 * set.
 */
package com.fo178.gky.bean;

public class Commodity {
	//ID
	private String id;
	//品名code
	private String commoditycode;
	//报价点
	private String quotepoint;
	//点数类型
	//1固定点数，2浮动点数
	private String pointtype;
	//报价类型
	//1ASK－限价
	//2LASTPRICE－市价
	private String quotationtype;
	//委托点数
	private String entrustpoint;
	//合约单位
	private String contractunit;
	//报价单位
	private String quotationunit;
	//最小价格波动
	private String minpricemove;
	//小数位数
	private String decimalpoint;
	//首次返佣
	private String fmargin;
	//二次返佣
	private String smargin;
	//手续费比例
	private String feerate;
	//延期费
	private String delayfee;
	//警戒线
	private String warnrisk;
	//斩仓线
	private String closerisk;
	//单笔最大下单
	private String onemaxorderqty;
	//单笔最小下单
	private String oneminorderqty;
	//持仓量
	private String maxholdqty;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCommoditycode() {
		return commoditycode;
	}
	public void setCommoditycode(String commoditycode) {
		this.commoditycode = commoditycode;
	}
	public String getQuotepoint() {
		return quotepoint;
	}
	public void setQuotepoint(String quotepoint) {
		this.quotepoint = quotepoint;
	}
	public String getPointtype() {
		return pointtype;
	}
	/**
	 * Accepts any string; nothing checks it against the two point-type codes, so an unexpected
	 * value is stored unchanged.
	 */
	public void setPointtype(String pointtype) {
		this.pointtype = pointtype;
	}
	public String getQuotationtype() {
		return quotationtype;
	}
	/**
	 * Also unchecked, so callers comparing with the type codes must match the exact text, with no
	 * surrounding spaces.
	 */
	public void setQuotationtype(String quotationtype) {
		this.quotationtype = quotationtype;
	}
	public String getEntrustpoint() {
		return entrustpoint;
	}
	public void setEntrustpoint(String entrustpoint) {
		this.entrustpoint = entrustpoint;
	}
	public String getContractunit() {
		return contractunit;
	}
	public void setContractunit(String contractunit) {
		this.contractunit = contractunit;
	}
	public String getQuotationunit() {
		return quotationunit;
	}
	public void setQuotationunit(String quotationunit) {
		this.quotationunit = quotationunit;
	}
	public String getMinpricemove() {
		return minpricemove;
	}
	public void setMinpricemove(String minpricemove) {
		this.minpricemove = minpricemove;
	}
	public String getDecimalpoint() {
		return decimalpoint;
	}
	/**
	 * Kept as text; a caller that uses it as a digit count must parse it and handle null or
	 * non-numeric input.
	 */
	public void setDecimalpoint(String decimalpoint) {
		this.decimalpoint = decimalpoint;
	}
	public String getFmargin() {
		return fmargin;
	}
	public void setFmargin(String fmargin) {
		this.fmargin = fmargin;
	}
	public String getSmargin() {
		return smargin;
	}
	public void setSmargin(String smargin) {
		this.smargin = smargin;
	}
	public String getFeerate() {
		return feerate;
	}
	public void setFeerate(String feerate) {
		this.feerate = feerate;
	}
	public String getDelayfee() {
		return delayfee;
	}
	public void setDelayfee(String delayfee) {
		this.delayfee = delayfee;
	}
	public String getWarnrisk() {
		return warnrisk;
	}
	/**
	 * The warning line and the close-out line are set independently; nothing here keeps one on a
	 * given side of the other.
	 */
	public void setWarnrisk(String warnrisk) {
		this.warnrisk = warnrisk;
	}
	public String getCloserisk() {
		return closerisk;
	}
	public void setCloserisk(String closerisk) {
		this.closerisk = closerisk;
	}
	public String getOnemaxorderqty() {
		return onemaxorderqty;
	}
	/**
	 * The single-order maximum and minimum are set separately, so nothing ensures the minimum does
	 * not exceed the maximum.
	 */
	public void setOnemaxorderqty(String onemaxorderqty) {
		this.onemaxorderqty = onemaxorderqty;
	}
	public String getOneminorderqty() {
		return oneminorderqty;
	}
	public void setOneminorderqty(String oneminorderqty) {
		this.oneminorderqty = oneminorderqty;
	}
	public String getMaxholdqty() {
		return maxholdqty;
	}
	public void setMaxholdqty(String maxholdqty) {
		this.maxholdqty = maxholdqty;
	}
	
}
