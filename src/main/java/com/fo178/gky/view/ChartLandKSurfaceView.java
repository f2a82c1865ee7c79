/*
 * Draws a landscape candlestick chart on a SurfaceView, and can overlay moving averages, Bollinger
 * lines or trade-action glyphs. Almost all state is static, so other classes can call the static
 * draw(), selectProduct() and setData() and read the computed ranges. selectProduct stores the bar
 * list and calls setData to find the visible window's price range and pixel scales, then draw()
 * runs drawBackground, drawKChart and, when the companion view reports a touch,
 * drawAnaylsisLineAndFrame. A one-finger drag changes scoll_num one bar at a time, and a pinch
 * changes screen_num. Both call refresh to rescale, then redraw this view and
 * ChartLandKTargetSurfaceView. setData and refresh read the frame bounds that drawBackground
 * writes, so their scales only make sense once a frame has been drawn.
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
import com.fo178.gky.bean.KProduct;
import com.fo178.gky.bean.KProductMarket;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.util.FoUtil;

import java.util.List;

/**
 * All chart geometry, data and scales live in static fields shared by every instance. The instance
 * members only track the pinch gesture.
 */
public class ChartLandKSurfaceView extends SurfaceView implements android.view.SurfaceHolder.Callback {

	private static final String TAG = "ChartTSSurfaceView";
	
	/**
	 * Supplies the chart width and height that drawBackground reads on every frame.
	 */
	private static FOApp foApp;
	
	/**
	 * Holder registered by the two-argument constructor. draw() does nothing while it is null.
	 */
	private static SurfaceHolder sfh;
	/**
	 * One paint shared by the background and candle drawing. drawBackground resets it before reuse
	 * because drawKChart leaves a fill style and colour on it.
	 */
	private static Paint p;
	/**
	 * Loop flag for DrawRunning, cleared in surfaceDestroyed.
	 */
	public static boolean isRun = false;	
	/**
	 * Canvas locked for the current frame in draw(). The helpers draw on it through the passed
	 * parameter and, in places, directly.
	 */
	private static Canvas canvas;
	/**
	 * Touch-down position. onSingleTouch measures the drag distance from it.
	 */
	static float touch_startX;
	static float touch_startY;	
	/**
	 * Pixel width of one bar slot, which is the plot width divided by screen_num. It is recomputed
	 * in setData and refresh.
	 */
	static float kLine_w;
	/**
	 * Pixels per price unit: frame height divided by (value_max - value_min). A price y is
	 * k_line_B - (price - value_min) * kLine_h.
	 */
	static float kLine_h;
	static int height;
	static int width;
	/**
	 * Plot frame edges in pixels, set in drawBackground from width and height.
	 */
	static int k_line_L;
	static int k_line_R;
	static int k_line_T;
	static int k_line_B;
	/**
	 * X positions of the three vertical grid lines at one, two and three quarters of the plot
	 * width. drawAnaylsisLineAndFrame uses V2 to choose a side for its data box.
	 */
	public static int k_line_V1;
	public static int k_line_V2;
	public static int k_line_V3;
	/**
	 * Y positions of the horizontal grid lines at quarter heights of the frame.
	 */
	static int k_line_H1;
	static int k_line_H2;
	static int k_line_H3;
	/**
	 * Price range of the visible window. The three mpoint values are the labels for the horizontal
	 * grid lines, at 1/4, 1/2 and 3/4 of the way down from value_max.
	 */
	public static double value_max;
	public static double value_min;
	public static double value_mpoint01;
	public static double value_mpoint02;
	public static double value_mpoint03;
	/**
	 * Texts shown in the touch data box. drawAnaylsisLineAndFrame parses open_val and close_val as
	 * floats, and drawKChart parses the three ma values for its legend.
	 */
	public static String low_val;
	public static String ma5_val;
	public static String ma10_val;
	public static String ma30_val;
	public static String high_val;
	public static String open_val;
	public static String close_val;
	public static String K_val;
	public static String D_val;
	public static String J_val;
	public static String diff_val;
	public static String dea_val;
	public static String rsi_val;
	public static String timeK;
	/**
	 * start_x and end_x are the plot's inner left edge and right edge, set by drawKChart. line_x
	 * is the x of the touch line.
	 */
	public static float start_x;
	public static float end_x;
	public static float line_x;
	
	/**
	 * Geometry of the time box drawn above the touch line.
	 */
	public static float topframe_x;
	public static float topframe_h;
	public static float topframe_w;
	
	/**
	 * Geometry of the open/close/high/low/time box.
	 */
	public static float dataframe_x;
	public static float dataframe_h;
	public static float dataframe_w;	
	
	public static float point_w;
	public static float point_h;
	
	public static KProduct product;
	public static List<KProductMarket> gpKlineList;
	public static List<QuotationGoods> mQuotationList;	
	private static Context mContext;
	private static ChartLandKSurfaceView cxt;
	/**
	 * Extremes of the Bollinger up, down and middle values over the visible window. The Bollinger
	 * overlay scales its lines with boll_up_max and boll_dn_min.
	 */
	private static float boll_up_max;
	private static float boll_up_min;
	private static float boll_dn_max;
	private static float boll_dn_min;
	private static float mb_max;
	private static float mb_min;
	static int kType = 4;	// K线类型
	
	/**
	 * This public field is shadowed by same-named locals in drawKChart and onTouchEvent, which do
	 * not write it.
	 */
	public static int temp = 0;	
	/**
	 * Number of bars in the window. The pinch zoom keeps it between 10 and 50.
	 */
	public static int screen_num = 35;
	public static int position = 0;
	/**
	 * Number of newest bars hidden off the right edge, where 0 shows the latest bar. The window
	 * covers indices [size - screen_num - scoll_num, size - scoll_num).
	 */
	public static int scoll_num = 0;
	/**
	 * Besides 4 and 3, drawKChart also handles 5, which draws trade-action glyphs along the bottom
	 * of the plot.
	 */
	public static int zhibiaoType = 4;// 指标类型默认为4,即MA均线；3为BOLL指标
	
	/**
	 * Pinch state: isZoom is set while a second pointer is down, and MultiStartDistance is the
	 * horizontal finger spread when that pointer went down.
	 */
	private boolean isZoom;
	private float  MultiStartDistance;
	
	/**
	 * Set true on every single-finger event.
	 */
	private static boolean isLineOut = false;
	
	private boolean isSingleTouch;
	 
	/**
	 * 为true时不允许缩放
	 */
	private boolean isModle = false;
	
	
	/**
	 * Pixels per unit for the Bollinger up, down and middle lines. drawKChart gives all three the
	 * same value, so the lines share one axis.
	 */
	private static float bollUp_h;
	
	private static float bollDn_h;
	/**
	 * mb移动平均线的高度比例
	 */
	private static float mb_h;
	
	/**
	 * Stores the context, app and this instance in the statics, then creates the shared paint and
	 * registers for surface callbacks. The static draw() can only render after this has run.
	 */
	public ChartLandKSurfaceView(Context context,FOApp foapp) {
		super(context);
		
		mContext = context;
		
		cxt = this;
		foApp = foapp;
		p = new Paint();
		p.setAntiAlias(true);
		// Registering the callback makes surfaceCreated draw the first frame once the surface
		// exists.
		sfh = this.getHolder();
		sfh.addCallback(this);
		this.setKeepScreenOn(true); 
		this.setFocusable(true);
	}
	
