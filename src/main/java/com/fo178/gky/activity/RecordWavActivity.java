/*
 * Lets a user whose type is "6" hold a button to record a WAV voice message, play it back and
 * upload it, while a pull-to-refresh list shows messages fetched from the server. Pressing the
 * record button starts three concurrent pieces: a 150 ms stopwatch thread that adds to recodeTime
 * while recordState is RECORD_ON, a recorder started through AudioRecordFunc, and a UIThread that
 * posts a seconds count to UIHandler once per second. Releasing the button stops all three. mState
 * records which recorder is running, or -1 for none, and stop() only acts after record() has set
 * it. Network work runs on plain threads that report back to mHandler by message code, and
 * mHandler then updates the list or closes the progress dialog.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.RecordListAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.bean.Record;
import com.fo178.gky.bean.Result;
import com.fo178.gky.bean.User;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.parser.RecordListXmlPullParser;
import com.fo178.gky.util.AudioFileFunc;
import com.fo178.gky.util.AudioRecordFunc;
import com.fo178.gky.util.ErrorCode;
import com.fo178.gky.util.MediaRecordFunc;
import com.fo178.gky.util.Player;
import com.fo178.gky.view.MRDialog;
import com.fo178.gky.view.RoundProgressBar;
import com.fo178.gky.view.SingLayoutPull2RefreshListView;
import com.fo178.gky.view.SingLayoutPull2RefreshListView.OnLoadMoreListener;
import com.fo178.gky.view.SingLayoutPull2RefreshListView.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

public class RecordWavActivity extends Activity {

    /**
     * Values stored under the "cmd" key of a Bundle sent to UIHandler; the "msg" key carries the
     * matching seconds count, error code or recorder flag.
     */
    private static final int CMD_RECORDING_TIME = 2000;
    private static final int CMD_RECORDFAIL = 2001;
    private static final int CMD_STOP = 2002;    
    /**
     * Recorder selectors passed to record() and kept in mState; FLAG_WAV uses AudioRecordFunc and
     * FLAG_AMR uses MediaRecordFunc.
     */
    private static final int FLAG_WAV = 0;
    private static final int FLAG_AMR = 1;
    /**
     * Compared with recodeTime in seconds twice: on finger release, where shorter recordings are
     * deleted, and before upload, where the length must strictly exceed it.
     */
    private static final int MIN_RECORD_TIME = 2; // 最短录音时间，设为2秒
    
    /**
     * -1 means no recorder is running; otherwise it holds the flag given to record(), which stop()
     * reads to choose the recorder to stop.
     */
    private int mState = -1;
    private UIThread uiThread;
    private UIHandler uiHandler;
    
        
    /**
     * Starts at 0, becomes RECORD_ON on touch down and 10 (the value of RECORD_OFF) on release;
     * the stopwatch loop runs only while it equals RECORD_ON.
     */
    private int recordState = 0;    // 录音的状态
    /**
     * Written from two places: the stopwatch adds 0.15 every 150 ms, and UIHandler overwrites it
     * with UIThread's whole-second count. Upload sends its value truncated to an int.
     */
    private float recodeTime = 0.0f;    // 录音的时间
    private double voiceValue = 0.0;    // 麦克风获取的音量值
    /**
     * Y position at touch down; ACTION_MOVE measures the finger's downward travel from here.
     */
    private float downY;    
    private boolean playState = false;   // 是否在播放状态
    /**
     * Set when the finger slides more than 50 px below downY; on release it suppresses the
     * too-short warning and the file deletion.
     */
    private boolean moveState = false;
    /**
     * Percentage shown by mRoundProgressBar; shared by the playback animation thread and the
     * completion listener, which resets it to 0.
     */
    private int progress = 0;    // 播放进度

    private ImageView mIvRecVolume;    // 录音动画
    private Dialog mRecordDialog;
    private TextView mTvRecordDialogTxt;
    private TextView tv_tag;     // 录音时长
    private ImageView mBtnPlayRecord;    
    private ImageView mBtnSendRecord;   	

    private Thread mRecordThread;
    private MediaPlayer mMediaPlayer;    
    private Button mBtnStartRecord;

	private RoundProgressBar mRoundProgressBar;
	private SeekBar musicProgress;
	private Player player;
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static RecordWavActivity activityIntance;	
	private Context context;
	private SingLayoutPull2RefreshListView lv_records;
	
	private FOApp foApp;	 
	/**
	 * Codes handled by mHandler; the refresh and load codes come from loadData, GET_SENDRECORD and
	 * GET_ERROR from ThreadSendRecord.
	 */
	private static final int REFRESH_DATA_FINISH = 111;
	private static final int LOAD_DATA_FINISH = 101;
	private static final int NOMORE_DATA = 121;
	List<Record> recordList;
	private static final int GET_SENDRECORD = 3;// 发送录音结果
	private static final int GET_ERROR = -10;
	/**
	 * Static; onCreate and onResume make it visible only for a user whose type string is "6".
	 */
	public static RelativeLayout rel_bottom;
	private static MRDialog dialog;
	
	/**
	 * Runs on the main thread, so all results from worker threads reach the list and the dialog
	 * only through here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_DATA_FINISH:				
				// A finished refresh always turns load-more off. The adapter is replaced only when
				// at least one record came back, so an empty or failed fetch leaves the previous
				// list on screen.
				lv_records.onRefreshComplete();	
				lv_records.setCanLoadMore(false);
				if(recordList!=null && recordList.size()>0){					
					lv_records.setAdapter(new RecordListAdapter(context, recordList));
					// After the new adapter is set, the list jumps to the last row.
					lv_records.setSelection(recordList.size()-1);
					lv_records.removeFootView();
					}					
				break;
				
			case LOAD_DATA_FINISH:					
				lv_records.onLoadMoreComplete();	
				break;			
			
			case GET_SENDRECORD:	
				// On a server reply the local WAV is deleted and the duration label hidden; a
				// refresh then runs so the uploaded message appears in the list.
				dialog.dismiss();
				deleteOldFile();
				tv_tag.setVisibility(View.GONE);
				Result rs = (Result) msg.obj;
				int	result = Integer.valueOf(rs.getResult()).intValue();
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(context, rs.getMsg(), 0).show();				
				lv_records.setOnRefresh();
				break;
				
			// The upload got no stream or threw; only the progress dialog closes, and the
			// recording and its label stay in place.
			case GET_ERROR:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_audio);
		// context must be set before findViewByIds, because that call triggers the first refresh
		// whose result builds an adapter with context.
		context = this;
		activityIntance = this;
		foApp = (FOApp) getApplication();		
		// Dialogs in this class are built on getParent() rather than on this activity, so the
		// activity has to be hosted inside another activity.
		dialog = new MRDialog(getParent());		
		// Order matters: the views must exist before setListeners attaches to them, and initData
		// creates uiHandler, which record() and stop() post to.
		findViewByIds();
		setListeners();     
        initData();        
        
	}
	
	 private void findViewByIds() {
		 musicProgress = (SeekBar) findViewById(R.id.music_progress);
		 // Bound to the seek bar and used by playRecord for playback from a URL.
		 player=new Player(musicProgress);
	       
        mBtnPlayRecord = (ImageView) findViewById(R.id.record_play);
        mBtnSendRecord =(ImageView) findViewById(R.id.btn_send);
        tv_tag =(TextView) findViewById(R.id.tv_tag);
        tv_tag.setVisibility(View.GONE);
        mRoundProgressBar = (RoundProgressBar) this.findViewById(R.id.roundProgressBar4); 
        mRoundProgressBar.setVisibility(View.GONE);
        
		mBtnStartRecord = (Button) findViewById(R.id.record_start);
		lv_records =(SingLayoutPull2RefreshListView) findViewById(R.id.mListView);
		rel_bottom =(RelativeLayout) findViewById(R.id.rel_bottom);
		
		User user = foApp.getUser_2();
		if(user!= null && !TextUtils.isEmpty(user.getType()) && "6".equals(user.getType())){
			rel_bottom.setVisibility(View.VISIBLE);
		    }
		 // Every list request asks for 15 items; organId comes from string resources.
		 count="15";		
		 organId=this.getResources().getString(R.string.organid);		 
		 lv_records.setOnRefreshListener(new OnRefreshListener() {		
				public void onRefresh() {					
					// pType 0 downloads the list; pType 1 only ends the load-more spinner.
					loadData(0);
				}
			});

			lv_records.setOnLoadListener(new OnLoadMoreListener() {
				public void onLoadMore() {					
					loadData(1);
				}
			});			
			// Paging is off and only pull-to-refresh is used; setOnRefresh starts the first fetch
			// at once.
			lv_records.setCanLoadMore(false);
			lv_records.setCanRefresh(true);
			lv_records.setAutoLoadMore(false);
			lv_records.setMoveToFirstItemAfterRefresh(true); 	
			lv_records.setDoRefreshOnUIChanged(false);
			lv_records.setOnRefresh();			
    }
	 
	 @Override
	protected void onResume() {
		 User user = foApp.getUser_2();
	     // Hidden first and shown again only if the current user qualifies, so a change of user
	     // since the last resume takes effect.
	     rel_bottom.setVisibility(View.GONE);
		if(user!= null && !TextUtils.isEmpty(user.getType()) && "6".equals(user.getType())){
			rel_bottom.setVisibility(View.VISIBLE);
		    }
		super.onResume();
	}

	private void setListeners(){
		 
        // Upload needs a type-6 user and a recording longer than MIN_RECORD_TIME. recodeTime is
        // sent as whole seconds, so 5.7 becomes "5".
        mBtnSendRecord.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				User u = foApp.getUser_2();				
				if(u!=null){
					int utype = Integer.valueOf(u.getType());
					if(utype==6){
		        String oid = getResources().getString(R.string.organid);
		        User user = foApp.getUser_2();
		        int Utype = Integer.valueOf(user.getType());
		        if(user != null && Utype==6){
			        if(recodeTime > MIN_RECORD_TIME){
			        	// Shown before the thread starts; mHandler dismisses it on either
			        	// GET_SENDRECORD or GET_ERROR.
			        	dialog.show();	        
			            new Thread(new ThreadSendRecord(oid,user.getId(),""+(int)recodeTime)).start();
						}else{
							Toast.makeText(context, "录音时间太短", 0).show();
						}
		        	    	}
					}else{
						Toast.makeText(context, "请录音", 0).show();  
						}
					
					}else{
						Toast.makeText(context, "请录音", 0).show();  
						}
				
			}
        	
        });
        
        // Toggles playback of the recorded WAV. The first tap plays it and shows the round bar; a
        // tap while playState is true stops it. The existence check uses FinalAudio.wav at the
        // root of external storage.
        mBtnPlayRecord.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {						
        		
                File file = new File(Environment.getExternalStorageDirectory(),
                        "FinalAudio.wav"); // 播放的是wav文件
                if (file.exists()) {
                	
                	if(!playState){
                    	mRoundProgressBar.setVisibility(View.VISIBLE);
                    	mMediaPlayer = new MediaPlayer();
                        try {
							mMediaPlayer.setDataSource(AudioFileFunc.getWavFilePath());	

							mMediaPlayer.prepare();
		                    // playState is set only after prepare succeeds, so a prepare failure
		                    // leaves the button in the not-playing state.
		                    playState = true;
		                    mMediaPlayer.start();
		                    
		                    mMediaPlayer.setOnCompletionListener(new OnCompletionListener() { 
		                         @Override 
		                         public void onCompletion(MediaPlayer mp) { 
		                        	 // When the clip ends on its own, the bar is hidden and
		                        	 // progress reset, but only if it is still marked as playing.
		                        	 if(playState){
		                        		 progress=0;
		                        		 playState = false;
		                        		 mRoundProgressBar.setVisibility(View.INVISIBLE);
		                        	 }
		                         } 
		                    }); 
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}	                    
                			}else{                				
                				if(mMediaPlayer.isPlaying()){
                					 mMediaPlayer.stop();
                		             playState = false;
                					}else{
                						playState = false;
                						}
                			}
                	
                	// Runs on every tap where the file exists, including a tap that stops
                	// playback. It adds 3 every 100 ms until progress exceeds 100: from 0 that
                	// takes 34 steps and ends at 102, about 3.4 s whatever the clip length.
                	new Thread(new Runnable() {			
						@Override
						public void run() {
							for (;progress <= 100;){
								progress += 3;
								System.out.println(progress);
								mRoundProgressBar.setProgress(progress);
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
		 
							}
						}
					}).start();	       
				} else
                {
                    showAlart("您当前还未录制新录音");
                }
            }
        	
        });

        // Hold-to-record gesture; returning false from onTouch lets the button's own touch
        // handling run as well.
        mBtnStartRecord.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // Ignores a second press while a recording is already in progress.
                        if (recordState != RECORD_ON)
                        {
                            // 显示对话框与开启线程
                            downY = event.getY();
                            // Deletes the previous clip before recording starts, so it can no
                            // longer be played or sent.
                            deleteOldFile(); // 删除旧的录音文件

                            recordState = RECORD_ON;

                            try
                            {   
                            	// The stopwatch starts before the recorder, so recodeTime counts
                            	// from the press. If any of the three calls throws, the exception
                            	// is logged and recordState stays RECORD_ON.
                            	recordTimethread();
                            	record(FLAG_WAV);
                            	showVoiceDialog(1);

                            } catch (Exception e)
                            {                      
                                e.printStackTrace();
                            }

                        }

                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        if (recordState == RECORD_ON)
                        {
                            // recordState changes first so the stopwatch loop condition fails; the
                            // interrupt then wakes the loop from its 150 ms sleep.
                            recordState = 10;
                            if (mRecordDialog.isShowing())
                            {
                                mRecordDialog.dismiss();
                            }

                            try
                            {
                                mRecordThread.interrupt();
                                stop();
                                voiceValue = 0.0;
                            } catch (Exception e)
                            {
                            	e.printStackTrace();
                            }

                            // 触后数据还原
                            if (moveState == false && recodeTime < MIN_RECORD_TIME)
                            {
                                showWarnToast("时间太短  录音失败");
                                deleteOldFile(); // 删除旧的录音文件
                            }
                            moveState = false;
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:

                        float moveY = event.getY();
                        // Uses two thresholds: more than 50 px down sets moveState and less than
                        // 20 px clears it. A value in between, such as 30 px, keeps the current
                        // state and dialog text.
                        if (moveY - downY > 50)
                        {
                            moveState = true;
                            showVoiceDialog(1);
                        }
                        if (moveY - downY < 20)
                        {
                            moveState = false;
                            showVoiceDialog(0);
                        }
                        break;
                }
                return false;
			}
        	
        } );
        
    }
	
    /**
     * record(), stop() and UIThread all post to uiHandler, so it has to exist before the first
     * touch.
     */
    private void initData() {
        uiHandler = new UIHandler();       
    }
    
    
    
    /**
     * If mState is not -1, a recorder is already running; UIHandler gets CMD_RECORDFAIL with code
     * 1002 and no second recorder starts.
     */
    private void record(int mFlag){    	
  		if (mState != -1) {
  			// 正在录音中，通知录音失败
  			Message msg = new Message();
  			Bundle b = new Bundle();// 存放数据
  			b.putInt("cmd", CMD_RECORDFAIL);
  			b.putInt("msg", 1002);
  			msg.setData(b);
  			uiHandler.sendMessage(msg); // 向Handler发送消息,更新UI
  		} else {
  			int mResult = -1;
  			switch (mFlag) {
  			case FLAG_WAV: {
  				AudioRecordFunc audioRecord = AudioRecordFunc
  						.getInstance(uiHandler);
  				mResult = audioRecord.startRecordAndFile();
  				break;
  			}
  			case FLAG_AMR: {
  				MediaRecordFunc mediaRecord = MediaRecordFunc.getInstance();
  				mResult = mediaRecord.startRecordAndFile();
  				break;
  			}
  			}
  			
  			// Only a result of 1000 counts as a start: UIThread then begins counting seconds and
  			// mState remembers which recorder to stop. Any other code goes to UIHandler, which
  			// passes it to ErrorCode.getErrorInfo.
  			if (mResult == 1000) {
  				uiThread = new UIThread();  				
  				new Thread(uiThread).start();
  				mState = mFlag;
  			} else {
  				// 录音失败
  				Message msg = new Message();
  				Bundle b = new Bundle();// 存放数据
  				b.putInt("cmd", CMD_RECORDFAIL);
  				b.putInt("msg", mResult);
  				msg.setData(b);
  				uiHandler.sendMessage(msg); // 向Handler发送消息,更新UI
  			}
  		}
  	}
    
    private OnClickListener btn_record_wav_clickListener = new OnClickListener() {
		public void onClick(View v) {
			record(FLAG_WAV);
		}
	};
	
	private OnClickListener btn_record_amr_clickListener = new OnClickListener() {
		public void onClick(View v) {
			record(FLAG_AMR);
		}
	};
	
	private OnClickListener btn_stop_clickListener = new OnClickListener() {
		public void onClick(View v) {
			stop();
		}
	};
	
    /**
     * Does nothing when mState is -1. Otherwise it stops the matching recorder, ends the UIThread
     * loop, and after 1000 ms posts CMD_STOP with that recorder's flag so UIHandler can query the
     * file size.
     */
    private void stop() {
		if (mState != -1) {
			switch (mState) {
			case FLAG_WAV: {
				AudioRecordFunc audioRecord = AudioRecordFunc
						.getInstance(uiHandler);
				audioRecord.stopRecordAndFile();
				break;
			}
			case FLAG_AMR: {
				MediaRecordFunc mediaRecord = MediaRecordFunc.getInstance();
				mediaRecord.stopRecordAndFile();
				break;
			}
			}
			if (uiThread != null){
				uiThread.stopThread();
			}
			if (uiHandler != null){
				uiHandler.removeCallbacks(uiThread);
			}
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putInt("cmd", CMD_STOP);
			b.putInt("msg", mState);
			msg.setData(b);
			uiHandler.sendMessageDelayed(msg, 1000); // 向Handler发送消息,更新UI
			// Reset only after the message is built, because the message carries the old flag.
			mState = -1;
		}
	}    
  	    
    /**
     * Builds the toast view in code: an icon above 14 sp white text on a background, centred on
     * screen.
     */
    void showWarnToast(String toastText) {
        Toast toast = new Toast(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(20, 20, 20, 20);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.voice_to_short);
        TextView mTv = new TextView(this);
        mTv.setText(toastText);
        mTv.setTextSize(14);
        mTv.setTextColor(Color.WHITE);
        linearLayout.addView(imageView);
        linearLayout.addView(mTv);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(R.drawable.record_bg);
        toast.setView(linearLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 录音时显示Dialog
     * 
     * @param flag
     *            1 松开手指可取消录音 其他 向下滑动可取消录音
     */
    void showVoiceDialog(int flag)
    {
        // Built once and reused; later calls only change the image and the text.
        if (mRecordDialog == null)
        {
            mRecordDialog = new Dialog(getParent(), R.style.DialogStyle);
            mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
            mRecordDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mRecordDialog.setContentView(R.layout.dialog_record_leavemsg);
            mIvRecVolume = (ImageView) mRecordDialog
                    .findViewById(R.id.record_dialog_img);
            mTvRecordDialogTxt = (TextView) mRecordDialog
                    .findViewById(R.id.record_dialog_txt);
        }

        switch (flag)
        {
            case 1:
                mIvRecVolume.setImageResource(R.drawable.record_cancel);
                mTvRecordDialogTxt.setText("松开手指可取消录音");
                break;

            default:
                mIvRecVolume.setImageResource(R.drawable.record_animate_01);
                mTvRecordDialogTxt.setText("向下滑动可取消录音");
                break;

        }
        mTvRecordDialogTxt.setTextSize(14);
        mRecordDialog.show();
    }
    
    /**
     * 删除旧的录音文件
     */
    void deleteOldFile()
    {
        // Fixed file name at the root of external storage; missing files are skipped.
        File file = new File(Environment.getExternalStorageDirectory(),
        		    "FinalAudio.wav");
        if (file.exists())
        {
            file.delete();
        }
    }
    
    /**
     * RECORD_ON is also used as msg.what by UIHandler to recognise volume messages that carry a
     * Double.
     */
    private static final int RECORD_OFF = 10;  // 不在录音
	public static final int RECORD_ON = 11;    // 正在录音
    /**
     * 動態改變聲音佈局UI
     * 
     * @param vol 麥克的音量
     */
    void setDialogImage(double vol)
    {
        // Scales the volume by 100, then chooses a frame by band. For example, vol 23.5 becomes
        // 2350 and shows record_animate_04; anything below 1600 shows frame 01 and anything above
        // 4200 frame 14.
        vol *= 100;
        Log.d("voiceInfo", "vol>>" + vol);
        if (vol < 1600.0)
        {
            mIvRecVolume.setImageResource(R.drawable.record_animate_01);
        } else if (vol > 1600.0 && vol < 1800.0)
        {
            mIvRecVolume.setImageResource(R.drawable.record_animate_02);
        } else if (vol > 2000.0 && vol < 2200.0)
        {
            mIvRecVolume.setImageResource(R.drawable.record_animate_03);
        } else if (vol > 2200.0 && vol < 2400.0)
        {
            mIvRecVolume.setImageResource(R.drawable.record_animate_04);
        } else if (vol > 2400.0 && vol < 2600.0)
        {
            mIvRecVolume.setImageResource(R.drawable.record_animate_05);
        } else if (vol > 2600.0 && vol < 2800.0)
        {
            mIvRecVolume.setImageResource(R.drawable.record_animate_06);
        } else if (vol > 2800.0 && vol < 3000.0)
        {
            mIvRecVolume.setImageResource(R.drawable.record_animate_07);
        } else if (vol > 3000.0 && vol < 3200.0)
        {
            mIvRecVolume.setImageResource(R.drawable.record_animate_08);
        } else if (vol > 3200.0 && vol < 3400.0)
        {
            mIvRecVolume.setImageResource(R.drawable.record_animate_09);
        } else if (vol > 3400.0 && vol < 3600.0)
        {
            mIvRecVolume.setImageResource(R.drawable.record_animate_10);
        } else if (vol > 3600.0 && vol < 3800.0)
        {
            mIvRecVolume.setImageResource(R.drawable.record_animate_11);
        } else if (vol > 3800.0 && vol < 4000.0)
        {
            mIvRecVolume.setImageResource(R.drawable.record_animate_12);
        } else if (vol > 4000.0 && vol < 4200.0)
        {
            mIvRecVolume.setImageResource(R.drawable.record_animate_13);
        } else if (vol > 4200.0)
        {
            mIvRecVolume.setImageResource(R.drawable.record_animate_14);
        }

    }        

    /**
     * 录音的线程
     * 
     */
    private Runnable recordThread = new Runnable()
    {

        @Override
        public void run()
        {
            // Reset on every start. Each 150 ms tick adds 0.15, so MIN_RECORD_TIME is passed after
            // about 14 ticks (2.1 s).
            recodeTime = 0.0f;
            while (recordState == RECORD_ON)
            {
                try
                {
                    Thread.sleep(150);
                    // Skipped when the sleep is interrupted, because the exception jumps past this
                    // line.
                    recodeTime += 0.15;

                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

            }

        }
    };
    
    /**
     * Parameters for the list request; time and direction are sent as they are set here.
     */
    String time = "";
    String direction = "";
    String count = "15";
    String organId;
    /**
     * Set by the upload thread to the WAV path it sends.
     */
    public String recordPath = null;
    Result resultObj = null;
    
  //新开一个线程，跑秒表
  	void recordTimethread() {
  		// A new thread on each press; mRecordThread keeps the newest one so that release can
  		// interrupt it.
  		mRecordThread = new Thread(recordThread);
  		mRecordThread.start();
  	}
      	
    /**
	 *加载多条心语数据
	 */
	public void loadData(final int pType){
		 // Runs the request on a worker thread and replaces recordList with the parser's result.
		 // REFRESH_DATA_FINISH is sent on success and on any exception, so the refresh indicator
		 // always stops.
		 new Thread(){			
				public void run() {
					switch (pType) {
					case 0:	
						try {
							Map<String,String> params = new HashMap<String, String>();
				        	params.put("time", time);
							params.put("direction", direction);
							params.put("count",count);
							params.put("organId",organId);
							String urlPath=Urls.SERVER_IP + "wes/liveroom/getSpeechList.do";					
							InputStream is = NetTool.post(urlPath,params,"UTF-8");							
							recordList = new RecordListXmlPullParser().doParse(is);
							if(recordList!=null && recordList.size()>0){								
								Log.d("nowInfo", "recordList size>>"+recordList.size());
								}
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);			
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						} 
						break;
						
					case 1:
						// No request is made for more items; this only completes the load-more
						// spinner.
						mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
						break;				
						}
					};
					}.start();
	}
	
	/**
	 * Alert with an icon, a fixed title and the given text, built on the parent activity.
	 */
	public void showAlart(String tip)
	{
		new AlertDialog.Builder(getParent())
                .setIcon(getResources().getDrawable( R.drawable.login_error_icon)).setTitle("小提示")
                .setMessage(tip).create().show();
	}
    
	/** 
	 * 播放录音
	 * @param recordUrl
	 */
	public void playRecord(String recordUrl){
		// Recreated on demand because stopPlay sets player to null. A call while something is
		// playing stops it and does not start recordUrl.
		if(player==null){
			player=new Player(musicProgress);
		}
	   if(!player.isPlaying()){
		   player.playUrl(recordUrl);
	   }else{
		   stopPlay();
		}
	}
		/** 
		 * 停止播放
		 */
		public void stopPlay(){
			if(player!=null){
				player.stop();
				player=null;
			}
		}
		
		/**
		 * Sends a multipart POST with organId, userId, speechtime and the WAV file under "speech".
		 * The parsed JSON Result goes to mHandler as GET_SENDRECORD; no stream or any exception
		 * sends GET_ERROR.
		 */
		@SuppressWarnings("unused")
		class ThreadSendRecord extends Thread {  

		    String speech;  
		    String organId;  
		    String userId;  
		    String speechtime;  
		    public ThreadSendRecord(String organId,String userId,String speechtime) {  
		        this.organId = organId;	        
		        this.userId = userId;
		        this.speechtime = speechtime;
		    }   
		    public void run() {
		    	try {
		    		Map<String,File> mapFileHead = new HashMap<String, File>();
		    		HashMap<String,String> params = new HashMap<String,String>();
		    		params.put("organId", organId);
		    		params.put("userId",userId);
		    		params.put("speechtime",""+speechtime);		    		
		    		Log.d("nowInfo", "userId>>>"+userId +" >>speechtime>>>"+speechtime );
		    		recordPath = AudioFileFunc.getWavFilePath();
		    		InputStream result=null;
		    		// With no path, no request is made, so result stays null and GET_ERROR is
		    		// sent.
		    		if(recordPath!=null){
		    			Log.d("imgPath", "imgPath>>"+recordPath);
		    			File recordFile = new File(recordPath);		    		
		    			mapFileHead.put("speech", recordFile);
		    			result = NetTool.post(Urls.SERVER_IP + "wes/liveroom/sendSpeech.do", params,mapFileHead);
		    		}
		    		Log.d("checked", "**"+result+"**");
		    		if(result!=null){
		    			Message msg =new Message();
		    			String jsonStr =ParseJsonData.getResult(result);
		    			resultObj = (Result) ParseJsonData.parserObj(jsonStr);
		    			msg.obj=resultObj;
		    			msg.what = GET_SENDRECORD;
		    			mHandler.sendMessage(msg);		    			
		    		}else{	    			
		    			mHandler.sendEmptyMessage(GET_ERROR);
		    		}		    		
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(GET_ERROR);
				}
	        } 
		}
		
		/**
		 * Receives two kinds of message: volume updates, where msg.what is RECORD_ON and obj is a
		 * Double, and commands keyed by "cmd" in the Bundle. Volume messages also reach the
		 * switch, where a missing "cmd" reads as 0 and matches no case.
		 */
		class UIHandler extends Handler {
			public UIHandler() {
			}

			public void handleMessage(Message msg) {
				Log.d("MyHandler", "handleMessage......");
				super.handleMessage(msg);
				if (msg.what == RECORD_ON){
					double vol = (Double) msg.obj;
					setDialogImage(vol);
				}
					
				Bundle b = msg.getData();
				int vCmd = b.getInt("cmd");
				switch (vCmd) {
				case CMD_RECORDING_TIME:
					int vTime = b.getInt("msg");
					// Replaces the stopwatch value with whole seconds; for example, after the
					// third tick recodeTime becomes 3.0 and the label reads 3s.
					recodeTime = vTime;
					tv_tag.setVisibility(View.VISIBLE);
					tv_tag.setText("时长:"+vTime+"s");
					break;
				case CMD_RECORDFAIL:
					int vErrorCode = b.getInt("msg");
					ErrorCode.getErrorInfo(RecordWavActivity.this, vErrorCode);
					break;
				// After a stop, asks whichever recorder was active for the size of its file.
				case CMD_STOP:
					int vFileType = b.getInt("msg");
					switch (vFileType) {
					case FLAG_WAV: {
						AudioRecordFunc audioRecord = AudioRecordFunc
								.getInstance(uiHandler);
						audioRecord.getRecordFileSize();
						break;
					}
					case FLAG_AMR: {
						MediaRecordFunc mediaRecord = MediaRecordFunc
								.getInstance();
						mediaRecord.getRecordFileSize();
						break;
					}
					}
					break;
					
				default:
					break;					
				}
			}
		}

		/**
		 * Counts seconds while recording. vRun is checked only at the top of the loop, so after
		 * stopThread one more count can still be posted once the current sleep ends.
		 */
		class UIThread implements Runnable {
			int mTimeMill = 0;
			boolean vRun = true;

			public void stopThread() {
				vRun = false;
			}

			public void run() {
				while (vRun) {
					try {
						Thread.sleep(1000); // 线程暂停1秒，单位毫秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Increments after each sleep, so the first message, one second after the
					// start, carries 1.
					mTimeMill++;
					Log.d("thread", "mThread........" + mTimeMill);
					Message msg = new Message();
					Bundle b = new Bundle();// 存放数据
					b.putInt("cmd", CMD_RECORDING_TIME);
					b.putInt("msg", mTimeMill);
					msg.setData(b);
					uiHandler.sendMessage(msg); // 向Handler发送消息,更新UI
				}
			}
		}
     
}
