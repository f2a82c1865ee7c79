/*
 * Lists price alerts from Pricewarn records, each row showing the name, the upper and lower alert
 * prices, a buy/sell label and the alert time. The isHistoryWarn flag, fixed per adapter, hides
 * the detail image on every row. getView fills the three text fields once when it inflates a row,
 * then refreshes all five fields on every bind, including recycled rows.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.bean.Pricewarn;
import com.fo178.gky.util.FoUtil;

import java.util.List;

/**
 * 价格提醒adapter
 * 
 */
public class PriceNoticeListAdapter extends BaseAdapter {

	private List<Pricewarn> pList;

	private LayoutInflater mInflater;

	private Context mContext;

	private ListView mListView;

	private int mHeight;

	/**
	 * Set only by the list constructor; when true, each inflated row hides its detail image.
	 */
	private boolean isHistoryWarn;

	public PriceNoticeListAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public PriceNoticeListAdapter(Context c, List<Pricewarn> list, boolean isHistoryWarn) {
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pList = list;
		this.isHistoryWarn = isHistoryWarn;
	}

	public PriceNoticeListAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = h - 1;
	}

	@Override
	public int getCount() {
		// Reads pList directly, so it must be set, and only the list constructor sets it; with the
		// other constructors size() throws NullPointerException.
		return pList.size();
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
			convertView = mInflater.inflate(R.layout.lv_item_pricenotice, null);
			holder = new Holder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvUpPrice = (TextView) convertView.findViewById(R.id.tv_upprice);
			holder.tvDownPrice = (TextView) convertView.findViewById(R.id.tv_downprice);
			holder.tvType = (TextView)convertView.findViewById(R.id.tv_type);
			holder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
			holder.ivDetailDownPrice = (ImageView)convertView.findViewById(R.id.tv_img_detail_downprice);
			// Visibility is decided only at inflate time; because the flag never changes for an
			// adapter, recycled rows keep the correct state.
			holder.ivDetailDownPrice.setVisibility(View.VISIBLE);
			if(isHistoryWarn){
				holder.ivDetailDownPrice.setVisibility(View.GONE);
			}
			
			// These values are written again by the block below for the same position.
			holder.tvName.setText(pList.get(position).getName());
			holder.tvUpPrice.setText(pList.get(position).getTopwarnprice());
			holder.tvDownPrice.setText(pList.get(position).getLowwarnprice());
			Log.d("pricewarn","time>>"+pList.get(position).getWarntime());
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// For the positions the ListView asks for (0 to size - 1) this test holds, so every bind
		// refreshes the row.
		if (position != pList.size()) {
			holder.tvName.setText(pList.get(position).getName());
			holder.tvUpPrice.setText(pList.get(position).getTopwarnprice());
			holder.tvDownPrice.setText(pList.get(position).getLowwarnprice());
			String direction = "卖";
			// Only the string "1" means 买; any other value, including null, shows 卖, giving text
			// such as 类型：卖.
			if("1".equals(pList.get(position).getDirection())){
				direction = "买";
			}
			holder.tvType.setText("类型："+direction);
			holder.tvTime.setText(FoUtil.getStrTimeP(pList.get(position).getWarntime()));
		}
		return convertView;
	}

	/**
	 * Holds the row's views and is stored as the row's tag for reuse.
	 */
	private class Holder {
		TextView tvName;
		TextView tvUpPrice;
		TextView tvDownPrice;
		TextView tvType;
		TextView tvTime;
		ImageView ivImg;
		ImageView ivDetailDownPrice;
	}

}