	/**
	 * Sets none of the statics, so an instance made this way cannot render through draw() unless
	 * the other constructor has already run.
	 */
	public ChartLandKSurfaceView(Context context, AttributeSet attr) {
		super(context, attr);
	}		

	/**
	 * Draws one frame when the surface appears. Later frames come from explicit draw() calls, such
	 * as those in the touch handlers and selectProduct.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
			
			draw();
			
	}	
	
	
	/**
	 * 绘制图线程
	 */
	class DrawRunning implements Runnable{
		public void run(){			
			while(isRun){
				draw();
				try{
					Thread.sleep(100);
				}catch(Exception ex){}				
			}		
		}
	}
	
	/**
	 * Surface size changes are ignored because the chart size comes from foApp.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isRun = false;
	}
	
	/**
	 * Scrolls one bar per event when the finger is at least one slot width from its down point.
	 * For example, a 700 px plot with 35 bars gives a 20 px threshold. touch_startX stays at the
	 * down point, so every later move event beyond the threshold scrolls another bar.
	 */
	public void onSingleTouch(float x , float y , MotionEvent e){
			
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				
				touch_startX = e.getX();
				touch_startY = e.getY();
				Log.d("touch","start_touchX> " + touch_startX + "   start_touchY> " + touch_startY);
				}

			int k_line_t = k_line_T;
			int k_line_b = k_line_B;

			
				isLineOut = true;

				Log.d("touch","nowX " + x + "  nowY  " + y );
				float touch_len = x - touch_startX;
				Log.i("touch", "touch_len>>"+touch_len);
			
				// A rightward drag reveals older bars. scoll_num stays below 105, and screen_num +
				// scoll_num may not exceed the list size, so the window start stays at 0 or above.
				// For example, with 50 bars and 35 on screen, scoll_num can reach 15.
				if(touch_len > 0 && Math.abs(touch_len) >= (end_x - start_x) / screen_num && scoll_num< (105) && gpKlineList != null && screen_num + scoll_num < gpKlineList.size()){  // 注意在右移的时候要加1
					
					scoll_num++;
					// Mirrors the scroll into the companion view so its indicator panel shows the
					// same bars.
					ChartLandKTargetSurfaceView.scoll_num++;
					
					// refresh must run before draw because the bar positions depend on the new
					// value_min and kLine_h.
					refresh();
					draw();
					
					ChartLandKTargetSurfaceView.draw();
				} 
				
