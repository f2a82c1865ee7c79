/*
 * Serializable description of a tradable product: code and name, display flags and order, margin
 * ratio, commission and fee figures, point value, unit, type, position and order-size limits,
 * parent code and name, and a list of MarginRatios tiers. Every scalar field is a String, so any
 * numeric use needs parsing by the caller. The accessors only copy references and do no checks.
 */
package com.fo178.gky.bean;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {
	/**
	 * Serializing a Product also writes its tier list, so the List implementation used must itself
	 * be serializable; MarginRatios is.
	 */
	private static final long serialVersionUID = 8364143007046569674L;
	//产品CODE
	private String code;
	//产品名称
	private String name;
	
	private String istop;
	
	/**
	 * Held as text, so sorting by it must parse the number first: as strings, "10" sorts before
	 * "9".
	 */
	private String order;
	//保证金率
	private String marginRatio;
	//手续费
	private String commissionRate;
	//点位值
	private String point;
	
	//单位
	private String unit;
	private String typeId;
	private String isdefault;
	//最大持仓数
	private String maxPositionNum;
	//单笔最小
	private String singleCommissionMinNum;
	//单笔下单
	private String singleCommissionMaxNum;
	
	//最小手数
	private String backwardation;
	//母
	private String pcode;
	//名称
	private String pname;
	//手续费率   *保证金
	private String poundage;
	
	/**
	 * Tiered ratios kept beside the single marginRatio field; nothing here keeps the two in
	 * agreement, and the list is null until set.
	 */
	private List<MarginRatios> marginRatioList;
	
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIstop() {
		return istop;
	}
	public void setIstop(String istop) {
		this.istop = istop;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getMarginRatio() {
		return marginRatio;
	}
	public void setMarginRatio(String marginRatio) {
		this.marginRatio = marginRatio;
	}
	public String getCommissionRate() {
		return commissionRate;
	}
	public void setCommissionRate(String commissionRate) {
		this.commissionRate = commissionRate;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	public String getIsdefault() {
		return isdefault;
	}
	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
	public String getMaxPositionNum() {
		return maxPositionNum;
	}
	public void setMaxPositionNum(String maxPositionNum) {
		this.maxPositionNum = maxPositionNum;
	}
	public String getSingleCommissionMinNum() {
		return singleCommissionMinNum;
	}
	/**
	 * The single-order minimum and maximum are set separately, so nothing ensures the minimum does
	 * not exceed the maximum.
	 */
	public void setSingleCommissionMinNum(String singleCommissionMinNum) {
		this.singleCommissionMinNum = singleCommissionMinNum;
	}
	public String getSingleCommissionMaxNum() {
		return singleCommissionMaxNum;
	}
	public void setSingleCommissionMaxNum(String singleCommissionMaxNum) {
		this.singleCommissionMaxNum = singleCommissionMaxNum;
	}
	/**
	 * Returns the stored list itself, so changes the caller makes alter this product's tiers.
	 */
	public List<MarginRatios> getMarginRatioList() {
		return marginRatioList;
	}
	public void setMarginRatioList(List<MarginRatios> marginRatioList) {
		this.marginRatioList = marginRatioList;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public String getPoundage() {
		return poundage;
	}
	public void setPoundage(String poundage) {
		this.poundage = poundage;
	}
	public String getBackwardation() {
		return backwardation;
	}
	public void setBackwardation(String backwardation) {
		this.backwardation = backwardation;
	}
	public String getPcode() {
		return pcode;
	}
	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
	public String getPname() {
		return pname;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}
	
	
}
