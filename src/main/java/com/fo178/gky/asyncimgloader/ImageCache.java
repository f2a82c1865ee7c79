/*
 * Caches decoded bitmaps keyed by URL in one shared HashMap, with an optional copy on external
 * storage. put stores the bitmap in memory and, when the storage directory could be prepared at
 * class load, queues a JPEG write on a single background thread. containsKey looks in memory first
 * and then for a non-empty file named from the URL's MD5. get keeps a recency list of keys and,
 * once it grows past fifteen, drops the three least recently requested bitmaps from memory.
 */
package com.fo178.gky.asyncimgloader;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.fo178.gky.util.Md5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 存储图片缓存的最近最少使用图片缓存器
 */
public class ImageCache extends HashMap<String, Bitmap> {

    private static final String tag = "ImageCache";

    private static String FILE_Cache_PATH = "/yqs_aclient";

    /**
     * Static fields initialise in textual order, so FILE_Cache_PATH is already set when this runs.
     * Placed above it, the path would contain the text null.
     */
    public static String ImageCACHE_Path = CacheFilePath();

    /**
     * True only if external storage is mounted and the directory rootpath plus FILE_Cache_PATH
     * exists or could be made. It is computed once per process.
     */
    public static boolean sdflag = isCacheFilePathIsExit();

    // 单例实例
    private static ImageCache instance = new ImageCache();

    // 按使用先后排列的key，最近使用的在队列最后
    private LinkedList<String> useKeys;

    /**
     * A single thread, so disk writes run one at a time in the order put queued them.
     */
    private ExecutorService executorService;

    /**
     * 私有构造函数
     */
    private ImageCache() {
        useKeys = new LinkedList<String>();
        executorService = Executors.newSingleThreadScheduledExecutor();
    }

    public static ImageCache getInstance() {
        return instance;
    }

    @Override
    public Bitmap put(String key, Bitmap value) {
        if (sdflag) {
            // The queued write and the memory entry share the same Bitmap object, so it must not
            // be recycled while the write is pending.
            executorService.execute(new ImageFileWriteThread(key, value));
        }
        return putMemory(key, value);
    }

    public Bitmap putMemory(String key, Bitmap value) {
        return super.put(key, value);
    }

    @Override
    public boolean containsKey(Object key) {
        // Routes the Map interface call to the String overload so disk files are checked too; a
        // non-String key throws ClassCastException.
        return containsKey((String)key);
    }

