/*
 * Shows CatalogInfo groups as expandable headers, each holding its list of Product children. A
 * touch released on a child hands that product to a static setSortName on one of three activities,
 * chosen by actState. It then finishes the hosting context, so the context must be an Activity.
 * Group and child views are inflated fresh on every call. Any exception while building a view is
 * printed and null is returned as the view.
 */
package com.fo178.gky.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.activity.JiancangActivity;
import com.fo178.gky.activity.PriceNoticeEditActivity;
import com.fo178.gky.activity.UpAndDownActivity;
import com.fo178.gky.bean.CatalogInfo;
import com.fo178.gky.bean.MarginRatios;
import com.fo178.gky.bean.Product;
import com.fo178.gky.db.DBQuotation;

import java.util.ArrayList;
import java.util.List;

public class ExpandableClickAdapter extends BaseExpandableListAdapter
{
    ArrayList<CatalogInfo> groups;
    private Context context;
    /**
     * Selects the target on a child tap: 1 sends name and code to PriceNoticeEditActivity, and 2
     * sends the product, margin ratios, commission rate and unit to JiancangActivity. Any other
     * value sends name and code to UpAndDownActivity.
     */
    private int actState=0;
    
    private DBQuotation dbObj;
    private boolean isOpen = false;
    
    public ExpandableClickAdapter(Context context,
            ArrayList<CatalogInfo> groups,int state)
    {
        this.groups = groups;
        this.context = context;
        this.actState = state;
    }
    
    public void setGroupData(ArrayList<CatalogInfo> groups)
    {
        // Appends to the existing groups rather than replacing them. Passing the same groups twice
        // duplicates them, and a null groups field from the constructor throws here.
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }
    
    public void setChildData(List<Product> childs)
    {
        // The argument is not stored. This only asks the list to refresh from the current groups.
        notifyDataSetChanged();
    }
    
    // 重写ExpandableListAdapter中的各个方法
    @Override
    public Product getChild(int groupPosition, int childPosition)
    {
        // Children are read straight from the group's product list and cast to Product. A null
        // groups field returns null.
        return this.groups != null ? (Product) this.groups.get(groupPosition).getpList().get(childPosition) : null;
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent)
    {
        
        RelativeLayout linearLayout = null;
        
        // get child
        try
        {
            final Product product = getChild(groupPosition,childPosition);
            final String code = product.getCode();
            final String codeName = product.getName();
            product.getTypeId();
            final List<MarginRatios> mrList = product.getMarginRatioList();
            // Commission rate and unit are parsed from text before the view is built. Non-numeric
            // text throws NumberFormatException, which the catch below prints, and the method then
            // returns null.
            final float commissionRate = Float.valueOf(product.getCommissionRate());
            final float unit = Float.valueOf(product.getUnit());
            String text = getChild(groupPosition, childPosition).getName();
            
            LayoutInflater flater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // convertView is ignored, so a new child view is inflated for every call.
            linearLayout = (RelativeLayout) flater.inflate(R.layout.explv_item_child,
                    null);
            TextView tv = (TextView) linearLayout.findViewById(R.id.childTo);
            tv.setText(text);
            ImageView iv = (ImageView) linearLayout.findViewById(R.id.imageView01);
            iv.setImageResource(R.drawable.sel_cbx_gray);
            // Acts only on ACTION_UP and returns true for every event, so the touch is consumed.
            // The list's own child click handling never sees it, which fits isChildSelectable
            // returning false.
            linearLayout.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1)
                {
                    if (arg1.getAction() == MotionEvent.ACTION_UP)
                    {   
                        Log.d("touch",codeName);
                        if (actState == 1)
                        {   
                            PriceNoticeEditActivity.setSortName(codeName,code);
                            ((Activity) context).finish();
                        }
                        else if(actState==2){
                            Log.d("expsel","commissionRate>> "+commissionRate);
                            JiancangActivity.setSortName(product,mrList,commissionRate,unit);
                            ((Activity) context).finish();
                        }else{
                            UpAndDownActivity.setSortName(codeName,code);
                            ((Activity) context).finish();
                        }
                    }
                    return true;
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return linearLayout;
    }
    
    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Counts the products of the given group, and reports 0 when groups is null.
        return this.groups != null ? this.groups.get(groupPosition).getpList().size() : 0 ;
    }
    
    @Override
    public Object getGroup(int groupPosition)
    {
        // With a null groups field this returns the Integer 0 instead of a CatalogInfo.
        return this.groups != null ? this.groups.get(groupPosition) : 0;
    }
    
    @Override
    public int getGroupCount()
    {
        return this.groups != null ? this.groups.size() : 0;
    }
    
    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent)
    {
        
        LinearLayout linearLayout = null;
        try
        {
            String text = this.groups.get(groupPosition).getTypeName();

            LayoutInflater flater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            linearLayout = (LinearLayout) flater.inflate(R.layout.explv_item_group, null);
            ImageView iv_icon = (ImageView) linearLayout.findViewById(R.id.mImageView);
            TextView textView = (TextView) linearLayout.findViewById(R.id.textView01);
            
            textView.setText(text);
            // The icon follows the expanded state passed in by the list on each redraw.
            if (isExpanded)
            {
                iv_icon.setImageResource(R.drawable.expandabelistview_expanded);
            }
            else
            {
                iv_icon.setImageResource(R.drawable.expandabelistview_normal);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return linearLayout;
    }
    
    @Override
    public boolean hasStableIds()
    {
        // Ids are positions, so they are not stable when groups are appended.
        return false;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return false;
    }
}
