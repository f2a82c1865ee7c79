/*
 * Reads and writes rows of the hangqing_zx table through DataBaseOpenHelper, one row per chosen
 * quote item. Each method opens the database, runs its statement and closes it, so calls need no
 * set-up order beyond construction. Rows are found by code, by name or by row number. The two
 * renumbering methods copy a list adapter's current order into hq_rownum inside one transaction,
 * and getScrollData_HQ returns rows sorted by that number.
 */
package com.fo178.gky.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.fo178.gky.bean.QuotationGoods;

import java.util.ArrayList;
import java.util.List;

public class QuotationDao {

	private DataBaseOpenHelper dbOpenHelper = null;

	public QuotationDao(Context context) {
		dbOpenHelper = new DataBaseOpenHelper(context);
	}

	/**
	 * Adds one row with all seventeen values bound as parameters, so quotes in names need no
	 * escaping; _id comes from AUTOINCREMENT. Nothing checks for an existing row with the same
	 * code or name, so calling twice stores two rows.
	 */
	public void insert(String hq_type, String hq_code, String hq_name,
			String hq_buy, String hq_sell, String hq_low, String hq_high,
			String hq_last, String hq_upnum, String hq_uprate, String hq_open,
			String hq_close, String hq_time, String hq_bcolor,
			String hq_scolor, int hq_rownum, int hq_isdefult) {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from hangqing_zx", null);
		if (cursor.moveToNext()) {
			cursor.getLong(0);
		}
		cursor.close();

		Log.i("aa", "插入 hq_code=" + hq_code + " hq_name=" + hq_name);
		db.execSQL(
				"insert into hangqing_zx(hq_type, hq_code, hq_name, hq_buy, hq_sell, hq_low, hq_high, hq_last, hq_upnum, "
						+ "hq_uprate, hq_open, hq_close, hq_time, hq_bcolor, hq_scolor, hq_rownum, hq_isdefult) values(?,?,?,?,?,?,?,?,?,"
						+ "?,?,?,?,?,?,?,?)",
				new Object[] { hq_type, hq_code, hq_name, hq_buy, hq_sell,
						hq_low, hq_high, hq_last, hq_upnum, hq_uprate, hq_open,
						hq_close, hq_time, hq_bcolor, hq_scolor, hq_rownum,
						hq_isdefult });
		db.close();

	}

	/**
	 * Overwrites the price, time and color fields on every row whose hq_code equals the given
	 * code. Type, name, row number and default flag stay as they were. If no row matches, nothing
	 * changes and no error is raised.
	 */
	public void update(String hq_buy, String hq_sell, String hq_low,
			String hq_high, String hq_last, String hq_upnum, String hq_uprate,
			String hq_open, String hq_close, String hq_time, String hq_bcolor,
			String hq_scolor, String hq_code) {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

		db.execSQL(
				"update hangqing_zx set hq_buy=?,hq_sell=?,hq_low=?,hq_high=?,hq_last=?,hq_upnum=?,hq_uprate=?,hq_open=?,hq_close=?,"
						+ "hq_time=?,hq_bcolor=?,hq_scolor=? where hq_code=?",
				new Object[] { hq_buy, hq_sell, hq_low, hq_high, hq_last,
						hq_upnum, hq_uprate, hq_open, hq_close, hq_time,
						hq_bcolor, hq_scolor, hq_code });

		db.close();
	}

