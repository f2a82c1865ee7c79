/*
 * Converts one price between four linked fields (RMB per gram, RMB per kilogram, RMB per
 * ounce-type unit and USD) using a USD/CNY rate fetched in the background when the screen opens.
 * Background threads store their results in static fields and post message codes to the static
 * handler, which updates the views. Calling setProductInfo starts a second chain: first the
 * product's live buy/sell quote is fetched, then its commodity record, whose quotation type
 * decides which field a tap on the buy or sell price fills. Views live in static fields so the
 * static handler and the static setProductInfo can reach them, and each onCreate overwrites them.
 */
package com.fo178.gky.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.Commodity;
import com.fo178.gky.bean.GeneralProduct;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.CommodityXmlPullParser;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.view.MRDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

public class CurrencyActivity extends FOBaseActivity implements IAserActivity{
	/**
	 * Message codes posted by the worker threads; handleMessage switches on them.
	 */
	private static final int GETHUILV=1;
	private static final int NETERROR=0;
	private static final int GET_COMMODITY=2;
	private static final int GET_ERROR=-1;
	private static final int GET_NOW_QUO=3;
	private FOApp foApp;
	private TextView btn_back,tv_title,tv_usd,tv_rmb,tv_rmb_oz,tv_rmb_kg;
	private static TextView tv_currency,tv_name;
	private static EditText edt_usd,edt_rmb,edt_rmb_oz,edt_rmb_kg;
	private static TextView tv_buy;
	private static TextView tv_sell;
	/**
	 * Stays 0 until the rate arrives, which is why initView disables the four input fields until
	 * GETHUILV re-enables them.
	 */
	private static float huilv=0.0f;
	private static ProgressDialog progressDialog=null;
	private Button btn_edit;
	private ImageView btn_clear;
	private Context context;
	/**
	 * Written by ThreadGetHuilv off the main thread and read in the handler only after the
	 * GETHUILV message is posted.
	 */
	private static List<GeneralProduct> gpList;
	private static List<QuotationGoods> mList;
	private static MRDialog dialog;
	/**
	 * Every UI update from the worker threads passes through here. The progress dialog is
	 * dismissed for every message code, so a failed rate fetch (NETERROR) closes it but leaves the
	 * inputs disabled.
	 */
	private static Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case GETHUILV:
				try {
					// The first product's last price is taken as the rate; a parse failure is
					// caught and leaves huilv at its previous value.
					huilv=Float.valueOf(gpList.get(0).getLast());
					tv_currency.setText("1 : "+huilv);
					edt_usd.setEnabled(true);
					edt_rmb.setEnabled(true);
					edt_rmb_oz.setEnabled(true);
					edt_rmb_kg.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case GET_ERROR:
				// Closes the dialog opened by setProductInfo when either fetch fails.
				dialog.dismiss();
				break;
			case NETERROR:
				
				break;
			case GET_COMMODITY:
				dialog.dismiss();
				// quotype changes only when the commodity record has a non-empty quotation type;
				// otherwise the previous value, initially 6, is kept.
				if(commodityList.get(0).getQuotationtype()!=null&&!"".equals(commodityList.get(0).getQuotationtype())){					
					quotype=Integer.valueOf(commodityList.get(0).getQuotationtype());
				}
				break;
			case GET_NOW_QUO:
				tv_sell.setEnabled(true);
				tv_buy.setEnabled(true);
				// pName and pCode were stored by setProductInfo before its thread started, so they
				// belong to the product being loaded.
				tv_name.setText(pName);
				tv_buy.setText(mList.get(0).getBp1());
				tv_sell.setText(mList.get(0).getSp1());
				// The commodity lookup starts only after a quote has arrived, so the loading
				// dialog stays open until the second request finishes or fails.
				new Thread(new ThreadGetCommoditys(pCode)).start();
				break;
			default:
				break;
			}
		}
	};
	
	class ThreadGetHuilv extends Thread{
		public void run(){
			try {
				// Requests the rate as the "USDCNY" product; any exception is reported as
				// NETERROR.
				gpList=ParseJsonData.getJSONGeneralProducts("USDCNY");
				mHandler.sendEmptyMessage(GETHUILV);
				
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(NETERROR);
			}
		}
	}
	
	static class ThreadGetNowQuo extends Thread{
		String code;
		public ThreadGetNowQuo(String code) {
			this.code = code;
		}
		@Override
		public void run() {
			try {
				Map<String,String> params=new HashMap<String, String>();
				params.put("code",code);
				// Posts the product code and parses the response into mList. An empty or null list
				// is treated like an exception and reported as GET_ERROR.
				InputStream is=NetTool.post(Urls.SERVER_IP + "wes/market/getCodesLastMarket.do", params, "UTF-8");
				mList=ParseJsonData.getDefaultGoods(is);
				if(mList!=null&&mList.size()>0){
					mHandler.sendEmptyMessage(GET_NOW_QUO);
				}else{
					mHandler.sendEmptyMessage(GET_ERROR);
				}
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_ERROR);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_ERROR);
			}
		}
	}
	
	static class ThreadGetCommoditys extends Thread{
		String code;
		public ThreadGetCommoditys(String code){
			this.code=code;
		}
		public void run(){
			try {
				Map<String,String> params=new HashMap<String, String>();
				params.put("code", code);
				InputStream is=NetTool.post(Urls.SERVER_IP + "wes/simulationExchange/commodity.do", params,"UTF-8");
				// The XML result is stored in the static commodityList, which the handler reads
				// for the quotation type on GET_COMMODITY.
				commodityList=new CommodityXmlPullParser().doParse(is);
				if(commodityList!=null&&commodityList.size()>0){
					Log.d("refreshinfo", "signList quotype>>"+commodityList.get(0).getQuotationtype()+" quosize>>"+commodityList.size());
					mHandler.sendEmptyMessage(GET_COMMODITY);
				}else{
					mHandler.sendEmptyMessage(GET_ERROR);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_ERROR);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_currency);
		foApp=(FOApp) getApplication();
		MainService.addActivity(this);
		context=this;
		initView();
		setListener();
		dialog=new MRDialog(context);
		// The dialog is cancelable, and the handler dismisses it when the rate thread posts either
		// result.
		progressDialog=ProgressDialog.show(context, "正在获取最新汇率~","请稍候...",true,true);
		new Thread(new ThreadGetHuilv()).start();
	}
	private void initView(){
		btn_back=(TextView) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		tv_title=(TextView) findViewById(R.id.title);
		tv_title.setText("报价兑换");
		tv_currency=(TextView) findViewById(R.id.tv_currency);
		edt_usd=(EditText) findViewById(R.id.edt_usd);
		edt_usd.setEnabled(false);
		edt_rmb=(EditText) findViewById(R.id.edt_rmb);
		edt_rmb.setEnabled(false);
		edt_rmb_oz=(EditText) findViewById(R.id.edt_rmb_oz);
		edt_rmb_oz.setEnabled(false);
		edt_rmb_kg=(EditText) findViewById(R.id.edt_rmb_kg);
		edt_rmb_kg.setEnabled(false);
		tv_usd=(TextView) findViewById(R.id.tv_usd);
		tv_rmb=(TextView) findViewById(R.id.tv_rmb);
		tv_rmb_kg=(TextView) findViewById(R.id.tv_rmb_kg);
		tv_rmb_oz=(TextView) findViewById(R.id.tv_rmb_oz);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_sell=(TextView) findViewById(R.id.tv_sell);
		tv_buy=(TextView) findViewById(R.id.tv_buy);
		tv_sell.setEnabled(false);
		tv_buy.setEnabled(false);
		btn_clear=(ImageView) findViewById(R.id.btn_clear);
		btn_edit=(Button) findViewById(R.id.btn_edit);
	}
	private void setListener(){
		// The activity itself handles these clicks in onClick; the label and clear listeners are
		// set separately below.
		btn_back.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		tv_sell.setOnClickListener(this);
		tv_buy.setOnClickListener(this);
		/**************EditText监听事件*********************************/
		edt_rmb.addTextChangedListener(new TextWatcher() {
			// Each watcher writes only to the other fields' TextView labels, never to their
			// EditTexts, so one edit does not trigger the other watchers and no update loop
			// occurs.
			float usd=0.0f;
			float rmbOz=0.0f;
			float rmbKg=0.0f;
			String rmbStr="";
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.d("textChange", "onTextChanged");
				// Reads the RMB-per-gram field. For example, with a rate of 6.5 and an input of
				// 300, the ounce value is 300*31.1035 = 9331.05, USD is 9331.05/6.5 ≈ 1435.55 and
				// kilogram is 300000. Empty or non-numeric text throws NumberFormatException,
				// which is caught, so the labels keep their old values.
				try {
					rmbStr=edt_rmb.getText().toString().trim();
					usd=Float.valueOf(rmbStr)*31.1035f/huilv;
					rmbOz=Float.valueOf(rmbStr)*31.1035f;
					rmbKg=Float.valueOf(rmbStr)*1000f;
					tv_usd.setVisibility(View.VISIBLE);
					edt_usd.setVisibility(View.GONE);
					tv_usd.setText(String.valueOf(usd));
					tv_rmb_oz.setVisibility(View.VISIBLE);
					edt_rmb_oz.setVisibility(View.GONE);
					tv_rmb_oz.setText(String.valueOf(rmbOz));
					tv_rmb_kg.setVisibility(View.VISIBLE);
					edt_rmb_kg.setVisibility(View.GONE);
					tv_rmb_kg.setText(String.valueOf(rmbKg));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.d("textChange", "beforeTextChanged");
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d("textChange", "afterTextChanged");
			}
		});
		edt_usd.addTextChangedListener(new TextWatcher() {
			float rmb=0.0f;
			float rmbOz=0.0f;
			float rmbKg=0.0f;
			String usdStr="";
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// The reverse of the gram watcher. For example, USD 2000 at a rate of 6.5 gives
				// 13000 for the ounce field, 13000/31.1035 ≈ 417.96 per gram and ≈ 417960 per
				// kilogram.
				try {
					usdStr=edt_usd.getText().toString().trim();
					rmb=Float.valueOf(usdStr)*huilv/31.1035f;
					rmbOz=Float.valueOf(usdStr)*huilv;
					rmbKg=rmb*1000f;
					tv_rmb.setText(String.valueOf(rmb));
					edt_rmb.setVisibility(View.GONE);
					tv_rmb.setVisibility(View.VISIBLE);
					tv_rmb_oz.setText(String.valueOf(rmbOz));
                    edt_rmb_oz.setVisibility(View.GONE);
                    tv_rmb_oz.setVisibility(View.VISIBLE);
                    tv_rmb_kg.setText(String.valueOf(rmbKg));
					edt_rmb_kg.setVisibility(View.GONE);
						tv_rmb_kg.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		edt_rmb_kg.addTextChangedListener(new TextWatcher() {
			float rmb=0.0f;
			float rmbOz=0.0f;
			float usd=0.0f;
			float rmbKg=0.0f;
			String rmbKgStr="";
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// For example, kilogram 300000 gives 300 per gram, then 9331.05 for the ounce
				// field, then 9331.05/huilv for USD.
				try {
					rmbKgStr=edt_rmb_kg.getText().toString().trim();
					rmb=Float.valueOf(rmbKgStr)/1000f;
					rmbOz=rmb*31.1035f;
					usd=rmbOz/huilv;
					tv_rmb.setText(String.valueOf(rmb));
					edt_rmb.setVisibility(View.GONE);
					tv_rmb.setVisibility(View.VISIBLE);
					tv_rmb_oz.setText(String.valueOf(rmbOz));
                    edt_rmb_oz.setVisibility(View.GONE);
                    tv_rmb_oz.setVisibility(View.VISIBLE);
                    tv_usd.setText(String.valueOf(usd));
					edt_usd.setVisibility(View.GONE);
						tv_usd.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edt_rmb_oz.addTextChangedListener(new TextWatcher() {
			float rmb=0.0f;
			float rmbOz=0.0f;
			float usd=0.0f;
			float rmbKg=0.0f;
			String rmbOzStr="";
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// For example, an ounce value of 9331.05 gives 300 per gram, 300000 per kilogram
				// and 9331.05/huilv for USD.
				try {
					rmbOzStr=edt_rmb_oz.getText().toString().trim();
					rmb=Float.valueOf(rmbOzStr)/31.1035f;
					usd=Float.valueOf(rmbOzStr)/huilv;
					rmbKg=rmb*1000f;
					tv_rmb.setText(String.valueOf(rmb));
					edt_rmb.setVisibility(View.GONE);
					tv_rmb.setVisibility(View.VISIBLE);
					tv_usd.setText(String.valueOf(usd));
                    edt_usd.setVisibility(View.GONE);
                    tv_usd.setVisibility(View.VISIBLE);
                    tv_rmb_kg.setText(String.valueOf(rmbKg));
					edt_rmb_kg.setVisibility(View.GONE);
						tv_rmb_kg.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		/***************************End EditText************************************/
		/***************************触发显示EditText的监听事件***********************/
		tv_usd.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Swaps the label back to its EditText and copies the label's text into it. That
				// setText fires the field's watcher, so the other three values are recomputed from
				// this one. Returning false leaves the touch event unconsumed.
				Log.d("TouchText", "teach>>>>>>");
				edt_usd.setVisibility(View.VISIBLE);
				edt_usd.setText(tv_usd.getText().toString());
				tv_usd.setVisibility(View.GONE);
				return false;
			}
		});
		tv_rmb.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("TouchText", "teach>>>>>>");
				edt_rmb.setVisibility(View.VISIBLE);
				edt_rmb.setText(tv_rmb.getText().toString());
				tv_rmb.setVisibility(View.GONE);
				return false;
			}
		});
		tv_rmb_kg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("TouchText", "teach>>>>>>");
				edt_rmb_kg.setVisibility(View.VISIBLE);
				edt_rmb_kg.setText(tv_rmb_kg.getText().toString());
				tv_rmb_kg.setVisibility(View.GONE);
				return false;
			}
		});
		tv_rmb_oz.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("TouchText", "teach>>>>>>");
				edt_rmb_oz.setVisibility(View.VISIBLE);
				edt_rmb_oz.setText(tv_rmb_oz.getText().toString());
				tv_rmb_oz.setVisibility(View.GONE);
				return false;
			}
		});
		
		//清空所有输入框
		btn_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing each EditText fires its watcher with empty text, which throws a caught
				// NumberFormatException before any label is written, so the label clearing below
				// is not undone.
				edt_rmb.setText("");
				edt_rmb_kg.setText("");
				edt_usd.setText("");
				edt_rmb_oz.setText("");
				tv_rmb.setText("");
				tv_rmb_kg.setText("");
				tv_rmb_oz.setText("");
				tv_usd.setText("");
				tv_rmb.setVisibility(View.GONE);
				tv_rmb_kg.setVisibility(View.GONE);
				tv_rmb_oz.setVisibility(View.GONE);
				tv_usd.setVisibility(View.GONE);
				edt_rmb.setVisibility(View.VISIBLE);
				edt_rmb_kg.setVisibility(View.VISIBLE);
				edt_usd.setVisibility(View.VISIBLE);
				edt_rmb_oz.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_edit:
				Intent it = new Intent(context,SelectCollectProductActivity.class);
				startActivity(it);
				break;
			case R.id.tv_sell:
				// fill the input field that matches the product's quotation type
				Log.d("quotype", "quotype>>>"+quotype);
				// quotype 6 is the initial value and means no commodity type is known yet, so a
				// tap fills nothing. mList is read without a null check; an exception here, or a
				// non-numeric price in cases 4 and 5, is swallowed by the outer catch.
				if(quotype!=6){
					switch (quotype) {
					case 1:
						fillInput(edt_usd, tv_usd, mList.get(0).getSp1());
						break;
					case 2:
						fillInput(edt_rmb_kg, tv_rmb_kg, mList.get(0).getSp1());
						break;
					case 3:
						fillInput(edt_rmb, tv_rmb, mList.get(0).getSp1());
						break;
					case 4:
						// Type 4 divides the price by 200 before filling the kilogram field; for
						// example, a sell price of 4000 gives 20.0.
						float spF=Float.valueOf(mList.get(0).getSp1());
						fillInput(edt_rmb_kg, tv_rmb_kg, String.valueOf(spF/(float)200));
						
						break;
					case 5:
						// Type 5 divides by 1000 instead; for example, 4000 gives 4.0.
						float spFF=Float.valueOf(mList.get(0).getSp1());
						fillInput(edt_rmb_kg, tv_rmb_kg, String.valueOf(spFF/(float)1000));
						break;
					default:
						break;
					}
				}
				
				break;
			case R.id.tv_buy:
				
				if(quotype!=6){
					switch (quotype) {
					case 1:
						fillInput(edt_usd, tv_usd, mList.get(0).getBp1());
						break;
					case 2:
						fillInput(edt_rmb_kg, tv_rmb_kg, mList.get(0).getBp1());
						break;
					case 3:
						fillInput(edt_rmb, tv_rmb, mList.get(0).getBp1());
						break;
					case 4:
						float spF=Float.valueOf(mList.get(0).getBp1());
						fillInput(edt_rmb_kg, tv_rmb_kg, String.valueOf(spF/(float)200));
						
						break;
					case 5:
						float spFF=Float.valueOf(mList.get(0).getBp1());
						fillInput(edt_rmb_kg, tv_rmb_kg, String.valueOf(spFF/(float)1000));
						break;
					default:
						break;
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	private void fillInput(EditText edt, TextView label, String text){
		// setText fires the target field's watcher, so the other fields are converted from the
		// filled price. The label is hidden so the editable field shows the value.
		edt.setText(text);
		label.setVisibility(View.GONE);
		edt.setVisibility(View.VISIBLE);
	}

	@Override
	public void refresh(Object... params) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen directly and reports the event as handled.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Holds 6 until a GET_COMMODITY message sets it from the commodity record. Being static, it
	 * keeps the last product's type across instances.
	 */
	private static int quotype=6;
	static List<Commodity> commodityList;
	public boolean calcType=true;
	/*点击自选商品设置相应的数据，显示实时的买卖价格*/
	public static void setProductInfo(String code,String name){
		// dialog is created in onCreate, so this must run only after the activity has been
		// created; otherwise dialog is null. The name and code are saved before the thread starts,
		// so the handler can show the name and chain the commodity request with the same code.
		dialog.show();
		pName=name;
		pCode=code;
		new Thread(new ThreadGetNowQuo(code)).start();
	}
	public static boolean CTYPE_RMB_DOLLER=true;
	public static boolean CTYPE_DOLLER_RMB=false;
	/**
	 * Read by the handler on GET_NOW_QUO. Because they are static, a second call before the first
	 * finishes replaces them.
	 */
	static String pName="";
	static String pCode="";
}
