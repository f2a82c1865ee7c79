/*
 * Integer codes for connection state: none, Wi-Fi, mobile data or roaming, numbered 0 to 3.
 */
package com.fo178.gky.http;

public class NetState {
	/** 未连接 */
	public static final int STATE_NOTCONNECT = 0x00000000;
	/** Wifi连接 */
	public static final int STATE_WIFI = 0x00000001;
	/** 3g连接 */
	public static final int STATE_DATA = 0x00000002;
	/** 漫游*/
	public static final int STATE_ROAMING =0x00000003;

}
