/*
 * A mutable record of one entrust: its id, owner, product code and name, contract, direction and
 * pending direction, trade type, type, status, price, stop-gain and stop-loss prices, creation
 * time and linked position id. Every value, prices included, is a String stored exactly as passed
 * in, so comparing or computing with prices needs parsing first. Setters never validate, so a stop
 * price may be null or empty and nothing checks it against price or direction.
 */
package com.fo178.gky.bean;

public class Moentrust {
	private String id;
	private String userid;
	private String product_code;
	private String product_name;
	private String contract;
	private String direction;
	private String pending_direction;
	private String trade_type;
	private String type;
	private String status;
	/**
	 * price, stop_gain_price and stop_loss_price are independent strings, and no invariant orders
	 * them, so callers must not assume the stop-loss lies on a particular side of price.
	 */
	private String price;
	private String stop_gain_price;
	private String stop_loss_price;
	private String createtime;
	private String positionid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getContract() {
		return contract;
	}

	public void setContract(String contract) {
		this.contract = contract;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setPending_direction(String pending_direction) {
		this.pending_direction = pending_direction;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStop_gain_price() {
		return stop_gain_price;
	}

	public void setStop_gain_price(String stop_gain_price) {
		this.stop_gain_price = stop_gain_price;
	}

	public String getStop_loss_price() {
		return stop_loss_price;
	}

	public void setStop_loss_price(String stop_loss_price) {
		this.stop_loss_price = stop_loss_price;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setPositionid(String positionid) {
		this.positionid = positionid;
	}
}
