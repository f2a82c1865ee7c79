/*
 * Fills rows of lv_item_followmemberhistory from a list of Mohistory records, one row per record.
 * getView reuses recycled rows through a Holder kept in the view tag. It then writes the time,
 * product, direction, volume, open/close type and gain or loss, and sets the row height from
 * mHeight. The list and the height are set by different constructors, so an instance built with
 * one leaves the other at its default (null list, height 0).
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.bean.Mohistory;
import com.fo178.gky.util.FoUtil;

import java.util.List;

/**
 * 跟单会员历史表现adapter
 */
public class MemberHistoryListAdapter extends BaseAdapter{
	private Context mContext;
	private List<Mohistory> mList;
	private LayoutInflater mInflater;
	private ListView mListView;
	private int mHeight;
	
	public MemberHistoryListAdapter(Context c){
		mContext = c;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Stores one less than the given height; with h = 60 each row is laid out 59 pixels tall.
	 */
	public MemberHistoryListAdapter(Context c,int h){
		mContext = c;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = h - 1;
	}
	
	public MemberHistoryListAdapter(Context c,List<Mohistory> list){
		mContext = c;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView shows nothing instead of reading the
		// list.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a freshly inflated row looks up its six TextViews; a recycled row gets them back
		// from its tag.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.lv_item_followmemberhistory, null);
			holder = new Holder();
			holder.tvCreateTime = (TextView)convertView.findViewById(R.id.tv_0);
			holder.tvProductName = (TextView)convertView.findViewById(R.id.tv_1);
			holder.tvDirection = (TextView)convertView.findViewById(R.id.tv_2);
			holder.tvVolume = (TextView)convertView.findViewById(R.id.tv_3);
			holder.tvType = (TextView)convertView.findViewById(R.id.tv_4);
			holder.tvGainLoss = (TextView)convertView.findViewById(R.id.tv_5);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		// The time is written only when it is present and not blank; otherwise a recycled row
		// keeps the time text of the record it showed before.
		if(mList.get(position).getCreatetime() != null && !"".equals(mList.get(position).getCreatetime().trim())){
			holder.tvCreateTime.setText(FoUtil.getStrDateNoYear13(mList.get(position).getCreatetime()));
		}
		holder.tvProductName.setText(mList.get(position).getProductName());
		//多  空
		int driection = Integer.valueOf(mList.get(position).getDirection());
		if(driection == 1){
			holder.tvDirection.setText("多");
		}else{
			holder.tvDirection.setText("空");
		}
		holder.tvVolume.setText(mList.get(position).getVolume());
		//开仓 平仓
		int type = Integer.valueOf(mList.get(position).getType());
		Log.d("refreshinfo","type>>"+type);
		if(type == 1){
			holder.tvType.setText("开仓");
		}else{
			holder.tvType.setText("平仓");
		}
		// The gain or loss is parsed as a float only for the zero test: "0" or "0.00" show "--",
		// and any other value is shown as its own string.
		if(Float.valueOf(mList.get(position).getGainLoss()) == 0.0){
			holder.tvGainLoss.setText("--");
		}else{
			holder.tvGainLoss.setText(mList.get(position).getGainLoss());
		}
		
		//listView设置item高度的方法
    	AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
    	AbsListView.LayoutParams.MATCH_PARENT, this.mHeight);
    	// New layout params are set on every bind, with full width and mHeight as the height, so
    	// recycled rows also get the fixed height.
    	convertView.setLayoutParams(lp);
		return convertView;
	}

	/**
	 * Holds the row's six TextViews and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	private class Holder {
		TextView tvCreateTime;// 日期
		TextView tvProductName;
		TextView tvDirection;
		TextView tvVolume;
		TextView tvType;
		TextView tvGainLoss;
	}
	
}
