/*
 * Holds process-wide state for the app in one Application object. This covers catalog, settings,
 * storage and comment lists, the current User and a MoniUserInfo, the device location, and the
 * screen size. It also keeps the pixel sizes of the charts in portrait and landscape, K-line lists
 * for each period and three static MinProductMarket lists. Other code stores values through the
 * setters or public fields and reads them back later; nothing here computes or checks them. It
 * also keeps every registered activity so that exit can finish them all before ending the process,
 * and a static flag that switches image downloading off.
 */
package com.fo178.gky.app;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.fo178.gky.bean.AppSet;
import com.fo178.gky.bean.CatalogInfo;
import com.fo178.gky.bean.Commentcontent;
import com.fo178.gky.bean.KProductMarket;
import com.fo178.gky.bean.MinProductMarket;
import com.fo178.gky.bean.MoniUserInfo;
import com.fo178.gky.bean.StoreRoom;
import com.fo178.gky.bean.User;

import java.util.LinkedList;
import java.util.List;

public class FOApp extends Application {
	/**
	 * Set to the running Application in onCreate; it is static so getInstance can reach it from
	 * code that has no Context.
	 */
	private static FOApp instance = null;
	public List<CatalogInfo> clist;

	public double lat;
	public double lng;

	List<AppSet> appSetList;
	List<StoreRoom> storeRoomList;
	private User user;
	public MoniUserInfo uInfo;

	List<Commentcontent> commentList;

	/**
	 * Filled only through addActivity and never pruned by this class, so a finished activity stays
	 * listed until the process ends or setActivityList replaces the list.
	 */
	public List<Activity> activityList = new LinkedList<Activity>();// 用来接收当前正在运行的Activity

	public int screen_width;
	public int screen_high;
	// K图和分时图的宽高
	public int tschart_width;
	public int tschart_high;

	public int kchart_width;
	public int kchart_high;

	public int etfchart_width;
	public int etfchart_high;

	public int targetchart_width;
	public int targetchart_high;

	public int kchart_land_width;
	public int kchart_land_high;

	public int targetchart_land_width;
	public int targetchart_land_high;

	/**
	 * Each list holds K-line data for one period and stays null until its setter is called, so
	 * readers must check for null before use.
	 */
	private List<KProductMarket> markmaList = null;
	private List<KProductMarket> markWeekmaList = null;
	private List<KProductMarket> markMonthmaList = null;
	private List<KProductMarket> mark240maList = null;
	private List<KProductMarket> mark60maList = null;
	private List<KProductMarket> mark45maList = null;
	private List<KProductMarket> mark30maList = null;
	private List<KProductMarket> mark15maList = null;
	private List<KProductMarket> mark5maList = null;
	private List<KProductMarket> mark1maList = null;
	/**
	 * Unlike the lists above these are static, so every FOApp object shares them, including one
	 * made by getInstance before onCreate.
	 */
	private static List<MinProductMarket> metalTS24List = null;
	private static List<MinProductMarket> metalTS48List = null;
	private static List<MinProductMarket> metalTS72List = null;
	// 是否开启无图模式
	public static boolean apply_noImage = false;
	// 当前显示的品种code
	private String nowCode;

	@Override
	public void onCreate() {
		Log.d("aserApp", "onCreate");
		super.onCreate();
		instance = this;
		// Puts the JPush SDK into debug mode on every start of the process.
		JPushInterface.setDebugMode(true);
	}

	/** 获取实例 **/
	public static FOApp getInstance() {
		// The running application, set in onCreate.
		if (null == instance) {
			// Reached only when getInstance is called before onCreate. The object made here is not
			// the system-created Application, and onCreate overwrites instance once it runs.
			instance = new FOApp();
		}
		return instance;
	}

	/** 添加Activity到容器中 **/
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 遍历所有Activity并finish **/
	public void exit() {
		// Finishes activities in the order they were added; the list itself is left unchanged.
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Ends the whole process straight after asking each activity to finish, so nothing after
		// this call runs.
		System.exit(0);
	}

	public boolean isExit() {
		// Returns true when no activity is registered, including when the list has been set to
		// null, and false as soon as one is present.
		boolean flag = true;
		if (activityList != null && activityList.size() != 0) {
			return false;
		}
		return flag;
	}

	/**
	 * Returns the user stored by setUser, or null until one is set.
	 */
	public User getUser_2() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<AppSet> getAppSetList() {
		return appSetList;
	}

	public void setAppSetList(List<AppSet> appSetList) {
		this.appSetList = appSetList;
	}

