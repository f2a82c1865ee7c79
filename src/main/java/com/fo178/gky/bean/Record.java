/*
 * Holds one speech record: the speaker's ids, names, avatar and user type, the creation time, and
 * speechurl and speechtime. Values are strings stored without checks; id, userid, username and
 * usertype can be set but have no getters.
 */
package com.fo178.gky.bean;

public class Record {
	private String id;
	private String userid;
	private String username;
	private String truename;
	private String headurl;
	private String usertype;
	private String createtime;
	private String speechurl;
	private String speechtime;

	public void setId(String id) {
		this.id = id;
	}

	public void setUserid(String userid) {
		this.userid = userid;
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

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getSpeechurl() {
		return speechurl;
	}

	public void setSpeechurl(String speechurl) {
		this.speechurl = speechurl;
	}

	public String getSpeechtime() {
		return speechtime;
	}

	public void setSpeechtime(String speechtime) {
		this.speechtime = speechtime;
	}
}
