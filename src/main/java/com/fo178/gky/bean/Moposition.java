/*
 * Describes one position: ids, product, direction and pending direction, initial price and volume,
 * current and total volume, stop-gain and stop-loss prices and creation time, all strings as
 * received. The three doubles, gainOrLoss, zhanyongbaozheng and pingcangprice, are not derived
 * here; whoever holds the object computes and sets them, and until then they read 0.0. Because it
 * is Serializable, the whole position, computed doubles included, can be written to and read from
 * an object stream.
 */
package com.fo178.gky.bean;

import java.io.Serializable;

public class Moposition implements Serializable {
	/**
	 * Fixed at 1; switching a String field to a numeric type would break reading of objects
	 * serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	private String createtime;
	private String direction;
	private String id;
	private String initialPrice;
	private String initialVolume;
	private String pendingDirection;
	/**
	 * positionVolume has a getter but positionVolumeTotal is write-only; both stay unparsed text.
	 */
	private String positionVolume;
	private String positionVolumeTotal;
	private String productCode;
	private String productName;
	private String stopGainPrice;
	private String stopLossPrice;
	private String userid;
	/**
	 * These are primitive doubles, so a 0.0 cannot be told apart from a value that was never
	 * computed; confirm the setter has run before trusting a zero.
	 */
	private double gainOrLoss;
	private double zhanyongbaozheng;
	private double pingcangprice;

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInitialPrice() {
		return initialPrice;
	}

	public void setInitialPrice(String initialPrice) {
		this.initialPrice = initialPrice;
	}

	public String getInitialVolume() {
		return initialVolume;
	}

	public void setInitialVolume(String initialVolume) {
		this.initialVolume = initialVolume;
	}

	public void setPendingDirection(String pendingDirection) {
		this.pendingDirection = pendingDirection;
	}

	public String getPositionVolume() {
		return positionVolume;
	}

	public void setPositionVolume(String positionVolume) {
		this.positionVolume = positionVolume;
	}

	public void setPositionVolumeTotal(String positionVolumeTotal) {
		this.positionVolumeTotal = positionVolumeTotal;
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

	public String getStopGainPrice() {
		return stopGainPrice;
	}

	public void setStopGainPrice(String stopGainPrice) {
		this.stopGainPrice = stopGainPrice;
	}

	public String getStopLossPrice() {
		return stopLossPrice;
	}

	public void setStopLossPrice(String stopLossPrice) {
		this.stopLossPrice = stopLossPrice;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public double getGainOrLoss() {
		return gainOrLoss;
	}

	public void setGainOrLoss(double gainOrLoss) {
		this.gainOrLoss = gainOrLoss;
	}

	public double getZhanyongbaozheng() {
		return zhanyongbaozheng;
	}

	public void setZhanyongbaozheng(double zhanyongbaozheng) {
		this.zhanyongbaozheng = zhanyongbaozheng;
	}

	public double getPingcangprice() {
		return pingcangprice;
	}

	public void setPingcangprice(double pingcangprice) {
		this.pingcangprice = pingcangprice;
	}
}
