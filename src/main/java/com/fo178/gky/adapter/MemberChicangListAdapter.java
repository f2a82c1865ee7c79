/*
 * Lists a member's position history rows from Moposition entries: open time without the year,
 * product name, long or short direction, position volume, open price and gain or loss. Views are
 * recycled through a Holder kept as the view's tag. The list is set only by the (Context, List)
 * constructor and the height only by the (Context, int) one. Each row gets mHeight as its exact
 * height, and getItem returns the position rather than the entry.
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
import com.fo178.gky.bean.Moposition;
import com.fo178.gky.util.FoUtil;

import java.util.List;

/**
 * 会员持仓列表
 */
public class MemberChicangListAdapter extends BaseAdapter {
	private ListView mListView;
	private List<Moposition> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private int mHeight;

	public MemberChicangListAdapter(Context c) {
		this.mContext = c;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public MemberChicangListAdapter(Context c, int height) {
		this.mContext = c;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Keeps one less than the given height, so 61 gives rows 60 pixels tall.
		mHeight = height - 1;
	}

	public MemberChicangListAdapter(Context c, List<Moposition> list) {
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
			// Inflated without a parent, so the row's layout params are set at the end of getView.
			convertView = mInflater.inflate(
					R.layout.lv_item_followmemberhistory, null);
			holder = new Holder();
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_0);
			holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			holder.app_tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
			holder.app_tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
			holder.app_tv_5 = (TextView) convertView.findViewById(R.id.tv_5);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The time cell is written only when createtime is non-null and not blank after trimming;
		// otherwise it keeps whatever text the view already holds.
		if (mList.get(position).getCreatetime() != null
				&& !"".equals(mList.get(position).getCreatetime().trim())) {
			holder.app_tv_0.setText(FoUtil
					.getStrDateNoYear13(mList.get(position).getCreatetime()));
		}
		holder.app_tv_1.setText(mList.get(position).getProductName());
		// A direction of 1 shows 多 and any other value shows 空.
		if (Integer.valueOf(mList.get(position).getDirection()) == 1) {
			holder.app_tv_2.setText("多");
		} else {
			holder.app_tv_2.setText("空");
		}
		holder.app_tv_3.setText(mList.get(position).getPositionVolume());
		// Appending "" makes a String, so setText takes the text overload and a numeric value is
		// shown as text rather than read as a resource id.
		holder.app_tv_4.setText(mList.get(position).getInitialPrice() + "");
		holder.app_tv_5.setText(mList.get(position).getGainOrLoss() + "");

		// Width fills the parent and height is exactly mHeight, applied on every bind.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		convertView.setLayoutParams(lp);

		return convertView;
	}

	private class Holder {
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;
		TextView app_tv_4;
		TextView app_tv_5;

	}
}