				// A leftward drag moves back toward the newest bars and stops at scoll_num 0.
				if(touch_len < 0 && Math.abs(touch_len) >= (end_x - start_x) / screen_num && scoll_num>0){
					scoll_num--;
					ChartLandKTargetSurfaceView.scoll_num--;
					refresh();
					draw();
					
					ChartLandKTargetSurfaceView.draw();
				}
			
	}
	
	/**
	 * 绘制背景、网格线和坐标文字
	 * @param c
	 */
	private static void drawBackground(Canvas c){
		
		// Fills the whole view with the shared paint, using the size from foApp rather than the
		// surface size.
		p.setARGB(255, 19, 19, 19);
		
		width = foApp.getKchart_land_width();
		height = foApp.getKchart_land_high();
		
		canvas.drawRect(0, 0, width, height, p);
		// Leaves width/12 on the left for price labels, height/14 on top, and 5 px on the right
		// and bottom. For example, an 840x420 view gives L=70, R=835, T=30, B=415.
		k_line_L = width / 12;
		k_line_R = width -5;
		k_line_T = height / 14;
		k_line_B = height-5;		
		// Integer quarters of the frame. With the example above, V1 = 70 + 765/4 = 261 and H1 = 30
		// + 385*2/8 = 126.
		k_line_V1 = k_line_L + (k_line_R - k_line_L) / 4;
		k_line_V2 = k_line_L + (k_line_R - k_line_L) / 2;
		k_line_V3 = k_line_L + (k_line_R - k_line_L) * 3 / 4;
		k_line_H1 = k_line_T + (k_line_B - k_line_T) * 2 / 8;
		k_line_H2 = k_line_T + (k_line_B - k_line_T) * 4 / 8;
		k_line_H3 = k_line_T + (k_line_B - k_line_T) * 6 / 8;
		// Reset clears whatever style and colour the previous frame's candle drawing left on the
		// shared paint.
		p.reset();
		p.setAntiAlias(true);
		p.setARGB(255, 19, 19, 19);
		c.drawRect(k_line_L, k_line_T, k_line_R, k_line_B, p); // 准备绘制背景色
		
		// 绘制框线
		
		p.reset();
		p.setAntiAlias(true);
		p.setColor(Color.parseColor("#676767"));
		c.drawLine(k_line_L, k_line_T, k_line_R, k_line_T, p);
		c.drawLine(k_line_L, k_line_B, k_line_R, k_line_B, p);
		c.drawLine(k_line_L, k_line_T, k_line_L, k_line_B, p);
		c.drawLine(k_line_R, k_line_T, k_line_R, k_line_B, p);
		c.drawLine(k_line_L, k_line_H1, k_line_R, k_line_H1, p);
		c.drawLine(k_line_L, k_line_H2, k_line_R, k_line_H2, p);
		c.drawLine(k_line_L, k_line_H3, k_line_R, k_line_H3, p);
		c.drawLine(k_line_V1, k_line_T, k_line_V1, k_line_B, p);
		c.drawLine(k_line_V2, k_line_T, k_line_V2, k_line_B, p);
		c.drawLine(k_line_V3, k_line_T, k_line_V3, k_line_B, p);
		
		// 横坐标显示时间
		p.setColor(Color.parseColor("#b6b6b6"));
		// The time labels are fixed strings, not taken from the bars. Each is shifted left by half
		// the left margin from its grid line.
		c.drawText("06:00", k_line_L - k_line_L/2 , k_line_B + FoUtil.dip2px(mContext, 10), p);
		c.drawText("12:00", k_line_V1 - k_line_L/2, k_line_B + FoUtil.dip2px(mContext, 10), p);
		c.drawText("18:00", k_line_V2 - k_line_L/2, k_line_B + FoUtil.dip2px(mContext, 10), p);
		c.drawText("24:00", k_line_V3 - k_line_L/2, k_line_B + FoUtil.dip2px(mContext, 10), p);
		c.drawText("06:00", k_line_R - k_line_L/2, k_line_B + FoUtil.dip2px(mContext, 10), p);
		
		
		// 写纵坐标
		p.setColor(Color.parseColor("#ffffff"));
		// Price labels are drawn at the left margin from value_min at the bottom up to value_max
		// at the top. Each value is printed by string concatenation of the double.
		c.drawText(value_min+"", FoUtil.dip2px(mContext, 1), k_line_B, p);			
		// value_mpoint01..03 are recomputed in setData and in refresh.
		c.drawText(value_mpoint03+"", FoUtil.dip2px(mContext, 1), k_line_H3, p);
		c.drawText(value_mpoint02+"", FoUtil.dip2px(mContext, 1), k_line_H2,  p);
		c.drawText(value_mpoint01+"", FoUtil.dip2px(mContext, 1), k_line_H1, p);
		
		// The baseline is moved down 5 dp so the top label sits inside the frame instead of above
		// it.
		c.drawText(value_max+"", FoUtil.dip2px(mContext, 1), k_line_T+FoUtil.dip2px(mContext, 5), p);

		
	
	}
	
	/**
	 * 绘制K线柱
	 * @param c
	 * @param gpKlineList
	 * @param pd
	 */
	private static void drawKChart(Canvas c,List<KProductMarket> gpKlineList, KProduct pd) {
		// z is the column index within the window. It starts at -1 because each pass increments it
		// before use.
		int z = - 1;		
		try{
			float kLine_top;
			float kLine_bottom;
			float kLine_lowY;
			float kLine_highY;			
			float kLine_startX, kLine_stopX, kLine_realX;			
			z = - 1;
			// i的值是kLine点的序号
			
			long time1 = System.currentTimeMillis();
			
			// Index of the first visible bar, clamped to 0. For example, size 100, screen_num 35
			// and scoll_num 10 give 55, so the loop draws indices 55 to 89.
			int temp =  Math.max(0, gpKlineList.size() - (screen_num + scoll_num));// 当前窗口第一根K线的序号
			start_x = k_line_L + 1;
			end_x = k_line_R ;		
			// Running sums for the moving averages. The MA loop slides them from bar to bar.
			float ma5_Temp = 0;
			float ma10_Temp = 0;
			float ma30_Temp = 0;
			Log.i("info","screen_num>>"+ screen_num +"   scoll_num>>"+scoll_num+"    ");

			for (int i = temp; i < (gpKlineList.size()-scoll_num) ; i++) {				
				z++;
				// The body fills the slot except for kLine_w/50 on each side, and realX is the
				// slot centre used for wicks. For example, kLine_w 20 gives a body from +0.4 to
				// +19.6 px in the slot.
				kLine_startX = start_x + z * kLine_w + kLine_w / 50;
				kLine_stopX = start_x + (z + 1) * kLine_w - kLine_w / 50;
				kLine_realX = start_x + z * kLine_w + kLine_w / 2;
				
				// Maps a price to y, with value_min at k_line_B. For example, with value_min 100
				// and kLine_h 5, a high of 110 lands 50 px above the bottom.
				kLine_highY = k_line_B - (Float.valueOf(gpKlineList.get(i).getHigh()) - (float) value_min)
				* kLine_h;
				kLine_lowY = k_line_B - (Float.valueOf(gpKlineList.get(i).getLow()) - (float) value_min)
				* kLine_h;
				// Rising bar (close above open): the body runs from close at the top to open at
				// the bottom.
				if((Float.valueOf(gpKlineList.get(i).getClose()) - Float.valueOf(gpKlineList.get(i).getOpen())) > 0){
					
					kLine_top = k_line_B - (Float.valueOf(gpKlineList.get(i).getClose()) - (float) value_min)
					* kLine_h;
					kLine_bottom = k_line_B - (Float.valueOf(gpKlineList.get(i).getOpen()) - (float) value_min)
					* kLine_h;
					
					p.setStyle(Paint.Style.FILL);
					p.setColor(Color.parseColor("#d80909"));
					c.drawRect(kLine_startX, kLine_top, kLine_stopX, kLine_bottom, p);
					/**
					 * 画尖
					 */
					if(kLine_highY < kLine_top){
						// The upper wick is drawn only when the high lies above the body top, that
						// is, at a smaller y.
						c.drawLine(kLine_realX, kLine_highY, kLine_realX, kLine_top, p);
					}
					/**
					 * 画尖
					 */
					if(kLine_lowY > kLine_bottom ){ 
						c.drawLine(kLine_realX, kLine_bottom, kLine_realX, kLine_lowY, p);
					}								
				}else if((Float.valueOf(gpKlineList.get(i).getClose())-Float.valueOf(gpKlineList.get(i).getOpen())) < 0){	
					
					// Falling bar: open gives the body top and close the bottom. The wick is drawn
					// as one line from high to low.
					kLine_top = k_line_B - (Float.valueOf(gpKlineList.get(i).getOpen()) - (float) value_min)
					* kLine_h;
					kLine_bottom = k_line_B - (Float.valueOf(gpKlineList.get(i).getClose()) - (float) value_min)
					* kLine_h;
					
					p.setColor(Color.parseColor("#50df50"));
					p.setStyle(Paint.Style.FILL);
					c.drawRect(kLine_startX, kLine_top, kLine_stopX, kLine_bottom, p);
					c.drawLine(kLine_realX, kLine_highY, kLine_realX, kLine_lowY, p);
				}else{
					// Close equals open: a horizontal stroke at that price plus a high-low line.
					float kLine_t1;// T1代表的是收盘、开盘价
					kLine_t1 = k_line_B - (Float.valueOf(gpKlineList.get(i).getClose()) - (float) value_min)
					* kLine_h;			
					p.setStyle(Paint.Style.FILL);
					p.setColor(Color.parseColor("#016901"));
					//画收盘线
					c.drawLine(kLine_startX, kLine_t1, kLine_stopX, kLine_t1, p);
					/**
					 * 画尖
					 */
					c.drawLine(kLine_realX, kLine_highY, kLine_realX, kLine_lowY, p);
				}
				
				
															
			}			
			
				// The legend always shows the newest bar's MA strings set in setData, whatever the
				// scroll. A null or non-numeric value makes Double.valueOf throw, and the outer
				// catch then skips every overlay below.
				p.setColor(Color.parseColor("#0f86c4"));
				c.drawText("ma5:"+FoUtil.myround(Double.valueOf(ma5_val)), k_line_R - FoUtil.dip2px(mContext, 160), k_line_T, p);
				p.setColor(Color.parseColor("#c82050"));
				c.drawText("ma10:"+FoUtil.myround(Double.valueOf(ma10_val)), k_line_R - FoUtil.dip2px(mContext, 108), k_line_T, p);
				p.setColor(Color.parseColor("#ffc600"));
				c.drawText("ma30:"+FoUtil.myround(Double.valueOf(ma30_val)), k_line_R - FoUtil.dip2px(mContext, 52), k_line_T, p);
			
			if(zhibiaoType == 4){
				
			// 绘制均线  MA5蓝色  ,MA10 紫色, MA30 黄色
				
				int z1 = -1;
				Paint p1 = new Paint();
				p1.setAntiAlias(true);
				p1.setStrokeWidth(FoUtil.dip2px(mContext, 1));
				p1.setColor(Color.parseColor("#0f86c4"));
				
				Paint p2 = new Paint();
				p2.setAntiAlias(true);
				p2.setStrokeWidth(FoUtil.dip2px(mContext, 1));	
				p2.setColor(Color.parseColor("#c82050"));
				
				Paint p3 = new Paint();
				p3.setAntiAlias(true);
				p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));
				p3.setColor(Color.parseColor("#ffc600"));
				
				float ma5_Y_pre = -1;	// 前一根K线的MA5值
				float ma10_Y_pre = -1;	// 前一根K线的MA10值
				float ma30_Y_pre = -1;	// 前一根K线的MA30值
				float k_bottom = k_line_B;//向上是y轴的递减，事实是递增，所以底部是最大值
				float k_top = k_line_T;
 					
				// Walks the same window as the candle loop, so z1 tracks the same columns as z.
				for(int i = Math.max(0, gpKlineList.size() - (screen_num + scoll_num)); i < gpKlineList.size() - scoll_num; i++){
					
					z1 ++;
					float ma_X_point = start_x + z1 * kLine_w + kLine_w / 2;// + kLine_w / 2 除以二的意思是让均线与K 线图的中心对齐
					// MA5 starts at index 6. The back-calculation below reads index i-5, which
					// needs i to be at least 5.
					if(i >= 6){

						float ma5 = 0;
						// At the window start, and at index 6, the five closes are summed afresh.
						// Otherwise the sum slides: for closes 10 to 15, 60 - 10 + 15 = 65, so ma5
						// = 13.
						if(i == temp || i == 6){// temp 是新产生的窗口我要从头游标点开始加载均线，否者会出现均线错误
							ma5_Temp = 0;
							for(int j = 0; j < 5; j++){
								ma5_Temp += Float.valueOf(gpKlineList.get(i-j).getClose());
							}
							ma5 = ma5_Temp / 5;							
						}else if(i >= temp){
							ma5_Temp = ma5_Temp - Float.valueOf(gpKlineList.get(i - 5).getClose());
							ma5_Temp = ma5_Temp + Float.valueOf(gpKlineList.get(i).getClose());
							ma5 = ma5_Temp / 5;							
						}
						
						float ma5_Y_point = (float) (k_bottom  - kLine_h * (ma5-value_min) ); 
						// A segment needs a previous column, so the first visible column draws
						// none.
						if(z1 > 0){
							
							float ma_X_point_pre = start_x + (z1 - 1) * kLine_w + kLine_w / 2;
							// On the first segment the previous MA is derived from the current
							// one: 13*5 - 15 + 10 = 60, and 60/5 = 12.
							if(ma5_Y_pre == -1){
								// ma5_Y_pre 是指前一天的的均值，这个均值是不含今天的，所以要把今天的排了才行
								ma5_Y_pre = ma5 * 5 - Float.valueOf(gpKlineList.get(i).getClose());
								ma5_Y_pre = (ma5_Y_pre+Float.valueOf(gpKlineList.get(i-5).getClose())) / 5;
							}
							float ma5_Y_point_pre = k_bottom  - kLine_h * (ma5_Y_pre-(float) value_min);
							ma5_Y_pre = ma5;
							// The segment is skipped when the previous point falls outside the
							// frame. The current point is not checked.
							if(!(ma5_Y_point_pre > k_bottom) && !(ma5_Y_point_pre < k_top)){
								// 前一个点不在范围之内就不去画
								c.drawLine(ma_X_point_pre, ma5_Y_point_pre, ma_X_point, ma5_Y_point, p1);
							}
						}						
						
					}
					
					// MA10 follows the same pattern from index 11, where i-10 is still valid.
					if(i >= 11){
						
						float ma10 = 0;
						if(i == temp || i == 11){
							ma10_Temp = 0;
							for(int j = 0; j < 10; j++){
								ma10_Temp += Float.valueOf(gpKlineList.get(i-j).getClose());
								
							}
							ma10 = ma10_Temp / 10;							
						}else if(i>=temp){
							ma10_Temp = ma10_Temp - Float.valueOf(gpKlineList.get(i - 10).getClose());
							ma10_Temp = ma10_Temp + Float.valueOf(gpKlineList.get(i).getClose());
							ma10 = ma10_Temp / 10;							
						}
						float ma10_Y_point = k_bottom  - kLine_h * (ma10-(float) value_min);						
						if(z1 > 0){ //新窗口出现的时候，容易产生首线从下方画到上方
							
							float ma_X_point_pre = start_x + (z1 - 1) * kLine_w + kLine_w / 2;
							// 由当前点的均值推算前一个点的均值
							if(ma10_Y_pre == -1){ 
								ma10_Y_pre = ma10 * 10 -  Float.valueOf(gpKlineList.get(i).getClose());
								ma10_Y_pre = (ma10_Y_pre+Float.valueOf(gpKlineList.get(i-10).getClose())) / 10;
							}
							
							float ma10_Y_point_pre = k_bottom  - kLine_h * (ma10_Y_pre-(float) value_min);
							ma10_Y_pre = ma10;
							if(!(ma10_Y_point_pre > k_bottom) && !(ma10_Y_point_pre < k_top)){
								// 前一个点不在范围之内就不去画
								c.drawLine(ma_X_point_pre, ma10_Y_point_pre, ma_X_point, ma10_Y_point, p2);
							}
						}
																
						
					}
					// MA30 follows the same pattern from index 30, where i-30 is still valid.
					if(i >= 30){						
						float ma30 = 0;
						if(i == temp || i == 30){
							ma30_Temp = 0;
							for(int j = 0; j < 30; j++){
								ma30_Temp += Float.valueOf(gpKlineList.get(i-j).getClose());
							}
							ma30 = ma30_Temp / 30;							
						}else if(i>=temp){
							ma30_Temp = ma30_Temp - Float.valueOf(gpKlineList.get(i - 30).getClose());
							ma30_Temp = ma30_Temp + Float.valueOf(gpKlineList.get(i).getClose());
							ma30 = ma30_Temp / 30;							
						}
					
						float ma30_Y_point = k_bottom  - kLine_h * (ma30-(float) value_min);
						
						if(z1 > 0){ //新窗口出现的时候，容易产生首线从下方画到上方
							
							float ma_X_point_pre = start_x + (z1 - 1) * kLine_w + kLine_w / 2;
							
							if(ma30_Y_pre == -1){
								ma30_Y_pre = ma30 * 30 -  Float.valueOf(gpKlineList.get(i).getClose());
								ma30_Y_pre = (ma30_Y_pre+Float.valueOf(gpKlineList.get(i-30).getClose())) / 30;
							}
							
							float ma30_Y_point_pre = k_bottom  - kLine_h * (ma30_Y_pre-(float) value_min);
							ma30_Y_pre = ma30;
							
							if(!(ma30_Y_point_pre > k_bottom) && !(ma30_Y_point_pre < k_top)){
								// 前一个点不在范围之内就不去画
								c.drawLine(ma_X_point_pre, ma30_Y_point_pre, ma_X_point, ma30_Y_point, p3);
							}
						}
						
								
					}
					
					
				}			
			
			}else if(zhibiaoType == 3){
				
				// Bollinger overlay: for each column after the first, draws middle, up and down
				// segments from bar i-1 to bar i.
				int z1 = -1;
				Paint p3 = new Paint();
				p3.setAntiAlias(true);
				p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));				
				float boUpPointX = 0;
				float boUpPointX1 = 0;
				float boUpPointY = 0;
				float boUpPointY1 = 0;
				float boDnPointX = 0;
				float boDnPointX1 = 0;
				float boDnPointY = 0;
				float boDnPointY1 = 0;
				float mbPointX = 0;
				float mbPointX1 = 0;
				float mbPointY = 0;
				float mbPointY1 = 0;
				float k_bottom = 0;
				float k_top = 0;
				
				for(int i = Math.max(0, gpKlineList.size() - (screen_num + scoll_num)); i < gpKlineList.size() - scoll_num; i++){
					z1 ++;
					k_bottom = k_line_B;
					k_top = k_line_T;
					/**
					 *  上通道线 UP:=MA(CLOSE,M)+P2*STD(CLOSE,P1); 
					 *  中轨线 MID:=MA(C,M); 
					 *  下通道线 DOWN:=MA(CLOSE,M)-P2*STD(CLOSE,P1); 
					 */
					
					bollUp_h = (k_bottom -  k_top) / (boll_up_max - boll_dn_min);
					// One scale maps boll_up_max to boll_dn_min across the frame height. If the
					// two are equal, the division gives an infinite scale.
					bollDn_h = (k_bottom -  k_top) / (boll_up_max - boll_dn_min);
					mb_h = (k_bottom -  k_top) / (boll_up_max - boll_dn_min);
					float a;
					// a is the negated pixel offset of boll_dn_min. It is subtracted from every
					// Bollinger y below.
					if(boll_dn_min < 0){
						a = -(boll_dn_min * bollDn_h); // 如果y 是负值，就要转换成正值的高度
					}else{
						a = -(boll_dn_min * bollDn_h);
					}
					
					// Worked case: boll_dn_min 90, boll_up_max 110 and height 385 give a scale of
					// 19.25 and a of -1732.5. So y = B - (v - 90)*19.25, putting 90 at the bottom
					// and 110 at the top.
					if(z1 > 0){
						
						p3.setARGB(255, 255, 255, 0);				
						mbPointX =  (start_x + z1 * kLine_w + kLine_w / 2);
						mbPointY =  (float) (k_bottom - gpKlineList.get(i).getMb() * mb_h -a);
						mbPointX1 = (start_x + (z1-1) * kLine_w + kLine_w / 2);
						// At the first drawn column, i-1 may be the bar just left of the window,
						// which exists whenever the window does not start at index 0.
						mbPointY1 = (float) (k_bottom - gpKlineList.get(i - 1).getMb() * mb_h -a);
						Log.d("bollLIne",mbPointY+"   ^  "+mbPointY1);
						c.drawLine(mbPointX1, mbPointY1, mbPointX, mbPointY, p3);
						
						p3.setARGB(255, 255, 0, 255);				
						boUpPointX =  (start_x + z1 * kLine_w + kLine_w / 2);
						boUpPointY =  (float) (k_bottom - gpKlineList.get(i).getBoll_up() * bollUp_h -a);
						boUpPointX1 = (start_x + (z1-1) * kLine_w + kLine_w / 2);
						boUpPointY1 = (float) (k_bottom - gpKlineList.get(i - 1).getBoll_up() * bollUp_h -a);
						Log.d("bollLIne",boUpPointY+"   ^  "+boUpPointY1);
						c.drawLine(boUpPointX1, boUpPointY1, boUpPointX, boUpPointY, p3);	
						
						p3.setARGB(255, 255, 0, 255);
						boDnPointX =  (start_x + z1 * kLine_w + kLine_w / 2);
						boDnPointY =  (float) (k_bottom - gpKlineList.get(i).getBoll_dn() * bollDn_h -a);
						boDnPointX1 = (start_x + (z1-1) * kLine_w + kLine_w / 2);
						boDnPointY1 = (float) (k_bottom - gpKlineList.get(i - 1).getBoll_dn() * bollDn_h -a);
						Log.d("bollLIne",boDnPointY+"   ^  "+boDnPointY1);
						c.drawLine(boDnPointX1, boDnPointY1, boDnPointX, boDnPointY, p3);
						p3.setARGB(255, 255, 255, 0);
					}		
					
				}								
			}else if(zhibiaoType == 5){
				// Action-glyph overlay. This local paint shadows the shared one, and its text size
				// equals the slot width, so glyphs shrink as more bars are shown.
				Paint p = new Paint();
				p.setAntiAlias(true);
				p.setStrokeWidth(FoUtil.dip2px(mContext, 1));
				float actionPointX;
				float text_size = kLine_w;
				Log.d("info", "txtSize>>"+text_size);
				p.setTextSize(text_size);//字体大小随K线宽度变化
				
				
				Paint.FontMetrics fm = p.getFontMetrics(); 
				// Glyph rows are stacked up from the bottom: one at k_line_B, one a font height
				// above it, and one two font heights above.
				int m_iFontHeight = (int)Math.ceil(fm.descent - fm.top) + 2; 
				z = -1;
				for(int i = Math.max(0, gpKlineList.size() - (screen_num + scoll_num)); i < gpKlineList.size() - scoll_num  ; i++){
					z ++;
					
					// Action codes 1, 2, 10, 20, 102 and 201 each draw one or two glyphs in fixed
					// rows and colours. Any other code draws nothing.
					if(gpKlineList.get(i).getAction() == 1){
						// 买
						
						actionPointX = start_x +z*kLine_w;
						p.setColor(Color.parseColor("#ff0000"));
						canvas.drawText("买", actionPointX, k_line_B - m_iFontHeight*2, p);
						
					}					
					if(gpKlineList.get(i).getAction() == 10){// 多平
						
						
						actionPointX = start_x + z*kLine_w;
						p.setColor(Color.parseColor("#ff0000"));
						canvas.drawText("平", actionPointX, k_line_B - m_iFontHeight, p);
					}
					if(gpKlineList.get(i).getAction() == 20){// 空平
						actionPointX = start_x + z*kLine_w;						
						p.setColor(Color.parseColor("#00ff00"));
						canvas.drawText("平", actionPointX, k_line_B - m_iFontHeight, p);
					}
					
					if(gpKlineList.get(i).getAction() == 2){// 卖出

						actionPointX = start_x + z*kLine_w;						
						p.setColor(Color.parseColor("#00ff00"));
						canvas.drawText("卖", actionPointX, k_line_B , p);
					}
					
					if(gpKlineList.get(i).getAction() == 201){// 平 买
						actionPointX = start_x + z*kLine_w;
						p.setColor(Color.parseColor("#00ff00"));
						canvas.drawText("平", actionPointX, k_line_B - m_iFontHeight, p);
						p.setColor(Color.parseColor("#ff0000"));
						canvas.drawText("买", actionPointX, k_line_B - m_iFontHeight*2, p);
						
					}
					if(gpKlineList.get(i).getAction() == 102){// 平 卖
						actionPointX = start_x + z*kLine_w;
						p.setColor(Color.parseColor("#ff0000"));
						canvas.drawText("平", actionPointX, k_line_B - m_iFontHeight, p);
						p.setColor(Color.parseColor("#00ff00"));
						canvas.drawText("卖", actionPointX, k_line_B, p);
					}
					
				}	
				
				
				
				
			}		
			
			
		}catch(Exception ex){
			// Any exception ends this frame's chart drawing early. draw() still posts whatever was
			// drawn.
			ex.printStackTrace(); 
			
		}
		
		
	}

	
	/**
	 * 绘制触摸位置的竖线、时间框和数据框
	 * 
	 * @param c
	 */
	private static void drawAnaylsisLineAndFrame(Canvas c){
		// Draws the touch line at line_x, a time box centred on it at the top, and a five-row data
		// box on the side away from the touch.
		try{						
			Paint p = new Paint();
			p.setARGB(255, 155, 155, 155); // 代表竖线的颜色是灰色的
			c.drawLine(line_x, k_line_T, line_x, k_line_B, p);
			p.setARGB(120, 155, 155, 155);
			
			// The time box is one eighth of the plot wide and centred on line_x. It spans y from
			// k_line_T+1 to 2*k_line_T, for example 31 to 60 when k_line_T is 30.
			topframe_h = k_line_T;
			topframe_w = (k_line_R-k_line_L)/8;
			topframe_x = line_x - topframe_w/2;
			
			c.drawRect(topframe_x, topframe_h+1, topframe_x+topframe_w, topframe_h*2, p);
			p.setARGB(255, 255, 255, 255);
			c.drawText(timeK, topframe_x+8, topframe_h*2-2, p);
			
			// A touch in the left half puts the data box against the right edge, and otherwise
			// against the left, so the box does not cover the touched bar.
			if(line_x<k_line_V2){				
				dataframe_x = k_line_R;
				dataframe_w = (k_line_R-k_line_L)/4;
				p.setTextSize(FoUtil.dip2px(mContext, 11));
				Paint.FontMetrics fm = p.getFontMetrics(); 
				int m_iFontHeight = (int)Math.ceil(fm.descent - fm.top) + 2; 
				// The box is tall enough for five text rows plus 10 px.
				dataframe_h = k_line_T+m_iFontHeight*5+10;

				p.setARGB(120, 120, 120, 120);
				
				c.drawRect(dataframe_x-1, k_line_T+1, dataframe_x-dataframe_w, dataframe_h-1, p);
				p.setColor(Color.parseColor("#969696"));
				float dataframe_y1 = k_line_T+m_iFontHeight;
				float dataframe_y2 = k_line_T+m_iFontHeight*2;
				float dataframe_y3 = k_line_T+m_iFontHeight*3;
				float dataframe_y4 = k_line_T+m_iFontHeight*4;
				float dataframe_y5 = k_line_T+m_iFontHeight*5;
				c.drawText("开", dataframe_x-dataframe_w+10, dataframe_y1, p);
				c.drawText("收", dataframe_x-dataframe_w+10, dataframe_y2, p);
				c.drawText("高", dataframe_x-dataframe_w+10, dataframe_y3, p);
				c.drawText("低", dataframe_x-dataframe_w+10, dataframe_y4, p);
				c.drawText("时", dataframe_x-dataframe_w+10, dataframe_y5, p);
				
				// The values are coloured by whether close is above open. A null or non-numeric
				// string throws here, and the catch leaves the box half drawn.
				float open = Float.valueOf(open_val);
				float close = Float.valueOf(close_val);
				if(close > open){
					p.setColor(Color.parseColor("#d80909"));
				}else{
					p.setColor(Color.parseColor("#50df50"));
				}
				
				c.drawText(open_val, dataframe_x-dataframe_w+FoUtil.dip2px(mContext, 12)+10, dataframe_y1, p);
				c.drawText(close_val, dataframe_x-dataframe_w+FoUtil.dip2px(mContext, 12)+10, dataframe_y2, p);
				c.drawText(high_val, dataframe_x-dataframe_w+FoUtil.dip2px(mContext, 12)+10, dataframe_y3, p);
				c.drawText(low_val, dataframe_x-dataframe_w+FoUtil.dip2px(mContext, 12)+10, dataframe_y4, p);
				p.setColor(Color.parseColor("#ffffff"));
				c.drawText(timeK, dataframe_x-dataframe_w+FoUtil.dip2px(mContext, 12)+10, dataframe_y5, p);
				
				
				
			} else{
				dataframe_x = k_line_L;
				dataframe_w = (k_line_R-k_line_L)/4;
				p.setTextSize(FoUtil.dip2px(mContext, 11));
				Paint.FontMetrics fm = p.getFontMetrics(); 
				int m_iFontHeight = (int)Math.ceil(fm.descent - fm.top) + 2; 
				dataframe_h = k_line_T+m_iFontHeight*5+10;
				p.setARGB(120, 120, 120, 120);
				c.drawRect(dataframe_x+1, k_line_T+1, dataframe_w+dataframe_x, dataframe_h-1, p);
				p.setColor(Color.parseColor("#969696"));
				float dataframe_y1 = k_line_T+m_iFontHeight;
				float dataframe_y2 = k_line_T+m_iFontHeight*2;
				float dataframe_y3 = k_line_T+m_iFontHeight*3;
				float dataframe_y4 = k_line_T+m_iFontHeight*4;
				float dataframe_y5 = k_line_T+m_iFontHeight*5;
				
				c.drawText("开", dataframe_x+10, dataframe_y1, p);
				c.drawText("收", dataframe_x+10, dataframe_y2, p);
				c.drawText("高", dataframe_x+10, dataframe_y3, p);
				c.drawText("低", dataframe_x+10, dataframe_y4, p);
				c.drawText("时", dataframe_x+10, dataframe_y5, p);
				
				float open = Float.valueOf(open_val);
				float close = Float.valueOf(close_val);
				if(close > open){
					p.setColor(Color.parseColor("#d80909"));
				}else{
					p.setColor(Color.parseColor("#50df50"));
				}
				
				c.drawText(open_val, dataframe_x+FoUtil.dip2px(mContext, 12)+10, dataframe_y1, p);
				c.drawText(close_val, dataframe_x+FoUtil.dip2px(mContext, 12)+10, dataframe_y2, p);
				c.drawText(high_val, dataframe_x+FoUtil.dip2px(mContext, 12)+10, dataframe_y3, p);
				c.drawText(low_val, dataframe_x+FoUtil.dip2px(mContext, 12)+10, dataframe_y4, p);
				p.setColor(Color.parseColor("#ffffff"));
				c.drawText(timeK, dataframe_x+FoUtil.dip2px(mContext, 12)+10, dataframe_y5, p);
			}
						
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Rescales after a scroll or zoom. It also copies screen_num and kLine_w to the companion view
	 * and widens that view's indicator extremes. If the list cannot fill the window it returns
	 * early, leaving the previous scales in place.
	 */
	private void refresh(){		
		try{
			ChartLandKTargetSurfaceView.screen_num = ChartLandKSurfaceView.screen_num;
			if(gpKlineList == null || gpKlineList.size() <= 0 || gpKlineList.size() < screen_num + scoll_num){
				return;
			}			

			long time1 = System.currentTimeMillis();
			long time2 = System.currentTimeMillis();	
			// Uses end_x - start_x, which is one pixel narrower than setData's k_line_R -
			// k_line_L. For example, 764/35 ≈ 21.83 here against 765/35 ≈ 21.86.
			kLine_w = (end_x - start_x) / screen_num;
			ChartLandKTargetSurfaceView.kLine_w = kLine_w;
			// The seed bar is the first bar of the visible window.
			value_max = Float.valueOf(gpKlineList.get(gpKlineList.size() - (screen_num + scoll_num)).getHigh());
			value_min = Float.valueOf(gpKlineList.get(gpKlineList.size() - (screen_num + scoll_num)).getLow());
			
			// The bound runs one index past the window, and the inner check skips that extra
			// index, so only visible bars count.
			for(int i = gpKlineList.size() - (screen_num + scoll_num); i < gpKlineList.size() - scoll_num + 1; i++){
				if(i <gpKlineList.size() - scoll_num){
					value_max = (value_max > Double.valueOf(gpKlineList.get(i).getHigh()))? value_max : Double.valueOf(gpKlineList.get(i).getHigh());
					value_min = (value_min< Double.valueOf(gpKlineList.get(i).getLow()))? value_min : Double.valueOf(gpKlineList.get(i).getLow());
					
					// The Bollinger extremes are only widened here and are reseeded only in
					// setData. After scrolling they cover every window seen since the last
					// setData.
					boll_up_max = (boll_up_max>Float.valueOf(gpKlineList.get(i).getBoll_up()))? boll_up_max:Float.valueOf(gpKlineList.get(i).getBoll_up());
					boll_up_min = (boll_up_min<Float.valueOf(gpKlineList.get(i).getBoll_up()))? boll_up_min: Float.valueOf(gpKlineList.get(i).getBoll_up());
					
					boll_dn_max = (boll_dn_max > Float.valueOf(gpKlineList.get(i).getBoll_dn()))? boll_dn_max: Float.valueOf(gpKlineList.get(i).getBoll_dn());
					boll_dn_min = (boll_dn_min<Float.valueOf(gpKlineList.get(i).getBoll_dn()))? boll_dn_min : Float.valueOf(gpKlineList.get(i).getBoll_dn());					
					mb_max =(mb_max>Float.valueOf(gpKlineList.get(i).getMb()))? mb_max: Float.valueOf(gpKlineList.get(i).getMb());
					mb_min = (mb_min< Float.valueOf(gpKlineList.get(i).getMb()))? mb_min:Float.valueOf(gpKlineList.get(i).getMb());			
					
					
					
					
					// The companion's zhibiaoType decides which extremes it collects: 0 gathers
					// MACD, DIF and DEA, and 1 gathers K, D and J.
					if(ChartLandKTargetSurfaceView.zhibiaoType == 0){
						ChartLandKTargetSurfaceView. macd_max = (ChartLandKTargetSurfaceView.macd_max >  gpKlineList.get(i).getMacd()) ? ChartLandKTargetSurfaceView.macd_max : gpKlineList.get(i).getMacd();
						ChartLandKTargetSurfaceView. macd_min = (ChartLandKTargetSurfaceView.macd_min <  gpKlineList.get(i).getMacd()) ? ChartLandKTargetSurfaceView.macd_min : gpKlineList.get(i).getMacd();
						ChartLandKTargetSurfaceView. dif_max = (ChartLandKTargetSurfaceView.dif_max > gpKlineList.get(i).getDif()) ? ChartLandKTargetSurfaceView.dif_max : gpKlineList.get(i).getDif();
						ChartLandKTargetSurfaceView. dif_min = (ChartLandKTargetSurfaceView.dif_min < gpKlineList.get(i).getDif()) ? ChartLandKTargetSurfaceView.dif_min : gpKlineList.get(i).getDif();
						ChartLandKTargetSurfaceView. dea_max = (ChartLandKTargetSurfaceView.dea_max > gpKlineList.get(i).getDea()) ? ChartLandKTargetSurfaceView.	dea_max : gpKlineList.get(i).getDea();
						ChartLandKTargetSurfaceView. dea_min = (ChartLandKTargetSurfaceView.dea_min < gpKlineList.get(i).getDea()) ? ChartLandKTargetSurfaceView.dea_min : gpKlineList.get(i).getDea();
					}else if(ChartLandKTargetSurfaceView.zhibiaoType == 1){
						ChartLandKTargetSurfaceView. k_max = (ChartLandKTargetSurfaceView.k_max > gpKlineList.get(i).getK()) ? ChartLandKTargetSurfaceView.k_max : gpKlineList.get(i).getK();
						ChartLandKTargetSurfaceView. k_min = (ChartLandKTargetSurfaceView.k_min < gpKlineList.get(i).getK()) ? ChartLandKTargetSurfaceView.k_min : gpKlineList.get(i).getK();
						ChartLandKTargetSurfaceView. d_max = (ChartLandKTargetSurfaceView.d_max > gpKlineList.get(i).getD()) ? ChartLandKTargetSurfaceView.d_max : gpKlineList.get(i).getD();
						ChartLandKTargetSurfaceView. d_min = (ChartLandKTargetSurfaceView.d_min < gpKlineList.get(i).getD()) ? ChartLandKTargetSurfaceView.d_min : gpKlineList.get(i).getD();
						ChartLandKTargetSurfaceView. j_max = (ChartLandKTargetSurfaceView.j_max > gpKlineList.get(i).getJ()) ? ChartLandKTargetSurfaceView.j_max : gpKlineList.get(i).getJ();
						ChartLandKTargetSurfaceView. j_min = (ChartLandKTargetSurfaceView.j_min < gpKlineList.get(i).getJ()) ? ChartLandKTargetSurfaceView.j_min : gpKlineList.get(i).getJ();
										
					}
					
				}
				
			}
			value_max = FoUtil.myround(value_max);
			value_min = FoUtil.myround(value_min);
			// Grid labels at one, two and three quarters down from value_max. For max 110 and min
			// 100, these are 107.5, 105 and 102.5 before FoUtil.myround.
			value_mpoint01 = FoUtil.myround((value_max - (value_max - value_min) / 4));
			value_mpoint02 = FoUtil.myround((value_max - (value_max - value_min) / 2));
			value_mpoint03 = FoUtil.myround((value_max - (value_max - value_min) * 3 / 4));
			ChartLandKTargetSurfaceView.macd_max = (float) FoUtil.myround(ChartLandKTargetSurfaceView.macd_max);
			ChartLandKTargetSurfaceView. macd_min = (float) FoUtil.myround(ChartLandKTargetSurfaceView.macd_min);
			// For example, a 385 px frame with a range of 100 to 110 gives 38.5 px per unit. Equal
			// max and min make the scale infinite.
			kLine_h = (float) ((k_line_B - k_line_T) / (value_max - value_min));
				// Each companion scale is target_h divided by one extreme, so the maximum and the
				// minimum of a series each get their own scale.
				ChartLandKTargetSurfaceView. macd_up_h = ChartLandKTargetSurfaceView.target_h / ChartLandKTargetSurfaceView.macd_max;
				ChartLandKTargetSurfaceView. macd_down_h = ChartLandKTargetSurfaceView.target_h / ChartLandKTargetSurfaceView.macd_min;
				ChartLandKTargetSurfaceView. dea_up_h = ChartLandKTargetSurfaceView.target_h / ChartLandKTargetSurfaceView.dea_max;
				ChartLandKTargetSurfaceView. dea_down_h = ChartLandKTargetSurfaceView.target_h / ChartLandKTargetSurfaceView.dea_min;
				ChartLandKTargetSurfaceView. dif_up_h = ChartLandKTargetSurfaceView.target_h / ChartLandKTargetSurfaceView.dif_max;
				ChartLandKTargetSurfaceView. dif_down_h = ChartLandKTargetSurfaceView.target_h / ChartLandKTargetSurfaceView.dif_min;
				
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		
	}
	
	/**
	 * Locks the surface, paints one frame and posts it in finally. If lockCanvas returns null,
	 * drawing throws, the catch logs it, and nothing is posted. drawBackground runs first because
	 * it sets the frame bounds the later steps use.
	 */
	public static void draw(){			    
		
		if (sfh != null) { 
			try{
				canvas = sfh.lockCanvas(); 	
	    	    canvas.drawColor(Color.WHITE); 
	    	    
	    	    drawBackground(canvas);
				if(product != null){
					drawKChart(canvas, gpKlineList, product);	
				}	
				// The touch overlay depends on the companion view's isTouch flag.
				if(ChartLandKTargetSurfaceView.isTouch){
					
					drawAnaylsisLineAndFrame(canvas);	
				}				
				
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				if (canvas != null)				
					sfh.unlockCanvasAndPost(canvas); 
			}
		} 
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float value;
		if(ChartActivity.isDataLoading || gpKlineList== null || gpKlineList.size() <= 0){
			// 数据加载中或没有数据时不处理
			return true;
		}
		
		ChartLandKTargetSurfaceView.isTouch = false;
		if(event.getPointerCount() >= 2){
			//多个触点	
			int action = event.getAction();
			switch(action&MotionEvent.ACTION_MASK){  
			case MotionEvent.ACTION_DOWN:  
				//主点按下 
			    break;
			case MotionEvent.ACTION_POINTER_DOWN:  
				//副点按下
				isZoom = true;
				// Records only the horizontal spread between pointer 0 and pointer 1.
				MultiStartDistance = Math.abs(event.getX() - event.getX(1));
			    break;
			case MotionEvent.ACTION_MOVE:   
				//移动
				if(isZoom){
					if(isModle){
						return true;
					}
					long starttime = System.currentTimeMillis();
					float MultinewDistance = Math.abs(event.getX(0) - event.getX(1));
					// Spreading the fingers gives a ratio above 1 and fewer bars, for example 35/2
					// = 17. MultiStartDistance is not updated, so each move divides the new
					// screen_num again. A zero start spread gives an infinite or NaN ratio, and
					// the clamp then sets 10.
					value = MultinewDistance /MultiStartDistance;
					
					int temp = (int)(screen_num/value);
					if(temp <= 10){
						temp = 10;
					}else if(temp >= 50){
						temp = 50;
					}					
					// Nothing changes if the count is the same or if the list cannot fill the new
					// window at the current scroll.
					if(temp == screen_num || gpKlineList == null || gpKlineList.size() < scoll_num+temp){
						return true;
					}
					screen_num = temp;
					refresh();
					draw();
					ChartLandKTargetSurfaceView.draw();
				}
			    break;
			case MotionEvent.ACTION_UP:  
				//主点抬起
			    break;
			case MotionEvent.ACTION_POINTER_UP: 
				// 副点抬起 	 
				isZoom = false;
			    break;
			}
		}
		else{
			//单点
			onSingleTouch(event.getX(), event.getY(), event);
		}		
		
		return true;
	}	
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	  return super.onKeyDown(keyCode, event);
	 }
	

	/**
	 * 切换产品数据并重新绘制
	 */
	public static void selectProduct(List<KProductMarket> mList, KProduct p , List<QuotationGoods> quoList){

		try{

			scoll_num = 0;
			gpKlineList = mList;			
			mQuotationList = quoList;			
			product = p;		
			if(product != null && gpKlineList != null && gpKlineList.size() > 0){
				setData();
			}
			
			draw();			
			
		}catch(Exception ex){
			ex.printStackTrace();
		}	
		
	}
	
	/*
	 * 计算当前窗口的取值范围
	 */
	public static void  setData(){
		try{
			
			// If the list is shorter than screen_num + scoll_num, the window starts at the first
			// bar.
			int first = Math.max(0, gpKlineList.size() - (screen_num + scoll_num));
			// The seeds pass through FoUtil.myround, but the values compared in the loop do not.
			value_min = FoUtil.myround(Double.valueOf(gpKlineList.get(first).getLow()));
			value_max = FoUtil.myround(Double.valueOf(gpKlineList.get(first).getHigh()));
			
			boll_up_max = Float.valueOf(gpKlineList.get(first).getBoll_up());
			boll_up_min = Float.valueOf(gpKlineList.get(first).getBoll_up());
			boll_dn_max = Float.valueOf(gpKlineList.get(first).getBoll_dn());
			boll_dn_min = Float.valueOf(gpKlineList.get(first).getBoll_dn());
			mb_max = Float.valueOf(gpKlineList.get(first).getMb());
			mb_min = Float.valueOf(gpKlineList.get(first).getMb());


			for(int i = first; i < gpKlineList.size() - scoll_num; i++){
				Log.i("info","now_macd:"+gpKlineList.get(i).getMacd());
				value_max = (value_max > Double.valueOf(gpKlineList.get(i).getHigh()))? value_max : Double.valueOf(gpKlineList.get(i).getHigh());
				value_min = (value_min< Double.valueOf(gpKlineList.get(i).getLow()))? value_min : Double.valueOf(gpKlineList.get(i).getLow());
				boll_up_max = (boll_up_max>Float.valueOf(gpKlineList.get(i).getBoll_up()))? boll_up_max:Float.valueOf(gpKlineList.get(i).getBoll_up());
				boll_up_min = (boll_up_min<Float.valueOf(gpKlineList.get(i).getBoll_up()))? boll_up_min: Float.valueOf(gpKlineList.get(i).getBoll_up());
				
				boll_dn_max = (boll_dn_max > Float.valueOf(gpKlineList.get(i).getBoll_dn()))? boll_dn_max: Float.valueOf(gpKlineList.get(i).getBoll_dn());
				boll_dn_min = (boll_dn_min<Float.valueOf(gpKlineList.get(i).getBoll_dn()))? boll_dn_min : Float.valueOf(gpKlineList.get(i).getBoll_dn());					
				mb_max =(mb_max>Float.valueOf(gpKlineList.get(i).getMb()))? mb_max: Float.valueOf(gpKlineList.get(i).getMb());
				mb_min = (mb_min< Float.valueOf(gpKlineList.get(i).getMb()))? mb_min:Float.valueOf(gpKlineList.get(i).getMb());						
			}
			value_mpoint01 = FoUtil.myround((value_max - (value_max - value_min) / 4));	// 1/4处的均线
			value_mpoint02 = FoUtil.myround((value_max - (value_max - value_min) / 2));	// 1/2处的均线
			value_mpoint03 = FoUtil.myround((value_max - (value_max - value_min) * 3 / 4));	// 3/4处的均线
			float v2 = (k_line_B - k_line_T) / 2;
			float v3 = k_line_T;
			float v4 = k_line_B;	
			// k_line_B and k_line_T come from the last drawBackground. Before any frame has been
			// drawn both are 0, and the scale is 0.
			kLine_h = (float) (k_line_B - k_line_T) / (float) (value_max - value_min);			
			kLine_w = (float) (k_line_R - k_line_L) / screen_num;
			
			int v=0;
			if(gpKlineList != null){
				v = gpKlineList.size();
			}
				
			// The legend always uses the last bar in the list, whatever the scroll.
			ma5_val = gpKlineList.get(gpKlineList.size()-1).getMa5();// 取最新数据
			ma10_val = gpKlineList.get(gpKlineList.size()-1).getMa10();
			ma30_val = gpKlineList.get(gpKlineList.size()-1).getMa30();
		
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	

}
