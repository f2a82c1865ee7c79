/*
 * Draws the indicator sub-chart of the landscape candlestick screen on a SurfaceView: a dark
 * framed grid, then either MACD bars with DIF and DEA lines, KDJ lines, or an RSI line for the
 * visible window of candles, chosen by zhibiaoType. selectProduct stores the candle list and
 * product, and draw locks the surface, paints the background (which sets the grid edges),
 * recomputes scales through setData, and plots the indicator. Almost all state is static, so every
 * instance shares it. After the first touch, each draw also adds a vertical crosshair, pushes the
 * touched candle's values and x position into ChartLandKSurfaceView, and redraws that chart.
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
 * 交易K线图
 * 
 */
public class ChartLandKTargetSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback{
	private static final String TAG = "ChartTSSurfaceView";
	/**
	 * Shared paint reused by drawBackground. It is set, together with sfh, mContext and foApp,
	 * only by the (Context, FOApp) constructor.
	 */
	private static Paint p;
	private static KProduct product;// 选择的商品
	private static List<KProductMarket> gpKlineList;// k线
	private static List<QuotationGoods> mQuotationList;// 行情list
	private static SurfaceHolder sfh;
	private static Context mContext;
	private static Canvas canvas;
	public static boolean isRun = false;
	private static FOApp foApp;
	/**
	 * Candle slots across the grid; kLine_w is the grid width divided by this. The right-edge
	 * touch case uses slot 34, the last slot when this keeps its default of 35.
	 */
	public static int screen_num = 35;// 设置一个屏幕显示k线根数
	public static int position = 0;// 定位第一根K线的位置
	/**
	 * Newest candles hidden past the right edge. The visible window runs from index
	 * size-(screen_num+scoll_num) to size-scoll_num-1; for example, size 100, 35 slots and 5
	 * scrolled gives indexes 60 to 94.
	 */
	public static int scoll_num = 0;// 滚动几根线
	/**
	 * 0 draws MACD, 1 draws KDJ, 2 draws RSI; any other value draws only the frame.
	 */
	public static int zhibiaoType=0;
	public static float d_max;
	public static float d_min;
	public static float k_max;
	public static float k_min;
	public static float j_max;
	public static float j_min;
	public static float k_h;
	public static float d_h;
	public static float j_h;
	public  static double value_max;
	public static double value_min;
	public static float kLine_w;
	public static float kLine_h;
	public static float end_x;
	public static float start_x;
	public static float line_x;
	public static float rsi_h;
	public static float rsi_max;
	public static float rsi_min;
	public static int kType=4;
	/**
	 * Set on the first touch and not cleared here, so from then on every draw adds the crosshair
	 * and redraws ChartLandKSurfaceView.
	 */
	public static boolean isTouch=false;
	public static boolean isLineOut=false;
	public String open_val;// 开盘
	public String close_val;// 收盘
	public String high_val;// 最高
	public String low_val;// 最低
	public String time;// 时间
	public String ma5_val;
	public String ma10_val;
	public String ma30_val;
	public String diff_val;
	public String dea_val;
	public String K_val;
	public String D_val;
	public String J_val;
	public String rsi_val;
	static double value_period;
	public static double value_mpoint01;
	public static double value_mpoint02;
	public static double value_mpoint03;
	public static double value_mpoint04;
	public static double value_mpoint05;
	public static double value_mpoint06;
	public static double value_mpoint07;
	public static float macd_point_h;
	static int width;
	static int height;
	public static float point_h;
	public static float point_w;
	public static float dif_max;
	public static float dif_min;
	public static float dea_max;
	public static float dea_min;
	/**
	 * Half the grid height; MACD bars scale to fill it above or below the midline.
	 */
	public static float target_h;// 副图表格高
	public static float dif_up_h;
	public static float dif_down_h;
	public static float dea_up_h;
	public static float dea_down_h;
	
