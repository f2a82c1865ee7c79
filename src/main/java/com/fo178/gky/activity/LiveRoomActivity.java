/*
 * Runs a live chat room screen that polls the server every ten seconds for the latest ten messages
 * and lists them, lets a user post a question or a teacher post a reply, and shows one banner ad.
 * Background threads do the HTTP posts and store parsed results in shared fields (oneMsgList0,
 * send_result, appAdList). A Handler on the main thread turns each message code into view updates.
 * onCreate sets context and foApp, decides the viewer role in typeId, then starts the ad fetch and
 * the polling Timer, which onDestroy cancels. Each poll result is reversed and compared by
 * timestamp with the previous one, so an unchanged poll only hides the loading view.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.ChatMsgViewAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.bean.AppAd;
import com.fo178.gky.bean.Hallinteraction;
import com.fo178.gky.bean.Liveinteraction;
import com.fo178.gky.bean.Result;
import com.fo178.gky.bean.User;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.AppAdXmlPullParser;
import com.fo178.gky.parser.LivecontentXmlPullParser;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.util.FoUtil;
import com.fo178.gky.util.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import com.fo178.gky.http.Urls;

public class LiveRoomActivity extends Activity implements View.OnClickListener {
	private FOApp foApp;
	private Context context;
	private ListView mListView;
	private Button mBtnSend;
	/**
	 * Static views and the static hallId and typeId are shared by every instance of this activity
	 * and can be reached from other classes without a reference to it; each onCreate overwrites
	 * the views.
	 */
	public static TextView tv_tag;
	public static RelativeLayout rel_tag;
	public static RelativeLayout rl_notice,rl_liveroom;
	public ImageView iv_banner,iv_close;
	public ImageView iv_tag_guanbi;
	private ImageLoader mImageLoader;
	
	private RelativeLayout rel_loading;
	private ChatMsgViewAdapter mAdapter;
    public static String hallId = "";//老师回复时使用的讨论组id
    /**
     * Set only by initData in this class. It picks both the list endpoint and how sequenceData
     * labels entries.
     */
    public static int typeId=0;//0是用户看，1是老师看的

    /**
     * Written by the send threads and read by the SENDMSG case; it is null after a network or
     * parse exception.
     */
    String send_result;
	/**
	 * Time of the newest message shown, copied by the timer task from index 0 of the reversed
	 * list. It starts at 0, so the first poll with any nonzero time goes through.
	 */
	long refreshtime0;
	public EditText mEditTextContent;
	private List<Liveinteraction> mDataArrays = new ArrayList<Liveinteraction>(); //显示的消息
	
	/**
	 * Codes passed from worker threads to mHandler; they only need to differ from each other.
	 */
	private static final int LOAD_DATA_FINISH  = 10;
	private static final int REFRESH_DATA_FINISH  = 11;
	private static final int NO_DATA  = 18;
	private static final int SENDMSG  = 15;
	/**
	 * Latest poll result, replaced by each ThreadGetNowMsg and stored reversed from server order.
	 * It is read by the timer thread and by sequenceData on the main thread.
	 */
	private List<Hallinteraction> oneMsgList0;
	private List<Hallinteraction> oneMsgList0temp;
	String lastTime;
    Timer timer;
	private static final int GETAPPINFO = 16;
	private List<AppAd> appAdList;// 横幅广告
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and is where worker results reach the views.
     */
    private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_DATA_FINISH:
				
				// Every caller here passes false, which rebuilds the list from oneMsgList0. True
				// would only refresh the existing adapter, which must already exist.
				boolean isMore=(Boolean) msg.obj;
				rel_loading.setVisibility(View.GONE);
				mListView.setEnabled(true);
				mListView.setVisibility(View.VISIBLE);
				
				if (isMore==false) {
					//第一次的时候
					sequenceData();
					// A new adapter is built for each changed poll, then the list scrolls to the
					// bottom row, which is the server list's final element.
					mAdapter = new ChatMsgViewAdapter(context,mDataArrays,foApp);
					mListView.setAdapter(mAdapter);
					mListView.setSelection(mListView.getAdapter().getCount()-1);//滚动到最后一条
				}else{
					mAdapter.notifyDataSetChanged();
				}
				break;
				
			case GETAPPINFO:
				// Only the first ad is used; its image is loaded into the banner asynchronously
				// and stretched to fill it.
				if(appAdList!=null&&appAdList.size()>0){
					AppAd  obj = appAdList.get(0);
					String imageUrl = obj.getImg_url();
					if(imageUrl!=null)
						mImageLoader.addTask(imageUrl,iv_banner);
					iv_banner.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				break;
	
				
			case NO_DATA:
				// Sent for an empty or unchanged poll and for failed ad or ask requests; the list
				// itself is left as it was.
				rel_loading.setVisibility(View.GONE);
				break;
			
			case SENDMSG:
				// Re-enabled before parsing, so a failed or unparsable reply never leaves the
				// button disabled.
				mBtnSend.setEnabled(true);
				if(send_result!=null&&!"".equals(send_result)){
					try {
						Result result0 = (Result)ParseJsonData.parserObj(send_result);
						// The result string must be numeric; 1 means the post was accepted.
						int code = Integer.valueOf(result0.getResult());
						switch (code) {
						case 1:
							mEditTextContent.setText("");
							Toast.makeText(context, "发送成功~", Toast.LENGTH_SHORT).show();
							
							//获取最新消息
							String organId =getResources().getString(R.string.organid);
							// An immediate poll, so the new post appears without waiting for the
							// next ten-second tick.
							new Thread(new ThreadGetNowMsg(organId, "", "10","",false)).start();
								
							break;
						default:
							Toast.makeText(context, "发送失败，错误码"+code, Toast.LENGTH_SHORT).show();
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				break;
			default:
				break;
			}
		}
		
	};
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liveroom);
		//启动时隐藏输入法
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// context and foApp must be set before initView and initData, which use them through
		// ImageLoader.getInstance(context) and foApp.getUser_2().
		context = this;
		foApp = (FOApp) this.getApplication();
		initView();//初始化
		initData();
		setListener();
		User userlogin = foApp.getUser_2();
		// The loading view is shown only to a logged-in user; the first REFRESH_DATA_FINISH or
		// NO_DATA hides it.
		if(userlogin!=null&&!"".equals(userlogin)){
			rel_loading.setVisibility(View.VISIBLE);
		}else{
			rel_loading.setVisibility(View.GONE);
		}
		
		new Thread(new ThreadGetAppAdInfo()).start();
		
        // A daemon Timer thread, so it does not keep the process alive on its own.
        timer = new Timer(true);  
         // 延时300毫秒后执行，之后每隔10秒执行1次task
         timer.schedule(task, 300, 10000);  
	}

	@Override
	protected void onDestroy() {
		// Stops further polls; a ThreadGetNowMsg that has already started still runs and posts to
		// mHandler.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Runs on the Timer thread. Before each poll it records the time of index 0, which after the
	 * reversal in ThreadGetNowMsg is the server list's last element. Example: if that time is 1000
	 * and the next poll's last element also has 1000, NO_DATA is sent and the list is untouched.
	 */
	TimerTask task=new TimerTask(){    
        @Override    
        public void run() {    
		  if(LiveRoomActivity.typeId==0){
      				if(oneMsgList0!=null&&oneMsgList0.size()>0){
      					refreshtime0 = Long.valueOf(oneMsgList0.get(0).getTeachtime());
      				}
      				String organId =getResources().getString(R.string.organid);
      				// time and direction are sent empty and count is fixed at 10, so each poll
      				// asks for the latest ten messages.
      				new Thread(new ThreadGetNowMsg(organId, "", "10","",false)).start();
      				
		  }else if(LiveRoomActivity.typeId==1){
				//判断消息最新time值
					if(oneMsgList0!=null&&oneMsgList0.size()>0){
						// In the teacher view, entries without a teacher time fall back to
						// usertime.
						if(oneMsgList0.get(0).getTeachtime()!=null)
							refreshtime0 = Long.valueOf(oneMsgList0.get(0).getTeachtime());
						else
							refreshtime0 = Long.valueOf(oneMsgList0.get(0).getUsertime());
					}
					String organId =getResources().getString(R.string.organid);
					new Thread(new ThreadGetNowMsg(organId, "", "10","",false)).start();
        	  }
        }    
    };

	
	/**
	 * Size of oneMsgList0 at the last sequenceData run.
	 */
	private int count=0;

	public void initView() {
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		User user= foApp.getUser_2();
		if(user==null||"".equals(user)){
			
		}
		mListView = (ListView) findViewById(R.id.listview);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		tv_tag = (TextView) findViewById(R.id.tv_tag);
		rel_tag = (RelativeLayout) findViewById(R.id.rel_tag);
		iv_tag_guanbi=(ImageView) rel_tag.findViewById(R.id.iv_tag_guanbi);
		rel_tag.setVisibility(View.GONE);
		rl_notice = (RelativeLayout) findViewById(R.id.rl_notice);
		rl_liveroom = (RelativeLayout) findViewById(R.id.rl_liveroom);
		iv_banner = (ImageView) findViewById(R.id.iv_banner);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		
		 mImageLoader = ImageLoader.getInstance(context);
	}

	public void initData() {
		User user= foApp.getUser_2();
		if(user==null||"".equals(user)){
			typeId=0;
		}else{
			// getType must hold a numeric string; type 6 gives typeId 1, while any other type or
			// no user gives 0.
			Integer atype  = Integer.valueOf(user.getType());
			if(atype==6){//老师
				typeId=1;
			}else{
				typeId=0;
			}
		}
	}
	
	public void setListener() {
		 iv_tag_guanbi.setOnClickListener(this);
		 iv_close.setOnClickListener(this);
		 // A banner click opens the ad link; iv_close hides the notice and iv_tag_guanbi hides the
		 // tag bar.
		 findViewById(R.id.rel_banner).setOnClickListener(this);
		
	}

	/*
	 * 将消息列表转换为显示数据
	 */
	public void sequenceData() {
		// Rebuilds mDataArrays in place, the list the adapter holds. Iterating from count-1 down
		// undoes the reversal done in ThreadGetNowMsg, so entries are added in server order.
		if(mDataArrays!=null)
			mDataArrays.clear();  //先清空
		
		if(typeId==0){
		// Relies on oneMsgList0 being non-empty, which holds because it is only called after a
		// poll that stored a non-empty list.
		count = oneMsgList0.size();
		Log.d("info", "count>>"+count);
        User u = foApp.getUser_2();      
      for (int i = count-1; i >= 0; i--) {
      	Liveinteraction entity = new Liveinteraction();
      	String time = FoUtil.getStrDateTime13(oneMsgList0.get(i).getTeachtime());
      	entity.setTime(time);
      	
      	// -1 when nobody is logged in, so no entry counts as the viewer's own.
      	int nowTouserId = u == null ? -1 : Integer.valueOf(u.getId());
      	
      	int fromId=Integer.valueOf(oneMsgList0.get(i).getUserid());
      	
      	int userType = 0;//0 回复用户提问  1 老师直接发言
      	
      	// userid 0 marks a teacher's direct post, and the sender id becomes teachid. Otherwise the
      	// entry is a reply to that user's question and fromId stays the asker's id, so the asker
      	// sees the reply as their own.
      	if(fromId==0){
      		userType =1;
      		fromId  = Integer.valueOf(oneMsgList0.get(i).getTeachid());
      	}else{
      		userType =0;
      	}
      	String nowTeacherId = oneMsgList0.get(i).getTeachid();
      	String headimg="";
      	String userid = "";
      	String content ="";
      	String name = "";
      	if (userType==0) {
      		name = oneMsgList0.get(i).getTeachtruename();
      		headimg = oneMsgList0.get(i).getTeachpicture();
      		userid = oneMsgList0.get(i).getUserid();
      		// Teacher A answering user B's question Q with R gives: A 回复了 用户"B":"Q" 答: R.
      		content =  oneMsgList0.get(i).getTeachtruename()  + " 回复了 用户\""+oneMsgList0.get(i).getUsertruename()+"\":" +"\""
      				+ oneMsgList0.get(i).getUsercontent()+"\""   + " 答: "+oneMsgList0.get(i).getTeachcontent();
			
		}else {
			 name = oneMsgList0.get(i).getTeachtruename();
			 headimg = oneMsgList0.get(i).getTeachpicture();
			 userid = oneMsgList0.get(i).getUserid();
			 content = oneMsgList0.get(i).getTeachcontent();
		}
      	
      	// msgType false marks the entry as the viewer's own and true as someone else's; the name
      	// is the same either way.
      	if (fromId==(nowTouserId)) {
      		Log.d("nowInfo", "fromId==now");
      		entity.setName(name);//老师的姓名
      		entity.setMsgType(false);  
			} else {
				Log.d("nowInfo", "fromId!=now");
	      		entity.setName(name);//老师的姓名
	      		entity.setMsgType(true);
			}
        	
        	
            entity.setHeadimg(headimg);
            entity.setUserid(userid);
            entity.setTeacherId(nowTeacherId);
            entity.setSending(false);
            entity.setContent(content);
            // Each entry keeps the server id of its message.
            entity.setContentid(oneMsgList0.get(i).getId());
            mDataArrays.add(entity);
          }
		}else if(typeId==1){
			count = oneMsgList0.size();
			Log.d("info", "count>>"+count);
	        User u = foApp.getUser_2();      
	      for (int i = count-1; i >= 0; i--) {
	      	Liveinteraction entity = new Liveinteraction();
	      	String time;
	      	if(oneMsgList0.get(i).getTeachtime()!=null)
	      	 time = FoUtil.getStrDateTime13(oneMsgList0.get(i).getTeachtime());
	      	else
		     time = FoUtil.getStrDateTime13(oneMsgList0.get(i).getUsertime());
	      		
	      	entity.setTime(time);
	      	
	      	int nowTouserId = u == null ? -1 : Integer.valueOf(u.getId());
	      	
	      	int fromId=Integer.valueOf(oneMsgList0.get(i).getUserid());
	      	int teachFromId=Integer.valueOf(oneMsgList0.get(i).getTeachid());
	      	
	      	int userType = 0;//0 回复用户提问  1 老师直接发言  2 用户提问
	      	
	      	// Three kinds in the teacher view: userid 0 is a direct post, teachid 0 is an
	      	// unanswered user question, and both nonzero is a reply.
	      	if(fromId==0){
	      		userType =1;
	      		fromId  = Integer.valueOf(oneMsgList0.get(i).getTeachid());
	      	}else{
	      		if(teachFromId==0){
	      			userType =2;
	      			
	      		}else{
	      			userType =0;
	      		}
	      		
	      	}
	      	String nowTeacherId = oneMsgList0.get(i).getTeachid();
	      	String headimg="";
	      	String userid = "";
	      	String content ="";
	      	String name = "";
	      	if (userType==0) {
	      		name = oneMsgList0.get(i).getTeachtruename();
	      		headimg = oneMsgList0.get(i).getTeachpicture();
	      		userid = oneMsgList0.get(i).getUserid();
	      		// In this view, replies use 我 in place of the teacher's name.
	      		content =  "我" + " 回复了 用户\""+oneMsgList0.get(i).getUsertruename()+"\":" +"\""
	      				+ oneMsgList0.get(i).getUsercontent()+"\""   + " 答: "+oneMsgList0.get(i).getTeachcontent();
				
			}else if(userType==1) {
				 name = oneMsgList0.get(i).getTeachtruename();
				 headimg = oneMsgList0.get(i).getTeachpicture();
				 userid = oneMsgList0.get(i).getUserid();
				 content = oneMsgList0.get(i).getTeachcontent();
			}else if(userType==2){
				name = oneMsgList0.get(i).getUsertruename();
				 headimg = oneMsgList0.get(i).getUserpicture();
				 userid = oneMsgList0.get(i).getUserid();
				 content = oneMsgList0.get(i).getUsercontent();
			}
	      
	      	
	      	//老师视角以老师id判断是否是自己的消息
	      	if (teachFromId==(nowTouserId)) {
	      		Log.d("nowInfo", "fromId==now");
	      		entity.setName(name);
	      		entity.setMsgType(false);  
				} else {
					Log.d("nowInfo", "fromId!=now");
		      		entity.setName(name);
		      		entity.setMsgType(true);
				}
	        	
	        	
	            entity.setHeadimg(headimg);
	            entity.setUserid(userid);
	            entity.setTeacherId(nowTeacherId);
	            entity.setSending(false);
	            entity.setContent(content);
	            entity.setContentid(oneMsgList0.get(i).getId());
	            mDataArrays.add(entity);
	        }
				
		}
      }
        	
        

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// typeId decides whether the text goes out as a teacher reply or a user question.
		case R.id.btn_send:
			send(typeId);//1 老师通过所在讨论组进行回复  0是用户发送
			break;
		case R.id.rel_banner :
			if(appAdList!=null&&appAdList.size()>0){
				AppAd appAd = appAdList.get(0);
				String url = appAd.getLink();
				if(url!=null){
					if (url.indexOf("http") < 0) {//如果不包含，那么添加上http:开头
						url = "http://" + url;
					}
					Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					context.startActivity(viewIntent);
				}
				 
			}
			break;
		case R.id.iv_close:
			rl_notice.setVisibility(View.GONE);
			break;
		case R.id.iv_tag_guanbi:
			rel_tag.setVisibility(View.GONE);
			// After this, a teacher send posts with an empty hallId until hallId is set again.
			hallId = "";
			break;
		default:
			break;
		}
	}


	/**
	 * Empty text does nothing, and a viewer who is not logged in gets a toast. Otherwise the
	 * button stays disabled until SENDMSG arrives.
	 */
	private void send(int typeId) {
		String contString = mEditTextContent.getText().toString();
		if (contString.length() > 0) {
			User userLogin =foApp.getUser_2();
			if(userLogin!=null){
				
				if(typeId==1){//老师在所在讨论组hallId中回复
					mBtnSend.setEnabled(false);
					String organId = getResources().getString(R.string.organid);
					Log.d("nowInfo", "hallId>> "+ hallId 	  );
					new Thread(new ThreadTeacherSendMsg(hallId, userLogin.getId(), organId, contString)).start();
				}else{
					mBtnSend.setEnabled(false);
					
					String organId = getResources().getString(R.string.organid);
					new Thread(new ThreadUserSendAsk(userLogin.getId(), organId, contString)).start();
					
				}
			}else{
				Toast.makeText(context, "您需登陆后才可以留言", Toast.LENGTH_SHORT).show();
			}
			
		}
	}

	/**
	 * Builds a "year-month-day hour:minute" string from Calendar fields with no zero padding; for
	 * example, 9 hours and 5 minutes gives "9:5".
	 */
	private String getDate() {
		Calendar c = Calendar.getInstance();
		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH));
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH) + 1);
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":" + mins);
		return sbBuffer.toString();
	}
	
	
	//send message
	class ThreadTeacherSendMsg extends Thread {
		/**
		 * These Thread subclasses are only wrapped in new Thread as Runnables, so only run
		 * matters.
		 */
		String hallId;
		String teachId;
		String organId;
		String content;

		public ThreadTeacherSendMsg(String hallId, String teachId, String organId, String content) {
			this.hallId = hallId;
			this.teachId = teachId;
			this.organId = organId;
			this.content = content;

		}

		/**
		 * Posts the reply to the hall in hallId. send_result holds the raw response, or null on
		 * any exception, and SENDMSG follows either outcome so the button comes back.
		 */
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("hallId", hallId);
				params.put("teachId", teachId);
				params.put("organId", organId);
				params.put("content", content);

				InputStream is = NetTool.post(Urls.SERVER_IP + "wes/liveroom/sendHinteractionFromTeach.do", params,
						"UTF-8");

				send_result = ParseJsonData.getResult(is);// 返回值
				if (send_result != null && !"".equals(send_result)) {
					Log.d("info",send_result+"");
				}
			} catch (IOException e) {
				send_result = null;
				e.printStackTrace();
			} catch (Exception e) {
				send_result = null;
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(SENDMSG);
		}

	}
	
	//send ask
		class ThreadUserSendAsk extends Thread {
			String userId;
			String organId;
			String content;

			public ThreadUserSendAsk(String userId, String organId, String content) {
				this.userId = userId;
				this.organId = organId;
				this.content = content;

			}

			/**
			 * On failure it sends NO_DATA and then SENDMSG, which hides the loading view and
			 * re-enables the button.
			 */
			public void run() {
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("userId", userId);
					params.put("organId", organId);
					params.put("content", content);

					InputStream is = NetTool.post(Urls.SERVER_IP + "wes/liveroom/sendHinteractionFromUser.do", params,
							"UTF-8");

					send_result = ParseJsonData.getResult(is);// 返回值
					if (send_result != null && !"".equals(send_result)) {
						Log.d("info",send_result+"");
					}
				} catch (IOException e) {
					send_result = null;
					mHandler.sendEmptyMessage(NO_DATA);
					e.printStackTrace();
				} catch (Exception e) {
					send_result = null;
					mHandler.sendEmptyMessage(NO_DATA);
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(SENDMSG);
			}

		}
		//get latest messages
			class ThreadGetNowMsg extends Thread {
				String organId;
				String time;
				String count;
				String direction;
				boolean isMore =false;

				public ThreadGetNowMsg(String organId, String time, String count, String direction,boolean isMore) {
					this.organId = organId;
					this.time = time;
					this.count = count;
					this.direction = direction;
					this.isMore = isMore;

				}

				public void run() {
					try {
						InputStream inputStream = null;
						Map<String, String> params = new HashMap<String, String>();
						params.put("organId", organId);// 组织id
						params.put("time",time);
						params.put("count", count);
						params.put("direction", direction);
						
						// typeId picks the user or the teacher list endpoint.
						if(typeId==0){
							inputStream = NetTool.post(Urls.SERVER_IP + "wes/liveroom/getHallinteractionUserList.do", params, "UTF-8");
						}else if(typeId==1){
							inputStream = NetTool.post(Urls.SERVER_IP + "wes/liveroom/getHallinteractionTeachList.do", params, "UTF-8");
						}
						if(!isMore){
							oneMsgList0 = new LivecontentXmlPullParser().doParse(inputStream);// 解析返回xml结果	
						
						if (oneMsgList0 == null||"".equals(oneMsgList0) ||oneMsgList0.size() <= 0) {
							mHandler.sendEmptyMessage(NO_DATA);
							return;
						}
						
						// The newest time comes from the last parsed element, using usertime when
						// teachtime is null.
						long nowtime=0;
						if (oneMsgList0.get(oneMsgList0.size()-1).getTeachtime()!=null) {
			      			nowtime = Long.valueOf(oneMsgList0.get(oneMsgList0.size()-1).getTeachtime());
			      		}else{
			      			nowtime = Long.valueOf(oneMsgList0.get(oneMsgList0.size()-1).getUsertime());
			      		}
			    
						if (nowtime==(refreshtime0)) {//与上次得到的最新消息时间相同，没有新消息
							mHandler.sendEmptyMessage(NO_DATA);
							return;
						}
						
						
						// oneMsgList0temp refers to the same list object, so the reversal below
						// applies to it too.
						oneMsgList0temp = oneMsgList0;
					   	
				   		Log.i("info", "onesize>>"+oneMsgList0.size());	
				   	    // Takes the first element's teachtime before the reversal.
				   	    lastTime  =  oneMsgList0.get(0).getTeachtime();
				   		// Reversed in place so that index 0 is the element whose time was just
				   		// compared; the timer task reads refreshtime0 from there.
				   		Collections.reverse(oneMsgList0);
						
						
						}
					
						// With isMore true the parse is skipped and only a refresh of the existing
						// adapter is requested.
						Message message = new Message();// 发布消息，由ui界面处理该请求
						message.what = REFRESH_DATA_FINISH;
						message.obj=isMore;
						mHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
	//ad for banner
			class ThreadGetAppAdInfo extends Thread {
				public void run() {
					try {
						Log.d("addinfo", "addinfo  run??");
						InputStream inputStream = null;
						Map<String, String> params = new HashMap<String, String>();
						// Asks for one ad of this image type for the organization.
						params.put("type", "app_img_zx_type");
						params.put("count", "1");
						String organId = getResources().getString(R.string.organid);
						params.put("organId", organId);
						inputStream = NetTool.post(Urls.SERVER_IP + "wes/onlineUpgrade/showAppImageAdInfo.do", params, "UTF-8");
						AppAdXmlPullParser appAdParser = new AppAdXmlPullParser();
						appAdList = appAdParser.doParse(inputStream);
						mHandler.sendEmptyMessage(GETAPPINFO);

					} catch (Exception e) {
						// A failure only hides the loading view and leaves the banner unchanged.
						mHandler.sendEmptyMessage(NO_DATA);
						e.printStackTrace();
					}
				}
			}
			
			
}
