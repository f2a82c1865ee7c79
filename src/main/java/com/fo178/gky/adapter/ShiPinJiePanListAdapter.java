/*
 * Binds video commentary items to list rows showing head image, name, formatted time, title and
 * summary. The head image URL is built from Urls.SERVER_IP, a fixed member-image path and the
 * item's headurl.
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
import com.fo178.gky.bean.ShiPinJiePan;
import com.fo178.gky.http.Urls;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.util.ImageLoader;

import java.util.List;

/**
 * 视频解盘列表: 分析师头像、姓名、时间、标题与摘要。
 */
public class ShiPinJiePanListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Must not be null, since getCount calls size() on it directly.
	 */
	private List<ShiPinJiePan> list;

	public ShiPinJiePanListAdapter(Context context, List<ShiPinJiePan> list) {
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
			// Only views the list passes back are reused, and every field is rewritten below.
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_jiepan, parent, false);
		}
		// getTime is passed to FoUtil.getStrDateTime13 for display.
		ShiPinJiePan v = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(v.getTruename());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(FoUtil.getStrDateTime13(v.getTime()));
		((TextView) convertView.findViewById(R.id.tv_title)).setText(v.getTitle());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(v.getSummary());
		// Each getView call adds a fresh task, so a recycled row asks for the image of its new
		// item.
		ImageLoader.getInstance(context).addTask(Urls.SERVER_IP + "wes/include/member/image/" + v.getHeadurl(),
				(ImageView) convertView.findViewById(R.id.iv_head));
		return convertView;
	}
}
