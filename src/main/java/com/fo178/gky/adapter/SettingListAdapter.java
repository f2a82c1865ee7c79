/*
 * Shows side-menu rows, each an icon resource with a name, from a list fixed at construction.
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
import com.fo178.gky.bean.SettingItem;

import java.util.List;

/**
 * 侧边菜单: 图标与名称。
 */
public class SettingListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Must not be null: getCount calls size() on it without checking.
	 */
	private List<SettingItem> list;

	public SettingListAdapter(Context context, List<SettingItem> list) {
		this.context = context;
		this.list = list;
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
			// Recycled rows skip the inflate. Both icon and name are set on every call, so reused
			// rows are fully overwritten.
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_setting, parent, false);
		}
		SettingItem item = list.get(position);
		((ImageView) convertView.findViewById(R.id.iv_img)).setImageResource(item.getImg_id());
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
		return convertView;
	}
}
