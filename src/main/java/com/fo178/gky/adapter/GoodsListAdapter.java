/*
 * Shows products as one-line rows inflated from lv_item_good, each holding a single name text
 * found through a Holder kept as the view's tag, so recycled rows skip findViewById. The list is
 * set only by the (Context, List) constructor and the row height only by the (Context, int) one.
 * With no list, getCount reports 0. getItem and getItemId both return the position, not the
 * Product.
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
import com.fo178.gky.bean.Product;

import java.util.List;

/**
 * 产品列表
 */
public class GoodsListAdapter extends BaseAdapter {
	private ListView mListView;
	private List<Product> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private int mHeight;

	public GoodsListAdapter(Context c) {
		this.mContext = c;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public GoodsListAdapter(Context c, int height) {
		this.mContext = c;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Stores one less than the given height, so 101 gives rows 100 pixels tall; a height of 1
		// or less leaves mHeight at 0 or below, and getView then uses WRAP_CONTENT.
		mHeight = height - 1;
	}

	public GoodsListAdapter(Context c, List<Product> list) {
		this.mContext = c;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
	}

	@Override
	public int getCount() {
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

		if (convertView == null) {
			// Inflating with a null root leaves the row without layout params, so getView sets
			// them on every bind below.
			convertView = mInflater.inflate(R.layout.lv_item_good, null);
			holder = new Holder();
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				mHeight > 0 ? mHeight : AbsListView.LayoutParams.WRAP_CONTENT);
		convertView.setLayoutParams(lp);
		String name;
		// Codes containing LSAG or OIL get fixed display names and anything else shows the
		// product's own name; LSAG is tested first, so a code containing both shows 齐鲁银.
		if (mList.get(position).getCode().contains("LSAG")) {
			name = "齐鲁银";
		} else if (mList.get(position).getCode().contains("OIL")) {
			name = "齐鲁油";
		} else {
			name = mList.get(position).getName();
		}
		holder.app_tv_0.setText(name);
		return convertView;
	}

	private class Holder {
		TextView app_tv_0;
	}
}
