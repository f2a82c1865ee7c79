/*
 * Draws a cumulative gain/loss curve on a SurfaceView over a six-band grid with a zero line in the
 * middle. selectFollow turns per-record gain/loss values into running totals, picks an axis scale
 * that is symmetric about zero, and then calls draw. draw locks the holder's canvas and hands it
 * to drawBackground, which paints the grid, the labels and the curve. Nearly all state is static,
 * so the holder, paint, app, scale and list are shared by every instance, and the static methods
 * rely on the (Context, FOApp) constructor having run first.
 */
package com.fo178.gky.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fo178.gky.app.FOApp;
import com.fo178.gky.bean.KProduct;
import com.fo178.gky.bean.KProductMarket;
import com.fo178.gky.bean.Mohistory;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.util.FoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChartFollowMenberSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	private static final String TAG = "ChartETFSurfaceView";

	/**
	 * Loop flag for DrawRunning; surfaceDestroyed sets it to false, which ends the redraw loop.
	 */
	public static boolean isRun = false;

	/**
	 * One third of the larger of |value_max| and |value_min|, so three steps of it reach the
	 * extreme value.
	 */
	public static double proid = 0;

	private static SurfaceHolder sfh;

	private static Paint p;

	private static Canvas canvas;

	public static KProduct product;
	public static List<KProductMarket> gpKlineList;

    /**
     * Pixel bounds of the plot area, recomputed from the app's chart size on every drawBackground
     * call.
     */
    static int k_line_L, k_line_R;
    static int k_line_H1, k_line_H2, k_line_H3, k_line_H4, k_line_H5;
    /**
     * Interior x positions of the five vertical grid lines, splitting the plot width into six
     * equal columns.
     */
    public static int k_line_V1,k_line_V2,k_line_V3,k_line_V4,k_line_V5;
    static int k_line_T,k_line_B;

	static float kLine_w;

	static float kLine_h;
	static int width, height;

	static int kType = 4;

	public static float point_h,point_w;
	
	static float touch_startX,touch_startY;

	public static int temp=0;
	
	public static int screen_num=35;
	
	public static float start_x,end_x;
	
	public static int position=0;
	
	public static int scoll_num=0;
	
	static float last_scollnum;
	
	/**
	 * Axis label values from -3*proid (01) to +3*proid (06), one per horizontal grid line from
	 * bottom to top.
	 */
	public static double value_mpoint01;
	public static double value_mpoint02;
	public static double value_mpoint03;
	public static double value_mpoint04;
	public static double value_mpoint05;
	public static double value_mpoint06;
	private static Context mContext;
	
	public static double value_max;
	public static double value_min;
	
	public static List<QuotationGoods> mQuotationList;
	
	private static FOApp foApp;
	/**
	 * Running totals set by selectFollow, newest first; drawBackground sets it to null after
	 * drawing the curve.
	 */
	public static List<Mohistory> mList;
	
	/**
	 * Only this constructor sets the shared paint, holder and app that draw and drawBackground
	 * use.
	 */
	public ChartFollowMenberSurfaceView(Context context,FOApp app) {
		super(context);
		
		mContext = context;
		foApp = app;
		p = new Paint();
		p.setAntiAlias(true);
		sfh = this.getHolder();
		sfh.addCallback(this);
		this.setKeepScreenOn(true);
		this.setFocusable(true);
		
		
	}
	
	public ChartFollowMenberSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		draw();
	}
	
	public static void setData(){


	}

	/**
	 * Does nothing until a holder exists; the canvas is posted in finally, so a failure while
	 * drawing still releases it.
	 */
	public static void draw() {
		if (sfh != null) {
			try {
				canvas = sfh.lockCanvas();
				canvas.drawColor(Color.parseColor("#71dfff"));
				drawBackground(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null)
					sfh.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isRun = false;
	}


	/**
	 * Redraws about every 100 ms for as long as isRun stays true.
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
	
	private static void drawBackground(Canvas c) {
		//画背景
		p.setColor(Color.parseColor("#e1e1e1"));
		width = foApp.getEtfchart_width();
		height = foApp.getEtfchart_high();
		canvas.drawRect(0, 0, width, height, p);
		
		// Example with a width of 800: L=100 and R=795, so V1 = 100 + 695/6 = 215 under integer
		// division.
		k_line_L=width/8;
		k_line_R=width-5;
		k_line_T=height/20;
		k_line_B=height-15;
		
		k_line_V1=k_line_L+(k_line_R-k_line_L)/6;
		k_line_V2=k_line_L+(k_line_R-k_line_L)*2/6;
		k_line_V3=k_line_L+(k_line_R-k_line_L)*3/6;
		k_line_V4=k_line_L+(k_line_R-k_line_L)*4/6;
		k_line_V5=k_line_L+(k_line_R-k_line_L)*5/6;
		
		k_line_H1=k_line_T+(k_line_B-k_line_T)/6;
		k_line_H2=k_line_T+(k_line_B-k_line_T)*2/6;
		k_line_H3=k_line_T+(k_line_B-k_line_T)*3/6;
		k_line_H4=k_line_T+(k_line_B-k_line_T)*4/6;
		k_line_H5=k_line_T+(k_line_B-k_line_T)*5/6;
		
		//画坐标系背景
		p.reset();
		p.setAntiAlias(true);
		p.setARGB(255, 113, 223,255);
		c.drawRect(k_line_L,k_line_T, k_line_R, k_line_B, p);
		
		//画坐标系方格
		
		p.reset();
		p.setAntiAlias(true);
		p.setColor(Color.parseColor("#ffffff"));

		c.drawLine(k_line_L,k_line_T, k_line_R, k_line_T, p);
		c.drawLine(k_line_L,k_line_B, k_line_R, k_line_B, p);
		c.drawLine(k_line_L,k_line_T, k_line_L, k_line_B, p);
		c.drawLine(k_line_R, k_line_T, k_line_R, k_line_B, p);
		
		c.drawLine(k_line_L,k_line_H1, k_line_R, k_line_H1, p);
		c.drawLine(k_line_L,k_line_H2, k_line_R, k_line_H2, p);
		c.drawLine(k_line_L,k_line_H3, k_line_R, k_line_H3, p);
		c.drawLine(k_line_L,k_line_H4, k_line_R, k_line_H4, p);
		c.drawLine(k_line_L,k_line_H5, k_line_R, k_line_H5, p);
		
		c.drawLine(k_line_V1, k_line_T, k_line_V1, k_line_B, p);
		c.drawLine(k_line_V2, k_line_T, k_line_V2, k_line_B, p);
		c.drawLine(k_line_V3, k_line_T, k_line_V3, k_line_B, p);
		c.drawLine(k_line_V4, k_line_T, k_line_V4, k_line_B, p);
		c.drawLine(k_line_V5, k_line_T, k_line_V5, k_line_B, p);
		
		p.setColor(Color.parseColor("#ffffff"));
		p.setTextSize(9);
		p.setColor(Color.parseColor("#000000"));

		// Text size goes from 9 to 19 on views wider than 720 pixels.
		if(width>720){
			p.setTextSize(19);	
		}
		p.setColor(Color.parseColor("#2c8d06"));
		// Labels below zero are green, the middle 0.0 label is black, and labels above zero are
		// red.
		c.drawText(FoUtil.myround(value_mpoint01)+"",FoUtil.dip2px(mContext, 1), k_line_B, p);
		c.drawText(FoUtil.myround(value_mpoint02)+"",FoUtil.dip2px(mContext, 1), k_line_H5, p);
		c.drawText(FoUtil.myround(value_mpoint03)+"",FoUtil.dip2px(mContext, 1), k_line_H4, p);
		p.setColor(Color.parseColor("#000000"));
		c.drawText("0.0",FoUtil.dip2px(mContext, 1), k_line_H3, p);
		p.setColor(Color.parseColor("#f10606"));
		c.drawText(FoUtil.myround(value_mpoint04)+"",FoUtil.dip2px(mContext, 1), k_line_H2, p);
		c.drawText(FoUtil.myround(value_mpoint05)+"",FoUtil.dip2px(mContext, 1), k_line_H1, p);
		c.drawText(FoUtil.myround(value_mpoint06)+"",FoUtil.dip2px(mContext, 1), k_line_T+FoUtil.dip2px(mContext, 5), p);
		
		//画跟随图线
		List<Mohistory> nowList=mList;
		
		if(nowList!=null)
		{
			// nowList and mList are the same list, so this puts the newest-first totals back in
			// their original order for left-to-right drawing. The reverse further down restores
			// newest-first.
			Collections.reverse(mList);
		}
		// Pixels per unit of value: the plot height divided by the span from value_mpoint01 to
		// value_mpoint06.
		float point_nearly=(float)((k_line_B-k_line_T)/(value_mpoint06-value_mpoint01));
		// Horizontal spacing between points, so all points fill the plot width.
		float point_detail=(float)(k_line_R-k_line_L)/nowList.size();
		start_x=k_line_L;
		
		for(int i=0;i<nowList.size();i++){
			c.drawPoint(start_x+i*point_w, point_nearly, p);
			p.setStrokeWidth(4);
			p.setColor(Color.parseColor("#ffffff"));
			if(i>0){
				Float last_price = Float.valueOf(nowList.get(i-1).getGainLoss());
				// y grows downward, so value_mpoint06 maps to k_line_T and value_mpoint01 maps to
				// k_line_B.
				float last_y = (float) (k_line_T+(value_mpoint06-last_price)*point_nearly);
				Float now_price = Float.valueOf(nowList.get(i).getGainLoss());
				float now_y = (float) (k_line_T+(value_mpoint06-now_price)*point_nearly);
				c.drawLine((i-1)*point_detail+start_x, last_y, i*point_detail+start_x, now_y, p);
			
			}
		}

		if(nowList!=null)
		{
			Collections.reverse(nowList);
		}
		mList = null;
	}

	/**
	 * Example: gains 10, -5, 20 become totals 10, 5, 25, stored reversed as 25, 5, 10. Then
	 * max=25, min=5, proid is about 8.33, and the labels run from -25 to +25. An empty list throws
	 * at get(0), which is caught, so the old scale is kept and no draw happens.
	 */
	public static void selectFollow(List<Mohistory> kline){
		
		try {
			mList=new ArrayList<Mohistory>();
			//累计盈亏
			for(int i=0;i<kline.size();i++){
				
				Mohistory mhr=new Mohistory();
				double num=0;
				// Each total sums every record up to i again, so the cost grows with the square of
				// the list size.
				for(int j=0;j<=i;j++){
					 num+=Double.valueOf(kline.get(j).getGainLoss());
				}
				mhr.setGainLoss(num+"");
				mList.add(mhr);
			}
			Collections.reverse(mList);


			value_max=Double.valueOf(mList.get(0).getGainLoss());
			value_min=Double.valueOf(mList.get(0).getGainLoss());

			for(int i=0;i<mList.size();i++){
				value_max=value_max>Double.valueOf(mList.get(i).getGainLoss())?value_max:Double.valueOf(mList.get(i).getGainLoss());
				value_min=value_min<Double.valueOf(mList.get(i).getGainLoss())?value_min:Double.valueOf(mList.get(i).getGainLoss());
			}
			// The larger absolute value sets the scale. When the two magnitudes are equal, the min
			// branch gives the same result.
			if((Math.abs(value_max))-(Math.abs(value_min))>0){
				proid=(Math.abs(value_max))/3;
				
			}else{
				proid=(Math.abs(value_min))/3;
			}
			// The axis always spans the same distance above and below zero.
			value_mpoint01 = 0-3*proid;
			value_mpoint02 = 0-2*proid;
			value_mpoint03 = 0-1*proid;
			value_mpoint04 = 0+proid;
			value_mpoint05 = 0+2*proid;
			value_mpoint06 = 0+3*proid;
			draw();
	
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private boolean isZoom; // 是否为放大的标志
	private boolean isModle = false; // 判断是否是移动

	private boolean isSingleTouch; // 判断单双指操作

	private float MultiStartDistance;

}
