/*
 * Robolectric shadow that gives every SurfaceView a holder drawing into plain bitmaps. On attach
 * it registers a layout listener that, at the first layout with a nonzero width, marks the surface
 * created and calls surfaceCreated and then surfaceChanged on each registered callback. Until then
 * lockCanvas answers null. Each lockCanvas makes a new bitmap of the view's current size,
 * unlockCanvasAndPost publishes it as the frame, and getFrame returns that frame.
 */
package com.fo178.gky.shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The host's part: a SurfaceView gets a surface once it is laid out, as on a device; its holder
 * draws into a bitmap of the view's size, and the last frame posted is kept for the tests.
 */
@Implements(SurfaceView.class)
public class ShadowDrawingSurfaceView extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;
	private final BitmapHolder holder = new BitmapHolder();
	/**
	 * Set once and never cleared. It gates lockCanvas, and it keeps later layouts from firing the
	 * callbacks again.
	 */
	private boolean created;

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				if (!created && view.getWidth() > 0) {
					created = true;
					// Iterating a copy lets a callback add or remove callbacks during the loop
					// without a ConcurrentModificationException. Only callbacks registered before
					// the first nonzero layout ever receive surfaceCreated.
					for (SurfaceHolder.Callback c : new LinkedHashSet<SurfaceHolder.Callback>(holder.callbacks)) {
						c.surfaceCreated(holder);
						c.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
					}
				}
			}
		});
	}

	/** The last frame the view posted, or null. */
	public Bitmap getFrame() {
		return holder.frame;
	}

	private class BitmapHolder implements SurfaceHolder {
		final Set<Callback> callbacks = new LinkedHashSet<Callback>();
		Bitmap drawing;
		/**
		 * Volatile because getFrame may read it on a different thread from the one that posts
		 * frames.
		 */
		volatile Bitmap frame;

		public void addCallback(Callback callback) {
			callbacks.add(callback);
		}

		public void removeCallback(Callback callback) {
			callbacks.remove(callback);
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public synchronized Canvas lockCanvas() {
			if (!created) {
				return null;
			}
			// Bitmap.createBitmap rejects a zero width or height, so the size is at least 1 by 1.
			// A new bitmap for every lock means the next drawing never paints over the frame last
			// posted.
			drawing = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
			return new Canvas(drawing);
		}

		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			frame = drawing;
		}

		public Rect getSurfaceFrame() {
			return new Rect(0, 0, view.getWidth(), view.getHeight());
		}

		public Surface getSurface() {
			return null;
		}
	}
}
