/*
 * Shows a bundled QR code image and, when the download button is tapped, saves that image as a
 * JPEG and adds it to the device's picture gallery. Back navigation simply finishes the screen.
 */
package com.fo178.gky.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRCodeMideActivity extends FOBaseActivity implements IAserActivity{
	
	private TextView btn_back;

	private Button btn_right;
	private Button btn_down;

	private TextView tv_title;
	
	private Context context;
	private FOApp foApp;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_mide);
		
		context = this ;
		
		foApp = (FOApp) getApplication();
		MainService.addActivity(this);
		
		initView();
		setListener();
	}
	
	/**
	 * Only the download button and the title back button are looked up and wired.
	 */
	private void initView() {
		
		btn_down = (Button) findViewById(R.id.btn_down);
		
		btn_back = (TextView) findViewById(R.id.title_btn_back);
		
	}
	
	// 点击事件监听
	private void setListener() {
		
		btn_back.setOnClickListener(this);
		btn_down.setOnClickListener(this);
		
	}
	
	@Override
	public void refresh(Object... params) {

	}
	
	// 具体的点击事件
	@Override
	public void onClick(View v) {
		super.onClick(v); 
		switch (v.getId()) {
			
			case R.id.title_btn_back:
				finish();
				break ;
				
			case R.id.btn_down:
				
				// The image comes from the app's own drawable resource, not from the screen.
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.qrcode);
				saveImageToGallery(context, bmp);
				break ;
			
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	
	/**
	 * Writes the bitmap to external storage and registers it with MediaStore, then asks the media
	 * scanner to scan the folder. It needs external storage write access.
	 */
	public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
       
		File appDir = new File(Environment.getExternalStorageDirectory(), "mide_aclient");
        // mkdir creates only the last folder level, and its result is not checked; a failed create
        // shows up as the write failure below.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The current time in milliseconds gives each save a new file name.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            // A failed write reports failure and stops before the gallery steps.
            e.printStackTrace();
            Toast.makeText(context, "下载失败~", 0).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "下载失败~", 0).show();
            return;
        }

        // 其次把文件插入到系统图库
        try {
            // Here a failure is only printed; the success toast is still shown.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + appDir.getPath())));
        Toast.makeText(context, "下载成功~", 0).show();
    }
	
	
	

}