	// 修改移动改变行的行号
	public void updateChangeRow(ArrayAdapter<QuotationGoods> adapter) {
		// Writes each adapter item's position into hq_rownum, matched by name, inside one
		// transaction so the whole new order is stored or none of it.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			try {
				int i = 0;
				while (i < adapter.getCount()) {
					String name = adapter.getItem(i).getName();
					// getPosition returns the index of the first item equal to this one, so it
					// equals i unless the adapter holds equal items.
					int num = adapter.getPosition(adapter.getItem(i));
					db.execSQL(
							"update hangqing_zx set hq_rownum=? where hq_name=?",
							new Object[] { num, name });

					i++;
				}

				// Reached only when every update succeeded. Any exception skips this line, is
				// printed and not rethrown, and endTransaction then rolls back all updates.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// Runs on every path, so the transaction ends and the database closes even after a
			// failure.
			db.endTransaction();
			db.close();
		}
	}

	// 修改删除行数据后的行号
	public void updateAfterRemoveRow(ArrayAdapter<QuotationGoods> adapter) {
		// Renumbers rows from 0 in adapter order after a removal. For example, with A and C left
		// from A, B, C, A gets 0 and C gets 1. Transaction handling is the same as in
		// updateChangeRow.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			try {
				int i = 0;
				while (i < adapter.getCount()) {
					String name = adapter.getItem(i).getName();
					db.execSQL(
							"update hangqing_zx set hq_rownum=? where hq_name=?",
							new Object[] { i, name });

					i++;
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Removes every row with this code; a code with no match leaves the table unchanged.
	 */
	public void delete(String hq_code) {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

		db.execSQL("delete from hangqing_zx where hq_code=?",
				new Object[] { hq_code });

		db.close();
	}

	// 根据商品名删除数据
	public void deleteByName(String hq_name) {

		// Same as delete but keyed by name, so all rows sharing the name are removed.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

		db.execSQL("delete from hangqing_zx where hq_name=?",
				new Object[] { hq_name });

		db.close();
	}

	public DBQuotation fetchData(String hq_code) throws SQLException {

		DBQuotation mDBQuotation = null;

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Matches with LIKE, so % and _ in hq_code act as wildcards. If several rows match, the
		// loop keeps the last one, and null comes back when none match.
		Cursor cursor = db.rawQuery(
				"select * from hangqing_zx where hq_code like ?",
				new String[] { hq_code });
		while (cursor.moveToNext()) {
			// Indexes 0 to 17 follow the CREATE TABLE order; isdefult is read with getInt, which
			// parses the stored text.
			long _id = cursor.getLong(0);
			String hq_type = cursor.getString(1);
			String hq_code5 = cursor.getString(2);
			String hq_name = cursor.getString(3);
			String hq_buy = cursor.getString(4);
			String hq_sell = cursor.getString(5);
			String hq_low = cursor.getString(6);
			String hq_high = cursor.getString(7);
			String hq_last = cursor.getString(8);
			String hq_upnum = cursor.getString(9);
			String hq_uprate = cursor.getString(10);
			String hq_open = cursor.getString(11);
			String hq_close = cursor.getString(12);
			String hq_time = cursor.getString(13);
			String hq_bcolor = cursor.getString(14);
			String hq_scolor = cursor.getString(15);
			int hq_rownum = cursor.getInt(16);
			int hq_isdefult = cursor.getInt(17);

			mDBQuotation = new DBQuotation(_id, hq_type, hq_code5, hq_name,
					hq_buy, hq_sell, hq_low, hq_high, hq_last, hq_upnum,
					hq_uprate, hq_open, hq_close, hq_time, hq_bcolor,
					hq_scolor, hq_rownum, hq_isdefult);

		}
		cursor.close();
		db.close();
		return mDBQuotation;
	}

	public DBQuotation fetchDataByRowNum(String hq_rownum) throws SQLException {

		DBQuotation mDBQuotation = null;

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// hq_rownum is compared with LIKE against the given text; for example, "3" matches the row
		// whose number is 3. The last match wins, and the result is null if none match.
		Cursor cursor = db.rawQuery(
				"select * from hangqing_zx where hq_rownum like ?",
				new String[] { hq_rownum });
		while (cursor.moveToNext()) {
			long _id = cursor.getLong(0);
			String hq_type = cursor.getString(1);
			String hq_code5 = cursor.getString(2);
			String hq_name = cursor.getString(3);
			String hq_buy = cursor.getString(4);
			String hq_sell = cursor.getString(5);
			String hq_low = cursor.getString(6);
			String hq_high = cursor.getString(7);
			String hq_last = cursor.getString(8);
			String hq_upnum = cursor.getString(9);
			String hq_uprate = cursor.getString(10);
			String hq_open = cursor.getString(11);
			String hq_close = cursor.getString(12);
			String hq_time = cursor.getString(13);
			String hq_bcolor = cursor.getString(14);
			String hq_scolor = cursor.getString(15);
			int rowNum = cursor.getInt(16);
			int hq_isdefult = cursor.getInt(17);

			mDBQuotation = new DBQuotation(_id, hq_type, hq_code5, hq_name,
					hq_buy, hq_sell, hq_low, hq_high, hq_last, hq_upnum,
					hq_uprate, hq_open, hq_close, hq_time, hq_bcolor,
					hq_scolor, rowNum, hq_isdefult);

		}
		cursor.close();
		db.close();
		return mDBQuotation;
	}

	public String fetchName(String hq_code) throws SQLException {

		String hq_name = null;

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from hangqing_zx where hq_code like ?",
				new String[] { hq_code });
		// Column 3 is hq_name. With several matches the last row's name is returned, and null with
		// none.
		while (cursor.moveToNext()) {
			hq_name = cursor.getString(3);
		}
		cursor.close();
		db.close();

		Log.d("selectgoods", "quodao name>>" + hq_name);
		return hq_name;
	}

	// 获取商品所属行情类别id
	public String fetchTypeId(String hq_code) throws SQLException {

		String hq_type = null;

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from hangqing_zx where hq_code like ?",
				new String[] { hq_code });
		// Column 1 is hq_type; the same last-match and null rules as fetchName apply.
		while (cursor.moveToNext()) {
			hq_type = cursor.getString(1);
		}
		cursor.close();
		db.close();

		Log.d("selectgoods", "quodao type>>" + hq_type);
		return hq_type;
	}

	// 获取行情数据
	public List<DBQuotation> getScrollData_HQ(int startResult, int maxResult) {
		// 存放行情的list
		List<DBQuotation> dbHangqingList = new ArrayList<DBQuotation>();
		// Pages through rows in ascending hq_rownum: the first bound value is the offset and the
		// second the row count. For example, (0, 10) gives the first ten rows and (10, 10) the
		// next ten; past the end an empty list comes back.
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery(
				//按行号升序
				"select * from hangqing_zx order by hq_rownum asc limit ?,?",
				new String[] { String.valueOf(startResult),
						String.valueOf(maxResult) });

		while (cursor.moveToNext()) {
			long _id = cursor.getLong(0);
			String hq_type = cursor.getString(1);
			String hq_code5 = cursor.getString(2);
			String hq_name = cursor.getString(3);
			String hq_buy = cursor.getString(4);
			String hq_sell = cursor.getString(5);
			String hq_low = cursor.getString(6);
			String hq_high = cursor.getString(7);
			String hq_last = cursor.getString(8);
			String hq_upnum = cursor.getString(9);
			String hq_uprate = cursor.getString(10);
			String hq_open = cursor.getString(11);
			String hq_close = cursor.getString(12);
			String hq_time = cursor.getString(13);
			String hq_bcolor = cursor.getString(14);
			String hq_scolor = cursor.getString(15);
			int hq_rownum = cursor.getInt(16);
			int hq_isdefult = cursor.getInt(17);		

			dbHangqingList.add(new DBQuotation(_id, hq_type, hq_code5, hq_name,
					hq_buy, hq_sell, hq_low, hq_high, hq_last, hq_upnum,
					hq_uprate, hq_open, hq_close, hq_time, hq_bcolor,
					hq_scolor, hq_rownum, hq_isdefult));
		}

		cursor.close();

		return dbHangqingList;
	}

	//获取数据总条数
	public long getCount() {
		// count(*) yields one row holding the total, so this returns the number of stored rows,
		// and 0 for an empty table.
		long count = 1;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from hangqing_zx", null);
		if (cursor.moveToNext()) {
			db.close();
			count = cursor.getLong(0);
			cursor.close();
		} else {
			cursor.close();
			db.close();
			return 0;
		}
		return count;
	}

}
