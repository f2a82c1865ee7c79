/*
 * Binds Moposition entries to rows of the layout passed in as res, each row carrying a horizontal
 * CHScrollViewPC and a set of text columns. Every newly inflated row registers its scroll view in
 * mHScrollViews, a list the caller owns, and starts at the offset of the last registered view, so
 * the columns of all rows line up. The name and info areas share ClickListener, which turns a
 * view's tag back into a row index. Rows are recycled through a ViewHolder stored as the view tag.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.bean.Moposition;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.view.CHScrollViewPC;

import java.util.List;

public class HScrollPCAdapter extends BaseAdapter {

	List<Moposition> mList;
	/**
	 * Static, so it is shared by every instance and holds the ListView of the most recently
	 * constructed adapter; addHViews posts its scroll runnables to it.
	 */
	private static ListView mListView;
	private Context mContext;
	private LayoutInflater mInflater;
	private int res; // 布局ID
	private FOApp foApp;

	/**
	 * Supplied by the caller and appended to in addHViews once per inflated row; nothing here
	 * removes entries.
	 */
	protected List<CHScrollViewPC> mHScrollViews;

	public HScrollPCAdapter(int res, Context context, ListView lv,
			List<CHScrollViewPC> hScrollViews, List<Moposition> list) {
		this.res = res;
		mContext = context;
		mListView = lv;
		mHScrollViews = hScrollViews;
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	/* 回调接口事件定义 */
	protected View.OnClickListener ClickListener = new View.OnClickListener() {
		/* 单击事件回调 */
		public void onClick(View v) {

			// The tag is parsed from its string form; the name area carries position plus 1000 and
			// the info area carries the bare position, which is how one listener serves both.
			int viewTag = Integer.valueOf(v.getTag().toString());
			// 名称栏的标签为位置加1000，还原为行位置
			if (FoUtil.sizeOfInt(viewTag) == 4) {
				
				viewTag -= 1000;
			}
			
			Toast.makeText(mContext, "viewTag>> " + viewTag, Toast.LENGTH_SHORT).show();
		
		}
	};

	private final static int NODATA = 0;
	private final static int GETSUBDATA = 1;

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {

			// Inflation, holder setup and registration with mHScrollViews all run while holding
			// the context's monitor.
			synchronized (mContext) {
				convertView = mInflater.inflate(res, null);
				// The new scroll view must be registered before the row is returned so it picks up
				// the current offset and later rows can copy it.
				addHViews((CHScrollViewPC) convertView
						.findViewById(R.id.item_scroll));
				holder = new ViewHolder();
				holder.txt1 = (TextView) convertView
						.findViewById(R.id.item_data1);
				holder.txt2 = (TextView) convertView
						.findViewById(R.id.item_data2);
				holder.txt3 = (TextView) convertView
						.findViewById(R.id.item_data3);
				holder.txt4 = (TextView) convertView
						.findViewById(R.id.item_data4);
				holder.txt5 = (TextView) convertView
						.findViewById(R.id.item_data5);
				holder.txt6 = (TextView) convertView
						.findViewById(R.id.item_data6);
				holder.txt7 = (TextView) convertView
						.findViewById(R.id.item_data7);
				holder.txt8 = (TextView) convertView
						.findViewById(R.id.item_data8);
				holder.txt9 = (TextView) convertView
						.findViewById(R.id.item_data9);
				holder.txt10 = (TextView) convertView
						.findViewById(R.id.item_data10);
				holder.txt11 = (TextView) convertView
						.findViewById(R.id.item_title);
				holder.ll_info = (LinearLayout) convertView
						.findViewById(R.id.ll_info);
				holder.ll_name = (LinearLayout) convertView
						.findViewById(R.id.ll_name);
				holder.ll_hs = (LinearLayout) convertView
						.findViewById(R.id.ll_hs);
				holder.ll_name.setOnClickListener(ClickListener);
				holder.ll_info.setOnClickListener(ClickListener);
				// For row 5 the name area gets tag 1005 and the info area gets 5, which the click
				// listener decodes back to 5.
				holder.ll_name.setTag(position+1000);
				holder.ll_info.setTag(position);

				convertView.setTag(holder);// 绑定ViewHolder对象
			}
			
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}

		Moposition mp = mList.get(position);

		holder.txt11.setText(mp.getProductName());
		// A direction of 1 shows 买入; any other value shows 卖出.
		if(Integer.valueOf(mp.getDirection()) == 1){
			holder.txt1.setText("买入");
		}else{
			holder.txt1.setText("卖出");
		}
		holder.txt2.setText(mp.getInitialVolume());
		holder.txt3.setText(mp.getPositionVolume());
		holder.txt4.setText(mp.getInitialPrice());
		// These three columns are written as the fixed text 0.0 here rather than taken from mp.
		holder.txt5.setText("0.0");//平仓价
		holder.txt6.setText("0.0");//最新价
		holder.txt7.setText("0.0");// 盈亏
		holder.txt8.setText(mp.getStopLossPrice());
		holder.txt9.setText(mp.getStopGainPrice());
		holder.txt10.setText(FoUtil.getStrDateTime13(mp.getCreatetime()));
		holder.ll_hs.setTag(mp.getProductCode());
		
		
		Log.d("pingcang", "ll_hs tag>>"+holder.ll_hs.getTag().toString());

		return convertView;
	}

	/**
	 * Reads the scroll offset of the most recently added view and, if it is non-zero, posts
	 * scrollTo on the ListView's queue so it runs after the new row is laid out; if the last view
	 * sits at 240, the new one is moved to (240, 0). With an empty list the view is added without
	 * scrolling.
	 */
	public void addHViews(final CHScrollViewPC hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			CHScrollViewPC scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			if (scrollX != 0) {
				mListView.post(new Runnable() {
					@Override
					public void run() {
						hScrollView.scrollTo(scrollX, 0);
					}
				});
			}
		}
		mHScrollViews.add(hScrollView);
	}

	@Override
	public int getCount() {
		// Returns 0 for a null or empty list, otherwise its size.
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Unlike the position-returning getItem of the other adapters here, this returns the
		// Moposition itself.
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	class ViewHolder {
		TextView txt1;// 方向
		TextView txt2;// 初始量
		TextView txt3;// 持仓量
		TextView txt4;// 开仓价
		TextView txt5;// 平仓价
		TextView txt6;// 最新价
		TextView txt7;// 盈亏
		TextView txt8;//止损价
		TextView txt9;//止盈价
		TextView txt10;//开仓时间
		TextView txt11;
		LinearLayout ll_info;
		LinearLayout ll_name;
		LinearLayout ll_hs;
	}

}