    public boolean containsKey(String key) {
        if (super.containsKey(key)) {
            return true;
        } else if (sdflag) {// 虚拟机无法获取SD卡主目录 说明此时应用没有读写SD卡权限

            String name = changeUrlToName(key);
            String filePath = ImageCACHE_Path;

            File file = new File(filePath, name);

            if (file.exists()) {
                // An empty file is deleted and reported as absent.
                if (file.length() <= 0) {
                    file.delete();
                    Log.d(tag, filePath + "/" + name + " length=0  删除该文件");
                    return false;
                } else {

                    // A disk hit does not load the bitmap into memory; get reads only the map and
                    // returns null for such a key.
                    return true;
                }

            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public Bitmap get(Object key) {
        return get((String)key);
    }

	public Bitmap get(String key) {
        Log.i(tag, "size=" + this.size());
        // Moves the key to the tail, marking it most recent; keys are recorded even when the map
        // holds no bitmap for them.
        if (useKeys.contains(key)) {
            useKeys.remove(key);
            useKeys.addLast(key);
        } else {
            useKeys.addLast(key);
        }
        final int MAX_CAPACITY = 15;
        // Example: the 16th distinct key makes the size 16, so the three oldest keys are dropped
        // from both the list and the map, leaving 13. The key just requested sits at the tail and
        // survives.
        if (useKeys.size() > MAX_CAPACITY) {
            Log.d(tag, "图片FIFO算法释放3个旧的：");
            int freeSize = 3;
            for (int i = 0; i < freeSize; i++) {
                String oldKey = useKeys.removeFirst();
                try {
                    Bitmap oldValue = super.remove(oldKey);
                    Log.d(tag, "图片FIFO算法释放" + freeSize + "个旧的" + oldKey);
                } catch (Exception e) {
                    continue;
                }
    
    
            }
            System.gc();// 强行释放内存
        }
    
        return super.get(key);
    }

    /**
     * 判断缓存文件路径是否存在
     * 
     * @return 如果存在并且创建路径成功就返回true 其他情况返回false
     */
    private static boolean isCacheFilePathIsExit() {
        boolean result = false;
        // 虚拟机无法获取SD卡主目录 说明此时应用没有读写SD卡权限
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            File fp = null;
            String rootpath = Environment.getExternalStorageDirectory()
                    .toString();// 获得SD卡主目录

            // 获得文件路径目录
            String filePath = rootpath + FILE_Cache_PATH;

            // 如果文件路径目录不存在的话就创建
            fp = new File(filePath);
            if (!fp.exists()) {
                result = fp.mkdirs();
            } else {
                result = true;
            }

        }
        return result;
    }

    /**
     * 获取文件缓存路径
     * 
     * @return
     */
    private static String CacheFilePath() {

        String rootpath = Environment.getExternalStorageDirectory().toString();// 获得SD卡主目录

        // Unlike isCacheFilePathIsExit, this builds and creates the imageCache subdirectory
        // without checking that storage is mounted.
        String filePath = rootpath + FILE_Cache_PATH + "/imageCache";// 获得文件路径目录

        File fp = new File(filePath);
        if (!fp.exists()) {// 如果文件路径目录不存在的话就创建
            fp.mkdirs();
        }

        return filePath;
    }

    /**
     * 把下载的文件的URL转换成文件名
     * 
     * @param url 下载网络资源的URL
     * @return 根据URL能生成唯一的
     */
    public static String changeUrlToName(String url) {

        url = url.replaceAll(":", "_");
        url = url.replaceAll("//", "_");
        url = url.replaceAll("/", "_");
        url = url.replaceAll("=", "_");
        url = url.replaceAll(",", "_");
        url = url.replaceAll("&", "_");

        String name = Md5.getMD5Str(url);
        return name;
    }

    /**
     * 图片文件写入操作线程
     */
    class ImageFileWriteThread extends Thread {

        private String key;

        private Bitmap value;

        public ImageFileWriteThread(String key, Bitmap value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public void run() {

            // getName gives this Thread object's own name; the code runs on the executor's thread,
            // since the object is passed as a Runnable and never started.
            Log.d(tag, key + "写图片文件操作线程开始" + this.getName());

            // 获取下载的文件路径
            String filePath = ImageCACHE_Path;
            // 根据URL获取下载文件的唯一文件名
            String fileName = ImageCache.changeUrlToName(key);

            File file = new File(filePath, fileName);

            // 存储图片的IO流
            OutputStream outStream = null;

            try {
                // 得到存储下载文件的IO流
                outStream = new FileOutputStream(file);

                if (value != null) {
                    // 写进图片文件
                    value.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

                    try {
                        // 最后必须刷新流操作来把数据提交至文件
                        outStream.flush();
                        Log.d(tag, key + "写图片文件操作线程第1次成功" + this.getName());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d(tag, key + "写图片文件操作线程第1次失败" + this.getName());

                        try {
                            Log.d(tag, key + "写图片文件操作线程第2次成功" + this.getName());
                            outStream.flush();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            Log.d(tag, key + "写图片文件操作线程第2次失败" + this.getName());
                        }
                    }

                    Log.d(tag, key + "写图片文件操作线程完成" + this.getName());

                } else {
                    {
                        Log.d(tag, key + "写图片文件操作线程失败,下载图片为空图片"
                                + this.getName());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            super.run();
        }
    }

}
