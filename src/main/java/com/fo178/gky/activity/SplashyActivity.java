/*
 * Shows a fading splash screen, then runs the startup work on background threads and opens either
 * an ad screen or the main screen. onCreate stores the screen size in the application object,
 * starts the background services and begins the fade. When the fade ends, a worker thread compares
 * the server's inner version with the installed one and either posts UPDATA_STATE to ask about an
 * update or calls initData. Worker threads never touch the UI: they post message codes to
 * mHandler, which starts the next thread in the chain (catalog, then optional auto-login, then ad
 * fetch, then next screen). Fields such as clist, vcList, appAdList and urlName are written by
 * those threads and read later by the handler or the dialog.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.bean.AppAd;
import com.fo178.gky.bean.CatalogInfo;
import com.fo178.gky.bean.StoreRoom;
import com.fo178.gky.bean.User;
import com.fo178.gky.bean.VersionCode;
import com.fo178.gky.db.UserData;
import com.fo178.gky.http.HttpUtils;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.AppAdXmlPullParser;
import com.fo178.gky.parser.CatalogInfosXmlPullParser;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.parser.VersionCodeXmlPullParser;
import com.fo178.gky.service.MainService;
import com.fo178.gky.service.PService;
import com.fo178.gky.util.CreateFiles;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.util.SharedPrefUtil;
import com.fo178.gky.util.StreamTool;
import com.tencent.utils.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.fo178.gky.http.Urls;

/**
 * 启动后的缓冲界面
 */
public class SplashyActivity extends Activity {

    /**
     * Set to this activity in onCreate; worker threads and the handler use it to build intents,
     * toasts and preference helpers.
     */
    private Context context;
    /**
     * Download file name from the version response, appended to the download URL when the user
     * confirms an update; it is set only when the server and installed versions differ.
     */
    private String urlName;
    private AlphaAnimation aa;

    /**
     * Message codes posted to mHandler, which only needs them to be distinct. The two negative
     * codes just show a toast and start nothing further.
     */
    private static final int GETCATASOK = 1;
    private static final int GETAUTOLOGIN = 2;
    private static final int UPDATA_STATE = 11;
    private static final int GETADS = 9;
    private static final int GETSERVERERROR = -1;
    private static final int SDCARDERROR = -2;
    private Intent serviceIntent;
    /**
     * Read from the launching intent in onCreate (default -1) and passed on unchanged to whichever
     * screen opens after the splash.
     */
    private int pushcode = -1;
    private boolean isFileExist = false;
    List<CatalogInfo> clist;
    List<VersionCode> vcList;
    private List<AppAd> appAdList;

    private FOApp foApp;
    private SharedPrefUtil sharedPrefUtil;
    private String teachid;

    /**
     * Wall-clock time and total received bytes, sampled before the version check and again at the
     * end of initData, so they bracket the startup downloads.
     */
    private long start;
    private long startbytes;
    private long end;
    private long endbytes;

    /**
     * Set by getNowNetworkState: 0 no connection, 1 wifi, 2 mobile data, 3 mobile data while
     * roaming. If connected but neither wifi nor mobile data is reported, it keeps its previous
     * value.
     */
    public int netState = 0;

