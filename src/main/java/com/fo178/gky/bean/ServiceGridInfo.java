/*
 * Pairs an int drawable id with a name; both are set once in the constructor and are read-only
 * afterward.
 */
package com.fo178.gky.bean;

public class ServiceGridInfo {
	private int drawableId;
	private String name;

	public ServiceGridInfo(int drawableId, String name) {
		this.drawableId = drawableId;
		this.name = name;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public String getName() {
		return name;
	}
}
