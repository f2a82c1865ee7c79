package com.fo178.gky.util;

/**
 * 配置类
 */
public class LoggerConfig {
	/**
	 * 是否是在调试和运行时，记录日志
	 * 
	 * 在发布发，最好设置为false
	 */
	public static final boolean DEBUG = true;

}
