/*
 * Fills a grid of service tiles, each with an icon resource and a name, from a list set after
 * construction.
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
import com.fo178.gky.bean.ServiceGridInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务宫格: 图标与名称。
 */
public class ServiceGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, so the grid shows nothing until setList is called.
	 */
	private List<ServiceGridInfo> list = new ArrayList<ServiceGridInfo>();

	public ServiceGridAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<ServiceGridInfo> list) {
		// Replaces the list by reference and asks the grid to redraw. A null list would make
		// getCount throw.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled view is given. Icon and text are reset on every call,
			// so reused tiles never show stale data.
			convertView = LayoutInflater.from(context).inflate(R.layout.gv_item_service, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.itemImage)).setImageResource(list.get(position).getDrawableId());
		((TextView) convertView.findViewById(R.id.itemText)).setText(list.get(position).getName());
		return convertView;
	}
}
