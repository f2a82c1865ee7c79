/*
 * Binds a list of Moposition records to rows of lv_item_chicangsimple. getView shows one record
 * per row across eleven text views and reuses inflated rows through a Holder stored in the row's
 * tag. For certain product codes it cuts the opening and closing prices to whole numbers. It
 * colours most cells by the sign of the gain/loss value. The list comes from the list constructor
 * or from direct assignment to mList, and the row height from the int constructor, so mHeight
 * stays 0 unless that constructor is used.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.bean.Moposition;
import com.fo178.gky.util.FoUtil;

import java.util.List;

/**
 * 持仓单视图Adapter
 */
public class ChicangSimpleAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Public so callers can assign the data after construction. getCount treats null as empty, so
     * getView is not reached while it is unset.
     */
    public List<Moposition> mList;
    private ListView mListView;
    private int mHeight;
    
    public ChicangSimpleAdapter(Context c)
    {
        mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public ChicangSimpleAdapter(Context c,int h)
    {
        mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The stored height is one less than the one passed in, for example h = 80 gives rows 79
        // pixels tall.
        mHeight = h - 1;
    }
    
    public ChicangSimpleAdapter(Context c,List<Moposition> list)
    {
        mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
    }
    
    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so getView is never asked for a position.
        return mList != null ? mList.size() : 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns the position boxed as an Integer, not the Moposition at that position.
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
        // Views are inflated and looked up only for new rows. Recycled rows get the same Holder
        // back from their tag.
        if (null == convertView) {
            convertView = mInflater.inflate(
                    R.layout.lv_item_chicangsimple, null);
            holder = new Holder();
            holder.ll_hs = (LinearLayout) convertView.findViewById(R.id.ll_hs);
            holder.app_tv_0 = (TextView) convertView
                    .findViewById(R.id.item_title);
            holder.app_tv_1 = (TextView) convertView
                    .findViewById(R.id.item_data1);
            holder.app_tv_2 = (TextView) convertView
                    .findViewById(R.id.item_data2);
            holder.app_tv_3 = (TextView) convertView
                    .findViewById(R.id.item_data3);
            holder.app_tv_4 = (TextView) convertView
                    .findViewById(R.id.item_data4);
            holder.app_tv_5 = (TextView) convertView
                    .findViewById(R.id.item_data5);
            holder.app_tv_6 = (TextView) convertView
                    .findViewById(R.id.item_data6);
            holder.app_tv_7 = (TextView) convertView
                    .findViewById(R.id.item_data7);
            holder.app_tv_8 = (TextView) convertView
                    .findViewById(R.id.item_data8);
            holder.app_tv_9 = (TextView) convertView
                    .findViewById(R.id.item_data9);
            holder.app_tv_10 = (TextView) convertView
                    .findViewById(R.id.item_data10);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        
        // Set on every call, so recycled rows also take the current mHeight.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, mHeight);
        convertView.setLayoutParams(lp);
        String price="";
        Moposition mp = mList.get(position);
        Log.d("chicang","chicangname>>"+mp.getProductName());
        holder.app_tv_0.setText(mp.getProductName());//商品名称
        // Direction is parsed from text: 1 shows buy and any other number shows sell. A
        // non-numeric value throws NumberFormatException.
        if(Integer.valueOf(mp.getDirection())==1){
        	holder.app_tv_1.setText("买");//买卖方向
        }else
        	holder.app_tv_1.setText("卖");
        holder.app_tv_2.setText(mp.getStopLossPrice());//止损价
        holder.app_tv_3.setText(mp.getStopGainPrice());//止盈价
        holder.app_tv_4.setText(mp.getGainOrLoss()+"");//平仓盈亏
        // For codes CPE03, TBSC, TBSC2 or TKXAG, or codes containing LS or OIL, the opening price
        // is parsed as a float and cast to int. This drops the decimals, so "3521.8" shows as
        // 3521.
        if(mp.getProductCode().equals("CPE03")||mp.getProductCode().equals("TBSC")
        		||mp.getProductCode().equals("TBSC2")
        		||mp.getProductCode().equals("TKXAG")||mp.getProductCode().contains("LS")||mp.getProductCode().contains("OIL")){
        	float temp = Float.valueOf(mp.getInitialPrice());
        	price=(int)temp+"";
        }else{
        	price=mp.getInitialPrice()+"";
        }
        holder.app_tv_5.setText(price);//建仓价
        holder.app_tv_6.setText(mp.getInitialVolume());//建仓手数
        holder.app_tv_7.setText(mp.getPositionVolume());//持仓手数
        // The same code test cuts the closing price to an int, for example 18.9 shows as 18. Other
        // codes show the value unchanged.
        if(mp.getProductCode().equals("CPE03")||mp.getProductCode().equals("TBSC")
        		||mp.getProductCode().equals("TBSC2")
        		||mp.getProductCode().equals("TKXAG")||mp.getProductCode().contains("LS")||mp.getProductCode().contains("OIL")){
        	price = (int)mp.getPingcangprice()+"";
        }else{
        	price = mp.getPingcangprice()+"";
        }
        Log.i("chicang", "pingcang price>>"+price);
        holder.app_tv_8.setText(price); //平仓价
        Log.i("timetest", "baozheng>>>  "+mp.getZhanyongbaozheng());
        holder.app_tv_9.setText(mp.getZhanyongbaozheng()+""); //占用保证金
        holder.app_tv_10.setText(FoUtil.getStrDateT13(mp.getCreatetime()));//委托时间
        // Tags the container with the product code joined to the position, for example "TBSC" at
        // position 3 gives "TBSC3".
        holder.ll_hs.setTag(mp.getProductCode()+position);
        Log.i("refresh","code>>"+mp.getProductCode()+" ** gainOrloss>>"+mp.getGainOrLoss()+" ** Pingcangprice>>"+mp.getPingcangprice()+" ** Zhanyongbaozheng>>"+mp.getZhanyongbaozheng());
        Log.d("chicang", "ll_hs tag>>" + holder.ll_hs.getTag().toString());

        // The white start value is always replaced below: red when gain/loss is above zero, green
        // when it is zero or negative.
        int textColor = Color.parseColor("#ffffff");//白色
        
        if(mp.getGainOrLoss()>0)
            textColor = Color.parseColor("#d80909");//红色
        else
            textColor = Color.parseColor("#50df50");//绿色

        // The product name in app_tv_0 and the time in app_tv_10 keep their layout colour. Every
        // other cell gets the gain/loss colour.
        holder.app_tv_2.setTextColor(textColor);
        holder.app_tv_3.setTextColor(textColor);
        holder.app_tv_4.setTextColor(textColor);
        holder.app_tv_5.setTextColor(textColor);
        holder.app_tv_6.setTextColor(textColor);
        holder.app_tv_7.setTextColor(textColor);
        holder.app_tv_8.setTextColor(textColor);
        holder.app_tv_9.setTextColor(textColor);
        holder.app_tv_1.setTextColor(textColor);
        return convertView;
    }
    
    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private class Holder
    {
        TextView app_tv_0;
        TextView app_tv_1;
        TextView app_tv_2;
        TextView app_tv_3;
        TextView app_tv_4;
        TextView app_tv_5;
        TextView app_tv_6;
        TextView app_tv_7;
        TextView app_tv_8;
        TextView app_tv_9;
        TextView app_tv_10;
        LinearLayout ll_hs;
    }
}
