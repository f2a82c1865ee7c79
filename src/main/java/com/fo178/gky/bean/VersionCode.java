/*
 * Holds one version record from which an upgrade check can read the package address, the public
 * and inner version numbers, and the phone and version types. It has no constructor of its own, so
 * every field starts null and is filled only through setters.
 */
package com.fo178.gky.bean;

public class VersionCode {
       private String id;
       private String type;        //手机类型
       private String urlname;     //升级包地址
       private String versionnum;  //版本号
       /**
        * Kept as text like versionnum, so any numeric comparison must parse it first.
        */
       private String innerversion;//内部版本号
       private String typecode;    //版本类型
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUrlname() {
		return urlname;
	}
	public void setUrlname(String urlname) {
		this.urlname = urlname;
	}
	public String getVersionnum() {
		return versionnum;
	}
	public void setVersionnum(String versionnum) {
		this.versionnum = versionnum;
	}
	public String getInnerversion() {
		return innerversion;
	}
	public void setInnerversion(String innerversion) {
		this.innerversion = innerversion;
	}
	public String getTypecode() {
		return typecode;
	}
	public void setTypecode(String typecode) {
		this.typecode = typecode;
	}
       
}
