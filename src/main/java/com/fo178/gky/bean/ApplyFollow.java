/*
 * Holds a request outcome as an error flag string and a result string, fixed at construction.
 */
package com.fo178.gky.bean;

public class ApplyFollow {
	private String isError;
	private String result;

	public ApplyFollow(String isError, String result) {
		this.isError = isError;
		this.result = result;
	}

	public String getIsError() {
		return isError;
	}

	public String getResult() {
		return result;
	}
}
