/*
 * Fills a five-column table row for each ETFandCFTC entry. The columns are the publish time,
 * volume in ounces, volume in tons, total value, and a fixed dash in the last column. Row views
 * are recycled through a Holder in the view tag. Each bound row is sized to mHeight, which only
 * the int constructor sets. The list is set only by the list constructor.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.bean.ETFandCFTC;

import java.util.List;

/**
 * ETF表格视图Adapter
 */
public class ETFTableListAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ETFandCFTC> mList;
    private ListView mListView;
    private int mHeight;
    
    /**
     * Sets neither list nor height, so getCount returns 0.
     */
    public ETFTableListAdapter(Context c)
    {
        mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public ETFTableListAdapter(Context c,int h)
    {
        mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The height is kept one pixel below the argument, for example 40 becomes 39.
        mHeight = h - 1;
    }
    
    
    public ETFTableListAdapter(Context c,List<ETFandCFTC> list)
    {
        mContext = c;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
    }
    
    @Override
    public int getCount()
    {
        // A null list is treated as no rows.
        return mList != null ? mList.size() : 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns the position rather than the ETFandCFTC entry.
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
        if (null == convertView) {
            convertView = mInflater.inflate(
                    R.layout.lv_tableitem_etf, null);
            holder = new Holder();
            holder.app_tv_0 = (TextView) convertView.findViewById(R.id.tv_0);
            holder.app_tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
            holder.app_tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
            holder.app_tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
            holder.app_tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
            convertView.setTag(holder);
        }
        else
            holder = (Holder) convertView.getTag();

        holder.app_tv_0.setText(mList.get(position).getPubtime());    //日期
        // Columns 1 to 3 show the raw volume in ounces, volume in tons and total value as they
        // come from the entry.
        holder.app_tv_1.setText(mList.get(position).getVolume_ounce());
        holder.app_tv_2.setText(mList.get(position).getVolume_ton());
        holder.app_tv_3.setText(mList.get(position).getTotalvalue());
        // The fifth column always shows "-", whatever the entry holds.
        holder.app_tv_4.setText("-");
        
        // Layout params are set after the text on each call. mHeight is 0 unless the int
        // constructor was used.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight);
        convertView.setLayoutParams(lp); 
        
        return convertView;
    }
    
    private class Holder
    {
        TextView app_tv_0;
        TextView app_tv_1;
        TextView app_tv_2;
        TextView app_tv_3;
        TextView app_tv_4;
    }
}
