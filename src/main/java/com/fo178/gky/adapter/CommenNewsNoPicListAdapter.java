/*
 * Shows Commonmessage items as text-only rows holding a title, a summary and a formatted time.
 * Inflated rows are reused through a Holder in the view tag. Every row gets the height held in
 * mHeight, which only the int constructor sets. The data list is set only by the list constructor,
 * and getCount treats a missing list as empty.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.bean.Commonmessage;
import com.fo178.gky.util.FoUtil;

import java.util.List;

/**
 * 大宗新闻无图列表Adapter
 */
public class CommenNewsNoPicListAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Commonmessage> mList;
    private ListView mListView;
    private int mHeight;
    
    /**
     * Sets neither list nor height, so the adapter reports no rows.
     */
    public CommenNewsNoPicListAdapter(Context c)
    {
        mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public CommenNewsNoPicListAdapter(Context c,int h)
    {
        mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Stores the height minus one, for example 100 becomes 99.
        mHeight = h - 1;
    }
    
    public CommenNewsNoPicListAdapter(Context c,List<Commonmessage> list)
    {
        mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
    }
    
    @Override
    public int getCount()
    {
        // A null list yields zero rows, so getView is not called.
        return mList != null ? mList.size() : 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        // The item returned is the position number, not the message.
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
        // New rows are inflated and their views looked up once. Recycled rows reuse the cached
        // Holder.
        if (null == convertView) {
            convertView = mInflater.inflate(
                    R.layout.lv_item_commennews_nopic, null);
            holder = new Holder();
            holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_title);
            holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_content);
            holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        }
        else
            holder = (Holder) convertView.getTag();
        
        // The height is reapplied on each bind, so reused rows match the current mHeight.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight);
        convertView.setLayoutParams(lp); 

        holder.app_tv_0.setText(mList.get(position).getTitle());
        holder.app_tv_1.setText(mList.get(position).getSummary());
        // The message time is formatted through FoUtil.getStrDateTime13 before display.
        holder.app_tv_2.setText(FoUtil.getStrDateTime13(mList.get(position).getTime()));
        
        return convertView;
    }
    
    private class Holder
    {
        ImageView iv_img;
        TextView app_tv_0;
        TextView app_tv_1;
        TextView app_tv_2;
    }
}
