/*
 * Shows AppAd entries as rows with an image, a title and a content text. Views are reused through
 * a Holder kept in each row's tag. Images are queued on the shared ImageLoader instance. Only the
 * list constructor sets the data and the loader.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.bean.AppAd;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.util.ImageLoader;

import java.util.List;

/**
 * 云商品视图Adapter
 */
public class CloudProductAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    List<AppAd> pfList;
    private ImageLoader mImageLoader;
    private ListView mListView;
    private int mHeight;
    
    public CloudProductAdapter(Context c,List<AppAd> list)
    {
        mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pfList = list;
        // The loader is obtained only in this constructor. getView depends on it whenever an item
        // has an image URL.
        mImageLoader = ImageLoader.getInstance(mContext);
    }
    
    /**
     * Sets only the height. The list stays null, so getCount reports 0 and getView never runs.
     * mHeight is not read by getView.
     */
    public CloudProductAdapter(Context c,int h)
    {
        mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHeight = h - 1;
    }

    @Override
    public int getCount()
    {
        // A null list counts as no rows.
        return pfList != null ? pfList.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder holder;
        if (null == convertView)
        {
            convertView = mInflater.inflate(R.layout.lv_item_cloudproduct, null);

            
            holder = new Holder();
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_title);
            holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_content);
            
            convertView.setTag(holder);
        }
        else
            holder = (Holder) convertView.getTag();

        String imageUrl = pfList.get(position).getImg_url();
        // The default image is set first so a recycled row does not keep the previous item's
        // picture while the new one loads. A null URL leaves the default in place.
        holder.iv_img.setImageResource(R.drawable.default_img);
        if (imageUrl != null)
        {
            /* ImageLoader:加载获取网落区的图片 */
            mImageLoader.addTask(imageUrl, holder.iv_img);
            // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
            holder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        holder.app_tv_0.setText(pfList.get(position).getName());
        // The content is passed through FoUtil.delHTMLTag before it is shown.
        String content = FoUtil.delHTMLTag(pfList.get(position).getContent());
        holder.app_tv_1.setText(content);

        return convertView;
    }
    
    private class Holder
    {
        ImageView iv_img;
        TextView app_tv_0;
        TextView app_tv_1;
    }
}
