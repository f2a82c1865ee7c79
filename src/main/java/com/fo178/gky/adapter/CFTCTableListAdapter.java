/*
 * Shows ETFandCFTC records as table rows of five text columns: report date, open interest,
 * speculative long, speculative short and gold close. getView inflates a row layout once per
 * recycled view, caches its five TextViews in a Holder kept in the view tag, and then fills them
 * from the record at that position. Only the constructor that takes a list supplies data. The
 * constructor that takes a height sets the row height.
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
import com.fo178.gky.bean.ETFandCFTC;

import java.util.List;

public class CFTCTableListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<ETFandCFTC> mList;
	private ListView mListView;
	private int mHeight;

	public CFTCTableListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public CFTCTableListAdapter(Context context, int height) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The stored row height is one less than the value passed. The other constructors leave it
		// at 0.
		mHeight = height - 1;
	}

	public CFTCTableListAdapter(Context context, List<ETFandCFTC> list) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty table, so getView is only called once a list was supplied.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the record, and getItemId does the same.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated only when the ListView offers no recycled view. A recycled row
		// brings back its cached Holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_tableitem_etf, null);
			holder = new Holder();
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_0);
			holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			holder.app_tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
			holder.app_tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The getter values go straight to setText, so each field must already be display-ready
		// text.
		holder.app_tv_0.setText(mList.get(position).getReport_date());
		holder.app_tv_1.setText(mList.get(position).getOpen_interest());
		holder.app_tv_2.setText(mList.get(position).getSpeculative_long());
		holder.app_tv_3.setText(mList.get(position).getSpeculative_short());
		holder.app_tv_4.setText(mList.get(position).getGold_close());
		// Row height is applied on every bind because recycled views may carry different layout
		// params.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		return convertView;
	}

	private class Holder {
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;
		TextView app_tv_4;
	}

}
