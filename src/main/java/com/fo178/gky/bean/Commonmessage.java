/*
 * Holds a message entry with an id, title, time and summary, all plain strings with getters and
 * setters.
 */
package com.fo178.gky.bean;

public class Commonmessage {
	private String id;
	private String title;
	private String time;
	private String summary;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
