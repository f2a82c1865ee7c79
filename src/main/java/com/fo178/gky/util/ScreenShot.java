/*
 * Renders the activity's whole window into a bitmap and writes it as a PNG to one fixed file on
 * external storage. getPath returns that file so other code can read it.
 */
package com.fo178.gky.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截取界面保存为 png。
 */
public class ScreenShot {

	public static String getPath() {
		return new File(Environment.getExternalStorageDirectory(), "screenshot.png").getAbsolutePath();
	}

	public static void shoot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// A view not yet laid out has size 0, and createBitmap rejects zero sizes, so each side is
		// at least 1.
		int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		try {
			FileOutputStream out = new FileOutputStream(getPath());
			// PNG is lossless, so the quality value 90 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
