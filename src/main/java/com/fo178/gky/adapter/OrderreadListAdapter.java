/*
 * Binds a list of Memberinfo records to list rows that show a member's name, three labelled text
 * lines, a head image fetched through ImageLoader, and three checkboxes for subscribing to that
 * member as expert, speech or video. The checked state of each box lives in three static maps
 * keyed by row position, so every adapter instance shares them, and they are replaced whenever the
 * list constructor runs. getView first seeds those maps from the MyOrders held by
 * OrderReadActivity.activityIntance, then copies the maps onto the boxes. Each box's click
 * listener edits that order's comma-joined id strings, one per subscription kind plus a combined
 * allIds string, and hands the order back to the activity. Only the constructor taking a list sets
 * up the list, loader, user and maps that getView relies on.
 */
package com.fo178.gky.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.activity.OrderReadActivity;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.bean.Memberinfo;
import com.fo178.gky.bean.MyOrders;
import com.fo178.gky.bean.User;
import com.fo178.gky.util.ImageLoader;

import java.util.HashMap;
import java.util.List;
import com.fo178.gky.http.Urls;

public class OrderreadListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Memberinfo> mList;
	private ImageLoader mImageLoader;
	/**
	 * Row height applied to every row in getView; only the (Context, int) constructor assigns it.
	 */
	private int mHeight;
	private int nowPos;
	private ListView mListView;
	private FOApp mFoApp;
	/**
	 * Expert-box state per row position; true means this row's id was found in, or added to, the
	 * order's expert ids. Static, so every instance reads and writes the same map.
	 */
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, Boolean> isSelected1;
	/**
	 * Speech-box state per row position, kept the same way as the expert map.
	 */
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, Boolean> isSelected2;
	/**
	 * Video-box state per row position, kept the same way as the expert map.
	 */
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, Boolean> isSelected3;

	public OrderreadListAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Stores the given height minus one as the row height, so 101 gives rows 100 pixels tall.
	 */
	public OrderreadListAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = h - 1;
	}

	/**
	 * Full setup: the user is read from the app object here and only here, so the login state this
	 * adapter sees is the one at construction. New static maps are created, dropping state held
	 * for any earlier instance, then each row position is filled with false.
	 */
	public OrderreadListAdapter(Context c, List<Memberinfo> list, FOApp foApp) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = ImageLoader.getInstance(mContext);
		this.mList = list;
		mFoApp = foApp;
		user=mFoApp.getUser_2();
		isSelected1 = new HashMap<Integer, Boolean>();
		isSelected2 = new HashMap<Integer, Boolean>();
		isSelected3 = new HashMap<Integer, Boolean>();
		initDate();
	}

	/**
	 * Swaps in the new rows, resets positions 0 to size-1 to false in all three maps and redraws;
	 * keys beyond the new size stay in the maps.
	 */
	public void setList(List<Memberinfo> mList) {
		this.mList = mList;
		initDate();
		notifyDataSetChanged();
	}

	/**
	 * Returns at once on a null or empty list, leaving the maps as they were; otherwise three rows
	 * give keys 0, 1 and 2 in each map, all false. getView unboxes these values, so each shown
	 * position needs an entry.
	 */
	private void initDate() {
		if (mList == null || mList.size() <= 0)
			return;
		for (int i = 0; i < mList.size(); i++) {
			getIsSelected1().put(i, false);
			getIsSelected2().put(i, false);
			getIsSelected3().put(i, false);
		}
	}

	/**
	 * Exact match over comma-separated parts: "12,34" holds "34" but not "3". An empty string
	 * splits into one empty part, and idsStr must not be null.
	 */
	private static boolean containsId(String idsStr, String id) {
		for (String s : idsStr.split(",")) {
			if (s.equals(id))
				return true;
		}
		return false;
	}

	public static HashMap<Integer, Boolean> getIsSelected1() {
		return isSelected1;
	}
	public static HashMap<Integer, Boolean> getIsSelected2() {
		return isSelected2;
	}
	public static HashMap<Integer, Boolean> getIsSelected3() {
		return isSelected3;
	}

	/**
	 * Replaces only the expert map; the speech and video maps are left as they are.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		OrderreadListAdapter.isSelected1 = isSelected;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	/**
	 * Returns the position itself, not the Memberinfo stored there.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Set in the list constructor; decides whether the boxes are enabled and whether a check click
	 * is accepted.
	 */
	private User user;

	@SuppressLint("NewApi")
	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.lv_item_orderread, null);
			holder = new Holder();
			holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
			holder.ll_checkbox = (LinearLayout) view.findViewById(R.id.ll_checkbox);
			holder.tvName = (TextView) view.findViewById(R.id.tv_name);
			holder.tvStyle = (TextView) view.findViewById(R.id.tv_style);
			holder.tvTrad = (TextView) view.findViewById(R.id.tv_trad);
			holder.tvType = (TextView) view.findViewById(R.id.tv_type);
			holder.cbExpert=(CheckBox) view.findViewById(R.id.cb_01);
			holder.cbSpeech=(CheckBox) view.findViewById(R.id.cb_02);
			holder.cbVideo=(CheckBox) view.findViewById(R.id.cb_03);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// Applied on every call, including to recycled views, so each row takes the stored height.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, mHeight);
		view.setLayoutParams(lp);
		nowPos = pos;
		holder.tvName.setText(mList.get(pos).getTruename());
		// Each text line gets a four-character label plus a full-width colon before the value, or
		// before a fixed "none" text when the value is null or empty; the span from 0 to 5 colours
		// exactly those five characters.
		final String detial;
		if (mList.get(pos).getDetial() == null
				|| "".equals(mList.get(pos).getDetial())) {
			detial = "投资理论：暂无";
		} else {
			detial = "投资理论：" + mList.get(pos).getDetial();
		}
		SpannableString detailSpan = new SpannableString(detial);
		detailSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#611987")),
				0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (!(mList.get(pos).getDetial() == null || ""
				.equals(mList.get(pos).getDetial()))) {
			holder.tvStyle.setText(detailSpan);
		} else {
			holder.tvStyle.setText(detailSpan);
		}
		holder.tvStyle.setMovementMethod(LinkMovementMethod.getInstance());

		final String maxim;
		if (mList.get(pos).getMaxim() == null
				|| "".equals(mList.get(pos).getMaxim())) {
			maxim = "交易格言：暂无";
		} else {
			maxim = "交易格言：" + mList.get(pos).getMaxim();
		}
		SpannableString maximSpan = new SpannableString(maxim);
		maximSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#611987")),
				0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (!(mList.get(pos).getMaxim() == null || ""
				.equals(mList.get(pos).getMaxim()))) {
			holder.tvTrad.setText(maximSpan);
		} else {
			holder.tvTrad.setText(maximSpan);
		}
		holder.tvTrad.setMovementMethod(LinkMovementMethod.getInstance());

		final String style;
		if (mList.get(pos).getTransactionstyle() == null
				|| "".equals(mList.get(pos).getTransactionstyle())) {
			style = "交易风格：暂无";
		} else {
			style = "交易风格：" + mList.get(pos).getTransactionstyle();
		}
		SpannableString styleSpan = new SpannableString(style);
		styleSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#611987")),
				0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (!(mList.get(pos).getTransactionstyle() == null || ""
				.equals(mList.get(pos).getTransactionstyle()))) {
			holder.tvType.setText(styleSpan);
		} else {
			holder.tvType.setText(styleSpan);
		}
		holder.tvType.setMovementMethod(LinkMovementMethod.getInstance());

		// Cleared first so a recycled row does not keep the previous member's picture while the
		// loader handles the new URL.
		holder.iv_head.setImageDrawable(null);
		StringBuilder sb = new StringBuilder();
		// The URL is the server address, a fixed member-image path and the member's head file name
		// joined with no separator added.
		sb.append(Urls.SERVER_IP + "wes/include/member/image/").append(mList.get(pos).getHeadurl());
		String headUrl = sb.toString();//拼接完成的url
		mImageLoader.addTask(headUrl, holder.iv_head) ;
		holder.iv_head.setScaleType(ImageView.ScaleType.FIT_XY);

		//已登录时设置订阅可点击
		if(user!=null&&!"".equals(user)){
			// Re-enabled on every bind because a recycled view may still carry the disabled state
			// set for an earlier row.
			holder.cbExpert.setEnabled(true);
			holder.cbSpeech.setEnabled(true);
			holder.cbVideo.setEnabled(true);

			//member类型不为6时，交流和视频订阅不可点击
			int eType=Integer.valueOf(mList.get(pos).getType());
			// The type string goes through Integer.valueOf, so a non-numeric type throws here.
			switch (eType) {
			case 6:
				break;
			default:
				holder.cbSpeech.setEnabled(false);
				holder.cbVideo.setEnabled(false);
				break;
			}
		}
		
		//设置被选中专家的选框状态
		if(OrderReadActivity.activityIntance!=null){
			// Seeding runs before the maps are copied onto the boxes, so an id found in the order
			// ends up checked; seeding only ever writes true and never clears a position. Example:
			// expert ids "12,34" split into two parts, and the row whose id is 34 matches the
			// second part, is checked and gets true stored at its position.
			MyOrders mOrder=OrderReadActivity.activityIntance.getModer();
			String expIdsStr=mOrder.getExpertIds();
			int nid=Integer.valueOf(mList.get(pos).getId());
			//如若专家id字符串不为空，拆分；拆分后分析专家ids，如果有匹配，则设置此checkbox选择状态为true
			//专家id
			if(!(expIdsStr==null||"".equals(expIdsStr))&&expIdsStr.indexOf(",")>0){ 
				// Exactly two parts are each parsed and compared with the row id; with any other
				// part count the else branch parses the whole string as one number.
				String[] expIds=expIdsStr.split(",");
				if(expIds.length==2){
					for(int i=0;i<expIds.length;i++){
						int eid=Integer.valueOf(expIds[i]);
						if(nid==eid){
							holder.cbExpert.setChecked(true);
							//将初始化完成的选择状态保存至集合
							OrderreadListAdapter.getIsSelected1().put(pos, holder.cbExpert.isChecked());
						}
					}
				}else{
					int eid=Integer.valueOf(expIdsStr);
					if(nid==eid){
						holder.cbExpert.setChecked(true);
						//将初始化完成的选择状态保存至集合
						OrderreadListAdapter.getIsSelected1().put(pos, holder.cbExpert.isChecked());
					}
				}
			}else if(!(expIdsStr==null||"".equals(expIdsStr))){
				// A lone id with no comma is compared directly, so "34" checks the row whose id is
				// 34.
				int eid=Integer.valueOf(expIdsStr);
				if(nid==eid){
					holder.cbExpert.setChecked(true);
					//将初始化完成的选择状态保存至集合
					OrderreadListAdapter.getIsSelected1().put(pos, holder.cbExpert.isChecked());
				}
			}
			
			//交流id
			String spIdsStr=mOrder.getSpeechIds();
			// Speech ids are matched against the same row id with the same rules, storing into the
			// speech map.
			if(!(spIdsStr==null||"".equals(spIdsStr))&&spIdsStr.indexOf(",")>0){ 
				String[] spIds=spIdsStr.split(",");
				if(spIds.length==2){
					for(int i=0;i<spIds.length;i++){
						int eid=Integer.valueOf(spIds[i]);
						if(nid==eid){
							holder.cbSpeech.setChecked(true);
							//将初始化完成的选择状态保存至集合
							OrderreadListAdapter.getIsSelected2().put(pos, holder.cbSpeech.isChecked());
						}
					}
				}else{
					int eid=Integer.valueOf(spIdsStr);
					if(nid==eid){
						holder.cbSpeech.setChecked(true);
						//将初始化完成的选择状态保存至集合
						OrderreadListAdapter.getIsSelected2().put(pos, holder.cbSpeech.isChecked());
					}
				}
			}else if(!(spIdsStr==null||"".equals(spIdsStr))){
				int eid=Integer.valueOf(spIdsStr);
				if(nid==eid){
					holder.cbSpeech.setChecked(true);
					//将初始化完成的选择状态保存至集合
					OrderreadListAdapter.getIsSelected2().put(pos, holder.cbSpeech.isChecked());
				}
			}
			//视频id
			String vdIdsStr=mOrder.getVideoIds();
			// Video ids are matched the same way, storing into the video map.
			if(!(vdIdsStr==null||"".equals(vdIdsStr))&&vdIdsStr.indexOf(",")>0){ 
				String[] vdIds=vdIdsStr.split(",");
				if(vdIds.length==2){
					for(int i=0;i<vdIds.length;i++){
						int eid=Integer.valueOf(vdIds[i]);
						if(nid==eid){
							holder.cbVideo.setChecked(true);
							//将初始化完成的选择状态保存至集合
							OrderreadListAdapter.getIsSelected3().put(pos, holder.cbVideo.isChecked());
						}
					}
				}else{
					int eid=Integer.valueOf(vdIdsStr);
					if(nid==eid){
						holder.cbVideo.setChecked(true);
						//将初始化完成的选择状态保存至集合
						OrderreadListAdapter.getIsSelected3().put(pos, holder.cbVideo.isChecked());
					}
				}
			}else if(!(vdIdsStr==null||"".equals(vdIdsStr))){
				int eid=Integer.valueOf(vdIdsStr);
				if(nid==eid){
					holder.cbVideo.setChecked(true);
					//将初始化完成的选择状态保存至集合
					OrderreadListAdapter.getIsSelected3().put(pos, holder.cbVideo.isChecked());
				}
			}
		}
		
		Log.d("nowInfo", "getview Info>> "+pos+" -- "+getIsSelected1().get(pos));
		// The maps are the final source for the boxes, overwriting whatever state a recycled view
		// carried; a position with no key unboxes null here.
		holder.cbExpert.setChecked(getIsSelected1().get(pos));
		holder.cbSpeech.setChecked(getIsSelected2().get(pos));
		holder.cbVideo.setChecked(getIsSelected3().get(pos));
		// Final copy so the listeners reach this row's boxes; pos is captured the same way, and
		// each bind replaces the listeners, so a box always acts for the row it was last bound to.
		final Holder clickHolder=holder;
		//专家点击事件
		holder.cbExpert.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//把所选专家添加到订单的expertIds里
				if(clickHolder.cbExpert.isChecked()){
					if(user!=null&&!"".equals(user)){ 
						if(OrderReadActivity.activityIntance!=null){
							MyOrders mOrder=OrderReadActivity.activityIntance.getModer();
							String expIdsStr=mOrder.getExpertIds();
							String allExpIdsStr=mOrder.getAllIds();
							//选中的总数上限为2个,已包含的id不重复添加
							if(!(allExpIdsStr==null||"".equals(allExpIdsStr))&&allExpIdsStr.indexOf(",")>0){
								// With two ids already in allIds and this id not one of them, the
								// click is refused: toast, box unchecked, early return, order
								// untouched. Example: allIds "12,34" refuses row 56, while row 34
								// passes and leaves allIds unchanged.
								String[] allExpIds=allExpIdsStr.split(",");
								if(allExpIds.length==2&&!containsId(allExpIdsStr, mList.get(pos).getId()+"")){
									Toast.makeText(mContext, "亲，你只能订阅2个分析师哦，别贪心哦。", 0).show();
									clickHolder.cbExpert.setChecked(false);
									return;
								}else{
									if(!containsId(allExpIdsStr, mList.get(pos).getId()+"")){
										allExpIdsStr+=","+mList.get(pos).getId();
									}
								}
							}else if(!(allExpIdsStr==null||"".equals(allExpIdsStr))){
								// One id and no comma: this id is appended unless the string
								// already contains its text, so "12" plus row 34 gives "12,34".
								if(!allExpIdsStr.contains(mList.get(pos).getId()+"")){
									allExpIdsStr+=","+mList.get(pos).getId();
								}
							}else if(!(allExpIdsStr==null)&&!allExpIdsStr.contains(mList.get(pos).getId()+"")){
								allExpIdsStr=mList.get(pos).getId()+"";
							}else{
								// A null or empty allIds becomes just this id.
								allExpIdsStr=mList.get(pos).getId()+"";
							}
							Log.d("nowInfo","allExpIds Str>>>>"+allExpIdsStr);
							//将allPerson数据更新
							mOrder.setAllIds(allExpIdsStr);
							//expIds
							if(!(expIdsStr==null||"".equals(expIdsStr))&&expIdsStr.indexOf(",")>0){ //如果已选多个，达到上限则提示，否则添加
								// Two expert ids already present: a toast and the box is
								// unchecked, yet the allIds value set just above stays on the
								// order.
								String[] expIds=expIdsStr.split(",");
								if(expIds.length==2){
									Toast.makeText(mContext, "亲，你只能订阅2个分析师哦，别贪心哦。", 0).show();
									clickHolder.cbExpert.setChecked(false);
								}else{
									expIdsStr+=","+mList.get(pos).getId();
									mOrder.setExpertIds(expIdsStr);
									//更新activity
									OrderReadActivity.activityIntance.setModer(mOrder);
									//将最后选择状态存放至集合
									OrderreadListAdapter.getIsSelected1().put(pos, ((CompoundButton)v).isChecked());
								}
							}else{ //如果为空或只有一个，则添加
								// Null or empty expert ids become this id alone, e.g. "34"; one id
								// grows to "12,34". The order is pushed back to the activity and
								// the map records the new checked state.
								if(!(expIdsStr==null||"".equals(expIdsStr))){
									expIdsStr+=","+mList.get(pos).getId();
								}else{
									expIdsStr=mList.get(pos).getId();
								}
								mOrder.setExpertIds(expIdsStr);
								//更新activity
								OrderReadActivity.activityIntance.setModer(mOrder);
								//将最后选择状态存放至集合
								OrderreadListAdapter.getIsSelected1().put(pos, ((CompoundButton)v).isChecked());
							}
							Log.d("nowInfo", "nowExpIds>> "+OrderReadActivity.activityIntance.getModer().getExpertIds());
						}
					}else{
						// With no user the check is undone and a login toast shown; the order is
						// not touched.
						clickHolder.cbExpert.setChecked(false);
						Toast.makeText(mContext, "请登录账号后选择订阅", 0).show();
					}
				}else{
					//先得到订单集合
					MyOrders mOrder=OrderReadActivity.activityIntance.getModer();
					String expIdsStr=mOrder.getExpertIds();
					String speechsStr=mOrder.getSpeechIds();
					String videosStr=mOrder.getVideoIds();
					String allIdsStr=mOrder.getAllIds();
					//如果没有在其他订阅中选择则在总集合中删除此id
					if((videosStr!=null&&!videosStr.contains(mList.get(pos).getId()))&&(!(speechsStr==null)&&!speechsStr.contains(mList.get(pos).getId()))){
						// Rebuild: each part is parsed and compared as a number, a match is
						// blanked, the rest are joined with trailing commas and the last comma is
						// cut, so "12,34" minus 34 gives "12," then "12". An allIds with no comma
						// is cleared outright, whatever id it held.
						if(!(allIdsStr==null||"".equals(allIdsStr))&&allIdsStr.indexOf(",")>0){
							String[] allIds=allIdsStr.split(",");
							allIdsStr="";
							for(int i=0;i<allIds.length;i++){
								int eId=Integer.valueOf(allIds[i]);
								int oId=Integer.valueOf(mList.get(pos).getId());
								if(eId==oId){
									allIds[i]="";
								}
								if(!(allIds[i]==""||"".equals(allIds[i]))){
									allIdsStr+=allIds[i]+",";
								}
							}
							//去掉最后一个逗号
							allIdsStr=allIdsStr.substring(0, allIdsStr.length()-1);
						}else{
							allIdsStr="";
						}
					}
					Log.d("nowInfo", "can nowAllInfo>>"+allIdsStr);

					//从专家订阅中移除此id
					if(!(expIdsStr==null)&&expIdsStr.indexOf(",")>0){
						String[] allIds=expIdsStr.split(",");
						expIdsStr="";
						if(allIds.length==2){
							for(int i=0;i<allIds.length;i++){
								int eId=Integer.valueOf(allIds[i]);
								int oId=Integer.valueOf(mList.get(pos).getId());
								Log.i("nowInfo", "eId>>> "+eId+"  oId>> "+oId);
								if(eId==oId){
									allIds[i]="";
									Log.e("nowInfo", "remove>>"+allIds[i]);
								}
								if(!(allIds[i]==""||"".equals(allIds[i]))){
									expIdsStr+=allIds[i]+",";
								}
								Log.e("nowInfo", "for each>>"+expIdsStr);
							}
							//去掉最后一个逗号
							expIdsStr=expIdsStr.substring(0, expIdsStr.length()-1);
						}else{
							expIdsStr="";
						}
					}else{
						expIdsStr="";
					}
					Log.d("nowInfo", "nowExpId>>"+expIdsStr);

					// Both strings go back on the order, the activity receives it, and the map
					// stores false for this position.
					mOrder.setExpertIds(expIdsStr);
					mOrder.setAllIds(allIdsStr);
					//更新activity
					OrderReadActivity.activityIntance.setModer(mOrder);
					//将最后选择状态存放至集合
					OrderreadListAdapter.getIsSelected1().put(pos, ((CompoundButton)v).isChecked());
				}
			}
		});
		
		//交流点击事件
		holder.cbSpeech.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//把所选专家添加到订单的speechIds里
				if(clickHolder.cbSpeech.isChecked()){
					if(user!=null&&!"".equals(user)){ 
						if(OrderReadActivity.activityIntance!=null){
							MyOrders mOrder=OrderReadActivity.activityIntance.getModer();
							String speechsStr=mOrder.getSpeechIds();
							String allExpIdsStr=mOrder.getAllIds();
							//选中的总数上限为2个,已包含的id不重复添加
							if(!(allExpIdsStr==null||"".equals(allExpIdsStr))&&allExpIdsStr.indexOf(",")>0){
								String[] allExpIds=allExpIdsStr.split(",");
								if(allExpIds.length==2&&!containsId(allExpIdsStr, mList.get(pos).getId()+"")){
									Toast.makeText(mContext, "亲，你只能订阅2个分析师哦，别贪心哦。", 0).show();
									clickHolder.cbSpeech.setChecked(false);
									return;
								}else{
									if(!containsId(allExpIdsStr, mList.get(pos).getId()+"")){
										allExpIdsStr+=","+mList.get(pos).getId();
									}
								}
							}else if(!(allExpIdsStr==null||"".equals(allExpIdsStr))){
								if(!allExpIdsStr.contains(mList.get(pos).getId()+"")){
									allExpIdsStr+=","+mList.get(pos).getId();
								}
							}else if(!(allExpIdsStr==null)&&!allExpIdsStr.contains(mList.get(pos).getId()+"")){
								allExpIdsStr=mList.get(pos).getId()+"";
							}else{
								allExpIdsStr=mList.get(pos).getId()+"";
							}
							Log.d("nowInfo","allExpIds Str>>>>"+allExpIdsStr);
							//将allPerson数据更新
							mOrder.setAllIds(allExpIdsStr);
							//speechIds
							if(!(speechsStr==null||"".equals(speechsStr))&&speechsStr.indexOf(",")>0){ //如果已选多个，达到上限则提示，否则添加
								String[] expIds=speechsStr.split(",");
								if(expIds.length==2){
									Toast.makeText(mContext, "亲，你只能订阅2个分析师哦，别贪心哦。", 0).show();
									clickHolder.cbSpeech.setChecked(false);
								}else{
									speechsStr+=","+mList.get(pos).getId();
									mOrder.setSpeechIds(speechsStr);
									//更新activity
									OrderReadActivity.activityIntance.setModer(mOrder);
									//将最后选择状态存放至集合
									OrderreadListAdapter.getIsSelected2().put(pos, ((CompoundButton)v).isChecked());
								}
							}else{ //如果为空或只有一个，则添加
								if(!(speechsStr==null||"".equals(speechsStr))){
									speechsStr+=","+mList.get(pos).getId();
								}else{
									// Null or empty speech ids become this id alone; otherwise the
									// id is appended after a comma.
									speechsStr=mList.get(pos).getId();
								}
								mOrder.setSpeechIds(speechsStr);
								//更新activity
								OrderReadActivity.activityIntance.setModer(mOrder);
								//将最后选择状态存放至集合
								OrderreadListAdapter.getIsSelected2().put(pos, ((CompoundButton)v).isChecked());
							}
							Log.d("nowInfo", "nowExpIds>> "+OrderReadActivity.activityIntance.getModer().getSpeechIds());
						}
					}else{
						// With no user the speech check is undone and the login toast shown.
						clickHolder.cbSpeech.setChecked(false);
						Toast.makeText(mContext, "请登录账号后选择订阅", 0).show();
					}
				}else{
					//先得到订单集合
					MyOrders mOrder=OrderReadActivity.activityIntance.getModer();
					String speechsStr=mOrder.getSpeechIds();
					String expIdsStr=mOrder.getExpertIds();
					String videosStr=mOrder.getVideoIds();
					String allIdsStr=mOrder.getAllIds();
					//如果没有在其他订阅中选择则在总集合中删除此id
					if((videosStr!=null&&!videosStr.contains(mList.get(pos).getId()))&&(!(expIdsStr==null)&&!expIdsStr.contains(mList.get(pos).getId()))){
						if(!(allIdsStr==null||"".equals(allIdsStr))&&allIdsStr.indexOf(",")>0){
							String[] allIds=allIdsStr.split(",");
							allIdsStr="";
							for(int i=0;i<allIds.length;i++){
								int eId=Integer.valueOf(allIds[i]);
								int oId=Integer.valueOf(mList.get(pos).getId());
								if(eId==oId){
									allIds[i]="";
								}
								if(!(allIds[i]==""||"".equals(allIds[i]))){
									allIdsStr+=allIds[i]+",";
								}
							}
							//去掉最后一个逗号
							allIdsStr=allIdsStr.substring(0, allIdsStr.length()-1);
						}else{
							allIdsStr="";
						}
					}
					Log.d("nowInfo", "can nowAllInfo>>"+allIdsStr);

					//从交流订阅中移除此id
					if(!(speechsStr==null)&&speechsStr.indexOf(",")>0){
						String[] allIds=speechsStr.split(",");
						speechsStr="";
						if(allIds.length==2){
							for(int i=0;i<allIds.length;i++){
								int eId=Integer.valueOf(allIds[i]);
								int oId=Integer.valueOf(mList.get(pos).getId());
								Log.i("nowInfo", "eId>>> "+eId+"  oId>> "+oId);
								if(eId==oId){
									allIds[i]="";
									Log.e("nowInfo", "remove>>"+allIds[i]);
								}
								if(!(allIds[i]==""||"".equals(allIds[i]))){
									speechsStr+=allIds[i]+",";
								}
								Log.e("nowInfo", "for each>>"+speechsStr);
							}
							//去掉最后一个逗号
							speechsStr=speechsStr.substring(0, speechsStr.length()-1);
						}else{
							speechsStr="";
						}
					}else{
						speechsStr="";
					}
					Log.d("nowInfo", "nowSpeechId>>"+speechsStr);

					// Speech ids and allIds go back on the order and the speech map stores false
					// for this position.
					mOrder.setSpeechIds(speechsStr);
					mOrder.setAllIds(allIdsStr);
					//更新activity
					OrderReadActivity.activityIntance.setModer(mOrder);
					//将最后选择状态存放至集合
					OrderreadListAdapter.getIsSelected2().put(pos, ((CompoundButton)v).isChecked());
				}
			}
		});
		
		//视频点击事件
		holder.cbVideo.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//把所选专家添加到订单的videoIds里
				if(clickHolder.cbVideo.isChecked()){
					if(user!=null&&!"".equals(user)){ 
						if(OrderReadActivity.activityIntance!=null){
							MyOrders mOrder=OrderReadActivity.activityIntance.getModer();
							String videosStr=mOrder.getVideoIds();
							String allExpIdsStr=mOrder.getAllIds();
							//选中的总数上限为2个,已包含的id不重复添加
							if(!(allExpIdsStr==null||"".equals(allExpIdsStr))&&allExpIdsStr.indexOf(",")>0){
								String[] allExpIds=allExpIdsStr.split(",");
								if(allExpIds.length==2&&!containsId(allExpIdsStr, mList.get(pos).getId()+"")){
									Toast.makeText(mContext, "亲，你只能订阅2个分析师哦，别贪心哦。", 0).show();
									clickHolder.cbVideo.setChecked(false);
									return;
								}else{
									if(!containsId(allExpIdsStr, mList.get(pos).getId()+"")){
										allExpIdsStr+=","+mList.get(pos).getId();
									}
								}
							}else if(!(allExpIdsStr==null||"".equals(allExpIdsStr))){
								if(!allExpIdsStr.contains(mList.get(pos).getId()+"")){
									allExpIdsStr+=","+mList.get(pos).getId();
								}
							}else if(!(allExpIdsStr==null)&&!allExpIdsStr.contains(mList.get(pos).getId()+"")){
								allExpIdsStr=mList.get(pos).getId()+"";
							}else{
								allExpIdsStr=mList.get(pos).getId()+"";
							}
							Log.d("nowInfo","allExpIds Str>>>>"+allExpIdsStr);
							//将allPerson数据更新
							mOrder.setAllIds(allExpIdsStr);
							//videoIds
							if(!(videosStr==null||"".equals(videosStr))&&videosStr.indexOf(",")>0){ //如果已选多个，达到上限则提示，否则添加
								String[] expIds=videosStr.split(",");
								if(expIds.length==2){
									// Two video ids already present: refused with a toast and the
									// box unchecked.
									Toast.makeText(mContext, "亲，你只能订阅2个分析师哦，别贪心哦。", 0).show();
									clickHolder.cbVideo.setChecked(false);
								}else{
									videosStr+=","+mList.get(pos).getId();
									mOrder.setVideoIds(videosStr);
									//更新activity
									OrderReadActivity.activityIntance.setModer(mOrder);
									//将最后选择状态存放至集合
									OrderreadListAdapter.getIsSelected3().put(pos, ((CompoundButton)v).isChecked());
								}
							}else{ //如果为空或只有一个，则添加
								if(!(videosStr==null||"".equals(videosStr))){
									videosStr+=","+mList.get(pos).getId();
								}else{
									// Null or empty video ids become this id alone; otherwise the
									// id is appended after a comma.
									videosStr=mList.get(pos).getId();
								}
								mOrder.setVideoIds(videosStr);
								//更新activity
								OrderReadActivity.activityIntance.setModer(mOrder);
								//将最后选择状态存放至集合
								OrderreadListAdapter.getIsSelected3().put(pos, ((CompoundButton)v).isChecked());
							}
							Log.d("nowInfo", "nowExpIds>> "+OrderReadActivity.activityIntance.getModer().getVideoIds());
						}
					}else{
						// With no user the video check is undone and the login toast shown.
						clickHolder.cbVideo.setChecked(false);
						Toast.makeText(mContext, "请登录账号后选择订阅", 0).show();
					}
				}else{
					//先得到订单集合
					MyOrders mOrder=OrderReadActivity.activityIntance.getModer();
					String videosStr=mOrder.getVideoIds();
					String speechsStr=mOrder.getSpeechIds();
					String expIdsStr=mOrder.getExpertIds();
					String allIdsStr=mOrder.getAllIds();
					//如果没有在其他订阅中选择则在总集合中删除此id
					if((speechsStr!=null&&!speechsStr.contains(mList.get(pos).getId()))&&(!(expIdsStr==null)&&!expIdsStr.contains(mList.get(pos).getId()))){
						if(!(allIdsStr==null||"".equals(allIdsStr))&&allIdsStr.indexOf(",")>0){
							String[] allIds=allIdsStr.split(",");
							allIdsStr="";
							for(int i=0;i<allIds.length;i++){
								int eId=Integer.valueOf(allIds[i]);
								int oId=Integer.valueOf(mList.get(pos).getId());
								if(eId==oId){
									allIds[i]="";
								}
								if(!(allIds[i]==""||"".equals(allIds[i]))){
									allIdsStr+=allIds[i]+",";
								}
							}
							//去掉最后一个逗号
							allIdsStr=allIdsStr.substring(0, allIdsStr.length()-1);
						}else{
							allIdsStr="";
						}
					}
					Log.d("nowInfo", "can nowAllInfo>>"+allIdsStr);

					//从视频订阅中移除此id
					if(!(videosStr==null)&&videosStr.indexOf(",")>0){
						String[] allIds=videosStr.split(",");
						videosStr="";
						if(allIds.length==2){
							for(int i=0;i<allIds.length;i++){
								int eId=Integer.valueOf(allIds[i]);
								int oId=Integer.valueOf(mList.get(pos).getId());
								Log.i("nowInfo", "eId>>> "+eId+"  oId>> "+oId);
								if(eId==oId){
									allIds[i]="";
									Log.e("nowInfo", "remove>>"+allIds[i]);
								}
								if(!(allIds[i]==""||"".equals(allIds[i]))){
									videosStr+=allIds[i]+",";
								}
								Log.e("nowInfo", "for each>>"+videosStr);
							}
							//去掉最后一个逗号
							videosStr=videosStr.substring(0, videosStr.length()-1);
						}else{
							videosStr="";
						}
					}else{
						videosStr="";
					}
					Log.d("nowInfo", "nowSpeechId>>"+videosStr);

					// allIds and video ids go back on the order, the activity receives it, and the
					// video map stores false.
					mOrder.setAllIds(allIdsStr);
					mOrder.setVideoIds(videosStr);
					//更新activity
					OrderReadActivity.activityIntance.setModer(mOrder);
					//将最后选择状态存放至集合
					OrderreadListAdapter.getIsSelected3().put(pos, ((CompoundButton)v).isChecked());
				}
			}
		});
		return view;
	}


	/**
	 * Caches each row's views on the view tag, so a recycled row skips the findViewById lookups.
	 */
	private class Holder {
		TextView tvName;
		TextView tvStyle;
		TextView tvTrad;
		TextView tvType;
		CheckBox cbExpert;
		CheckBox cbSpeech;
		CheckBox cbVideo;
		ImageView iv_head;
		LinearLayout ll_checkbox;
	}
}
