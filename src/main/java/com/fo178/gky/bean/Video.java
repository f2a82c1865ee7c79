/*
 * A Serializable record of one video: id, title, picture URL, video URL, time, summary and app
 * URL. Setters store values as given, and id and summary can be written but not read back.
 * serialVersionUID is fixed at 1, so serialized videos stay readable after recompiling with
 * compatible fields.
 */
package com.fo178.gky.bean;

import java.io.Serializable;

public class Video implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String pictureurl;
	private String videourl;
	private String time;
	private String summary;
	private String appurl;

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

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}
}
