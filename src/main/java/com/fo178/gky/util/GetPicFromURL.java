package com.fo178.gky.util;

import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class GetPicFromURL {

	/** 下载图片; 失败时为没有图的 BitmapDrawable */
	public static BitmapDrawable getBitMap(URL url) {
		try {
			InputStream in = url.openStream();
			BitmapDrawable bd = new BitmapDrawable(in);
			in.close();
			return bd;
		} catch (IOException e) {
			e.printStackTrace();
			return new BitmapDrawable();
		}
	}
}
