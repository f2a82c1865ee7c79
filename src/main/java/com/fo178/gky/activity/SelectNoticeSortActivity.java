/*
 * Lets the user pick products from the category catalog; actState, read from the launching Intent,
 * is passed on to the list adapter. When the application already holds the catalog, only the first
 * category is shown, with its products sorted by pcode and cut to one per pcode. Otherwise a
 * progress dialog is shown while ThreadGetProduct loads the catalog from the SD-card cache file
 * or, if that file is absent, by posting to the server. mHandler then stores the catalog in the
 * application and shows every category. Failures reach mHandler as NODATA, which closes the dialog
 * and shows a toast.
 */
package com.fo178.gky.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.ExpandableClickAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.CatalogInfo;
import com.fo178.gky.bean.Product;
import com.fo178.gky.db.QuotationDao;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.CatalogInfosXmlPullParser;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.util.CreateFiles;
import com.fo178.gky.util.SharedPrefUtil;
import com.fo178.gky.view.MRDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

/**
 * 功能：选择分类商品
 */
public class SelectNoticeSortActivity extends FOBaseActivity implements IAserActivity {

	private static final int GET_PRODUCTS = 1;// 成功获取商品数据
	private static final int NODATA = 2; // 获取数据失败

	private TextView btn_back;
	private TextView tv_title;
	private ExpandableListView expList;
	private ArrayList<CatalogInfo> clist;
	private ArrayList<CatalogInfo> tjlist;// 这里只是添加了一个专门为“推荐”而用
	private Context context;
	private QuotationDao quotationDao;// 行情详细数据库操作封装实例
	private MRDialog dialog;
	private SharedPrefUtil sharedPrefUtil;
	private int actState = 0;
	private FOApp foApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sel_mychoice);
		context = this;
		foApp = (FOApp) getApplication();
		MainService.addActivity(this);
		quotationDao = new QuotationDao(context);
		sharedPrefUtil = new SharedPrefUtil(context, "data");
		initView();
		setListener();
		getData();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("选择商品");
		btn_back = (TextView) findViewById(R.id.btn_back);
		expList = (ExpandableListView) findViewById(R.id.expList);
		dialog = new MRDialog(context);
	}

	private void getData() {
		// Expects the launching Intent to carry extras with an int "state"; it only reaches the
		// adapter, since both branches below build the same list.
		actState = getIntent().getExtras().getInt("state");
		clist = (ArrayList<CatalogInfo>) foApp.getClist();

		if (clist == null || clist.isEmpty()) {
			// 内存中没有分类数据，从缓存文件或网络加载
			dialog.show();
			new Thread(new ThreadGetProduct()).start();
		} else {
			childs = clist.get(0).getpList();
			dialog.dismiss();

			if (actState == 3) {
				// 添加“推荐”分类
				tjlist = new ArrayList<CatalogInfo>();
				// tjlist holds the same CatalogInfo object as clist's first entry, so the sort and
				// setpList below act on that catalog entry itself, not on a copy.
				tjlist.add(clist.get(0));

				if (tjlist.size() > 0) {
					List<Product> pList = new ArrayList<Product>();
					List<Product> tmpPList = tjlist.get(0).getpList();

					// Sorting groups equal pcodes together so the loop can keep just the first
					// product of each run; for example, pcodes [B, A, B] sort to [A, B, B] and
					// yield A and the first B.
					Collections.sort(tmpPList, comparator);
					String symbol = "";
					for (Product product : tmpPList) {
						String code = product.getPcode();
						if (!symbol.equals(code)) {
							pList.add(product);
							symbol = code;
						}
					}

					tjlist.get(0).setpList(pList);
				}

				ExpandableClickAdapter viewAdapter = new ExpandableClickAdapter(context, tjlist, actState);
				expList.setAdapter(viewAdapter);
				expList.expandGroup(0);

			} else {
				
				// 添加分类
				tjlist = new ArrayList<CatalogInfo>();
				// Same sort-and-dedupe as the actState 3 branch.
				tjlist.add(clist.get(0));

				if (tjlist.size() > 0) {
					List<Product> pList = new ArrayList<Product>();
					List<Product> tmpPList = tjlist.get(0).getpList();

					Collections.sort(tmpPList, comparator);
					String symbol = "";
					for (Product product : tmpPList) {
						String code = product.getPcode();
						if (!symbol.equals(code)) {
							pList.add(product);
							symbol = code;
						}
					}

					tjlist.get(0).setpList(pList);
				}

				ExpandableClickAdapter viewAdapter = new ExpandableClickAdapter(context, tjlist, actState);
				expList.setAdapter(viewAdapter);
				expList.expandGroup(0);

			}
		}
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void refresh(Object... params) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	// 创建对“推荐”的排序
	Comparator<Product> comparator = new Comparator<Product>() {
		@Override
		public int compare(Product s1, Product s2) {
			return s1.getPcode().compareTo(s2.getPcode());
		}
	};
	private List<Product> childs = null;

	// 从缓存文件或网络获取商品列表
	class ThreadGetProduct extends Thread {
		@Override
		public void run() {
			try {
				// 创建保存路径
				String filenameTemp = CreateFiles.createSDCardDir("DataCache") + "/" + "category" + ".txt";
				Log.d("filedemo", "filepath>> " + filenameTemp);
				File file = new File(filenameTemp);
				try {
					// 判断缓存文件是否存在
					if (file.isFile() && file.exists()) {
						// The cached text is parsed with the same XML parser as the network
						// response; clist is stored in the application only when the handler
						// receives GET_PRODUCTS.
						String cateStr = CreateFiles.read("DataCache", "category.txt");
						InputStream is = new ByteArrayInputStream(cateStr.getBytes());
						CatalogInfosXmlPullParser cp =  new CatalogInfosXmlPullParser();
						clist = (ArrayList<CatalogInfo>) cp.doParse(is, context);
						mHandler.sendEmptyMessage(GET_PRODUCTS);
					} else {
						Map<String, String> params = new HashMap<String, String>();
						// Requests the catalog with version "1" as a form parameter, encoded as
						// UTF-8.
						String cVersion = "1";
						params.put("version", cVersion); // 获取分类数据
						String url = Urls.SERVER_IP + "wes/product/getProductList.do";
						InputStream netStream = NetTool.post(url, params, "UTF-8");
						clist = (ArrayList<CatalogInfo>) new CatalogInfosXmlPullParser().doParse(netStream, context);
						foApp.setClist(clist);
						mHandler.sendEmptyMessage(GET_PRODUCTS);
					}
				} catch (Exception e) {// 获取数据失败
					mHandler.sendEmptyMessage(NODATA);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_PRODUCTS:// 成功获取分类数据
				// A null or empty result changes nothing. Unlike getData, this path shows the
				// whole catalog without sorting or dedupe, and expands group 0.
				if (clist != null && !clist.isEmpty()) {
					foApp.setClist(clist);
					childs = clist.get(0).getpList();
					dialog.dismiss();

					ExpandableClickAdapter viewAdapter = new ExpandableClickAdapter(SelectNoticeSortActivity.this,
							clist, actState);
					expList.setAdapter(viewAdapter);
					expList.expandGroup(0);
				}
				break;
			case NODATA: // 获取数据失败
				dialog.dismiss();
				Toast.makeText(context, "获取数据失败请检测您的网络~", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back finishes the activity and returns true so the event is consumed; every other key
		// goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
