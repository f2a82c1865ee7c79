/*
 * Generic wrapper for one payload of type T. beanToJson reads it as a CodeInfo and jsonToBean
 * fills it with a String, and Jackson annotations expose it as "dataBody".
 */
package com.mr.mrdsp.mrdspm.protocol;

import com.mr.mrdsp.mrdspm.json.KeyBean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 数据报内部的业务逻辑数据仓
 *
 * @param <T> 模板数据体
 */
public class DataBody<T> extends KeyBean {
	@JsonProperty
	private T dataBody;
	@JsonProperty
	public T getDataBody() {
		return dataBody;
	}
	@JsonProperty
	public void setDataBody(T dataBody) {
		this.dataBody = dataBody;
	}

}