    /**
     * Built during activity construction on the main thread, so handleMessage always runs on the
     * UI thread even when background threads post to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETSERVERERROR:
                    Toast.makeText(context, "获取数据连接超时,请检测网络是否通畅~", Toast.LENGTH_LONG).show();
                    break;
                case SDCARDERROR:
                    Toast.makeText(context, "当前手机没有插入SDCard~", Toast.LENGTH_LONG).show();
                    break;
                case GETCATASOK:
                    String username = UserData.getUsername(context);
                    String password = UserData.getPassword(context);
                    // With no saved username or password, login is skipped and the ad fetch starts
                    // at once. Otherwise ThreadAutoLogin runs and posts GETAUTOLOGIN, which also
                    // starts the ad fetch, so both routes end at GETADS.
                    if (username == null || "".equals(username) || password == null || "".equals(password)) {
                        // 广告之后进入主界面
                        new Thread(new ThreadGetAdd()).start();
                    } else {
                        // 调用线程，自动登录
                        new Thread(new ThreadAutoLogin()).start();
                    }
                    break;
                case GETAUTOLOGIN:
                    new Thread(new ThreadGetAdd()).start();
                    break;
                case UPDATA_STATE:
                    applayDialog("当前有新版本更新,是否进行更新?");
                    break;
                case GETADS:
                    // Taken from the intent that launched the splash and forwarded to the ad
                    // screen only when it is non-empty.
                    teachid = getIntent().getStringExtra("teachid");
                    // Only the first ad is used; the request asks for a count of 1. When the fetch
                    // failed or returned nothing, the main FOActivityGroup screen opens directly.
                    // Either way finish() removes the splash from the back stack.
                    if (appAdList != null && appAdList.size() > 0) {
                        Intent ita = new Intent(context, AdActActivity.class);
                        ita.putExtra("imgurl", appAdList.get(0).getImg_url());
                        ita.putExtra("link", appAdList.get(0).getLink());
                        ita.putExtra("content", appAdList.get(0).getContent());
                        if (teachid != null && !"".equals(teachid)) {
                            ita.putExtra("teachid", teachid);
                        }
                        ita.putExtra("pushcode", pushcode);
                        startActivity(ita);
                        finish();
                    } else {
                        Intent itt = new Intent(context, FOActivityGroup.class);
                        itt.putExtra("pushcode", pushcode);
                        startActivity(itt);
                        finish();
                    }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        context = SplashyActivity.this;
        foApp = (FOApp) getApplication();
        sharedPrefUtil = new SharedPrefUtil(context, "data");
        JPushInterface.init(getApplicationContext());
        // Screen size in pixels is stored on the shared FOApp instance so other screens can read
        // it without measuring again.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screen_w = dm.widthPixels;
        int screen_h = dm.heightPixels;
        foApp.setScreen_high(screen_h);
        foApp.setScreen_width(screen_w);
        pushcode = getIntent().getIntExtra("pushcode", -1);
        startService();
        // 初始化页面
        View view = findViewById(R.id.fscreen);
        // 动画效果
        aa = new AlphaAnimation(0.1f, 1.0f);
        // Fades the root view from 10% to full opacity over 1000 ms. The startup network work is
        // started only from onAnimationEnd, so the splash stays visible for at least that second.
        aa.setDuration(1000);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Network calls run on a new thread because Android does not allow network access
                // on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getNowNetworkState();
                        // With no connection a timeout toast is posted, but the version check and
                        // catalog load still go ahead and fail or fall back on their own.
                        if (netState == 0) {
                            mHandler.sendEmptyMessage(GETSERVERERROR);
                        }
                        Log.d("info", "run??????");
                        start = System.currentTimeMillis();
                        startbytes = FoUtil.getTotalReceivedBytes();
                        try {
                            Map<String, String> paramsu = new HashMap<String, String>();
                            String clientcode = "1";
                            String organId = context.getResources().getString(R.string.organid);
                            paramsu.put("clientcode", clientcode);
                            paramsu.put("organId", organId);
                            Log.d("nowInfo", "clientcode>>>" + clientcode);
                            // clientcode "1" is sent both in the query string and in the posted
                            // parameters, together with the organid resource.
                            String updateurl = Urls.SERVER_IP + "wes/onlineUpgrade/showAPPInfo.do?clientcode=1";
                            String url = updateurl;
                            InputStream isu = NetTool.post(url, paramsu, "UTF-8");
                            vcList = new VersionCodeXmlPullParser().doParse(isu);
                            if (vcList != null && vcList.size() > 0) {
                                // A non-numeric inner version throws NumberFormatException, which
                                // the catch below swallows, so startup goes on to initData. Any
                                // difference triggers the prompt, not only a newer server build:
                                // for example, server 12 against installed 13 still posts
                                // UPDATA_STATE.
                                int netCode = Integer.valueOf(vcList.get(0).getInnerversion());
                                int nowCode = FoUtil.getVersion(context);
                                Log.d("nowInfo", "netCode>>>" + netCode + "    nowCode>>>" + nowCode);
                                if (netCode != nowCode) {
                                    urlName = vcList.get(0).getUrlname();
                                    mHandler.sendEmptyMessage(UPDATA_STATE);
                                    // Returning here skips initData; the dialog's cancel button
                                    // runs initData instead, so startup continues only after the
                                    // user answers.
                                    return;
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        initData();
                    }
                }).start();
            }
        });
    }


    /**
     * Loads the product catalog on the calling worker thread, sending the cached catalog version
     * CVersion (default "1"). A reply longer than 10 characters is cached on the SD card, parsed
     * and announced with GETCATASOK. A null or empty reply falls back to the SD card cache, or to
     * a second request with version "0". A reply of 1 to 10 characters only shows the error toast
     * and posts nothing more, so the startup chain stops there.
     */
    private void initData() {
        String bufferStr = null;
        InputStream is0 = null;
        Map<String, String> params00 = new HashMap<String, String>();
        String cVersion = sharedPrefUtil.getString("CVersion", "1");
        Log.d("cacheinfo", "post version>>" + cVersion);
        params00.put("version", cVersion);
        try {
            is0 = NetTool.post(Urls.SERVER_IP + "wes/product/getProductList.do", params00, "UTF-8");
            byte[] buffer = StreamTool.read(is0);
            bufferStr = StreamTool.byteTOString(buffer);
        } catch (IOException e) {
            Log.e("info", "IOException>>" + e.toString());
            // Only an exception whose text matches this exact message triggers the toast. Other IO
            // failures are just logged and leave bufferStr null, which leads to the fallback
            // branch below.
            if (e.toString().equals("java.net.SocketTimeoutException: Connection timed out")) {
                mHandler.sendEmptyMessage(GETSERVERERROR);
            }
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("info", "Exception>>" + e.toString());
            e.printStackTrace();
        }
        Log.d("bufferinfo", "**bufferinfo>>>" + bufferStr + "<<<");
        // Null or empty means the request failed or returned nothing; the cached copy from an
        // earlier successful run is used instead.
        if (bufferStr == null || "".equals(bufferStr)) {
            if (CreateFiles.isSDCardExist()) {
                // CatalogInfosXmlPullParser.getVersion is static and returns the version from the
                // most recent parse. Storing it as CVersion means the next launch sends it to the
                // server.
                String cateStr = CreateFiles.read("DataCache", "category.xml");
                Log.d("filedemo", ">>" + cateStr);
                // getBytes() uses the platform default charset to turn the cached text back into a
                // stream for the parser.
                InputStream is = new ByteArrayInputStream(cateStr.getBytes());
                clist = new CatalogInfosXmlPullParser().doParse(is, context);
                String ver = CatalogInfosXmlPullParser.getVersion();
                Log.d("filedemo", "clist>>" + clist.size());
                sharedPrefUtil.putString("CVersion", ver);
                sharedPrefUtil.commit();
                foApp.setClist((ArrayList<CatalogInfo>) clist);
            } else {
                // With no SD card there is no cache to read, so the same parameter map is posted
                // again with version overwritten to "0" and the raw stream is parsed directly.
                // CVersion is not updated on this path.
                mHandler.sendEmptyMessage(SDCARDERROR);
                new HashMap<String, String>();
                String cVersion2 = "0";
                Log.d("cacheinfo", "post version>>" + cVersion2);
                params00.put("version", cVersion2);
                try {
                    is0 = NetTool.post(Urls.SERVER_IP + "wes/product/getProductList.do", params00, "UTF-8");
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("info", "IOException>>" + e.toString());
                    if (e.toString().equals("java.net.SocketTimeoutException: Connection timed out")) {
                        mHandler.sendEmptyMessage(GETSERVERERROR);
                    }
                    // On a failed retry the method returns without posting GETCATASOK, so neither
                    // login nor the ad fetch starts.
                    return;
                }
                clist = new CatalogInfosXmlPullParser().doParse(is0, context);
                foApp.setClist((ArrayList<CatalogInfo>) clist);
            }
            Log.d("refresh", "run 214...........");
            // Posted from both fallback branches, even when the parsed list is empty.
            mHandler.sendEmptyMessage(GETCATASOK);
        } else {
            // Replies of 10 characters or fewer count as a server error; for example, a
            // 5-character reply posts GETSERVERERROR and nothing else.
            if (bufferStr.length() > 10) {
                if (CreateFiles.isSDCardExist()) {
                    // Any existing category.xml in DataCache is deleted before CreateFiles.print
                    // writes the new reply, so the cache always holds the latest successful
                    // download.
                    String filenameTemp = CreateFiles.createSDCardDir("DataCache") + "/" + "category" + ".xml";
                    Log.d("filedemo", "filepath>> " + filenameTemp);
                    File file = new File(filenameTemp);
                    if (file.isFile() && file.exists()) { // 判断文件是否存在
                        if (file.delete()) {
                            Log.d("info", "文件删除成功！");
                        } else {
                            Log.d("info", "文件删除失败！");
                        }
                    }
                    CreateFiles.createSDCardDir("DataCache");
                    CreateFiles.print("category", bufferStr);
                } else {
                    // Without an SD card the reply is still parsed and used; it is simply not
                    // cached for the next launch.
                    mHandler.sendEmptyMessage(SDCARDERROR);
                }
                InputStream is = StreamTool.String2InputStream(bufferStr);
                clist = new CatalogInfosXmlPullParser().doParse(is, context);
                String ver = CatalogInfosXmlPullParser.getVersion();
                sharedPrefUtil.putString("CVersion", ver);
                sharedPrefUtil.commit();
                foApp.setClist((ArrayList<CatalogInfo>) clist);
                Log.d("refresh", "run 186...........");
                mHandler.sendEmptyMessage(GETCATASOK);
            } else {
                mHandler.sendEmptyMessage(GETSERVERERROR);
            }
        }
        endbytes = FoUtil.getTotalReceivedBytes();
        end = System.currentTimeMillis();
    }

