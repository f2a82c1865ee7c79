/*
 * Feeds an image carousel that appears endless by reporting a huge count and wrapping positions
 * onto the real list. Each view shows the link's bitmap or a default image. The first bound link's
 * name goes into a shared title TextView.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.bean.ZYlink;

import java.util.List;

/**
 * 服务页顶部的循环图片广告; 标题显示在给定的 TextView 中。
 */
public class ZYLinkAdapter extends BaseAdapter {
	private Context context;
	private List<ZYlink> list;
	/**
	 * Filled once from the first view built that finds it empty; this adapter never changes it
	 * afterwards.
	 */
	private TextView tvTitle;

	public ZYLinkAdapter(Context context, List<ZYlink> list, TextView tvTitle) {
		this.context = context;
		this.list = list;
		this.tvTitle = tvTitle;
	}

	/** 无限循环 */
	public int getCount() {
		// The count is the largest int, so the gallery can scroll on for a very long time. All
		// real indices come from position % size.
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		// With 3 links, position 7 gives 7 % 3 = 1, the second link.
		return list.get(position % list.size());
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gerllay_item, parent, false);
		}
		ZYlink link = list.get(position % list.size());
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_img);
		if (link.getBitmap() != null) {
			iv.setImageBitmap(link.getBitmap());
		} else {
			// Used when the link has no bitmap loaded.
			iv.setImageResource(R.drawable.default_img);
		}
		// The title is written only while the TextView is empty, so later scrolling does not
		// replace it here.
		if (tvTitle.getText().length() == 0) {
			tvTitle.setText(link.getName());
		}
		return convertView;
	}
}
