/*
 * Stand-in for the JPush push service SDK (cn.jpush.android.api.JPushInterface), which can't be
 * had here: the five static methods the app calls. No push server is contacted; the calls are
 * logged so that a run shows what the app asked of the push service.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
	private static final String TAG = "JPush";

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "setDebugMode " + debug);
	}

	public static void init(Context context) {
		Log.d(TAG, "init");
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		Log.d(TAG, "setAliasAndTags " + alias + " " + tags);
	}

	public static void resumePush(Context context) {
		Log.d(TAG, "resumePush");
	}

	public static void stopPush(Context context) {
		Log.d(TAG, "stopPush");
	}
}
