/*
 * Reads and writes a few integer settings, a theme and several radio-button selection ids, in the
 * app's default SharedPreferences through static methods. The preferences object and a single
 * editor are created lazily on first use and cached in static fields. Every setter commits at
 * once, which writes synchronously.
 */
package com.fo178.gky.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fo178.gky.aclient.R;

/**
 * 参数保存
 */
public class PreferenceHelper {

    public final static String KEY_THEME = "theme";

    public final static String KEY_NOWTHEME = "now_theme";

    public final static String KEY_CHECK_ID = "check_id";

    public final static String KEY_NOWADVICECHECK_ID = "now_check_id";

    public final static String KEY_NOWNEWSCHECK_ID = "now_news_check_id";

    /**
     * Both caches are built from the Context passed on the first call; later calls reuse them
     * whatever context they pass.
     */
    private static SharedPreferences.Editor mEditor = null;
    private static SharedPreferences mdPreferences = null;

    /**
     * Stores nothing from ctx; all access goes through the static methods.
     */
    public PreferenceHelper(Context ctx) {
    }


    private static SharedPreferences.Editor getEditor(Context context) {
        if (mEditor == null) {
            mEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        }
        return mEditor;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        if (mdPreferences == null) {
            mdPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return mdPreferences;
    }

    public static int getTheme(Context context) {
        return 1;
    }

    public static int getChackId(Context context) {
        return getSharedPreferences(context).getInt(KEY_CHECK_ID, -1);
    }
    public static int getNowOurAdviceChackId(Context context) {
        // When nothing has been stored yet, R.id.radio_btn0 is returned as the default selection.
        return getSharedPreferences(context).getInt(KEY_NOWADVICECHECK_ID, R.id.radio_btn0);
    }
    public static int getNowNewsChackId(Context context) {
        return getSharedPreferences(context).getInt(KEY_NOWNEWSCHECK_ID, R.id.radio_btn0);
    }
    public static int getNowTheme(Context context) {
        return getSharedPreferences(context).getInt(KEY_NOWTHEME, 1);
    }

    /**
     * Theme and check id are saved as two separate commits through the shared editor.
     */
    public static void setTheme(Context context, int theme, int id) {
        getEditor(context).putInt(KEY_THEME, theme).commit();
        getEditor(context).putInt(KEY_CHECK_ID, id).commit();
    }

    public static void setNowOurAdviceChackId(Context context, int id) {
        getEditor(context).putInt(KEY_NOWADVICECHECK_ID, id).commit();
    }

    public static void setNowNewsChackId(Context context, int id) {
        getEditor(context).putInt(KEY_NOWNEWSCHECK_ID, id).commit();
    }
    public static void setNowTheme(Context context, int theme) {
        getEditor(context).putInt(KEY_NOWTHEME, theme).commit();
    }

}