	public static float macd_max;
	public static float macd_min;
	public static float macd_up_h;// macd 为正
	public static float macd_down_h;// macd 为负
	float last_scollnum;// 上一次滑动k线数目

	float touch_startX;
	float touch_startY;

	/**
	 * Registers this view as the holder callback, so surfaceCreated triggers the first paint.
	 */
	public ChartLandKTargetSurfaceView(Context context, FOApp app) {
		super(context);
		mContext = context;
		foApp=app;
		p = new Paint();
		p.setAntiAlias(true);
		sfh = this.getHolder();
		sfh.addCallback(this);
		this.setKeepScreenOn(true);
		this.setFocusable(true);
	}

	/**
	 * Sets none of the shared statics, so draw paints nothing while sfh is still null.
	 */
	public ChartLandKTargetSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		draw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Ends the DrawRunning loop.
		isRun = false;
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		return super.onKeyDown(KeyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Down, move and up all move the crosshair the same way; returning true keeps the rest of
		// the gesture coming here.
		onSingleTouch(event.getX(), event.getY(), event);
		return true;
	}

	public void onSingleTouch(float x, float y, MotionEvent e) {
		try {
			isTouch=true;
			// Touches left of the grid snap to the centre of the first slot, and touches right of
			// end_x snap to the last slot.
			if (x <= start_x) {
				line_x = start_x + 0 * kLine_w + kLine_w / 2;
				ChartLandKSurfaceView.line_x=line_x;
			} else if (x >= end_x) {
				line_x = start_x + 34 * kLine_w + kLine_w / 2;
				ChartLandKSurfaceView.line_x=line_x;
			} else {
				line_x = x;
				int z = 0;
				// z counts slots from the left edge while i walks the visible candles. A list
				// shorter than screen_num + scoll_num starts at its first candle.
				for (int i = Math.max(0, gpKlineList.size() - (screen_num + scoll_num)); i < gpKlineList
						.size() - scoll_num; i++) {
					// The test uses line_x, which equals x until a slot matches and then becomes
					// that slot's centre. Example: start_x 40, kLine_w 20 and x 95 match z = 2 (80
					// to 100), so line_x becomes 90 and candle first+2 supplies the values. With
					// fewer candles than slots, a touch past the last candle leaves line_x at x
					// and the values unchanged.
					if (start_x + z * kLine_w <= x
							&& line_x <= start_x + z * kLine_w + kLine_w) {
						line_x = start_x + z * kLine_w + kLine_w / 2;
						ChartLandKSurfaceView.line_x=line_x;
						// When ChartActivity.k_state is below 3 the label comes from
						// getStrDateNoYear; otherwise it comes from getStrTime.
						if(ChartActivity.k_state<3){
							ChartLandKSurfaceView.timeK=FoUtil.getStrDateNoYear(gpKlineList.get(i).getOpenTime());
						}else{
							ChartLandKSurfaceView.timeK=FoUtil.getStrTime(gpKlineList.get(i).getOpenTime());
						}
						time=ChartLandKSurfaceView.timeK;
						// Values are pushed as strings into ChartLandKSurfaceView's static fields,
						// which its own draw shows once draw here calls it.
						ChartLandKSurfaceView.close_val =gpKlineList.get(i).getClose()+ "";
						ChartLandKSurfaceView.open_val = gpKlineList.get(i)
								.getOpen() + "";
						ChartLandKSurfaceView.high_val = gpKlineList.get(i).getHigh()
								+ "";
						ChartLandKSurfaceView.low_val = gpKlineList.get(i).getLow() + "";
						ChartLandKSurfaceView.ma5_val = gpKlineList.get(i).getMa5() + "";
						ChartLandKSurfaceView.ma10_val = gpKlineList.get(i).getMa10() + "";
						ChartLandKSurfaceView.ma30_val = gpKlineList.get(i).getMa30() + "";
						ChartLandKSurfaceView.diff_val = gpKlineList.get(i).getDif() + "";
						ChartLandKSurfaceView.dea_val= gpKlineList.get(i).getDea() + "";

					}
					z++;
				}
			}
			// Failures such as a null candle list before selectProduct are printed and swallowed.
			draw();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Order matters: drawBackground sets the t_line_ edges and size that setData turns into slot
	 * width and scales, and the indicator reads those. Canvas is a shared static field.
	 */
	public static void draw() {
		if (sfh != null) {
			try {
				canvas = sfh.lockCanvas();
				canvas.drawColor(Color.WHITE);
				drawBackground(canvas);
				if (product != null) {// 判断选择的商品是否存在
					// Recomputed on every draw, since scoll_num or the list may have changed since
					// the last one.
					setData();
					drawTargetChart(canvas,gpKlineList,product);
				}
				if (isTouch) {
					drawAnaylsisLineAndFrame(canvas);
					ChartLandKSurfaceView.draw();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// lockCanvas can return null when the surface is not ready; posting happens only
				// for a canvas that was actually locked.
				if (canvas != null) {
					sfh.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

	
	// 图表边框
	static int t_line_L;
	/**
	 * Grid edges in pixels, set by drawBackground: L, R, T and B bound the plot, H is the midline
	 * and MACD zero line, and V1 to V3 are the quarter verticals.
	 */
	static int t_line_R;
	static int t_line_T;
	static int t_line_B;
	static int t_line_H;
	static int t_line_V1;
	static int t_line_V2;
	static int t_line_V3;
	// 绘制背景图表
	private static void drawBackground(Canvas c) {

		p.setARGB(255, 19, 19, 19);// 整个canvas背景色
		// Size comes from FOApp, not from the surface. Example: 1200 by 360 gives L 100, R 1195, T
		// 5, B 320, H 162, V1 373, V2 647 and V3 921, with integer division.
		width = foApp.getTargetchart_land_width();
		height = foApp.getTargetchart_land_high();
		// Uses the static canvas rather than c; both are the canvas locked in draw.
		canvas.drawRect(0, 0, width, height, p);

		 t_line_L = width / 12;// 曲线图初始x轴起点
		 t_line_R = width  - 5;//曲线图终x轴起点
		 t_line_T =   5;//曲线图初始y轴起点
		 t_line_B = height -  height / 9;
		t_line_V1=t_line_L+(t_line_R-t_line_L)/4;
		t_line_V2=t_line_L+(t_line_R-t_line_L)/2;
		t_line_V3=t_line_L+((t_line_R-t_line_L)*3)/4;
		t_line_H=t_line_T+(t_line_B-t_line_T)/2;
		// reset clears the fill colour and other settings before the frame lines are drawn.
		p.reset();
		p.setAntiAlias(true);
		p.setARGB(255, 19, 19, 19);// 整个canvas背景色
		c.drawRect(t_line_L, t_line_T, t_line_R, t_line_B, p);

		p.reset();// 重置
		p.setAntiAlias(true);
		p.setColor(Color.parseColor("#676767"));
		// 画边框
		c.drawLine(t_line_L, t_line_T, t_line_R, t_line_T, p);
		c.drawLine(t_line_L, t_line_B, t_line_R, t_line_B, p);
		c.drawLine(t_line_L, t_line_T, t_line_L, t_line_B, p);
		c.drawLine(t_line_R, t_line_T, t_line_R, t_line_B, p);
		c.drawLine(t_line_L, t_line_H, t_line_R, t_line_H, p);
		c.drawLine(t_line_V1, t_line_T, t_line_V1, t_line_B, p);
		c.drawLine(t_line_V2, t_line_T, t_line_V2, t_line_B, p);
		c.drawLine(t_line_V3, t_line_T, t_line_V3, t_line_B, p);

	}

	/**
	 * 画技术线
	 */
	private static void drawTargetChart(Canvas c, List<KProductMarket> gpKlineList,
			KProduct pd) {
		// Starts at -1 so the first increment places the first visible candle in slot 0.
		int z = -1;
		Paint p3 = new Paint();
		p3.setAntiAlias(true);
		for (int i = Math.max(0, gpKlineList.size() - (screen_num + scoll_num)); i < gpKlineList
				.size() - scoll_num; i++) {
			z++;
			if(zhibiaoType==0){
				float kLine_midX = start_x + z * kLine_w + kLine_w / 2;// 计算k线左右中点
				// Each bar is inset by 1/50 of the slot width on each side.
				float kRect_left = start_x + z * kLine_w + kLine_w / 50;// 获取矩形左边的x坐标
				float kRect_right = start_x + (z + 1) * kLine_w - kLine_w / 50;// 获取矩形右边的x坐标
				if (gpKlineList.get(i).getMacd()> 0) {
					p3.setColor(Color.parseColor("#d80909"));
					// macd_up_h is target_h/macd_max, so the window's largest MACD reaches the
					// top. Example: target_h 157, macd_max 0.5 and MACD 0.25 give a bar 78.5 px
					// above H.
					float macdPointY =gpKlineList.get(i).getMacd()*macd_up_h;
					float barY=t_line_H - macdPointY;
					c.drawRect(kRect_left, t_line_H-1, kRect_right,
							barY, p3);
					Log.d("count", "up~~~~" + macdPointY);
				} else {
					p3.setColor(Color.parseColor("#50df50"));
					// macd_down_h is target_h/macd_min; both factors are negative, so the product
					// is positive and the bar grows downward from the midline.
					float macdPointY =gpKlineList.get(i).getMacd()*macd_down_h;
					float barY=t_line_H + macdPointY;
					c.drawRect(kRect_left, t_line_H+1, kRect_right,
							barY, p3);
					Log.d("count", "down" + gpKlineList.get(i).getMacd());
				}
				// diff 值
				if (z > 0) {
					float diffMaxY =t_line_B;
					float diffMinY = t_line_T;
					// DIF and DEA use the full grid height, min at the bottom and max at the top,
					// on a scale separate from the bars. Example: range -0.2 to 0.6 over 315 px
					// gives 393.75 px per unit, so DIF 0.2 sits 157.5 px above B.
					float dif_h=(diffMaxY-diffMinY)/(dif_max-dif_min);
					
					p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));
					p3.setColor(Color.parseColor("#00fff0"));
					float diffPointx = start_x + z * kLine_w + kLine_w / 2;
					float diffPointy = diffMaxY
							- (gpKlineList.get(i).getDif() - dif_min)
							* dif_h;
					float diffPointxx = start_x + (z - 1) * kLine_w + kLine_w / 2;
					float diffPointyy = diffMaxY
							- (Float.valueOf(gpKlineList.get(i - 1)
									.getDif()) - dif_min) * dif_h;
					c.drawLine(diffPointxx, diffPointyy, diffPointx, diffPointy, p3);
					float deaMaxY = t_line_B;
					float deaMinY = t_line_T;
					float dea_h=(deaMaxY-deaMinY)/(dea_max-dea_min);
					// dea值
					p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));
					p3.setColor(Color.parseColor("#fa07f7"));
					float deaPointx = start_x + z * kLine_w + kLine_w / 2;
					float deaPointy = deaMaxY
							- (gpKlineList.get(i).getDea() - dea_min)
							* dea_h;
					float deaPointxx = start_x
							+ (z - 1)
							* kLine_w + kLine_w / 2;
					float deaPointyy =deaMaxY
							-(gpKlineList.get(i - 1).getDea() - dea_min)
							* dea_h;
					c.drawLine(deaPointxx, deaPointyy, deaPointx, deaPointy, p3);
				}
			}else if(zhibiaoType==1){
				float kMaxY = t_line_B;
				float kMinY = t_line_T;
				// K, D and J each map their own window min and max onto the grid, so the three
				// lines share no common value axis.
				k_h=(kMaxY-kMinY)/(k_max-k_min);
				float dMaxY = t_line_B;
				float dMinY = t_line_T;
				d_h=(dMaxY-dMinY)/(d_max-d_min);
				float jMaxY = t_line_B;
				float jMinY = t_line_T;
				j_h=(jMaxY-jMinY)/(j_max-j_min);
				
				if (z > 0) {
					// K值
					p3.setARGB(255, 0, 255, 0);
					float kPointx = start_x + z * kLine_w + kLine_w / 2;
					float kPointy = kMaxY - (gpKlineList.get(i).getK() - k_min)
							* k_h;
					float kPointxx = start_x + (z - 1) * kLine_w + kLine_w / 2;
					float kPointyy = kMaxY
							- (gpKlineList.get(i - 1).getK() - k_min)
							* k_h;
					c.drawLine(kPointxx, kPointyy, kPointx, kPointy, p3);

					// D值

					p3.setARGB(255, 255, 255, 0);
					float dPointx = start_x + z * kLine_w + kLine_w / 2;
					float dPointy = dMaxY - (gpKlineList.get(i).getD() - d_min)
							* d_h;
					float dPointxx = start_x + (z - 1) * kLine_w + kLine_w / 2;
					float dPointyy = dMaxY
							- (gpKlineList.get(i - 1).getD() - d_min)
							* d_h;
					c.drawLine(dPointxx, dPointyy, dPointx, dPointy, p3);

					// J值
					p3.setARGB(255, 255, 0, 255);
					float jPointx = start_x + z * kLine_w + kLine_w / 2;
					float jPointy = jMaxY - (gpKlineList.get(i).getJ() - j_min)
							* j_h;
					float jPointxx = start_x + (z - 1) * kLine_w + kLine_w / 2;
					float jPointyy = jMaxY
							- (gpKlineList.get(i - 1).getJ() - j_min)
							* j_h;
					c.drawLine(jPointxx, jPointyy, jPointx, jPointy, p3);
					p3.setARGB(255, 255, 255, 0);
				}
			}else if(zhibiaoType==2){
				float rsiMaxY = t_line_B;
				float rsiMinY = t_line_T;
				// RSI is mapped on a fixed 0 to 100 range over the grid height.
				rsi_h=(rsiMaxY-rsiMinY)/100;
				if (z > 0) {
					// RSI值
					p3.setARGB(255, 255, 255, 0);
					float rsiPointx = start_x + z * kLine_w + kLine_w / 2;
					float rsiPointy = rsiMaxY - gpKlineList.get(i).getRsi() * rsi_h;
					float rsiPointxx = start_x + (z - 1) * kLine_w + kLine_w / 2;
					float rsiPointyy = rsiMaxY - gpKlineList.get(i - 1).getRsi() 
							* rsi_h;
					c.drawLine(rsiPointxx, rsiPointyy, rsiPointx, rsiPointy, p3);
				}
			}
		
		}
		FoUtil.getStrDateNoYear(gpKlineList.get(Math.max(0, gpKlineList.size()-(screen_num + scoll_num))).getOpenTime());
		FoUtil.getStrDateNoYear(gpKlineList.get(gpKlineList.size()-1-scoll_num).getOpenTime());
		p.setColor(Color.parseColor("#b6b6b6"));
	}

	
	/**
	 * Redraws about ten times a second until isRun is false.
	 */
	class DrawRunning implements Runnable {

		@Override
		public void run() {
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
	 * 外部调用此方法来画出图表
	 */
	public static void selectProduct(List<KProductMarket> mList, KProduct p,
			List<QuotationGoods> quoList) {
		try {
			// New data shows the newest candles again.
			scoll_num=0;
			gpKlineList = mList;
			mQuotationList = quoList;
			product = p;
			// Scales are computed only for a non-empty list. draw still runs, so the frame is
			// repainted either way.
			if (product != null && gpKlineList != null
					&& gpKlineList.size() > 0) {
				// 计算最大值和最小值
				setData();
			}
			draw();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 为一些变量赋初值
	 */
	public static void setData() {

		try {
			// Reads the edges from the last drawBackground; before any draw they are 0, so kLine_w
			// is 0. Example: (1195-100)/35 gives 31.29.
			start_x =t_line_L;
			end_x = t_line_R;
			kLine_w=(float)(t_line_R-t_line_L)/screen_num;
			// Integer division: 315/2 gives 157.
			target_h=(t_line_B-t_line_T)/2;
			// Min and max start from the first visible candle and widen over the window. With
			// fewer candles than screen_num + scoll_num the window starts at the first candle.
			int first = Math.max(0, gpKlineList.size()-(screen_num + scoll_num));
			// Seeding from the first visible candle limits each min and max to the window.
			macd_max=gpKlineList.get(first).getMacd();
			macd_min=gpKlineList.get(first).getMacd();
			dif_max=gpKlineList.get(first).getDif();
			dif_min=gpKlineList.get(first).getDif();
			dea_max=gpKlineList.get(first).getDea();
			dea_min=gpKlineList.get(first).getDea();
			k_max=gpKlineList.get(first).getK();
			k_min=gpKlineList.get(first).getK();
			d_max=gpKlineList.get(first).getD();
			d_min=gpKlineList.get(first).getD();
			j_max=gpKlineList.get(first).getJ();
			j_min=gpKlineList.get(first).getJ();
			for (int j = first; j < gpKlineList.size() - scoll_num; j++) {
				Log.i("info",
						"now_macd:"
								+ gpKlineList.get(j).getMacd());
				//------------底部macd 值部分----------
				macd_max =macd_max > gpKlineList.get(j).getMacd() ? macd_max
						: gpKlineList.get(j).getMacd();
				macd_min =macd_min < gpKlineList.get(j).getMacd() ? macd_min
						: gpKlineList.get(j).getMacd();
				Log.i("info", "dif>>"
						+ gpKlineList.get(j).getDif());
				dif_max =dif_max > gpKlineList.get(j).getDif() ? dif_max
						: gpKlineList.get(j).getDif();
				dif_min =dif_min < gpKlineList.get(j).getDif() ? dif_min
						: gpKlineList.get(j).getDif();
				dea_max =dea_max > gpKlineList.get(j).getDea() ? dea_max
						: gpKlineList.get(j).getDea();
				dea_min =dea_min < gpKlineList.get(j).getDea() ? dea_min
						: gpKlineList.get(j).getDea();
				k_max =k_max > gpKlineList.get(j).getK() ? k_max
						: gpKlineList.get(j).getK();
				k_min =k_min < gpKlineList.get(j).getK() ? k_min
						: gpKlineList.get(j).getK();
				d_max =d_max > gpKlineList.get(j).getD() ? d_max
						: gpKlineList.get(j).getD();
				d_min =d_min < gpKlineList.get(j).getD() ? d_min
						: gpKlineList.get(j).getD();
				j_max =j_max > gpKlineList.get(j).getJ() ? j_max
						: gpKlineList.get(j).getJ();
				j_min =j_min < gpKlineList.get(j).getJ() ? j_min
						: gpKlineList.get(j).getJ();
			}
			// Float division: a max or min of 0 gives Infinity rather than an exception.
			macd_up_h = target_h / macd_max;
			macd_down_h = target_h / macd_min;
			
			dif_up_h=target_h / dif_max;
			dif_down_h=target_h / dif_min;
			dea_up_h=target_h / dea_max;
			dea_down_h=target_h / dea_min;
			value_min = FoUtil.myround(Double.valueOf(macd_min));
			value_max = FoUtil.myround(Double.valueOf(macd_max));
			value_mpoint04=0;
				
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Gray vertical line at line_x spanning the grid, with its own paint so the shared p is
	 * untouched.
	 */
	private static void drawAnaylsisLineAndFrame(Canvas c){
		try {
			Paint p=new Paint();
			p.setARGB(255, 155, 155, 155);
			c.drawLine(line_x, t_line_T, line_x, t_line_B, p);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	
}
