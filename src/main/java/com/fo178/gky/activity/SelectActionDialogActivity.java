/*
 * Shows a small action menu for one product, whose name and code arrive as intent extras along
 * with a serialized QuotationGoods. The first button displays the name and code separated by a
 * full-width space. The other buttons open the position screen, open the chart screen or close the
 * menu. The static isJC flag is raised whenever the position button is pressed, before the login
 * check, so it is set even when the user is sent to log in.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.bean.User;

public class SelectActionDialogActivity extends Activity{
	private Button btn01,btn02,btn03,btn04,btn05;
	private Context context;
	private FOApp foApp;
	/**
	 * Set true by btn_02 and never cleared in this class.
	 */
	public static boolean isJC = false;
	
	String pName,pCode;
	private QuotationGoods gp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sel_func_menu);
		context=this;
		foApp=(FOApp) getApplication();
		initView();
		initData();
		setListener();
	}
	private void initView() {
		btn01=(Button)findViewById(R.id.btn_01);
		btn02=(Button)findViewById(R.id.btn_02);
		btn03=(Button)findViewById(R.id.btn_03);
		btn04=(Button)findViewById(R.id.btn_04);
		btn05=(Button)findViewById(R.id.btn_05);
	}
	private void initData() {
		gp=(QuotationGoods)getIntent().getSerializableExtra("GPAndShanghaiG");
		pName=getIntent().getStringExtra("pName");
		pCode=getIntent().getStringExtra("pCode");
		btn01.setText(pName+"　"+pCode);
	}
	private void setListener() {
		btn01.setOnClickListener(new ClickListener());
		btn02.setOnClickListener(new ClickListener());
		btn03.setOnClickListener(new ClickListener());
		btn04.setOnClickListener(new ClickListener());
		btn05.setOnClickListener(new ClickListener());
	}
	class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_02:
				isJC = true;
				User u1 = foApp.getUser_2();
				// With a stored user_2, JiancangActivity opens with from 0 and the menu closes.
				// Without one, LoginActivity opens with state 4 and the menu stays beneath it.
				if(u1 != null){
					Intent itSim = new Intent(context,JiancangActivity.class);
					itSim.putExtra("pName", pName);
					itSim.putExtra("pCode", pCode);
					itSim.putExtra("from", 0);
					startActivity(itSim);
					finish();
				}else{
					Intent it = new Intent(context,LoginActivity.class);
					it.putExtra("state", 4);
					startActivity(it);
				}	
				break;
			case R.id.btn_03:
				Intent it=new Intent(context,ChartActivity.class);
				// The chart screen gets the goods object, the code and the name under keys that
				// differ from those this menu reads, and the menu stays open.
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("GPAndShanghaiG", gp);
				mBundle.putString("code", pCode);
				mBundle.putString("name", pName);
				it.putExtras(mBundle);
				context.startActivity(it);
				
				break;
			case R.id.btn_05:
				finish();
				break;
			}
			
		}
		
	}
	
}
