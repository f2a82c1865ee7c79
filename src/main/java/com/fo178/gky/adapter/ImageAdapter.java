/*
 * Supplies a news banner that seems endless. getCount reports Integer.MAX_VALUE and getView maps
 * each position onto the RequireNews list by modulo. Each bind starts an image load through the
 * shared ImageLoader, writes the item's title into a TextView owned by the caller, and attaches a
 * click that opens NewsDetialActivity. The list, loader and title view are set only by the
 * three-argument constructor; with the one-argument one, mList stays null and getView returns the
 * bare inflated view.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.activity.NewsActivity;
import com.fo178.gky.activity.NewsDetialActivity;
import com.fo178.gky.bean.RequireNews;
import com.fo178.gky.http.Urls;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.util.ImageLoader;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	List<RequireNews> mList;
	private static final int ids[] = { R.drawable.test1, R.drawable.test2,
			R.drawable.test3 };
	private ImageLoader mImageLoader;
	/**
	 * A single TextView shared by all positions; every bind overwrites it, so it shows the title
	 * of the item bound most recently.
	 */
	private TextView tv_tilte;

	public ImageAdapter(Context context) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ImageAdapter(Context context, List<RequireNews> list, TextView tv) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		this.mImageLoader = ImageLoader.getInstance(mContext);
		this.tv_tilte = tv;
	}

	@Override
	public int getCount() {
		// 设置成最大值让图片可以无限循环
		return Integer.MAX_VALUE;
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_item, null);
		}
		if (mList != null && !mList.isEmpty()) {

			// 使用取模的方式来达到循环显示图片
			final RequireNews obj = mList.get(position % mList.size());
			final String imageUrl = Urls.REQUIREDNEWS_URL
					+ obj.getPictureurl();
			Log.i("picurl", imageUrl);
			ImageView iv = (ImageView) convertView.findViewById(R.id.imgView);
			// The placeholder background is set before the load task is queued for the same
			// ImageView.
			iv.setBackgroundResource(R.drawable.pic);
			mImageLoader.addTask(imageUrl, (ImageView) convertView
					.findViewById(R.id.imgView));
			tv_tilte.setText(obj.getTitle());
			// The listener is replaced on each bind and captures that bind's obj, so a recycled
			// view opens the item it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String imgUrl = null, title = null, time = null, content = null;
					Intent it = new Intent(mContext, NewsDetialActivity.class);
					// Id, type, title, time and content are filled only when the news screen's
					// type is RequireNews; otherwise the detail screen gets null title, time and
					// content and no id or type.
					if (NewsActivity.type.equals("RequireNews")) {
						imgUrl = Urls.NEWS_IMG_URL + obj.getPictureurl();
						content = obj.getContent();
						title = obj.getTitle();
						time = FoUtil.getStrDateT13(obj.getCreatedate());
						it.putExtra("id", obj.getId());
						it.putExtra("type", "RequireNews");
					}

					it.putExtra("title", title);
					it.putExtra("time", time);
					it.putExtra("content", content);
					mContext.startActivity(it);
				}
			});
		}
		return convertView;
	}
}
