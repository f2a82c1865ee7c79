/*
 * Carries one user's profile as strings together with a result code and message, so the same
 * object can report either a full profile or only a status. The two-argument constructor builds
 * the status-only form, the long constructor fills the profile fields, and the no-argument
 * constructor leaves everything null for filling through setters. Every value, including flags
 * such as isexpert and type, is held as a string, so callers compare text rather than numbers or
 * booleans.
 */
package com.fo178.gky.bean;

public class User {
	/**
	 * Result status as text; both non-default constructors set it, and the no-argument one leaves
	 * it null.
	 */
	private String resultCode;
	private String id;// 用户iD
	private String type;// '用户类型',
	private String username;// '手机号',
	private String truename;// '用户真实姓名',
	private String headurl;// 用户小头像地址
	private String midurl;// 用户中头像地址
	private String bigurl;// 用户大头像地址
	private String telephone;// '联系方式',
	private String isexpert;// '专家否',
	private String agencyid;// '交易员的机构id',
	private String expertnumber;// '专家资格证书编号',
	private String nickname;// '昵称' ,
	private String fun;// '趋向',
	private String adeptProduct;// 擅长品种,
	private String exchangeHabit;// '交易习惯',
	private String risk;// 风险偏好
	private String expertid;// 专家id
	/**
	 * A single string with no structure imposed here; any splitting into several ids is left to
	 * the caller.
	 */
	private String roomstores;
	private String jgid;// 机构id
	private String msg;// 错误或者成功提示信息！
	private String speechid;
	private String videoid;

	/**
	 * Leaves every field null, to be filled through setters.
	 */
	public User() {
	}

	/**
	 * Status-only form: every profile field, including id, stays null, so check resultCode before
	 * reading profile data.
	 */
	public User(String resultCode, String msg) {
		this.resultCode = resultCode;
		this.msg = msg;
	}

	/**
	 * Parameter order differs from field order: nickname comes right after telephone and before
	 * isexpert, so positional callers must follow this signature. This constructor sets neither
	 * jgid nor msg; both stay null until their setters run.
	 */
	public User(String resultCode, String id, String type, String username,
			String truename, String headurl, String midurl, String bigurl,
			String telephone, String nickname, String isexpert,
			String agencyid, String expertnumber, String fun,
			String adeptProduct, String exchangeHabit, String risk,
			String expertid, String roomstores, String speechid, String videoid) {
		this.resultCode = resultCode;
		this.id = id;
		this.type = type;
		this.username = username;
		this.truename = truename;
		this.headurl = headurl;
		this.midurl = midurl;
		this.bigurl = bigurl;
		this.telephone = telephone;
		this.nickname = nickname;
		this.isexpert = isexpert;
		this.agencyid = agencyid;
		this.expertnumber = expertnumber;
		this.fun = fun;
		this.adeptProduct = adeptProduct;
		this.exchangeHabit = exchangeHabit;
		this.risk = risk;
		this.expertid = expertid;
		this.roomstores = roomstores;
		this.speechid = speechid;
		this.videoid = videoid;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUsername() {
		return username;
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

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getMidurl() {
		return midurl;
	}

	public void setMidurl(String midurl) {
		this.midurl = midurl;
	}

	public String getBigurl() {
		return bigurl;
	}

	public void setBigurl(String bigurl) {
		this.bigurl = bigurl;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIsexpert() {
		return isexpert;
	}

	public void setIsexpert(String isexpert) {
		this.isexpert = isexpert;
	}

	public String getAgencyid() {
		return agencyid;
	}

	public void setAgencyid(String agencyid) {
		this.agencyid = agencyid;
	}

	public String getExpertnumber() {
		return expertnumber;
	}

	public void setExpertnumber(String expertnumber) {
		this.expertnumber = expertnumber;
	}

	public String getFun() {
		return fun;
	}

	public void setFun(String fun) {
		this.fun = fun;
	}

	public String getAdeptProduct() {
		return adeptProduct;
	}

	public void setAdeptProduct(String adeptProduct) {
		this.adeptProduct = adeptProduct;
	}

	public String getExchangeHabit() {
		return exchangeHabit;
	}

	public void setExchangeHabit(String exchangeHabit) {
		this.exchangeHabit = exchangeHabit;
	}

	public String getRisk() {
		return risk;
	}

	public void setRisk(String risk) {
		this.risk = risk;
	}

	public String getExpertid() {
		return expertid;
	}

	public void setExpertid(String expertid) {
		this.expertid = expertid;
	}

	public String getRoomstores() {
		return roomstores;
	}

	public void setRoomstores(String roomstores) {
		this.roomstores = roomstores;
	}

	/**
	 * jgid is filled only through this getter and setter pair, since no constructor assigns it.
	 */
	public String getJgid() {
		return jgid;
	}

	public void setJgid(String jgid) {
		this.jgid = jgid;
	}

	/**
	 * msg is set by the status-only constructor or by setMsg; the long constructor leaves it null.
	 */
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSpeechid() {
		return speechid;
	}

	public void setSpeechid(String speechid) {
		this.speechid = speechid;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

}
