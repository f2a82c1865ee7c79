/*
 * Offers the full set of K-line periods in one AlertDialog: seven minute-based periods plus day,
 * week and month. It reuses the dlg_time_menu layout of the minute-only dialog but also looks up
 * four more labels. A tap sets ChartActivity.k_state, asks ChartActivity to reload through the
 * static setOtherKData, copies the tapped label onto the TextView passed in as mRbtn and
 * dismisses. mRbtn is a plain TextView here, not a RadioButton, so any label view can show the
 * current period. onClick writes to mRbtn, so the three-argument constructor must be the one used.
 */
package com.fo178.gky.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.activity.ChartActivity;

public class SelectCharTimeProidDialog extends AlertDialog implements  android.view.View.OnClickListener {
	private Context mContext;
	private TextView tv_1,tv_2,tv_3,tv_4,tv_5,tv_6,tv_7;
	private TextView tv_ts,tv_day,tv_week,tv_month;
	private TextView mRbtn;
	private String mCode;
	
	public SelectCharTimeProidDialog(Context context,int theme,TextView radio) {
		super(context,theme);
		mContext= context;
		mRbtn=radio;
	}
	
	public SelectCharTimeProidDialog(Context context) {
		super(context);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	setContentView(R.layout.dlg_time_menu);
	initView();
	setListener();
    }

	/**
	 * The minute labels keep the ordering of the minute-only dialog: tv_1 is 240 minutes down to
	 * tv_7 at 1 minute.
	 */
	private void initView() {
		 tv_1=(TextView) findViewById(R.id.tv_240min);
		 tv_2=(TextView) findViewById(R.id.tv_60min);	
		 tv_3=(TextView) findViewById(R.id.tv_45min);
		 tv_4=(TextView) findViewById(R.id.tv_30min);
		 tv_5=(TextView) findViewById(R.id.tv_15min);
		 tv_6=(TextView) findViewById(R.id.tv_5min);
		 tv_7=(TextView) findViewById(R.id.tv_1min);
		 
		 // These four ids must exist in dlg_time_menu; if one is missing, findViewById returns
		 // null and setListener throws a NullPointerException.
		 tv_ts=(TextView) findViewById(R.id.tv_ts);
		 tv_day=(TextView) findViewById(R.id.tv_day);
		 tv_week=(TextView) findViewById(R.id.tv_week);
		 tv_month=(TextView) findViewById(R.id.tv_month);
	}

	private void setListener() {
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		tv_4.setOnClickListener(this);
		tv_5.setOnClickListener(this);
		tv_6.setOnClickListener(this);
		tv_7.setOnClickListener(this);
		tv_ts.setOnClickListener(this);
		tv_day.setOnClickListener(this);
		tv_week.setOnClickListener(this);
		tv_month.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The numbering is shared with SelectCharTimeDialog: k_state 0, 1 and 2 for day, week and
		// month, and 3 to 9 for 240 down to 1 minute. The argument to setOtherKData is the minute
		// count as a string, or a word for the calendar periods; tapping tv_30min, for example,
		// sets k_state 6 and passes "30".
		switch (v.getId()) {
		case R.id.tv_1min:
			ChartActivity.k_state=9;
			ChartActivity.setOtherKData("1");
			mRbtn.setText(tv_7.getText().toString());
			this.dismiss();
			break;
		case R.id.tv_5min:
    		ChartActivity.k_state=8;
    		ChartActivity.setOtherKData("5");
    		mRbtn.setText(tv_6.getText().toString());
			this.dismiss();
			break;
		case R.id.tv_15min:
    		ChartActivity.k_state=7;
    		ChartActivity.setOtherKData("15");
    		mRbtn.setText(tv_5.getText().toString());
			this.dismiss();
			break;
		case R.id.tv_30min:
    		ChartActivity.k_state=6;
    		ChartActivity.setOtherKData("30");
    		mRbtn.setText(tv_4.getText().toString());
			this.dismiss();
			break;
		case R.id.tv_45min:
			ChartActivity.k_state=5;
			ChartActivity.setOtherKData("45");
			mRbtn.setText(tv_3.getText().toString());
			this.dismiss();
			break;
		case R.id.tv_60min:
    		ChartActivity.k_state=4;
    		mRbtn.setText(tv_2.getText().toString());
    		ChartActivity.setOtherKData("60");
			this.dismiss();
			break;
		case R.id.tv_240min:
			ChartActivity.k_state=3;
			mRbtn.setText(tv_1.getText().toString());
			ChartActivity.setOtherKData("240");
			this.dismiss();
			break;
		// The calendar periods pass the words "day", "week" and "month" instead of a minute count.
		case R.id.tv_day:
			ChartActivity.k_state=0;
			ChartActivity.setOtherKData("day");
			mRbtn.setText(tv_day.getText().toString());
			this.dismiss();
			break;
		case R.id.tv_week:
			ChartActivity.k_state=1;
			ChartActivity.setOtherKData("week");
			mRbtn.setText(tv_week.getText().toString());
			this.dismiss();
			break;
		case R.id.tv_month:
			ChartActivity.k_state=2;
			ChartActivity.setOtherKData("month");
			mRbtn.setText(tv_month.getText().toString());
			this.dismiss();
			break;
		default:
			break;
		}
		
		
	}
	
	
}
