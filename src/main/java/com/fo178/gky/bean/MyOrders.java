/*
 * Groups four String id values by order kind, each with a plain getter and setter.
 */
package com.fo178.gky.bean;

//我的订单
public class MyOrders {
	//所有单
	private String AllIds;
	//专家单
	private String expertIds;
	//话术单
	private String speechIds;	
	//视频单
	private String videoIds;
	
	public String getAllIds() {
		return AllIds;
	}
	/**
	 * The field name is capitalized, so the lower-case parameter does not shadow it and no this.
	 * prefix is needed.
	 */
	public void setAllIds(String allIds) {
		AllIds = allIds;
	}
	public String getExpertIds() {
		return expertIds;
	}
	public void setExpertIds(String expertIds) {
		this.expertIds = expertIds;
	}
	public String getSpeechIds() {
		return speechIds;
	}
	public void setSpeechIds(String speechIds) {
		this.speechIds = speechIds;
	}
	public String getVideoIds() {
		return videoIds;
	}
	public void setVideoIds(String videoIds) {
		this.videoIds = videoIds;
	}
	
	
}
