/*
 * Serializable price-alert record for one user and product code, with lower and upper alert
 * prices, creation and warning times, a direction and an added price. All fields are Strings with
 * plain accessors; nothing here compares prices, and nothing checks that the lower price is below
 * the upper one.
 */
package com.fo178.gky.bean;

import java.io.Serializable;

public class Pricewarn implements Serializable {
	/**
	 * A fixed serial id lets stored or transferred instances still deserialize after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 8843092557176305710L;
	//ID
	private String id;
	//用户id
	private String userid;
	//品名code
	private String code;
	//品名name
	private String name;
	//下限提醒价格
	private String lowwarnprice;
	//上限提醒价格
	private String topwarnprice;
	//创建时间
	private String createtime;
	//预警时间
	private String warntime;
	private String direction;
	//加价
	private String addprice;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getLowwarnprice() {
		return lowwarnprice;
	}
	public void setLowwarnprice(String lowwarnprice) {
		this.lowwarnprice = lowwarnprice;
	}
	public String getTopwarnprice() {
		return topwarnprice;
	}
	public void setTopwarnprice(String topwarnprice) {
		this.topwarnprice = topwarnprice;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getWarntime() {
		return warntime;
	}
	/**
	 * Set independently of createtime; nothing keeps the two times in any order.
	 */
	public void setWarntime(String warntime) {
		this.warntime = warntime;
	}
	public String getAddprice() {
		return addprice;
	}
	public void setAddprice(String addprice) {
		this.addprice = addprice;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
}
