/*
 * Shows the activity_videolist layout and adds no data loading or listeners.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fo178.gky.aclient.R;

public class VideoListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videolist);
	}
}
