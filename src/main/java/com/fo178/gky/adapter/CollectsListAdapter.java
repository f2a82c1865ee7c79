/*
 * Lists the names of DBQuotation records, one text view per row, using the explv_item_child
 * layout. Rows are recycled through a Holder in the view tag. Each row is given a fixed height
 * from mHeight. Each constructor sets either the list or the height, not both.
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
import com.fo178.gky.db.DBQuotation;

import java.util.List;

/**
 * 收藏列表Adapter
 */
public class CollectsListAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<DBQuotation> gpList;
    private ListView mListView;
    private int mHeight;
    
    /**
     * Leaves both the list and the height unset, so getCount returns 0.
     */
    public CollectsListAdapter(Context c)
    {
        mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public CollectsListAdapter(Context c,int h)
    {
        mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are one pixel shorter than the value given, for example 60 gives 59.
        mHeight = h - 1;
    }
    
    public CollectsListAdapter(Context c,List<DBQuotation> list)
    {
        mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gpList = list;
    }
    
    @Override
    public int getCount()
    {
        // A null list is reported as empty.
        return gpList != null ? gpList.size() : 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns the position itself rather than the DBQuotation.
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
                    R.layout.explv_item_child, null);
            holder = new Holder();
            holder.app_tv_0 = (TextView) convertView
                    .findViewById(R.id.childTo);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        
        // Applied on every call. mHeight is 0 unless the int constructor was used.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, mHeight);
        convertView.setLayoutParams(lp);
        // Only the name field of each record is shown.
        holder.app_tv_0.setText(gpList.get(position).getName());
        
        return convertView;
    }
    
    private class Holder
    {
        TextView app_tv_0;
    }
}
