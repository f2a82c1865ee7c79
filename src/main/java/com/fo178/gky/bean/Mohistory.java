/*
 * Stores one history entry: commission, gain or loss, price and volume, alongside entrust,
 * position and product identifiers, the deal, offset, operate and plain types, direction and
 * creation time. All sixteen fields are strings set one by one through setters with no validation,
 * and each starts null. Getters cover commission, createtime, direction, gainLoss, price,
 * productCode, productName, type and volume; the ids and the other type codes are write-only.
 */
package com.fo178.gky.bean;

public class Mohistory {
	private String commission;
	private String createtime;
	private String dealType;
	private String direction;
	/**
	 * entrustid and positionid are kept as plain strings; nothing here links them to a Moentrust
	 * or Moposition object.
	 */
	private String entrustid;
	private String gainLoss;
	private String id;
	private String offsetType;
	private String operateType;
	private String positionid;
	private String price;
	private String productCode;
	private String productName;
	private String type;
	private String userid;
	private String volume;

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDealType(String dealType) {
		this.dealType = dealType;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setEntrustid(String entrustid) {
		this.entrustid = entrustid;
	}

	public String getGainLoss() {
		return gainLoss;
	}

	public void setGainLoss(String gainLoss) {
		this.gainLoss = gainLoss;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOffsetType(String offsetType) {
		this.offsetType = offsetType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public void setPositionid(String positionid) {
		this.positionid = positionid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}
}
