/*
 * Stores a code with max and min strings through setters only.
 */
package com.fo178.gky.bean;

public class KProduct {
	private String code;
	private String max;
	private String min;

	public void setCode(String code) {
		this.code = code;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public void setMin(String min) {
		this.min = min;
	}
}
