/*
 * Holds one news record as plain strings, filled either through the eleven-argument constructor or
 * field by field through setters, plus an optional decoded picture. The picture is kept behind a
 * SoftReference, so the record never pins the bitmap in memory. Callers set it after decoding and
 * must expect getImage to return null later and decode again.
 */
package com.fo178.gky.bean;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

public class RequireNews {
	private String id;
	private String title;
	private String pictureurl;
	private String summary;
	private String content;
	private String createdate;
	private String isvisible;
	private String istop;
	private String publishid;
	private String publishers;
	private String clickcount;
	/**
	 * Soft reference to the decoded picture. It is null until setImage is first called, and its
	 * referent may be cleared by the garbage collector under memory pressure.
	 */
	private SoftReference<Bitmap> image;

	public RequireNews() {
		super();
	}

	/**
	 * Sets every text field but leaves image null, so getImage returns null until setImage is
	 * called.
	 */
	public RequireNews(String id, String title, String pictureurl,
			String summary, String content, String createdate,
			String isvisible, String istop, String publishid,
			String publishers, String clickcount) {
		super();
		this.id = id;
		this.title = title;
		this.pictureurl = pictureurl;
		this.summary = summary;
		this.content = content;
		this.createdate = createdate;
		this.isvisible = isvisible;
		this.istop = istop;
		this.publishid = publishid;
		this.publishers = publishers;
		this.clickcount = clickcount;
	}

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

	public String getPictureurl() {
		return pictureurl;
	}

	public void setPictureurl(String pictureurl) {
		this.pictureurl = pictureurl;
	}

	public String getSummary() {
		return summary;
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

	public String getIsvisible() {
		return isvisible;
	}

	public void setIsvisible(String isvisible) {
		this.isvisible = isvisible;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getPublishid() {
		return publishid;
	}

	public void setPublishid(String publishid) {
		this.publishid = publishid;
	}

	public String getPublishers() {
		return publishers;
	}

	public void setPublishers(String publishers) {
		this.publishers = publishers;
	}

	public String getClickcount() {
		return clickcount;
	}

	public void setClickcount(String clickcount) {
		this.clickcount = clickcount;
	}

	public Bitmap getImage() {
		// Returns null both when no picture was ever set and when the collector has already
		// cleared it.
		if (image == null) {
			return null;
		} else {
			return image.get();
		}

	}

	public void setImage(Bitmap image) {
		// Wraps a fresh reference on every call; passing null yields a reference whose get returns
		// null.
		this.image = new SoftReference<Bitmap>(image);
	}

}
