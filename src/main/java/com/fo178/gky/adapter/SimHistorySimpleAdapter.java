/*
 * Binds a list of Mohistory trade records to rows of lv_item_historysimple. Each row shows the
 * product name, buy or sell, volume, commission, price, profit or loss coloured by sign, open or
 * close type, and creation time. Row views are cached in a Holder kept in the view's tag. mList is
 * set only by the list constructor and mHeight only by the height constructor, and getView uses
 * both.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.bean.Mohistory;
import com.fo178.gky.util.FoUtil;

import java.util.List;

public class SimHistorySimpleAdapter extends BaseAdapter {

	private int mHeight;

	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	public List<Mohistory> mList;

	public SimHistorySimpleAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public SimHistorySimpleAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Keeps one less than the given height; the other constructors leave it at 0.
		mHeight = h - 1;
	}

	public SimHistorySimpleAdapter(Context c, List<Mohistory> list) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for an item.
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
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.lv_item_historysimple, null);
			holder = new Holder();

			// 隐藏
			holder.ll_hs = (LinearLayout) convertView.findViewById(R.id.ll_hs);

			holder.app_tv_0 = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.app_tv_1 = (TextView) convertView
					.findViewById(R.id.item_data1);
			holder.app_tv_2 = (TextView) convertView
					.findViewById(R.id.item_data2);
			holder.app_tv_3 = (TextView) convertView
					.findViewById(R.id.item_data3);

			holder.app_tv_4 = (TextView) convertView
					.findViewById(R.id.item_data4);
			holder.app_tv_5 = (TextView) convertView
					.findViewById(R.id.item_data5);
			holder.app_tv_6 = (TextView) convertView
					.findViewById(R.id.item_data6);
			holder.app_tv_7 = (TextView) convertView
					.findViewById(R.id.item_data7);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		Mohistory mp = mList.get(position);
		holder.app_tv_0.setText(mp.getProductName());
		// A direction of 1 shows 买; every other value shows 卖. A null or non-numeric direction
		// makes Integer.valueOf throw.
		if (Integer.valueOf(mp.getDirection()) == 1) {
			holder.app_tv_1.setText("买");
		} else {
			holder.app_tv_1.setText("卖");
		}

		holder.app_tv_2.setText(mp.getVolume());
		holder.app_tv_3.setText(mp.getCommission());

		String price;
		// Same rule as for orders: these four codes drop the fraction, so "88.9" shows "88".
		if (mp.getProductCode().equals("CPE03")
				|| mp.getProductCode().equals("TBSC")
				|| mp.getProductCode().equals("TBSC2")
				|| mp.getProductCode().equals("TKXAG")) {
			float p = Float.valueOf(mp.getPrice());
			price = (int) p + "";
		} else {
			price = mp.getPrice() + "";
		}

		holder.app_tv_4.setText(price);
		// The parsed value only picks the colour; the text keeps the original string, so "-12.50"
		// stays "-12.50".
		float gainloss = Float.valueOf(mp.getGainLoss());
		holder.app_tv_5.setText(mp.getGainLoss());

		// The white start value is always replaced. A positive gain turns red (#d80909), and zero
		// or a loss turns green (#50df50).
		int blueTxt = Color.parseColor("#ffffff");
		if (gainloss > 0) {
			int redTxt = Color.parseColor("#d80909");
			blueTxt = redTxt;
		} else {
			int greenTxt = Color.parseColor("#50df50");
			blueTxt = greenTxt;
		}
		holder.app_tv_5.setTextColor(blueTxt);

		// A type of 1 shows 建仓 and any other value shows 平仓; a non-numeric type throws.
		int type = Integer.valueOf(mp.getType());

		Log.d("refreshinfo", "type>>" + type);
		if (type == 1) {
			holder.app_tv_6.setText("建仓");
		} else {
			holder.app_tv_6.setText("平仓");
		}
		// The creation time is formatted by FoUtil.getStrDateT13.
		holder.app_tv_7.setText(FoUtil.getStrDateT13(mp.getCreatetime()));

		return convertView;
	}

	private class Holder {
		LinearLayout ll_hs;
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;
		TextView app_tv_4;
		TextView app_tv_5;
		TextView app_tv_6;
		TextView app_tv_7;
	}

}
