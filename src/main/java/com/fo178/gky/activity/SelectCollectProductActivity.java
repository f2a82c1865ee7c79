/*
 * Shows the products saved in the local quotation table and hands the tapped product's code and
 * name to CurrencyActivity. All rows are loaded once in initView, from offset 0 up to the current
 * count, and the list keeps showing that snapshot while the screen is open. Both the title back
 * button and the back key simply close the screen.
 */
package com.fo178.gky.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.CollectsListAdapter;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.db.DBQuotation;
import com.fo178.gky.db.QuotationDao;

import java.util.List;

/**
 * 品种选择acitivity 收藏的商品列表
 */
public class SelectCollectProductActivity extends FOBaseActivity implements View.OnClickListener {

	/**
	 * 返回按钮——TextView形式
	 */
	private TextView btn_back;
	
	/**
	 * 收藏的商品品种列表——ListView形式
	 */
	private ListView lv_clist;
	
	private QuotationDao qDao;
	
	/**
	 * gpList收藏列表
	 */
	List<DBQuotation> gpList;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sel_mycollect);
		context = this;
		initView();
		setListener();
	}
	/**
	 * 初始化View ID和获取数据
	 */
	private void initView(){
		qDao = new QuotationDao(context);
		int count = (int) qDao.getCount();
		// Rows are read only when the count is positive; otherwise gpList stays null.
		if(count > 0){
			gpList = qDao.getScrollData_HQ(0, count);
		}
		
		lv_clist = (ListView)findViewById(R.id.clist);
		lv_clist.setAdapter(new CollectsListAdapter(context,gpList));
		btn_back = (TextView)findViewById(R.id.btn_back);
	}
	/**
	 * 设置监听事件
	 */
	private void setListener(){
		btn_back.setOnClickListener(this);
		lv_clist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				//把所选品种的代码和名称交给CurrencyActivity
				finish();
				// finish only schedules the close, so this call still runs afterwards. The
				// position indexes gpList, the same list the adapter was built from.
				CurrencyActivity.setProductInfo(gpList.get(arg2).getCode(),gpList.get(arg2).getName());
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true after closing stops the default back-key handling from running as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
