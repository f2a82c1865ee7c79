/*
 * Holds one member's profile as plain strings: account and names, contact details, avatar links at
 * three sizes, personal traits, and trading figures such as fund, commission, gain and loss,
 * yield, success rate and trade count. Setters store values verbatim without parsing, so numbers
 * and flags keep whatever text form they were given, and null stays null. Each field is written
 * through its own setter, but only a subset can be read back through getters.
 */
package com.fo178.gky.bean;

import java.io.Serializable;

public class Memberinfo implements Serializable {
	/**
	 * Pinned to 1 so serialized profiles stay readable after recompiling; changing a field's type
	 * would still break reading of older streams.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String username;
	private String truename;
	private String email;
	private String telephone;
	private String createdate;
	private String type;
	private String nickname;
	private String headurl;
	private String midurl;
	private String bigurl;
	private String transactionstyle;
	private String age;
	private String sex;
	private String maxim;
	/**
	 * isanchor and isexpert are Strings, not booleans, so the encoding of yes and no is whatever
	 * text the caller stores; nothing here checks it.
	 */
	private String isanchor;
	/**
	 * The trading figures from fund to trade_num are text, so callers must parse them before any
	 * arithmetic, and a parse of null or non-numeric text fails there, not here.
	 */
	private String fund;
	private String save_amount;
	private String commission;
	private String offset_gain_loss;
	private String yield_rate;
	private String total_gain_loss;
	private String success_rate;
	private String trade_num;
	private String isexpert;
	private String agencyid;
	private String adept_product;
	private String expertnumber;
	/**
	 * detial is spelled as it stands, and its getter and setter use the same spelling, so a rename
	 * means changing all three together.
	 */
	private String detial;
	private String attentionNumber;
	private String resume;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public void setMidurl(String midurl) {
		this.midurl = midurl;
	}

	public void setBigurl(String bigurl) {
		this.bigurl = bigurl;
	}

	public String getTransactionstyle() {
		return transactionstyle;
	}

	public void setTransactionstyle(String transactionstyle) {
		this.transactionstyle = transactionstyle;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMaxim() {
		return maxim;
	}

	public void setMaxim(String maxim) {
		this.maxim = maxim;
	}

	public void setIsanchor(String isanchor) {
		this.isanchor = isanchor;
	}

	public void setFund(String fund) {
		this.fund = fund;
	}

	public void setSave_amount(String save_amount) {
		this.save_amount = save_amount;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public void setOffset_gain_loss(String offset_gain_loss) {
		this.offset_gain_loss = offset_gain_loss;
	}

	public String getYield_rate() {
		return yield_rate;
	}

	public void setYield_rate(String yield_rate) {
		this.yield_rate = yield_rate;
	}

	public String getTotal_gain_loss() {
		return total_gain_loss;
	}

	public void setTotal_gain_loss(String total_gain_loss) {
		this.total_gain_loss = total_gain_loss;
	}

	public String getSuccess_rate() {
		return success_rate;
	}

	public void setSuccess_rate(String success_rate) {
		this.success_rate = success_rate;
	}

	public void setTrade_num(String trade_num) {
		this.trade_num = trade_num;
	}

	public void setIsexpert(String isexpert) {
		this.isexpert = isexpert;
	}

	public void setAgencyid(String agencyid) {
		this.agencyid = agencyid;
	}

	public String getAdept_product() {
		return adept_product;
	}

	public void setAdept_product(String adept_product) {
		this.adept_product = adept_product;
	}

	public void setExpertnumber(String expertnumber) {
		this.expertnumber = expertnumber;
	}

	public String getDetial() {
		return detial;
	}

	public void setDetial(String detial) {
		this.detial = detial;
	}

	public String getAttentionNumber() {
		return attentionNumber;
	}

	public void setAttentionNumber(String attentionNumber) {
		this.attentionNumber = attentionNumber;
	}

	public String getResume() {
		return resume;
	}

	public void setResume(String resume) {
		this.resume = resume;
	}
}
