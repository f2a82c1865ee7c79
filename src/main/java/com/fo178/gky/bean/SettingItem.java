/*
 * A mutable pair of a name and an int image id; img_id starts at 0 until setImg_id is called.
 */
package com.fo178.gky.bean;

public class SettingItem {
	private String name;
	private int img_id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImg_id(int img_id) {
		this.img_id = img_id;
	}

	public int getImg_id() {
		return img_id;
	}
}
