/*
 * Binds a list of Memberinfo entries to ranking rows with a numbered name, yield rate, success
 * rate, trading style and an avatar. The adapter supplies views to a ListView through getView,
 * which reuses inflated rows through a Holder stored in the view tag. Avatars load asynchronously
 * through the shared ImageLoader. Only the constructor that takes a list supplies data, and it
 * also sets the loader. The constructor that takes a height sets the row height.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.bean.Memberinfo;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.util.ImageLoader;

import java.util.List;
import com.fo178.gky.http.Urls;

public class AnyrankListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<Memberinfo> mList;
	private ListView mListView;
	private int mHeight;
	private ImageLoader mImageLoader;

	public AnyrankListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public AnyrankListAdapter(Context context, int height) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row height is stored as one less than the value passed. The other constructors leave
		// it at 0.
		mHeight = height - 1;
	}

	public AnyrankListAdapter(Context context, List<Memberinfo> list) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mImageLoader = ImageLoader.getInstance(mContext);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView runs only for the list constructor, which is
		// also the one that sets mImageLoader.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Memberinfo, so callers must read mList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A fresh row is inflated only when no recycled view is offered. Otherwise the Holder
		// saved in the tag avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_item_trader_rank, null);
			holder = new Holder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_name);
			holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_uprate);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_successrate);
			holder.app_tv_3 = (TextView) convertView.findViewById(R.id.tv_style);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Height is set again on every bind, because a recycled view may carry other layout
		// params.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		// The number shown is the index of the first element equal to this entry, plus one. For
		// distinct entries at position 0, the row reads "1." and then the name.
		holder.app_tv_0.setText((mList.indexOf(mList.get(position))+1)+"."
				+ mList.get(position).getTruename());
		// Rates are multiplied by 100 before FoUtil.df2 formats them, so a stored 0.05 is
		// displayed as the formatted 5 followed by a percent sign.
		holder.app_tv_1.setText(FoUtil.df2(Float.valueOf(mList.get(
				position).getYield_rate())*100f)
				+ "%");
		holder.app_tv_2.setText(FoUtil.df2(Float.valueOf(mList.get(
				position).getSuccess_rate())*100f)
				+ "%");
		holder.app_tv_3.setText(mList.get(position).getTransactionstyle());
		// The image is cleared first so that a recycled row does not show the previous member's
		// avatar while the new one loads.
		holder.iv_head.setImageDrawable(null);
		String imageUrl = Urls.SERVER_IP + "wes/include/member/image/"
				+ mList.get(position).getHeadurl();
		mImageLoader.addTask(imageUrl, holder.iv_head);
		holder.iv_head.setScaleType(ImageView.ScaleType.FIT_XY);
		float yieRate = Float.valueOf(mList.get(position).getYield_rate());
		// Positive, negative and zero yields each get their own colour. A NaN rate matches none of
		// the three, and the row keeps the colour it had before.
		if (yieRate > 0) holder.app_tv_1.setTextColor(Color.parseColor("#cf0000"));
		else if (yieRate < 0) holder.app_tv_1.setTextColor(Color.parseColor("#09b700"));
		else if (yieRate == 0) holder.app_tv_1.setTextColor(Color.parseColor("#000000"));
		holder.app_tv_2.setTextColor(Color.parseColor("#0083e8"));
		return convertView;
	}

	private class Holder {
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;
		ImageView iv_head;
	}

	
}
