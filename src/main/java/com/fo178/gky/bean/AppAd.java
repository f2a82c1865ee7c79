/*
 * Holds an advertisement entry: id, name, image URL, link and content can be read back. order,
 * organId and organName can only be set.
 */
package com.fo178.gky.bean;

public class AppAd {
	private String id;
	private String name;
	private String img_url;
	private String link;
	private String content;
	/**
	 * These last three fields have setters but no getters.
	 */
	private String order;
	private String organId;
	private String organName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}
}
