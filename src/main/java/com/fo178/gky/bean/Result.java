/*
 * An immutable pair of a result string and a message, both fixed by the constructor and never
 * changed.
 */
package com.fo178.gky.bean;

public class Result {
	private String result;
	private String msg;

	public Result(String result, String msg) {
		this.result = result;
		this.msg = msg;
	}

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}
}
