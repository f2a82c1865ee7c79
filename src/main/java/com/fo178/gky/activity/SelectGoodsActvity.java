/*
 * Shows the products of one category, passed in the launching Intent, that can still be added to
 * the local quotation table, and inserts the one the user taps. A background thread trims the list
 * against the table's stored rows and posts a result code to the handler, which builds the adapter
 * on the main thread. Taps only work once that adapter exists, since the list has no rows before
 * it. Each tap fades the row, inserts the product and removes it from the shared list.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.GoodsListAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.bean.Product;
import com.fo178.gky.db.DBQuotation;
import com.fo178.gky.db.QuotationDao;

import java.util.ArrayList;
import java.util.List;

public class SelectGoodsActvity extends Activity implements View.OnClickListener{
	
	/**
	 * Message codes the worker thread posts to the handler: an empty list after filtering, or a
	 * non-empty list ready to display.
	 */
	private static final int GET_PLIST_NULL = -1;
	private static final int GET_PLIST_OK = 1;
	
	private RelativeLayout rel_navigationbar;
	private TextView btn_back;
	private Context context;
	private ListView lv_goods;
	private LinearLayout ll_progress;
	private TextView title;
	
	private List<Product> plist;
	private GoodsListAdapter goodsListAdapter;
	private QuotationDao qDao;
	private List<DBQuotation> dbList;
	
	private FOApp mFoApp;
	
	/**
	 * Created on the main thread while the activity is constructed, so messages from the filtering
	 * thread are handled on the UI thread, where views may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_PLIST_NULL:
				ll_progress.setVisibility(View.GONE);
				Toast.makeText(context, "当前交易产品已经完全添加~", Toast.LENGTH_SHORT).show();
				break;
			case GET_PLIST_OK:
				ll_progress.setVisibility(View.GONE);
				lv_goods.setVisibility(View.VISIBLE);
				goodsListAdapter = new GoodsListAdapter(context, plist);
				lv_goods.setAdapter(goodsListAdapter);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_goods);
		context = this;
		mFoApp = (FOApp) getApplication();
		initView();
		setData();
		setListener();
	}
	
	private void initView() {
		lv_goods = (ListView) findViewById(R.id.lv_goods);
		btn_back = (TextView) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
	}
	
	private void setData() {
		// The list arrives serialized in the Intent and is filtered in place, so later removals
		// change this same instance.
		plist = (List<Product>) getIntent().getSerializableExtra("plist");
		String boursName = getIntent().getStringExtra("bours");
		title.setText(boursName);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				qDao = new QuotationDao(context);
				
				int count = (int) qDao.getCount();
				// Products already stored are removed only when the table has rows; products whose
				// code differs from their pcode are removed either way.
				if (count > 0) {
					// 去掉已添加的产品和非主产品
					List<Product> pTempList = new ArrayList<Product>();
					// Reads every stored row (offset 0, count rows) so each stored code can be
					// compared with each candidate.
					dbList = qDao.getScrollData_HQ( 0, count);
					for (DBQuotation dbQuo : dbList) {
						for (Product p : plist) {
							if (dbQuo.getCode().equals(p.getCode())) {
								// For example, stored codes [X] and products X (pcode X), Y (pcode
								// X) and Z (pcode Z) collect X and Y, leaving only Z.
								pTempList.add(p);
							}else if (!p.getCode().equals(p.getPcode())) {
								pTempList.add(p);
							}
						}
						
					}
					
					// removeAll drops every element equal to any collected one, so a product
					// collected once per stored row is still removed correctly.
					plist.removeAll(pTempList);
				} else if (plist != null) {
					// 去掉非主产品
					List<Product> pTempList = new ArrayList<Product>();
					for (Product p : plist) {
						if (!p.getCode().equals(p.getPcode())) {
							pTempList.add(p);
						}
					}
					plist.removeAll(pTempList);
				}
				
				// Filtering runs off the main thread, so the result is handed over as a message
				// rather than by touching views here.
				if (plist != null && plist.size() > 0) {
					handler.sendEmptyMessage(GET_PLIST_OK);
				} else {
					handler.sendEmptyMessage(GET_PLIST_NULL);
				}
				
			}
		}).start();
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		
		lv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				// The product is looked up now, before the fade, so the later callback keeps this
				// row's product even though the list changes meanwhile.
				final Animation an = AnimationUtils.loadAnimation(context, R.anim.fade_out);
				view.startAnimation(an);
				final Product product = plist.get(position);
				an.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// qDao was created by the filtering thread before GET_PLIST_OK was sent,
						// and that message is the only path that gives the list rows to tap. The
						// current row count is passed to insert as its next-to-last argument.
						int count = (int) qDao.getCount();
						Log.d("selectgoods", "now count"+count);
						
						qDao.insert(product.getTypeId(), product.getCode(), product.getName(), 
								"0.0", "0.0", "0.0", "0.0", "0.0", "0.0", 
								"0.0", "0.0", "0.0", "0","0","0",count,-1);
						
						// Removing the product from plist and notifying the adapter drops the row
						// from the screen; when the last one goes, a toast says the category is
						// fully added.
						plist.remove(product);
						goodsListAdapter.notifyDataSetChanged();
						
						if (plist == null || plist.size() == 0) {
							Toast.makeText(context, "该类别产品已经全部添加~", Toast.LENGTH_SHORT).show();
						}
					}
					
				});
				
				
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
