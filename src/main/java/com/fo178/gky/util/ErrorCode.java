package com.fo178.gky.util;

import android.content.Context;

import com.fo178.gky.aclient.R;

/**
 * 录音结果码的说明文字。
 */
public class ErrorCode {
	public final static int SUCCESS = 1000;
	public final static int E_NOSDCARD = 1001;
	public final static int E_STATE_RECODING = 1002;
	public final static int E_UNKOWN = 1003;

	public static String getErrorInfo(Context context, int errorCode) {
		switch (errorCode) {
		case SUCCESS:
			return context.getString(R.string.success);
		case E_NOSDCARD:
			return context.getString(R.string.error_no_sdcard);
		case E_STATE_RECODING:
			return context.getString(R.string.error_state_record);
		default:
			return context.getString(R.string.error_unknown);
		}
	}
}
