/*
 * Lists the exchange categories held by the application, and opens the goods selection screen for
 * the category the user taps. The number of stored quotation rows is recorded when the screen
 * opens and compared again when it is destroyed. QuotationActivity is told to reload its list only
 * if that number changed while this screen existed.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.BoursesListAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.bean.CatalogInfo;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.db.DBQuotation;
import com.fo178.gky.db.QuotationDao;

import java.io.Serializable;
import java.util.List;

public class SelectBourseActvity extends Activity implements View.OnClickListener {
	private Context context;
	private FOApp mFoApp;
	private ListView lv_bourses;
	private RelativeLayout rel_navigationbar;
	private TextView btn_back;
	private List<CatalogInfo> clist;
	private List<QuotationGoods> gpList;
	private QuotationDao qDao;
	/**
	 * Row count taken at creation, narrowed from the DAO's value to int.
	 */
	private int quoCount = 0;
    private List<DBQuotation> dbQuoList; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_bourse);
		context = this;
		mFoApp = (FOApp) getApplication();
		qDao = new QuotationDao(context);
		quoCount = (int) qDao.getCount();
		initView();
		setData();
		setListener();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		int count = (int) qDao.getCount();
		Log.i("quoloading", "count>>>>"+count);
		// Refreshes only on a real change to a non-empty table. For example, 5 rows at open and 7
		// at close triggers a refresh, 5 and 5 does not, and 5 and 0 does not either.
		if(count != quoCount && count != 0){
			QuotationActivity.refreshQuoList();
		}
	}

	private void initView() {
		lv_bourses = (ListView) findViewById(R.id.lv_bourses);
		btn_back = (TextView) findViewById(R.id.btn_back);

	}

	private void setData() {
		clist = mFoApp.getClist();
		lv_bourses.setAdapter(new BoursesListAdapter(context, clist));
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		lv_bourses.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent it = new Intent(context, SelectGoodsActvity.class);
				// Position arg2 indexes clist directly because the adapter is built from the same
				// list. The category's product list is passed as a Serializable extra, together
				// with its type name.
				it.putExtra("plist", (Serializable) clist.get(arg2).getpList());
				it.putExtra("bours", clist.get(arg2).getTypeName());
				startActivity(it);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

}
