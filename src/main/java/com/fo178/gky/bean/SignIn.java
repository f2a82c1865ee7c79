/*
 * Records one sign-in: id, user id, sign time and status, all strings; each is set by a setter,
 * and none has a getter here.
 */
package com.fo178.gky.bean;

public class SignIn {
	private String id;
	private String userid;
	private String signtime;
	private String status;

	public void setId(String id) {
		this.id = id;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setSigntime(String signtime) {
		this.signtime = signtime;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
