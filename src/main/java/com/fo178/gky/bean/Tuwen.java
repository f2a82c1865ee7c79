/*
 * Holds one item: id, title, summary, content, creation date, visibility and top flags, publisher
 * id, type, section, click count, and the teacher's picture, names and type. All fields are
 * strings set individually without validation, so flags like isvisible and istop keep whatever
 * text the caller stored. Getters cover id, title, summary, content, createdate, teachtruename and
 * teachpicture.
 */
package com.fo178.gky.bean;

public class Tuwen {
	private String id;
	private String title;
	private String summary;
	private String content;
	private String createdate;
	private String isvisible;
	private String publishid;
	private String type;
	private String istop;
	private String section;
	/**
	 * clickcount is text, so incrementing it means parsing, adding, and storing the string back
	 * through setClickcount.
	 */
	private String clickcount;
	private String teachpicture;
	private String teachtruename;
	private String teachusername;
	private String teachtype;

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

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setIsvisible(String isvisible) {
		this.isvisible = isvisible;
	}

	public void setPublishid(String publishid) {
		this.publishid = publishid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public void setClickcount(String clickcount) {
		this.clickcount = clickcount;
	}

	public void setTeachpicture(String teachpicture) {
		this.teachpicture = teachpicture;
	}

	public void setTeachtruename(String teachtruename) {
		this.teachtruename = teachtruename;
	}

	public void setTeachusername(String teachusername) {
		this.teachusername = teachusername;
	}

	public void setTeachtype(String teachtype) {
		this.teachtype = teachtype;
	}

	public String getSummary() {
		return summary;
	}

	public String getTeachtruename() {
		return teachtruename;
	}

	public String getTeachpicture() {
		return teachpicture;
	}
}
