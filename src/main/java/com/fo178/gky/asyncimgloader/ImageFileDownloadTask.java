/*
 * Downloads one image on a background thread, decodes it and stores it in the given ImageCache
 * under its URL, returning the bitmap as the task result. Nothing is fetched when the task is
 * cancelled before starting or when FOApp's no-image flag is on. In those cases, and on a network
 * or out-of-memory failure, the result is null.
 */
package com.fo178.gky.asyncimgloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.fo178.gky.app.FOApp;
import com.fo178.gky.http.NetTool;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片文件下载异步任务
 * 
 */
public class ImageFileDownloadTask extends AsyncTask<String, Integer, Bitmap> {

    private static final String tag = "ImageFileDownloadTask";

    private String url; // 图片url

    private ImageCache menuImageCaches;// 图片文件缓存

    public ImageFileDownloadTask(String url, ImageCache menuImageCaches) {
        this.url = url;
        this.menuImageCaches = menuImageCaches;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        if (isCancelled() == false) {
            Log.d(tag, url + "下载图片任务开始");
            if (!FOApp.apply_noImage) 
            {
                try {
                    InputStream in = NetTool.doGetRequest(url, "UTF-8");
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                        // If decoding fails, decodeStream gives null and that null is still stored
                        // under the URL.
                        menuImageCaches.put(url, bitmap);
                        return bitmap;
        
                    } catch (OutOfMemoryError err) {
                        err.printStackTrace();
                        Log.d(tag, "java.lang.OutOfMemoryError: bitmap size exceeds VM budget");
                        System.gc();// 强行释放内存
                        Log.d(tag, "强行释放内存");
                        Log.d(tag, url + "下载图片任务成功");
        
                    }
        
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(tag, url + "下载图片任务失败");
                }
                // 下载失败时不返回图片
                bitmap = null;
            }
        }
        
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {

        super.onPostExecute(result);
    }

    public String getUrl() {
        return url;
    }

}
