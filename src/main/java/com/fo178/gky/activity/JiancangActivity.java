/*
 * Runs the screen for opening a simulated position: the user picks a product, buy or sell, and
 * market or limit, enters a lot size, sees the required margin and submits the order. setData
 * reads the intent extras and starts ThreadGetProduct. GET_PRODUCTS finds the matching product,
 * and setSortName stores its rates and starts ThreadGetNowQuo. GET_NOW_QUO shows the prices and
 * subscribes the code through the PService binder, after which MetalReceiver pushes live quotes
 * into DataRefresh. Nearly all state lives in static fields shared by the static handler and the
 * listeners, and both onDestroy and the success path reset it.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.bean.CatalogInfo;
import com.fo178.gky.bean.MarginRatios;
import com.fo178.gky.bean.MoniUserInfo;
import com.fo178.gky.bean.Product;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.bean.Result;
import com.fo178.gky.bean.User;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.CatalogInfosXmlPullParser;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.service.PService;
import com.fo178.gky.util.CreateFiles;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.view.MRDialog;
import com.tencent.utils.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import com.fo178.gky.http.Urls;

/**
 * 交易页面
 * 
 */
public class JiancangActivity extends Activity implements View.OnClickListener
{

	TextView tv_title;
	Button btn_right;
	/**
	 * Taken from the "uInfo" intent extra or, failing that, from foApp. Its free margin gates the
	 * submit button and its balance selects the margin-ratio band in setSortName.
	 */
	public static MoniUserInfo uInfo;


	// ==========================商品变量==================================================
	static Product product;
	/** 商品手数 **/
	static float shoushu = 0.1f;
	/**
	 * Product list of the first catalog entry, searched for pCode when GET_PRODUCTS arrives.
	 */
	static List<Product> childs = null;
	static EditText et_shoushu;
	// ====================================================================================

	// ==========================行情变量==================================================
	static List<QuotationGoods> mList;
	static List<QuotationGoods> jsonSubGeneralProducts;
	static float sellPrice = 0;// 卖出价
	static float buyPrice = 0; // 买入价
	Map<String, QuotationGoods> map = new TreeMap<String, QuotationGoods>();
	// ====================================================================================

	// ==========================建仓变量==================================================
	private static int from = 0;
	/**
	 * Product codes subscribed for push quotes. Each is mapped to an index that MetalReceiver
	 * passes on. GET_NOW_QUO fills it with a single entry of value 0, and it is null until the
	 * first quote arrives.
	 */
	static Map<String, Integer> metalMap;
	static QuotationGoods gpAndShanghaiG;
	/** 止盈价格 **/
	static EditText et_zhiying;
	/** 止损价格 **/
	static EditText et_zhisun;
	/** 建仓价 **/
	static EditText et_jiancangjia;
	/**
	 * Shown when the create request starts and dismissed by GET_CREATEPOSITION or CREATEFAIL.
	 */
	static MRDialog dialog;
	static String send_name;
	/** 静态变量 单位 **/
	static float unit;
	/** 静态变量 手续费率 **/
	static float commissionRate;
	/** 静态变量 保证金比率 **/
	static double marginRatio;
	/** 静态变量 建仓价格 **/
	static double jianchangPrice = 0;
	/** 静态变量 手续费 价格 **/
	static double shouxuPrice = 0;
	/** 静态变量 所需保证金 **/
	static double needbaozhengjin = 0;
	/**  * 交易类型： * 1， 指价建仓；2， 市价建仓；  **/
	static int tradetype = 2;
	/**  * 方向： * 1， 买入；2， 卖出；0，未选择；  **/
	static int direction = 0;
	static List<MarginRatios> mrList;
	double jianchang;
	/**
	 * Filled by onClick and handed to ThreadCreatePosition. The stop prices are only assigned in
	 * limit mode, so a market order sends whatever they last held, null at first.
	 */
	String price = null;
	String stopgainprice;
	String stoplossprice;
	String pendingdirection;

	static FOApp foApp;
	/**
	 * Parsed catalog written by ThreadGetProduct and read on the main thread once GET_PRODUCTS
	 * arrives.
	 */
	static ArrayList<CatalogInfo> clist;
	/**
	 * Product code from the intent, matched against each catalog product's pcode.
	 */
	static String pCode;
	// ====================================================================================

	// =========================网络请求===================================================
	/** 建仓 transaction code **/
	static String send_code;
	/**
	 * Set to this in onCreate. The static handler uses it for toasts and for finishing the
	 * activity.
	 */
	static Context context;
	// =============

	// ======================= 控件 ===================================================
	static TextView tv_zhiying;

	static TextView tv_zhiying_symbols;

	static TextView tv_zhisun;

	static TextView tv_zhisun_symbols;

	CheckBox cb_buy;
	CheckBox cb_sell;
	static TextView tv_sell;
	static TextView tv_buy;
	Button bt_ok;
	static TextView tv_range;
	static TextView tv_shangpin;
	static TextView tv_baozhengjin;
	static TextView tv_baozhengjinbili;
	RelativeLayout rl_shangpin;
	RelativeLayout rl_jiaoyileixing;
	TextView tv_jiaoyileixing;

