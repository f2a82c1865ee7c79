/*
 * Saves and reads the login username and password in the private "user" preferences file through
 * static helpers.
 */
package com.fo178.gky.db;

import android.content.Context;
import android.content.SharedPreferences;

public class UserData {
	
	public static void setLoginData(Context con , String username , String password){
		SharedPreferences sp = con.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Each value is written with its own edit and commit, so two separate synchronous writes
		// run.
		sp.edit().putString("username", username).commit();
		sp.edit().putString("password", password).commit();
	}
	
	public static String getUsername(Context con){
		String username = null;
		SharedPreferences sp = con.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Returns null when nothing has been saved yet.
		return sp.getString("username", username);
	}
	
	public static String getPassword(Context con){
		String password = null;
		SharedPreferences sp = con.getSharedPreferences("user", Context.MODE_PRIVATE);
		return sp.getString("password", password);
	}
	
}
