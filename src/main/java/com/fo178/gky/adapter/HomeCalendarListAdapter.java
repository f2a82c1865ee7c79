/*
 * Renders economic calendar entries into lv_item_calendar rows: a flag image chosen from the
 * entry's country name, then publish time, content, previous value, forecast, actual value,
 * importance and influence. Views are recycled through a Holder kept as the view's tag. The list
 * is set only by the (Context, List) constructor and the height only by the (Context, int) one,
 * and every row is given mHeight as its exact height. getItem returns the position, not the entry.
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
import com.fo178.gky.bean.Economicindex;
import com.tencent.utils.Util;

import java.util.List;

/**
 * 财经日历列表
 * 
 */
public class HomeCalendarListAdapter extends BaseAdapter {
	private ListView mListView;
	private List<Economicindex> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private int mHeight;

	public HomeCalendarListAdapter(Context c) {
		this.mContext = c;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public HomeCalendarListAdapter(Context c, int height) {
		this.mContext = c;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Keeps one less than the given height, so 81 gives rows 80 pixels tall; getView passes it
		// unchanged as the row height.
		mHeight = height - 1;
	}

	public HomeCalendarListAdapter(Context c, List<Economicindex> list) {
		this.mContext = c;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			// A null root means the inflated row has no layout params from the XML, which is why
			// they are created on each bind below.
			convertView = mInflater.inflate(R.layout.lv_item_calendar, null);
			holder = new Holder();
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_time);
			holder.app_tv_3 = (TextView) convertView.findViewById(R.id.tv_title);
			holder.app_tv_5 = (TextView) convertView.findViewById(R.id.tv_value);
			holder.app_tv_7 = (TextView) convertView.findViewById(R.id.tv_forecast);
			holder.app_tv_8 = (TextView) convertView.findViewById(R.id.tv_publish);
			holder.tv_zhongyao = (TextView) convertView.findViewById(R.id.tv_zhongyao);
			holder.tv_yingxiang = (TextView) convertView.findViewById(R.id.tv_yingxiang);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Width fills the parent and height is exactly mHeight on every bind, replacing any params
		// the view had.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		convertView.setLayoutParams(lp);

		Economicindex economicindex = (Economicindex) mList.get(position);
		// Each test compares by reference and then with equals, so equals alone decides a match
		// for any string with the same characters. A null or unlisted country matches no branch
		// and sets no background, so the image keeps whatever the view already showed.
		if (economicindex.getCountry() == "中国" || "中国".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cn));
		} else if (economicindex.getCountry() == "美国" || "美国".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.us));
		} else if (economicindex.getCountry() == "澳大利亚" || "澳大利亚".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.au));
		} else if (economicindex.getCountry() == "加拿大" || "加拿大".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ca));
		} else if (economicindex.getCountry() == "瑞士" || "瑞士".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ch));
		} else if (economicindex.getCountry() == "德国" || "德国".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.de));
		} else if (economicindex.getCountry() == "西班牙" || "西班牙".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.es));
		} else if (economicindex.getCountry() == "法国" || "法国".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.fr));
		} else if (economicindex.getCountry() == "希腊" || "希腊".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gr));
		} else if (economicindex.getCountry() == "香港" || "香港".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.hk));
		} else if (economicindex.getCountry() == "意大利" || "意大利".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.it));
		} else if (economicindex.getCountry() == "日本" || "日本".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.jp));
		} else if (economicindex.getCountry() == "韩国" || "韩国".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.kp));
		} else if (economicindex.getCountry() == "新西兰" || "新西兰".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.nz));
		} else if (economicindex.getCountry() == "新加坡" || "新加坡".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.sg));
		} else if (economicindex.getCountry() == "台湾" || "台湾".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tw));
		} else if (economicindex.getCountry() == "英国" || "英国".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.uk));
		} else if (economicindex.getCountry() == "欧元区" || "欧元区".equals(economicindex.getCountry())) {
			holder.iv_img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.uu));
		}
		// The remaining cells copy the entry's strings straight into their TextViews with no
		// formatting.
		holder.app_tv_2.setText(economicindex.getPublishtime());
		holder.app_tv_3.setText(economicindex.getIndexcontent());
		holder.app_tv_5.setText(economicindex.getLastvalue());
		holder.app_tv_7.setText(economicindex.getPrediction());
		holder.app_tv_8.setText(economicindex.getActual());
		holder.tv_zhongyao.setText(economicindex.getImportance());
		// An empty influence clears the text of tv_yingxiang.
		String influence = economicindex.getInfluence() ;
		if (!Util.isEmpty(influence)) {
			holder.tv_yingxiang.setText(influence);
		} else {
			holder.tv_yingxiang.setText("");
		}
		return convertView;
	}

	private class Holder {
		ImageView iv_img;
		TextView app_tv_2;
		TextView app_tv_3;
		TextView app_tv_4;
		TextView app_tv_5;
		TextView app_tv_6;
		TextView app_tv_7;
		TextView app_tv_8;
		TextView tv_zhongyao;
		TextView tv_yingxiang;
	}
}
