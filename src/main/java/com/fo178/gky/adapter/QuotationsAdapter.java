/*
 * Binds a list of QuotationGoods quotes to rows built by ArrayAdapter. Each row shows the price,
 * the change and the change rate, coloured by direction, and each bound quote is written back
 * through QuotationDao keyed by its code. getView fills a cached Holder, then switches the row
 * between its normal layout and its drag/edit layout. That choice depends on the static isDrag and
 * isFlag flags plus QuotationActivity's edit flags, which other code sets before the list is
 * redrawn. Two icons toggle an item's cancel mark with rotate animations, and tapping a row opens
 * ChartActivity or, for some user types and stored type ids, SelectActionDialogActivity.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.activity.ChartActivity;
import com.fo178.gky.activity.QuotationActivity;
import com.fo178.gky.activity.SelectActionDialogActivity;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.bean.User;
import com.fo178.gky.db.DBQuotation;
import com.fo178.gky.db.QuotationDao;
import com.fo178.gky.util.FoUtil;

import java.io.Serializable;
import java.util.List;

/**
 * ArrayAdapter keeps the same List reference passed to the constructor, so gpList.get(position)
 * and getItem(position) refer to the same item.
 */
public class QuotationsAdapter extends ArrayAdapter<QuotationGoods> {
	
	/**
	 * Static, so shared by every instance; with isFlag and QuotationActivity's edit flags it picks
	 * which layout getView shows in the branch chain near the end of getView.
	 */
	public static boolean isDrag = false;
	public static boolean isFlag = false;

	private List<QuotationGoods> gpList;
	private Context mContext;
	private FOApp mFoApp;	
	private ListView mListView;
	private int mHeight;
	QuotationGoods mGp;
	private double isUp = 0;
	User user = null;
	
	private QuotationDao qDao;
	/**
	 * Passing lv_item_quotation_simple and tv_name_drag makes ArrayAdapter inflate that layout for
	 * new rows and set tv_name_drag's text from each item's toString().
	 */
	public QuotationsAdapter(Context c,List<QuotationGoods> quolist,FOApp foApp) {
		super(c,R.layout.lv_item_quotation_simple,R.id.tv_name_drag, quolist);
		mContext=c;	
		mFoApp = foApp;
		gpList = quolist;
		qDao =  new QuotationDao(mContext);	
		Log.d("quotationAdapter", "gpList size>>"+gpList.size());
	
	}
	private double open ;
	private double last ;

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter returns convertView itself when recycling and a newly inflated view
		// otherwise, so the identity test below singles out fresh rows that still need a Holder.
		View v = super.getView(position, convertView, parent);
		
