/*
 * Checked base exception that FileAlreadyExistException extends, with or without a detail message.
 */
package com.fo178.gky.exception;

/**
 * 自定义异常超类
 *
 */
public class TAException extends Exception {

	private static final long serialVersionUID = 1L;

	public TAException() {
		super();
	}

	public TAException(String detailMessage) {
		super(detailMessage);
		
	}
	
}
