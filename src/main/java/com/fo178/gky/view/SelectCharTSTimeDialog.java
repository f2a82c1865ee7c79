/*
 * Offers three time-sharing chart spans in an AlertDialog. Tapping one stores its index in
 * ChartActivity's static ts_state, copies the tapped label onto both radio buttons handed to the
 * constructor, asks ChartActivity to reload through the static setOtherTSData and closes. Nothing
 * is returned to the caller; the choice travels only through ChartActivity's static members.
 * onClick writes to the radio buttons, so the four-argument constructor must be the one used.
 */
package com.fo178.gky.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.activity.ChartActivity;

public class SelectCharTSTimeDialog extends AlertDialog implements  android.view.View.OnClickListener {
	private Context mContext;
	private TextView tv_1,tv_2,tv_3;
	private RadioButton mRbtn1,mRbtn2;
	private String mCode;
	
	public SelectCharTSTimeDialog(Context context,int theme,RadioButton radio1,RadioButton radio2) {
		super(context,theme);
		mContext= context;
		mRbtn1=radio1;
		mRbtn2=radio2;
	}
	
	public SelectCharTSTimeDialog(Context context) {
		super(context);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// findViewById finds these views only after setContentView, so initView must follow it.
	super.onCreate(savedInstanceState);
	
	setContentView(R.layout.dlg_tstime_menu);
	initView();
	setListener();
    }

	private void initView() {
		 tv_1=(TextView) findViewById(R.id.tv_24h);
		 tv_2=(TextView) findViewById(R.id.tv_48h);	
		 tv_3=(TextView) findViewById(R.id.tv_72h);
	}

	private void setListener() {
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each span maps to ts_state 0, 1 or 2 and to the argument pairs ("1","1"), ("2","15") and
		// ("3","15"), with the tapped label passed as the third argument; tapping tv_48h, for
		// example, sets ts_state 1 and calls setOtherTSData("2", "15", label).
		switch (v.getId()) {
		case R.id.tv_24h:
			ChartActivity.ts_state=0;
			mRbtn1.setText(tv_1.getText().toString());
			mRbtn2.setText(tv_1.getText().toString());
			ChartActivity.setOtherTSData("1", "1", tv_1.getText().toString());
			
			this.dismiss();
			break;
		case R.id.tv_48h:
			ChartActivity.ts_state=1;
			mRbtn1.setText(tv_2.getText().toString());
			mRbtn2.setText(tv_2.getText().toString());
			ChartActivity.setOtherTSData("2", "15", tv_2.getText().toString());
			
			this.dismiss();
			break;
		case R.id.tv_72h:
			ChartActivity.ts_state=2;
			mRbtn1.setText(tv_3.getText().toString());
			mRbtn2.setText(tv_3.getText().toString());
			ChartActivity.setOtherTSData("3", "15", tv_3.getText().toString());
			
			this.dismiss();
			break;
		
		default:
			break;
		}
		
		
	}
	
	
}
