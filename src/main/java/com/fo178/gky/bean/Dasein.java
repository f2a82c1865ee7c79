/*
 * Exposes name, order and type strings through getters only.
 */
package com.fo178.gky.bean;

public class Dasein {
	private String name;
	private String order;
	private String type;

	public String getName() {
		return name;
	}

	public String getOrder() {
		return order;
	}

	public String getType() {
		return type;
	}
}
