/*
 * Wraps a single room id string, set at construction and replaceable through setRid.
 */
package com.fo178.gky.bean;

public class StoreRoom {
	private String rid;
	

	
	public StoreRoom(String rid) {
		super();
		this.rid = rid;
	}

	

	public String getRid() {
		return rid;
	}

	public void setRid(String eid) {
		this.rid = eid;
	}

}
