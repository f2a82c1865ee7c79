/*
 * Launches the app under Robolectric with native graphics so screenshots render. It waits for the
 * quotes list to fill, then checks the main screen's collected texts for the tab title and a
 * product name.
 */
package com.fo178.gky;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fo178.gky.activity.FOActivityGroup;
import com.fo178.gky.activity.QuotationActivity;
import com.fo178.gky.aclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as the README runs it: splash, version check and catalogue, then the main
 * screen with the quotes tab; prints each screen's texts and writes its PNG to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startReachesTheQuotesTabWithTheProductsListed() throws Exception {
		FOActivityGroup main = App.launch();
		// Polls until the quotes activity's static instance exists and its draggable list holds at
		// least four rows, so the texts read next already include the listed products.
		App.runUntil(() -> QuotationActivity.activityIntance != null
				&& ((ListView) QuotationActivity.activityIntance.findViewById(R.id.draglist)).getCount() >= 4);
		String texts = App.texts(main);
		System.out.println("== main screen ==\n" + texts);
		App.screenshot(main, "main");
		assertTrue(texts, texts.contains("实时行情"));
		assertTrue(texts, texts.contains("粤贵银"));
	}
}
