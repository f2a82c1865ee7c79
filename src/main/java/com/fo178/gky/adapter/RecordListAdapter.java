/*
 * Lists recorded voice messages as chat-style rows showing send date, duration, speaker name and
 * head image, with a bubble that widens as the recording gets longer. Tapping the bubble asks the
 * running RecordWavActivity instance to play audio from a URL built from Urls.SERVER_IP, a speech
 * path and the record's file name. Head images load through the ImageLoader singleton, which only
 * the (Context, List) constructor obtains; that is also the only constructor that supplies rows.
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
import com.fo178.gky.activity.RecordWavActivity;
import com.fo178.gky.bean.Record;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.util.ImageLoader;

import java.util.List;
import com.fo178.gky.http.Urls;

public class RecordListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Record> mList;
	private ListView mListView;
	private LayoutInflater mInflater;
	private int mHeight;
	private ImageLoader mImageLoader;
	
	
	public RecordListAdapter(Context c) {
		mContext=c;	
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Sets the row height used by getView to h - 1; mList stays null here, so getCount returns 0.
	 */
	public RecordListAdapter(Context c,int h) {
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = h-1;	
		
	}
	
	public RecordListAdapter(Context c,List<Record> list) {
		mContext=c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;	
		mImageLoader = ImageLoader.getInstance(mContext);
	}	

	@Override
	public int getCount() {
		return mList!=null?mList.size():0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.chattingrec_item_msg_text_left, null);
			holder=new Holder();			
			holder.app_tv_date = (TextView) convertView.findViewById(R.id.tv_sendtime);
			holder.app_tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.app_tv_name = (TextView) convertView.findViewById(R.id.tv_username);
			holder.app_tv_content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.app_iv_img = (ImageView) convertView.findViewById(R.id.iv_userhead);
			convertView.setTag(holder);
		}
		else{
			holder=(Holder) convertView.getTag();
		}
		
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,mHeight);
		convertView.setLayoutParams(lp);
		
	
		holder.app_tv_date.setText(FoUtil.getStrDateTime13All(mList.get(position).getCreatetime()));
		// Shows the stored duration followed by "'s".
		holder.app_tv_time.setText(mList.get(position).getSpeechtime()+"'s");
		holder.app_tv_name.setText(mList.get(position).getTruename());
		
		// getSpeechtime must be an integer string, or Integer.valueOf throws. Each bracket pads
		// the bubble with more full-width spaces so that longer clips draw wider; a 7-second clip
		// falls in (4, 10] and takes that bracket's padding. A duration of 1 or less matches no
		// bracket and keeps the text already in a recycled view.
		int timelen=Integer.valueOf(mList.get(position).getSpeechtime());
		if (timelen > 1 && timelen <= 2) {
			
			holder.app_tv_content.setText("　　");
			
		} else if (timelen > 2 && timelen <= 4) {
			
			holder.app_tv_content.setText("　　　 ");
			
		} else if (timelen > 4 && timelen <= 10) {
			
			holder.app_tv_content.setText("　　　　　 ");
			
		} else if (timelen > 10 && timelen <= 20) {
			
			holder.app_tv_content.setText("　　　　　　　");
			
		} else if (timelen > 20 && timelen <= 30) {
			
			holder.app_tv_content.setText("　　　　　　　　  ");
			
		} else if (timelen > 30) {

			holder.app_tv_content.setText("　　　　　　　　　     ");

		}
		
		holder.app_tv_content.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				
				// Playback happens only while RecordWavActivity holds a static instance; otherwise
				// the tap does nothing.
				if(RecordWavActivity.activityIntance!=null&&!"".equals(RecordWavActivity.activityIntance)){
					Log.d("nowInfo", "url>>"+Urls.SERVER_IP + "wes/include/liveroom/speech/"+mList.get(position).getSpeechurl());
					RecordWavActivity.activityIntance.playRecord(Urls.SERVER_IP + "wes/include/liveroom/speech/"+mList.get(position).getSpeechurl());}
			}
		});
		
		

		// Clearing first keeps a recycled row from showing the previous record's head image while
		// the new one loads.
		holder.app_iv_img.setImageDrawable(null);
		String imageUrl = Urls.SERVER_IP + "wes/include/member/image/"+mList.get(position).getHeadurl();		
		// ImageLoader is given the URL together with the target view, so the image is placed into
		// this row's view.
		mImageLoader.addTask(imageUrl, holder.app_iv_img);
		holder.app_iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
		return convertView;
	}
	
	/**
	 * Caches a row's child views so they are looked up only when the row is inflated.
	 */
	private class Holder{	
		TextView app_tv_date;
		TextView app_tv_time;
		TextView app_tv_name;
		TextView app_tv_content;
		ImageView app_iv_img;
	}

}
