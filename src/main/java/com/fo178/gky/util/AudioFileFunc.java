package com.fo178.gky.util;

import android.os.Environment;

import java.io.File;

/**
 * 录音文件的位置。
 */
public class AudioFileFunc {
	private static final String RAW_FILE = "RawAudio.raw";
	private static final String WAV_FILE = "FinalAudio.wav";
	private static final String AMR_FILE = "FinalAudio.amr";
	public final static int SAMPLE_RATE = 8000;

	private static String path(String name) {
		return new File(Environment.getExternalStorageDirectory(), name).getAbsolutePath();
	}

	public static String getRawFilePath() {
		return path(RAW_FILE);
	}

	public static String getWavFilePath() {
		return path(WAV_FILE);
	}

	public static String getAMRFilePath() {
		return path(AMR_FILE);
	}
}
