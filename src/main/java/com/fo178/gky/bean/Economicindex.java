/*
 * Holds one economic-indicator entry as strings: name, publish date and time, content, last,
 * predicted and actual values, country, importance and influence.
 */
package com.fo178.gky.bean;

public class Economicindex {
	private String id;
	private String indexname;
	/**
	 * id, indexname and publishdate have setters only; influence has a getter only.
	 */
	private String publishdate;
	private String publishtime;
	private String indexcontent;
	private String lastvalue;
	private String prediction;
	private String actual;
	private String country;
	private String importance;
	private String influence;

	public void setId(String id) {
		this.id = id;
	}

	public void setIndexname(String indexname) {
		this.indexname = indexname;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getIndexcontent() {
		return indexcontent;
	}

	public void setIndexcontent(String indexcontent) {
		this.indexcontent = indexcontent;
	}

	public String getLastvalue() {
		return lastvalue;
	}

	public void setLastvalue(String lastvalue) {
		this.lastvalue = lastvalue;
	}

	public String getPrediction() {
		return prediction;
	}

	public void setPrediction(String prediction) {
		this.prediction = prediction;
	}

	public String getActual() {
		return actual;
	}

	public void setActual(String actual) {
		this.actual = actual;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getImportance() {
		return importance;
	}

	public void setImportance(String importance) {
		this.importance = importance;
	}

	public String getInfluence() {
		return influence;
	}
}