	LinearLayout ll_zhiying;
	LinearLayout ll_zhisun;
	LinearLayout ll_jianchangjia;
	TextView bt_Back;
	// =================================================================================

	// =========================== String数组 ===========================================
	private static String[] tjjiaoyi_code_name;
	// =================================================================================

	// ================================ holder ==========================================
	class ThreadGetProduct extends Thread
	{
		/**
		 * Prefers the cached DataCache/category.txt. Without it, posts version=1 to
		 * getProductList.do. Both paths parse into clist and post GET_PRODUCTS. Any read, request
		 * or parse failure posts NODATA; the outer catch covers only building the path and just
		 * logs.
		 */
		@Override
		public void run()
		{
			try
			{

				String prePath = "DataCache";

				String path = CreateFiles.createSDCardDir(prePath) + "/"
						+ "category" + ".txt";
				Log.d("filedemo", "filepath>> " + path);

				File e = new File(path);
				try
				{
					if (e.isFile() && e.exists())
					{
						String cateStr = CreateFiles
								.read("DataCache", "category.txt");
						InputStream is = new ByteArrayInputStream(
								cateStr.getBytes());
						clist = (ArrayList<CatalogInfo>) new CatalogInfosXmlPullParser()
								.doParse(is, context);
						handler.sendEmptyMessage(GET_PRODUCTS);
					} else
					{

						Map<String, String> params00 = new HashMap<String, String>();
						String cVersion = "1";
						params00.put("version", cVersion);
						InputStream netIs = NetTool
								.post(Urls.SERVER_IP + "wes/product/getProductList.do",
										params00, "UTF-8");
						clist = (ArrayList<CatalogInfo>) new CatalogInfosXmlPullParser()
								.doParse(netIs, context);
						// Only the network branch stores the catalog here. The handler stores it
						// again for both branches.
						foApp.setClist(clist);
						handler.sendEmptyMessage(GET_PRODUCTS);
					}
				} catch (Exception exp)
				{
					handler.sendEmptyMessage(NODATA);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				return;
			}

		}
	}

	/**
	 * Static because it is started from the static setSortName. It fetches the last quote for one
	 * code into mList and posts GET_NOW_QUO. On failure it only logs, so the prices on screen keep
	 * their previous values.
	 */
	static class ThreadGetNowQuo extends Thread
	{
		String code;

		public ThreadGetNowQuo(String code)
		{
			this.code = code;
		}