    /**
     * 开启后台服务
     */
    private void startService() {
        // PService is always started. MainService is started only while its static isRun flag is
        // false; starting a service that is already running just delivers another start command to
        // it.
        serviceIntent = new Intent(context, PService.class);
        startService(serviceIntent);
        if (!MainService.isRun) {
            Log.i("refreshinfo", "service run----------------");
            Intent service = new Intent(context, MainService.class);
            startService(service);
        }
        Log.d("refreshinfo", "run???? " + MainService.isRun);
    }

    /**
     * 获取当前网络状态
     */
    private String getNowNetworkState() {
        // Returns a human-readable description of the network, which the caller in onCreate
        // ignores; only the netState side effect is used.
        String state = null;
        boolean isWifi = HttpUtils.isWifiDataEnable(context);
        Log.d("netState", "netwifi>>" + isWifi);
        boolean isNetAvailable = HttpUtils.isNetworkAvailable(context);
        Log.d("netState", "isNetAvailable>>" + isNetAvailable);
        boolean isNetConnected = HttpUtils.isNetworkConnected(context);
        Log.d("netState", "isNetConnected>>" + isNetConnected);
        boolean isNetRoaming = HttpUtils.isNetworkRoaming(context);
        Log.d("netState", "isNetRoaming>>" + isNetRoaming);
        boolean isMobileDataEnable = HttpUtils.isMobileDataEnable(context);
        Log.d("netState", "isMobileDataEnable>>" + isMobileDataEnable);
        // The checks run in priority order: no connection first, then wifi, then mobile data,
        // where roaming is told apart from normal 2g/3g.
        if (!isNetConnected) {
            state = "当前没有网络连接，请检查网络连接";
            netState = 0;
        } else if (isWifi) {
            state = "当前网络在wifi环境下";
            netState = 1;
        } else if (isMobileDataEnable) {
            if (isNetRoaming) {
                state = "当前网络处于漫游模式";
                netState = 3;
            } else {
                state = "当前网络环境为2g或3g模式下，可能产生数据费用";
                netState = 2;
            }
        }
        return state;
    }

