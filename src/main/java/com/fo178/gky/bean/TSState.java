/*
 * Integer codes 0, 1 and 2 for the 24h, 48h and 72h states.
 */
package com.fo178.gky.bean;

public class TSState {
	public static final int STATE_24h = 0;
	public static final int STATE_48h = 1;
	public static final int STATE_72h = 2;
}
