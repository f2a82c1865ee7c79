/*
 * Holds a shared item in one of two shapes. The four-argument form sets title, name, avatar and
 * video URL and leaves summary and time null; the five-argument form leaves videourl null. Only
 * title, summary and headimg can be read back.
 */
package com.fo178.gky.bean;

public class ShareNews {
	private String title;
	private String summary;
	private String name;
	private String time;
	private String headimg;
	private String videourl;

	public ShareNews(String title, String name, String headimg, String videourl) {
		this.title = title;
		this.name = name;
		this.headimg = headimg;
		this.videourl = videourl;
	}

	public ShareNews(String title, String summary, String name, String time, String headimg) {
		this.title = title;
		this.summary = summary;
		this.name = name;
		this.time = time;
		this.headimg = headimg;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getHeadimg() {
		return headimg;
	}
}
