/*
 * Lets the user create a price warning for a product or delete an existing one. The screen also
 * shows that product's latest quote. Worker threads post to the server and store their results in
 * static fields, then signal the static mHandler, which updates the views on the handler's thread.
 * Views, context, prices and the chosen price type are static so that mHandler and setSortName can
 * reach them without an instance. For this reason only one screen can be live at a time. The
 * intent's "action" extra picks the mode: 1 builds a new warning from a product chosen through
 * setSortName, and 2 loads a Pricewarn so that OK deletes it.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.Pricewarn;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.bean.Result;
import com.fo178.gky.bean.User;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.util.FoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

/**
 * 价格预警编辑
 */
public class PriceNoticeEditActivity extends FOBaseActivity implements IAserActivity{
	
	
	private TextView btn_back;

	private ImageView btn_plus;
	private ImageView btn_desc;
	private Button btn_ok;

	private TextView tv_title;
	
	/**
	 * Static so mHandler and setSortName can update them; onDestroy sets them back to null.
	 */
	private static TextView tv_sort;
	private static TextView tv_nowprice;
	private static TextView tv_uprate;
	private static TextView tv_buyprice;
	private static TextView tv_sellprice;

	/**
	 * edt_01 holds the upper warning price (topwarnprice) and edt_02 the lower one (lowwarnprice).
	 */
	private static EditText edt_01;
	private static EditText edt_02;

	private RelativeLayout rel_edt_sort;
	/**
	 * mHandler treats a null rel_loading as a sign that the screen is gone and drops quote
	 * messages.
	 */
	private static RelativeLayout rel_loading;

	
	/**
	 * Set only by setSortName and sent with a new warning; in action 2 they stay unset.
	 */
	static String send_name;
	static String send_code;
	/**
	 * Strings from the latest quote, reused by OK validation and by onCheckedChanged.
	 */
	static String lastPrice;
	static String buyPrice;
	static String sellPrice;
	/**
	 * Raw server replies handed from the worker threads to mHandler, which parses them.
	 */
	static String add_result;
	static String del_result;
	/**
	 * 1 creates a new warning; 2 edits an existing one, where OK deletes it by id, which stays
	 * "-1" until getData reads a Pricewarn.
	 */
	int action = 0;
	String id = "-1";
	
	
	/**
	 * Reference price sent with a new warning, taken from the quote field that nowType selects; OK
	 * refuses to submit while it is null or empty.
	 */
	static String addprice;
	
	static String topwarnprice;
	static String lowwarnprice;
	
	private static Context context;
	private static FOApp foApp;
	
	/**
	 * Filled by ThreadGetNowQuo before GET_NOW_QUO is sent; only its first element is read.
	 */
	private static List<QuotationGoods> mList;
	private static final int GET_NOW_QUO = 1 ;
	private static final int GET_ADD = 2 ;
	private static final int GET_DEL = 3 ;
	private static final int GET_NOW_QUO_FAIL = 4 ;
	
