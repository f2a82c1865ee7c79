/*
 * Draws a candlestick price chart on a SurfaceView, with a dashed grid, price labels on the right,
 * and one overlay chosen by zhibiaoType: three moving averages, three Bollinger lines, or trade
 * markers. All state is static and shared with ChartKTargetSurfaceView. selectProduct installs the
 * bar list and resets scrolling, setDataBysize and setMinOrMax find the price range of the visible
 * window, and draw locks the holder's canvas and paints background, candles and touch overlays in
 * that order. Pinch gestures change how many bars fit on screen and one-finger drags shift the
 * window by three bars; both call refresh, which rescales this view and the companion view, then
 * redraw both. drawBackground stores the frame bounds on every draw, and the scale computations
 * read whatever bounds the last draw stored.
 */
package com.fo178.gky.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;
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

import java.text.DecimalFormat;
import java.util.List;

/**
 * Implements SurfaceHolder.Callback so that creation of the surface triggers the first paint and
 * its destruction clears isRun; the painting itself runs on whichever thread calls the static draw
 * method.
 */
public class ChartKSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
	
	/**
	 * Holder of the instance most recently built with the (Context, FOApp) constructor; draw does
	 * nothing while it is null.
	 */
	private static SurfaceHolder sfh;
	/**
	 * Shared paint for the background, candles and header; each user sets its own color and style,
	 * and drawBackground calls reset on it twice per frame.
	 */
	private static Paint p;
	private static final String TAG = "ChartTSSurfaceView";
	/**
	 * Canvas locked by draw for the current frame; drawBackground fills it directly, and draw's
	 * finally block posts it only when the lock returned a non-null canvas.
	 */
	private static Canvas canvas;
	/**
	 * Left edge of column 0 (k_line_L + 1) and right edge of the frame, as set by drawkBysize;
	 * refresh derives the column width from them, and touch handling uses them for the drag
	 * threshold and to clamp the crosshair.
	 */
	public static float start_x;
	public static float end_x;
	/**
	 * Horizontal distance in pixels between the first two pointers when the second finger went
	 * down; each pinch move divides the current distance by it.
	 */
	private float MultiStartDistance; //双手指

	private boolean isModle=false;

	/**
	 * Crosshair position in view pixels; line_y is taken straight from the touch, while line_x is
	 * snapped to a column centre when the touch lies outside the columns.
	 */
	public static float line_x;
	public static float line_y;
	private static Context mContext;
	
	/**
	 * Loop flag for DrawRunning; surfaceDestroyed clears it so the loop ends after its current
	 * pass.
	 */
	public static boolean isRun = false;
	/**
	 * Highest high and lowest low of the visible window; they set the vertical price scale and the
	 * top and bottom price labels, and refresh rounds them with FoUtil.myround after each rescan.
	 */
	public static double value_max = 0;
	public static double value_min = 0;

	/**
	 * Pixels per unit for each Bollinger series, recomputed inside the Bollinger drawing loop from
	 * that series' extremes.
	 */
	private static float bollUp_h;//boll上轨表示数据范围
	private static float bollDn_h;//boll下轨表示数据范围
	private static float mb_h;//boll中轨表示数据范围

	/**
	 * Extremes of each Bollinger series over the scanned bars; each scan first sets both ends of a
	 * pair to the first scanned bar's value.
	 */
	private static float boll_up_max;
	private static float boll_up_min;
	private static float boll_dn_max;
	private static float boll_dn_min;

	private static float mb_max;
	private static float mb_min;
	
	/**
	 * Vertical scale in pixels per price unit, (k_line_B - k_line_T) / (value_max - value_min).
	 * With a 400-pixel frame and a range of 100 to 120 it is 20, so a price of 110 lands 200
	 * pixels above k_line_B.
	 */
	static float kLine_h;//k线
	/**
	 * Width of one column: the frame width divided by screen_num. A 635-pixel frame holding 35
	 * bars gives about 18.1 pixels per bar.
	 */
	static float kLine_w;//k线
	
	/**
	 * Five price labels at one-sixth steps from value_max down to value_min, matching grid lines
	 * k_line_H1 to k_line_H5; for 120 and 100 they are about 116.67, 113.33, 110, 106.67 and
	 * 103.33 before FoUtil.myround.
	 */
	public static double value_mpoint01 = 0;
	public static double value_mpoint02 = 0;
	public static double value_mpoint03 = 0;
	public static double value_mpoint04 = 0;
	public static double value_mpoint05 = 0;
	
	/**
	 * Bars to chart; the visible window is the screen_num bars ending scoll_num elements before
	 * the tail. The moving-average code also writes its computed averages back into these
	 * elements.
	 */
	public static List<KProductMarket> gpKlineList;
	/**
	 * Only element 0 is read, for the header line above the candles.
	 */
	public static List<QuotationGoods> mQuotationList;
	
	/**
	 * Candles are drawn only while this is non-null.
	 */
	public static KProduct product;
	
	//图表大小,初始化
	static int width;
	static int height;
	
	/**
	 * Chart frame in pixels, rewritten by drawBackground on every draw from the app's chart size:
	 * left and top are 5, right leaves the last ninth of the width for price labels, bottom is the
	 * full height.
	 */
	static int k_line_T;
	static int k_line_B;
	static int k_line_L;
	static int k_line_R;
	
	//竖分割线
	public static int k_line_V1;
	/**
	 * x positions of the five dashed vertical grid lines at sixths of the frame width; k_line_V2
	 * also decides which side the data box opens on.
	 */
	public static int k_line_V2;
	public static int k_line_V3;
	public static int k_line_V4;
	public static int k_line_V5;

	//横分割线
	static int k_line_H1;
	static int k_line_H2;
	static int k_line_H3;
	static int k_line_H4;
	static int k_line_H5;
	 
	public static float point_w;
	public static float point_h;
	
	static int kType = 4;
	
	/**
	 * Touch position at the last ACTION_DOWN; onSingleTouch measures the drag from here and does
	 * not move it after a scroll.
	 */
	static float touch_startX;
	static float touch_startY;
	static float last_scollnum;
	
	public static int temp_1 = 0;
	/**
	 * Number of bars that fit across the frame, 35 at start; pinch zoom only sets values between
	 * 10 and 140, and refresh copies it to ChartKTargetSurfaceView.screen_num.
	 */
	public static int screen_num = 35;
	public static int position = 0;
	/**
	 * The visible window ends this many bars before the list's tail; selectProduct resets it to 0
	 * and drags change it by 3. For 100 bars, screen_num 35 and scoll_num 6, indices 59 through 93
	 * are shown.
	 */
	public static int scoll_num = 0;//向左滚动点数
	/**
	 * First visible index, used by the moving-average code. drawkBysize overwrites it with the
	 * first visible index every time the list is longer than one screen.
	 */
	static int temp = 105;
	
	/**
	 * Geometry of the time box drawn along the top of the frame while the crosshair overlay is
	 * shown.
	 */
	public static float topframe_x;
	public static float topframe_w;
	public static float topframe_h;
	
	/**
	 * Geometry of the translucent detail box; it opens from the right edge when the crosshair is
	 * in the left third, otherwise from the left edge.
	 */
	public static float dataframe_x;
	public static float dataframe_w;
	public static float dataframe_h;
	
	/**
	 * Supplies the chart width and height that drawBackground reads on every draw.
	 */
	private static FOApp aserApp;
	/**
	 * True between the second finger going down and a finger lifting; pinch moves are ignored
	 * while it is false.
	 */
	private boolean isZoom;//放大
	private boolean isSingleTouch;
	
	private static ChartKSurfaceView cxt;
	private static boolean isLineOut = false;
	/**
	 * Selects the overlay drawn over the candles and the legend in the touch overlay: 4 moving
	 * averages, 3 Bollinger lines, 5 trade markers; any other value draws candles only.
	 */
	public static int zhibiaoType = 4;
	
	/**
	 * Text of the latest average values shown in the legend; setDataBysize fills them from the
	 * last element of the list, and a null or non-numeric value makes parseFloat throw, which the
	 * overlay's catch block prints, skipping the legend.
	 */
	public static String ma5_val;
	public static String ma10_val;
	public static String ma30_val;
	
	/**
	 * Parsed as floats by the legend when zhibiaoType is 3; values that are not positive print as
	 * --.
	 */
	public static String boll_up;
	public static String boll_dn;
	public static String mb;
	public static String diff_val;
	public static String dea_val;
	public static String rsi_val;
	public static String K_val;
	public static String D_val;
	public static String J_val;

	public static String rsi6_val;
	public static String rsi24_val;
	public static String name_val;
	/**
	 * Values of the bar under the crosshair shown in the data box; open_val and close_val are also
	 * parsed to pick the text color, and timeK labels the top time box too.
	 */
	public static String open_val;
	public static String close_val;
	public static String high_val;
	public static String low_val;
	public static String timeK;
	
	/**
	 * The constructor that wires up the shared paint, holder, context and app; because these
	 * fields are static, each new instance built this way takes over drawing from the previous
	 * one.
	 */
	public ChartKSurfaceView(Context context,FOApp app) {
		super(context);
		mContext=context;
		cxt=this;
		aserApp=app;
		p= new Paint();
		p.setAntiAlias(true);//抗锯齿
		sfh = this.getHolder();
		sfh.addCallback(this);
		//设置一直亮，不要黑屏
		setKeepScreenOn(true);
		setFocusable(true);
	}
	
	/**
	 * Inflating from a layout runs only the superclass constructor, so no holder callback is
	 * registered here and the shared fields keep whatever the other constructor last set.
	 */
	public ChartKSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Paints once as soon as the surface exists, so data installed before that shows without
		// waiting for a touch.
		draw();
	}

	/**
	 * Wraps setDataBysize so that a failure, such as an empty list making get(0) throw, is printed
	 * instead of propagating; fields assigned before the failure keep their new values.
	 */
	public static void setData(){
		try{
			setDataBysize();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	/**
	 * 根据当前显示范围计算最大值、最小值及刻度值
	 */
	public static void setDataBysize(){
		// Longer lists scan only the visible window, starting at index size - (screen_num +
		// scoll_num); shorter lists scan every bar from index 0. Both branches seed each extreme
		// with the first scanned bar so the loops need only comparisons.
		if(gpKlineList.size()>screen_num){
			// With 100 bars, screen_num 35 and scoll_num 0 the first visible index is 65 and the
			// loop below runs through 99.
			value_min = FoUtil.myround(Double.valueOf(gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getLow()));//最小值
			value_max = FoUtil.myround(Double.valueOf(gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getHigh()));//最大值
			boll_up_max	= Float.valueOf(gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getBoll_up());//boll_up_max 最大值
			boll_up_min	= Float.valueOf(gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getBoll_up());//boll_up_min 最小值
			boll_dn_max	= Float.valueOf(gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getBoll_dn());//boll_dn_max 最大值
			boll_dn_min	= Float.valueOf(gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getBoll_dn());//boll_dn_min 最小值
			mb_max	= Float.valueOf(gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getMb());//mb最大值
			mb_min	= Float.valueOf(gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getMb());//mb最小值

			// Each pass widens the price range and the three Bollinger ranges by one bar, and logs
			// that bar's MACD value.
			for(int i=(gpKlineList.size()-(screen_num+scoll_num));i<(gpKlineList.size()-scoll_num);i++){ 
				Log.i("info", "now_macd:"+gpKlineList.get(i).getMacd());
				value_max = value_max>Double.valueOf(gpKlineList.get(i).getHigh())?value_max:Double.valueOf(gpKlineList.get(i).getHigh());//最大值
				value_min = value_min<Double.valueOf(gpKlineList.get(i).getLow())?value_min:Double.valueOf(gpKlineList.get(i).getLow());//最小值
				boll_up_max = boll_up_max>Float.valueOf(gpKlineList.get(i).getBoll_up())?boll_up_max:Float.valueOf(gpKlineList.get(i).getBoll_up());
				boll_up_min = boll_up_min<Float.valueOf(gpKlineList.get(i).getBoll_up())?boll_up_min:Float.valueOf(gpKlineList.get(i).getBoll_up());

				boll_dn_max = boll_dn_max>Float.valueOf(gpKlineList.get(i).getBoll_dn())?boll_dn_max:Float.valueOf(gpKlineList.get(i).getBoll_dn());
				boll_dn_min = boll_dn_min<Float.valueOf(gpKlineList.get(i).getBoll_dn())?boll_dn_min:Float.valueOf(gpKlineList.get(i).getBoll_dn());

				mb_max = mb_max>Float.valueOf(gpKlineList.get(i).getMb())?mb_max:Float.valueOf(gpKlineList.get(i).getMb());
				mb_min = mb_min<Float.valueOf(gpKlineList.get(i).getMb())?mb_min:Float.valueOf(gpKlineList.get(i).getMb());
			}
			// The five intermediate labels split the range into sixths; each is rounded on its own
			// after the subtraction.
			value_mpoint01 = FoUtil.myround(value_max-(value_max-value_min)/6);
			value_mpoint02 = FoUtil.myround(value_max-(value_max-value_min)*2/6);
			value_mpoint03 = FoUtil.myround(value_max-(value_max-value_min)*3/6);
			value_mpoint04 = FoUtil.myround(value_max-(value_max-value_min)*4/6);
			value_mpoint05 = FoUtil.myround(value_max-(value_max-value_min)*5/6);

			float temp = (k_line_B-k_line_T)/2;
			float temp_value = k_line_T;
			float temp_value_b = k_line_B;
			//k
			kLine_h = (float)(k_line_B-k_line_T)/(float)((value_max)-(value_min));

			// Column width from the frame bounds; refresh derives it from start_x and end_x
			// instead, which differ from k_line_L and k_line_R by one pixel on the left.
			kLine_w = (float)(k_line_R-k_line_L)/(float)screen_num;

			if(gpKlineList!=null){
				gpKlineList.size();
			}
			// The legend values come from the last element of the whole list, not the last visible
			// bar, so scrolling does not change them.
			ma5_val = gpKlineList.get(gpKlineList.size()-1).getMa5();
			ma10_val = gpKlineList.get(gpKlineList.size()-1).getMa10();
			ma30_val = gpKlineList.get(gpKlineList.size()-1).getMa30();
			
		}else{
			// Short list: every bar is in view, so the scan starts at index 0; an empty list
			// throws here, which setData catches.
			value_min = FoUtil.myround(Double.valueOf(gpKlineList.get(0).getLow()));//最小值
			value_max = FoUtil.myround(Double.valueOf(gpKlineList.get(0).getHigh()));//最大值
			boll_up_max	= Float.valueOf(gpKlineList.get(0).getBoll_up());
			boll_up_min	= Float.valueOf(gpKlineList.get(0).getBoll_up());
			boll_dn_max	= Float.valueOf(gpKlineList.get(0).getBoll_dn());
			boll_dn_min	= Float.valueOf(gpKlineList.get(0).getBoll_dn());
			mb_max	= Float.valueOf(gpKlineList.get(0).getMb());
			mb_min	= Float.valueOf(gpKlineList.get(0).getMb());

			for(int i=0;i<gpKlineList.size();i++){ 
				Log.i("info", "now_macd:"+gpKlineList.get(i).getMacd());
				value_max = value_max>Double.valueOf(gpKlineList.get(i).getHigh())?value_max:Double.valueOf(gpKlineList.get(i).getHigh());//最大值
				value_min = value_min<Double.valueOf(gpKlineList.get(i).getLow())?value_min:Double.valueOf(gpKlineList.get(i).getLow());//最小值
				boll_up_max = boll_up_max>Float.valueOf(gpKlineList.get(i).getBoll_up())?boll_up_max:Float.valueOf(gpKlineList.get(i).getBoll_up());
				boll_up_min = boll_up_min<Float.valueOf(gpKlineList.get(i).getBoll_up())?boll_up_min:Float.valueOf(gpKlineList.get(i).getBoll_up());

				boll_dn_max = boll_dn_max>Float.valueOf(gpKlineList.get(i).getBoll_dn())?boll_dn_max:Float.valueOf(gpKlineList.get(i).getBoll_dn());
				boll_dn_min = boll_dn_min<Float.valueOf(gpKlineList.get(i).getBoll_dn())?boll_dn_min:Float.valueOf(gpKlineList.get(i).getBoll_dn());

				mb_max = mb_max>Float.valueOf(gpKlineList.get(i).getMb())?mb_max:Float.valueOf(gpKlineList.get(i).getMb());
				mb_min = mb_min<Float.valueOf(gpKlineList.get(i).getMb())?mb_min:Float.valueOf(gpKlineList.get(i).getMb());
			}
			value_mpoint01 = FoUtil.myround(value_max-(value_max-value_min)/6);
			value_mpoint02 = FoUtil.myround(value_max-(value_max-value_min)*2/6);
			value_mpoint03 = FoUtil.myround(value_max-(value_max-value_min)*3/6);
			value_mpoint04 = FoUtil.myround(value_max-(value_max-value_min)*4/6);
			value_mpoint05 = FoUtil.myround(value_max-(value_max-value_min)*5/6);

			float temp = (k_line_B-k_line_T)/2;
			float temp_value = k_line_T;
			float temp_value_b = k_line_B;
			//k
			kLine_h = (float)(k_line_B-k_line_T)/(float)((value_max)-(value_min));

			kLine_w = (float)(k_line_R-k_line_L)/(float)screen_num;
			
			//默认值
			if(gpKlineList!=null){
				gpKlineList.size();
			}
			ma5_val = gpKlineList.get(gpKlineList.size()-1).getMa5();
			ma10_val = gpKlineList.get(gpKlineList.size()-1).getMa10();
			ma30_val = gpKlineList.get(gpKlineList.size()-1).getMa30();
		}
	}

	/**
	 * Recomputes every scale after screen_num or scoll_num changed, for this view and the
	 * companion view, in the order width, extremes, rounding, labels, heights. start_x and end_x
	 * come from drawkBysize, so the width here reflects the last drawn frame.
	 */
	private void refresh(){
		try{
			ChartKTargetSurfaceView.screen_num=screen_num;
			if(gpKlineList!=null&&gpKlineList.size()>0){
				
				Long e = System.currentTimeMillis();
				
				long end = System.currentTimeMillis();
				// With start_x 6, end_x 640 and 35 bars this is about 18.1 pixels; the companion
				// view gets the same value so the columns of both charts line up.
				kLine_w = (end_x-start_x)/screen_num;//k线宽度
				ChartKTargetSurfaceView.kLine_w=kLine_w;
				// setMinOrMax overwrites value_max and value_min with raw prices, so it must run
				// before the rounding below.
				setMinOrMax();
				value_max =  FoUtil.myround(value_max);	
				value_min =  FoUtil.myround(value_min);
				value_mpoint01 = FoUtil.myround(value_max-(value_max-value_min)/6);
				value_mpoint02 = FoUtil.myround(value_max-(value_max-value_min)*2/6);
				value_mpoint03 = FoUtil.myround(value_max-(value_max-value_min)*3/6);
				value_mpoint04 = FoUtil.myround(value_max-(value_max-value_min)*4/6);
				value_mpoint05 = FoUtil.myround(value_max-(value_max-value_min)*5/6);
				ChartKTargetSurfaceView.macd_max = (float) FoUtil.myround(ChartKTargetSurfaceView.macd_max);
				ChartKTargetSurfaceView.macd_min = (float) FoUtil.myround(ChartKTargetSurfaceView.macd_min);
				// Price scale for the new range; the next draw maps every price with it.
				kLine_h = (float)((k_line_B-k_line_T)/(value_max-value_min));//k线范围
				// Each companion factor is the target height divided by one extreme, so the
				// positive and negative sides of MACD, DEA and DIF get separate pixels-per-unit: a
				// target_h of 200 and macd_max of 4 gives 50.
				ChartKTargetSurfaceView.macd_up_h = ChartKTargetSurfaceView.target_h/ChartKTargetSurfaceView.macd_max;//macd上表示数据范围
				ChartKTargetSurfaceView.macd_down_h = ChartKTargetSurfaceView.target_h/ChartKTargetSurfaceView.macd_min;//macd下表示数据范围
				ChartKTargetSurfaceView.dea_up_h = ChartKTargetSurfaceView.target_h/ChartKTargetSurfaceView.dea_max;//dea上表示数据范围
				ChartKTargetSurfaceView.dea_down_h = ChartKTargetSurfaceView.target_h/ChartKTargetSurfaceView.dea_min;//dea下表示数据范围
				ChartKTargetSurfaceView.dif_up_h = ChartKTargetSurfaceView.target_h/ChartKTargetSurfaceView.dif_max;//dif上表示数据范围
				ChartKTargetSurfaceView.dif_down_h = ChartKTargetSurfaceView.target_h/ChartKTargetSurfaceView.dif_min;//dif下表示数据范围
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}
	/**
	 * 最大值，最小值配置
	 */
	private void setMinOrMax() {
		// The band and indicator extremes start again from the first bar in view, as the price
		// range below does, so bars scrolled or zoomed out of view no longer widen them.
		int first = gpKlineList.size()>screen_num ? gpKlineList.size()-(screen_num+scoll_num) : 0;
		// Every minimum and maximum starts at the first scanned bar's value, so the loops below
		// can compare without a sentinel.
		boll_up_max = boll_up_min = Float.valueOf(gpKlineList.get(first).getBoll_up());
		boll_dn_max = boll_dn_min = Float.valueOf(gpKlineList.get(first).getBoll_dn());
		mb_max = mb_min = Float.valueOf(gpKlineList.get(first).getMb());
		// The companion view's indicator extremes are reset and scanned only for its current
		// indicator: MACD, DIF and DEA when its zhibiaoType is 0, K, D and J when it is 1; for
		// other types they keep their previous values.
		if(ChartKTargetSurfaceView.zhibiaoType==0){
			ChartKTargetSurfaceView.macd_max = ChartKTargetSurfaceView.macd_min = gpKlineList.get(first).getMacd();
			ChartKTargetSurfaceView.dif_max = ChartKTargetSurfaceView.dif_min = gpKlineList.get(first).getDif();
			ChartKTargetSurfaceView.dea_max = ChartKTargetSurfaceView.dea_min = gpKlineList.get(first).getDea();
		}else if(ChartKTargetSurfaceView.zhibiaoType==1){
			ChartKTargetSurfaceView.k_max = ChartKTargetSurfaceView.k_min = gpKlineList.get(first).getK();
			ChartKTargetSurfaceView.d_max = ChartKTargetSurfaceView.d_min = gpKlineList.get(first).getD();
			ChartKTargetSurfaceView.j_max = ChartKTargetSurfaceView.j_min = gpKlineList.get(first).getJ();
		}
		if(gpKlineList.size()>screen_num){
			
			// Price extremes are seeded with the first visible bar through Float.valueOf, then
			// widened with Double comparisons, which keeps the scan inside the window.
			value_max =  Float.valueOf(gpKlineList.get((gpKlineList.size()-(screen_num+scoll_num))).getHigh());//最大值floatValue
			value_min =  Float.valueOf(gpKlineList.get((gpKlineList.size()-(screen_num+scoll_num))).getLow());//最小值floatValue
			// The loop runs one index past the window, but the inner test skips that last index,
			// so exactly the screen_num visible bars are scanned.
			for(int z=(gpKlineList.size()-(screen_num+scoll_num));z<(gpKlineList.size()-scoll_num+1);z++){
				if(z<(gpKlineList.size()-scoll_num)){
					//最大值
					value_max =  value_max>Double.valueOf(gpKlineList.get(z).getHigh())?value_max:Double.valueOf(gpKlineList.get(z).getHigh());
					//最小值
					value_min =  value_min<Double.valueOf(gpKlineList.get(z).getLow())?value_min:Double.valueOf(gpKlineList.get(z).getLow());
					
					boll_up_max = boll_up_max>Float.valueOf(gpKlineList.get(z).getBoll_up())?boll_up_max:Float.valueOf(gpKlineList.get(z).getBoll_up());
					boll_up_min = boll_up_min<Float.valueOf(gpKlineList.get(z).getBoll_up())?boll_up_min:Float.valueOf(gpKlineList.get(z).getBoll_up());
					
					boll_dn_max = boll_dn_max>Float.valueOf(gpKlineList.get(z).getBoll_dn())?boll_dn_max:Float.valueOf(gpKlineList.get(z).getBoll_dn());
					boll_dn_min = boll_dn_min<Float.valueOf(gpKlineList.get(z).getBoll_dn())?boll_dn_min:Float.valueOf(gpKlineList.get(z).getBoll_dn());
					
					mb_max  = mb_max>Float.valueOf(gpKlineList.get(z).getMb())?mb_max:Float.valueOf(gpKlineList.get(z).getMb());
					mb_min  = mb_min<Float.valueOf(gpKlineList.get(z).getMb())?mb_min:Float.valueOf(gpKlineList.get(z).getMb());
					
					if(ChartKTargetSurfaceView.zhibiaoType==0){
						ChartKTargetSurfaceView.macd_max = ChartKTargetSurfaceView.macd_max>gpKlineList.get(z).getMacd()?ChartKTargetSurfaceView.macd_max:gpKlineList.get(z).getMacd();//最大值
						ChartKTargetSurfaceView.macd_min = ChartKTargetSurfaceView.macd_min<gpKlineList.get(z).getMacd()?ChartKTargetSurfaceView.macd_min:gpKlineList.get(z).getMacd();//最小值

						ChartKTargetSurfaceView.dif_max = ChartKTargetSurfaceView.dif_max>gpKlineList.get(z).getDif()?ChartKTargetSurfaceView.dif_max:gpKlineList.get(z).getDif();//最大值
						ChartKTargetSurfaceView.dif_min = ChartKTargetSurfaceView.dif_min<gpKlineList.get(z).getDif()?ChartKTargetSurfaceView.dif_min:gpKlineList.get(z).getDif();//最小值

						ChartKTargetSurfaceView.dea_max = ChartKTargetSurfaceView.dea_max>gpKlineList.get(z).getDea()?ChartKTargetSurfaceView.dea_max:gpKlineList.get(z).getDea();//最大值
						ChartKTargetSurfaceView.dea_min = ChartKTargetSurfaceView.dea_min<gpKlineList.get(z).getDea()?ChartKTargetSurfaceView.dea_min:gpKlineList.get(z).getDea();//最小值
					}else if(ChartKTargetSurfaceView.zhibiaoType==1){
						ChartKTargetSurfaceView.k_max = ChartKTargetSurfaceView.k_max>gpKlineList.get(z).getK()?ChartKTargetSurfaceView.k_max:gpKlineList.get(z).getK();//最大值
						ChartKTargetSurfaceView.k_min = ChartKTargetSurfaceView.k_min<gpKlineList.get(z).getK()?ChartKTargetSurfaceView.k_min:gpKlineList.get(z).getK();//最小值
						ChartKTargetSurfaceView.d_max = ChartKTargetSurfaceView.d_max>gpKlineList.get(z).getD()?ChartKTargetSurfaceView.d_max:gpKlineList.get(z).getD();//最大值
						ChartKTargetSurfaceView.d_min = ChartKTargetSurfaceView.d_min<gpKlineList.get(z).getD()?ChartKTargetSurfaceView.d_min:gpKlineList.get(z).getD();//最小值
						ChartKTargetSurfaceView.j_max = ChartKTargetSurfaceView.j_max>gpKlineList.get(z).getJ()?ChartKTargetSurfaceView.j_max:gpKlineList.get(z).getJ();//最大值
						ChartKTargetSurfaceView.j_min = ChartKTargetSurfaceView.j_min<gpKlineList.get(z).getJ()?ChartKTargetSurfaceView.j_min:gpKlineList.get(z).getJ();//最小值
					}
				}
			}
		}else{
			value_max =  Float.valueOf(gpKlineList.get(0).getHigh());//最大值floatValue
			value_min =  Float.valueOf(gpKlineList.get(0).getLow());//最小值floatValue
			// Every bar is visible here, so the whole list is scanned and the inner test holds on
			// every pass.
			for(int z=0;z<gpKlineList.size();z++){
				if(z<gpKlineList.size()){
					//最大值
					value_max =  value_max>Double.valueOf(gpKlineList.get(z).getHigh())?value_max:Double.valueOf(gpKlineList.get(z).getHigh());
					//最小值
					value_min =  value_min<Double.valueOf(gpKlineList.get(z).getLow())?value_min:Double.valueOf(gpKlineList.get(z).getLow());
					

					boll_up_max = boll_up_max>Float.valueOf(gpKlineList.get(z).getBoll_up())?boll_up_max:Float.valueOf(gpKlineList.get(z).getBoll_up());
					boll_up_min = boll_up_min<Float.valueOf(gpKlineList.get(z).getBoll_up())?boll_up_min:Float.valueOf(gpKlineList.get(z).getBoll_up());
					
					boll_dn_max = boll_dn_max>Float.valueOf(gpKlineList.get(z).getBoll_dn())?boll_dn_max:Float.valueOf(gpKlineList.get(z).getBoll_dn());
					boll_dn_min = boll_dn_min<Float.valueOf(gpKlineList.get(z).getBoll_dn())?boll_dn_min:Float.valueOf(gpKlineList.get(z).getBoll_dn());
					
					mb_max  = mb_max>Float.valueOf(gpKlineList.get(z).getMb())?mb_max:Float.valueOf(gpKlineList.get(z).getMb());
					mb_min  = mb_min<Float.valueOf(gpKlineList.get(z).getMb())?mb_min:Float.valueOf(gpKlineList.get(z).getMb());
					
					if(ChartKTargetSurfaceView.zhibiaoType==0){
						ChartKTargetSurfaceView.macd_max = ChartKTargetSurfaceView.macd_max>gpKlineList.get(z).getMacd()?ChartKTargetSurfaceView.macd_max:gpKlineList.get(z).getMacd();//最大值
						ChartKTargetSurfaceView.macd_min = ChartKTargetSurfaceView.macd_min<gpKlineList.get(z).getMacd()?ChartKTargetSurfaceView.macd_min:gpKlineList.get(z).getMacd();//最小值

						ChartKTargetSurfaceView.dif_max = ChartKTargetSurfaceView.dif_max>gpKlineList.get(z).getDif()?ChartKTargetSurfaceView.dif_max:gpKlineList.get(z).getDif();//最大值
						ChartKTargetSurfaceView.dif_min = ChartKTargetSurfaceView.dif_min<gpKlineList.get(z).getDif()?ChartKTargetSurfaceView.dif_min:gpKlineList.get(z).getDif();//最小值

						ChartKTargetSurfaceView.dea_max = ChartKTargetSurfaceView.dea_max>gpKlineList.get(z).getDea()?ChartKTargetSurfaceView.dea_max:gpKlineList.get(z).getDea();//最大值
						ChartKTargetSurfaceView.dea_min = ChartKTargetSurfaceView.dea_min<gpKlineList.get(z).getDea()?ChartKTargetSurfaceView.dea_min:gpKlineList.get(z).getDea();//最小值
						
					}else if(ChartKTargetSurfaceView.zhibiaoType==1){
						ChartKTargetSurfaceView.k_max = ChartKTargetSurfaceView.k_max>gpKlineList.get(z).getK()?ChartKTargetSurfaceView.k_max:gpKlineList.get(z).getK();//最大值
						ChartKTargetSurfaceView.k_min = ChartKTargetSurfaceView.k_min<gpKlineList.get(z).getK()?ChartKTargetSurfaceView.k_min:gpKlineList.get(z).getK();//最小值
						ChartKTargetSurfaceView.d_max = ChartKTargetSurfaceView.d_max>gpKlineList.get(z).getD()?ChartKTargetSurfaceView.d_max:gpKlineList.get(z).getD();//最大值
						ChartKTargetSurfaceView.d_min = ChartKTargetSurfaceView.d_min<gpKlineList.get(z).getD()?ChartKTargetSurfaceView.d_min:gpKlineList.get(z).getD();//最小值
						ChartKTargetSurfaceView.j_max = ChartKTargetSurfaceView.j_max>gpKlineList.get(z).getJ()?ChartKTargetSurfaceView.j_max:gpKlineList.get(z).getJ();//最大值
						ChartKTargetSurfaceView.j_min = ChartKTargetSurfaceView.j_min<gpKlineList.get(z).getJ()?ChartKTargetSurfaceView.j_min:gpKlineList.get(z).getJ();//最小值
					}
				}
			}
		}
	
	}
	/**
	 * Paints one frame: black fill, grid and labels, candles with the selected overlay, then the
	 * touch overlays. Both overlays depend on flags owned by other classes, so the frame reflects
	 * their state at the moment of the call.
	 */
	public static void draw(){
		if(null != sfh){
			try{
				//得到画布
				canvas = sfh.lockCanvas();
				// lockCanvas returns null when the surface is not available; the exception this
				// line then raises is caught, and the null test in finally skips the post.
				canvas.drawColor(Color.BLACK);//设置画布颜色
				//画背景
				drawBackground(canvas);
				// Without a selected product only the empty grid and labels are painted.
				if(null!=product){
					drawKChart(canvas,gpKlineList,product);
				}
				// The detail box and legend follow the companion view's touch flag, the full
				// crosshair follows the activity's line mode; both can appear in the same frame.
				if(ChartKTargetSurfaceView.isTouch){
					drawAnaylsisLineAndFrame(canvas);
				}
				if(ChartActivity.isTouchLine){
					drawLines(canvas);
				}
				
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				//要保证最终在finally中释放canvas,不管程序正常与否
				if(null != canvas){
					// Posts every canvas that was obtained, even after an exception part way
					// through the frame.
					sfh.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
	/**
	 * 画K线图
	 * @param c
	 * @param gpKlineList
	 * @param pd
	 */
	private static void drawKChart(Canvas c,List<KProductMarket> gpKlineList, KProduct pd){
		try{
			drawkBysize(c);
			long end = System.currentTimeMillis();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * 根据size大小画K线，数据多于一屏时只画当前可见部分
	 * @param c
	 */
	private static void drawkBysize(Canvas c){
		// Long lists draw only the visible window and store its first index in the static temp
		// used by the averages; short lists draw every bar from column 0, so the candles fill only
		// size / screen_num of the frame.
		if(gpKlineList.size()>screen_num){
				
			float kRect_left;
			float kRect_right;
			float kRect_bottom;
			float kRect_top;
			float kLineX;
			float kLine_highY;
			float kLine_lowY;
			int i,j,z,n;
			
			long start = System.currentTimeMillis();
		
			j=-1;
			// With 100 bars, screen_num 35 and scoll_num 6 this is 59, the index shown in column
			// 0.
			temp = gpKlineList.size()-(screen_num+scoll_num);

			float ma5_temp = 0;
			float ma10_temp = 0;
			float ma30_temp = 0;
			float ma5;
			float ma10;
			float ma30;
			
			Log.i("info","screen_num>>"+screen_num+"   scoll_num>>"+scoll_num+"    ");
			start_x = k_line_L+1;
			end_x = k_line_R;
			// j counts columns from 0 while i walks list indices, so column j spans start_x +
			// j*kLine_w to start_x + (j+1)*kLine_w.
			for(i=(gpKlineList.size()-(screen_num+scoll_num));i<(gpKlineList.size()-scoll_num);i++){
				j++;
				// Each body is inset by one fiftieth of the column width on both sides, leaving a
				// gap between neighbours: at 20 pixels per column the body is 19.2 pixels wide.
				kRect_left = start_x+j*kLine_w+kLine_w/50;
				kRect_right = start_x+(j+1)*kLine_w-kLine_w/50;
				kLineX = start_x+j*kLine_w+kLine_w/2;//中间直接高低点。
				// Prices map to y as k_line_B - kLine_h*(price - value_min); a higher price gives
				// a smaller y, so kLine_highY is the top of the wick.
				kLine_highY = k_line_B-kLine_h*(Float.valueOf(gpKlineList.get(i).getHigh())-(float)value_min);//高点y
				kLine_lowY = k_line_B-kLine_h*(Float.valueOf(gpKlineList.get(i).getLow())-(float)value_min);//低点y
				// Rising bar (close above open): the body runs from close at the top to open at
				// the bottom, and the wick is drawn in two parts, only where the high or low lies
				// beyond the body.
				if((Float.valueOf(gpKlineList.get(i).getClose())-Float.valueOf(gpKlineList.get(i).getOpen()))>0){
					// 画涨
					kRect_top = k_line_B-kLine_h*(Float.valueOf(gpKlineList.get(i).getClose())-(float)value_min);//开始y
					kRect_bottom = k_line_B-kLine_h*(Float.valueOf(gpKlineList.get(i).getOpen())-(float)value_min);//结束y
					p.setStyle(Paint.Style.FILL);
					p.setColor(Color.parseColor("#ff8e1a27"));
					c.drawRect(kRect_left,kRect_top, kRect_right, kRect_bottom, p);//矩形
					if(kLine_highY<kRect_top)
						c.drawLine(kLineX, kLine_highY, kLineX, kRect_top, p);
					if(kLine_lowY>kRect_bottom)
						c.drawLine(kLineX, kRect_bottom, kLineX, kLine_lowY, p);
				}else if((Float.valueOf(gpKlineList.get(i).getClose())-Float.valueOf(gpKlineList.get(i).getOpen()))<0){
					// 画跌
					kRect_top = k_line_B-kLine_h*(Float.valueOf(gpKlineList.get(i).getOpen())-(float)value_min);//开始y
					// Falling bar: the body runs from open down to close, then one line from high
					// to low is drawn over it in the same color.
					kRect_bottom = k_line_B-kLine_h*(Float.valueOf(gpKlineList.get(i).getClose())-(float)value_min);//结束y
					p.setColor(Color.parseColor("#ff5da025"));
					p.setStyle(Paint.Style.FILL);
					//上面设置好颜色 ，画柱体
					c.drawRect(kRect_left,kRect_top, kRect_right, kRect_bottom, p);//矩形
					//在画竖线，数值时高低点
					c.drawLine(kLineX, kLine_highY, kLineX, kLine_lowY, p);
				}else{
					//开收相等
					float kNoUpDownY = k_line_B-kLine_h*(Float.valueOf(gpKlineList.get(i).getClose())-(float)value_min);//ｙ	
					// Open equal to close: a horizontal tick across the column at that price plus
					// the full high-low line.
					p.setStyle(Paint.Style.FILL);
					p.setColor(Color.parseColor("#016901"));
					c.drawLine(kRect_left, kNoUpDownY, kRect_right, kNoUpDownY, p);
					c.drawLine(kLineX, kLine_highY, kLineX, kLine_lowY, p);
				}
			}
			
			// The header above the candles is drawn only in this branch: product name, then four
			// labelled fields from the first quotation, with 32-pixel text on views wider than 719
			// pixels and 20 otherwise.
			p.setColor(Color.parseColor("#ffffff"));
			if(width>719){
				p.setTextSize(32);
			}else{
				p.setTextSize(20);
			}
			c.drawText(ChartActivity.name, k_line_L+FoUtil.dip2px(mContext, 5),k_line_T+FoUtil.dip2px(mContext, 15),p);
			Paint.FontMetrics fm1 = p.getFontMetrics();
			// One text line height used as a horizontal spacing unit: if it comes to 30 pixels,
			// the four fields start 120, 240, 360 and 480 pixels right of the name's x.
			int m_iFontW = (int) Math.ceil(fm1.descent - fm1.top);
			c.drawText("K:"+mQuotationList.get(0).getOpen(), k_line_L+FoUtil.dip2px(mContext, 5)+m_iFontW*4,k_line_T+FoUtil.dip2px(mContext, 15),p);
			c.drawText("S:"+mQuotationList.get(0).getNewPrice(), k_line_L+FoUtil.dip2px(mContext, 5)+m_iFontW*8,k_line_T+FoUtil.dip2px(mContext, 15),p);
			c.drawText("G:"+mQuotationList.get(0).getHigh(), k_line_L+FoUtil.dip2px(mContext, 5)+m_iFontW*12,k_line_T+FoUtil.dip2px(mContext, 15),p);
			c.drawText("D:"+mQuotationList.get(0).getLow(), k_line_L+FoUtil.dip2px(mContext, 5)+m_iFontW*16,k_line_T+FoUtil.dip2px(mContext, 15),p);
			
            // Moving-average overlay: each of the three lines needs history before it can start,
            // the 5-bar line from index 6, the 10-bar line from index 11, the 30-bar line from
            // index 30.
            if(zhibiaoType==4){
				//ma5
				Paint p1=new Paint();
				p1.setAntiAlias(true);
				p1.setStrokeWidth(FoUtil.dip2px(mContext, 1));
				p1.setColor(Color.parseColor("#0f86c4"));
				//ma10
				Paint p2=new Paint();
				p2.setAntiAlias(true);
				p2.setStrokeWidth(FoUtil.dip2px(mContext, 1));
				p2.setColor(Color.parseColor("#c82050"));
				//ma30
				Paint p3=new Paint();
				p3.setAntiAlias(true);
				p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));
				p3.setColor(Color.parseColor("#ffc600"));

				// A segment is skipped when its starting point falls outside this vertical band.
				float rectBottom = k_line_B;
				float rectTop = k_line_T;

				// -1 marks that a line has no previous average yet; the first segment then
				// rebuilds it from the current sum.
				float ma5_before = -1;
				float ma10_before = -1;
				float ma30_before = -1;

				float x;
				float x_before;
				float ma5_y;
				float ma10_y;
				float ma30_y;
				float ma5_y_before;
				float ma10_y_before;
				float ma30_y_before;
				
				z=-1;
				// Walks the same visible indices as the candle loop with z as the column; the
				// running sums carry from one index to the next, so indices must be visited in
				// increasing order.
				for(n=(gpKlineList.size()-(screen_num+scoll_num));n<(gpKlineList.size()-scoll_num);n++){
					z++;
					x = start_x+z*kLine_w+kLine_w/2;
					//ma_5
					if(n>=6){
						ma5 = 0;
						// The first visible candle at index 6 or later sums its last five closes directly. Every later
						// candle slides the sum by dropping close n-5 and adding close n. The loop
						// starts at temp, so each later n takes the sliding branch.
						if (n == temp || n == 6) {
							ma5_temp = 0;
							for (i = 0; i < 5; i++) {
								ma5_temp += Float.valueOf(gpKlineList.get(n - i).getClose());
							}
							ma5 = ma5_temp / 5;
						} else if (n >= temp) {
							ma5_temp -= Float.valueOf(gpKlineList.get(n - 5).getClose());
							ma5_temp += Float.valueOf(gpKlineList.get(n).getClose());
							ma5 = ma5_temp / 5;
						}

						// The average is written back into the bar as text, so each drawn bar
						// carries the value this line plots.
						gpKlineList.get(n).setMa5(ma5 + "");
						ma5_y = (float) (rectBottom-kLine_h*(ma5-value_min));
						if (z > 0) {
							x_before = start_x + (z - 1) * kLine_w + kLine_w / 2;
							// Worked case: closes 10, 11, 12, 13, 14, 15 at n-5 through n give ma5
							// 13 and f = 65 - 15 = 50, the sum of closes n-4 through n-1; adding
							// close n-5 and dividing by 5 gives 12, the average at n-1, which
							// starts the first segment.
							if (ma5_before == -1) {
								//首个线段的起点由当前值推算
								float f = ma5 * 5 - Float.valueOf(gpKlineList.get(n).getClose());
								ma5_before = (Float.valueOf(gpKlineList.get(n - 5).getClose()) + f) / 5;
							}
							// The segment starts at the previous column's average; ma5_before then
							// advances to the current value for the next column.
							ma5_y_before = rectBottom - kLine_h * (ma5_before - (float) value_min);
							ma5_before = ma5;
							// Only the starting point is tested against the frame; the end point
							// may lie outside it.
							if(ma5_y_before>rectBottom||ma5_y_before<rectTop){

							}else {
								c.drawLine(x_before, ma5_y_before, x, ma5_y, p1);
							}
						}
					}
					//ma_10
					if(n>=11){
						// The 10-bar line follows the 5-bar scheme with a window of 10: a full sum
						// at the first visible index or at 11, then a slide that drops close n-10
						// and adds close n.
						ma10 = 0;
						if (n == temp || n == 11) {
							ma10_temp = 0;
							for (i = 0; i < 10; i++) {
								ma10_temp += Float.valueOf(gpKlineList.get(n - i).getClose());
							}
							ma10 = ma10_temp / 10;
						} else if (n >= temp) {
							ma10_temp -= Float.valueOf(gpKlineList.get(n - 10).getClose());
							ma10_temp += Float.valueOf(gpKlineList.get(n).getClose());
							ma10 = ma10_temp / 10;
						}

						gpKlineList.get(n).setMa10(ma10 + "");
						ma10_y = rectBottom - kLine_h * (ma10 - (float) value_min);

						if (z > 0) {
							x_before = start_x + (z - 1) * kLine_w + kLine_w / 2;
							if (ma10_before == -1) {
								// Same rebuild with ten closes: ma10*10 minus close n is the sum
								// of closes n-9 through n-1, and adding close n-10 gives the sum
								// behind the average at n-1.
								float f = ma10 * 10 - Float.valueOf(gpKlineList.get(n).getClose());
								ma10_before = (Float.valueOf(gpKlineList.get(n - 10).getClose()) + f) / 10;
							}
							ma10_y_before = rectBottom - kLine_h * (ma10_before - (float) value_min);
							ma10_before = ma10;
							if (ma10_y_before > rectBottom || ma10_y_before < rectTop) {

							} else {
								c.drawLine(x_before, ma10_y_before, x, ma10_y, p2);
							}
						}
					}
					//ma_30
					if(n>=30){
						// The 30-bar line repeats the scheme with a window of 30; it first has a
						// value at index 30, so a list shorter than 31 bars gets no 30-bar line.
						ma30 = 0;
						if (n == temp || n == 30) {
							ma30_temp = 0;
							for (i = 0; i < 30; i++) {
								ma30_temp += Float.valueOf(gpKlineList.get(n - i).getClose());
							}
							ma30 = ma30_temp / 30;
						} else if (n >= temp) {
							ma30_temp -= Float.valueOf(gpKlineList.get(n - 30).getClose());
							ma30_temp += Float.valueOf(gpKlineList.get(n).getClose());
							ma30 = ma30_temp / 30;
						}
						gpKlineList.get(n).setMa30(ma30 + "");
						ma30_y = rectBottom - kLine_h * (ma30 - (float) value_min);

						if (z > 0) {
							x_before = start_x + (z - 1) * kLine_w + kLine_w / 2;
							if (ma30_before == -1) {
								float f = ma30 * 30 - Float.valueOf(gpKlineList.get(n).getClose());
								ma30_before = (Float.valueOf(gpKlineList.get(n - 30).getClose()) + f) / 30;
							}
							ma30_y_before = rectBottom - kLine_h * (ma30_before - (float) value_min);
							ma30_before = ma30;
							if (ma30_y_before > rectBottom || ma30_y_before < rectTop) {

							} else {
								c.drawLine(x_before, ma30_y_before, x, ma30_y, p3);
							}
						}
					}
				}

			}else if(zhibiaoType==3){
				// Bollinger overlay: the middle, upper and lower values are read straight from
				// each bar and joined from the previous column to the current one.
				z=-1;
				//boll线
				Paint p3=new Paint();
				p3.setAntiAlias(true);
				p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));
				float x;
				float x_before;
				float mb_y;
				float mb_y_before;
				float up_y;
				float up_y_before;
				float dn_y;
				float dn_y_before;
				for(n=(gpKlineList.size()-(screen_num+scoll_num));n<(gpKlineList.size()-scoll_num);n++){
					z++;
					float boll_bottom_y = k_line_B;
					float boll_top_y = k_line_T;
					float zero_y ;
					bollUp_h = (boll_bottom_y-boll_top_y)/(boll_up_max-boll_up_min);//boll_up上表示数据范围
					bollDn_h = (boll_bottom_y-boll_top_y)/(boll_dn_max-boll_dn_min);//boll_dn下表示数据范围
					mb_h = (boll_bottom_y-boll_top_y)/(mb_max-mb_min);//boll_mb中线范围
					zero_y = boll_dn_min<0?-(boll_dn_min*bollDn_h):(boll_dn_min*bollDn_h);

					// Column 0 has no predecessor, so segments start at column 1 and join it to
					// column 0 through bar n-1.
					if(z>0){
						//mb
						p3.setColor(Color.parseColor("#D5A500"));
						x = start_x+z*kLine_w+kLine_w/2;
						// Band points use the candle scale kLine_h and value_min, so each band
						// sits at the same height as candle prices of equal value.
						mb_y = (float) (boll_bottom_y-kLine_h*(gpKlineList.get(n).getMb()-value_min));
						x_before = start_x+(z-1)*kLine_w+kLine_w/2;
						mb_y_before = (float) (boll_bottom_y-kLine_h*(gpKlineList.get(n-1).getMb()-value_min));
						Log.d("bollLIne", mb_y+"   ^  "+mb_y_before);
						c.drawLine(x_before, mb_y_before, x, mb_y, p3);
						//up
						p3.setColor(Color.parseColor("#D5A500"));
						x = start_x+z*kLine_w+kLine_w/2;
						up_y = (float) (boll_bottom_y-kLine_h*(gpKlineList.get(n).getBoll_up()-value_min));
						x_before = start_x+(z-1)*kLine_w+kLine_w/2;
						up_y_before = (float) (boll_bottom_y-kLine_h*(gpKlineList.get(n-1).getBoll_up()-value_min));
						Log.d("bollLIne",up_y+"   ^  "+up_y_before);
						c.drawLine(x_before, up_y_before, x, up_y, p3);
						//dn
						p3.setColor(Color.parseColor("#D5A500"));
						x = start_x+z*kLine_w+kLine_w/2;
						dn_y = (float) (boll_bottom_y-kLine_h*(gpKlineList.get(n).getBoll_dn()-value_min));
						x_before = start_x+(z-1)*kLine_w+kLine_w/2;
						dn_y_before = (float) (boll_bottom_y-kLine_h*(gpKlineList.get(n-1).getBoll_dn()-value_min));
						Log.d("bollLIne", dn_y+"   ^  "+dn_y_before);
						c.drawLine(x_before, dn_y_before, x, dn_y, p3);
						p3.setARGB(255, 255, 255, 0);
					}
				}
				
			}else if(zhibiaoType==5){
				// Trade markers: the text size equals the column width so a label fits its column.
				Paint p=new Paint();
				p.setAntiAlias(true);
				p.setStrokeWidth(FoUtil.dip2px(mContext, 1));
				float txtSize = kLine_w;
				Log.d("info","txtSize>>"+txtSize);

				p.setTextSize(txtSize);
				Paint.FontMetrics fm = p.getFontMetrics();
				// One line height plus 2 pixels; labels sit on baselines k_line_B, k_line_B - h
				// and k_line_B - 2h.
				int m_iFontHeight = (int)Math.ceil(fm.descent - fm.top)+2;
				
				float action_x;
				
				z=-1;
				for (i = (gpKlineList.size()-(screen_num+scoll_num));i<(gpKlineList.size()-scoll_num);i++) {
					z++;
					// Each action code is tested separately and labels start at the column's left
					// edge: 1 puts 买 on the top row, 10 and 20 put 平 on the middle row in two
					// colors, 2 puts 卖 on the bottom row, and 201 and 102 each pair a middle 平
					// with a top 买 or a bottom 卖.
					if(gpKlineList.get(i).getAction()==1){//买
						action_x = start_x+z*kLine_w;
						p.setColor(Color.parseColor("#ff0000"));
						c.drawText("买", action_x, k_line_B-m_iFontHeight*2, p);
					}
					if(gpKlineList.get(i).getAction()==10){//平
						action_x = start_x+z*kLine_w;
						p.setColor(Color.parseColor("#ff0000"));
						c.drawText("平", action_x, k_line_B-m_iFontHeight, p);
					}
					if(gpKlineList.get(i).getAction()==20){//平
						action_x = start_x+z*kLine_w;
						p.setColor(Color.parseColor("#00ff00"));
						c.drawText("平", action_x, k_line_B-m_iFontHeight, p);
					}
					if(gpKlineList.get(i).getAction()==2){//卖
						action_x = start_x+z*kLine_w;
						p.setColor(Color.parseColor("#00ff00"));
						c.drawText("卖", action_x, k_line_B, p);
					}

					if(gpKlineList.get(i).getAction()==201){//平、买
						action_x = start_x+z*kLine_w;
						p.setColor(Color.parseColor("#00ff00"));
						c.drawText("平", action_x, k_line_B-m_iFontHeight, p);

						p.setColor(Color.parseColor("#ff0000"));
						c.drawText("买", action_x, k_line_B-m_iFontHeight*2, p);
					}

					if(gpKlineList.get(i).getAction()==102){//平、卖
						action_x = start_x+z*kLine_w;
						p.setColor(Color.parseColor("#ff0000"));
						c.drawText("平", action_x, k_line_B-m_iFontHeight, p);

						p.setColor(Color.parseColor("#00ff00"));
						c.drawText("卖", action_x, k_line_B, p);
					}
				}
			}
		}else{
			float kRect_left;
			float kRect_right;
			float kRect_bottom;
			float kRect_top;
			float kLineX;
			float kLine_highY;
			float kLine_lowY;
			int i,j,z;
			int n;

			long start = System.currentTimeMillis();

			j=-1;
			// This local hides the static temp; since n == 0 never passes the n >= 6 tests, the
			// full sums in this branch fall on indices 6, 11 and 30.
			int temp = 0;
			float ma5_temp = 0;
			float ma10_temp = 0;
			float ma30_temp = 0;

			Log.i("info","screen_num>>"+screen_num+"   scoll_num>>"+scoll_num+"    ");
			start_x = k_line_L+1;
			end_x = k_line_R;
			// All bars are drawn from column 0 with the same candle rules as the windowed branch.
			for(i=0;i<gpKlineList.size();i++){
				j++;
				kRect_left = start_x+j*kLine_w+kLine_w/50;
				kRect_right = start_x+(j+1)*kLine_w-kLine_w/50;
				kLineX = start_x+j*kLine_w+kLine_w/2;//中间直接高低点。
				kLine_highY = k_line_B-kLine_h*(Float.valueOf(gpKlineList.get(i).getHigh())-(float)value_min);//高点y
				kLine_lowY = k_line_B-kLine_h*(Float.valueOf(gpKlineList.get(i).getLow())-(float)value_min);//低点y
				if((Float.valueOf(gpKlineList.get(i).getClose())-Float.valueOf(gpKlineList.get(i).getOpen()))>0){
					// 画涨
					kRect_top = k_line_B-kLine_h*(Float.valueOf(gpKlineList.get(i).getClose())-(float)value_min);//开始y
					kRect_bottom = k_line_B-kLine_h*(Float.valueOf(gpKlineList.get(i).getOpen())-(float)value_min);//结束y
					p.setStyle(Paint.Style.FILL);
					p.setColor(Color.parseColor("#ff8e1a27"));
					c.drawRect(kRect_left,kRect_top, kRect_right, kRect_bottom, p);//矩形
					if(kLine_highY<kRect_top)
						c.drawLine(kLineX, kLine_highY, kLineX, kRect_top, p);
					if(kLine_lowY>kRect_bottom)
						c.drawLine(kLineX, kRect_bottom, kLineX, kLine_lowY, p);
				}else if((Float.valueOf(gpKlineList.get(i).getClose())-Float.valueOf(gpKlineList.get(i).getOpen()))<0){
					// 画跌
					kRect_top = k_line_B-kLine_h*(Float.valueOf(gpKlineList.get(i).getOpen())-(float)value_min);//开始y
					kRect_bottom = k_line_B-kLine_h*(Float.valueOf(gpKlineList.get(i).getClose())-(float)value_min);//结束y
					p.setColor(Color.parseColor("#ff5da025"));
					p.setStyle(Paint.Style.FILL);
					//上面设置好颜色 ，画柱体
					c.drawRect(kRect_left,kRect_top, kRect_right, kRect_bottom, p);//矩形
					//在画竖线，数值时高低点
					c.drawLine(kLineX, kLine_highY, kLineX, kLine_lowY, p);
				}else{
					//开收相等
					float kNoUpDownY = k_line_B-kLine_h*(Float.valueOf(gpKlineList.get(i).getClose())-(float)value_min);//ｙ
					p.setStyle(Paint.Style.FILL);
					p.setColor(Color.parseColor("#016901"));
					c.drawLine(kRect_left, kNoUpDownY, kRect_right, kNoUpDownY, p);
					c.drawLine(kLineX, kLine_highY, kLineX, kLine_lowY, p);
				}
			}

			// Here z equals n over the whole list, so the first 5-bar segment joins column 5 to
			// column 6, its start rebuilt as the average of closes 1 through 5.
			if(zhibiaoType==4){
				//ma5
				Paint p1=new Paint();
				p1.setAntiAlias(true);
				p1.setStrokeWidth(FoUtil.dip2px(mContext, 1));
				p1.setColor(Color.parseColor("#0f86c4"));
				//ma10
				Paint p2=new Paint();
				p2.setAntiAlias(true);
				p2.setStrokeWidth(FoUtil.dip2px(mContext, 1));
				p2.setColor(Color.parseColor("#c82050"));
				//ma30
				Paint p3=new Paint();
				p3.setAntiAlias(true);
				p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));
				p3.setColor(Color.parseColor("#ffc600"));

				float rectBottom = k_line_B;
				float rectTop = k_line_T;

				float ma5_before = -1;
				float ma10_before = -1;
				float ma30_before = -1;

				float ma5;
				float ma10;
				float ma30;
				float x;
				float x_before;
				float ma5_y;
				float ma10_y;
				float ma30_y;
				float ma5_y_before;
				float ma10_y_before;
				float ma30_y_before;
				z=-1;
				for(n=0;n<gpKlineList.size();n++){
					z++;
					x = start_x+z*kLine_w+kLine_w/2;
					//ma_5
					if(n>=6){
						ma5 = 0;
						if (n == temp || n == 6) {
							ma5_temp = 0;
							for (i = 0; i < 5; i++) {
								ma5_temp += Float.valueOf(gpKlineList.get(n - i).getClose());
							}
							ma5 = ma5_temp / 5;
						} else if (n >= temp) {
							ma5_temp -= Float.valueOf(gpKlineList.get(n - 5).getClose());
							ma5_temp += Float.valueOf(gpKlineList.get(n).getClose());
							ma5 = ma5_temp / 5;
						}
						gpKlineList.get(n).setMa5(ma5 + "");
						ma5_y = (float) (rectBottom-kLine_h*(ma5-value_min));
						if (z > 0) {
							x_before = start_x + (z - 1) * kLine_w + kLine_w / 2;
							if (ma5_before == -1) {
								//首个线段的起点由当前值推算
								float f = ma5 * 5 - Float.valueOf(gpKlineList.get(n).getClose());
								ma5_before = (Float.valueOf(gpKlineList.get(n - 5).getClose()) + f) / 5;
							}
							ma5_y_before = rectBottom - kLine_h * (ma5_before - (float) value_min);
							ma5_before = ma5;
							if (ma5_y_before > rectBottom || ma5_y_before < rectTop) {

							} else {
								c.drawLine(x_before, ma5_y_before, x, ma5_y, p1);
							}
						}
					}
					//ma_10
					if(n>=11){
						ma10 = 0;
						if (n == temp || n == 11) {
							ma10_temp = 0;
							for (i = 0; i < 10; i++) {
								ma10_temp += Float.valueOf(gpKlineList.get(n - i).getClose());
							}
							ma10 = ma10_temp / 10;
						} else if (n >= temp) {
							ma10_temp -= Float.valueOf(gpKlineList.get(n - 10).getClose());
							ma10_temp += Float.valueOf(gpKlineList.get(n).getClose());
							ma10 = ma10_temp / 10;
						}

						gpKlineList.get(n).setMa10(ma10 + "");
						ma10_y = rectBottom - kLine_h * (ma10 - (float) value_min);

						if (z > 0) {
							x_before = start_x + (z - 1) * kLine_w + kLine_w / 2;
							if (ma10_before == -1) {
								float f = ma10 * 10 - Float.valueOf(gpKlineList.get(n).getClose());
								ma10_before = (Float.valueOf(gpKlineList.get(n - 10).getClose()) + f) / 10;
							}
							ma10_y_before = rectBottom - kLine_h * (ma10_before - (float) value_min);
							ma10_before = ma10;
							if (ma10_y_before > rectBottom || ma10_y_before < rectTop) {

							} else {
								c.drawLine(x_before, ma10_y_before, x, ma10_y, p2);
							}
						}
					}
					//ma_30
					if(n>=30){
						ma30 = 0;
						if (n == temp || n == 30) {
							ma30_temp = 0;
							for (i = 0; i < 30; i++) {
								ma30_temp += Float.valueOf(gpKlineList.get(n - i).getClose());
							}
							ma30 = ma30_temp / 30;
						} else if (n >= temp) {
							ma30_temp -= Float.valueOf(gpKlineList.get(n - 30).getClose());
							ma30_temp += Float.valueOf(gpKlineList.get(n).getClose());
							ma30 = ma30_temp / 30;
						}
						gpKlineList.get(n).setMa30(ma30 + "");
						ma30_y = rectBottom - kLine_h * (ma30 - (float) value_min);

						if (z > 0) {
							x_before = start_x + (z - 1) * kLine_w + kLine_w / 2;
							if (ma30_before == -1) {
								float f = ma30 * 30 - Float.valueOf(gpKlineList.get(n).getClose());
								ma30_before = (Float.valueOf(gpKlineList.get(n - 30).getClose()) + f) / 30;
							}
							ma30_y_before = rectBottom - kLine_h * (ma30_before - (float) value_min);
							ma30_before = ma30;
							if (ma30_y_before > rectBottom || ma30_y_before < rectTop) {

							} else {
								c.drawLine(x_before, ma30_y_before, x, ma30_y, p3);
							}
						}
					}
				}

			}else if(zhibiaoType==3){
				z=-1;
				//boll线
				Paint p3=new Paint();
				p3.setAntiAlias(true);
				p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));
				float x;
				float x_before;
				float mb_y;
				float mb_y_before;
				float up_y;
				float up_y_before;
				float dn_y;
				float dn_y_before;
				// Same Bollinger drawing over the whole list, with z equal to n.
				for(n=0;n<gpKlineList.size();n++){
					z++;
					float boll_bottom_y = k_line_B;
					float boll_top_y = k_line_T;
					float zero_y ;
					bollUp_h = (boll_bottom_y-boll_top_y)/(boll_up_max-boll_dn_min);//boll_up上表示数据范围
					bollDn_h = (boll_bottom_y-boll_top_y)/(boll_up_max-boll_dn_min);//boll_dn下表示数据范围
					mb_h = (boll_bottom_y-boll_top_y)/(boll_up_max-boll_dn_min);//boll_mb中线范围
					zero_y = boll_dn_min<0?-(boll_dn_min*bollDn_h):(boll_dn_min*bollDn_h);

					if(z>0){
						//mb
						p3.setColor(Color.parseColor("#D5A500"));
						x = start_x+z*kLine_w+kLine_w/2;
						mb_y = (float) (boll_bottom_y-kLine_h*(gpKlineList.get(n).getMb()-value_min));
						x_before = start_x+(z-1)*kLine_w+kLine_w/2;
						mb_y_before = (float) (boll_bottom_y-kLine_h*(gpKlineList.get(n-1).getMb()-value_min));
						Log.d("bollLIne", mb_y+"   ^  "+mb_y_before);
						c.drawLine(x_before, mb_y_before, x, mb_y, p3);
						//up
						p3.setColor(Color.parseColor("#D5A500"));
						x = start_x+z*kLine_w+kLine_w/2;
						up_y = (float) (boll_bottom_y-kLine_h*(gpKlineList.get(n).getBoll_up()-value_min));
						x_before = start_x+(z-1)*kLine_w+kLine_w/2;
						up_y_before = (float) (boll_bottom_y-kLine_h*(gpKlineList.get(n-1).getBoll_up()-value_min));
						Log.d("bollLIne",up_y+"   ^  "+up_y_before);
						c.drawLine(x_before, up_y_before, x, up_y, p3);
						//dn
						p3.setColor(Color.parseColor("#D5A500"));
						x = start_x+z*kLine_w+kLine_w/2;
						dn_y = (float) (boll_bottom_y-kLine_h*(gpKlineList.get(n).getBoll_dn()-value_min));
						x_before = start_x+(z-1)*kLine_w+kLine_w/2;
						dn_y_before = (float) (boll_bottom_y-kLine_h*(gpKlineList.get(n-1).getBoll_dn()-value_min));
						Log.d("bollLIne", dn_y+"   ^  "+dn_y_before);
						c.drawLine(x_before, dn_y_before, x, dn_y, p3);
						p3.setARGB(255, 255, 255, 0);
					}
				}

			}else if(zhibiaoType==5){
				Paint p=new Paint();
				p.setAntiAlias(true);
				p.setStrokeWidth(FoUtil.dip2px(mContext, 1));
				float txtSize = kLine_w;
				Log.d("info","txtSize>>"+txtSize);

				p.setTextSize(txtSize);
				Paint.FontMetrics fm = p.getFontMetrics();
				int m_iFontHeight = (int)Math.ceil(fm.descent - fm.top)+2;

				float action_x;

				z=-1;
				// Same marker rules over the whole list.
				for (i = 0;i<gpKlineList.size();i++) {
					z++;
					if(gpKlineList.get(i).getAction()==1){//买
						action_x = start_x+z*kLine_w;
						p.setColor(Color.parseColor("#ff0000"));
						c.drawText("买", action_x, k_line_B-m_iFontHeight*2, p);
					}
					if(gpKlineList.get(i).getAction()==10){//平
						action_x = start_x+z*kLine_w;
						p.setColor(Color.parseColor("#ff0000"));
						c.drawText("平", action_x, k_line_B-m_iFontHeight, p);
					}
					if(gpKlineList.get(i).getAction()==20){//平
						action_x = start_x+z*kLine_w;
						p.setColor(Color.parseColor("#00ff00"));
						c.drawText("平", action_x, k_line_B-m_iFontHeight, p);
					}
					if(gpKlineList.get(i).getAction()==2){//卖
						action_x = start_x+z*kLine_w;
						p.setColor(Color.parseColor("#00ff00"));
						c.drawText("卖", action_x, k_line_B, p);
					}

					if(gpKlineList.get(i).getAction()==201){//平、买
						action_x = start_x+z*kLine_w;
						p.setColor(Color.parseColor("#00ff00"));
						c.drawText("平", action_x, k_line_B-m_iFontHeight, p);

						p.setColor(Color.parseColor("#ff0000"));
						c.drawText("买", action_x, k_line_B-m_iFontHeight*2, p);
					}

					if(gpKlineList.get(i).getAction()==102){//平、卖
						action_x = start_x+z*kLine_w;
						p.setColor(Color.parseColor("#ff0000"));
						c.drawText("平", action_x, k_line_B-m_iFontHeight, p);

						p.setColor(Color.parseColor("#00ff00"));
						c.drawText("卖", action_x, k_line_B, p);
					}
				}
			}
		}
	}

	/**画十字线、时间框和数据框
	 * @param c 画布
	 */
	private static void  drawAnaylsisLineAndFrame(Canvas c){
		try{
			int m_iFontH;
			//竖线 ,
			Paint p=new Paint();
			p.setARGB(255, 155, 155, 155);
			// Vertical line only; drawLines adds the horizontal one in line mode.
			c.drawLine(line_x, k_line_T, line_x, k_line_B, p);
			
			// 画时间框框刻度
			topframe_h = k_line_T;
			// The time box is a third of the frame wide, centred on the crosshair and pushed back
			// inside the frame at either edge: with k_line_L 5, k_line_R 640 and line_x 50 the
			// centred x of -55.5 is clamped to 5.
			topframe_w = (k_line_R-k_line_L)/3;
			topframe_x = line_x-topframe_w/2;
			if(topframe_x<=k_line_L){
				topframe_x = k_line_L;
			}
			if(topframe_x+topframe_w>=k_line_R){
				topframe_x = k_line_R-topframe_w;
			}
			// Text grows to 30 only above 720 pixels; otherwise the paint keeps its default size.
			if(width>720){
				p.setTextSize(30);
			}
			Paint.FontMetrics fm1 = p.getFontMetrics();			
			// Box height is the full font extent, bottom minus top, and the time text sits 4
			// pixels above the box's lower edge.
			m_iFontH = (int)Math.ceil(fm1.bottom - fm1.top);
	
			p.setARGB(255, 155, 155, 155);
			c.drawRect(topframe_x, topframe_h+1, topframe_x+topframe_w, topframe_h+m_iFontH, p);
			p.setARGB(255,255,255,255);
			c.drawText(timeK,topframe_x+8,topframe_h+m_iFontH-4,p);
			
			// 画数据框
			if(line_x<k_line_V2){
				dataframe_x = k_line_R;
				dataframe_w = (k_line_R-k_line_L)/4;
				dataframe_h = k_line_T+(k_line_B-k_line_T)/2;
				
				p.setARGB(120, 120, 120, 120);
				c.drawRect(dataframe_x-1, k_line_T+1, dataframe_x-dataframe_w, dataframe_h-1, p);
				p.setTextSize(FoUtil.dip2px(mContext, 11));
				p.setColor(Color.parseColor("#969696"));
				
				// Rows are two twenty-seconds of the frame height apart with integer division: a
				// 400-pixel frame gives a step of 18, so rows at 36, 72, 108, 144 and 180 pixels
				// below k_line_T.
				float dataframe_priod = (k_line_B-k_line_T)/22;
				float dataframe_y1 = k_line_T+dataframe_priod*2;
				float dataframe_y2 = k_line_T+dataframe_priod*4;
				float dataframe_y3 = k_line_T+dataframe_priod*6;
				float dataframe_y4 = k_line_T+dataframe_priod*8;
				float dataframe_y5 = k_line_T+dataframe_priod*10;
				//name
				c.drawText("开", dataframe_x-dataframe_w+10, dataframe_y1, p);
				c.drawText("收", dataframe_x-dataframe_w+10, dataframe_y2, p);
				c.drawText("高", dataframe_x-dataframe_w+10, dataframe_y3, p);
				c.drawText("低", dataframe_x-dataframe_w+10, dataframe_y4, p);
				c.drawText("时", dataframe_x-dataframe_w+10, dataframe_y5, p);
				// Values take the rising color only when close exceeds open, so equal values use
				// the falling color; a null or non-numeric open_val or close_val throws here and
				// the catch below skips the rest of the overlay.
				float open = Float.valueOf(open_val);
				float close = Float.valueOf(close_val);
				if(close>open){
					p.setColor(Color.parseColor("#ff8e1a27"));
				}else{
					p.setColor(Color.parseColor("#ff5da025"));
				}
				
				c.drawText(open_val, dataframe_x-dataframe_w+FoUtil.dip2px(mContext, 12)+10, dataframe_y1, p);
				c.drawText(close_val, dataframe_x-dataframe_w+FoUtil.dip2px(mContext, 12)+10, dataframe_y2, p);
				c.drawText(high_val, dataframe_x-dataframe_w+FoUtil.dip2px(mContext, 12)+10, dataframe_y3, p);
				c.drawText(low_val, dataframe_x-dataframe_w+FoUtil.dip2px(mContext, 12)+10, dataframe_y4, p);
				
				p.setColor(Color.parseColor("#ffffff"));
				c.drawText(timeK, dataframe_x-dataframe_w+FoUtil.dip2px(mContext, 12)+10, dataframe_y5, p);
			}else{
				dataframe_x = k_line_L;
				dataframe_w = (k_line_R-k_line_L)/4;
				dataframe_h = k_line_T+(k_line_B-k_line_T)/2;
				
				p.setARGB(120, 120, 120, 120);
				c.drawRect(dataframe_x+1, k_line_T+1, dataframe_x+dataframe_w, dataframe_h-1, p);
				p.setTextSize(FoUtil.dip2px(mContext, 11));
				p.setColor(Color.parseColor("#969696"));
				
				float dataframe_priod = (k_line_B-k_line_T)/22;
				float dataframe_y1 = k_line_T+dataframe_priod*2;
				float dataframe_y2 = k_line_T+dataframe_priod*4;
				float dataframe_y3 = k_line_T+dataframe_priod*6;
				float dataframe_y4 = k_line_T+dataframe_priod*8;
				float dataframe_y5 = k_line_T+dataframe_priod*10;
				//name
				c.drawText("开", dataframe_x+10, dataframe_y1, p);
				c.drawText("收", dataframe_x+10, dataframe_y2, p);
				c.drawText("高", dataframe_x+10, dataframe_y3, p);
				c.drawText("低", dataframe_x+10, dataframe_y4, p);
				c.drawText("时", dataframe_x+10, dataframe_y5, p);
				
				float open = Float.valueOf(open_val);
				float close = Float.valueOf(close_val);
				if(close>open){
					p.setColor(Color.parseColor("#ff8e1a27"));
				}else{
					p.setColor(Color.parseColor("#ff5da025"));
				}
				
				c.drawText(open_val, dataframe_x+FoUtil.dip2px(mContext, 12)+10, dataframe_y1, p);
				c.drawText(close_val, dataframe_x+FoUtil.dip2px(mContext, 12)+10, dataframe_y2, p);
				c.drawText(high_val, dataframe_x+FoUtil.dip2px(mContext, 12)+10, dataframe_y3, p);
				c.drawText(low_val, dataframe_x+FoUtil.dip2px(mContext, 12)+10, dataframe_y4, p);
				
				p.setColor(Color.parseColor("#ffffff"));
				c.drawText(timeK, dataframe_x+FoUtil.dip2px(mContext, 12)+10, dataframe_y5, p);
			}
			
			Paint p2 = new Paint();
			p2.setTextSize(FoUtil.dip2px(mContext, 14));
			p2.setColor(Color.parseColor("#ffffff"));
			p2.setAntiAlias(true);
			p2.setFlags(Paint.ANTI_ALIAS_FLAG);
			p2.setTypeface(Typeface.DEFAULT_BOLD);

			// Legend along the bottom of the frame at the left edge, one third and two thirds
			// across; only the Bollinger and moving-average overlays have one.
			switch(zhibiaoType){
			case 3:
				float dn = Float.parseFloat(boll_dn);
				float up = Float.parseFloat(boll_up);
				float bollmb = Float.parseFloat(mb);

				String dn_text = "--";
				String up_text = "--";
				String mb_text = "--";

				// One decimal place, and values that are zero or negative print as --: 12.34 shows
				// as 12.3.
				DecimalFormat df2 = new DecimalFormat("#.0");
				if(dn>0){
					dn_text = df2.format(dn);
				}
				if(up>0){
					up_text = df2.format(up);
				}
				if(bollmb>0){
					mb_text = df2.format(bollmb);
				}

				c.drawText("UP:"+up_text, k_line_L,
						k_line_B-FoUtil.dip2px(mContext, 2), p2);
				c.drawText("MB:"+mb_text, k_line_L+(k_line_R-k_line_L)/3,
						k_line_B-FoUtil.dip2px(mContext, 2), p2);
				c.drawText("DN:"+dn_text, k_line_L+(k_line_R-k_line_L)*2/3,
						k_line_B-FoUtil.dip2px(mContext, 2), p2);
				
						
				break;
			case 4:
				// Same formatting for the three averages, parsed from the strings setDataBysize
				// took from the last bar.
				float ma5 = Float.parseFloat(ma5_val);
				float ma10 = Float.parseFloat(ma10_val);
				float ma30 = Float.parseFloat(ma30_val);

				String ma5_text = "--";
				String ma10_text = "--";
				String ma30_text = "--";

				DecimalFormat df = new DecimalFormat("#.0");
				if(ma5>0){
					ma5_text = df.format(ma5);
				}
				if(ma10>0){
					ma10_text = df.format(ma10);
				}
				if(ma30>0){
					ma30_text = df.format(ma30);
				}

				c.drawText("MA5:"+ma5_text, k_line_L,
						k_line_B-FoUtil.dip2px(mContext, 2), p2);
				c.drawText("MA10:"+ma10_text, k_line_L+(k_line_R-k_line_L)/3,
						k_line_B-FoUtil.dip2px(mContext, 2), p2);
				c.drawText("MA30:"+ma30_text, k_line_L+(k_line_R-k_line_L)*2/3,
						k_line_B-FoUtil.dip2px(mContext, 2), p2);
				break;
			default:
				break;
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	
	/**
	 *  画横竖十字线
	 * @param c
	 */
	private static void drawLines(Canvas  c){
		try{
		//竖线 ,
		Paint p=new Paint();
		p.setARGB(255, 155, 155, 155);
		
		// Full crosshair: the vertical line at line_x and the horizontal one at line_y across the
		// frame.
		c.drawLine(line_x, k_line_T, line_x, k_line_B, p);
		c.drawLine(k_line_L, line_y, k_line_R, line_y, p);
		
		if(width>720){
			p.setTextSize(30);
		}
		
		Paint.FontMetrics fm1 = p.getFontMetrics();
		// One text line height; the value box is this tall, centred on line_y, and spans from the
		// frame's right edge to the view width.
		int m_iFontW = (int)Math.ceil(fm1.descent - fm1.top);
		// 画值区域
		c.drawRect(k_line_R+1, line_y-m_iFontW/2, width, line_y+m_iFontW/2, p);
		
		Log.d("nowInfo", "lineY>>>"+line_y);
		
		// Inverts the price mapping: the height above k_line_B divided by kLine_h, plus value_min,
		// is the price at line_y; with k_line_B 405, line_y 205, kLine_h 20 and value_min 100 the
		// label reads 110.0.
		float yproid = k_line_B-line_y;
		
		p.setColor(Color.parseColor("#ffffff"));
		c.drawText(String.valueOf(value_min+yproid/kLine_h), k_line_R+2, line_y+m_iFontW/2-4, p);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * k线图背景图 ,横竖线框
	 * @param c  当前画布
	 */
	private static void drawBackground(Canvas c){
		
		p.setColor(Color.BLACK);
		
		// The chart size is read from the app on every frame, so the frame follows any change to
		// it at the next draw.
		width=aserApp.getKchart_width();
		height=aserApp.getKchart_high();
		
		//画背景
		canvas.drawRect(0, 0, width, height, p);
		//画边框线
		k_line_L = 5;
		// The right ninth of the width is left for price labels: a 720-pixel view gives k_line_R =
		// 720 - 80 = 640.
		k_line_R = width-width/9;
		k_line_T = 5;
		k_line_B = height;
		
		//竖分割线
		k_line_V1 = k_line_L+(k_line_R-k_line_L)/6;
		// Grid lines divide the frame into sixths in both directions with integer division; the
		// price labels use the same sixths, so each label sits on its line.
		k_line_V2 = k_line_L+(k_line_R-k_line_L)*2/6;
		k_line_V3 = k_line_L+(k_line_R-k_line_L)*3/6;
		k_line_V4 = k_line_L+(k_line_R-k_line_L)*4/6;
		k_line_V5 = k_line_L+(k_line_R-k_line_L)*5/6;

		k_line_H1 = k_line_T+(k_line_B-k_line_T)/6;
		k_line_H2 = k_line_T+(k_line_B-k_line_T)*2/6;
		k_line_H3 = k_line_T+(k_line_B-k_line_T)*3/6;
		k_line_H4 = k_line_T+(k_line_B-k_line_T)*4/6;
		k_line_H5 = k_line_T+(k_line_B-k_line_T)*5/6;
		
		// reset clears the fill style, color and text size the shared paint kept from the previous
		// frame's candles and header before the solid border is drawn.
		p.reset();//paint设置默认
		p.setAntiAlias(true);
		p.setColor(Color.parseColor("#ffffff"));
		//边框
		c.drawLine(k_line_L,k_line_T,k_line_R,k_line_T, p);
		c.drawLine(k_line_L,k_line_B,k_line_R,k_line_B, p);
		c.drawLine(k_line_L,k_line_T,k_line_L,k_line_B, p);
		c.drawLine(k_line_R,k_line_T,k_line_R,k_line_B, p);
		//设置为虚线
		p.setStyle(Paint.Style.STROKE);
		// Dashes of 4 pixels on and 4 off, phase 1, for the ten inner grid lines; the next reset
		// removes this effect before any text is drawn.
		PathEffect effects = new DashPathEffect(new float[] { 4, 4, 4, 4 },1);
		p.setPathEffect(effects);
		p.setColor(Color.parseColor("#ffffff"));
		//横五根
		c.drawLine(k_line_L,k_line_H1,k_line_R,k_line_H1, p);
		c.drawLine(k_line_L,k_line_H2,k_line_R,k_line_H2, p);
		c.drawLine(k_line_L,k_line_H3,k_line_R,k_line_H3, p);
		c.drawLine(k_line_L,k_line_H4,k_line_R,k_line_H4, p);
		c.drawLine(k_line_L,k_line_H5,k_line_R,k_line_H5, p);
		
		//竖五根
		c.drawLine(k_line_V1,k_line_T,k_line_V1,k_line_B, p);
		c.drawLine(k_line_V2,k_line_T,k_line_V2,k_line_B, p);
		c.drawLine(k_line_V3,k_line_T,k_line_V3,k_line_B, p);
		c.drawLine(k_line_V4,k_line_T,k_line_V4,k_line_B, p);
		c.drawLine(k_line_V5,k_line_T,k_line_V5,k_line_B, p);
		
		//时间刻度
		p.reset();//paint设置默认
		p.setAntiAlias(true);
		p.setColor(Color.parseColor("#b6b6b6"));

		if(width>719){
			p.setTextSize(28);
		}else{
			p.setTextSize(20);
		}
		// The time labels are fixed text under the left edge, k_line_V1, k_line_V2, k_line_V3 and
		// the right edge, shifted left by k_line_L / 2 (2 pixels), with the baseline 10dp below
		// k_line_B.
		c.drawText("06:00", k_line_L-k_line_L/2, k_line_B+FoUtil.dip2px(mContext, 10)	, p);
		c.drawText("12:00", k_line_V1-k_line_L/2, k_line_B+FoUtil.dip2px(mContext, 10)	, p);
		c.drawText("18:00", k_line_V2-k_line_L/2, k_line_B+FoUtil.dip2px(mContext, 10)	, p);
		c.drawText("24:00", k_line_V3-k_line_L/2, k_line_B+FoUtil.dip2px(mContext, 10)	, p);
		c.drawText("06:00", k_line_R-k_line_L/2, k_line_B+FoUtil.dip2px(mContext, 10)	, p);		
		
		// Price labels start at k_line_R on each horizontal line: value_min on the bottom edge,
		// value_max 5dp below the top, and the five intermediate values on k_line_H5 up to
		// k_line_H1.
		p.setColor(Color.parseColor("#ffffff"));
		//对应y
		c.drawText(String.valueOf(value_min), k_line_R, k_line_B, p);
		
		c.drawText(String.valueOf(value_mpoint05), k_line_R, k_line_H5, p);
		c.drawText(String.valueOf(value_mpoint04), k_line_R, k_line_H4, p);
		c.drawText(String.valueOf(value_mpoint03), k_line_R, k_line_H3, p);
		c.drawText(String.valueOf(value_mpoint02), k_line_R, k_line_H2, p);
		c.drawText(String.valueOf(value_mpoint01), k_line_R, k_line_H1, p);
		
		c.drawText(String.valueOf(value_max), k_line_R, k_line_T+FoUtil.dip2px(mContext, 5), p);
	}

	/**
	 * Two modes chosen by ChartActivity.isTouchLine: in normal mode gestures pan and zoom the
	 * chart, in line mode every event moves the crosshair. Returning true for every event keeps
	 * the rest of each gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!ChartActivity.isTouchLine){
			// Gestures are ignored while data is loading or no bars exist; an accepted gesture
			// first turns off the companion view's touch overlay.
			if(!ChartActivity.isDataLoading&&gpKlineList!=null &&gpKlineList.size()>0){
				ChartKTargetSurfaceView.isTouch = false;
				int pointerNum = event.getPointerCount();
				if (pointerNum >= 2) {//双指
					int action = event.getAction();
					switch (action & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_POINTER_DOWN://多手指触
							// Only the horizontal spread of the first two pointers is measured, so
							// a vertical pinch does not zoom.
							MultiStartDistance = Math.abs(event.getX() - event.getX(1));//双手指开始时的距离
							isZoom = true;
							break;
						case MotionEvent.ACTION_POINTER_UP:
							isZoom = false;
							break;
						case MotionEvent.ACTION_MOVE:
							if (isZoom) {
								if (!isModle) {//k线图拉伸  ，然后重画k线图
									long curr = System.currentTimeMillis();
									float MultinewDistance = Math.abs(event.getX(0) - event.getX(1));//当前手指触摸距离
									// The new bar count is the current count divided by the spread
									// ratio, truncated: spreading from 100 to 200 pixels with 35
									// bars gives 17, closing from 200 to 100 gives 70.
									float value = MultinewDistance / MultiStartDistance;
									int temp = (int) (screen_num / value);
								
									// The count is held between 10 and 140 bars.
									if (temp <= 10) {
										temp = 10;
									} else if (temp >= 140) {
										temp = 140;
									}
									// A new count is applied only when it differs and the list
									// holds at least scoll_num + temp bars, so the window never
									// starts before index 0; then both views are rescaled and
									// redrawn.
									if (temp != screen_num && gpKlineList != null && gpKlineList.size() >= (scoll_num + temp)) {
										screen_num = temp;
										refresh();
										draw();//k线图
										ChartKTargetSurfaceView.draw();//k线图
									}
								}
							}
							break;
						default:
							break;
					}
				} else {
					onSingleTouch( event.getX(), event.getY(), event);//单指
				}
			}

		}else{
			float x = event.getX();
			float y = event.getY();

			Log.i("touch", "x "+x+"  y "+y);

			line_y = y;
			// The crosshair snaps to the centre of the first column when the touch is left of the
			// chart and of the last column when it is right of it; between them
			// ChartKTargetSurfaceView.setBysize receives the raw x.
			if(x<=start_x){
				line_x = start_x+0*kLine_w+kLine_w/2;
				ChartKTargetSurfaceView.line_x=line_x;
			}else if(x>=end_x){
				// Index screen_num-1 is the last column.
				line_x = start_x+(screen_num-1)*kLine_w+kLine_w/2;
				ChartKTargetSurfaceView.line_x=line_x;
			}else{
				ChartKTargetSurfaceView.setBysize(x);
			}
			// Only the companion view is redrawn here.
			ChartKTargetSurfaceView.isTouch = true;
			ChartKTargetSurfaceView.draw();//k线图
		}
		return true;
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Nothing is done on a size change; the frame bounds are recomputed from the app's chart size
	 * at the next draw.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Ends the DrawRunning loop after its current pass.
		isRun=false;
	}

	/**
	 * 单指处理滑动
	 * @param x
	 * @param y
	 * @param e
	 */
	public void onSingleTouch(float x, float y, MotionEvent e) {
	    // The drag start is recorded only on ACTION_DOWN and stays put after a scroll, so while
	    // the finger remains at least one column from it, each further move event scrolls another
	    // 3 bars.
	    if(e.getAction()==MotionEvent.ACTION_DOWN){
	    	touch_startX=e.getX();
	    	touch_startY=e.getY();
	    	Log.d("touch", "start_touchX> "+touch_startX+"   start_touchY> "+touch_startY );
	    }
	    int k_line_T2 = k_line_T;
	    int k_line_B2 = k_line_B;

	    isLineOut = true;
	    Log.d("touch", "nowX "+x+"  nowY  "+y);
	    float touch_len = x-touch_startX;

	    Log.i("touch", "touch_len>>"+touch_len);
	    // A rightward drag of at least one column width moves the window 3 bars away from the
	    // tail, allowed only while at least 3 bars lie before the window's first index: with 100
	    // bars and screen_num 35, scoll_num can reach 63.
	    if(touch_len>0&& Math.abs(touch_len)>=(end_x-start_x)/screen_num&&gpKlineList.size()-(screen_num+scoll_num)>=3){
	    	scoll_num+=3;
	    	// The companion view's count is kept in step so both charts show the same bars.
	    	ChartKTargetSurfaceView.scoll_num+=3;
	    	refresh();
	    	draw();//k线图
	    	ChartKTargetSurfaceView.draw();//k线图
	    }
	    // A leftward drag moves the window 3 bars back toward the tail; in this class scoll_num
	    // moves only in steps of 3 from 0, so the > 0 test stops it at 0.
	    if(touch_len<0&&Math.abs(touch_len)>=(end_x-start_x)/screen_num&&scoll_num>0){
	    	scoll_num-=3;
	    	ChartKTargetSurfaceView.scoll_num-=3;
	    	refresh();
	    	draw();//k线图
	    	ChartKTargetSurfaceView.draw();//k线图
	    }
	}

	/**
	 * Installs a new data set: scrolling returns to the tail of the list, ranges are computed only
	 * when both a product and a non-empty list are present, and the view is redrawn either way.
	 */
	public static void selectProduct(List<KProductMarket> mList,KProduct p,List<QuotationGoods> quoList){
		try{
			scoll_num=0;
			gpKlineList=mList;
			mQuotationList=quoList;
			product=p;
			if(null!=product&&null!=gpKlineList&&gpKlineList.size()>0){
				setData();
			}
			draw();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	/**
	 * Redraws about ten times a second while isRun is true; the flag is read once per pass, so
	 * clearing it stops the loop after at most one more frame and sleep.
	 */
	class DrawRunning implements Runnable{  
		@Override
		public void run() {  
            while (isRun) {
            	draw();
                try {  
                    Thread.sleep(100);  
                } catch (Exception ex) {  
  
                }  
            }  
        }  
    }

}
