/*
 * Shows Commonmessage news items as rows with a formatted time and an indented title, caching each
 * row's views in a Holder on recycled views. Row height comes from mHeight, which only the
 * (Context, int) constructor sets, and only the (Context, List) constructor supplies data.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.bean.Commonmessage;
import com.fo178.gky.util.FoUtil;

import java.util.List;

public class RealTimeNewsListAdapter extends BaseAdapter{

	private Context mContext;
	private List<Commonmessage> mList;
	private ListView mListView;
	private LayoutInflater mInflater;
	private int mHeight;
	
	
	public RealTimeNewsListAdapter(Context c) {
		mContext=c;	
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}	
	
	public RealTimeNewsListAdapter(Context c,List<Commonmessage> list) {
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;	
		
	}
	
	public RealTimeNewsListAdapter(Context c,int h) {
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = h-1;	
		
	}
	
	/**
	 * With no list, the count is 0, so ListView requests no rows and getView never reads mList.
	 */
	@Override
	public int getCount() {
		return mList!=null?mList.size():0;
	}

	/**
	 * Returns the position itself, not the Commonmessage at that position.
	 */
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
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.lv_item_realtime_news, null);
			holder=new Holder();			
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_time);			
			holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_content);			
			
			convertView.setTag(holder);
		}
		else{
			holder=(Holder) convertView.getTag();
		}
		
		// Every row, new or recycled, is set to full width and mHeight pixels tall.
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,mHeight);
		convertView.setLayoutParams(lp);
		
		
		String time = mList.get(position).getTime();	
		// Keeps the first ten characters before FoUtil.getStrTime formats them, so "1234567890123"
		// becomes "1234567890"; a shorter string throws StringIndexOutOfBoundsException.
		time = time.substring(0, 10);
		holder.app_tv_0.setText(FoUtil.getStrTime(time));
		// The leading full-width spaces indent the first line of the title.
		holder.app_tv_1.setText("　　　　"+mList.get(position).getTitle());
		
		return convertView;
	}

	private class Holder{	
		TextView app_tv_0;
		TextView app_tv_1;
		
	}

}
