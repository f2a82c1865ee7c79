/*
 * Builds comment rows from a list of Commentcontent, each with a name, the comment text and an
 * avatar image. getView reuses recycled rows through a Holder tag and sets every row's height from
 * mHeight. It writes the name and content, then asks the shared ImageLoader to fetch the avatar
 * into the row's ImageView.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.bean.Commentcontent;
import com.fo178.gky.util.ImageLoader;

import java.util.List;
import com.fo178.gky.http.Urls;

/**
 * 新闻评论
 * 
 */
public class NewsCommentsAdapter extends BaseAdapter {
	private Context mContext;
	private List<Commentcontent> mList;
	private LayoutInflater mInflater;
	private ListView mListView;
	private ImageLoader mImageLoader;
	private int mHeight;

	public NewsCommentsAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public NewsCommentsAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = h - 1;
	}

	public NewsCommentsAdapter(Context c, List<Commentcontent> list) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		// The image loader is created only in this constructor, so getView can load avatars only
		// for adapters built with a list.
		mImageLoader = ImageLoader.getInstance(mContext);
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
			convertView = mInflater.inflate(R.layout.lv_item_comment, null);
			holder = new Holder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_00);
			holder.tvExtra = (TextView) convertView.findViewById(R.id.tv_01);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_02);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// listView设置item高度的方法
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, this.mHeight);
		convertView.setLayoutParams(lp);
		// A null or empty name shows 匿名 instead.
		if (mList.get(position).getTrueName() != null && !"".equals(mList.get(position).getTrueName())) {
			holder.tvName.setText(mList.get(position).getTrueName());
		}else{
			holder.tvName.setText("匿名");
		}
		// The extra text view is hidden on every row.
		holder.tvExtra.setVisibility(View.GONE);
		holder.tvContent.setText(mList.get(position).getContent());

		// The avatar URL is the server address, then a fixed image path, then the record's
		// headurl.
		String imageUrl = Urls.SERVER_IP + "wes/include/member/image/" + mList.get(position).getHeadurl();
		Log.i("picurl", imageUrl);
		// The placeholder is set before the load is queued, so a recycled row does not show the
		// previous commenter's avatar while the new one loads.
		holder.ivPic.setImageResource(R.drawable.touxiang);
		mImageLoader.addTask(imageUrl, holder.ivPic);
		holder.ivPic.setScaleType(ImageView.ScaleType.FIT_XY);

		return convertView;
	}

	/**
	 * Holds the row's views and is stored as the row tag for reuse.
	 */
	private class Holder {

		TextView tvName;// 评论人
		TextView tvExtra;// 预留字段
		TextView tvContent;// 内容
		ImageView ivPic;

	}

}