		if(v != convertView && v != null) {				
			Holder holder = new Holder();		
			holder.drag_handle = (ImageView) v.findViewById(R.id.drag_handle);
			holder.click_remove=(ImageView)v.findViewById(R.id.click_remove);
			holder.iv_desc=(ImageView)v.findViewById(R.id.iv_desc);
			holder.iv_desc90=(ImageView)v.findViewById(R.id.iv_desc90);	
			holder.quo_tv_time = (TextView)v.findViewById(R.id.tv_time);
			holder.quo_tv_name = (TextView)v.findViewById(R.id.tv_name);
			
			holder.quo_tv_upnum = (TextView)v.findViewById(R.id.tv_upnum);
			holder.quo_tv_uprate = (TextView)v.findViewById(R.id.tv_rate);
			holder.quo_tv_newprice = (TextView) v.findViewById(R.id.tv_newprice);
			
			holder.ll_name = (LinearLayout) v.findViewById(R.id.ll_name);
			holder.ll_item = (LinearLayout) v.findViewById(R.id.ll_item);	
			holder.ll_item_drag = (LinearLayout) v.findViewById(R.id.ll_item_drag);
			
			holder.quo_array_up=(ImageView)v.findViewById(R.id.quo_array_up);
			holder.quo_array_down=(ImageView)v.findViewById(R.id.quo_array_down);
			
			holder.quo_array =(ImageView)v.findViewById(R.id.quo_array);
									
	        v.setTag(holder);
			}		
			// Recycled rows reuse the Holder that was built when they were first inflated.
			Holder holder = (Holder)v.getTag();
			getItem(position).getName();	
			// mGp is a field overwritten on every bind, so it refers to this row only during this
			// call.
			mGp = (QuotationGoods) gpList.get(position);
			// A null or empty getNewPrice() counts as zero; otherwise it must parse as a float. Float
			// keeps about 7 significant digits, so "12345.678" may print as "12345.68".
			String newPriceStr = String.valueOf((mGp.getNewPrice() == null || "".equals(mGp.getNewPrice())) ? 0f : Float.valueOf(mGp.getNewPrice()) * 10000 / 10000);
			int lowP = newPriceStr.indexOf(".");
			Log.d("quoadapter", "lowP loaction>>"+lowP);
			// The displayed string is parsed back; a zero price, including a missing one, shows
			// "--" instead of a number.
			float buyP=Float.valueOf(newPriceStr);
			if(buyP!=0){
				// Codes containing LS or OIL are reformatted with FoUtil.df1; other codes keep the
				// float's own string form.
				if(mGp.getCode().contains("LS")||mGp.getCode().contains("OIL")){
					newPriceStr =FoUtil.df1(Float.valueOf(newPriceStr));
				}
				holder.quo_tv_newprice.setText(newPriceStr );
			}else{
				holder.quo_tv_newprice.setText("--" );
			}
			String code = mGp.getCode();
			String name =mGp.getName();
			String time = FoUtil.getStrTime(mGp.getTime());
			// Falls back to the name stored for this code when the quote has none; the LSAG and
			// OIL overrides below take precedence over both.
			if(name ==null || "".equals(name))
			{
				name = qDao.fetchName(code);
				Log.d("selectgoods", "quotation name>>"+name);
			
			}
			if(mGp.getCode().contains("LSAG")){
				name = "齐鲁银";
			}else if(mGp.getCode().contains("OIL")){
				name = "齐鲁油";
			}
			holder.quo_tv_name.setText(name);
			holder.quo_tv_time.setText( time);
			mGp.getLow();
			mGp.getHigh();
			// Parsed again as double for the arithmetic, separately from the float string used for
			// display; a missing price or open counts as 0.0.
			double newPrice = (mGp.getNewPrice() == null || "".equals(mGp.getNewPrice())) ? 0.0 :
				Double.valueOf(mGp.getNewPrice());	
			double open = (mGp.getOpen() == null || "".equals(mGp.getOpen())) ? 0.0 : 
				Double.valueOf(mGp.getOpen());		
			
				//防止前端瞬间除0failfast问题
			double upnumRate;
			// Example: open 100 and new price 102.5 give (2.5 / 100) * 100 = 2.5 before
			// FoUtil.myround, while open 0 leaves the rate at 0.0.
			if("0.0".equals(open) || open == 0){
				upnumRate = 0.0;
			}else{
				upnumRate = FoUtil.myround(((newPrice-open)/open)*100);	
			}
			gpList.get(position).getNewPrice();
			// isUp is the absolute change (2.5 in the example above) and drives the label, the
			// sign in the rate text and the value written to the DAO.
			isUp = newPrice-open;
			isUp =  FoUtil.myround(isUp);
			try
			{
				// The rising and falling colours and arrows apply only when open is nonzero. A
				// zero open or zero change gets the neutral colour with the arrow INVISIBLE, so it
				// still keeps its space. Exceptions are swallowed so binding continues.
				if(isUp > 0 && (open != 0 && !"0.0".equals(open))){
					int clr = Color.parseColor("#ff8e1a27");
					holder.quo_tv_newprice.setTextColor(clr);
					
					holder.quo_array.setVisibility(View.VISIBLE);
					holder.quo_array.setImageResource(R.drawable.arr_up);
				}else if(isUp < 0 && (open != 0 && !"0.0".equals(open))){
					int clr = Color.parseColor("#ff5da025");	
					holder.quo_tv_newprice.setTextColor(clr);
					holder.quo_array.setVisibility(View.VISIBLE);
					holder.quo_array.setImageResource(R.drawable.arr_down);
				}else{
					int clr = Color.parseColor("#ff636363");
					holder.quo_tv_newprice.setTextColor(clr);
					holder.quo_array.setVisibility(View.INVISIBLE);
				}
			}
			catch(Exception e)
			{
				
			}
			holder.quo_tv_upnum.setText("涨跌:"+isUp);
			// Only a positive change gets an explicit "+"; negative rates already carry their
			// minus sign and a zero rate prints as "(0.0%)".
			if(isUp>0){
				holder.quo_tv_uprate.setText("(+"+upnumRate+"%)");
			}else{
				holder.quo_tv_uprate.setText("("+upnumRate+"%)");
			}
			// The row is keyed by code.
			qDao.update(mGp.getBp1(), mGp.getSp1(), mGp.getLow(), mGp.getHigh(), 
					mGp.getNewPrice(), String.valueOf(isUp),String.valueOf(upnumRate), mGp.getOpen(), 
					mGp.getLastClose(), mGp.getTime(), "1", "1", mGp.getCode());
			DBQuotation dbquo= qDao.fetchData(mGp.getCode());		
			Log.d("test", "adapter>>>"+dbquo.getClose()+"    last>>"+dbquo.getLast());
			
