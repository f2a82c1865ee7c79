/*
 * Stand-in for the Tencent SDK's com.tencent.utils.Util, which no registry serves:
 * only isEmpty, the one member the app calls.
 */
package com.tencent.utils;

public class Util {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
