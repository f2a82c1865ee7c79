/*
 * Pairs a user's message with a teacher's reply. Each side has an id, a name, a true name, a
 * picture, content and a time, and the teacher side also has a type.
 */
package com.fo178.gky.bean;

public class Hallinteraction {
	private String id;
	/**
	 * Fields starting with user describe the asker; those starting with teach describe the
	 * replier.
	 */
	private String userid;
	private String username;
	private String usertruename;
	private String userpicture;
	private String usercontent;
	private String usertime;
	private String teachid;
	private String teachname;
	private String teachtruename;
	private String teachpicture;
	private String teachcontent;
	private String teachtime;
	private String teachtype;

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

	/**
	 * username, teachname and teachtype are set-only; the other fields have getters too.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsertruename() {
		return usertruename;
	}

	public void setUsertruename(String usertruename) {
		this.usertruename = usertruename;
	}

	public String getUserpicture() {
		return userpicture;
	}

	public void setUserpicture(String userpicture) {
		this.userpicture = userpicture;
	}

	public String getUsercontent() {
		return usercontent;
	}

	public void setUsercontent(String usercontent) {
		this.usercontent = usercontent;
	}

	public String getUsertime() {
		return usertime;
	}

	public void setUsertime(String usertime) {
		this.usertime = usertime;
	}

	public String getTeachid() {
		return teachid;
	}

	public void setTeachid(String teachid) {
		this.teachid = teachid;
	}

	public void setTeachname(String teachname) {
		this.teachname = teachname;
	}

	public String getTeachtruename() {
		return teachtruename;
	}

	public void setTeachtruename(String teachtruename) {
		this.teachtruename = teachtruename;
	}

	public String getTeachpicture() {
		return teachpicture;
	}

	public void setTeachpicture(String teachpicture) {
		this.teachpicture = teachpicture;
	}

	public String getTeachcontent() {
		return teachcontent;
	}

	public void setTeachcontent(String teachcontent) {
		this.teachcontent = teachcontent;
	}

	public String getTeachtime() {
		return teachtime;
	}

	public void setTeachtime(String teachtime) {
		this.teachtime = teachtime;
	}

	public void setTeachtype(String teachtype) {
		this.teachtype = teachtype;
	}
}