		@Override
		public void run()
		{
			try
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("code", code);
				InputStream is = NetTool
						.post(Urls.SERVER_IP + "wes/market/getCodesLastMarket.do",
								params, "UTF-8");
				mList = ParseJsonData.getDefaultGoods(is);
				handler.sendEmptyMessage(GET_NOW_QUO);
			} catch (IOException e)
			{
				e.printStackTrace();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends every order field as a string and keeps the raw response in jiancang_result. A
	 * non-empty response posts GET_CREATEPOSITION. A null or empty response, or an exception,
	 * posts CREATEFAIL, which dismisses the progress dialog.
	 */
	class ThreadCreatePosition extends Thread
	{
		String userid;
		String direction;
		String productcode;
		String tradetype;
		String type;
		String contract;
		String price;
		String stopgainprice;
		String stoplossprice;
		String pendingdirection;

		public ThreadCreatePosition(String userid, String direction,
				String productcode, String tradetype, String type,
				String contract, String price, String stopgainprice,
				String stoplossprice, String pendingdirection)
		{
			this.userid = userid;
			this.direction = direction;
			this.productcode = productcode;
			this.tradetype = tradetype;
			this.type = type;
			this.contract = contract;
			this.price = price;
			this.stopgainprice = stopgainprice;
			this.stoplossprice = stoplossprice;
			this.pendingdirection = pendingdirection;
		}

		@Override
		public void run()
		{
			try
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("userid", userid);
				params.put("direction", direction);
				params.put("productcode", productcode);
				params.put("tradetype", tradetype);
				params.put("type", type);
				params.put("contract", contract);
				params.put("price", price);
				params.put("stopgainprice", stopgainprice);
				params.put("stoplossprice", stoplossprice);
				params.put("pendingdirection", pendingdirection);
				Log.d("jiancang","jiancang>>" + userid);
				InputStream is = NetTool
						.postFromHttpClient(Urls.SERVER_IP + "wes/simulationExchange/createPosition.do",
								params, "UTF-8");
				jiancang_result = ParseJsonData.getResult(is);
				if (jiancang_result != null && !"".equals(jiancang_result))
				{
					handler.sendEmptyMessage(GET_CREATEPOSITION);
				} else
				{
					handler.sendEmptyMessage(CREATEFAIL);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				handler.sendEmptyMessage(CREATEFAIL);
			}
		}
	}

	// ================================================================================
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_btn_back:
			finish();
			break;
		// Opens the product selection screen with state 2.
		case R.id.rl_shangpin:
			Intent it = new Intent(context, SelectNoticeSortActivity.class);
			it.putExtra("state", 2);
			startActivity(it);
			break;
		// Toggles between market and limit. Limit shows the price, stop-gain and stop-loss rows
		// and sets tradetype 1; market hides them and sets 2. The margin is recomputed because its
		// price source changes.
		case R.id.rl_jiaoyileixing:
			String jiaoyi = tv_jiaoyileixing.getText().toString().trim();
			if ("市价建仓单".equals(jiaoyi))
			{
				ll_jianchangjia.setVisibility(View.VISIBLE);
				ll_zhisun.setVisibility(View.VISIBLE);
				ll_zhiying.setVisibility(View.VISIBLE);
				tradetype = 1;
				tv_jiaoyileixing.setText("指价建仓单");
			} else if ("指价建仓单".equals(jiaoyi))
			{
				ll_jianchangjia.setVisibility(View.GONE);
				ll_zhisun.setVisibility(View.GONE);
				ll_zhiying.setVisibility(View.GONE);
				tradetype = 2;
				tv_jiaoyileixing.setText("市价建仓单");
			}
			computeAndsetData();
			break;
		case R.id.bt_ok:
			// The free-margin check runs first and uses needbaozhengjin as last computed by
			// computeAndsetData, not the values checked below.
			double freemargin = Double.valueOf(uInfo.getFreemargin());
			if (needbaozhengjin > freemargin)
			{
				Toast.makeText(context, "您当前的可用保证金小于所需保证金,建仓失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (et_shoushu.getText().toString().trim() == null
					|| "".equals(et_shoushu.getText().toString().trim()))
			{
				Toast.makeText(context, "请填写交易手数", Toast.LENGTH_SHORT).show();
				break;
			}
			shoushu = Float.valueOf(et_shoushu.getText().toString());
			if (product != null)
			{
				String MaxNum = product.getSingleCommissionMaxNum();
				String MinNum = product.getSingleCommissionMinNum();
				// Refuses to continue when the product's minimum or maximum lot is missing or not
				// positive.
				if (Util.isEmpty(MinNum)||!(Float.valueOf(MinNum)>0)||Util.isEmpty(MaxNum)||!(Float.valueOf(MaxNum)>0))
				{
					Toast.makeText(context, "商品重量范围数据异常,请稍后再试", Toast.LENGTH_SHORT).show();
					break;
				}
				// With a minimum of 0.1 and a maximum of 5, an entry of 0.05 is refused with the
				// minimum toast and 8 with the maximum toast.
				if (shoushu < Float.valueOf(MinNum))
				{
					Toast.makeText(context, "单次交易不能少于" + Float.valueOf(MinNum)+"kg",
							Toast.LENGTH_SHORT).show();
					break;
				} else if (shoushu > Float.valueOf(MaxNum))
				{
					Toast.makeText(context, "单次交易不能多于" + Float.valueOf(MaxNum)+"kg",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}

			// 手数
			if (product != null
					&& (shoushu > Double.valueOf(product
							.getSingleCommissionMaxNum()) | shoushu < Double
							.valueOf(product.getSingleCommissionMinNum())))
			{
				Toast.makeText(this, "手数超过范围", Toast.LENGTH_SHORT).show();
				break;
			}
			// Limit orders take the typed price and stops. Market orders take the current quote
			// for the chosen side.
			if (tradetype == 1)
			{
				price = et_jiancangjia.getText().toString().trim();
				stopgainprice = et_zhiying.getText().toString().trim();
				stoplossprice = et_zhisun.getText().toString().trim();
				if (price == null || "".equals(price))
				{
					Toast.makeText(this, "指价建仓价为空", Toast.LENGTH_SHORT).show();
					break;
				}
				// Pending-direction codes: a buy below buyPrice gives "1", otherwise "3"; a sell
				// above sellPrice gives "2", otherwise "4". For example, with buyPrice 3500, a buy
				// limit at 3490 gives "1" and one at 3510 gives "3". With no direction chosen the
				// previous value is kept.
				if (direction == 1)
				{
					// 买单 建仓价小于 买一价 则为挂单
					if ((Float.valueOf(price) < buyPrice))
					{
						pendingdirection = "1";
					} else
					{
						pendingdirection = "3";
					}
				} else if (direction == 2)
				{
					if ((Float.valueOf(price) > sellPrice))
					{
						pendingdirection = "2";
					} else
					{
						pendingdirection = "4";
					}
				}
			} else if (tradetype == 2)
			{
				if (direction == 1)
				{
					// The float becomes a string here, so a quote of 3500.5 is sent as "3500.5".
					price = buyPrice + "";
				} else if (direction == 2)
				{
					price = sellPrice + "";
				} else
				{
					Toast.makeText(this, "请选择方向", Toast.LENGTH_SHORT).show();
					break;
				}
			} else
			{
				Toast.makeText(this, "建仓失败", Toast.LENGTH_SHORT).show();
				break;
			}

			float priceF = Float.parseFloat(price);
			//市价单不要止盈止损
			if (stopgainprice != null && !"".equals(stopgainprice)
					&& tradetype == 1)
			{
				Log.d("jiancang", "direction>>" + direction);
				if (direction == 1)
				{
					float stopgainpriceF = Float.parseFloat(stopgainprice);
					// 买单止盈价 不能小于 建仓价
					if (priceF > stopgainpriceF)
					{
						Toast.makeText(this, "止盈价格应大于建仓价",
								Toast.LENGTH_SHORT).show();
						Log.d("jiancang", "zhiying error~~~~~~~~~~~~~~~~");
						break;
					}
				} else
				{
					float stopgainpriceF = Float.parseFloat(stopgainprice);
					if (priceF < stopgainpriceF)
					{
						Toast.makeText(this, "止盈价格应小于建仓价",
								Toast.LENGTH_SHORT).show();
						Log.d("jiancang", "zhiying error~~~~~~~~~~~~~~~~");
						break;
					}
				}
			}
			if (stoplossprice != null && !"".equals(stoplossprice)
					&& tradetype == 1)
			{
				Log.d("jiancang", "direction>>" + direction);
				if (direction == 1)
				{
					float stoplosspriceF = Float.parseFloat(stoplossprice);
					// 买入止损价格要小于 建仓价
					if (priceF < stoplosspriceF)
					{
						Toast.makeText(this, "止损价格应小于建仓价",
								Toast.LENGTH_SHORT).show();
						Log.d("jiancang", "zhisun error~~~~~~~~~~~~~~~~");
						break;
					}
				} else
				{
					float stoplosspriceF = Float.parseFloat(stoplossprice);
					if (priceF > stoplosspriceF)
					{
						Toast.makeText(this, "止损价格应大于建仓价",
								Toast.LENGTH_SHORT).show();
						Log.d("jiancang", "zhisun error~~~~~~~~~~~~~~~~");
						break;
					}
				}
			}

			// Checked after the price checks, so a missing product is reported only once
			// everything else has passed.
			if (send_code == null || "".equals(send_code))
			{
				Toast.makeText(context, "请选择商品", Toast.LENGTH_SHORT).show();
				break;
			}

			// The user id comes from foApp's second user. Type is fixed to "1", and the lot count
			// travels as "contract".
			User u = foApp.getUser_2();
			dialog.show();
			new Thread(new ThreadCreatePosition(u.getId(), direction + "",
					send_code, tradetype + "",
					"1",
					shoushu + "", // 手数
					price, stopgainprice, stoplossprice, pendingdirection)).start();
			break;
		default:
			break;
		}
	}

	// =============Handler===============

	/** 建仓 transaction **/
	private static final int GET_NOW_QUO = 10;
	/**
	 * Message codes posted to the handler. They must stay distinct, because the handler switches
	 * on them.
	 */
	private static final int GET_CREATEPOSITION = 8;
	private static final int CREATEFAIL = 2;
	private static final int CREATESUESSCUS = 1;
	private static final int GETSHANGPING = 0;
	private static final int NODATA = 6;
	private static final int GET_PRODUCTS = 5;

	/**
	 * The catalog is fetched only when both pName and pCode arrived. Otherwise no product is set,
	 * send_code stays null and submitting asks for a product. The price labels start at "0.00"
	 * until a quote arrives.
	 */
	private void setData()
	{
		from = getIntent().getIntExtra("from", 0);
		pCode = getIntent().getStringExtra("pCode");
		pName = getIntent().getStringExtra("pName");
		if (!Util.isEmpty(pName) && !Util.isEmpty(pCode))
		{
			new ThreadGetProduct().start();
		}
		uInfo = getIntent().hasExtra("uInfo") ? (MoniUserInfo) getIntent().getSerializableExtra("uInfo") : foApp.getuInfo();
		tv_sell.setText("0.00");
		tv_buy.setText("0.00");
	}

	static String jiancang_result;

	public static int AUTOTYPE = 6;
	private String pName;

	/**
	 * Receives every result from the worker threads and updates the UI through the static view
	 * fields, so it always acts on the views of the most recently created instance.
	 */
	private static Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case GETSHANGPING:
				gpAndShanghaiG = jsonSubGeneralProducts.get(0);
				tv_shangpin.setTag(jsonSubGeneralProducts.get(0).getCode());
				tv_shangpin.setText(findName(jsonSubGeneralProducts.get(0)
						.getCode()));
				tv_buy.setText(jsonSubGeneralProducts.get(0).getBp1());
				tv_sell.setText(jsonSubGeneralProducts.get(0).getSp1());
				break;
			// Finishes the screen, resets the shared statics, re-subscribes any codes still in
			// metalMap and asks the main trading screen to reload.
			case CREATESUESSCUS:
				((Activity) (context)).finish();
				Toast.makeText(context, "建仓成功", Toast.LENGTH_SHORT).show();
				// 恢复静态变量
				jianchangPrice = 0;
				buyPrice = 0;
				shouxuPrice = 0;
				jianchangPrice = 0;
				shoushu = 0;
				marginRatio = 0;
				unit = 0;
				tradetype = 2;
				direction = 0;
				send_code = null;

				if (binder != null 
						&& metalMap != null
						&& metalMap.size() > 0)
				{
					String[] codes = null;
					String[] codearray = metalMap.keySet().toArray(codes);
					binder.sendCode(codearray, AUTOTYPE);
				}
				// 通知主页刷新数据
				if (SimulateTraderSimpleActivity.activityIntance != null)
				{
					SimulateTraderSimpleActivity.activityIntance.setData();
				}
				break;
			case CREATEFAIL:
				dialog.dismiss();
				Toast.makeText(context, "建仓失败", Toast.LENGTH_SHORT).show();
				break;
			case NODATA:
				Toast.makeText(context, "加载失败,请稍后再试", Toast.LENGTH_SHORT).show();
				break;

			// Searches only the first catalog entry's products and skips those with an empty code.
			// Every product whose pcode equals pCode goes through setSortName, so with duplicates
			// the last match wins.
			case GET_PRODUCTS:
				if (clist == null || clist.isEmpty())
				{
					break;
				}
				foApp.setClist(clist);
				childs = clist.get(0).getpList();
				for (Product p : childs)
				{
					String code = p.getPcode();
					if (Util.isEmpty(code)||Util.isEmpty(pCode))
					{
						continue;
					}
					if (code.equals(pCode))
					{
						List<MarginRatios> mrList = p.getMarginRatioList();
						float commissionRate = Float.valueOf(p
								.getCommissionRate());
						float unit = Float.valueOf(p.getUnit());
						setSortName(p,mrList,commissionRate,unit);
					}
				}
				break;
			// Depends on product having been set by setSortName before the quote thread started.
			// The range label shows tons for YGYDCL and kg otherwise, for example "kg\t(0.1-5)".
			case GET_NOW_QUO:
			{
				tv_shangpin.setText(product.getName());
				if(!Util.isEmpty(product.getCode())&&product.getCode().equals("YGYDCL")){
					tv_range.setText("吨\t(" + product.getSingleCommissionMinNum() + "-"+ product.getSingleCommissionMaxNum() +")");
				}else{
					tv_range.setText("kg\t(" + product.getSingleCommissionMinNum() + "-"+ product.getSingleCommissionMaxNum() +")");
				}
				if (mList != null && mList.size() > 0)
				{
					QuotationGoods gp = mList.get(0);
					sellPrice = Float.valueOf(gp.getSp1());
					buyPrice = Float.valueOf(gp.getBp1());
					// 这些商品的价格按整数显示
					if (gp.getCode().equals("CPE03")
							|| gp.getCode().equals("TBSC")
							|| gp.getCode().equals("TBSC2")
							|| gp.getCode().equals("TKXAG"))
					{
						tv_sell.setText((int) sellPrice + "");
						tv_buy.setText((int) buyPrice + "");
					} else
					{
						DecimalFormat df3 = new DecimalFormat("0.00");
						tv_sell.setText(df3.format(sellPrice));
						tv_buy.setText(df3.format(buyPrice));
					}

					// Recomputes the margin with the fresh prices, then replaces metalMap so that
					// only this product's code is subscribed.
					computeAndsetData();
					metalMap = new TreeMap<String, Integer>();
					metalMap.put(gp.getCode(), 0);

					String[] codes = new String[metalMap.size()];
					String[] codearray = metalMap.keySet().toArray(codes);
					AUTOTYPE = 6;
					// After a one-second wait on a background thread, sends the subscription if
					// the binder has connected by then. If it has not, onServiceConnected sends it
					// once the binding completes.
					new Thread(new Runnable() {
						public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
					Log.i("jiancang","late???" );
					if (binder != null 
							&& metalMap != null
							&& metalMap.size() > 0)
					{
						Log.i("jiancang","binder != null'" );
						String[] codes = new String[metalMap.size()];
						String[] codearray = metalMap.keySet().toArray(codes);
						binder.sendCode(codearray, AUTOTYPE);
					}
                }
            }).start();
				}
				break;
			}
			// A parsed result of "1" refreshes the main screen, shows success and finishes. Any
			// other value keeps the screen open with a failure toast. Parse errors are only
			// logged, and the dialog is dismissed in every case.
			case GET_CREATEPOSITION:
				dialog.dismiss();
				if (jiancang_result != null && !"".equals(jiancang_result))
				{
					Result result = null;
					try
					{
						result = (Result) ParseJsonData
								.parserObj(jiancang_result);

						if (Integer.valueOf(result.getResult()) == 1)
						{
							// 通知主页刷新数据
							if (SimulateTraderSimpleActivity.activityIntance != null)
							{
								SimulateTraderSimpleActivity.activityIntance
										.setData();
							}
							Toast.makeText(context, "操作成功~", Toast.LENGTH_SHORT)
									.show();
							((Activity) (context)).finish();
						} else
						{
							Toast.makeText(context, "操作失败，请稍后重试~",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}

				}

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// ===================

	@Override
	protected void onCreate(Bundle arg0)
	{
		// requestWindowFeature must come before setContentView. Views are then looked up before
		// the listeners and setData use them.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jiancang);
		foApp = (FOApp) getApplication();
		context = this;

		findViewID();
		setListener();
		setData();
		dialog = new MRDialog(context);
		super.onCreate(arg0);
		// When the service connects, stores the binder and subscribes right away if a quote has
		// already filled metalMap.
		connection = new ServiceConnection()
		{

			public void onServiceDisconnected(ComponentName name)
			{
			}

			public void onServiceConnected(ComponentName name,
					IBinder service)
			{
				Log.d("jiancang", "connect????");
				binder = ((PService.mBinder) service);
				if (metalMap != null && metalMap.size() > 0)
				{
					Log.d("jiancang", "metalMap!=null ??");
					String[] codes = new String[metalMap.size()];
					String[] codearray = metalMap.keySet().toArray(codes);
					AUTOTYPE = 6;
					binder.sendCode(codearray, 6);
				}
			}
		};
		// Binds through the application context, so the binding is not tied to this activity's
		// lifetime.
		context.getApplicationContext().bindService(
				new Intent(getApplicationContext(), PService.class),
				connection, BIND_AUTO_CREATE);
		// 注册广播接收者
		receiver = new MetalReceiver();
		// Listens for pushed quotes on action "com.mr.Aser" with category "6", the same value
		// passed as AUTOTYPE to sendCode.
		IntentFilter filter = new IntentFilter("com.mr.Aser");
		filter.addCategory("6");
		this.registerReceiver(receiver, filter);
	}

	private MetalReceiver receiver;// 广播接收者
	private ServiceConnection	connection;
	static PService.mBinder binder;

	@Override
	protected void onResume()
	{
		// Re-subscribes the current code, since onStop calls StopPush.
		super.onResume();
		Log.d("jiancang", "onResume~~~");
		if (binder != null
				&& metalMap != null
				&& metalMap.size() > 0)
		{
			Log.i("jiancang","binder != null'" );
			String[] codes = new String[metalMap.size()];
			String[] codearray = metalMap.keySet().toArray(codes);
			binder.sendCode(codearray, AUTOTYPE);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	private String[] def_products;

	/**
	 * 闪烁的背景色
	 * 
	 */
	class FlashBackground implements Runnable
	{
		private TextView view;
		private int color;

		public FlashBackground(TextView view, int color)
		{
			this.view = view;
			this.color = color;
		}

		public synchronized void run()
		{
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setTextColor(color);
		}
	}

	/**
	 * 设置监听器
	 */
	private void setListener()
	{
		rl_jiaoyileixing.setOnClickListener(this);
		rl_shangpin.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		bt_Back.setOnClickListener(this);
		// Calls computeAndsetData both before and after changing direction, so the label ends up
		// reflecting the new side. Unchecking cb_sell from here fires its listener with isChecked
		// false while cb_buy is checked, which leaves direction at 1.
		cb_buy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				computeAndsetData();
				if (isChecked)
				{
					direction = 1;
					jianchangPrice = buyPrice;
					cb_sell.setChecked(false);
					tv_zhiying_symbols.setText("＞");
					tv_zhisun_symbols.setText("＜");
				} else if (cb_sell.isChecked())
				{
					jianchangPrice = sellPrice;
					direction = 2;
				} else
				{
					direction = 0;
				}
				computeAndsetData();
			}
		});
		cb_sell.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				computeAndsetData();
				if (isChecked)
				{
					direction = 2;
					cb_buy.setChecked(false);
					tv_zhiying_symbols.setText("＜");
					tv_zhisun_symbols.setText("＞");
				} else if (cb_buy.isChecked())
				{
					direction = 1;
				} else
				{
					direction = 0;
				}
				computeAndsetData();
			}
		});
		// Clamps the lot size to the product's limits, or to 0.1–5 when no product is set. Zero is
		// left alone, and an empty field returns without recomputing. With limits 0.1–5, typing 8
		// sets the text to "5.0"; the watcher runs again on that text, finds it in range and
		// recomputes.
		et_shoushu.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				try
				{
					float maxCount = 5f;
					float minCount = 0.1f;
					if (product != null)
					{
						maxCount = Float.valueOf(product
								.getSingleCommissionMaxNum());
						minCount = Float.valueOf(product
								.getSingleCommissionMinNum());
					}
					if (et_shoushu.getText().toString().trim() == null
							|| "".equals(et_shoushu.getText().toString().trim()))
					{
						return;
					}
					shoushu = Float.valueOf(et_shoushu.getText().toString()
							.trim());
					if (shoushu == 0)
					{
					} else if (shoushu < minCount)
					{
						shoushu = minCount;
						et_shoushu.setText(shoushu + "");
						Toast.makeText(context, "单次交易不能少于" + minCount + "kg",
								Toast.LENGTH_SHORT).show();
					} else if (et_shoushu.getText().toString().trim() == null
							|| et_shoushu.getText().toString().trim() == "")
					{
						shoushu = minCount;
						et_shoushu.setText(shoushu + "");
						Toast.makeText(context, "单次交易不能少于" + minCount + "kg",
								Toast.LENGTH_SHORT).show();
					} else if (shoushu > maxCount)
					{
						shoushu = maxCount;
						et_shoushu.setText(shoushu + "");
						Toast.makeText(context, "单次交易不能超过" + maxCount + "kg",
								Toast.LENGTH_SHORT).show();
					}
					computeAndsetData();

				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		// 建仓价
		et_jiancangjia.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				computeAndsetData();
			}
		});
	}

	/**
	 * Margin is price × lots × marginRatio × unit, rounded by FoUtil.myround, and the fee uses
	 * commissionRate in place of marginRatio. Market mode prices from the quote for the chosen
	 * side. Limit mode uses the typed price, with empty or unparsable text counting as 0. For
	 * example, price 3500, lots 0.5, ratio 0.1 and unit 1 give a margin of 175.0, and a commission
	 * rate of 0.0008 gives a fee of 1.4. With no direction the margin label is cleared.
	 */
	static void computeAndsetData()
	{
		if (tradetype == 2)
		{
			if (direction == 1)
			{
				jianchangPrice = buyPrice;
				shouxuPrice = jianchangPrice * shoushu * commissionRate * unit;
				needbaozhengjin = jianchangPrice * shoushu * marginRatio * unit;
				needbaozhengjin = FoUtil.myround(needbaozhengjin);// 保留两位小数
				tv_baozhengjin.setText(needbaozhengjin + "");
			} else if (direction == 2)
			{
				jianchangPrice = sellPrice;
				shouxuPrice = jianchangPrice * shoushu * commissionRate * unit;
				needbaozhengjin = jianchangPrice * shoushu * marginRatio
						* unit;
				needbaozhengjin = FoUtil.myround(needbaozhengjin);
				tv_baozhengjin.setText(needbaozhengjin + "");
			} else
			{
				tv_baozhengjin.setText("");
			}
		} else if (tradetype == 1)
		{
			if (direction == 1)
			{
				String jiancangStr = "";
				if (et_jiancangjia.getText().toString() == null
						|| "".equals(et_jiancangjia.getText().toString()))
				{
					jiancangStr = "0";
				} else
				{
					jiancangStr = et_jiancangjia.getText().toString();
				}
				try
				{
					jianchangPrice = Double.valueOf(jiancangStr);
				} catch (NumberFormatException e)
				{
					jianchangPrice = 0;
				}
				needbaozhengjin = FoUtil.myround(jianchangPrice * shoushu * marginRatio * unit);
				shouxuPrice = jianchangPrice * shoushu * commissionRate* unit;

				tv_baozhengjin.setText(needbaozhengjin + "");
			} else if (direction == 2)
			{
				String jiancangStr = "";
				if (et_jiancangjia.getText().toString() == null
						|| "".equals(et_jiancangjia.getText().toString()))
				{
					jiancangStr = "0";
				} else
				{
					jiancangStr = et_jiancangjia.getText().toString();
				}
				try
				{
					jianchangPrice = Double.valueOf(jiancangStr);
				} catch (NumberFormatException e)
				{
					jianchangPrice = 0;
				}
				needbaozhengjin = FoUtil.myround(jianchangPrice * shoushu * marginRatio * unit);
				shouxuPrice = jianchangPrice * shoushu * commissionRate* unit;
				Log.d("jiancang","commissionRate>>" + commissionRate+"   unit>>"+unit);

				tv_baozhengjin.setText(needbaozhengjin + "");
			} else
			{
				tv_baozhengjin.setText("");
			}
		}

	}

	/**
	 * 根据ViewId获取ID
	 */
	private void findViewID()
	{
		ll_zhiying = (LinearLayout) findViewById(R.id.ll_zhiying);
		et_zhiying = (EditText) findViewById(R.id.et_zhiying);// 止盈
		tv_zhiying_symbols = (TextView) findViewById(R.id.tv_zhiying_symbols);
		ll_zhisun = (LinearLayout) findViewById(R.id.ll_zhisun);
		et_zhisun = (EditText) findViewById(R.id.et_zhisun);// 止损
		tv_zhisun_symbols = (TextView) findViewById(R.id.tv_zhisun_symbols);

		tv_zhiying = (TextView) findViewById(R.id.tv_zhiying);// 止盈
		tv_zhisun = (TextView) findViewById(R.id.tv_zhisun);// 止损

		ll_jianchangjia = (LinearLayout) findViewById(R.id.ll_jianchangjia);
		et_jiancangjia = (EditText) findViewById(R.id.et_jiancangjia);// 建仓价
		// Echoes the typed limit price beside the stop-gain and stop-loss comparison symbols.
		et_jiancangjia.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				tv_zhiying.setText(et_jiancangjia.getText().toString());
				tv_zhisun.setText(et_jiancangjia.getText().toString());
			}
		});
		tv_sell = (TextView) findViewById(R.id.tv_sell);
		tv_buy = (TextView) findViewById(R.id.tv_buy);
		tv_range = (TextView) findViewById(R.id.tv_range);
		et_shoushu = (EditText) findViewById(R.id.et_shoushu);
		rl_shangpin = (RelativeLayout) findViewById(R.id.rl_shangpin);
		tv_shangpin = (TextView) findViewById(R.id.tv_shangpin);
		rl_jiaoyileixing = (RelativeLayout) findViewById(R.id.rl_jiaoyileixing);
		tv_jiaoyileixing = (TextView) findViewById(R.id.tv_jiaoyileixing);
		btn_right = (Button) findViewById(R.id.title_btn_right);
		bt_Back = (TextView) findViewById(R.id.title_btn_back);
		btn_right.setVisibility(View.GONE);
		tv_baozhengjin = (TextView) findViewById(R.id.tv_baozhengjin);
		tv_baozhengjinbili = (TextView) findViewById(R.id.tv_baozhengjinbili);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("建仓/委托");
		bt_ok = (Button) findViewById(R.id.bt_ok);

		cb_buy = (CheckBox) findViewById(R.id.cb_buy);
		cb_sell = (CheckBox) findViewById(R.id.cb_sell);
	}

	/**
	 * 根据code找 name
	 * 
	 * @param code
	 * @return String
	 */
	static String findName(String code)
	{
		// Entries are "code,name" strings. The first entry that contains the code anywhere wins,
		// so a shorter code can match a longer one, such as TBSC matching a TBSC2 entry listed
		// earlier.
		for (String s : tjjiaoyi_code_name)
		{
			if (s.contains(code))
			{
				return (s.split(","))[1];
			}
		}
		return null;
	}
	
			/**
			 * Copies the product's data into the statics used by computeAndsetData and onClick,
			 * then starts the quote fetch. The margin ratio comes from the first band whose
			 * inclusive begin–end range holds balance / 10000. For example, a balance of 150000
			 * gives 15, and a 10–50 band with ratio 0.05 gives the label "5.0%". If no band
			 * matches the ratio is 0, and an empty list keeps the previous ratio.
			 */
			public static void setSortName(Product p,List<MarginRatios> list,float commission,float u) {
				
				Log.d("info","name>>" + p.getName());
				product = p;
				Log.i("info","name>>" + tv_shangpin.getText().toString());
				send_name = p.getName();
				send_code = p.getCode();
				mrList = list;
				commissionRate = commission;
				unit = u;
				Log.d("txtinfo","unit>>"+unit+"   commissionRate>>"+commissionRate);
				// 设置 保证金比例
				if (list != null && list.size() > 0) {
					double nowblance = Double.valueOf(uInfo.getBalance()) / 10000;
					int proidSize = list.size();
					marginRatio = 0;
					for (int i = 0; i < proidSize; i++) {
						double beginfund = Double.valueOf(list.get(i).getBeginfund());
						double endfund = Double.valueOf(list.get(i).getEndfund());
						if (beginfund <= nowblance && nowblance <= endfund) {
							marginRatio = Double.valueOf(list.get(i).getMarginRatio());
							break;
						}
					}
				}
				tv_baozhengjinbili.setText("(当前保证金比例 " + marginRatio * 100 + "%)");
				new Thread(new ThreadGetNowQuo(p.getCode())).start();
	}

	/**
	 * Parses each pushed quote and updates the prices only when its code is in metalMap. Parse
	 * errors are logged and dropped.
	 */
	class MetalReceiver extends BroadcastReceiver
	{
		/**
		 * 服务器发送过来的数据 在onReceive 开始解析
		 */
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String stringExtra = intent.getStringExtra("text");
			try
			{
				QuotationGoods g = ParseJsonData
						.parseGPAndShanghaiGJSON(stringExtra);
				Integer index = metalMap.get(g.getCode());
				Log.d("jiancang","index>>"+index);
				if (index != null)
				{
					Log.d("jiancang","g>>"+g.getCode());
					DataRefresh(tv_buy, tv_sell, index, g);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resets the shared statics so the next screen starts in market mode with no direction,
	 * product or lots, then unregisters the quote receiver.
	 */
	@Override
	protected void onDestroy()
	{
		// 恢复静态变量
		jianchangPrice = 0;
		buyPrice = 0;
		shouxuPrice = 0;
		jianchangPrice = 0;
		shoushu = 0;
		marginRatio = 0;
		unit = 0;
		tradetype = 2;
		direction = 0;
		send_code = null;
		metalMap = null;
		if (receiver != null)
		{
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/**
	 * Stores the pushed quotes and shows them unformatted, so 3500.5 appears as "3500.5" rather
	 * than "3500.50", then recomputes the margin.
	 */
	private void DataRefresh(TextView tv_buyprice, TextView tv_sellprice,
			int index, QuotationGoods g)
	{
		sellPrice = (Float.valueOf(g.getSp1()) * 10000) / 10000;
		buyPrice = (Float.valueOf(g.getBp1()) * 10000) / 10000;
		tv_buyprice.setText(buyPrice + "");
		tv_sellprice.setText(sellPrice + "");
		computeAndsetData();
	}

	@Override
	protected void onStop()
	{
		// Stops push quotes while the screen is hidden. onResume subscribes again.
		if (binder != null)
		{
			binder.StopPush();
		}
		super.onStop();
	}
}
