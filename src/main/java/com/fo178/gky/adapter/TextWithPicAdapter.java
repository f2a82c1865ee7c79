/*
 * Produces ten fixed rows of lv_item_txtwithpic, each sized to mHeight, without binding any data.
 * The name and icon views are looked up and cached in a Holder, but getView fills neither of them.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;

public class TextWithPicAdapter extends BaseAdapter{
	private int mHeight;

	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	
	public TextWithPicAdapter(Context c,int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Stores h − 1, so h = 48 gives rows 47 pixels tall.
		mHeight=h-1;
	}
	/**
	 * Leaves mHeight at 0, which getView then applies as the row height.
	 */
	public TextWithPicAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	@Override
	public int getCount() {
		// The row count is a constant and does not depend on any data.
		return 10;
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
		Holder holder=null;
		// Only new views are inflated and tagged with a Holder; recycled views read it back.
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.lv_item_txtwithpic, null);
			holder=new Holder();
			holder.app_tv_0=(TextView)convertView.findViewById(R.id.tv_name);
			holder.app_img = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Reapplied on each bind so recycled rows also take the fixed height.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		return convertView;
	}
	
	private class Holder{
		TextView app_tv_0;
		ImageView app_img;
	}
}
