/*
 * Checked exception, a TAException subtype, that carries only a caller-supplied detail message.
 */
package com.fo178.gky.exception;

/**
 * ClassName: FileAlreadyExistException
 * Function: 文件已经存在
 *
 */
public class FileAlreadyExistException extends TAException {

	private static final long serialVersionUID = 1L;
	
	public FileAlreadyExistException(String detailMessage) {
		super(detailMessage);
		
	}
}
