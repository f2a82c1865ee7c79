/*
 * Binds text-and-picture live posts to list rows. It mirrors the video list adapter, but reads the
 * teacher's name, picture and creation date from each Tuwen.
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
import com.fo178.gky.bean.Tuwen;
import com.fo178.gky.http.Urls;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.util.ImageLoader;

import java.util.List;

/**
 * 图文直播列表: 分析师头像、姓名、时间、标题与摘要。
 */
public class TuwenListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Used directly by getCount and getView, so it must be non-null.
	 */
	private List<Tuwen> list;

	public TuwenListAdapter(Context context, List<Tuwen> list) {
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
			// Inflated once per recycled row. The name, time, title, summary and image below are
			// set on every bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_tuwen, parent, false);
		}
		Tuwen t = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(t.getTeachtruename());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(FoUtil.getStrDateTime13(t.getCreatedate()));
		((TextView) convertView.findViewById(R.id.tv_title)).setText(t.getTitle());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(t.getSummary());
		// The image path is the server root, a member-image folder and teachpicture joined as
		// plain strings.
		ImageLoader.getInstance(context).addTask(Urls.SERVER_IP + "wes/include/member/image/" + t.getTeachpicture(),
				(ImageView) convertView.findViewById(R.id.iv_head));
		return convertView;
	}
}
