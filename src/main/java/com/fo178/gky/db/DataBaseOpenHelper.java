/*
 * Opens the app's local SQLite database and creates its single table, hangqing_zx, which stores
 * the user's chosen quote items with prices, colors, a display row number and a default flag.
 * SQLiteOpenHelper calls onCreate the first time the file is opened and onUpgrade when VERSION
 * rises. QuotationDao reads rows by column position, so the column order written in onCreate is
 * part of its contract.
 */
package com.fo178.gky.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseOpenHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "fodb.sql";

	/**
	 * Raising this triggers onUpgrade on the next open, which drops the table and every stored
	 * row.
	 */
	private static final int VERSION = 1;

	public DataBaseOpenHelper(Context context) {

		super(context, DBNAME, null, VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order here fixes the cursor indexes QuotationDao uses: 0 is _id, 1 type, 2 code,
		// 3 name, and so on up to 16 rownum and 17 isdefult. Only _id and rownum are integers;
		// every other value, including isdefult, gets TEXT affinity.
		String DB_CREATE_ZX = "CREATE TABLE " + DB_TABLE_ZX + "("+ 
		                      KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+ 
				              HANGQING_TYPE + " TEXT,"+ 
		                      HANGQING_CODE + " TEXT,"+ 
				              HANGQING_NAME + " TEXT,"+ 
		                      HANGQING_BUY + " TEXT,"+ 
				              HANGQING_SELL + " TEXT,"+ 
		                      HANGQING_LOW + " TEXT,"+ 
				              HANGQING_HIGH + " TEXT,"+ 
		                      HANGQING_LAST + " TEXT,"+ 
				              HANGQING_UPNUM + " TEXT,"+ 
		                      HANGQING_UPRATE + " TEXT,"+ 
				              HANGQING_OPEN + " TEXT,"+ 
		                      HANGQING_CLOSE + " TEXT,"+ 
				              HANGQING_TIME + " TEXT,"+ 
		                      HANGQING_BCOLOR + " TEXT,"+ 
				              HANGQING_SCOLOR + " TEXT,"+
				              HANGQING_ROWNUM + " INTEGER,"+
		                      HANGQING_ISDEFULT + " TEXT" + ")";
		
		db.execSQL(DB_CREATE_ZX);
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrade keeps no data: the table is dropped and recreated empty, whatever the old and
		// new versions are.
		db.execSQL("drop table if exists " + DB_TABLE_ZX);
		onCreate(db);

	}
	

	// 自选数据表名称
	private static final String DB_TABLE_ZX = "hangqing_zx";
	// key_id
	public static final String KEY_ID = "_id";
	// 类别
	public static final String HANGQING_TYPE = "hq_type";
	// 代码
	public static final String HANGQING_CODE = "hq_code";
	// 名称
	public static final String HANGQING_NAME = "hq_name";
	// 买入价
	public static final String HANGQING_BUY = "hq_buy";
	// 卖出价
	public static final String HANGQING_SELL = "hq_sell";
	// 最低价
	public static final String HANGQING_LOW = "hq_low";
	// 最高价
	public static final String HANGQING_HIGH = "hq_high";
	// 最近成交价
	public static final String HANGQING_LAST = "hq_last";// 最近成交价
	// 涨跌额
	public static final String HANGQING_UPNUM = "hq_upnum";
	// 涨跌幅
	public static final String HANGQING_UPRATE = "hq_uprate";
	// 今开
	public static final String HANGQING_OPEN = "hq_open";
	// 昨收
	public static final String HANGQING_CLOSE = "hq_close";
	// 行情更新时间
	public static final String HANGQING_TIME = "hq_time";
	// 背景颜色
	public static final String HANGQING_BCOLOR = "hq_bcolor";
	// 字体颜色
	public static final String HANGQING_SCOLOR = "hq_scolor";
	// 行数
	public static final String HANGQING_ROWNUM = "hq_rownum";
	// 拼音
	public static final String HANGQING_PINYIN = "hq_pinyin";
	// 是否为默认商品
	public static final String HANGQING_ISDEFULT = "hq_isdefult";

}
