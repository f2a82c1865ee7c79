/*
 * Wraps a single version string with a getter and a setter and no parsing.
 */
package com.fo178.gky.bean;

public class Version {
	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