	public List<Commentcontent> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<Commentcontent> commentList) {
		this.commentList = commentList;
	}

	public List<StoreRoom> getStoreRoomList() {
		return storeRoomList;
	}

	public void setStoreRoomList(List<StoreRoom> storeRoomList) {
		this.storeRoomList = storeRoomList;
	}

	/**
	 * The screen and chart sizes below are plain int fields that start at zero. They hold whatever
	 * the caller measured and are never checked or recomputed here.
	 */
	public int getScreen_width() {
		return screen_width;
	}

	public void setScreen_width(int screen_width) {
		this.screen_width = screen_width;
	}

	public int getScreen_high() {
		return screen_high;
	}

	public void setScreen_high(int screen_high) {
		this.screen_high = screen_high;
	}

	public int getTschart_high() {
		return tschart_high;
	}

	public void setTschart_high(int tschart_high) {
		this.tschart_high = tschart_high;
	}

	public int getTschart_width() {
		return tschart_width;
	}

	public void setTschart_width(int tschart_width) {
		this.tschart_width = tschart_width;
	}

	public int getKchart_width() {
		return kchart_width;
	}

	public void setKchart_width(int kchart_width) {
		this.kchart_width = kchart_width;
	}

	public int getKchart_high() {
		return kchart_high;
	}

	public void setKchart_high(int kchart_high) {
		this.kchart_high = kchart_high;
	}

	public int getTargetchart_width() {
		return targetchart_width;
	}

	public void setTargetchart_width(int targetchart_width) {
		this.targetchart_width = targetchart_width;
	}

	public int getTargetchart_high() {
		return targetchart_high;
	}

	public void setTargetchart_high(int targetchart_high) {
		this.targetchart_high = targetchart_high;
	}

	public int getKchart_land_width() {
		return kchart_land_width;
	}

	public void setKchart_land_width(int kchart_land_width) {
		this.kchart_land_width = kchart_land_width;
	}

	public int getKchart_land_high() {
		return kchart_land_high;
	}

	public void setKchart_land_high(int kchart_land_high) {
		this.kchart_land_high = kchart_land_high;
	}

	public int getTargetchart_land_width() {
		return targetchart_land_width;
	}

	public void setTargetchart_land_width(int targetchart_land_width) {
		this.targetchart_land_width = targetchart_land_width;
	}

	public int getTargetchart_land_high() {
		return targetchart_land_high;
	}

	public void setTargetchart_land_high(int targetchart_land_high) {
		this.targetchart_land_high = targetchart_land_high;
	}

	public List<Activity> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<Activity> activityList) {
		this.activityList = activityList;
	}

	public List<CatalogInfo> getClist() {
		return clist;
	}

	public void setClist(List<CatalogInfo> clist) {
		this.clist = clist;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	/**
	 * These accessors are static to match the static fields they read and write.
	 */
	public static List<MinProductMarket> getMetalTS24List() {
		return metalTS24List;
	}

	public static void setMetalTS24List(List<MinProductMarket> metalTS24List) {
		FOApp.metalTS24List = metalTS24List;
	}

	public static List<MinProductMarket> getMetalTS48List() {
		return metalTS48List;
	}

	public static void setMetalTS48List(List<MinProductMarket> metalTS48List) {
		FOApp.metalTS48List = metalTS48List;
	}

	public static List<MinProductMarket> getMetalTS72List() {
		return metalTS72List;
	}

	public static void setMetalTS72List(List<MinProductMarket> metalTS72List) {
		FOApp.metalTS72List = metalTS72List;
	}

	public List<KProductMarket> getMarkmaList() {
		return markmaList;
	}

	public void setMarkmaList(List<KProductMarket> markmaList) {
		this.markmaList = markmaList;
	}

	public List<KProductMarket> getMarkWeekmaList() {
		return markWeekmaList;
	}

	public void setMarkWeekmaList(List<KProductMarket> markWeekmaList) {
		this.markWeekmaList = markWeekmaList;
	}

	public List<KProductMarket> getMarkMonthmaList() {
		return markMonthmaList;
	}

	public void setMarkMonthmaList(List<KProductMarket> markMonthmaList) {
		this.markMonthmaList = markMonthmaList;
	}

	public List<KProductMarket> getMark240maList() {
		return mark240maList;
	}

	public void setMark240maList(List<KProductMarket> mark240maList) {
		this.mark240maList = mark240maList;
	}

	public List<KProductMarket> getMark60maList() {
		return mark60maList;
	}

	public void setMark60maList(List<KProductMarket> mark60maList) {
		this.mark60maList = mark60maList;
	}

	public List<KProductMarket> getMark45maList() {
		return mark45maList;
	}

	public void setMark45maList(List<KProductMarket> mark45maList) {
		this.mark45maList = mark45maList;
	}

	public List<KProductMarket> getMark30maList() {
		return mark30maList;
	}

	public void setMark30maList(List<KProductMarket> mark30maList) {
		this.mark30maList = mark30maList;
	}

	public List<KProductMarket> getMark15maList() {
		return mark15maList;
	}

	public void setMark15maList(List<KProductMarket> mark15maList) {
		this.mark15maList = mark15maList;
	}

	public List<KProductMarket> getMark5maList() {
		return mark5maList;
	}

	public void setMark5maList(List<KProductMarket> mark5maList) {
		this.mark5maList = mark5maList;
	}

	public List<KProductMarket> getMark1maList() {
		return mark1maList;
	}

	public void setMark1maList(List<KProductMarket> mark1maList) {
		this.mark1maList = mark1maList;
	}

	public String getNowCode() {
		return nowCode;
	}

	public void setNowCode(String nowCode) {
		this.nowCode = nowCode;
	}

	public int getEtfchart_width() {
		return etfchart_width;
	}

	public void setEtfchart_width(int etfchart_width) {
		this.etfchart_width = etfchart_width;
	}

	public int getEtfchart_high() {
		return etfchart_high;
	}

	public void setEtfchart_high(int etfchart_high) {
		this.etfchart_high = etfchart_high;
	}
	
	public MoniUserInfo getuInfo() {
		return uInfo;
	}

	public void setuInfo(MoniUserInfo uInfo) {
		this.uInfo = uInfo;
	}
}
