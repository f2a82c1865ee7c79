/*
 * Holds app settings: version, organisation code, product name, a server address and a list of
 * Dasein entries, each with a plain getter and setter and no checks.
 */
package com.fo178.gky.bean;

import java.util.List;

public class AppSet {
	//版本
	private String version;
	//产品所属组织机构代码
	private String orga_code;
	//产品名称
	private String product_name;
	//现货价格访问服务器地址
	private String log_url;
	//登录get方式json数据
	private List<Dasein> daseinList;
	
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getOrga_code() {
		return orga_code;
	}
	public void setOrga_code(String orga_code) {
		this.orga_code = orga_code;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getLog_url() {
		return log_url;
	}
	public void setLog_url(String log_url) {
		this.log_url = log_url;
	}
	/**
	 * Returns the stored list itself, so changes the caller makes are seen here; null until set.
	 */
	public List<Dasein> getDaseinList() {
		return daseinList;
	}
	public void setDaseinList(List<Dasein> daseinList) {
		this.daseinList = daseinList;
	}
	
	
}
