/*
 * Lays out videos as one top row showing video 0 alone, followed by rows that each hold two
 * videos. getItemViewType picks the layout and matching holder, and getCount works out how many
 * rows the videos fill. Each clickable layout carries its Video as a tag, and ClickListener reads
 * it to start VideoPlayActivity. Images go to mImageLoader.addTask as Urls.GET_VIDEOS plus the
 * picture path, after a placeholder is shown. The three-argument constructor sets the list,
 * ListView and loader that getView needs, while only the two-argument one sets mHeight.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.activity.VideoPlayActivity;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.asyncimgloader.ImageCache;
import com.fo178.gky.bean.Video;
import com.fo178.gky.http.Urls;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.util.ImageLoader;
import com.fo178.gky.util.ImageUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class VideoListAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener {

	/**
	 * Layout kinds: TYPE_1 is the single top row and TYPE_2 is a row of two; getViewTypeCount
	 * returns the same 2.
	 */
	final int VIEW_TYPE = 2;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	/**
	 * Last row count computed by getCount.
	 */
	private int count = 0;
	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	public List<Video> mList;
	private LinkedHashMap<String, AsyncTask> imageTasks = new LinkedHashMap<String, AsyncTask>();
	private ImageCache menuImageCaches = ImageCache.getInstance();
	private FOApp foApp;
	private int mHeight;
      private ImageLoader mImageLoader;

	public VideoListAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Stores one less than the given height; the list constructor leaves this at 0, which
		// getView still applies.
		mHeight = h - 1;
	}

	public VideoListAdapter(Context c, List<Video> list, ListView lv) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		foApp = (FOApp) c.getApplicationContext();
		mList = list;
		mListView = lv;
		mImageLoader=ImageLoader.getInstance(mContext);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int p = position;

		// Only position 0 uses the top layout; every later row uses the paired layout.
		if (p == 0) {
			return TYPE_1;
		} else {
			return TYPE_2;
		}
	}

	@Override
	public int getCount() {
		// Rows equal 1 + ceil((n − 1) / 2). For n = 4, 3 is odd, giving 3 / 2 + 2 = 3 rows: video
		// 0, then videos 1 and 2, then video 3 alone. For n = 5, 4 / 2 + 1 = 3 rows, the last
		// holding videos 3 and 4.
		if (mList != null && mList.size() > 0) {
			if ((mList.size() - 1) % 2 == 0) {
				count = (mList.size() - 1) / 2 + 1;
			} else {
				count = (mList.size() - 1) / 2 + 2;
			}
			return count;
		} else {
			return 0;
		}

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
		Holder holder = null;
		TopHolder topholder = null;
		int type = getItemViewType(position);
		// Inflation happens per type. Because getItemViewType separates the types, a recycled view
		// always carries the holder class that matches its type.
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				convertView = mInflater.inflate(
						R.layout.lv_item_news_video_top, parent, false);
				topholder = new TopHolder();

				topholder.iv_img = (ImageView) convertView
						.findViewById(R.id.iv_img);
				topholder.app_tv_0 = (TextView) convertView
						.findViewById(R.id.tv_title);
				topholder.rel_layout = (RelativeLayout) convertView
						.findViewById(R.id.rel_layout);
				// The listener is attached once at inflation; which video opens depends on the tag
				// set at each bind.
				topholder.rel_layout.setOnClickListener(ClickListener);

				convertView.setTag(topholder);
				break;
			case TYPE_2:
				convertView = mInflater.inflate(R.layout.lv_item_news_vedio,
						null);
				holder = new Holder();

				holder.iv_img0 = (ImageView) convertView
						.findViewById(R.id.iv_img0);
				holder.iv_img1 = (ImageView) convertView.findViewById(R.id.iv_img1);
				holder.app_tv_0 = (TextView) convertView
						.findViewById(R.id.tv_title0);
				holder.app_tv_1 = (TextView) convertView
						.findViewById(R.id.tv_time0);
				holder.ll_layout0 = (LinearLayout) convertView
						.findViewById(R.id.ll_layout0);
				holder.ll_layout0.setOnClickListener(ClickListener);

				holder.app_tv_00 = (TextView) convertView
						.findViewById(R.id.tv_title1);
				holder.app_tv_11 = (TextView) convertView
						.findViewById(R.id.tv_time1);
				holder.ll_layout1 = (LinearLayout) convertView
						.findViewById(R.id.ll_layout1);
				holder.ll_layout1.setOnClickListener(ClickListener);

				convertView.setTag(holder);
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				topholder = (TopHolder) convertView.getTag();
				break;
			case TYPE_2:
				holder = (Holder) convertView.getTag();
				break;
			default:
				break;
			}

		}

		// Both row types receive the same fixed height on every bind.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, mHeight);
		convertView.setLayoutParams(lp);
        String imageUrl="";
		switch (type) {
		case TYPE_1:
			topholder.app_tv_0.setText(mList.get(position).getTitle());
			topholder.rel_layout.setTag(mList.get(position));
			imageUrl=Urls.GET_VIDEOS+mList.get(position).getPictureurl();
			Log.i("picurl", imageUrl);
			// Reset to the placeholder so a recycled row does not keep the previous video's image
			// until the loader sets the new one.
			topholder.iv_img.setImageResource(R.drawable.pic);
			mImageLoader.addTask(imageUrl, topholder.iv_img);
			topholder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);

			break;
		case TYPE_2:
			// Logs twice the row position, which is the list index of the row's second slot.
			Log.d("info", "2postion>>" + position * 2);
			// Pair row p holds list indexes 2p − 1 and 2p. For example, p = 2 binds videos 3 and
			// 4. The second is bound only when 2p + 1 ≤ n; otherwise its slot is hidden.
			if (position * 2 <= mList.size()) {
				holder.app_tv_0.setText(mList.get(position * 2 - 1).getTitle());
				holder.app_tv_1.setText(FoUtil.getStrTime(mList
						.get(position * 2 - 1).getTime()));
				holder.ll_layout0.setTag(mList.get(position * 2 - 1));
				imageUrl=Urls.GET_VIDEOS+mList.get(position * 2 - 1).getPictureurl();
				Log.i("picurl", imageUrl);
				holder.iv_img0.setImageResource(R.drawable.pic);
				mImageLoader.addTask(imageUrl, holder.iv_img0);
				holder.iv_img0.setScaleType(ImageView.ScaleType.FIT_XY);
				
			}
			if (position * 2 + 1 <= mList.size()) {
				holder.ll_layout1.setVisibility(View.VISIBLE);
				holder.app_tv_00.setText(mList.get(position * 2).getTitle());
				holder.app_tv_11.setText(FoUtil.getStrTime(mList
						.get(position * 2).getTime()));
				holder.ll_layout1.setTag(mList.get(position * 2));
				imageUrl=Urls.GET_VIDEOS+mList.get(position * 2).getPictureurl();
				Log.i("picurl", imageUrl);
				holder.iv_img1.setImageResource(R.drawable.pic);
				mImageLoader.addTask(imageUrl, holder.iv_img1);
				holder.iv_img1.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				// INVISIBLE rather than GONE keeps the slot's space, so a lone last video keeps
				// the same width as paired ones. The VISIBLE call above restores recycled rows.
				holder.ll_layout1.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Both scroll callbacks are empty.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Views of a paired row: fields ending in 0 show list index 2p − 1 and fields ending in 1 (or
	 * doubled) show index 2p.
	 */
	private class Holder {
		LinearLayout ll_layout0;
		LinearLayout ll_layout1;
		TextView app_tv_0;
		TextView app_tv_00;
		ImageView iv_img0;
		ImageView iv_img1;
		TextView app_tv_1;
		TextView app_tv_11;
	}

	/**
	 * Views of the top row, which shows list index 0.
	 */
	private class TopHolder {
		ImageView iv_img;
		TextView app_tv_0;
		RelativeLayout rel_layout;
	}

	/**
	 * Opens VideoPlayActivity with the tagged Video under the extra "video". Any exception, such as
	 * a view without a Video tag, is printed and ignored.
	 */
	protected View.OnClickListener ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Video vd = (Video) v.getTag();
				Log.d("nowInfo", "url>>" + vd.getVideourl());
				Intent mIntent = new Intent(mContext, VideoPlayActivity.class);
				mIntent.putExtra("video", vd);

				mContext.startActivity(mIntent);
			} catch (Exception e) {

				e.printStackTrace();

			}
		}

	};

	/**
	 * Finds the ImageView inside mListView whose tag equals the image path and sets the bitmap.
	 * When no view carries that tag, the bitmap is discarded.
	 */
	private ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
		@Override
		public void loadImage(Bitmap bitmap, String imagePath) {
			ImageView imageView = (ImageView) mListView
					.findViewWithTag(imagePath);
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};

}
