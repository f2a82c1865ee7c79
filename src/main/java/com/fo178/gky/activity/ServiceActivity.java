/*
 * Shows a fixed grid of 14 service tiles and reacts to a tap by matching the tapped tile's label.
 * initView builds the tile list once and hands it to ServiceGridAdapter, and onItemClick looks
 * tiles up by position in that same list.
 */
package com.fo178.gky.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.ServiceGridAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.ServiceGridInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：服务
 */
public class ServiceActivity extends FOBaseActivity implements AdapterView.OnItemClickListener{
	private static final String TAG = "ServiceActivity";
	private TextView tv_title;
	private ListView lv_necessaryread;
	private Button btn_back;
	private Button btn_right;
	private static FOApp mFoApp;
	private Context context;
	private GridView gridview;
	private ServiceGridAdapter adapter;

	/**
	 * Views are built before the listener is attached, because setListener needs the gridview that
	 * initView finds.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		context = this;
		mFoApp = (FOApp) getFOApp();
		initView();
		setListener();
	}

	private void initView(){
		gridview = (GridView) findViewById(R.id.gridview);
		// Tiles appear in the order they are added here, and onItemClick finds the tapped tile by
		// its position in this list, so this order must match what the adapter shows.
		list = new ArrayList<ServiceGridInfo>();
		list.add(new ServiceGridInfo(R.drawable.fuwu_img1,"数派内参"));
		list.add(new ServiceGridInfo(R.drawable.fuwu_img2,"公众直播"));
		list.add(new ServiceGridInfo(R.drawable.fuwu_img3,"交易委托"));
		list.add(new ServiceGridInfo(R.drawable.fuwu_img4,"财经日历"));
		list.add(new ServiceGridInfo(R.drawable.fuwu_img5,"ETF持仓"));
		list.add(new ServiceGridInfo(R.drawable.fuwu_img6,"模拟交易"));
		list.add(new ServiceGridInfo(R.drawable.fuwu_img7,"消息中心"));
		list.add(new ServiceGridInfo(R.drawable.fuwu_img8,"交易所公告"));
		list.add(new ServiceGridInfo(R.drawable.fuwu_img9,"跟单服务"));
		// Two tiles share the label "功能模块"; no branch in onItemClick matches that label, so
		// tapping either one does nothing.
		list.add(new ServiceGridInfo(R.drawable.fuwu_img10,"功能模块"));
		list.add(new ServiceGridInfo(R.drawable.fuwu_img11,"功能模块"));
		list.add(new ServiceGridInfo(R.drawable.fuwu_img12,"报价兑换"));
		list.add(new ServiceGridInfo(R.drawable.fuwu_img13,"红波绿波"));
		list.add(new ServiceGridInfo(R.drawable.fuwu_img14,"签到有钱"));
		adapter=new ServiceGridAdapter(this);
		adapter.setList(list);
		gridview.setAdapter(adapter);
	}

	private void setListener(){
		gridview.setOnItemClickListener(this);
	}

	private List<ServiceGridInfo> list;

	public void refresh(Object... params) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dispatch goes by label text rather than by position, so changing a tile's label in
		// initView changes what its tap does; only the "报价兑换" tile starts another activity.
		if(TextUtils.equals(list.get(position).getName(),"报价兑换")){
			Intent intent = new Intent(context, CurrencyActivity.class);
			startActivity(intent);
		}else if(TextUtils.equals(list.get(position).getName(),"签到有钱")){

		}else if(TextUtils.equals(list.get(position).getName(),"红波绿波")){

		}
	}

}
