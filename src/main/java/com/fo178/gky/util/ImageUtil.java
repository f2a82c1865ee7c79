/*
 * Declares only a callback that receives a loaded bitmap together with its image path.
 */
package com.fo178.gky.util;

import android.graphics.Bitmap;

public class ImageUtil {

	public interface ImageCallback {
		void loadImage(Bitmap bitmap, String imagePath);
	}
}
