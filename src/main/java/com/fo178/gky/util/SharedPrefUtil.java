/*
 * Wraps one named preferences file with a single editor that lasts as long as the object. Every
 * put writes through that editor.
 */
package com.fo178.gky.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 命名的 SharedPreferences 文件("data"、"user")的读写。
 * Each put is saved at once; commit() is kept for the callers that call it.
 */
public class SharedPrefUtil {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SharedPrefUtil(Context context, String name) {
		// MODE_PRIVATE keeps the file to this app. The editor is made once and reused by every
		// put.
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		// apply updates memory at once and writes to disk in the background, so a following
		// getBoolean already sees the new value.
		editor.apply();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putString(String key, String value) {
		editor.putString(key, value);
		editor.apply();
	}

	public void commit() {
		// commit writes synchronously and returns after the disk write.
		editor.commit();
	}
}
