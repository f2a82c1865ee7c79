/*
 * Shows a news list whose first row is an auto-scrolling image banner built from mTopList,
 * followed by one row per entry in mList. getItemViewType marks position 0 as the banner and every
 * other position as a news row, and getView inflates, reuses and fills each kind with its own
 * holder. News rows are shifted down by one, so row p shows mList item p - 1. Each news row loads
 * its picture through the shared ImageLoader and turns the first ten characters of the creation
 * date into display text with FoUtil.getStrTime.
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
import com.fo178.gky.bean.RequireNews;
import com.fo178.gky.http.Urls;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.util.ImageLoader;
import com.fo178.gky.view.CircleFlowIndicator;
import com.fo178.gky.view.ViewFlow;

import java.util.List;

/**
 * 新闻首页，必读 adapter
 * 
 */
public class NewsNecessaryReadListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	private int mHeight;

	List<RequireNews> mTopList;
	List<RequireNews> mList;
	private ImageLoader mImageLoader;
	
	/**
	 * VIEW_TYPE is the number of row layouts; TYPE_1 (0) is the banner and TYPE_2 (1) is a news
	 * row, and getView switches on those literal values.
	 */
	final int VIEW_TYPE = 2;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

	public NewsNecessaryReadListAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public NewsNecessaryReadListAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = h - 1;
	}

	public NewsNecessaryReadListAdapter(Context c, List<RequireNews> list,List<RequireNews> toplist,ListView listview) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListView = listview;
		mList = list;
		mTopList = toplist;
		 mImageLoader = ImageLoader.getInstance(mContext);
	}
	
	@Override
    public int getItemViewType(int p) {
        // Only the first position is the banner.
        if (p == 0 ) {
            return TYPE_1 ;
        }
        return TYPE_2;
    }

	
    @Override
    public int getViewTypeCount() {
        // Two view types make the ListView recycle banner rows and news rows separately, so a
        // convertView's tag always matches the holder type that getView casts it to.
        return VIEW_TYPE;
    }
    
	@Override
	public int getCount() {
		// Adds one row for the banner: 5 news items give 6 rows. A null list gives 0 rows, so no
		// banner is shown either.
		return mList != null ? mList.size()+1 : 0;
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
		if (convertView == null) {
			switch (type ) {
            case 0:
            	// The banner is inflated against the parent without attaching it, so its layout
            	// parameters are resolved for the list.
            	convertView = mInflater.inflate(R.layout.lv_item_news_top, parent,false);
            	topholder = new TopHolder();
            	topholder.viewFlow = (ViewFlow)convertView.findViewById(R.id.viewflow);
        		topholder.indic = (CircleFlowIndicator)convertView.findViewById(R.id.viewflowindic);
        		topholder.tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
        		convertView.setTag(topholder);
                break;
            case 1:
            	convertView = mInflater.inflate(R.layout.lv_item_necessaryread, null);
        		holder = new Holder();
        		holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
        		holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        		holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
        		holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        		convertView.setTag(holder);
                break;
			}
		} else {
			switch (type ) {
            case 0:
            	topholder = (TopHolder) convertView.getTag();
                break;
            case 1:
            	holder = (Holder) convertView.getTag();
                break;
			}
		}

		// listView设置item高度的方法
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, this.mHeight);
		// Every row, banner included, gets full width and mHeight as its height; only the
		// (Context, int) constructor sets mHeight.
		convertView.setLayoutParams(lp);
		
		switch (type ) {
        case 0:
        	// The banner is rebuilt on every bind of position 0: a new ImageAdapter over mTopList,
        	// a side buffer equal to the top list size, the indicator, a time span and a start
        	// selection, then the auto-flow timer. Any exception is printed, so the news rows
        	// still render.
        	try {
        		topholder.viewFlow.setAdapter(new ImageAdapter(mContext, mTopList,topholder.tvTitle));
        		topholder.viewFlow.setmSideBuffer(mTopList.size()); 
        		topholder.viewFlow.setFlowIndicator(topholder.indic);
        		topholder.viewFlow.setTimeSpan(4500); 
        		topholder.viewFlow.setSelection(3000); 
        		topholder.viewFlow.startAutoFlowTimer(); 
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            break;
        case 1:
        	if(mList!=null && mList.size()>0){
        		// Subtracting one skips the banner: position 1 reads mList index 0.
        		RequireNews obj  = mList.get(position-1);
        		String imageUrl = Urls.REQUIREDNEWS_URL+obj.getPictureurl();
				Log.i("picurl", imageUrl);
				holder.ivImg.setImageResource(R.drawable.pic);
				mImageLoader.addTask(imageUrl, holder.ivImg);
				holder.ivImg.setScaleType(ImageView.ScaleType.FIT_XY);
    			
        		// createdate must have at least ten characters, or substring throws; those first
        		// ten characters are what FoUtil.getStrTime formats.
        		String time = obj.getCreatedate().substring(0,10);
        		holder.tvTitle.setText(obj.getTitle());
        		holder.tvContent.setText(obj.getSummary());
        		holder.tvTime.setText(FoUtil.getStrTime(time));
        	}
            break;
		}

		return convertView;
	}


	/**
	 * Views of a news row, kept as its tag.
	 */
	private class Holder {
		ImageView ivImg;
		TextView tvTitle;// 标题
		TextView tvContent;// 内容
		TextView tvTime;// 时间
	}
	/**
	 * Views of the banner row, kept as its tag; tvTitle is handed to the ImageAdapter along with
	 * the images.
	 */
	private class TopHolder {
		ViewFlow viewFlow;
		CircleFlowIndicator indic ;
		TextView tvTitle;// 标题
	}
}
