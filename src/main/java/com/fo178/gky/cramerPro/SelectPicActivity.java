/*
 * Offers three buttons: one takes a photo into head.jpg on external storage, one opens the
 * gallery, and any other click closes the screen. When either request returns OK, onActivityResult
 * turns the result into a file path, passes it to RegisterEmailActivity.editPicResult and
 * finishes. A cancelled request returns early and leaves this screen open. For gallery picks,
 * pickedPath tries a file URI's path first, then the media store DATA column, and finally copies
 * the stream into head.jpg.
 */
package com.fo178.gky.cramerPro;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.fo178.gky.aclient.R;
import com.fo178.gky.activity.RegisterEmailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 选择头像: 拍照或从相册选取, 把图片的文件路径交给注册界面后关闭。
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	private File photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_layout);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		// Created before any click because both the camera request and the gallery copy fallback
		// write to this same file.
		photo = new File(Environment.getExternalStorageDirectory(), "head.jpg");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			Intent take = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			take.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			startActivityForResult(take, TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, PICK_PHOTO);
			break;
		default:
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// A camera result carries no path of its own, so the file given as EXTRA_OUTPUT is used;
		// for a gallery pick, data holds the chosen URI.
		String path = requestCode == TAKE_PHOTO ? photo.getAbsolutePath() : pickedPath(data.getData());
		if (path != null) {
			RegisterEmailActivity.editPicResult(path);
		}
		finish();
	}

	/** 相册返回的图片: 有文件路径用之, 否则复制为 head.jpg */
	private String pickedPath(Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor c = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (c != null) {
			try {
				// A null DATA value falls through to the stream copy below rather than returning
				// null.
				if (c.moveToFirst() && c.getString(0) != null) {
					return c.getString(0);
				}
			} finally {
				c.close();
			}
		}
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			FileOutputStream out = new FileOutputStream(photo);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			return photo.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}
}