	//Handler处理消息 
	private static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each case answers one worker thread: the quote fetch succeeded or failed, or the add
			// or delete reply arrived.
			switch(msg.what){
			case GET_NOW_QUO:
				
				if( rel_loading==null ){
					break;
				}
				rel_loading.setVisibility(View.GONE);
				
				// Without a quote the message only hides the loading overlay.
				if( mList!=null && !"".equals(mList) && mList.size()>0 ){
				
					// A missing new price or open price counts as 0.
					double last;
					if(mList.get(0).getNewPrice()!=null && !"".equals(mList.get(0).getNewPrice())){
						last = Double.valueOf(mList.get(0).getNewPrice());
					}else{
						last = 0.00;
					}
					
					double  open;
					if(mList.get(0).getOpen()!=null && !"".equals(mList.get(0).getOpen())){
						open = Double.valueOf(mList.get(0).getOpen());
					}else{
						open = 0.00;
					}
					
					String lastOpenstr = mList.get(0).getOpen();
					double todayOpen = 0.00;
					if(lastOpenstr!=null && !"".equals(lastOpenstr)){
						todayOpen = Double.valueOf(mList.get(0).getOpen());
					}
					
					// Percent change from the open. For last 105 and open 100 this gives
					// (5/100)*100 = 5, then FoUtil.myround. A zero open gives 0 to avoid dividing
					// by zero.
					double rlimit;
					if(todayOpen==0 || "0.0".equals(todayOpen)){
						rlimit = 0.00;
					}else{
						rlimit = FoUtil.myround(((last-todayOpen)/todayOpen)*100);
					}
					
					double isUp = last - todayOpen ;
					// The rise color and a "+" sign are used only when the rounded change is
					// positive and the open is non-zero. Otherwise the other color is used with no
					// sign, so a zero open shows "0.0%".
					if(FoUtil.myround(isUp)>0 && (todayOpen!=0 && !"0.0".equals(todayOpen)) ){
						//涨
						int color = Color.parseColor("#d80909");
						tv_nowprice.setTextColor(color);
						tv_uprate.setTextColor(color);
						tv_buyprice.setTextColor(color);
						tv_sellprice.setTextColor(color);
						tv_uprate.setText("+"+rlimit+"%");
					}else{
						int color = Color.parseColor("#50df50");
						tv_nowprice.setTextColor(color);
						tv_uprate.setTextColor(color);
						tv_buyprice.setTextColor(color);
						tv_sellprice.setTextColor(color);
						tv_uprate.setText(rlimit+"%");
					}
					lastPrice = mList.get(0).getNewPrice();
					buyPrice = mList.get(0).getBp1() ;
					sellPrice = mList.get(0).getSp1() ;
					
					tv_nowprice.setText(lastPrice);
					tv_buyprice.setText(buyPrice);
					tv_sellprice.setText(sellPrice);
					
					// nowType 1, the initial value, uses the last price and leaves the edit fields
					// alone. Types 2 and 3 use the buy or sell price and prefill both bounds one
					// unit away, e.g. buy "100.5" gives "101.5" and "99.5".
					switch(nowType){
					case 1:
						addprice = lastPrice ;
						break;
					case 2:
						addprice = buyPrice ;
						if(buyPrice!=null && !"".equals(buyPrice)){
							float buyF = Float.valueOf(buyPrice);
							edt_01.setText((buyF+1.0f)+"");
							edt_02.setText((buyF-1.0f)+"");
						}
						break;
					case 3:
						addprice = sellPrice ;
						if(sellPrice!=null && !"".equals(sellPrice)){
							float sellF = Float.valueOf(sellPrice);
							edt_01.setText((sellF+1.0f)+"");
							edt_02.setText((sellF-1.0f)+"");
						}
						break;
					}
					
					
				}
				
				break;
				
			case GET_NOW_QUO_FAIL:
				if( rel_loading==null ){
					break;
				}
				rel_loading.setVisibility(View.GONE);
				Toast.makeText(context, "获取最新报价失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
				
			// Success needs the reply to parse into a Result whose result is 1. Any other value
			// shows nothing, and parse or number errors are only printed.
			case GET_ADD:
				
				if( add_result!=null && !"".equals(add_result) ){
					try {
						Object obj = ParseJsonData.parserObj(add_result);
						Result resObj = (Result) obj;
						
						int result = Integer.valueOf(resObj.getResult());
						if( result == 1 ){
							User u = foApp.getUser_2();
							// Refreshes the warning list for the current user, then closes this
							// screen.
							new PriceNoticeActivity().refrashList(u.getId());
							Toast.makeText(context, "添加成功:)", Toast.LENGTH_SHORT).show();
							((Activity) context).finish();
							
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				break;

			// Same flow as GET_ADD, but for the delete reply.
			case GET_DEL:
				
				if( del_result!=null && !"".equals(del_result) ){
					try {
						Object obj = ParseJsonData.parserObj(del_result);
						Result resObj = (Result) obj;
						
						int resultd = Integer.valueOf(resObj.getResult());
						if( resultd == 1 ){
							User u = foApp.getUser_2();
							new PriceNoticeActivity().refrashList(u.getId());
							Toast.makeText(context, "删除成功:)", Toast.LENGTH_SHORT).show();
							((Activity) context).finish();
							
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				break;
				
			}
			
		}
		
	};
	/**
	 * Starts at 1 (last price); onCheckedChanged sets 2 for buy or 3 for sell.
	 */
	static int nowType = 1 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before getData, which writes to the views; listeners are attached
		// last.
		setContentView(R.layout.activity_pricenotice_edit);
		MainService.addActivity(this);
		// Kept static so mHandler can show toasts and finish this activity.
		context = this;
		
		foApp = (FOApp) getApplication();
		
		initView();
		getData();
		setListener();
	}
	
	@Override
	protected void onDestroy() {
		
		// After these are cleared, late quote messages stop at the rel_loading check. addprice,
		// mList, nowType and the result strings are not cleared and stay set for the next
		// instance.
		tv_sort = null;
		tv_nowprice = null;
		tv_uprate = null;
		tv_buyprice = null;
		tv_sellprice = null;
		edt_01 = null;
		edt_02 = null;
		rel_loading = null;
		send_name = null;
		send_code = null;
		lastPrice = null;
		buyPrice = null;
		sellPrice = null;
		
		super.onDestroy();
	}
	
	private void initView() {
		
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		
		btn_plus = (ImageView) findViewById(R.id.btn_plus);
		btn_desc = (ImageView) findViewById(R.id.btn_desc);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		
		tv_title = (TextView) findViewById(R.id.title) ;
		tv_title.setText("价格预警");
		
		rel_edt_sort = (RelativeLayout) findViewById(R.id.rel_edt_sort);
		
		tv_sort = (TextView) findViewById(R.id.tv_sort);
		tv_nowprice = (TextView) findViewById(R.id.tv_nowprice);
		tv_uprate = (TextView) findViewById(R.id.tv_uprate);
		tv_buyprice = (TextView) findViewById(R.id.tv_buyprice);
		tv_sellprice = (TextView) findViewById(R.id.tv_sellprice);
		
		edt_01 = (EditText) findViewById(R.id.edt_01);
		edt_02 = (EditText) findViewById(R.id.edt_02);
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		
		// radio_btn1 starts checked, so direction defaults to "1".
		initRadioBtn(R.id.radio_btn1);
		initRadioBtn(R.id.radio_btn2);
		RadioButton rb = (RadioButton) findViewById(R.id.radio_btn1);
		rb.setChecked(true);
		
	}
	

	private void getData() {
		// The intent must carry extras holding "action".
		action = getIntent().getExtras().getInt("action");
		// Clearing addprice makes OK refuse to submit until a product is chosen and its quote has
		// arrived.
		if( action==1 ){
			addprice = null;
			tv_sort.setText("");
			tv_nowprice.setText("");
			tv_uprate.setText("");
			tv_buyprice.setText("");
			tv_sellprice.setText("");
		}else if( action==2 ){
			// Fills the form from the stored warning and fetches its current quote behind the
			// loading overlay.
			Pricewarn pw = (Pricewarn) getIntent().getExtras().getSerializable("pricewarn");
			id = pw.getId();
			String code = pw.getCode();
			
			tv_sort.setText(pw.getName());
			edt_01.setText(pw.getTopwarnprice());
			edt_02.setText(pw.getLowwarnprice());
			
			Log.d("info","code>>"+code);
			
			rel_loading.setVisibility(View.VISIBLE);
			new Thread(new ThreadGetNowQuo(code)).start();
		}
		
		
	}
	
	/**
	 * 最新报价查询
	 *
	 */
	static class ThreadGetNowQuo extends Thread {
		
		String code ;
		public ThreadGetNowQuo( String code2 ){
			this.code = code2;
		}
		
		@Override
		public void run() {
			
			// Any failure, network or parsing, sends GET_NOW_QUO_FAIL so the overlay is still
			// hidden and a toast is shown.
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("code",code);
				
				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/market/getCodesLastMarket.do", params, "UTF-8");
				mList = ParseJsonData.getDefaultGoods(is);
				mHandler.sendEmptyMessage(GET_NOW_QUO);

			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_NOW_QUO_FAIL);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_NOW_QUO_FAIL);
			}
			
		}
		
		
	}
	
	
	/**
	 * Posts a new warning. GET_ADD is sent only when a non-empty reply comes back, and an
	 * IOException is only printed, so the screen stays open without a message.
	 */
	class ThreadSetNotice extends Thread {
		
		String uid ;
		String name ;
		String code ;
		String topwarnprice ;
		String lowwarnprice ;
		String direction ;
		String addprice ;
		public ThreadSetNotice( String uid, String name, String code, String topwarnprice, String lowwarnprice,  String direction, String addprice ){
			this.uid = uid;
			this.name = name;
			this.code = code ;
			this.topwarnprice = topwarnprice ;
			this.lowwarnprice = lowwarnprice ;
			this.direction = direction ;
			this.addprice = addprice ;
		}
		
		@Override
		public void run() {
			
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid",uid);
				params.put("name",name);
				params.put("code",code);
				params.put("topwarnprice",topwarnprice);
				params.put("lowwarnprice",lowwarnprice);
				params.put("direction",direction);
				params.put("addprice",addprice);
				
				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/pricewarn/add.do", params, "UTF-8");
				add_result = ParseJsonData.getResult(is);
				
				Log.d("info","add_result>>"+add_result);
				
				if(add_result!=null && !"".equals(add_result)){
					mHandler.sendEmptyMessage(GET_ADD);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		
	}
	
	/**
	 * Posts a delete by warning id together with the user's uid and telephone; it signals GET_DEL
	 * under the same rules as ThreadSetNotice.
	 */
	class ThreadDelNotice extends Thread {
		
		String uid ;
		String telephone ;
		String id ;
		
		public ThreadDelNotice( String uid, String telephone, String id ){
			this.uid = uid;
			this.telephone = telephone ;
			this.id = id ;
		}
		
		@Override
		public void run() {
			
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid",uid);
				params.put("telephone",telephone);
				params.put("id",id);
				
				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/pricewarn/del.do", params, "UTF-8");
				del_result = ParseJsonData.getResult(is);
				
				Log.d("info","del_result>>"+del_result);
				
				if(del_result!=null && !"".equals(del_result)){
					mHandler.sendEmptyMessage(GET_DEL);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		
	}
	
	// 点击事件监听
	private void setListener() {
		
		btn_back.setOnClickListener(this);
		btn_plus.setOnClickListener(this);
		btn_desc.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		rel_edt_sort.setOnClickListener(this);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	
	@Override
	public void refresh(Object... params) {

	}
	
	// 具体的点击事件
	@Override
	public void onClick(View v) {
		super.onClick(v); 
		switch (v.getId()) {
		
		case R.id.btn_back:
			finish() ;
			break ;
			
		case R.id.btn_ok:
			// In edit mode OK always deletes the loaded warning, ignoring the edit fields.
			if( action==2 ){
				User u = foApp.getUser_2();
				new Thread(new ThreadDelNotice(u.getId(),u.getTelephone(),id)).start();
			}else{//新建
				User u = foApp.getUser_2();
				topwarnprice = edt_01.getText().toString().trim();
				lowwarnprice = edt_02.getText().toString().trim();
				// Needs a reference price and at least one non-empty bound.
				if( (addprice!=null && !"".equals(addprice)) && ((topwarnprice!=null && !"".equals(topwarnprice)) || (lowwarnprice!=null && !"".equals(lowwarnprice))) ){
					
					float lowp = 0.00f;
					float topp = 0.00f;
					float lastp= 0.00f;
					
					if( lowwarnprice!=null && !"".equals(lowwarnprice) ){
						lowp = Float.valueOf(lowwarnprice);
					}
					if( topwarnprice!=null && !"".equals(topwarnprice) ){
						topp = Float.valueOf(topwarnprice);
					}
					
					if( lastPrice!=null && !"".equals(lastPrice) ){
						lastp = Float.valueOf(lastPrice);
					}

					// An empty or zero bound skips its check, and a missing last price counts as
					// 0. With last 100, a low of 105 or a top of 95 is rejected.
					if( lowp>lastp && lowp>0 ){
						Toast.makeText(context, "请输入小于现价的预警数~", 0).show();
						return ;
					}
					
					if( topp<lastp && topp>0 ){
						Toast.makeText(context, "请输入大于现价的预警数~", 0).show();
						return ;
					}
					
					// "1" when radio_btn1 is checked, "2" when radio_btn2 is.
					String direction = "1" ;
					RadioButton rb1 = (RadioButton) findViewById(R.id.radio_btn1);
					if(rb1.isChecked()){
						direction = "1" ;
					}
					RadioButton rb2 = (RadioButton) findViewById(R.id.radio_btn2);
					if(rb2.isChecked()){
						direction = "2" ;
					}
					
					new Thread(new ThreadSetNotice(u.getId(),send_name,send_code,topwarnprice,lowwarnprice,direction,addprice)).start();
				}else{
					Toast.makeText(context, "请重新选择产品获取最新报价", Toast.LENGTH_LONG).show();
				}
			}
			
			break ;
			
		case R.id.rel_edt_sort:
			// Opens product selection with state=1; the chosen product arrives through
			// setSortName.
			Intent it = new Intent(context,SelectNoticeSortActivity.class);
			it.putExtra("state", 1);
			startActivity(it);
			break ;
			
		case R.id.btn_plus:
			
			// Raises the upper bound by 1, e.g. "12.5" becomes "13.5"; an empty field is left as
			// it is.
			String nowStr = edt_01.getText().toString().trim();
			if( "".equals(nowStr) ){
				break ;
			}
			float nowP = Float.valueOf(nowStr);
			edt_01.setText((nowP+1.0f)+"");
			
			break ;
			
		case R.id.btn_desc:
			
			// Lowers the lower bound by 1; an empty field is left as it is.
			String nowStr2 = edt_02.getText().toString().trim();
			if( "".equals(nowStr2) ){
				break ;
			}
			float nowP2 = Float.valueOf(nowStr2);
			edt_02.setText((nowP2-1.0f)+"");
			
			break ;
			
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//已经切换到新的选中按钮了
		if(isChecked){
			// addprice changes only if that price is already known. nowType is still updated, so a
			// quote that arrives later uses the chosen side.
			switch (buttonView.getId()) {
			case R.id.radio_btn1:
				if(buyPrice!=null && !"".equals(buyPrice)){
					float buyF = Float.valueOf(buyPrice);
					edt_01.setText((buyF+1.0f)+"");
					edt_02.setText((buyF-1.0f)+"");
				}
				nowType = 2 ;
				if( buyPrice!=null ){
					addprice = buyPrice ;
				}
				break;
			case R.id.radio_btn2:
				if(sellPrice!=null && !"".equals(sellPrice)){
					float sellF = Float.valueOf(sellPrice);
					edt_01.setText((sellF+1.0f)+"");
					edt_02.setText((sellF-1.0f)+"");
				}
				nowType = 3 ;
				if( sellPrice!=null ){
					addprice = sellPrice ;
				}
				break;
			}
			
		}
	}
	
	
	
	//设置分类为返回值
	public static void setSortName(String name, String code) {
		// Static entry that needs a live screen, since it writes tv_sort. It records the product
		// and starts a quote fetch, whose result sets addprice through mHandler.
		Log.d("info","name>>"+name);
		tv_sort.setText(name);
		send_name = name ;
		send_code = code ;
		new Thread(new ThreadGetNowQuo(code)).start();
	}
	
}
