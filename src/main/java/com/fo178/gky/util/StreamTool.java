/*
 * Reads a stream fully into bytes and converts between bytes, strings and streams, always trying
 * UTF-8 first.
 */
package com.fo178.gky.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * 流与字符串的转换(UTF-8)。
 */
public class StreamTool {

	/**
	 * Copies in 4096-byte chunks until read returns -1, then closes the input, so the caller gets
	 * back a consumed, closed stream.
	 */
	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}

	public static String byteTOString(byte[] data) {
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform charset. Java always supports UTF-8, so this branch is
			// not reached in practice.
			return new String(data);
		}
	}

	public static InputStream String2InputStream(String str) {
		try {
			return new ByteArrayInputStream(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return new ByteArrayInputStream(str.getBytes());
		}
	}

	public static String InputStreamTOString(InputStream in) throws IOException {
		return byteTOString(read(in));
	}
}