    /**
     * Confirm opens the download URL for urlName in an external viewer and exits the whole app
     * through FOApp. Cancel resumes startup by running initData on a new thread, because dialog
     * callbacks run on the main thread, where network access is not allowed.
     */
    protected void applayDialog(String txt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(txt);
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Urls.SERVER_IP + "uaams/download/" + urlName));
                startActivity(intent);
                FOApp.getInstance().exit();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Thread() {
                    public void run() {
                        initData();
                    }

                    ;
                }.start();
            }
        });
        builder.create().show();
    }

    /**
     * 自动登录线程
     */
    class ThreadAutoLogin extends Thread {
        @Override
        public void run() {
            // Credentials are read again here rather than passed in. The handler starts this
            // thread only when both are non-empty, so the null check below always passes in that
            // flow.
            String username = UserData.getUsername(context);
            String password = UserData.getPassword(context);
            // GETAUTOLOGIN is posted only inside this block. If either value were null, nothing
            // would be posted and the startup chain would stop.
            if (username != null && password != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userName", username);
                params.put("password", password);
                String oid = getResources().getString(R.string.organid);
                params.put("organId", oid);
                User user = null;
                try {
                    InputStream is = NetTool.post(Urls.SERVER_IP + "wes/user/login.do", params, "UTF-8");
                    user = ParseJsonData.parseUserJson(is);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A resultCode of "1" means the login succeeded; a null code counts as 0. A failed
                // login or parse error still posts GETAUTOLOGIN at the end, so startup continues
                // without a user.
                if (user != null) {
                    user.getResultCode();
                    int result = 0;
                    if (user.getResultCode() != null) {
                        result = Integer.valueOf(user.getResultCode());
                    }
                    if (result == 1) {
                        List<StoreRoom> storeRoomList = new ArrayList<StoreRoom>();
                        String storeRooms = user.getRoomstores();
                        // roomstores is a comma-separated list, and each entry becomes one
                        // StoreRoom. The list is stored on FOApp only when it has at least one
                        // entry.
                        String[] strs = storeRooms == null ? new String[0] : storeRooms.split(",");
                        for (int i = 0; i < strs.length; i++) {
                            StoreRoom str = new StoreRoom(strs[i]);
                            storeRoomList.add(str);
                        }
                        if (storeRoomList.size() > 0) {
                            foApp.setStoreRoomList(storeRoomList);
                        }

                        Set<String> tagSet = new HashSet<String>();
                        SharedPrefUtil spf = new SharedPrefUtil(context, "data");
                        boolean pushState = spf.getBoolean("push", true);
                        try {
                        // A non-numeric isexpert or type throws here and skips all tag and alias
                        // registration. The push toggle and user saving after the catch still run.
                        int isExpert = Integer.valueOf(user.getIsexpert());
                        int mcode = Integer.valueOf(user.getType());
                        if (pushState) {
                            Log.i("login", "nowUserType:>" + mcode);
                            isExpert = Integer.valueOf(user.getIsexpert());
                            int type = Integer.valueOf(user.getType());
                            // Tags combine a fixed prefix with server ids. For example, type 2
                            // gives "s2", and expertid "7,9" gives "documentary7" and
                            // "documentary9", while "7" alone gives "documentary7". A value whose
                            // first character is a comma takes the single-tag branch unchanged.
                            tagSet.add("s" + type);
                            String expertid = user.getExpertid();
                            if (!Util.isEmpty(expertid)) {
                                if (expertid.indexOf(",") > 0) {
                                    String[] exps = expertid.split(",");
                                    for (String eid : exps) {
                                        tagSet.add("documentary" + eid);
                                        Log.i("jpushTagSet", "documentary" + eid);
                                    }
                                } else {
                                    tagSet.add("documentary" + expertid);
                                }
                            }
                            String speechid = user.getSpeechid();
                            if (!Util.isEmpty(speechid)) {
                                if (speechid.indexOf(",") > 0) {
                                    String[] speechids = speechid.split(",");
                                    for (String sid : speechids) {
                                        tagSet.add("analystsSpeech" + sid);
                                        Log.i("jpushTagSet", "analystsSpeech" + sid);
                                    }
                                } else {
                                    tagSet.add("analystsSpeech" + speechid);
                                }
                            }
                            String videoid = user.getVideoid();
                            if (!Util.isEmpty(videoid)) {
                                if (videoid.indexOf(",") > 0) {
                                    String[] videoids = videoid.split(",");
                                    for (String vid : videoids) {
                                        tagSet.add("analystsVideo" + vid);
                                        Log.i("jpushTagSet", "analystsVideo" + vid);
                                    }
                                } else {
                                    tagSet.add("analystsVideo" + videoid);
                                }
                            }
                            // The push alias is "m" followed by the user id, registered together
                            // with all collected tags in one call.
                            JPushInterface.setAliasAndTags(getApplicationContext(), "m" + user.getId(), tagSet);
                        }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        //是否开启推送
                        boolean isPush = new SharedPrefUtil(context, "data").getBoolean("push", true);
                        if (isPush) {
                            new SharedPrefUtil(context, "data").putBoolean("push", true);
                            JPushInterface.resumePush(getApplicationContext());
                        } else {
                            new SharedPrefUtil(context, "data").putBoolean("push", false);
                            JPushInterface.stopPush(getApplicationContext());
                        }
                        Log.d("logininfo", "uid>> " + user.getId());
                        // The user id is kept in the separate "user" preference file, and the full
                        // User object is kept on FOApp for the running session.
                        new SharedPrefUtil(context, "user").putString("uid", user.getId());
                        foApp.setUser(user);
                    }
                }
                mHandler.sendEmptyMessage(GETAUTOLOGIN);
            }
        }
    }

    /**
     * 获取广告信息
     */
    class ThreadGetAdd extends Thread {
        /**
         * Requests one image ad of the configured ad_type for this organid. GETADS is posted on
         * success and on any exception, so the splash always moves on. After a failure, appAdList
         * keeps its earlier value, which is null on first launch.
         */
        public void run() {
            try {
                Log.d("addinfo", "addinfo  run??");
                Map<String, String> params00 = new HashMap<String, String>();
                params00.put("type", getResources().getString(R.string.ad_type));
                params00.put("count", "1");
                String oid = getResources().getString(R.string.organid);
                params00.put("organId", oid);
                InputStream is0 = NetTool.post(Urls.SERVER_IP + "wes/onlineUpgrade/showAppImageAdInfo.do", params00, "UTF-8");
                appAdList = new AppAdXmlPullParser().doParse(is0);
                mHandler.sendEmptyMessage(GETADS);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(GETADS);
            }
        }
    }

    /**
     * Posts the same version request as the check in onCreate, using the clientcode and organId
     * given to its constructor. Unlike that check, it posts UPDATA_STATE after any successful
     * parse, without comparing versions and without setting urlName.
     */
    class ThreadGetUpData extends Thread {
        String clientcode;
        String organId;

        public ThreadGetUpData(String clientcode, String organId) {
            this.clientcode = clientcode;
            this.organId = organId;
        }

        @Override
        public void run() {
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("clientcode", clientcode);
                params.put("organId", organId);
                String updateurl = Urls.SERVER_IP + "wes/onlineUpgrade/showAPPInfo.do?clientcode=1";
                String url = updateurl;
                // The query string always carries clientcode=1, whatever clientcode value is
                // placed in the posted parameters.
                InputStream is = NetTool.post(url, params, "UTF-8");

                vcList = new VersionCodeXmlPullParser().doParse(is);
                // 调用Handler
                mHandler.sendEmptyMessage(UPDATA_STATE);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
