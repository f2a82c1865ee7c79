package com.fo178.gky.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 以 AudioRecord 录音为 wav(8kHz 单声道 16 位): 录音时把音量(分贝)以 what=11 发给给定的 Handler。
 */
public class AudioRecordFunc {
	private static final int RECORD_ON = 11;
	private static AudioRecordFunc instance;
	private Handler handler;
	private AudioRecord audioRecord;
	private volatile boolean recording;
	private Thread thread;

	public static synchronized AudioRecordFunc getInstance(Handler handler) {
		if (instance == null) {
			instance = new AudioRecordFunc();
		}
		instance.handler = handler;
		return instance;
	}

	public int startRecordAndFile() {
		if (!CreateFiles.isSDCardExist()) {
			return ErrorCode.E_NOSDCARD;
		}
		if (recording) {
			return ErrorCode.E_STATE_RECODING;
		}
		final int size = AudioRecord.getMinBufferSize(AudioFileFunc.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		try {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AudioFileFunc.SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 1024));
			audioRecord.startRecording();
		} catch (RuntimeException e) {
			return ErrorCode.E_UNKOWN;
		}
		recording = true;
		thread = new Thread("AudioRecordFunc") {
			public void run() {
				writeRaw(Math.max(size, 1024));
				rawToWav();
			}
		};
		thread.start();
		return ErrorCode.SUCCESS;
	}

	public void stopRecordAndFile() {
		recording = false;
		AudioRecord record = audioRecord;
		if (record != null) {
			record.stop();
		}
		try {
			if (thread != null) {
				thread.join(2000);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (record != null) {
			record.release();
			audioRecord = null;
		}
	}

	public long getRecordFileSize() {
		return new File(AudioFileFunc.getWavFilePath()).length();
	}

	private void writeRaw(int size) {
		short[] buffer = new short[size / 2];
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(AudioFileFunc.getRawFilePath()));
			AudioRecord record = audioRecord;
			while (recording && record != null) {
				int n = record.read(buffer, 0, buffer.length);
				long sum = 0;
				for (int i = 0; i < n; i++) {
					out.writeShort(Short.reverseBytes(buffer[i]));
					sum += buffer[i] * buffer[i];
				}
				if (n > 0 && handler != null) {
					double volume = 10 * Math.log10(Math.max(1, sum / (double) n));
					handler.sendMessage(Message.obtain(handler, RECORD_ON, Double.valueOf(volume)));
				}
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void rawToWav() {
		try {
			File raw = new File(AudioFileFunc.getRawFilePath());
			long dataLen = raw.length();
			DataOutputStream out = new DataOutputStream(new FileOutputStream(AudioFileFunc.getWavFilePath()));
			int rate = AudioFileFunc.SAMPLE_RATE;
			out.writeBytes("RIFF");
			out.writeInt(Integer.reverseBytes((int) (dataLen + 36)));
			out.writeBytes("WAVEfmt ");
			out.writeInt(Integer.reverseBytes(16));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeInt(Integer.reverseBytes(rate));
			out.writeInt(Integer.reverseBytes(rate * 2));
			out.writeShort(Short.reverseBytes((short) 2));
			out.writeShort(Short.reverseBytes((short) 16));
			out.writeBytes("data");
			out.writeInt(Integer.reverseBytes((int) dataLen));
			FileInputStream in = new FileInputStream(raw);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
