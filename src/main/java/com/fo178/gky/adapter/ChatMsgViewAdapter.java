/*
 * Adapts a list of Liveinteraction chat messages to two row layouts: received messages on the left
 * and sent messages on the right. getItemViewType and getViewTypeCount let the ListView recycle
 * each side only into the same side. getView renders HTML content with inline images and picks an
 * avatar: the anchor image when the speaker is the room's anchor, otherwise a placeholder that is
 * then replaced from the server. When LiveRoomActivity.typeId is 1, tapping another user's avatar
 * writes reply state into LiveRoomActivity's static fields.
 */
package com.fo178.gky.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.activity.LiveRoomActivity;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.bean.Liveinteraction;
import com.fo178.gky.bean.User;
import com.fo178.gky.util.ImageLoader;
import com.fo178.gky.util.URLImageGetter;
import com.tencent.utils.Util;

import java.util.List;
import com.fo178.gky.http.Urls;

public class ChatMsgViewAdapter extends BaseAdapter {

	private static final String TAG = ChatMsgViewAdapter.class.getSimpleName();

	private Context ctx;
	private List<Liveinteraction> coll;
	private LayoutInflater mInflater;
	private FOApp foApp;

	// 图片异步加载类
	private ImageLoader mImageLoader;

	/**
	 * The two values are returned by getItemViewType and must stay within 0 to getViewTypeCount
	 * minus one.
	 */
	public interface IMsgViewType {
		/** 收到的消息 */
		int IMVT_COM_MSG = 0  ;
		/** 发出去的消息 */
		int IMVT_TO_MSG = 1;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param coll
	 * @param app
	 */
	public ChatMsgViewAdapter(Context context, List<Liveinteraction> coll, FOApp app) {
		this.ctx = context;
		this.coll = coll;
		this.mInflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance(context);
		this.foApp = app;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return (coll != null && !"".equals(coll) ) ? coll.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		Liveinteraction entity = coll.get(position);
		// A true msgType marks a received message, which uses type 0 and the left layout.
		return entity.getMsgType() ? IMsgViewType.IMVT_COM_MSG
				: IMsgViewType.IMVT_TO_MSG;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two IMsgViewType values, so that a left row is never recycled for a right
		// message.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Liveinteraction entity = coll.get(position);
		boolean isComMsg = entity.getMsgType();

		ViewHolder viewHolder = null;
		if (convertView == null) {
			// The side is fixed when the row is inflated and is recorded in viewHolder.isComMsg.
			if (isComMsg) {
				convertView = mInflater.inflate(
						R.layout.chatting_item_msg_text_left, null);
			} else {
				convertView = mInflater.inflate(
						R.layout.chatting_item_msg_text_right, null);
			}

			viewHolder = new ViewHolder();
			viewHolder.iv_userhead = (ImageView) convertView
					.findViewById(R.id.iv_userhead);
			viewHolder.tvSendTime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			viewHolder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_username);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			viewHolder.isComMsg = isComMsg;

			viewHolder.pb = (ProgressBar) convertView
					.findViewById(R.id.pb_little);

			// The progress bar is hidden only at inflation, when the message is not being sent.
			if (!entity.isSending()) {
				
				viewHolder.pb.setVisibility(View.GONE);
			
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvSendTime.setText(entity.getTime());
		viewHolder.tvUserName.setText(entity.getName());

		viewHolder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
		// A new URLImageGetter is bound to this TextView on every bind, so inline images from the
		// HTML content load into the right row.
		URLImageGetter ReviewImgGetter = new URLImageGetter(ctx,
				viewHolder.tvContent);
		viewHolder.tvContent.setText(Html.fromHtml(entity.getContent(),
				ReviewImgGetter, null));

		viewHolder.tvContent.setClickable(true);
		viewHolder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Both ids must be numeric strings. A null or non-numeric value throws
		// NumberFormatException here.
		int uid = Integer.valueOf(entity.getUserid()) ;
		int aid = Integer.valueOf(entity.getTeacherId()) ;
		Log.i("chatadapter", "uid>>"+uid+"  aid>>"+aid);
		// Clears any listener from a recycled row, so only rows that meet the conditions below
		// become tappable.
		viewHolder.iv_userhead.setOnClickListener(null);
		// A speaker whose id equals the teacher id is shown with the anchor avatar and gets no tap
		// action.
		if(uid==aid){//发言者为主播
			viewHolder.iv_userhead.setImageDrawable(ctx.getResources()
					.getDrawable(R.drawable.zhubotouxiang));
		} else {
			//显示普通头像
			viewHolder.iv_userhead.setImageDrawable(ctx.getResources()
					.getDrawable(R.drawable.mini_avatar_shadow));
			//加载网络头像
			if (!Util.isEmpty(entity.getHeadimg())) {
				String imageUrl = Urls.SERVER_IP + "wes/include/member/image/"
						+ entity.getHeadimg();
				Log.d("info", "headimg> "+ entity.getHeadimg());
				mImageLoader.addTask(imageUrl, viewHolder.iv_userhead);
				viewHolder.iv_userhead.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			//@功能
			if(LiveRoomActivity.typeId == 1){
				viewHolder.iv_userhead.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
										
						User u = foApp.getUser_2() ;
						int nowId = Integer.valueOf(u.getId()) ;
						// toId becomes -1 whenever teacherId is non-zero. Otherwise it becomes the
						// sender's id, or stays 0 if that id is null or 0. For example, userid 5
						// with teacherId 0 gives 5, and userid 5 with teacherId 3 gives -1.
						int toId =0 ;
						if(entity.getUserid()!=null && Integer.valueOf(entity.getUserid()) !=0){
							if(entity.getTeacherId()!=null && Integer.valueOf(entity.getTeacherId()) != 0){
								toId = -1  ;
							} else {
								toId = Integer.valueOf(entity.getUserid()) ;
							}
							
						}else{
							if(entity.getTeacherId()!=null && Integer.valueOf(entity.getTeacherId()) != 0){
								toId = -1  ;
							} 
						}
						
						// Tapping yourself, or a sender with no id, clears the reply target. An
						// anchor target only shows a toast. Anyone else sets hallId to the
						// message's contentid and shows "@name" in the reply tag.
						if(toId ==0 || nowId==toId){
							LiveRoomActivity.hallId = "" ;
						}else{
							
							if(toId == -1){
								Toast.makeText(ctx, "对方同为主播，无法回复消息",Toast.LENGTH_SHORT).show();
							}else{
								LiveRoomActivity.hallId = entity.getContentid() ;
								LiveRoomActivity.rel_tag.setVisibility(View.VISIBLE) ;
								LiveRoomActivity.tv_tag.setText("@"+entity.getName()) ;
							}
						}
						
					}
				}) ;
			}
			
		}
		
		return convertView;
	}

	static class ViewHolder {
		public TextView tvContent;
		public ProgressBar pb;
		public ImageView iv_userhead;
		public TextView tvSendTime;
		public TextView tvUserName;

		/**
		 * Defaults to true and is overwritten with the message side when the row is inflated.
		 */
		public boolean isComMsg = true;

		
	}

}
