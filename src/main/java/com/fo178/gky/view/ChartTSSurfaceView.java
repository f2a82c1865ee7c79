/*
 * Draws an intraday price chart on a SurfaceView: an 8 by 8 grid with price labels on the left and
 * percent change from the open on the right, a close-price line, an average-price line, time
 * labels along the bottom, and an optional crosshair with time and close readouts. All state is
 * static, so every instance and every caller shares one holder, one Paint and one set of geometry
 * and scale values. selectProduct stores the data, setData derives the price scale and horizontal
 * step, and draw locks the canvas and paints the background, the chart and the crosshair in that
 * order. drawBackground recomputes the grid bounds on every draw and setData reads those bounds,
 * so the step is only right once a draw has run, which surfaceCreated provides. Touch events,
 * initLineDraw and clearLineDraw position or hide the crosshair and then redraw.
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

public class ChartTSSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
  /**
   * Holder of the most recent instance built with the FOApp constructor; draw() does nothing while
   * it is null.
   */
  private static SurfaceHolder sfh;

  /**
   * Loop flag for DrawRunning; cleared when the surface is destroyed so the loop ends after its
   * current pass.
   */
  public static boolean isRun = false; //线程运行标记

  private static Context mContext;
  private static Paint p;
  /**
   * Holds the canvas between lockCanvas and unlockCanvasAndPost inside draw(); a null lock result
   * makes the finally block skip posting.
   */
  private static Canvas canvas;

  /**
   * Pixels per price unit, recomputed before each y conversion because the scale above and below
   * the open differs; it keeps whichever side was used last.
   */
  public static float point_h;
  public static float point_w; //point width
  public static float start_x; //start x axis
  private static List<MinProductMarket> gpTSlineList;
  private static List<QuotationGoods> mQuotationList;

  /**
   * Labels for the nine horizontal lines, value_max at the top border down through mpoint07 to
   * mpoint01 and value_min at the bottom; mpoint04 is the first quotation's open and sits on the
   * middle line.
   */
  public static double value_max;
  public static double value_mpoint07;
  public static double value_mpoint06;
  public static double value_mpoint05;
  public static double value_mpoint04;
  public static double value_mpoint03;
  public static double value_mpoint02;
  public static double value_mpoint01;
  public static double value_min;

  /**
   * Distance from the open to the nearer of max and min; the six inner labels are spaced a quarter
   * of it apart.
   */
  static double value_period;

  private static FOApp aserApp;
  private static MinProduct product;
  public static boolean isTouch = false;
  public static boolean isLineOut = false;

  /**
   * Screen width and 7/11 of the screen height, refreshed by drawBackground on every draw.
   */
  static int width;
  static int height;
  static int screen_w;
  static int screen_h;
  /**
   * Pixel coordinates of the grid border and the seven inner lines each way, all recomputed by
   * drawBackground; H4 is the vertical centre and carries the open price.
   */
  static int ts_line_T; //top boundary line
  static int ts_line_R; //right boundary line

  static int ts_line_B; //bottom boundary line
  static int ts_line_L;//left boundary line
  static int ts_line_V1; //split V line1
  static int ts_line_V2; //split V line2
  static int ts_line_V3; //split V line3
  static int ts_line_V4; //split V line4
  static int ts_line_V5; //split V line5
  static int ts_line_V6; //split V line6
  static int ts_line_V7; //split V line7
  static int ts_line_H1; // split H line1
  static int ts_line_H2; //split H line2
  static int ts_line_H3; // split H line3
  static int ts_line_H4; //split H line4
  static int ts_line_H5; //split H line5
  static int ts_line_H6; //split H line6
  static int ts_line_H7; // split H line7

  /**
   * Geometry of the two translucent readout boxes drawn with the crosshair: the top one holds the
   * time, the left one the close price.
   */
  static float topframe_x;
  static float topframe_w;
  static float topframe_h;
  static float lframe_x;
  static float lframe_w;
  static float lframe_top;
  static float lframe_bottom;
  static float line_x;
  static float line_y;

  public static String time;
  /**
   * Crosshair readout texts: the formatted open time and the raw close string of the selected
   * sample.
   */
  static String timeTS;
  static String closeTS;
  static float mixPoint_radius;

  private static final String TAG = "ChartTSSurfaceView";

  /**
   * Registers this view as its own holder callback so surfaceCreated triggers the first paint;
   * every field set here is static and replaces the values of any earlier instance.
   */
  public ChartTSSurfaceView(Context context, FOApp aerApp) {
    super(context);
    mContext = context;
    aserApp = aerApp;
    p = new Paint();
    p.setAntiAlias(true);
    sfh = this.getHolder();
    sfh.addCallback(this);
    this.setKeepScreenOn(true);
    this.setFocusable(true); //获取焦点
  }

  /**
   * Only the superclass is set up: no holder callback is registered, and sfh, p, mContext and
   * aserApp keep whatever the other constructor last stored, or null if it never ran.
   */
  public ChartTSSurfaceView(Context context, AttributeSet attr) {
    super(context, attr);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // This first paint also computes the grid bounds that setData needs for point_w.
    draw();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    isRun = false;
  }

  /**
   * Derives the labels and horizontal step from the product's min and max strings, the first
   * quotation's open and the current grid bounds. A parse failure or missing quotation is caught
   * and printed, leaving fields assigned earlier in this call updated and the rest at their
   * previous values.
   */
  public static void  setData() {
    try {
      value_min = FoUtil.myround(Double.valueOf(product.getMin()));
      value_max = FoUtil.myround(Double.valueOf(product.getMax()));
      value_mpoint04 = FoUtil.myround(Double.valueOf(mQuotationList.get(0).getOpen()));
      // The grid is scaled from the smaller of the two distances around the open, the open sitting
      // at H4. For example, max 104, open 100, min 90 gives period 4, so before myround the labels
      // are 97, 98, 99, 101, 102 and 103.
      if (value_max - value_mpoint04 < value_mpoint04 - value_min) {
        value_period = (value_max - value_mpoint04);
      } else {
        value_period = (value_mpoint04 - value_min);
      }
      value_mpoint01 = FoUtil.myround(value_mpoint04 - (3 * value_period / 4.0));
      value_mpoint02 = FoUtil.myround(value_mpoint04 - (2 * value_period / 4.0));
      value_mpoint03 = FoUtil.myround(value_mpoint04 - (1 * value_period / 4.0));
      value_mpoint05 = FoUtil.myround(value_mpoint04 + (1 * value_period / 4.0));
      value_mpoint06 = FoUtil.myround(value_mpoint04 + (2 * value_period / 4.0));
      value_mpoint07 = FoUtil.myround(value_mpoint04 + (3 * value_period / 4.0));
      // The cast applies to the width before dividing, so this is float division placing the first
      // sample on ts_line_L and the last on ts_line_R; a 570 px grid with 571 samples gives 1.0
      // px, and a single sample gives Infinity rather than an exception.
      point_w = (float) (ts_line_R-ts_line_L)/(gpTSlineList.size()-1);
      Log.d("pointinfo", "point>>" + point_w);
      start_x = (float)ts_line_L;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Paints one whole frame; each later layer covers the earlier ones, so the order white fill,
   * grid and labels, chart, crosshair fixes what ends up on top.
   */
  public static void draw() {
    if (sfh != null) {
      try {
        canvas = sfh.lockCanvas();
        canvas.drawColor(Color.WHITE);//设置白色为背景
        drawBackground(canvas);
        if (product != null) {
          drawTSChart(canvas, gpTSlineList, product);
        }
        if (isTouch) {
          drawTSAnalysisLine(canvas);
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // lockCanvas can return null, and then there is nothing to post.
        if (canvas != null) {
          sfh.unlockCanvasAndPost(canvas);
        }
      }
    }
  }

  /**
   * Repaints about ten times a second while isRun stays true; an interrupted sleep is ignored and
   * the loop simply continues.
   */
  class DrawRunning implements Runnable {
    @Override
    public void run() {
      while (isRun) {
        draw();
        try {
          Thread.sleep(100);//线程休眠时间
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * Reads only the positions and texts stored by onTouchEvent or initLineDraw and computes nothing
   * itself, so those must run first.
   */
  private static void drawTSAnalysisLine(Canvas canvas) {
    try {
      Paint p2 = new Paint();
      p2.setARGB(255, 155, 155, 155);
      canvas.drawLine(line_x, ts_line_T, line_x, ts_line_B, p2);
      canvas.drawLine(ts_line_L, line_y, ts_line_R, line_y, p2);
      if (width > 719) {
        p2.setTextSize(22);
      }
      // Alpha 120 makes the readout boxes translucent so the chart shows through.
      p2.setARGB(120, 155, 155, 155);
      canvas.drawRect(topframe_x, 5, topframe_x + topframe_w, topframe_h, p2);
      // lframe_w is passed as the right edge, not a width; the numbers are traced in initLineDraw.
      canvas.drawRect(lframe_x, lframe_top, lframe_w, lframe_bottom, p2);
      p2.setARGB(255, 255, 255, 255);
      canvas.drawText(timeTS, topframe_x + 8, ts_line_T - 8, p2);
      canvas.drawText(closeTS, 5, lframe_bottom - 5, p2);
      p2.setARGB(255, 255, 0, 0);
      mixPoint_radius = (float) 2;
      canvas.drawCircle(line_x, line_y, mixPoint_radius, p2);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Draws the bottom time labels, then for each sample the close and average as dots joined to the
   * previous sample's dots. The list needs at least one entry with numeric open time, close and
   * average strings; any exception stops the rest of the drawing and is printed.
   */
  private static void drawTSChart(Canvas canvas, List<MinProductMarket> gpTSlineList, MinProduct product) {
    try {
      Log.d("pointinfo", String.valueOf(gpTSlineList.get(0).getOpenTime()));
      // Splits the first-to-last open-time span into eight equal steps, one per column; times 0
      // and 8000 give 1000, so labels read 0, 1000 up to 8000 at L, V1 to V7 and R, each shifted
      // left by half of ts_line_L.
      long porid = (Long.parseLong(gpTSlineList.get(gpTSlineList.size()-1).getOpenTime())-Long.parseLong(gpTSlineList.get(0).getOpenTime()))/8;
      p.setColor(Color.parseColor("#D9A22B"));
      canvas.drawText(FoUtil.getStrTimeSS(gpTSlineList.get(0).getOpenTime()), ts_line_L - ts_line_L / 2, ts_line_B + FoUtil.dip2px(mContext, 10), p);
      canvas.drawText(FoUtil.getStrTimeSS(String.valueOf(Long.parseLong(gpTSlineList.get(0).getOpenTime()) + 1 * porid)), ts_line_V1 - ts_line_L / 2, ts_line_B + FoUtil.dip2px(mContext, 10), p);
      canvas.drawText(FoUtil.getStrTimeSS(String.valueOf(Long.parseLong(gpTSlineList.get(0).getOpenTime()) + 2 * porid)), ts_line_V2 - ts_line_L / 2, ts_line_B + FoUtil.dip2px(mContext, 10), p);
      canvas.drawText(FoUtil.getStrTimeSS(String.valueOf(Long.parseLong(gpTSlineList.get(0).getOpenTime()) + 3 * porid)), ts_line_V3 - ts_line_L / 2, ts_line_B + FoUtil.dip2px(mContext, 10), p);
      canvas.drawText(FoUtil.getStrTimeSS(String.valueOf(Long.parseLong(gpTSlineList.get(0).getOpenTime()) + 4 * porid)), ts_line_V4 - ts_line_L / 2, ts_line_B + FoUtil.dip2px(mContext, 10), p);
      canvas.drawText(FoUtil.getStrTimeSS(String.valueOf(Long.parseLong(gpTSlineList.get(0).getOpenTime()) + 5 * porid)), ts_line_V5 - ts_line_L / 2, ts_line_B + FoUtil.dip2px(mContext, 10), p);
      canvas.drawText(FoUtil.getStrTimeSS(String.valueOf(Long.parseLong(gpTSlineList.get(0).getOpenTime()) + 6 * porid)), ts_line_V6 - ts_line_L / 2, ts_line_B + FoUtil.dip2px(mContext, 10), p);
      canvas.drawText(FoUtil.getStrTimeSS(String.valueOf(Long.parseLong(gpTSlineList.get(0).getOpenTime()) + 7 * porid)), ts_line_V7 - ts_line_L / 2, ts_line_B + FoUtil.dip2px(mContext, 10), p);
      canvas.drawText(FoUtil.getStrTimeSS(gpTSlineList.get(gpTSlineList.size()-1).getOpenTime()), ts_line_R-ts_line_L/2 , ts_line_B + FoUtil.dip2px(mContext, 10), p);
      // From here local Paints shadow the static p: white for the close line, orange for the
      // average line.
      Paint p = new Paint();
      p.setAntiAlias(true);
      p.setColor(Color.WHITE);
      Paint p2 = new Paint();
      p2.setAntiAlias(true);
      p2.setColor(Color.parseColor("#ffb516"));
      Log.d("ChartTSSurfaceView", "size>> " + gpTSlineList.size());
      for (int i = 0; i < gpTSlineList.size(); i++) {
        // Strings are parsed as float and then widened, so values carry only float precision.
        double nowClose = Float.valueOf(gpTSlineList.get(i).getClose());
        double nowAverage = Float.valueOf(gpTSlineList.get(i).getAverage());
        float nowPointH;
        float avPoint_h;
        float nowAvPointH;
        if (nowClose > value_mpoint04 || value_mpoint04 == value_min) {
          // The scale differs above and below the open. Above it, max maps to ts_line_T. Below it,
          // (H4 - T) pixels span open to min, so min lands near ts_line_B because H4 is the grid's
          // vertical middle. If min equals the open, every point uses the upper scale, so only a
          // day with max also at the open divides by zero.
          point_h = (float) ((ts_line_H4 - ts_line_T) / (value_max - value_mpoint04));
          // With H4 at 407, T at 54, max 104 and open 100, the step is 353/4 = 88.25 px per unit,
          // so a close of 102 is drawn at y 230.5.
          nowPointH = (float) (ts_line_H4 - (nowClose - value_mpoint04) * point_h);
        } else {
          point_h = (float) ((ts_line_H4 - ts_line_T) / (value_mpoint04 - value_min));
          // With min 90 the lower step is 353/10 = 35.3 px, so a close of 95 lands at y 583.5.
          nowPointH = (float) (ts_line_H4 + (value_mpoint04 - nowClose) * point_h);
        }

        // The average gets the same piecewise mapping as the close.
        if (nowAverage > value_mpoint04 || value_mpoint04 == value_min) {
          avPoint_h = (float) ((ts_line_H4 - ts_line_T) / (value_max - value_mpoint04));
          nowAvPointH = (float) (ts_line_H4 - (nowAverage - value_mpoint04) * avPoint_h);
        } else {
          avPoint_h = (float) ((ts_line_H4 - ts_line_T) / (value_mpoint04 - value_min));
          nowAvPointH = (float) (ts_line_H4 + (value_mpoint04 - nowAverage) * avPoint_h);
        }

        canvas.drawPoint(start_x+i*point_w, nowPointH, p);
        canvas.drawPoint(start_x+i*point_w, nowAvPointH, p2);
        // The previous sample's y values are recomputed here rather than carried over from the
        // last iteration.
        if (i > 0) {
          double lastClose = Float.valueOf(gpTSlineList.get(i - 1).getClose());
          double lastAverage = Float.valueOf(gpTSlineList.get(i - 1).getAverage());
          float lastPointH;
          float lastAvPointH;
          if (lastClose > value_mpoint04 || value_mpoint04 == value_min) {
            point_h = (float) ((ts_line_H4 - ts_line_T) / (value_max - value_mpoint04));
            lastPointH = (float) (ts_line_H4 - (lastClose - value_mpoint04) * point_h);
          } else {
            point_h = (float) ((ts_line_H4 - ts_line_T) / (value_mpoint04 - value_min));
            lastPointH = (float) (ts_line_H4 + (value_mpoint04 - lastClose) * point_h);
          }

          if (lastAverage > value_mpoint04 || value_mpoint04 == value_min) {
            avPoint_h = (float) ((ts_line_H4 - ts_line_T) / (value_max - value_mpoint04));
            lastAvPointH = (float) (ts_line_H4 - (lastAverage - value_mpoint04) * avPoint_h);
          } else {
            avPoint_h = (float) ((ts_line_H4 - ts_line_T) / (value_mpoint04 - value_min));
            lastAvPointH = (float) (ts_line_H4 + (value_mpoint04 - lastAverage) * avPoint_h);
          }

          // The close line is 2 dp converted to pixels, while the average line below is 2 raw
          // pixels.
          p.setStrokeWidth(FoUtil.dip2px(mContext, (float) 2));
          canvas.drawLine(start_x+(i-1)*point_w, lastPointH, i*point_w+start_x, nowPointH, p);

          p2.setStrokeWidth((float) 2);
          canvas.drawLine(start_x+(i-1)*point_w, lastAvPointH, start_x+i*point_w, nowAvPointH, p2);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Recomputes all grid coordinates from the screen size on every call, then draws the black
   * backdrop, the grid and the labels on both sides, using the static p whose state reset() clears
   * after the backdrop.
   */
  private static void drawBackground(Canvas canvas) {
    p.setColor(Color.BLACK);
    width = aserApp.getScreen_width();
    height = aserApp.getScreen_high()*7/11;
    canvas.drawRect(0, 0, aserApp.getScreen_width(), aserApp.getScreen_high(), p);

    // Integer division throughout; for a 720 px wide screen L is 90, R is 660 and V1 is 90 + 570/8
    // = 161.
    ts_line_L = width/8;
    ts_line_R = width - width/12;
    // For a 1280 px screen height, height is 814, so T is 54, B is 760 and H4 is 54 + 706*4/8 =
    // 407.
    ts_line_T = height*1/15;
    ts_line_B = height - height/15;
    ts_line_V1 = ts_line_L + (ts_line_R - ts_line_L)/8;
    ts_line_V2 = ts_line_L + (ts_line_R - ts_line_L)*2/8;
    ts_line_V3 = ts_line_L + (ts_line_R - ts_line_L)*3/8;
    ts_line_V4 = ts_line_L + (ts_line_R - ts_line_L)*4/8;
    ts_line_V5 = ts_line_L + (ts_line_R - ts_line_L)*5/8;
    ts_line_V6 = ts_line_L + (ts_line_R - ts_line_L)*6/8;
    ts_line_V7 = ts_line_L + (ts_line_R - ts_line_L)*7/8;
    ts_line_H1 = ts_line_T + (ts_line_B - ts_line_T)/8;
    ts_line_H2 = ts_line_T + (ts_line_B - ts_line_T)*2/8;
    ts_line_H3 = ts_line_T + (ts_line_B - ts_line_T)*3/8;
    ts_line_H4 = ts_line_T + (ts_line_B - ts_line_T)*4/8;
    ts_line_H5 = ts_line_T + (ts_line_B - ts_line_T)*5/8;
    ts_line_H6 = ts_line_T + (ts_line_B - ts_line_T)*6/8;
    ts_line_H7 = ts_line_T + (ts_line_B - ts_line_T)*7/8;

    p.reset();
    p.setAntiAlias(true);
    p.setColor(Color.parseColor("#ffffff"));
    canvas.drawLine(ts_line_L, ts_line_T, ts_line_R, ts_line_T, p);
    canvas.drawLine(ts_line_L, ts_line_B, ts_line_R, ts_line_B, p);
    canvas.drawLine(ts_line_L, ts_line_T, ts_line_L, ts_line_B, p);
    canvas.drawLine(ts_line_R, ts_line_T, ts_line_R, ts_line_B, p);
    canvas.drawLine(ts_line_L, ts_line_H1, ts_line_R, ts_line_H1, p);
    canvas.drawLine(ts_line_L, ts_line_H2, ts_line_R, ts_line_H2, p);
    canvas.drawLine(ts_line_L, ts_line_H3, ts_line_R, ts_line_H3, p);
    canvas.drawLine(ts_line_L, ts_line_H4, ts_line_R, ts_line_H4, p);
    canvas.drawLine(ts_line_L, ts_line_H5, ts_line_R, ts_line_H5, p);
    canvas.drawLine(ts_line_L, ts_line_H6, ts_line_R, ts_line_H6, p);
    canvas.drawLine(ts_line_L, ts_line_H7, ts_line_R, ts_line_H7, p);
    canvas.drawLine(ts_line_V1, ts_line_T, ts_line_V1, ts_line_B, p);
    canvas.drawLine(ts_line_V2, ts_line_T, ts_line_V2, ts_line_B, p);
    canvas.drawLine(ts_line_V3, ts_line_T, ts_line_V3, ts_line_B, p);
    canvas.drawLine(ts_line_V4, ts_line_T, ts_line_V4, ts_line_B, p);
    canvas.drawLine(ts_line_V5, ts_line_T, ts_line_V5, ts_line_B, p);
    canvas.drawLine(ts_line_V6, ts_line_T, ts_line_V6, ts_line_B, p);
    canvas.drawLine(ts_line_V7, ts_line_T, ts_line_V7, ts_line_B, p);

    // Left labels are green below the open, white at the open and red above it.
    p.setColor(Color.parseColor("#ff5da025"));
    if (width > 720) {
      p.setTextSize(22);
    }

    // Each label uses its line's y as the text baseline, so it sits just above that line; the max
    // label is pushed 5 dp below the top border.
    canvas.drawText(String.valueOf(value_min) , FoUtil.dip2px(mContext, 1), ts_line_B, p);
    canvas.drawText(String.valueOf(value_mpoint01) , FoUtil.dip2px(mContext, 1), ts_line_H7, p);
    canvas.drawText(String.valueOf(value_mpoint02) , FoUtil.dip2px(mContext, 1), ts_line_H6, p);
    canvas.drawText(String.valueOf(value_mpoint03) , FoUtil.dip2px(mContext, 1), ts_line_H5, p);
    p.setColor(Color.parseColor("#ffffff"));
    canvas.drawText(String.valueOf(value_mpoint04), FoUtil.dip2px(mContext, 1), ts_line_H4, p);
    p.setColor(Color.parseColor("#d80909"));
    canvas.drawText(String.valueOf(value_mpoint05) , FoUtil.dip2px(mContext, 1), ts_line_H3, p);
    canvas.drawText(String.valueOf(value_mpoint06), FoUtil.dip2px(mContext, 1), ts_line_H2, p);
    canvas.drawText(String.valueOf(value_mpoint07) , FoUtil.dip2px(mContext, 1), ts_line_H1, p);
    canvas.drawText(String.valueOf(value_max) , FoUtil.dip2px(mContext, 1), ts_line_T + FoUtil.dip2px(mContext, 5), p);
    double rlimit01 = 0.0;
    double rlimit02 = 0.0;
    double rlimit03 = 0.0;
    double rlimit05 = 0.0;
    double rlimit06 = 0.0;
    double rlimit07 = 0.0;
    double rlimit_min = 0.0;
    double rlimit_max = 0.0;
    // Percent change from the open for each label, left at 0.0 when the open is 0 so nothing
    // divides by zero; open 100 and mpoint05 101 give 1.0 before rounding.
    if (value_mpoint04 != 0.0 && !"0.0".equals(value_mpoint04)) {
      rlimit01 =  FoUtil.myround(((value_mpoint01 - value_mpoint04) / value_mpoint04) * 100);
      rlimit02 = FoUtil.myround(((value_mpoint02 - value_mpoint04) / value_mpoint04) * 100);
      rlimit03 = FoUtil.myround(((value_mpoint03 - value_mpoint04) / value_mpoint04) * 100);
      rlimit05 = FoUtil.myround(((value_mpoint05 - value_mpoint04) / value_mpoint04) * 100);
      rlimit06 = FoUtil.myround(((value_mpoint06 - value_mpoint04) / value_mpoint04) * 100);
      rlimit07 =  FoUtil.myround(((value_mpoint07 - value_mpoint04) / value_mpoint04) * 100);
      rlimit_min = FoUtil.myround(((value_min - value_mpoint04) / value_mpoint04) * 100);
      rlimit_max = FoUtil.myround(((value_max - value_mpoint04) / value_mpoint04) * 100);
    }
    p.setColor(Color.parseColor("#ff5da025"));
    canvas.drawText(String.valueOf(rlimit_min)+"%", ts_line_R + FoUtil.dip2px(mContext, 2), ts_line_B, p);
    canvas.drawText(String.valueOf(rlimit01)+"%" , ts_line_R + FoUtil.dip2px(mContext, 2), ts_line_H7, p);
    canvas.drawText(String.valueOf(rlimit02)+"%" , ts_line_R + FoUtil.dip2px(mContext, 2), ts_line_H6, p);
    canvas.drawText(String.valueOf(rlimit03)+"%" , ts_line_R+ FoUtil.dip2px(mContext, 2), ts_line_H5, p);
    p.setColor(Color.parseColor("#ffffff"));
    // The open row is labelled 0.0% as a fixed string rather than from a computed value.
    canvas.drawText("0.0%", ts_line_R + FoUtil.dip2px(mContext, 1), ts_line_H4, p);
    p.setColor(Color.parseColor("#d80909"));
    canvas.drawText(String.valueOf(rlimit05) + "%", ts_line_R + FoUtil.dip2px(mContext, 2), ts_line_H3, p);
    canvas.drawText(String.valueOf(rlimit06) + "%" , ts_line_R + FoUtil.dip2px(mContext, 1), ts_line_H2, p);
    canvas.drawText(String.valueOf(rlimit07) + "%" , ts_line_R + FoUtil.dip2px(mContext, 1), ts_line_H1, p);
    canvas.drawText(String.valueOf(rlimit_max) + "%" , ts_line_R + FoUtil.dip2px(mContext, 1), ts_line_T + FoUtil.dip2px(mContext, 5), p);
      
  }

  /**
   * Entry point for new data: stores the three references and recomputes the scale only when there
   * is a product and at least one sample, then redraws; without a product the frame shows the grid
   * and the last computed labels.
   */
  public static void selectProduct(List<MinProductMarket> list_ts, MinProduct product, List<QuotationGoods> list_quotation) {
    try {
      gpTSlineList = list_ts;
      mQuotationList = list_quotation;
      ChartTSSurfaceView.product = product;
      if (product != null && gpTSlineList != null && gpTSlineList.size() > 0) {
        setData();
      }
      draw();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Turns the crosshair on and places it on the last sample, then redraws; with no data it only
   * sets isTouch.
   */
  public static void initLineDraw() {
    isTouch = true;
    if (gpTSlineList != null && gpTSlineList.size() > 0) {
      // line_x ends one step right of the last drawn point, which sits at start_x +
      // (size-1)*point_w.
      float ts_draw_width = start_x + (gpTSlineList.size())*point_w;
      line_x = ts_draw_width;
      int i = gpTSlineList.size()-1;
      float nowClose = Float.valueOf(gpTSlineList.get(i).getClose());
      if (nowClose > value_mpoint04) {
        point_h = (float) ((ts_line_H4 - ts_line_T) / (value_max - value_mpoint04));
        line_y = (float) (ts_line_H4 - (nowClose - value_mpoint04) * point_h);
      } else {
        point_h = (float) ((ts_line_H4 - ts_line_T) / (value_mpoint04 - value_min));
        line_y = (float) (ts_line_H4 + (value_mpoint04 - nowClose) * point_h);
      }
      timeTS = FoUtil.getStrTimeSS(gpTSlineList.get(i).getOpenTime());

      closeTS = gpTSlineList.get(i).getClose();

      // The top box is one grid column wide after integer division, centred on line_x and running
      // from y 5 to just above the top border.
      topframe_w = (ts_line_R - ts_line_L)/8;
      topframe_h = ts_line_T - 1;
      topframe_x = (float) line_x-topframe_w/(float)2;
      // lframe_w serves as the box's right edge: with L 90 and R 660 it is 90 + 23 = 113, and
      // lframe_x is 90 - 113 = -23, so the box spans x -23 to 113 over the left label column.
      lframe_w = ts_line_L + (ts_line_R - ts_line_L)/24;
      lframe_x = start_x-lframe_w;
      // The box is (B - T)/16 tall and centred on line_y; for a 706 px grid that is 22 px on each
      // side.
      lframe_bottom = line_y + (ts_line_B - ts_line_T)/32;
      lframe_top = line_y - (ts_line_B - ts_line_T)/32;
      draw();
    }
  }

  /**
   * Hides the crosshair; it redraws only once data has been set, otherwise the flag takes effect
   * on the next draw.
   */
  public static void clearLineDraw() {
    isTouch = false;
    if (gpTSlineList != null) {
      draw();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  /**
   * When ChartActivity.isTouchLine is set, every touch event, whatever its action, moves the
   * crosshair to the sample under x, while the touch y is only logged. It returns true in all
   * cases, so the view consumes touches even when crosshair mode is off or data is loading.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (ChartActivity.isTouchLine) {
      if (ChartActivity.isDataLoading || gpTSlineList == null || gpTSlineList.size() <= 0) {
        return true;
      }
      isTouch = true;
      float x = event.getX();
      float y = event.getY();
      Log.i("touch", "x " + x + "  y " + y);
      float ts_draw_width = start_x + (gpTSlineList.size())*point_w;
      // Touches left of the grid snap to the first sample, and touches past the last step snap to
      // the last sample at ts_draw_width.
      if (x < start_x) {
        line_x = start_x;
        int i =0;
        float nowClose = Float.valueOf(gpTSlineList.get(i).getClose());
        if (nowClose > value_mpoint04) {
          point_h = (float) ((ts_line_H4 - ts_line_T) / (value_max - value_mpoint04));
          line_y = (float) (ts_line_H4 - (nowClose - value_mpoint04) * point_h);
        } else {
          point_h = (float) ((ts_line_H4 - ts_line_T) / (value_mpoint04 - value_min));
          line_y = (float) (ts_line_H4 + (value_mpoint04 - nowClose) * point_h);
        }
        timeTS = FoUtil.getStrTimeSS(gpTSlineList.get(i).getOpenTime());

        closeTS = gpTSlineList.get(i).getClose();
      } else if (x > ts_draw_width) {
        line_x = (float) ts_draw_width;
        int i = gpTSlineList.size()-1;
        float nowClose = Float.valueOf(gpTSlineList.get(i).getClose());
        if (nowClose > value_mpoint04) {
          point_h = (float) ((ts_line_H4 - ts_line_T) / (value_max - value_mpoint04));
          line_y = (float) (ts_line_H4 - (nowClose - value_mpoint04) * point_h);
        } else {
          point_h = (float) ((ts_line_H4 - ts_line_T) / (value_mpoint04 - value_min));
          line_y = (float) (ts_line_H4 + (value_mpoint04 - nowClose) * point_h);
        }
        timeTS = FoUtil.getStrTimeSS(gpTSlineList.get(i).getOpenTime());
        closeTS = gpTSlineList.get(i).getClose();
      } else {
        line_x = x;
        // Cell i matches when x lies within start_x + i*w to start_x + (i+1)*w, and line_x snaps
        // to its middle, half a step right of sample i's point; start 90, w 1.0 and x 100.3 pick i
        // 10 and line_x 100.5. Since line_x changes inside the loop, an x exactly on a boundary
        // also matches the next cell and the later one wins.
        for (int i = 0; i < gpTSlineList.size(); i++) {
          if ((start_x+i*point_w) <= x && line_x <= start_x+i*point_w+point_w) {
            line_x = start_x+i*point_w+point_w / 2;
            float nowClose = Float.valueOf(gpTSlineList.get(i).getClose());
            if (nowClose > value_mpoint04) {
              point_h = (float) ((ts_line_H4 - ts_line_T) / (value_max - value_mpoint04));
              line_y = (float) (ts_line_H4 - (nowClose - value_mpoint04) * point_h);
            } else {
              point_h = (float) ((ts_line_H4 - ts_line_T) / (value_mpoint04 - value_min));
              line_y = (float) (ts_line_H4 + (value_mpoint04 - nowClose) * point_h);
            }
            timeTS = FoUtil.getStrTimeSS(gpTSlineList.get(i).getOpenTime());
            closeTS = gpTSlineList.get(i).getClose();
          }
        }
      }
      // Same readout-box geometry as in initLineDraw, recomputed from the final line_x and line_y.
      topframe_w = (ts_line_R - ts_line_L)/8;
      topframe_h = ts_line_T - 1;
      topframe_x = (float) line_x-topframe_w/(float)2;
      lframe_w = ts_line_L + (ts_line_R - ts_line_L)/24;
      lframe_x = start_x-lframe_w;
      lframe_bottom = line_y + (ts_line_B - ts_line_T)/32;
      lframe_top = line_y - (ts_line_B - ts_line_T)/32;
      draw();
    }
    return true;
  }

}
