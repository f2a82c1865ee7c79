/*
 * Delegates the link, content, name and image URL to the wrapped AppAd on every call, and keeps
 * the loaded Bitmap alongside it, which stays null until setBitmap runs.
 */
package com.fo178.gky.bean;

import android.graphics.Bitmap;

/**
 * An image link of the services banner: an AppAd record with the image it shows.
 */
public class ZYlink {
	/**
	 * A null ad makes every text getter throw NullPointerException.
	 */
	private AppAd ad;
	private Bitmap bitmap;

	public ZYlink(AppAd ad) {
		this.ad = ad;
	}

	public String getLink() {
		return ad.getLink();
	}

	public String getContent() {
		return ad.getContent();
	}

	public String getName() {
		return ad.getName();
	}

	public String getImg_url() {
		return ad.getImg_url();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
