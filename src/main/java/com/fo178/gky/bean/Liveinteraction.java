/*
 * A mutable holder for one live-interaction message: a name, user and teacher ids, an avatar
 * string, a time, text content and its id, plus two boolean flags. Every setter stores its
 * argument unchanged with no checks, so any String field stays null until it is set.
 */
package com.fo178.gky.bean;

public class Liveinteraction {
	private String time;
	private String name;
	/**
	 * Read through getMsgType rather than an is-prefixed getter; like sending, it starts false
	 * until its setter runs.
	 */
	private boolean msgType;
	private String headimg;
	private String userid;
	private String teacherId;
	private boolean sending;
	private String content;
	private String contentid;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public boolean isSending() {
		return sending;
	}

	public void setSending(boolean sending) {
		this.sending = sending;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}
}
