/*
 * Streams audio from a URL and keeps a SeekBar in step with it. playUrl first calls stop to drop
 * any earlier player, then prepares a new one asynchronously. onPrepared starts playback and posts
 * the progress runnable, which moves the bar and reposts itself on the main thread while playing.
 */
package com.fo178.gky.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.SeekBar;

/**
 * 播放网络音频, 进度显示在 SeekBar 上。
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	private MediaPlayer mediaPlayer;
	private SeekBar seekBar;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Multiplying before dividing keeps integer division from rounding to 0. For example, at 30000
	 * of 120000 ms with a max of 100, the bar is set to 100*30000/120000 = 25.
	 */
	private final Runnable progress = new Runnable() {
		public void run() {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				int duration = mediaPlayer.getDuration();
				// A stream of unknown length reports a non-positive duration, so the bar is left
				// alone then.
				if (duration > 0) {
					seekBar.setProgress(seekBar.getMax() * mediaPlayer.getCurrentPosition() / duration);
				}
				// The loop ends by itself once isPlaying turns false.
				handler.postDelayed(this, 500);
			}
		}
	};

	public Player(SeekBar seekBar) {
		this.seekBar = seekBar;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public void playUrl(String url) {
		try {
			stop();
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.w("Player", url + ": " + e);
		}
	}

	public void onPrepared(MediaPlayer mp) {
		mp.start();
		handler.post(progress);
	}

	public void onCompletion(MediaPlayer mp) {
		// The progress loop has stopped by now because isPlaying is false, so the bar is filled
		// here.
		seekBar.setProgress(seekBar.getMax());
	}

	public void stop() {
		// The pending update is removed before the release, so the runnable never touches a
		// released player.
		handler.removeCallbacks(progress);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
