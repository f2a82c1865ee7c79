/*
 * Switches the technical indicator drawn on the K-line charts. MA and BOLL are set on
 * ChartKSurfaceView as types 4 and 3, and MACD, KDJ and RSI on ChartKTargetSurfaceView as types 0,
 * 1 and 2. Each tap writes the view's static zhibiaoType, calls its static draw and closes, so no
 * view reference is needed.
 */
package com.fo178.gky.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fo178.gky.aclient.R;

public class SelectPointDialog extends AlertDialog implements  android.view.View.OnClickListener {
	private Context mContext;
	private TextView tv_1,tv_2,tv_3,tv_boll,tv_ma;
	private String mCode;
	private TextView tv_point;
	
	public SelectPointDialog(Context context,int theme,TextView tv) {
		super(context,theme);
		mContext= context;
		tv_point=tv;
	}
	
	public SelectPointDialog(Context context) {
		super(context);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	setContentView(R.layout.dlg_point_menu);
	initView();
	setListener();
    }

	/**
	 * The numbered fields map to MACD (tv_1), RSI (tv_2) and KDJ (tv_3).
	 */
	private void initView() {
		tv_boll=(TextView) findViewById(R.id.tv_boll);
		tv_ma=(TextView) findViewById(R.id.tv_ma);
		 tv_1=(TextView) findViewById(R.id.tv_macd);
		 tv_2=(TextView) findViewById(R.id.tv_rsi);	
		 tv_3=(TextView) findViewById(R.id.tv_kdj);
	}

	private void setListener() {
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		tv_ma.setOnClickListener(this);
		tv_boll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case assigns the type before calling draw, so the new indicator is already set when
		// the redraw is requested.
		switch (v.getId()) {
		case R.id.tv_ma:
			ChartKSurfaceView.zhibiaoType=4;
			ChartKSurfaceView.draw();
			this.dismiss();
			break;
		case R.id.tv_boll:
			ChartKSurfaceView.zhibiaoType=3;
			ChartKSurfaceView.draw();
			this.dismiss();
			break;
		case R.id.tv_macd:
			ChartKTargetSurfaceView.zhibiaoType=0;
			ChartKTargetSurfaceView.draw();
			this.dismiss();
			break;
		case R.id.tv_rsi:
			ChartKTargetSurfaceView.zhibiaoType=2;
			ChartKTargetSurfaceView.draw();
			this.dismiss();
			break;
		case R.id.tv_kdj:
			ChartKTargetSurfaceView.zhibiaoType=1;
			ChartKTargetSurfaceView.draw();
			this.dismiss();
			break;
		default:
			break;
		}
		
		
	}
	
	
}
