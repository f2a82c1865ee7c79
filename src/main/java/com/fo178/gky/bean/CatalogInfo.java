/*
 * Holds a product category: its code, display name, order string, and the list of Product entries
 * in it.
 */
package com.fo178.gky.bean;

import java.util.List;

public class CatalogInfo {
	private String typeCode;
	private String typeName;
	private String order;
	/**
	 * Held by reference; getpList returns the same list that was set.
	 */
	private List<Product> pList;

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public List<Product> getpList() {
		return pList;
	}

	public void setpList(List<Product> pList) {
		this.pList = pList;
	}
}
