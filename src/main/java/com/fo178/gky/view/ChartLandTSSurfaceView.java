/*
 * Draws a landscape intraday price chart on a SurfaceView: a dark 8 by 8 grid with prices on the
 * left and percentage changes on the right, a white close line, a yellow average line, and a
 * crosshair with time and close read-outs after a touch. Every field is static, so all instances
 * and static callers share one chart and the holder of the last view built with the (Context,
 * FOApp) constructor. selectProduct stores the rows and quotations, calls setData to derive the
 * price rows and horizontal spacing, then calls draw. Each draw locks the canvas and runs
 * drawBackground first, because it recomputes the layout coordinates that the later steps read. It
 * then runs drawTSChart and, once touched, drawTSAnalysisLine. onTouchEvent snaps the touch to a
 * row, sizes the read-out boxes and redraws.
 */
package com.fo178.gky.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fo178.gky.activity.ChartActivity;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.bean.MinProduct;
import com.fo178.gky.bean.MinProductMarket;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.util.FoUtil;

import java.util.List;

public class ChartLandTSSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "ChartTSSurfaceView";

	/**
	 * Null until the (Context, FOApp) constructor runs. draw() does nothing while it is null,
	 * which also covers selectProduct being called before any view exists.
	 */
	private static SurfaceHolder sfh;
	private static Paint p;

	/**
	 * Shared by draw() and drawBackground, which fills its first rectangle through this field
	 * rather than its parameter. Both refer to the canvas locked in the current draw.
	 */
	private static Canvas canvas;
	private static Context mContext;

	private static FOApp foApp;

	/**
	 * Loop flag for DrawRunning. surfaceDestroyed clears it, so the loop ends after its current
	 * pass.
	 */
	public static boolean isRun = false;


	/**
	 * Pixel layout, recomputed by drawBackground on every draw. L, R, T and B bound the plot box.
	 * V1..V7 are the vertical grid lines at each eighth of its width, and H1..H7 the horizontal
	 * ones, with H4 the middle row where the centre price sits.
	 */
	static int height,width, ts_line_L, ts_line_T, ts_line_R,
			ts_line_B, ts_line_V1, ts_line_V2,ts_line_V3,ts_line_V4,ts_line_V5,ts_line_V6,ts_line_V7;
	static int ts_line_H1, ts_line_H2, ts_line_H3, ts_line_H4,ts_line_H5,ts_line_H6,ts_line_H7;

	static int screen_w, screen_h;
	/**
	 * Price labels for the grid rows: value_mpoint04 is the centre on H4, 01..03 sit below it on
	 * H7..H5, and 05..07 sit above it on H3..H1. value_min goes on the bottom edge and value_max
	 * on the top edge.
	 */
	public static double value_max, value_min, value_mpoint06,value_mpoint05,value_mpoint04, value_mpoint03, value_mpoint02,value_mpoint01,value_mpoint07;
	static double value_period;

	private static MinProduct product;

	/**
	 * start_x is the x of the first row and point_w the gap between neighbouring rows. point_h is
	 * the pixels per price unit last computed; drawTSChart and onTouchEvent both overwrite it as
	 * scratch.
	 */
	public static float start_x, point_w, point_h; // 每一条线的开始结束 x线坐标

	public static boolean isTouch = false, isLineOut = false;
	/**
	 * Crosshair intersection, set by onTouchEvent and read by drawTSAnalysisLine.
	 */
	static float line_x, line_y;
	public static String time;
	/**
	 * Time and close text for the top and left read-out boxes, taken from the row the touch
	 * snapped to.
	 */
	static String timeTS,closeTS;
	/**
	 * Read-out box geometry from onTouchEvent: the top box is centred on line_x above the plot,
	 * and the left box is centred on line_y in the left margin.
	 */
	static float topframe_x, topframe_w, topframe_h, lframe_x, lframe_w,
			lframe_top, lframe_bottom;

	static float mixPoint_radius;



	/**
	 * Intraday rows, plotted left to right in list order. openTime must parse as a long, and close
	 * and average as floats.
	 */
	private static List<MinProductMarket> gpTSlineList;
	/**
	 * Only the first entry's open is read, as the chart's centre price.
	 */
	private static List<QuotationGoods> mQuotationList;


	/**
	 * Sets the static context, app, paint and holder, so the last view built here is the one every
	 * static draw() paints on. Registering the callback lets surfaceCreated paint the first frame.
	 */
	public ChartLandTSSurfaceView(Context context, FOApp foApp) {
		super(context);
		mContext = context;
		this.foApp = foApp;
		p = new Paint();
		p.setAntiAlias(true);
		sfh = this.getHolder();
		sfh.addCallback(this);
		setKeepScreenOn(true);
		// 设置可获得焦点
		this.setFocusable(true);

	}

	/**
	 * Leaves the static holder and paint untouched, so drawing still goes through whatever the
	 * other constructor set.
	 */
	public ChartLandTSSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface exists now, so lockCanvas can succeed; this paints once with whatever data
		// is already stored.
		draw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isRun = false;
	}

	// 定义了一个显示用的线程

	class DrawRunning implements Runnable {
		@Override
		public void run() {
			// Repaints about ten times a second until isRun is cleared. An interrupt during the
			// sleep is ignored and the loop re-checks the flag.
			while (isRun) {
				draw();
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}
		}
	}


	/**
	 * Reads ts_line_L and ts_line_R, which only drawBackground assigns; before the first draw both
	 * are 0, so point_w comes out 0. Any failure, such as an empty quotation list, is caught and
	 * logged, and fields not yet reached keep their earlier values.
	 */
	public static void setData() {
		try {
			value_min = FoUtil.myround(Double.valueOf(product.getMin()));
			value_max = FoUtil.myround(Double.valueOf(product.getMax()));
			value_mpoint04 = FoUtil.myround(Double.valueOf(mQuotationList.get(0).getOpen()));

			// The centre row is the first quotation's open price, and the step comes from the
			// smaller of its distances to max and min. With min 90, max 110 and open 100,
			// value_period is 2.5. Rows 01..03 are then 92.5, 95 and 97.5, and rows 05..07
			// are 102.5, 105 and 107.5, before FoUtil.myround.
			double max_period = value_max - value_mpoint04;
			double min_period = value_mpoint04 - value_min;

			if (max_period < min_period) {
				value_period = (value_max - value_mpoint04) / 4;
			} else {
				value_period = (value_mpoint04 - value_min) / 4;
			}
			value_mpoint01 = FoUtil.myround(value_mpoint04 - value_period * 3);
			value_mpoint02 = FoUtil.myround(value_mpoint04 - value_period * 2);
			value_mpoint03 = FoUtil.myround(value_mpoint04 - value_period);
			value_mpoint05 = FoUtil.myround(value_mpoint04 + value_period);
			value_mpoint06 = FoUtil.myround(value_mpoint04 + value_period * 2);
			value_mpoint07 = FoUtil.myround(value_mpoint04 + value_period * 3);

			// Puts the first row on ts_line_L and the last on ts_line_R: with L 106, R 1174 and 90
			// rows, point_w is 1068 / 89 = 12. A single row gives a zero divisor, which float
			// division turns into infinity rather than an exception.
			point_w = (float) (ts_line_R - ts_line_L)
					/ (gpTSlineList.size() - 1);
			Log.d("pointinfo", "point>>"+point_w);
			start_x = ts_line_L;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * Called from the UI thread by onTouchEvent and selectProduct, from surfaceCreated, and from
	 * the DrawRunning loop.
	 */
	public static void draw() {
		if (sfh != null) {
			try {
				// lockCanvas returns null while the surface is not ready. drawColor then throws,
				// the catch logs it, and the finally skips unlocking.
				canvas = sfh.lockCanvas();
				canvas.drawColor(Color.WHITE);// 先刷背景
				// The background must come first, because it recomputes the layout fields that
				// drawTSChart and drawTSAnalysisLine read.
				drawBackground(canvas);
				if (product != null) {
					drawTSChart(canvas, gpTSlineList, product);
				}

				if (isTouch == true) {
					drawTSAnalysisLine(canvas);
				}


			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				// Posting in finally shows the frame even when a drawing step threw part-way.
				if (canvas != null)
					sfh.unlockCanvasAndPost(canvas);
			}
		}

	}

	// 画分时分析线
	private static void drawTSAnalysisLine(Canvas c) {
		// Uses a local Paint so these colours do not touch the shared one that drawTSChart sets
		// for the time labels.
		try {
			Paint p = new Paint();
			p.setARGB(255, 155, 155, 155);
			c.drawLine(line_x, ts_line_T, line_x, ts_line_B, p);
			c.drawLine(ts_line_L, line_y, ts_line_R, line_y, p);
			p.setARGB(120, 155, 155, 155);
			c.drawRect(topframe_x, 5, topframe_x + topframe_w, topframe_h, p);
			// The third argument is the right edge, not a width. With L 106 and R 1174, lframe_w
			// is 106 + 44 = 150 and lframe_x is 106 - 150 = -44, so the box spans x -44 to 150
			// when start_x equals L.
			c.drawRect(lframe_x, lframe_top, lframe_w, lframe_bottom, p);

			p.setARGB(255, 255, 255, 255);
			// Time text sits 8 px right of the top box's left edge and 8 px above the plot; the
			// close text starts 5 px from the screen's left edge.
			c.drawText(timeTS, topframe_x + 8, ts_line_T - 8, p);
			c.drawText(closeTS, 5, lframe_bottom - 5, p);

			p.setARGB(255, 255, 0, 0);
			mixPoint_radius = 2;
			c.drawCircle(line_x, line_y, mixPoint_radius, p);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 绘制分时图
	private static void drawTSChart(Canvas c, List<MinProductMarket> mList, MinProduct pd) {
		// Labels the time axis, then walks the rows once, plotting each close and average and
		// joining each to the previous row.
		try {
			Log.d("pointinfo", mList.get(0).getOpenTime()+"");
			// One eighth of the time span between the first and last rows, so the nine labels fall
			// on L, V1..V7 and R. With open times 0 and 8000 the step is 1000 and the labels read
			// 0, 1000 up to 7000, then the last row's own time. Integer division leaves any
			// remainder to that last gap.
			long porid = (Long.parseLong(mList.get(mList.size() - 1)
					.getOpenTime()) - Long.parseLong(mList.get(0)
					.getOpenTime())) / 8;
			p.setColor(Color.parseColor("#b6b6b6"));
		    // Each label starts half a left margin before its grid line and sits 10 dp below the
		    // bottom edge.
		    c.drawText(FoUtil.getStrTime(mList.get(0).getOpenTime()), ts_line_L - ts_line_L/2, ts_line_B + FoUtil.dip2px(mContext, 10), p);
			c.drawText(FoUtil.getStrTime(Long.parseLong(mList.get(0).getOpenTime()) + porid + ""), ts_line_V1 - ts_line_L/2, ts_line_B + FoUtil.dip2px(mContext, 10), p);
			c.drawText(FoUtil.getStrTime(Long.parseLong(mList.get(0).getOpenTime()) + 2 * porid + ""), ts_line_V2 - ts_line_L/2, ts_line_B + FoUtil.dip2px(mContext, 10), p);
			c.drawText(FoUtil.getStrTime(Long.parseLong(mList.get(0).getOpenTime()) + 3 * porid + ""), ts_line_V3 - ts_line_L/2, ts_line_B + FoUtil.dip2px(mContext, 10), p);
			c.drawText(FoUtil.getStrTime(Long.parseLong(mList.get(0).getOpenTime()) + 4 * porid + ""), ts_line_V4 - ts_line_L/2, ts_line_B + FoUtil.dip2px(mContext, 10), p);
			c.drawText(FoUtil.getStrTime(Long.parseLong(mList.get(0).getOpenTime()) + 5 * porid + ""), ts_line_V5 - ts_line_L/2, ts_line_B + FoUtil.dip2px(mContext, 10), p);
			c.drawText(FoUtil.getStrTime(Long.parseLong(mList.get(0).getOpenTime()) + 6 * porid + ""), ts_line_V6 - ts_line_L/2, ts_line_B + FoUtil.dip2px(mContext, 10), p);
			c.drawText(FoUtil.getStrTime(Long.parseLong(mList.get(0).getOpenTime()) + 7 * porid + ""), ts_line_V7 - ts_line_L/2, ts_line_B + FoUtil.dip2px(mContext, 10), p);
			c.drawText(FoUtil.getStrTime(mList.get(mList.size() - 1).getOpenTime()), ts_line_R - ts_line_L/2, ts_line_B + FoUtil.dip2px(mContext, 10), p);

			Paint p1 = new Paint();
			p1.setAntiAlias(true);// 开启抗锯齿
			p1.setColor(Color.parseColor("#ffffff"));

			Paint p2 = new Paint();
			p2.setAntiAlias(true);// 开启抗锯齿
			p2.setColor(Color.parseColor("#ffff00"));

			double nowClose, lastClose, nowAverage, lastAverage;
			float nowPointH, lastPointH, nowAvPointH, lastAvPointH, avPoint_h;

			Log.d(TAG, "size>> "+ mList.size());
			for (int i = 0; i < mList.size(); i++) {

				// Values pass through Float before widening to double, so they carry float
				// precision.
				nowClose = Float.valueOf(mList.get(i).getClose());
				nowAverage = Float.valueOf(mList.get(i).getAverage());

				// Prices above the open, and all prices when min equals the open, use a scale that
				// puts value_max on ts_line_T. Prices at or below it otherwise use a second scale
				// that puts value_min one half-height below
				// ts_line_H4, near ts_line_B. With T 43, H4 324, open 100 and max 110, that is
				// 28.1 px per unit, so a close of 105 plots at y 183.5.
				if (nowClose > value_mpoint04 || value_mpoint04 == value_min) {// close
					point_h = (float) ((ts_line_H4 - ts_line_T)
							/ (value_max - value_mpoint04));
					nowPointH = (float) (ts_line_H4 - (nowClose - value_mpoint04)
							* point_h);
				} else {
					point_h = (float) ((ts_line_H4 - ts_line_T)
							/ (value_mpoint04 - value_min));
					nowPointH = (float) (ts_line_H4 + (value_mpoint04 - nowClose)
							* point_h);
				}

				// Uses the same split as the close. The value_mpoint04 == value_min test keeps
				// rows off the lower scale, whose divisor value_mpoint04 - value_min would be 0.
				if (nowAverage > value_mpoint04 || value_mpoint04 == value_min) {// average
					avPoint_h = (float) ((ts_line_H4 - ts_line_T)
							/ (value_max - value_mpoint04));
					nowAvPointH = (float) (ts_line_H4 - (nowAverage - value_mpoint04)
							* avPoint_h);
				} else {
					avPoint_h = (float) ((ts_line_H4 - ts_line_T)
							/ (value_mpoint04 - value_min));
					nowAvPointH = (float) (ts_line_H4 + (value_mpoint04 - nowAverage)
							* avPoint_h);
				}

				// Row i sits at start_x + i * point_w.
				c.drawPoint(start_x + i * point_w, nowPointH, p1);
				c.drawPoint(start_x + i * point_w, nowAvPointH, p2);

				// The first row has no predecessor, so segments start from the second. The
				// previous row's y values are worked out again with the same scales rather than
				// kept from the last pass.
				if (i > 0) {

					lastClose = Float.valueOf(mList.get(i - 1).getClose());
					lastAverage = Float.valueOf(mList.get(i - 1).getAverage());
					if (lastClose > value_mpoint04 || value_mpoint04 == value_min) {
						point_h = (float) ((ts_line_H4 - ts_line_T)
								/ (value_max - value_mpoint04));
						lastPointH = (float) (ts_line_H4 - (lastClose - value_mpoint04)
								* point_h);
					} else {
						point_h = (float) ((ts_line_H4 - ts_line_T)
								/ (value_mpoint04 - value_min));
						lastPointH = (float) (ts_line_H4 + (value_mpoint04 - lastClose)
								* point_h);
					}

					if (lastAverage > value_mpoint04 || value_mpoint04 == value_min) {// average
						avPoint_h = (float) ((ts_line_H4 - ts_line_T)
								/ (value_max - value_mpoint04));
						lastAvPointH = (float) (ts_line_H4 - (lastAverage - value_mpoint04)
								* avPoint_h);
					} else {
						avPoint_h = (float) ((ts_line_H4 - ts_line_T)
								/ (value_mpoint04 - value_min));
						lastAvPointH = (float) (ts_line_H4 + (value_mpoint04 - lastAverage)
								* avPoint_h);
					}
					// The close line is 2 dp and scales with density, while the average line below
					// is a fixed 2 px.
					p1.setStrokeWidth(FoUtil.dip2px(mContext, 2));// 设置画笔宽度
					// 画收盘价格的线
					c.drawLine(start_x + (i - 1) * point_w, lastPointH, start_x
							+ i * point_w, nowPointH, p1);

					p2.setStrokeWidth(2);// 设置画笔宽度
					// 画均价格的线
					c.drawLine(start_x + (i - 1) * point_w, lastAvPointH, start_x
							+ i * point_w, nowAvPointH, p2);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 绘制背景
	private static void drawBackground(Canvas c) {
		// 总体背景
		p.setARGB(255, 19, 19, 19);

		// The app's screen height serves as the width, and three fifths of its screen width as the
		// height. With 1280 and 720, the area is 1280 by 432.
		width = foApp.getScreen_high();
		height = foApp.getScreen_width() * 3 / 5;
		canvas.drawRect(0, 0, width,	height, p);

		// 计算绘图坐标
		// 分时图左上右下边界坐标

		ts_line_L = width / 12;
		// Margins are one twelfth on each side and one fifteenth at top and bottom: width 1280
		// gives L 106 and R 1174, and height 432 gives T 28 and B 404.
		ts_line_R = width - width / 12;
		ts_line_T = height * 1 / 15;
		ts_line_B = height - height / 15;

		ts_line_V1 = ts_line_L + (ts_line_R - ts_line_L) / 8;
		ts_line_V2 = ts_line_L + (ts_line_R - ts_line_L) * 2 / 8;
		ts_line_V3 = ts_line_L + (ts_line_R - ts_line_L) * 3 / 8;
		ts_line_V4 = ts_line_L + (ts_line_R - ts_line_L) * 4 / 8;
		ts_line_V5 = ts_line_L + (ts_line_R - ts_line_L) * 5 / 8;
		ts_line_V6 = ts_line_L + (ts_line_R - ts_line_L) * 6 / 8;
		ts_line_V7 = ts_line_L + (ts_line_R - ts_line_L) * 7 / 8;

		// Rows split the height into eighths with integer division: with T 28 and B 404, H1 is 75
		// and H4 is 216.
		ts_line_H1 = ts_line_T + (ts_line_B - ts_line_T) / 8;
		ts_line_H2 = ts_line_T + (ts_line_B - ts_line_T) * 2 / 8;
		ts_line_H3 = ts_line_T + (ts_line_B - ts_line_T) * 3 / 8;
		ts_line_H4 = ts_line_T + (ts_line_B - ts_line_T) * 4 / 8;
		ts_line_H5 = ts_line_T + (ts_line_B - ts_line_T) * 5 / 8;
		ts_line_H6 = ts_line_T + (ts_line_B - ts_line_T) * 6 / 8;
		ts_line_H7 = ts_line_T + (ts_line_B - ts_line_T) * 7 / 8;

		// 绘画表格背景以及数据

		p.reset(); // 重置
		p.setAntiAlias(true);// 开启抗锯齿
		p.setARGB(255, 19, 19, 19);
		c.drawRect(ts_line_L, ts_line_T, ts_line_R, ts_line_B, p);

		p.reset(); // 重置
		p.setAntiAlias(true);// 开启抗锯齿
		p.setColor(Color.parseColor("#676767"));

		// Draws the outer frame, then the seven inner rows and seven inner columns, all with one
		// grey paint.
		c.drawLine(ts_line_L, ts_line_T, ts_line_R, ts_line_T, p);
		c.drawLine(ts_line_L, ts_line_B, ts_line_R, ts_line_B, p);
		c.drawLine(ts_line_L, ts_line_T, ts_line_L, ts_line_B, p);
		c.drawLine(ts_line_R, ts_line_T, ts_line_R, ts_line_B, p);

		c.drawLine(ts_line_L, ts_line_H1, ts_line_R, ts_line_H1, p);
		c.drawLine(ts_line_L, ts_line_H2, ts_line_R, ts_line_H2, p);
		c.drawLine(ts_line_L, ts_line_H3, ts_line_R, ts_line_H3, p);
		c.drawLine(ts_line_L, ts_line_H4, ts_line_R, ts_line_H4, p);
		c.drawLine(ts_line_L, ts_line_H5, ts_line_R, ts_line_H5, p);
		c.drawLine(ts_line_L, ts_line_H6, ts_line_R, ts_line_H6, p);
		c.drawLine(ts_line_L, ts_line_H7, ts_line_R, ts_line_H7, p);

		c.drawLine(ts_line_V1, ts_line_T, ts_line_V1, ts_line_B, p);
		c.drawLine(ts_line_V2, ts_line_T, ts_line_V2, ts_line_B, p);
		c.drawLine(ts_line_V3, ts_line_T, ts_line_V3, ts_line_B, p);
		c.drawLine(ts_line_V4, ts_line_T, ts_line_V4, ts_line_B, p);
		c.drawLine(ts_line_V5, ts_line_T, ts_line_V5, ts_line_B, p);
		c.drawLine(ts_line_V6, ts_line_T, ts_line_V6, ts_line_B, p);
		c.drawLine(ts_line_V7, ts_line_T, ts_line_V7, ts_line_B, p);

		/*************************************************************
		 * 计算最大涨跌幅值 最小跌涨幅值
		 * */
		double rlimit01 = 0, rlimit02 = 0, rlimit03 = 0, rlimit05 = 0, rlimit06 = 0, rlimit07 = 0, rlimit_min = 0, rlimit_max = 0;


			// Each row's change from the centre, in percent. With centre 100, a row at 92.5 gives
			// -7.5 and a max of 110 gives 10. While the centre is 0, all these stay 0, so no
			// division by zero occurs.
			if (value_mpoint04 != 0 && !("0.0".equals(value_mpoint04))) {
				rlimit01 = FoUtil.myround(((value_mpoint01 - value_mpoint04) / value_mpoint04) * 100);
				rlimit02 = FoUtil.myround(((value_mpoint02 - value_mpoint04) / value_mpoint04) * 100);
				rlimit03 = FoUtil.myround(((value_mpoint03 - value_mpoint04) / value_mpoint04) * 100);
				rlimit05 = FoUtil.myround(((value_mpoint05 - value_mpoint04) / value_mpoint04) * 100);
				rlimit06 = FoUtil.myround(((value_mpoint06 - value_mpoint04) / value_mpoint04) * 100);
				rlimit07 = FoUtil.myround(((value_mpoint07 - value_mpoint04) / value_mpoint04) * 100);
				rlimit_min = FoUtil.myround(((value_min - value_mpoint04) / value_mpoint04) * 100);
				rlimit_max = FoUtil.myround(((value_max - value_mpoint04) / value_mpoint04) * 100);
			}

		// 绘画价格文字
		p.setColor(Color.parseColor("#50df50"));
		// Prices are drawn with their baselines on their grid lines, 1 dp from the screen's left
		// edge. Rows below the centre are green, the centre white and rows above red.
		c.drawText(String.valueOf(value_min), FoUtil.dip2px(mContext, 1), ts_line_B, p);
		c.drawText(String.valueOf(value_mpoint01),FoUtil.dip2px(mContext, 1), ts_line_H7, p);
		c.drawText(String.valueOf(value_mpoint02), FoUtil.dip2px(mContext, 1), ts_line_H6, p);
		c.drawText(String.valueOf(value_mpoint03), FoUtil.dip2px(mContext, 1), ts_line_H5, p);

		p.setColor(Color.parseColor("#ffffff"));
		c.drawText(String.valueOf(value_mpoint04), FoUtil.dip2px(mContext, 1), ts_line_H4, p);
		p.setColor(Color.parseColor("#d80909"));
		c.drawText(String.valueOf(value_mpoint05), FoUtil.dip2px(mContext, 1), ts_line_H3, p);
		c.drawText(String.valueOf(value_mpoint06), FoUtil.dip2px(mContext, 1), ts_line_H2, p);
		c.drawText(String.valueOf(value_mpoint07), FoUtil.dip2px(mContext, 1), ts_line_H1, p);
		c.drawText(String.valueOf(value_max), FoUtil.dip2px(mContext, 1), ts_line_T + FoUtil.dip2px(mContext, 5), p);

		// 绘画涨跌幅
		p.setColor(Color.parseColor("#d80909"));

		// Percentages mirror the price rows just past ts_line_R. Here the colours run the other
		// way: red below the centre and green above.
		c.drawText(String.valueOf(rlimit_min)+"%",ts_line_R + FoUtil.dip2px(mContext, 2), ts_line_B, p);
		c.drawText(String.valueOf(rlimit01)+"%",ts_line_R + FoUtil.dip2px(mContext, 2), ts_line_H7, p);
		c.drawText(String.valueOf(rlimit02)+"%",ts_line_R + FoUtil.dip2px(mContext, 2), ts_line_H6, p);
		c.drawText(String.valueOf(rlimit03)+"%",ts_line_R + FoUtil.dip2px(mContext, 2), ts_line_H5, p);

		p.setColor(Color.parseColor("#ffffff"));
		// The centre row's change is zero by definition, so it is written as fixed text.
		c.drawText("0.0%", ts_line_R + FoUtil.dip2px(mContext, 1), ts_line_H4, p);
		p.setColor(Color.parseColor("#50df50"));

		c.drawText(String.valueOf(rlimit05)+"%",ts_line_R + FoUtil.dip2px(mContext, 2), ts_line_H3, p);
		c.drawText(String.valueOf(rlimit06)+"%",ts_line_R + FoUtil.dip2px(mContext, 1), ts_line_H2, p);
		c.drawText(String.valueOf(rlimit07)+"%",ts_line_R + FoUtil.dip2px(mContext, 1), ts_line_H1, p);
		c.drawText(String.valueOf(rlimit_max)+"%",ts_line_R + FoUtil.dip2px(mContext, 1), ts_line_T + FoUtil.dip2px(mContext, 5), p);


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 处理屏幕触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Touches are swallowed while data loads or before any rows exist, so the crosshair never
		// indexes an empty list. Returning true still consumes the event.
		if (ChartActivity.isDataLoading == true) {
			return true;
		}
		if (gpTSlineList == null||gpTSlineList.size()<=0) {
			return true;
		}
		isTouch = true;
		float x = event.getX();
		float y = event.getY();
		Log.i("touch", "x " + x + "  y " + y);
		// One slot past the last row's x, since rows sit at start_x + i * point_w for i up to size
		// - 1.
		float ts_draw_width = start_x + gpTSlineList.size() * point_w;
		float nowClose;
		// A touch left of the chart snaps to the first row, and one right of ts_draw_width snaps
		// to the last row, with line_x clamped to that edge. Any other x is matched to a slot in
		// the loop below.
		if (x < start_x) {
			line_x = start_x;
			int index = 0;
			nowClose = Float.valueOf(gpTSlineList.get(index).getClose());
			// The close's y uses the split scale: above the centre it divides by value_max -
			// value_mpoint04, otherwise by value_mpoint04 - value_min.
			if (nowClose > value_mpoint04) {// close
				point_h = (float) ((ts_line_H4 - ts_line_T)
						/ (value_max - value_mpoint04));
				line_y = (float) (ts_line_H4 - (nowClose - value_mpoint04)* point_h);
			} else {
				point_h = (float) ((ts_line_H4 - ts_line_T)
						/ (value_mpoint04 - value_min));
				line_y = (float) (ts_line_H4 + (value_mpoint04 - nowClose)* point_h);
			}
			timeTS = FoUtil.getStrTime(gpTSlineList.get(index).getOpenTime());
			closeTS = gpTSlineList.get(index).getClose();
		} else if (x > ts_draw_width) {
			line_x = ts_draw_width;
			int index = gpTSlineList.size() - 1;
			nowClose = Float.valueOf(gpTSlineList.get(index).getClose());
			if (nowClose > value_mpoint04) {// close
				point_h = (float) ((ts_line_H4 - ts_line_T)
						/ (value_max - value_mpoint04));
				line_y = (float) (ts_line_H4 - (nowClose - value_mpoint04)* point_h);
			} else {
				point_h = (float) ((ts_line_H4 - ts_line_T)
						/ (value_mpoint04- value_min));
				line_y = (float) (ts_line_H4 + (value_mpoint04 - nowClose)* point_h);
			}
			timeTS = FoUtil.getStrTime(gpTSlineList.get(index).getOpenTime());
			closeTS = gpTSlineList.get(index).getClose();
		} else {
			line_x = x;
			// Slot index runs from start_x + index * point_w to one point_w beyond, and line_x
			// moves to its middle. With start_x 106, point_w 12 and x 133, slot 2 (130 to 142)
			// matches and line_x becomes 136. Because line_x changes inside the loop, an x exactly
			// on a slot boundary ends on the later slot.
			for (int index = 0; index < gpTSlineList.size(); index++) {
				if ((start_x + index * point_w <= x)
						&& (line_x <= start_x + index * point_w + point_w)) {
					line_x = start_x + index * point_w + point_w / 2;
					nowClose = Float.valueOf(gpTSlineList.get(index).getClose());
					if (nowClose > value_mpoint04) {// close
						point_h = (float) ((ts_line_H4 - ts_line_T)
								/ (value_max - value_mpoint04));
						line_y = (float) (ts_line_H4 - (nowClose - value_mpoint04)* point_h);
					} else {
						point_h = (float) ((ts_line_H4 - ts_line_T)
								/ (value_mpoint04 - value_min));
						line_y = (float) (ts_line_H4 + (value_mpoint04 - nowClose)* point_h);
					}
					timeTS = FoUtil.getStrTime(gpTSlineList.get(index)
							.getOpenTime());
					closeTS = gpTSlineList.get(index).getClose();
				}

			}
		}
		// The top box is one eighth of the plot wide, centred on line_x, and spans from y 5 to
		// just above ts_line_T.
		topframe_w = (ts_line_R - ts_line_L) / 8;
		topframe_h = ts_line_T - 1;
		topframe_x = line_x - topframe_w / 2;

		// The left box is one sixteenth of the plot height tall, centred on line_y. With T 28 and
		// B 404 that is 11 px above and below.
		lframe_w = ts_line_L + (ts_line_R - ts_line_L) / 24;
		lframe_x = start_x - lframe_w;
		lframe_bottom = line_y + (ts_line_B - ts_line_T) / 32;
		lframe_top = line_y - (ts_line_B - ts_line_T) / 32;
		// Redraws at once so the crosshair follows the finger.
		draw();
		return true;
	}


	/**
	 * Replaces the lists and product, then redraws. The scale is recomputed only when there is a
	 * product and at least one row; otherwise the earlier scale values stay in place.
	 */
	public static void selectProduct(List<MinProductMarket> tsList, MinProduct p, List<QuotationGoods> quoList){
		try{

			gpTSlineList = tsList;
			mQuotationList = quoList;
			product = p;
			if (product != null && gpTSlineList != null && gpTSlineList.size() > 0) {
				setData();
			}
			draw();
		}catch (Exception e){
			e.printStackTrace();
		}
	}


}
