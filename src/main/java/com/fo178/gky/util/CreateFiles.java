package com.fo178.gky.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SD 卡上的缓存文件: DataCache/category.xml 等。
 */
public class CreateFiles {
	private static final String CACHE_DIR = "DataCache";

	public static boolean isSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 建立 SD 卡下的目录, 返回其路径 */
	public static String createSDCardDir(String sub) {
		File dir = new File(Environment.getExternalStorageDirectory(), sub);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/** 读出 SD 卡下 dir/file 的内容; 没有该文件时为空串 */
	public static String read(String dir, String file) {
		File f = new File(createSDCardDir(dir), file);
		try {
			return StreamTool.InputStreamTOString(new FileInputStream(f));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 把内容写到 DataCache/name.xml */
	public static void print(String name, String content) {
		File f = new File(createSDCardDir(CACHE_DIR), name + ".xml");
		try {
			FileOutputStream out = new FileOutputStream(f);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
