/*
 * Lists product categories, one row per CatalogInfo, showing only the category name.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.bean.CatalogInfo;

import java.util.List;

/**
 * 交易所(产品分类)列表。
 */
public class BoursesListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is held by reference, not copied, so changes made through it appear on the next
	 * redraw.
	 */
	private List<CatalogInfo> list;

	public BoursesListAdapter(Context context, List<CatalogInfo> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		// A null list shows zero rows, so getView is never reached with it.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with attachToRoot false, because the list view attaches rows itself.
			// Recycled rows skip the inflate.
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_bourse, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getTypeName());
		return convertView;
	}
}
