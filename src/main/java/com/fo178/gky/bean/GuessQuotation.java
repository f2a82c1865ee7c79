/*
 * Records one user's guess for a product code: the high or low open flag, the guessed price, when
 * the guess was made and the returned status. Every field is a String set through a plain setter.
 */
package com.fo178.gky.bean;

public class GuessQuotation {
	//Id
	private String id;
	//用户名
	private String userid;
	//高开标识(高开标识H,低开标识L)
	private String gstatus;
	//品名code
	private String code;
	//猜测价格
	private String guessprice;
	//记录生成时间
	private String guesstime;
	//返回状态(成功1、失败2)
	private String rstatus;
	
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
	public String getGstatus() {
		return gstatus;
	}
	/**
	 * Stores any string; no check limits it to the two listed flags.
	 */
	public void setGstatus(String gstatus) {
		this.gstatus = gstatus;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getGuessprice() {
		return guessprice;
	}
	public void setGuessprice(String guessprice) {
		this.guessprice = guessprice;
	}
	public String getGuesstime() {
		return guesstime;
	}
	public void setGuesstime(String guesstime) {
		this.guesstime = guesstime;
	}
	public String getRstatus() {
		return rstatus;
	}
	public void setRstatus(String rstatus) {
		this.rstatus = rstatus;
	}
	
	
}
