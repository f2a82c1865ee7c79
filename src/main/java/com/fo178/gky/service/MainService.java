package com.fo178.gky.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.fo178.gky.http.Urls;
import com.fo178.gky.util.GetPicFromURL;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务服务: 在工作线程中下载任务的图片放入 allicon, 再在主线程中通知已登记的界面刷新。
 */
public class MainService extends Service {
	public static boolean isRun = false;
	/** 图片地址 → 图片 */
	public static Map<String, BitmapDrawable> allicon = new ConcurrentHashMap<String, BitmapDrawable>();
	private static final List<IAserActivity> allActivity = new ArrayList<IAserActivity>();
	private static final java.util.Set<String> failed = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate() {
		super.onCreate();
		isRun = true;
	}

	@Override
	public void onDestroy() {
		isRun = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void addActivity(IAserActivity activity) {
		synchronized (allActivity) {
			if (!allActivity.contains(activity)) {
				allActivity.add(activity);
			}
		}
	}

	public static void newTask(final Task task) {
		worker.execute(new Runnable() {
			public void run() {
				doTask(task);
			}
		});
	}

	/**
	 * 下载图片(只有文件名的头像在服务器的头像目录下), 以原地址为键放入 allicon, 再通知刷新。
	 * 下载失败也通知一次, 同一地址再次失败时不再通知, 以免界面反复重新排队。
	 */
	private static void doTask(final Task task) {
		Object img = task.getTaskParams().get("img");
		if (img != null && !allicon.containsKey(img.toString())) {
			String path = img.toString();
			if (!path.contains("://")) {
				path = Urls.SERVER_IP + "wes/include/member/image/" + path;
			}
			try {
				BitmapDrawable bd = GetPicFromURL.getBitMap(new URL(path));
				if (bd.getBitmap() == null) {
					throw new java.io.IOException("no image");
				}
				allicon.put(img.toString(), bd);
			} catch (Exception e) {
				Log.w("MainService", "task " + task.getTaskId() + " " + path + ": " + e);
				if (!failed.add(img.toString())) {
					return;
				}
			}
		}
		handler.post(new Runnable() {
			public void run() {
				List<IAserActivity> list;
				synchronized (allActivity) {
					list = new ArrayList<IAserActivity>(allActivity);
				}
				for (IAserActivity activity : list) {
					if (((android.app.Activity) activity).isFinishing()) {
						synchronized (allActivity) {
							allActivity.remove(activity);
						}
					} else {
						activity.refresh(task.getTaskId());
					}
				}
			}
		});
	}
}
