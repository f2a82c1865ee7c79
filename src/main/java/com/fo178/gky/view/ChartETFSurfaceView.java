/*
 * Renders a gridded line chart of a list of ETFandCFTC entries onto a SurfaceView. Nearly all
 * state is static, so selectETF stores the list and chart type, computes the value range and the
 * axis steps, then calls draw. draw locks the holder's canvas, has drawBackground paint the grid,
 * the date and value labels and a red series, and posts the frame. Type 0 plots getOpen_interest
 * values labelled by getReport_date; any other type plots getTotalvalue labelled by getPubtime.
 * The surface callbacks paint once on creation and clear isRun on destruction, which ends the
 * DrawRunning repaint loop.
 */
package com.fo178.gky.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fo178.gky.app.FOApp;
import com.fo178.gky.bean.ETFandCFTC;
import com.fo178.gky.bean.KProduct;
import com.fo178.gky.bean.KProductMarket;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.util.FoUtil;

import java.util.List;

public class ChartETFSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	private static final String TAG = "ChartETFSurfaceView";
	/**
	 * Shared by all instances because it is static, so clearing it from any view's
	 * surfaceDestroyed stops every running DrawRunning loop.
	 */
	public static boolean isRun = false;
	static float kLine_h;
	static float kLine_w, touch_startX, touch_startY, last_scollnum;
	static int kType = 4;
	static int k_line_L, k_line_R, k_line_T, k_line_B, k_line_H1, k_line_H2,
			k_line_H3, k_line_H4;
	public static int k_line_V1, k_line_V2, k_line_V3, k_line_V4;
	private static Canvas canvas;
	private static Context mContext;

	public static int temp = 0;
	private static FOApp foApp;
	public static int screen_num = 35;
	public static int position = 0;
	public static int scoll_num = 0;
	public static int type = 0;

	// =======surface============
	private static SurfaceHolder surfaceHolder;
	public static float point_w, point_h;
	public static float start_x, end_x;
	public static List<KProductMarket> gpKlineList;
	public static List<ETFandCFTC> mList;
	public static List<QuotationGoods> mQuotationList;
	public static KProduct product;

	private static Paint paint;
	private float MultiStartDistance;
	static int width, height;
	/**
	 * Set by selectETF; drawBackground maps value_max to the top edge k_line_T and value_min to
	 * the bottom edge k_line_B.
	 */
	public static double value_min, // 最小值
			value_mpoint01, // 1/5刻度
			value_mpoint02, // 2/5刻度
			value_mpoint03, // 3/5刻度
			value_mpoint04, // 4/5刻度
			value_max; // 最大值
	private boolean isZoom, isSingleTouch;
	private boolean isModle = false;

	/**
	 * Stores the context, the app object, an anti-aliased paint and the holder in static fields
	 * and registers for surface callbacks. The static draw path reads these fields, so this
	 * constructor must have run before selectETF or draw can paint anything.
	 */
	public ChartETFSurfaceView(Context context, FOApp foapp) {
		super(context);
		mContext = context;
		foApp = foapp;
		paint = new Paint();
		paint.setAntiAlias(true);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);

		this.setKeepScreenOn(true);
		this.setFocusable(true);
	}

	/**
	 * Unlike the (Context, FOApp) constructor, this one sets none of the static fields and
	 * registers no surface callback.
	 */
	public ChartETFSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * Loop body for a repaint thread. It redraws the whole chart while isRun stays true, checking
	 * the flag only between frames, so a cleared flag takes effect after the current draw and
	 * sleep. Any exception from sleep is swallowed and the loop continues.
	 */
	class DrawRunning implements Runnable {
		public void run() {
			// 一直循环
			while (isRun) {
				draw();

				try {
					// 休眠0.1秒
					Thread.sleep(100);
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Paints one frame as soon as the surface exists, so data passed to selectETF before this
	 * point appears without a further call.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		draw();
	}

	public static void setData() {

	}

	/****
	 * 画板的绘制
	 */
	public static void draw() {

		// Returns silently until a (Context, FOApp) constructor has stored the holder.
		if (surfaceHolder == null) {
			return;
		}
		try {

			// lockCanvas returns null while the surface is not ready. The exception this causes in
			// the drawing calls is caught and printed below, and the finally block posts only a
			// non-null canvas.
			canvas = surfaceHolder.lockCanvas();
			// 设置画布背景色为白色
			canvas.drawColor(Color.WHITE);

			drawBackground(canvas);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				// Each successful lock must be paired with this post, even when drawing threw, or
				// the frame is never shown and the surface is not released for the next lock.
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}

	}

	/****
	 * 画面板的坐标
	 */
	private static void drawBackground(Canvas canvas) {
		paint.setARGB(255, 255, 255, 255);
		// Chart size is read from foApp on every frame rather than from the view's own measured
		// size.
		width = foApp.getEtfchart_width();
		height = foApp.getEtfchart_high();
		canvas.drawRect(0, 0, width, height, paint);

		// The plot area leaves width/12 on the left for the value labels, 5 px on the right,
		// height/20 on top and 15 px at the bottom for the dates; for example, 480x300 gives L=40,
		// R=475, T=15, B=285.
		k_line_L = width / 12;
		k_line_R = width - 5;
		k_line_T = height / 20;
		k_line_B = height - 15;

		// Grid lines split the plot into fifths using integer arithmetic. For L=40 and R=475 the
		// span 435 gives V1=127, V2=214, V3=301 and V4=388; T=15 and B=285 give H1=69, H2=123,
		// H3=177 and H4=231.
		k_line_V1 = k_line_L + (k_line_R - k_line_L) / 5;
		k_line_V2 = k_line_L + (k_line_R - k_line_L) * 2 / 5;
		k_line_V3 = k_line_L + (k_line_R - k_line_L) * 3 / 5;
		k_line_V4 = k_line_L + (k_line_R - k_line_L) * 4 / 5;
		k_line_H1 = k_line_T + (k_line_B - k_line_T) / 5;
		k_line_H2 = k_line_T + (k_line_B - k_line_T) * 2 / 5;
		k_line_H3 = k_line_T + (k_line_B - k_line_T) * 3 / 5;
		k_line_H4 = k_line_T + (k_line_B - k_line_T) * 4 / 5;

		// Clears the color and any other paint state left from the previous step before the next
		// fill.
		paint.reset();
		paint.setAntiAlias(true);
		// 白色背景
		paint.setARGB(255, 255, 255, 255);
		// 绘制矩形
		canvas.drawRect(k_line_L, k_line_T, k_line_R, k_line_B, paint);

		// 画坐标
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#000000"));
		// 绘制4个边
		canvas.drawLine(k_line_L, k_line_T, k_line_R, k_line_T, paint);
		canvas.drawLine(k_line_L, k_line_B, k_line_R, k_line_B, paint);
		canvas.drawLine(k_line_L, k_line_T, k_line_L, k_line_B, paint);
		canvas.drawLine(k_line_R, k_line_T, k_line_R, k_line_B, paint);

		// 绘制分割线
		canvas.drawLine(k_line_L, k_line_H1, k_line_R, k_line_H1, paint);
		canvas.drawLine(k_line_L, k_line_H2, k_line_R, k_line_H2, paint);
		canvas.drawLine(k_line_L, k_line_H3, k_line_R, k_line_H3, paint);
		canvas.drawLine(k_line_L, k_line_H4, k_line_R, k_line_H4, paint);

		canvas.drawLine(k_line_V1, k_line_T, k_line_V1, k_line_B, paint);
		canvas.drawLine(k_line_V2, k_line_T, k_line_V2, k_line_B, paint);
		canvas.drawLine(k_line_V3, k_line_T, k_line_V3, k_line_B, paint);
		canvas.drawLine(k_line_V4, k_line_T, k_line_V4, k_line_B, paint);

		// 标文字
		paint.setColor(Color.parseColor("#000000"));
		// The text size is in raw pixels, not scaled for screen density.
		paint.setTextSize(9);

		// Six date labels are taken at list indices 0, size*2/6, size*3/6, size*4/6, size*5/6 and
		// size-1, each shifted left by half a column from its grid line. For 12 entries those
		// indices are 0, 4, 6, 8, 10 and 11.
		if (type == 0) {
			if (mList != null) {
					// With L=40 and V1=127, half a column is 43, so this first label starts at x =
					// 40 - 43 + 5 = 2.
					canvas.drawText(mList.get(0).getReport_date(), k_line_L
							- (k_line_V1 - k_line_L) / 2 + 5, k_line_B + 10,
							paint);
					canvas.drawText(mList.get(mList.size() * 2 / 6)
							.getReport_date(), k_line_V1 - (k_line_V1 - k_line_L)
							/ 2 - 5, k_line_B + 10, paint);
					canvas.drawText(mList.get(mList.size() * 3 / 6)
							.getReport_date(), k_line_V2 - (k_line_V1 - k_line_L)
							/ 2 - 5, k_line_B + 10, paint);
					canvas.drawText(mList.get(mList.size() * 4 / 6)
							.getReport_date(), k_line_V3 - (k_line_V1 - k_line_L)
							/ 2 - 5, k_line_B + 10, paint);
					canvas.drawText(mList.get(mList.size() * 5 / 6)
							.getReport_date(), k_line_V4 - (k_line_V1 - k_line_L)
							/ 2 - 5, k_line_B + 10, paint);
					canvas.drawText(mList.get(mList.size()-1).getReport_date(),
							k_line_R - (k_line_V1 - k_line_L) / 2 - 10, k_line_B + 10,
							paint);

			}

		} else {
			// Uses the same six positions as the type-0 branch, labelled with getPubtime instead.
			canvas.drawText(mList.get(0).getPubtime(), k_line_L
					- (k_line_V1 - k_line_L) / 2 + 5, k_line_B + 10,
					paint);
			canvas.drawText(mList.get(mList.size() * 2 / 6)
					.getPubtime(), k_line_V1 - (k_line_V1 - k_line_L)
					/ 2 - 5, k_line_B + 10, paint);
			canvas.drawText(mList.get(mList.size() * 3 / 6)
					.getPubtime(), k_line_V2 - (k_line_V1 - k_line_L)
					/ 2 - 5, k_line_B + 10, paint);
			canvas.drawText(mList.get(mList.size() * 4 / 6)
					.getPubtime(), k_line_V3 - (k_line_V1 - k_line_L)
					/ 2 - 5, k_line_B + 10, paint);
			canvas.drawText(mList.get(mList.size() * 5 / 6)
					.getPubtime(), k_line_V4 - (k_line_V1 - k_line_L)
					/ 2 - 5, k_line_B + 10, paint);
			canvas.drawText(mList.get(mList.size()-1).getPubtime(), k_line_R
					- (k_line_V1 - k_line_L) / 2 - 10, k_line_B + 10, paint);
		}

		paint.setColor(Color.parseColor("#000000"));
		// Value labels run up the left margin: value_min at the bottom edge and each fifth step
		// from H4 up to H1. value_max sits at T lowered by FoUtil.dip2px(mContext, 5), because
		// drawText uses y as the text baseline.
		canvas.drawText(
				new StringBuilder(String.valueOf(FoUtil.myround(value_min)))
						.toString(), FoUtil.dip2px(mContext, 1), k_line_B,
				paint);
		canvas.drawText(
				new StringBuilder(String.valueOf(FoUtil
						.myround(value_mpoint01))).toString(),
				FoUtil.dip2px(mContext, 1), k_line_H4, paint);
		canvas.drawText(
				new StringBuilder(String.valueOf(FoUtil
						.myround(value_mpoint02))).toString(),
				FoUtil.dip2px(mContext, 1), k_line_H3, paint);
		canvas.drawText(
				new StringBuilder(String.valueOf(FoUtil
						.myround(value_mpoint03))).toString(),
				FoUtil.dip2px(mContext, 1), k_line_H2, paint);
		canvas.drawText(
				new StringBuilder(String.valueOf(FoUtil
						.myround(value_mpoint04))).toString(),
				FoUtil.dip2px(mContext, 1), k_line_H1, paint);
		canvas.drawText(
				new StringBuilder(String.valueOf(FoUtil.myround(value_max)))
						.toString(), FoUtil.dip2px(mContext, 1), k_line_T
						+ FoUtil.dip2px(mContext, 5), paint);

		paint.setColor(Color.parseColor("#ff0119"));

		if (type == 0) {
			//持仓合约数
			float pointH = (float) ((k_line_B - k_line_T) / ( value_max - value_min));

			// Both operands are ints, so the per-entry horizontal step is truncated: 435 px over
			// 12 entries gives 36, not 36.25.
			float proid = (k_line_R - k_line_L) / mList.size();

			float lastPointH = 0;
			float nowPointH = 0;
			start_x = k_line_L;
			// Each iteration after the first draws a segment from entry i-1 to entry i. Commas are
			// stripped before parsing, so "1,234" becomes 1234.
			for (int i = 0; i < mList.size(); i++) {
				float x = i;
				// x行情横坐标
				canvas.drawPoint(x * point_w + start_x, pointH, paint);
				if (i > 0) {
					float temp = Float.valueOf(mList.get(i - 1)
							.getOpen_interest().replace(",", ""));
					lastPointH = (float) (k_line_T + (value_max - temp)  * pointH);

					temp = Float.valueOf(mList.get(i).getOpen_interest()
							.replace(",", ""));
					nowPointH = (float) (k_line_T + (value_max - temp)  * pointH);

					canvas.drawLine((i - 1) * proid + start_x, lastPointH,
							(i) * proid + start_x, nowPointH, paint);
				}

			}

		}

		//期货净持仓
		else
		{
			Log.d("info", "etc???");
			float pointH = (float) ((k_line_B - k_line_T) / ( value_max - value_min));

			float proid = (k_line_R - k_line_L) / mList.size();

			// 值为"-"时沿用上一次算出的纵坐标
			float pointHTemp = 0;
			float pointHTemp2 = 0;
			start_x = k_line_L;
			for (int i = 0; i < mList.size(); i++) {
				float x = i;
				// x行情横坐标
				canvas.drawPoint(x * point_w + start_x, pointH, paint);
				// Both ends of each segment are recomputed on every pass. A "-" end reuses
				// pointHTemp for the previous entry or pointHTemp2 for the current one, rather
				// than being parsed.
				if (i > 0) {

					float temp;
					float lastPointH;
					if(mList.get(i - 1).getTotalvalue() != "-" && !"-".equals(mList.get(i - 1).getTotalvalue()))
					{
					 	temp = Float.valueOf(mList.get(i - 1)
							.getTotalvalue().replace(",", ""));
						lastPointH = (float) (k_line_T + (value_max - temp)  * pointH);
						pointHTemp = lastPointH;
					} else {
						lastPointH = pointHTemp;
					}

					float nowPointH;
					if(mList.get(i ).getTotalvalue() != "-" && !"-".equals(mList.get(i ).getTotalvalue()))
					{
						temp = Float.valueOf(mList.get(i)
								.getTotalvalue().replace(",", ""));
						nowPointH = (float) (k_line_T + (value_max - temp)  * pointH);
						pointHTemp2 = nowPointH;
					} else {
						nowPointH = pointHTemp2;
					}

					// A y of 0 means no numeric value has been seen yet for that end, so it is
					// pinned to the top edge. Because the checks are else-if, at most one end is
					// adjusted per segment.
					if(lastPointH == 0)
						lastPointH = k_line_T;
					else if(nowPointH == 0)
						nowPointH = k_line_T;

					canvas.drawLine((i - 1) * proid + start_x, lastPointH,
							(i) * proid + start_x, nowPointH, paint);
				}

			}

		}

	}

	/**
	 * Stores the type and list, scans the values for the range and the four intermediate grid
	 * values, then redraws. With a null list only type changes and nothing is redrawn. Type 0
	 * parses with Double, other types with Float. Any exception, such as text that valueOf cannot
	 * parse, is caught and printed, leaving the fields as far as they had been set.
	 */
	public static void selectETF(List<ETFandCFTC> list, int type) {
		try{
		ChartETFSurfaceView.type = type;
		if (type == 0 && list != null) {
			ChartETFSurfaceView.mList = list;
			// Seeded so that the first parsed value sets both max and min.
			value_max = -Double.MAX_VALUE;
			value_min = Double.MAX_VALUE;
			for (int i = 0; i < mList.size(); i++) {

				// Entries whose text is "-" are left out of the range; all others are parsed with
				// their commas removed.
				if (!"-".equals(mList.get(i).getOpen_interest()) && mList.get(i).getOpen_interest() != "-") {
					String value = mList.get(i).getOpen_interest()
							.replace(",", "");
					value_max = value_max > Double.valueOf(value) ? value_max
							: Double.valueOf(value);
					value_min = value_min < Double.valueOf(value) ? value_min
							: Double.valueOf(value);
				}
			}

			// Intermediate axis values lie at 1/5 to 4/5 of the range; min 100 and max 200 give
			// 120, 140, 160 and 180.
			value_mpoint01 = value_min + ((value_max - value_min) / 5);
			value_mpoint02 = value_min + ((value_max - value_min) * 2 / 5);
			value_mpoint03 = value_min + ((value_max - value_min) * 3 / 5);
			value_mpoint04 = value_min + ((value_max - value_min) * 4 / 5);

			draw();
		} else if(type != 0 && list != null)
		{
			ChartETFSurfaceView.mList = list;
			// If the first entry is "-", the first parsed value in the loop sets min and max.
			value_max = -Double.MAX_VALUE;
			value_min = Double.MAX_VALUE;
			// An empty list makes get(0) throw here. The outer catch then prints it, leaving mList
			// and type updated but the bounds at their seeds, with no redraw.
			if(!"-".equals(mList.get(0).getTotalvalue())&&mList.get(0).getTotalvalue() != "-")
			{

				String value =  mList.get(0).getTotalvalue().replace(",", "");
				Log.i("info", "value>>"+value);
				value_max = Float.valueOf(value);
				value_min = Float.valueOf(value);
			}

			// The loop revisits entry 0, which does not change the result because max and min
			// ignore a repeated value.
			for (int i = 0; i < mList.size(); i++) {

				if (mList.get(i).getTotalvalue() != "-" && !"-".equals(mList.get(i).getTotalvalue())) {
					float value = Float.valueOf(mList.get(i).getTotalvalue()
							.replace(",", ""));
					value_max = value_max > Float.valueOf(value) ? value_max : Float.valueOf(value);
					value_min = value_min < Float.valueOf(value) ? value_min : Float.valueOf(value);
				}

			}

			value_mpoint01 = value_min + ((value_max - value_min) / 5);
			value_mpoint02 = value_min + ((value_max - value_min) * 2 / 5);
			value_mpoint03 = value_min + ((value_max - value_min) * 3 / 5);
			value_mpoint04 = value_min + ((value_max - value_min) * 4 / 5);

			draw();
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}




	/**
	 * Nothing is recomputed on a size change; drawBackground takes its size from foApp on each
	 * frame.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
	}

	/**
	 * Only the shared loop flag is cleared; the static holder and the chart data stay set.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 结束绘制循环
		isRun = false;
	}


}
