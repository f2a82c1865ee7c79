/*
 * Reads a cached image file for one URL on a background thread and puts a successful result into
 * the memory cache. doInBackground uses LocalHasBmp, which only looks on disk when
 * ImageCache.sdflag is set and finds the file from ImageCache's cache path and URL-to-name
 * mapping. Files that are too old or empty are deleted and count as a miss. Other files go to
 * getBitmap, which decodes twice: first to read the image size, then at a sample size chosen from
 * the pixel budget.
 */
package com.fo178.gky.asyncimgloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.fo178.gky.util.BitmapUtil;

import java.io.File;

public class ImageFileReadTask extends AsyncTask<String, Integer, Bitmap> {
	private static final String tag = "ImageFileReadTask";
	private String url;
	private ImageCache imageCaches;
	/**
	 * Pixel budget passed to BitmapUtil.computeSampleSize to choose how much to scale down the
	 * image when decoding.
	 */
	private int maxNumOfPixels;
	
	public ImageFileReadTask(String url,ImageCache imageCaches,int maxNumOfPixels) {
		this.url = url;
		this.imageCaches = imageCaches;
		this.maxNumOfPixels = maxNumOfPixels;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Cancellation is checked only here, so a task cancelled once the file read has started
		// still runs to the end.
		if (this.isCancelled())
			return null;
		Bitmap bitmap = null;
		String key = url;
		Log.d(tag, key+"读图片文件操作异步任务"+"开始");
		bitmap = LocalHasBmp(key,maxNumOfPixels);
		if(bitmap != null){
			Log.d(tag, key+"读图片文件操作异步任务"+"完成");
			// Only non-null results are cached, keyed by the URL, so a miss leaves the memory
			// cache unchanged.
			imageCaches.putMemory(key, bitmap);
		}else{
			Log.d(tag, key+"读图片文件操作异步任务"+"失败");
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
	}
	
	public String getUrl(){
		return url;
	}
	
	private Bitmap LocalHasBmp(String url,int maxNumOfPixels){
    	// When the flag is false no file is touched and the result is null.
    	if (ImageCache.sdflag){
    		String filename = ImageCache.changeUrlToName(url);	    	
    		String path = ImageCache.ImageCACHE_Path;
    		File file = new File(path,filename);
    		if(file.exists()){
    			long modifiedTime = file.lastModified();
		        // Files are kept for 180 days: 1000L*60*60*24*180 = 15,552,000,000 ms, which is
		        // above the int range, so the L suffix keeps the product in long arithmetic.
		        long currentTime = System.currentTimeMillis();
		       // 180天
		        if ((currentTime > (modifiedTime+1000L*60*60*24*180))){
		        	// An expired file is deleted and the method falls through to return null,
		        	// which counts as a miss.
		        	file.delete();
		        	Log.i(tag, "删除180天过期的文件:"+filename);
		        }else{
		        	// A zero-length file cannot be decoded, so it is deleted instead of being
		        	// passed to the decoder.
		        	if (file.length() != 0){
		        		return getBitmap((file.getAbsolutePath()), url, maxNumOfPixels);
		        	}
		        	else{
		        		file.delete();
		        		Log.d(tag, path+"/"+filename+" length=0  删除该文件");
		        	}
		        }
    		}
    	}
		return null;
    }
	
	private Bitmap getBitmap(String imageFile,String url,int maxNumOfPixels) {
		BitmapFactory.Options opts = null;
		Bitmap bitmap = null;
		try{
			opts = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeFile only fills in the width and height and
			// allocates no pixels; computeSampleSize reads those values.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imageFile, opts);
			opts.inSampleSize =BitmapUtil.computeSampleSize(opts, -1, maxNumOfPixels);
			// Must be cleared before the second decode, or that call would also return no pixels.
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(imageFile, opts);
		} catch (OutOfMemoryError err) {
			bitmap = null;
			Log.d(tag,"java.lang.OutOfMemoryError: bitmap size exceeds VM budget");
			System.gc();
			Log.d(tag,"强行释放内存");
		}
		return bitmap;
	}
}
