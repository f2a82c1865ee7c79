/*
 * Keeps one shared recorder that captures microphone audio into an AMR-NB file at the path
 * AudioFileFunc gives. A non-null recorder field marks a recording in progress, so start and stop
 * must alternate. getRecordFileSize reads the same file afterwards.
 */
package com.fo178.gky.util;

import android.media.MediaRecorder;

import java.io.File;

/**
 * 以 MediaRecorder 录音为 amr。
 */
public class MediaRecordFunc {
	private static MediaRecordFunc instance;
	private MediaRecorder recorder;

	public static synchronized MediaRecordFunc getInstance() {
		if (instance == null) {
			instance = new MediaRecordFunc();
		}
		return instance;
	}

	/**
	 * Reports the outcome as an ErrorCode value rather than throwing.
	 */
	public int startRecordAndFile() {
		if (!CreateFiles.isSDCardExist()) {
			return ErrorCode.E_NOSDCARD;
		}
		// A second start while recording is refused, so a second recorder is never opened.
		if (recorder != null) {
			return ErrorCode.E_STATE_RECODING;
		}
		try {
			recorder = new MediaRecorder();
			// MediaRecorder needs its source, format, encoder and output file set in this order,
			// before prepare and start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(AudioFileFunc.getAMRFilePath());
			recorder.prepare();
			recorder.start();
			return ErrorCode.SUCCESS;
		} catch (Exception e) {
			// Clearing the field lets a later call try again.
			recorder = null;
			return ErrorCode.E_UNKOWN;
		}
	}

	public void stopRecordAndFile() {
		if (recorder != null) {
			try {
				recorder.stop();
			} finally {
				// Release runs even if stop throws, and nulling the field lets the next start
				// proceed.
				recorder.release();
				recorder = null;
			}
		}
	}

	public long getRecordFileSize() {
		return new File(AudioFileFunc.getAMRFilePath()).length();
	}
}
