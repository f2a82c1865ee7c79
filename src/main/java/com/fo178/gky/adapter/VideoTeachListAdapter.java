/*
 * Supplies rows for a list of videos. Each row is inflated from a layout once, and its title and
 * image views are cached in a Holder kept as the view's tag. Recycled rows are then refilled with
 * the title and picture of the video at their position. The image view first shows a default
 * drawable and is then handed to the shared image loader with a URL built from a base address and
 * the video's picture path. Only the list-taking constructor supplies the items and the loader;
 * with no list, getCount reports zero rows.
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
import com.fo178.gky.bean.Video;
import com.fo178.gky.http.Urls;
import com.fo178.gky.util.ImageLoader;

import java.util.List;

public class VideoTeachListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<Video> mList;
    private ImageLoader mImageLoader;			// 异步加载图片
    private int mHeight;
    private ListView mListView;

    public VideoTeachListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public VideoTeachListAdapter(Context context, int height) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Stores one pixel less than given, so a height of 200 gives rows of 199 pixels. A height
        // of 1 or less leaves mHeight at zero or below, which getView treats as wrap content.
        mHeight = height - 1;
    }

    public VideoTeachListAdapter(Context context, List<Video> list) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
        mImageLoader = ImageLoader.getInstance(mContext);
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Video, so a caller wanting the item must
        // index the list it passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.lv_item_videoteach, null);
            holder = new Holder();
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.ivImg = (ImageView) view.findViewById(R.id.iv_img);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // The height is applied on every call, recycled rows included, so every row ends up
        // exactly mHeight pixels high, or wraps its content when no height was given.
        int rowHeight = mHeight > 0 ? mHeight : AbsListView.LayoutParams.WRAP_CONTENT;
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight);
        view.setLayoutParams(lp);
        holder.tvName.setText(mList.get(position).getTitle());

        //异步加载图片
        String imageUrl = Urls.GET_VIDEOS + mList.get(position).getPictureurl();
        Log.i("picurl", imageUrl);
        // Resetting to the default image before queuing the load keeps a recycled row from showing
        // the previous video's picture until the new one arrives.
        holder.ivImg.setImageResource(R.drawable.default_img);
        mImageLoader.addTask(imageUrl, holder.ivImg);
        holder.ivImg.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }

    private class Holder {
        TextView tvName;
        ImageView ivImg;
    }
}
