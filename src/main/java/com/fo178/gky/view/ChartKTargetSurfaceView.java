/*
 * Draws an indicator panel of bar data on a SurfaceView: a MACD histogram with DIF and DEA lines,
 * K, D and J lines, or three RSI lines, chosen by zhibiaoType. Data enters through selectProduct,
 * which stores the bar list and product in static fields, lets setData derive the bar width, value
 * ranges and pixel scales, and then calls draw. draw locks the holder's canvas and paints the grid
 * with drawBackground, which also sets the t_line_* layout edges that the other methods read. It
 * then paints the indicator lines and, once isTouch is set, a crosshair with value labels. A touch
 * snaps line_x to a bar centre and copies that bar's fields into ChartKSurfaceView's static
 * fields, so both views show the same bar. Almost all state is static, so every instance shares
 * one holder, paint, dataset and scroll position.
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
 * Registers itself as its own surface callback, so the first paint happens once the surface
 * exists. Later paints come from selectProduct, from touches, or from the DrawRunning loop.
 */
public class ChartKTargetSurfaceView extends SurfaceView implements SurfaceHolder.Callback{ 
	private static final String TAG = "ChartTSSurfaceView";
	/**
	 * Holds the holder of the most recently built instance. The static draw paints through it,
	 * which lets other classes trigger a redraw without holding a reference to a view.
	 */
	private static SurfaceHolder sfh;
	private static Context mContext;
	private static Paint p;
	/**
	 * These are pixel-per-unit factors that turn indicator values into y offsets. setData sets the
	 * MACD ones and drawTargetBysize recomputes k_h, d_h, j_h and rsi_h for each bar.
	 */
	public static float d_h,point_h,rsi_h,j_h,target_h,macd_point_h,macd_up_h,macd_down_h,dif_up_h,dif_down_h,dea_up_h,dea_down_h,point_w,k_h;
	/**
	 * These hold the smallest and largest value of each indicator over the bars in the visible
	 * window. setDataBysize rebuilds them on each setData call.
	 */
	public static float dif_max,dif_min,dea_max,dea_min,k_max,k_min,d_max,d_min,macd_max,macd_min,
	rsi_max,rsi_min,j_max,j_min;
	 /**
	  * These are the left and right plot edges in pixels. setData copies them from t_line_L and
	  * t_line_R.
	  */
	 public static float start_x;
	   public static float end_x ;
	   /**
	    * This is the x of the crosshair. onSingleTouch and setBysize set it to the centre of the
	    * touched bar slot.
	    */
	   public static float line_x ;
	   /**
	    * Keeps the DrawRunning loop alive. surfaceDestroyed clears it, and the loop ends on its
	    * next check.
	    */
	   public static boolean isRun = false;
	//画布
	private static Canvas canvas;
		/**
		 * kLine_w is the width of one bar slot, which is the plot width divided by screen_num.
		 */
		public static float kLine_h,kLine_w;		
		private static List<KProductMarket> gpKlineList;
		private static KProduct product;
		private static List<QuotationGoods> mQuotationList;
		/**
		 * These are the plot edges and grid lines in pixels, recomputed by every drawBackground
		 * call. V1 to V5 split the width into sixths, and H lies a third of the way down, where it
		 * serves as the MACD zero line.
		 */
		static int t_line_L;
		static  int t_line_R;
		static int t_line_T;
		static int t_line_B ;
		static int t_line_V1 ;		
		static int t_line_V2 ;
		static int t_line_V3 ;
		static int t_line_V4 ;
		static int t_line_V5 ;
		static int t_line_H ;
		public static int screen_num=35;//屏幕上可展示的柱数
		public static int position=0;
		/**
		 * This counts how many of the newest bars are hidden off the right edge. The visible
		 * window runs from index size-(screen_num+scoll_num) to size-scoll_num-1. For example,
		 * with 100 bars and scoll_num 5 the window is indices 60 to 94. The value has to stay
		 * between 0 and size-screen_num, or the start index goes negative.
		 */
		public static int scoll_num=0;//右移数
		static int height,width; 
		float last_scollnum; //上次数据偏移数量
		/**
		 * setData fills value_min and value_max with the rounded MACD extremes and sets
		 * value_mpoint04 to zero.
		 */
		public static double value_mpoint01,value_mpoint02,value_mpoint03,value_mpoint04,value_mpoint05,value_mpoint06,value_mpoint07;
		  public static double value_max,value_min;
		  public String ma5_val,ma10_val,ma30_val;//均线数值
	  public String open_val,close_val,high_val,low_val;
	  public String rsi_val;//rsi指标值
	  public static int zhibiaoType=0;//指标切换：0：MACD  1:KDJ  2：RSI
	  /**
	   * onSingleTouch sets this flag. While it is true, draw adds the crosshair, the value labels
	   * and a redraw of ChartKSurfaceView.
	   */
	  public static boolean isTouch=false;
	  public String D_val,diff_val,dea_val,K_val,J_val;//指标长按线显示值
      static double value_period;
      float touch_startY; 
      float touch_startX; 
      private static FOApp foApp;
      public static boolean isLineOut=false;
      /**
       * Holds the date or time text of the bar under the crosshair, the same text that goes into
       * ChartKSurfaceView.timeK.
       */
      public static String time;
       public static int kType=4;
	/**
	 * Stores the context and app in static fields, creates the shared anti-aliased paint and
	 * registers the callback. The static draw can only paint after an instance has been built
	 * here.
	 */
	public ChartKTargetSurfaceView(Context context, FOApp app) {  
		 super(context);
		 mContext=context;
		 foApp=app;
		 p = new Paint();
		  p.setAntiAlias(true);
		 sfh = getHolder();
			sfh.addCallback(this);  
		this.setKeepScreenOn(true);
        this.setFocusable(true);
	}
	