			// ClickListener reads this position tag back to find the tapped item.
			holder.ll_item.setTag(position);
			Log.i("isEditTouch", "touch>>>>>>>");
			// With isEditTouch set, entering drag mode (isDrag) or leaving it (isFlag without
			// isDrag) is animated, and without it the same switch happens instantly. When no
			// branch matches, a recycled view keeps whatever visibility it already had.
			if( isDrag && QuotationActivity.isEditEnabled && QuotationActivity.isEditTouch){
				Log.d("isEditTouch", "isEditTouch true");
				holder.ll_item.setVisibility(View.INVISIBLE);
				Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
				holder.ll_item.startAnimation(animOut);
				holder.ll_item.clearAnimation();
				holder. ll_item_drag.setVisibility(View.VISIBLE);
							
				Animation animLeft = AnimationUtils.loadAnimation(mContext, R.anim.push_right_in);
				holder.ll_name.startAnimation(animLeft);
				Animation animRight = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
				holder.drag_handle.startAnimation(animRight);
			}else if(!isDrag && isFlag && QuotationActivity.isEditEnabled && QuotationActivity.isEditTouch){
				Log.d("isEditTouch", "isEditTouch true");
				Animation animLeft = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
				holder.ll_name.startAnimation(animLeft);
				Animation animRight = AnimationUtils.loadAnimation(mContext, R.anim.push_right_out);
				holder.drag_handle.startAnimation(animRight);
				Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
				holder.ll_item_drag.startAnimation(animOut);
				holder. ll_item_drag.setVisibility(View.GONE);
				
				holder.ll_item.setVisibility(View.VISIBLE);
				Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.fade);
				holder.ll_item.startAnimation(animIn);
			}else if( isDrag && QuotationActivity.isEditEnabled && !QuotationActivity.isEditTouch){		
				Log.d("isEditTouch", "isEditTouch false");
				holder.ll_item.setVisibility(View.INVISIBLE);
				holder.ll_item_drag.setVisibility(View.VISIBLE);
			}else if(!isDrag && isFlag && QuotationActivity.isEditEnabled && !QuotationActivity.isEditTouch){		
				Log.d("isEditTouch", "isEditTouch false");
				holder.ll_item_drag.setVisibility(View.GONE);
				holder.ll_item.setVisibility(View.VISIBLE);
			}
			// Re-applies the cancel-state icons for this item, since a recycled row may still show
			// another item's state.
			if( mGp.isCancel() ){
				holder.iv_desc.setVisibility(View.GONE);
				holder.iv_desc90.setVisibility(View.VISIBLE);
				holder.drag_handle.setVisibility(View.GONE);
				holder.click_remove.setVisibility(View.VISIBLE);
			}else{
				holder.iv_desc90.setVisibility(View.GONE);
				holder.iv_desc.setVisibility(View.VISIBLE);
				holder.drag_handle.setVisibility(View.VISIBLE);
				holder.click_remove.setVisibility(View.GONE);
			}
			// item shown in this row, used by the row's click handlers
			final QuotationGoods rowGp = mGp;
			// The listeners read rowGp rather than mGp, because later binds overwrite mGp.
			holder.iv_desc.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {	
					// When the DAO holds exactly one row, the item cannot be marked and only a
					// toast is shown, so at least one stored quote remains.
					int dbcount=(int) qDao.getCount();
					if(dbcount == 1){
						Toast.makeText(mContext, "亲，您至少保留一条自选数据", Toast.LENGTH_SHORT).show();
					}else{
						boolean isCancel =rowGp.isCancel();
						if( !isCancel ){
							rowGp.setCancel(true);
							// fillAfter keeps the rotated icon in place until onAnimationEnd swaps
							// it for iv_desc90 and shows the remove button instead of the drag
							// handle.
							Animation an  = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
							an.setFillAfter(true);//设置生命结束之后保留最后变化
							an.setFillEnabled(true);
							final Holder holderx = holder;
							an.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}
								@Override
								public void onAnimationRepeat(Animation animation) {
								}
								@Override
								public void onAnimationEnd(Animation animation) {
								
									holderx.iv_desc.clearAnimation();
									holderx.iv_desc.setVisibility(View.GONE);
									holderx.iv_desc90.setVisibility(View.VISIBLE);
									holderx.drag_handle.setVisibility(View.GONE);
									holderx.click_remove.setVisibility(View.VISIBLE);
								}
							});
							holder.iv_desc.startAnimation(an);
						}
					}
				}
			});
		
			// Reverses the mark: the drag handle returns when the back-rotation starts, and the
			// two icons swap when it ends.
			holder.iv_desc90.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						boolean isCancel =rowGp.isCancel();
						if(isCancel){
							rowGp.setCancel(false);
							Animation an  = AnimationUtils.loadAnimation(mContext, R.anim.rotate_back);
							an.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
									holder.drag_handle.setVisibility(View.VISIBLE);
									holder.click_remove.setVisibility(View.GONE);				
								}
								@Override
								public void onAnimationRepeat(Animation animation) {
								}
								@Override
								public void onAnimationEnd(Animation animation) {
									holder.iv_desc90.clearAnimation();
									holder.iv_desc90.setVisibility(View.GONE);
									holder.iv_desc.setVisibility(View.VISIBLE);
								}
							});
							holder.iv_desc90.startAnimation(an);
						}
				}
			});	
			// One listener object serves every row and tells rows apart by the tag set on ll_item.
			holder.ll_item.setOnClickListener(ClickListener);	
			return v;
	}
	/**
	 * Resolves the tapped item from the row tag, looks up its type id in QuotationDao and chooses
	 * the screen to open. Any failure, such as a non-numeric tag or type id, is caught and only
	 * printed.
	 */
	protected View.OnClickListener ClickListener  = new View.OnClickListener(){

		@SuppressWarnings("static-access")
		@Override	
		public void onClick(View v) {
          String key = "";
		  try {
				
			    int position = Integer.valueOf(v.getTag().toString());
			    // A tag for which FoUtil.sizeOfInt returns 4 is treated as offset by 1000, so 1003
			    // becomes index 3.
			    if(FoUtil.sizeOfInt(position) == 4){
					 position = position - 1000;
				}

				int index = position;
				key = qDao.fetchTypeId(gpList.get(index).getCode());
				int keyId = Integer.valueOf(key);
				user = mFoApp.getUser_2();	
				if(user != null)
				{
					// Only users of type 6 or 7 tapping an item with type id 8 get
					// SelectActionDialogActivity, which also records the code and name in
					// QuotationActivity's static fields. Every other case, including no user,
					// opens ChartActivity with the item, its code and its name.
					if( Integer.valueOf(user.getType()) == 6 || Integer.valueOf(user.getType()) == 7 )
					{
						if(keyId == 8)
						{						
							Intent it = new Intent(mContext,SelectActionDialogActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("GPAndShanghaiG", (Serializable) gpList.get(index));
							mBundle.putString("pCode",  gpList.get(index).getCode());
							mBundle.putString("pName",  gpList.get(index).getName());
							QuotationActivity.nowCode = gpList.get(index).getCode();
							QuotationActivity.nowName = gpList.get(index).getName();
							it.putExtras(mBundle);
							mContext.startActivity(it);
						}
						else
						{
							Intent it = new Intent(mContext,ChartActivity.class);							
							Bundle mBundle = new Bundle();
					 		mBundle.putSerializable("GPAndShanghaiG", (Serializable) gpList.get(index));
							mBundle.putString("code",  gpList.get(index).getCode());
							mBundle.putString("name",  gpList.get(index).getName());
							it.putExtras(mBundle);
							mContext.startActivity(it);
						}
					
					}else{
						Intent it = new Intent(mContext,ChartActivity.class);
						Bundle mBundle = new Bundle();
				 		mBundle.putSerializable("GPAndShanghaiG", (Serializable) gpList.get(index));
						mBundle.putString("code",  gpList.get(index).getCode());
						mBundle.putString("name",  gpList.get(index).getName());
						it.putExtras(mBundle);
						mContext.startActivity(it);
					}
				}
				else
				{
					Intent it = new Intent(mContext,ChartActivity.class);
					Bundle mBundle = new Bundle();
			 		mBundle.putSerializable("GPAndShanghaiG", (Serializable) gpList.get(index));
					mBundle.putString("code",  gpList.get(index).getCode());
					mBundle.putString("name",  gpList.get(index).getName());
					it.putExtras(mBundle);
					mContext.startActivity(it);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		} 		
	};
	
	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	private class Holder {	
		ImageView  drag_handle,click_remove,iv_desc,iv_desc90;
		TextView quo_tv_name,quo_tv_newprice,quo_tv_time,quo_tv_upnum,quo_tv_uprate ;
		LinearLayout ll_name,ll_item, ll_item_drag;
		ImageView quo_array,quo_array_up,quo_array_down;
	}
}
