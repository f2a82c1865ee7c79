/*
 * Holds one comment: its text, the author's head URL and true name, plus an id and user id that
 * can only be set.
 */
package com.fo178.gky.bean;

public class Commentcontent {
	private String content;
	private String headurl;
	private String id;
	private String trueName;
	private String userId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
