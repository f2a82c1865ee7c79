/*
 * A mutable holder for one pushed item's title, content and creation date, each a string with a
 * getter and a setter and no validation.
 */
package com.fo178.gky.bean;

public class PushContentDetial {
	private String content;
	private String title;
	private String createdate;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
}
