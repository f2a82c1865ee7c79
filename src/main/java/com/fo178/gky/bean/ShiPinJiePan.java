/*
 * A mutable holder for one video entry: id, title, summary, video URL, time, type, and a user's
 * id, type, username, true name and avatar. Each field has its own setter with no validation.
 * Getters return only videourl, time, title, summary, truename and headurl, and the rest stay
 * write-only.
 */
package com.fo178.gky.bean;

public class ShiPinJiePan {
	private String id;
	private String title;
	private String summary;
	private String videourl;
	private String time;
	private String type;
	private String userId;
	private String usertype;
	private String username;
	private String truename;
	private String headurl;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getTruename() {
		return truename;
	}

	public String getHeadurl() {
		return headurl;
	}
}