	 /**
	  * This constructor does not touch the static holder, paint, context or app. Drawing therefore
	  * relies on an instance that was built with the other constructor.
	  */
	 public ChartKTargetSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Paints as soon as the surface is ready, so the grid and any data already set appear without
	 * waiting for a touch.
	 */
	public void surfaceCreated(SurfaceHolder holder) { 	
		draw(); 
	}  
	/**
	 * Turns the layout edges from the last drawBackground into slot width and scales. It must run
	 * after at least one draw, because before that every t_line_* is still 0. For example, with
	 * width 1080 and height 450, R is 960 and B is 400. kLine_w is then (960-5)/35 ≈ 27.29, and
	 * target_h is 200.
	 */
	public static void setData(){
		try{
			
				start_x = t_line_L;				
				 end_x = t_line_R;
			
			// The cast comes before the division, so the bar width keeps its fraction. Integer
			// division would cut it to 27, and the 35 slots would then fall short of the right
			// edge.
			kLine_w = (float) (t_line_R-t_line_L)/screen_num;
			target_h = (t_line_B - t_line_T) / 2;
			setDataBysize();
			// MACD values above zero are scaled so that macd_max reaches the top edge from the
			// zero line at t_line_H. With H at 133 and macd_max at 0.4, this gives 332.5 px per
			// unit.
			macd_up_h = (t_line_H - t_line_T) / macd_max;
			// Below zero, macd_min is normally negative, so this factor is negative too.
			// Multiplying a negative MACD by it gives a positive pixel length that is drawn
			// downward. For example, with target_h 200 and macd_min -0.5 the factor is -400, and a
			// MACD of -0.25 gives a bar 100 px below H.
			macd_down_h = target_h / macd_min;
			dif_up_h = target_h / dif_max;
			dif_down_h = target_h / dif_min;
			dea_up_h = target_h / dea_max;
			dea_down_h = target_h / dea_min;
			// FoUtil.myround rounds the raw MACD extremes before they are stored as value_min and
			// value_max.
			value_min=  FoUtil.myround(Double.valueOf(macd_min));
			value_max= FoUtil.myround(Double.valueOf(macd_max));
			value_mpoint04=0;
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * Finds the minimum and maximum of MACD, DIF, DEA, K, D and J over the visible window. Each
	 * range is seeded from the window's first bar rather than from 0. If a fixed 0 were used, a
	 * window whose values were all between 2 and 5 would wrongly report a minimum of 0. The list
	 * must be non-null and non-empty, which selectProduct checks before calling setData.
	 */
	private static void setDataBysize(){
		if (gpKlineList.size() > screen_num) {// 如果有数据比大于一屏可显示的柱数，则从倒数第N个开始画
				  macd_max=         gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getMacd();              //macd_znum  找最大值            设置初值 避免初值为零的情况
				  macd_min =         gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getMacd();           //macd_znum 找最小值           设置初值  避免初值为零的情况	
				  dif_max =          gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getDif();           //diff_znum 找最大值
				  dif_min =          gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getDif();           //diff_znum 找最小值
				  dea_max =          gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getDea();           //dea_znum 找最大值
				  dea_min =          gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getDea();           //dea_znum 找最小值
				  k_max =          gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getK();              //k_znum 找最大值
				  k_min =          gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getK();               //k_znum 找最小值
				  d_max =          gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getD();               //d_znum 找最大值
				  d_min =          gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getD();               //d_znum 找最小值
				  j_max =          gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getJ();               //j_znum 找最大值
				  j_min =          gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getJ();               //j_znum 找最小值
				// The loop covers exactly screen_num bars, the same slice that drawTargetBysize
				// and setBysize walk, so the ranges match what is drawn.
				for (int j1 = gpKlineList.size()-(screen_num+scoll_num); j1 < gpKlineList.size() - scoll_num; j1++) {			
					   
			    Log.i("info", "now_macd:" + gpKlineList.get(j1).getMacd());
				macd_max =   macd_max>gpKlineList.get(j1).getMacd()  ?macd_max: gpKlineList.get(j1).getMacd();
				macd_min =   macd_min<gpKlineList.get(j1).getMacd()  ?macd_min: gpKlineList.get(j1).getMacd();
				Log.i("info", "dif>>" + gpKlineList.get(j1).getDif());
		        dif_max =    dif_max> gpKlineList.get(j1).getDif()   ? dif_max: gpKlineList.get(j1).getDif();
		        dif_min =    dif_min< gpKlineList.get(j1).getDif()   ? dif_min: gpKlineList.get(j1).getDif();
				dea_max =    dea_max>gpKlineList.get(j1).getDea()  ?dea_max: gpKlineList.get(j1).getDea();
				dea_min =   dea_min<gpKlineList.get(j1).getDea()  ?dea_min: gpKlineList.get(j1).getDea(); 		
				k_max =    k_max>gpKlineList.get(j1).getK()  ?k_max: gpKlineList.get(j1).getK();
				k_min =   k_min<gpKlineList.get(j1).getK()  ?k_min: gpKlineList.get(j1).getK(); 
				d_max =    d_max>gpKlineList.get(j1).getD()  ?d_max: gpKlineList.get(j1).getD();
				d_min =   d_min<gpKlineList.get(j1).getD()  ?d_min: gpKlineList.get(j1).getD(); 
				j_max =    j_max>gpKlineList.get(j1).getJ()  ?j_max: gpKlineList.get(j1).getJ();
				j_min =   j_min<gpKlineList.get(j1).getJ()  ?j_min: gpKlineList.get(j1).getJ(); 
						}
		
				} else {// 如果有数据比小于一屏可显示的柱数，则从0开始画    	
					  macd_max=         gpKlineList.get(0).getMacd();              //macd_znum  找最大值            设置初值 避免初值为零的情况
					  macd_min =         gpKlineList.get(0).getMacd();           //macd_znum 找最小值           设置初值  避免初值为零的情况	
					  dif_max =          gpKlineList.get(0).getDif();           //diff_znum 找最大值
					  dif_min =          gpKlineList.get(0).getDif();           //diff_znum 找最小值
					  dea_max =          gpKlineList.get(0).getDea();           //dea_znum 找最大值
					  dea_min =          gpKlineList.get(0).getDea();           //dea_znum 找最小值
					  k_max =          gpKlineList.get(0).getK();              //k_znum 找最大值
					  k_min =          gpKlineList.get(0).getK();               //k_znum 找最小值
					  d_max =          gpKlineList.get(0).getD();               //d_znum 找最大值
					  d_min =          gpKlineList.get(0).getD();               //d_znum 找最小值
					  j_max =          gpKlineList.get(0).getJ();               //j_znum 找最大值
					  j_min =          gpKlineList.get(0).getJ();               //j_znum 找最小值
					for (int j1 = 0; j1 < gpKlineList.size(); j1++) {	 
					   
						Log.i("info", "now_macd:" + gpKlineList.get(j1).getMacd());
						macd_max =   macd_max>gpKlineList.get(j1).getMacd()  ?macd_max: gpKlineList.get(j1).getMacd();
						macd_min =   macd_min<gpKlineList.get(j1).getMacd()  ?macd_min: gpKlineList.get(j1).getMacd();
						Log.i("info", "dif>>" + gpKlineList.get(j1).getDif());
				        dif_max =    dif_max> gpKlineList.get(j1).getDif()   ? dif_max: gpKlineList.get(j1).getDif();
				        dif_min =    dif_min< gpKlineList.get(j1).getDif()   ? dif_min: gpKlineList.get(j1).getDif();
						dea_max =    dea_max>gpKlineList.get(j1).getDea()  ?dea_max: gpKlineList.get(j1).getDea();
						dea_min =   dea_min<gpKlineList.get(j1).getDea()  ?dea_min: gpKlineList.get(j1).getDea(); 		
						k_max =    k_max>gpKlineList.get(j1).getK()  ?k_max: gpKlineList.get(j1).getK();
						k_min =   k_min<gpKlineList.get(j1).getK()  ?k_min: gpKlineList.get(j1).getK(); 
						d_max =    d_max>gpKlineList.get(j1).getD()  ?d_max: gpKlineList.get(j1).getD();
						d_min =   d_min<gpKlineList.get(j1).getD()  ?d_min: gpKlineList.get(j1).getD(); 
						j_max =    j_max>gpKlineList.get(j1).getJ()  ?j_max: gpKlineList.get(j1).getJ();
						j_min =   j_min<gpKlineList.get(j1).getJ()  ?j_min: gpKlineList.get(j1).getJ(); 
					}
				}
					
	}
	// 主要的画图方法
	public static void draw() {
		// If no instance has been built yet, there is no holder and nothing is painted.
		if (sfh != null){
			try {
				 // lockCanvas returns null while the surface is not available. The calls that
				 // follow then throw, the catch below logs the error, and the finally block skips
				 // the unlock.
				 canvas = sfh.lockCanvas();  
				canvas.drawColor(Color.WHITE);
				// The background goes first. It clears the area and also recomputes the t_line_*
				// edges that the indicator drawing and labels use in the same frame.
				drawBackground(canvas);
				// Without a product only the empty grid is shown, which is what selectProduct
				// produces when it is given no product.
				if (product != null) {
					drawTargetChart(canvas, gpKlineList, product);
				}
				if(isTouch) {
					drawAnaylsisLineAndFrame(canvas);
				}
				if (isTouch) {
					drawAnaylsisLineAndFrame(canvas);
					// Repaints ChartKSurfaceView so that it shows the line_x and bar values that
					// setBysize just copied into it.
					ChartKSurfaceView.draw();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null)
					sfh.unlockCanvasAndPost(canvas);
			}
		}
	}
	/**
	 * Draws the value labels first and then a grey vertical line at line_x across the full plot
	 * height. An error in either one is logged without affecting the rest of the frame.
	 */
	private static void drawAnaylsisLineAndFrame(Canvas c) { 
		Paint p = new Paint();
		p.setARGB(255, 155, 155, 155);
		try {	
            
	        setTextValue(c);
		        c.drawLine(line_x, t_line_T, line_x, t_line_B, p);
			   }
		 catch (Exception e) {
			e.printStackTrace();
		}
	}
	//触摸线上显示值
	private static void setTextValue(Canvas c){
		Paint p2 = new Paint();
		p2.setTextSize(FoUtil.dip2px(mContext, 14));
		p2.setColor(Color.parseColor("#ffffff"));
		p2.setAntiAlias(true);// 设置画笔的锯齿效果
		p2.setFlags(Paint.ANTI_ALIAS_FLAG);
		p2.setTypeface(Typeface.DEFAULT_BOLD);
       switch (zhibiaoType) {
       case 0:
   		c.drawText("DIFF:"+ChartKSurfaceView.diff_val, ChartKSurfaceView.k_line_L, FoUtil.dip2px(mContext, 15), p2);
		c.drawText("DEA:"+ChartKSurfaceView.dea_val, ChartKSurfaceView.k_line_L+(ChartKSurfaceView.k_line_R-ChartKSurfaceView.k_line_L)/(3), FoUtil.dip2px(mContext, 15), p2);
		break;
		   case 1:
				c.drawText("K:"+ChartKSurfaceView.K_val, ChartKSurfaceView.k_line_L, FoUtil.dip2px(mContext, 15), p2);
				c.drawText("D:"+ChartKSurfaceView.D_val, ChartKSurfaceView.k_line_L+(ChartKSurfaceView.k_line_R-ChartKSurfaceView.k_line_L)/(3), FoUtil.dip2px(mContext, 15), p2);
				c.drawText("J:"+ChartKSurfaceView.J_val, ChartKSurfaceView.k_line_L+(ChartKSurfaceView.k_line_R-ChartKSurfaceView.k_line_L)*2/(3), FoUtil.dip2px(mContext, 15), p2);

		   
		   break;
		   case 2:
			        // With "#.00" there are always two decimals and no forced leading zero. For
			        // example, 56.789 becomes "56.79" and 0.5 becomes ".50".
			        DecimalFormat df= new DecimalFormat("#.00");
			        // "--" is shown when a value is null or empty. Text that is not a number makes
			        // parseDouble throw, and the try in drawAnaylsisLineAndFrame catches it, so
			        // the rest of the labels are skipped.
			        String   re6Str = "--";
			        String   re14Str ="--";
			        String   re24Str ="--";
			        if(ChartKSurfaceView.rsi6_val!=null&&!"".equals(ChartKSurfaceView.rsi6_val)){
			        	re6Str=df.format(Double.parseDouble(ChartKSurfaceView.rsi6_val));
			        }
			        if(ChartKSurfaceView.rsi_val!=null&&!"".equals(ChartKSurfaceView.rsi_val)){
			        	
			        	re14Str=df.format(Double.parseDouble(ChartKSurfaceView.rsi_val));
			        }
			        if(ChartKSurfaceView.rsi24_val!=null&&!"".equals(ChartKSurfaceView.rsi24_val)){
			        	re24Str=df.format(Double.parseDouble(ChartKSurfaceView.rsi24_val));
			        }
		             c.drawText("RSI(6,14,24)", ChartKSurfaceView.k_line_L, FoUtil.dip2px(mContext, 15), p2);
				     c.drawText("R6:"+re6Str, ChartKSurfaceView.k_line_L+(ChartKSurfaceView.k_line_R-ChartKSurfaceView.k_line_L)/(4), FoUtil.dip2px(mContext, 15), p2);
				     c.drawText("R14:"+re14Str, ChartKSurfaceView.k_line_L+(ChartKSurfaceView.k_line_R-ChartKSurfaceView.k_line_L)*2/(4), FoUtil.dip2px(mContext, 15), p2);
				     c.drawText("R24:"+re24Str, ChartKSurfaceView.k_line_L+(ChartKSurfaceView.k_line_R-ChartKSurfaceView.k_line_L)*3/(4), FoUtil.dip2px(mContext, 15), p2);
		
		   break;
		   default:
			break;
		}
	}
	
	//指标线
	private static void drawTargetChart(Canvas c,List<KProductMarket> gpKlineList,KProduct pd){
		Paint p3 = new Paint();						//绘制柱线颜色
		p3.setAntiAlias(true);
		String t1;
		String t2;
			t1="";
			t2="";
			drawTargetBysize(c,t1,t2);
		
	}
	/**
	 * Walks the visible bars and draws the indicator chosen by zhibiaoType. z is the slot index
	 * from 0, and the centre of a slot is start_x + z*kLine_w + kLine_w/2. For example, with
	 * start_x 5 and kLine_w 27.29, slot 2 is centred at about 73.2. After the loop it writes the
	 * dates of the window's edges under the plot.
	 */
	private static void  drawTargetBysize(Canvas c,String t1,String t2){
		int z=-1;
		Paint p3 = new Paint();						//绘制柱线颜色
		p3.setAntiAlias(true);
		if (gpKlineList.size() > screen_num) {// 如果有数据比大于一屏可显示的柱数，则从倒数第N个开始画
			for (int j = gpKlineList.size() - (screen_num + scoll_num); j < gpKlineList.size()
					- scoll_num; j++) {
				z = z + 1;
			
				if(zhibiaoType==0) {
					float f1 = start_x+z*kLine_w+kLine_w/2;                    //中心线
					// The rectangle is inset by one fiftieth of the slot on each side, so
					// neighbouring bars keep a thin gap between them.
					float rect_left1 = start_x+z*kLine_w+kLine_w/50;     //裁剪点1
					float rect_right1 =start_x+(z+1)*kLine_w-kLine_w/50; //裁剪点2 
					float macdPointY1 ;
					// A positive MACD is drawn in red upward from the zero line. Zero and negative
					// values are drawn in green downward. For example, MACD 0.2 at 332.5 px per
					// unit gives a bar 66.5 px tall whose top is at 133-66.5 = 66.5.
					if( gpKlineList.get(j).getMacd()>0){			
					 p3.setColor(Color.parseColor("#ff8e1a27"));
					float bar=gpKlineList.get(j).getMacd()*macd_up_h;//y1
				    macdPointY1 =t_line_H-bar;
					 c.drawRect(rect_left1,t_line_H-1, rect_right1,macdPointY1, p3);
					 Log.d("count", "up~~~~"+bar);
					}else{
					 p3.setColor(Color.parseColor("#ff5da025"));
					float bar=gpKlineList.get(j).getMacd()*macd_down_h;//y1
				     macdPointY1 =t_line_H+bar;
					 c.drawRect(rect_left1,t_line_H+1, rect_right1,macdPointY1, p3);
					 Log.d("count", "down"+gpKlineList.get(j).getMacd());
					}			
			//明确index应该从1开始z起始为-1
					if (z > 0) {
							float dif_bottom_y =  t_line_B ;
						    float dif_top_y = t_line_T ;
							// DIF is mapped so that dif_min sits on the bottom edge and dif_max on
							// the top edge. For example, with a range from -1 to 1 over 400 px the
							// scale is 200 px per unit, and DIF 0.5 is drawn at 400 - 1.5*200 =
							// 100.
							float dif_h = (float) (dif_bottom_y - dif_top_y) / (float) (dif_max - dif_min);
							
							//画diff线
							
							p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));
							p3.setColor(Color.parseColor("#00fff0"));
							 float difPointX1= start_x+z*kLine_w+kLine_w/2;
							  float difPointY1 = (float) (dif_bottom_y - (Float.valueOf(gpKlineList.get(j).getDif()) - dif_min)
									* dif_h);
							  float difPointX = start_x+(z-1)*kLine_w+kLine_w/2;
							  float difPointY=  (float) (dif_bottom_y - (Float.valueOf(gpKlineList.get(j-1).getDif()) - dif_min)
										* dif_h);
							c.drawLine(difPointX, difPointY, difPointX1, difPointY1, p3);
							//画dea线
							float dea_bottom_y =  t_line_B ;
						    float dea_top_y = t_line_T ;
							 // DEA is scaled by its own range rather than by DIF's, so the two
							 // lines each fill the full plot height.
							 float dea_h = (float) (dea_bottom_y - dea_top_y) / (float) (dea_max - dea_min);
							 p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));
							p3.setColor(Color.parseColor("#fa07f7"));
							 float deaPointX1= start_x+z*kLine_w+kLine_w/2;
							float deaPointY1 = (float) (dea_bottom_y - (Float.valueOf(gpKlineList.get(j).getDea()) - dea_min)
									* dea_h);
							float deaPointX = start_x+(z-1)*kLine_w+kLine_w/2;
							float deaPointY=  (float) (dea_bottom_y - (Float.valueOf(gpKlineList.get(j-1).getDea()) - dea_min)
										* dea_h);
						c.drawLine(deaPointX, deaPointY, deaPointX1, deaPointY1, p3);
					}
			}else if (zhibiaoType==1) {
				//画KDJ线
				
						   float kdj_bottom_y = t_line_B ;
						    float kdj_top_y = t_line_T;
							 k_h = (float) (kdj_bottom_y - kdj_top_y) / (float) (k_max - k_min);
							 d_h = (float) (kdj_bottom_y - kdj_top_y) / (float) (d_max - d_min);
							 j_h = (float) (kdj_bottom_y - kdj_top_y) / (float) (j_max - j_min);
							 if (z > 0) {
									p3.setARGB(255, 0, 255, 0);	
									p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));								
									p3.setAntiAlias(true);//设置画笔的锯齿效果
									p3.setFlags(Paint.ANTI_ALIAS_FLAG);
									p3.setTypeface(Typeface.DEFAULT_BOLD);
									float kPointX1= start_x+z*kLine_w+kLine_w/2;
									float kPointY1 = (float) (kdj_bottom_y - (gpKlineList.get(j).getK() - k_min)
											* k_h);
									float kPointX = start_x+(z-1)*kLine_w+kLine_w/2;
									float kPointY=  (float) (kdj_bottom_y - (gpKlineList.get(j-1).getK() - k_min)
												* k_h);
							c.drawLine(kPointX, kPointY, kPointX1, kPointY1, p3);//k线
							//画d线		
						
							p3.setColor(Color.parseColor("#ffc600"));
							p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));								
							p3.setAntiAlias(true);//设置画笔的锯齿效果
							p3.setFlags(Paint.ANTI_ALIAS_FLAG);
							p3.setTypeface(Typeface.DEFAULT_BOLD);
							 float dPointX1= start_x+z*kLine_w+kLine_w/2;
							  float dPointY1 = (float) (kdj_bottom_y - (gpKlineList.get(j).getD() - d_min)
										* d_h);
							 float dPointX = start_x+(z-1)*kLine_w+kLine_w/2;
							 float dPointY=  (float) (kdj_bottom_y - (gpKlineList.get(j-1).getD() - d_min)
										* d_h);
							c.drawLine(dPointX, dPointY, dPointX1, dPointY1, p3);//d线
							
										//画j线		
								
									p3.setARGB(255, 255, 0, 255);	
									p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));								
									p3.setAntiAlias(true);//设置画笔的锯齿效果
									p3.setFlags(Paint.ANTI_ALIAS_FLAG);
									p3.setTypeface(Typeface.DEFAULT_BOLD);
									 float jPointX1= start_x+z*kLine_w+kLine_w/2;
									float jPointY1 = (float) (kdj_bottom_y - (gpKlineList.get(j).getJ() - j_min)
											* j_h);
									float jPointX = start_x+(z-1)*kLine_w+kLine_w/2;
									float jPointY=  (float) (kdj_bottom_y - (gpKlineList.get(j-1).getJ() - j_min)
												* j_h);
								c.drawLine(jPointX, jPointY, jPointX1, jPointY1, p3);//j线
								p3.setARGB(255, 255, 255, 0);	
								
						}
			}else if (zhibiaoType==2) {
				       // RSI uses a fixed scale from 0 to 100 rather than the window range, so 0
				       // sits on the bottom edge and 100 on the top. With 400 px, RSI 70 is drawn
				       // at 400 - 70*4 = 120.
				       float rsi_bottom_y = t_line_B ;
					    float rsi_top_y = t_line_T;
					  	  rsi_h = (float) (rsi_bottom_y - rsi_top_y) / (float) (100);
					  	 if (z > 0) {
					  		//RSI周期画线
						  		p3.setColor(Color.parseColor("#ffc600"));
								p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));								
								p3.setAntiAlias(true);//设置画笔的锯齿效果
								p3.setFlags(Paint.ANTI_ALIAS_FLAG);
								p3.setTypeface(Typeface.DEFAULT_BOLD);
								float rsiPointX1= start_x+z*kLine_w+kLine_w/2;
								float rsiPointY1 = (float) (rsi_bottom_y - (gpKlineList.get(j).getRsi())
										* rsi_h);
								float rsiPointX = start_x+(z-1)*kLine_w+kLine_w/2;
								float rsiPointY=  (float) (rsi_bottom_y - (gpKlineList.get(j-1).getRsi())* rsi_h);
								c.drawLine(rsiPointX, rsiPointY, rsiPointX1, rsiPointY1, p3);
								
								//RSI(6)买卖线画线 
								p3.setARGB(255, 12, 124, 237);//蓝色
								p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));								
								p3.setAntiAlias(true);//设置画笔的锯齿效果
								p3.setFlags(Paint.ANTI_ALIAS_FLAG);
								p3.setTypeface(Typeface.DEFAULT_BOLD);
								 float rsi6PointX1= start_x+z*kLine_w+kLine_w/2;
								float rsi6PointY1 = (float) (rsi_bottom_y - (gpKlineList.get(j).getRsi6())
												* rsi_h);
								float rsi6PointX = start_x+(z-1)*kLine_w+kLine_w/2;
								float rsi6PointY=  (float) (rsi_bottom_y - (gpKlineList.get(j-1).getRsi6())
											* rsi_h);
								c.drawLine(rsi6PointX, rsi6PointY, rsi6PointX1, rsi6PointY1, p3);
								
								//RSI(24)买卖线画线
								p3.setARGB(255, 209, 78, 224);
								p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));								
								p3.setAntiAlias(true);//设置画笔的锯齿效果
								p3.setFlags(Paint.ANTI_ALIAS_FLAG);
								p3.setTypeface(Typeface.DEFAULT_BOLD);
								 float rsi24PointX1= start_x+z*kLine_w+kLine_w/2;
								float rsi24PointY1 = (float) (rsi_bottom_y - (gpKlineList.get(j).getRsi24())
												* rsi_h);
								float rsi24PointX = start_x+(z-1)*kLine_w+kLine_w/2;
								float rsi24PointY=  (float) (rsi_bottom_y - (gpKlineList.get(j-1).getRsi24())
												* rsi_h);
								c.drawLine(rsi24PointX, rsi24PointY, rsi24PointX1, rsi24PointY1, p3);						  		
					     }
				
			}
				
			}
			// The labels are the open dates, without the year, of the first and last visible bars,
			// the same indices that the loop above used as its limits.
			t1=FoUtil.getStrDateNoYear(gpKlineList.get(gpKlineList.size()-(screen_num+scoll_num)).getOpenTime()) ;
			t2=FoUtil.getStrDateNoYear(gpKlineList.get((gpKlineList.size()-scoll_num-1)).getOpenTime()) ;
		}else{
			// If the list fits on one screen, slots are filled from the left starting at index 0.
			z=-1;
								//如果有数据比小于一屏可显示的柱数，则从0开始画    	
			for (int j = 0; j < gpKlineList.size(); j++) {	
				z = z + 1;

				if(zhibiaoType==0) {
					float f1 = start_x+z*kLine_w+kLine_w/2;                    //中心线
					float rect_left1 = start_x+z*kLine_w+kLine_w/50;     //裁剪点1
					float rect_right1 =start_x+(z+1)*kLine_w-kLine_w/50; //裁剪点2 
					float macdPointY1 ;
					if( gpKlineList.get(j).getMacd()>0){			
					 p3.setColor(Color.parseColor("#ff8e1a27"));
					float bar=gpKlineList.get(j).getMacd()*macd_up_h;//y1
				    macdPointY1 =t_line_H-bar;
					 c.drawRect(rect_left1,t_line_H-1, rect_right1,macdPointY1, p3);
					 Log.d("count", "up~~~~"+bar);
					}else{
					 p3.setColor(Color.parseColor("#ff5da025"));
					float bar=gpKlineList.get(j).getMacd()*macd_down_h;//y1
				     macdPointY1 =t_line_H+bar;
					 c.drawRect(rect_left1,t_line_H+1, rect_right1,macdPointY1, p3);
					 Log.d("count", "down"+gpKlineList.get(j).getMacd());
					}			
			//明确index应该从1开始z起始为-1
					if (z > 0) {
							float dif_bottom_y =  t_line_B ;
						    float dif_top_y = t_line_T ;
							float dif_h = (float) (dif_bottom_y - dif_top_y) / (float) (dif_max - dif_min);
							
							//画diff线
							
							p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));
							p3.setColor(Color.parseColor("#00fff0"));
							 float difPointX1= start_x+z*kLine_w+kLine_w/2;
							  float difPointY1 = (float) (dif_bottom_y - (Float.valueOf(gpKlineList.get(j).getDif()) - dif_min)
									* dif_h);
							  float difPointX = start_x+(z-1)*kLine_w+kLine_w/2;
							  float difPointY=  (float) (dif_bottom_y - (Float.valueOf(gpKlineList.get(j-1).getDif()) - dif_min)
										* dif_h);
							c.drawLine(difPointX, difPointY, difPointX1, difPointY1, p3);
							//画dea线
							float dea_bottom_y =  t_line_B ;
						    float dea_top_y = t_line_T ;
							 float dea_h = (float) (dea_bottom_y - dea_top_y) / (float) (dea_max - dea_min);
							 p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));
							p3.setColor(Color.parseColor("#fa07f7"));
							 float deaPointX1= start_x+z*kLine_w+kLine_w/2;
							float deaPointY1 = (float) (dea_bottom_y - (Float.valueOf(gpKlineList.get(j).getDea()) - dea_min)
									* dea_h);
							float deaPointX = start_x+(z-1)*kLine_w+kLine_w/2;
							float deaPointY=  (float) (dea_bottom_y - (Float.valueOf(gpKlineList.get(j-1).getDea()) - dea_min)
										* dea_h);
						c.drawLine(deaPointX, deaPointY, deaPointX1, deaPointY1, p3);
					}
			}else if (zhibiaoType==1) {
				//画KDJ线
				
						   float kdj_bottom_y = t_line_B ;
						    float kdj_top_y = t_line_T;
							 k_h = (float) (kdj_bottom_y - kdj_top_y) / (float) (k_max - k_min);
							 d_h = (float) (kdj_bottom_y - kdj_top_y) / (float) (d_max - d_min);
							 j_h = (float) (kdj_bottom_y - kdj_top_y) / (float) (j_max - j_min);
							 if (z > 0) {
									p3.setARGB(255, 0, 255, 0);	
									p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));								
									p3.setAntiAlias(true);//设置画笔的锯齿效果
									p3.setFlags(Paint.ANTI_ALIAS_FLAG);
									p3.setTypeface(Typeface.DEFAULT_BOLD);
									float kPointX1= start_x+z*kLine_w+kLine_w/2;
									float kPointY1 = (float) (kdj_bottom_y - (gpKlineList.get(j).getK() - k_min)
											* k_h);
									float kPointX = start_x+(z-1)*kLine_w+kLine_w/2;
									float kPointY=  (float) (kdj_bottom_y - (gpKlineList.get(j-1).getK() - k_min)
												* k_h);
							c.drawLine(kPointX, kPointY, kPointX1, kPointY1, p3);//k线
							//画d线		
						
							p3.setColor(Color.parseColor("#ffc600"));
							p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));								
							p3.setAntiAlias(true);//设置画笔的锯齿效果
							p3.setFlags(Paint.ANTI_ALIAS_FLAG);
							p3.setTypeface(Typeface.DEFAULT_BOLD);
							 float dPointX1= start_x+z*kLine_w+kLine_w/2;
							  float dPointY1 = (float) (kdj_bottom_y - (gpKlineList.get(j).getD() - d_min)
										* d_h);
							 float dPointX = start_x+(z-1)*kLine_w+kLine_w/2;
							 float dPointY=  (float) (kdj_bottom_y - (gpKlineList.get(j-1).getD() - d_min)
										* d_h);
							c.drawLine(dPointX, dPointY, dPointX1, dPointY1, p3);//d线
							
										//画j线		
								
									p3.setARGB(255, 255, 0, 255);	
									p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));								
									p3.setAntiAlias(true);//设置画笔的锯齿效果
									p3.setFlags(Paint.ANTI_ALIAS_FLAG);
									p3.setTypeface(Typeface.DEFAULT_BOLD);
									 float jPointX1= start_x+z*kLine_w+kLine_w/2;
									float jPointY1 = (float) (kdj_bottom_y - (gpKlineList.get(j).getJ() - j_min)
											* j_h);
									float jPointX = start_x+(z-1)*kLine_w+kLine_w/2;
									float jPointY=  (float) (kdj_bottom_y - (gpKlineList.get(j-1).getJ() - j_min)
												* j_h);
								c.drawLine(jPointX, jPointY, jPointX1, jPointY1, p3);//j线
								p3.setARGB(255, 255, 255, 0);	
								
						}
			}else if (zhibiaoType==2) {
				       float rsi_bottom_y = t_line_B ;
					    float rsi_top_y = t_line_T;
					  	  rsi_h = (float) (rsi_bottom_y - rsi_top_y) / (float) (100);
					  	 if (z > 0) {
					  		//RSI周期画线
						  		p3.setColor(Color.parseColor("#ffc600"));
								p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));								
								p3.setAntiAlias(true);//设置画笔的锯齿效果
								p3.setFlags(Paint.ANTI_ALIAS_FLAG);
								p3.setTypeface(Typeface.DEFAULT_BOLD);
								float rsiPointX1= start_x+z*kLine_w+kLine_w/2;
								float rsiPointY1 = (float) (rsi_bottom_y - (gpKlineList.get(j).getRsi())
										* rsi_h);
								float rsiPointX = start_x+(z-1)*kLine_w+kLine_w/2;
								float rsiPointY=  (float) (rsi_bottom_y - (gpKlineList.get(j-1).getRsi())* rsi_h);
								c.drawLine(rsiPointX, rsiPointY, rsiPointX1, rsiPointY1, p3);
								
								//RSI(6)买卖线画线 
								p3.setARGB(255, 12, 124, 237);//蓝色
								p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));								
								p3.setAntiAlias(true);//设置画笔的锯齿效果
								p3.setFlags(Paint.ANTI_ALIAS_FLAG);
								p3.setTypeface(Typeface.DEFAULT_BOLD);
								 float rsi6PointX1= start_x+z*kLine_w+kLine_w/2;
								float rsi6PointY1 = (float) (rsi_bottom_y - (gpKlineList.get(j).getRsi6())
												* rsi_h);
								float rsi6PointX = start_x+(z-1)*kLine_w+kLine_w/2;
								float rsi6PointY=  (float) (rsi_bottom_y - (gpKlineList.get(j-1).getRsi6())
											* rsi_h);
								c.drawLine(rsi6PointX, rsi6PointY, rsi6PointX1, rsi6PointY1, p3);
								
								//RSI(24)买卖线画线
								p3.setARGB(255, 209, 78, 224);
								p3.setStrokeWidth(FoUtil.dip2px(mContext, 1));								
								p3.setAntiAlias(true);//设置画笔的锯齿效果
								p3.setFlags(Paint.ANTI_ALIAS_FLAG);
								p3.setTypeface(Typeface.DEFAULT_BOLD);
								 float rsi24PointX1= start_x+z*kLine_w+kLine_w/2;
								float rsi24PointY1 = (float) (rsi_bottom_y - (gpKlineList.get(j).getRsi24())
												* rsi_h);
								float rsi24PointX = start_x+(z-1)*kLine_w+kLine_w/2;
								float rsi24PointY=  (float) (rsi_bottom_y - (gpKlineList.get(j-1).getRsi24())
												* rsi_h);
								c.drawLine(rsi24PointX, rsi24PointY, rsi24PointX1, rsi24PointY1, p3);						  		
					     }
				
			}
				
			}
			// In this branch the right label takes the date of the second bar. This needs at least
			// two bars, and with fewer the index error is caught in draw after the lines are
			// already painted.
			t1=FoUtil.getStrDateNoYear(gpKlineList.get(0).getOpenTime()) ;
			t2=FoUtil.getStrDateNoYear(gpKlineList.get(1).getOpenTime()) ;
		}
		Log.i("info", "t1&t2= "+t1+" "+t2);
		// This uses the shared paint, which drawBackground reset, so the dates are drawn with a
		// plain fill and no dash effect.
		p.setColor(Color.parseColor("#b6b6b6"));
		// Because these are int operations, with t_line_L at 5 the first date starts at x = 5 - 2
		// = 3. The second starts at t_line_R + 3. Both sit 10 dp below the bottom edge.
		c.drawText(t1, t_line_L-t_line_L/2, t_line_B+FoUtil.dip2px(mContext, 10), p);
		c.drawText(t2, t_line_R-t_line_L+8, t_line_B+FoUtil.dip2px(mContext, 10), p);
	}
	// 在此绘制网格/背景
	private static void drawBackground(Canvas c) {
		//绘制背景
				p.setColor(Color.BLACK);
				
			     // The size comes from the app object rather than from the view's own measured
			     // size. Because of this, surfaceChanged can leave this layout untouched.
			     width = foApp.getTargetchart_width();
			     height = foApp.getTargetchart_high();
			     Log.d("screenInfo", "width>>>"+width);
			     Log.i("screenInfo", "high>>>"+height);
				// This fills through the static canvas, which is the same object that draw passed
				// in as c.
				canvas.drawRect(0, 0, width, height, p);
				t_line_L = 5;
				// About one ninth of the width on the right, and one ninth of the height at the
				// bottom, are left outside the plot for the date labels.
				t_line_R =width-width/9;
				
				t_line_T = 0;
				t_line_B = height-height/9;
				// With width 1080 the plot spans 5 to 960. Each sixth is 955/6 = 159 in int
				// arithmetic, so V1 is 164 and V5 is 800.
				t_line_V1 = t_line_L+(t_line_R-t_line_L)/6;		
				t_line_V2 = t_line_L+(t_line_R-t_line_L)*2/6;
				t_line_V3 = t_line_L+(t_line_R-t_line_L)*3/6;
				t_line_V4 = t_line_L+(t_line_R-t_line_L)*4/6;
				t_line_V5 = t_line_L+(t_line_R-t_line_L)*5/6;
				// With t_line_B at 400 this gives 133. The same line is the MACD zero line in
				// drawTargetBysize.
				t_line_H = t_line_T+(t_line_B-t_line_T)/3;
			//绘制分割线
				p.reset();//重置                  
				p.setAntiAlias(true);
				p.setColor(Color.parseColor("#FFFFFF"));
				c.drawLine( t_line_L ,  t_line_T, t_line_R, t_line_T, p);
				c.drawLine( t_line_L ,  t_line_B, t_line_R, t_line_B, p);
				
				c.drawLine( t_line_L ,  t_line_T, t_line_L, t_line_B, p);
				c.drawLine( t_line_R ,  t_line_T, t_line_R, t_line_B, p);
				//画虚线	
				p.setStyle(Paint.Style.STROKE);  
		        // The dash pattern is 4 px on and 4 px off, repeated, with a phase offset of 1.
		        PathEffect effects = new DashPathEffect(new float[]{4,4,4,4},1);  
		        p.setPathEffect(effects); 
				p.setColor(Color.parseColor("#FFFFFF"));
				c.drawLine( t_line_L ,  t_line_H, t_line_R, t_line_H, p);
				// t_line_T is 0, so doubling t_line_H puts this dashed line at two thirds of the
				// height, at 266 in the example.
				c.drawLine( t_line_L ,  t_line_H*2, t_line_R, t_line_H*2, p);	
				//绘制竖线
				c.drawLine( t_line_V1,  t_line_T, t_line_V1, t_line_B, p);	
				c.drawLine( t_line_V2,  t_line_T, t_line_V2, t_line_B, p);	
				c.drawLine( t_line_V3,  t_line_T, t_line_V3, t_line_B, p);	
				c.drawLine( t_line_V4,  t_line_T, t_line_V4, t_line_B, p);	
				c.drawLine( t_line_V5,  t_line_T, t_line_V5, t_line_B, p);
				//移去画笔效果
				p.reset();                
				p.setAntiAlias(true);
		  
	}
	
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent msg) {  	
		return super.onKeyDown(keyCode, msg);  
	}  
	
	/**
	 * Every touch event, whether down, move or up, goes to onSingleTouch. Returning true keeps the
	 * rest of the gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		onSingleTouch(event.getX(),event.getY(),event);
		return true;   
	}
	
	/**
	 * A touch left of the plot snaps to the centre of slot 0. A touch right of it snaps to slot
	 * 34, the last of the 35 slots; with start_x 5 and width 27.29 that is about 946.5. These two
	 * cases only move line_x. Touches inside the plot also copy the bar's values through
	 * setBysize. After that the whole panel is redrawn.
	 */
	public void onSingleTouch(float x, float y,MotionEvent e) {
		 try {
			  isTouch=true;
		if (x <= start_x) {
			line_x = start_x + 0 * kLine_w + kLine_w / 2;
			ChartKSurfaceView.line_x = line_x;
		}else if(x >= end_x){
			line_x =  start_x + 34 * kLine_w + kLine_w / 2;
			ChartKSurfaceView.line_x = line_x;
		}else{
			setBysize(x);
		}
	    draw();
	} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	/**
	 * Finds the slot that contains x, moves line_x to that slot's centre and publishes the bar's
	 * values to ChartKSurfaceView. line_x starts equal to x, which is why the second test matches
	 * only the slot whose right edge is at or beyond x. For example, x = 100 with start_x 5 and
	 * width 27.29 matches slot 3, which spans about 86.9 to 114.2, and line_x becomes about 100.5.
	 */
	public static void setBysize(float x){
		     line_x = x;
			int z=0;
			if (gpKlineList.size() > screen_num) {// 如果有数据比大于一屏可显示的柱数，则从倒数第N个开始画
			for (int j = gpKlineList.size() - (screen_num + scoll_num); j < gpKlineList.size()
					- scoll_num; j++) {

			if(start_x+z*kLine_w<=x && line_x <= start_x + z * kLine_w + kLine_w){
				  line_x = start_x+z*kLine_w+kLine_w/2;   
					ChartKSurfaceView.line_x = line_x;
					// The time text depends on ChartActivity.k_state. Below 3 it is the date
					// without the year, otherwise FoUtil.getStrTime's format.
					if(ChartActivity.k_state<3){
						ChartKSurfaceView.timeK=FoUtil.getStrDateNoYear(gpKlineList.get(j).getOpenTime());
					}else{
						ChartKSurfaceView.timeK=FoUtil.getStrTime(gpKlineList.get(j).getOpenTime());
					}
					  time=  ChartKSurfaceView.timeK;
					   // All fields are copied as strings so that ChartKSurfaceView and
					   // setTextValue show the same bar. setTextValue parses the RSI strings back
					   // into numbers.
					   ChartKSurfaceView.close_val=  gpKlineList.get(j).getClose()+"" ;
					   ChartKSurfaceView.open_val= gpKlineList.get(j).getOpen()+"";
					   ChartKSurfaceView.high_val= gpKlineList.get(j).getHigh()+"";
					   ChartKSurfaceView.low_val= gpKlineList.get(j).getLow()+""; 
					   ChartKSurfaceView.ma5_val = String.valueOf(gpKlineList.get(j).getMa5());//五日均线
					   ChartKSurfaceView.ma10_val = String.valueOf(gpKlineList.get(j).getMa10());//十日均线
					   ChartKSurfaceView.ma30_val = String.valueOf(gpKlineList.get(j).getMa30());//三十日均线
					   ChartKSurfaceView.boll_dn = String.valueOf(gpKlineList.get(j).getBoll_dn());//布林下
					   ChartKSurfaceView.boll_up = String.valueOf(gpKlineList.get(j).getBoll_up());//布林上
					   ChartKSurfaceView.mb = String.valueOf(gpKlineList.get(j).getMb());//布林中
					   ChartKSurfaceView.diff_val = gpKlineList.get(j).getDif()+"";//DIFF值
					   ChartKSurfaceView.dea_val = gpKlineList.get(j).getDea()+"";//DEA值
					   ChartKSurfaceView.K_val = gpKlineList.get(j).getK()+"";//K值
					   ChartKSurfaceView.D_val = gpKlineList.get(j).getD()+"";//D值
					   ChartKSurfaceView.J_val = gpKlineList.get(j).getJ()+"";//J值
					   ChartKSurfaceView.rsi_val = gpKlineList.get(j).getRsi()+"";//RSI值
					   ChartKSurfaceView.rsi6_val = gpKlineList.get(j).getRsi6()+"";//RSI值
					   ChartKSurfaceView.rsi24_val = gpKlineList.get(j).getRsi24()+"";//RSI值
			     }
						// z advances once per bar, whether or not the bar matched, so it stays the
						// slot index used for the x positions.
						z++;
			}
		}else{
			           //如果有数据比小于一屏可显示的柱数，则从0开始画    	
					for (int j = 0; j < gpKlineList.size(); j++) {
						if(start_x+z*kLine_w<=x && line_x <= start_x + z * kLine_w + kLine_w){
							  line_x = start_x+z*kLine_w+kLine_w/2; 
									 ChartKSurfaceView.line_x = line_x;
									 if(ChartActivity.k_state<3){
									  ChartKSurfaceView.timeK=FoUtil.getStrDateNoYear(gpKlineList.get(j).getOpenTime());
										}else{
											ChartKSurfaceView.timeK=FoUtil.getStrTime(gpKlineList.get(j).getOpenTime());
										}
									  time=  ChartKSurfaceView.timeK;
									  ChartKSurfaceView.close_val=  gpKlineList.get(j).getClose()+"" ;
									   ChartKSurfaceView.open_val= gpKlineList.get(j).getOpen()+"";
									   ChartKSurfaceView.high_val= gpKlineList.get(j).getHigh()+"";
									   ChartKSurfaceView.low_val= gpKlineList.get(j).getLow()+""; 
									   ChartKSurfaceView.ma5_val = String.valueOf(gpKlineList.get(j).getMa5());//五日均线
									   ChartKSurfaceView.ma10_val = String.valueOf(gpKlineList.get(j).getMa10());//十日均线
									   ChartKSurfaceView.ma30_val = String.valueOf(gpKlineList.get(j).getMa30());//三十日均线
									   ChartKSurfaceView.boll_dn = String.valueOf(gpKlineList.get(j).getBoll_dn());//布林下
									   ChartKSurfaceView.boll_up = String.valueOf(gpKlineList.get(j).getBoll_up());//布林上
									   ChartKSurfaceView.mb = String.valueOf(gpKlineList.get(j).getMb());//布林中
									   ChartKSurfaceView.diff_val = gpKlineList.get(j).getDif()+"";//DIFF值
									   ChartKSurfaceView.dea_val = gpKlineList.get(j).getDea()+"";//DEA值
									   ChartKSurfaceView.K_val = gpKlineList.get(j).getK()+"";//K值
									   ChartKSurfaceView.D_val = gpKlineList.get(j).getD()+"";//D值
									   ChartKSurfaceView.J_val = gpKlineList.get(j).getJ()+"";//J值
									   ChartKSurfaceView.rsi_val = gpKlineList.get(j).getRsi()+"";//RSI值
									   ChartKSurfaceView.rsi6_val = gpKlineList.get(j).getRsi6()+"";//RSI值
									   ChartKSurfaceView.rsi24_val = gpKlineList.get(j).getRsi24()+"";//RSI值
					     }
								z++;
					}
			      }
						
	}

	/**
	 * Size changes trigger nothing here. The layout is rebuilt on each draw from the sizes stored
	 * in the app object.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	/**
	 * Clearing the flag lets a running DrawRunning loop finish after its current pass, so it stops
	 * painting to a surface that is gone.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		isRun=false;
	}
	/**
	 * Repaints the panel about every 100 ms while isRun is true. An interrupted sleep is ignored,
	 * and the loop only ends when the flag is checked.
	 */
	class DrawRunning implements Runnable{  //画线类  

		@Override  
		public void run() {  
			while(isRun){  
				draw();  
				try {  
					Thread.sleep(100);  
				} catch (Exception ex) {  
				}  
			}  
		}  
			  
		}
	/**
	 * Replaces the dataset and jumps back to the newest bars by setting scoll_num to 0. Scales are
	 * rebuilt only when there is a product and a non-empty list. draw runs in every case, so a
	 * null product leaves just the grid. setData reads the layout from the previous draw.
	 */
	public static void selectProduct(List<KProductMarket> mList,KProduct p,List<QuotationGoods> quoList){
		try {
			 scoll_num = 0; // 右移数
		    gpKlineList = mList;
		    mQuotationList=quoList;
		    product=p;
			if(null!=product&&gpKlineList!=null&&gpKlineList.size()>0){
				setData();
			}
			draw();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
