/*
 * Shows the user's point score and a countdown ring that gates the point button. A worker thread
 * posts userid, organId and a status to the server, stores any parsed PointInfo in a shared field
 * and signals the main-thread Handler with a message code. The Handler updates the score and
 * button, and may start a background counter that advances the shared progress value once per
 * second. When progress reaches 100 the counter posts CHANGE_STATE, which re-arms the button.
 * onDestroy sets a volatile flag that ends those counters.
 */
package com.fo178.gky.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.PointInfo;
import com.fo178.gky.bean.Result;
import com.fo178.gky.bean.User;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.ParseJsonData;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.service.MainService;
import com.fo178.gky.util.StreamTool;
import com.fo178.gky.view.MRDialog;
import com.fo178.gky.view.RoundProgressBar;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import com.fo178.gky.http.Urls;

public class PointPointActivity extends FOBaseActivity implements
        IAserActivity {

    private Context context;

    private TextView btn_back;// 返回按钮

    private TextView tv_title;// 标题标签

    private TextView tv_point;
    private Button btn_point;
    private RoundProgressBar mRoundProgressBar2;

    /**
     * Message codes that the worker thread and counter threads send to mHandler; each case in
     * handleMessage matches one of them.
     */
    private static final int GET_POINT_INFO = 1;
    private static final int GET_POINT_ERROR = -1;
    private static final int GET_POINT_OK = 2;
    private static final int CHANGE_STATE = 3;
    private Button btn_right;

    private MRDialog dialog;

    /**
     * Ring position in percent, shared by the Handler and the counter threads; each one-second
     * tick adds 0.0277, so going from 0 to 100 takes about 3610 ticks.
     */
    private float progress = 0;

    /**
     * Volatile so counter threads see the write from onDestroy and leave their loops.
     */
    private volatile boolean destroyed = false;

    private FOApp foApp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointpoint);
        context = this;
        foApp = (FOApp) this.getApplication();
        MainService.addActivity(this);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        mRoundProgressBar2 = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
        mRoundProgressBar2.setVisibility(View.GONE);
        btn_back = (TextView) findViewById(R.id.title_btn_back);
        btn_point = (Button) findViewById(R.id.btn_point);
        tv_point = (TextView) findViewById(R.id.tv_point);
        dialog = new MRDialog(context);
    }

    private void initData() {
        dialog.show();
        User user = foApp.getUser_2();
        String oid = getResources().getString(R.string.organid);
        // Status "0" is sent on start and "1" from the button; the shape of the server reply, not
        // the status, decides which Handler message follows.
        new Thread(new ThreadRefreshPoint(user.getId(), oid, "0")).start();
    }

    private void setListener() {
        btn_back.setOnClickListener(this);
        btn_point.setOnClickListener(this);
    }

    @Override
    public void refresh(Object... params) {

    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and may
     * touch views that worker threads must not reach directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_POINT_INFO: {
                    dialog.dismiss();
                    mRoundProgressBar2.setVisibility(View.VISIBLE);
                    // The score is kept only as label text; GET_POINT_OK later parses it back to
                    // an integer.
                    tv_point.setText(pointInfo.getScore());
                    int resultcode = Integer.valueOf(pointInfo.getResult());
                    long time = Long.parseLong(pointInfo.getIntervaltime());
                    // With time = 1800000 ms, (3600000 - 1800000) / 1000 gives 1800 whole seconds
                    // by integer division, and 1800 * 0.0277 gives progress 49.86. With time = 0
                    // the formula yields only 99.72, which is why the check below also accepts
                    // time == 0.
                    if (resultcode == 1) {
                        Log.i("nowInfo", "time >>>" + time);
                        // remaining interval converted to whole seconds, then to progress percent
                        progress = (3600000 - time) / 1000 * 0.0277f;
                        Log.d("nowInfo", "progress>>" + progress);
                        if (progress >= 100.0f || time == 0) {
                            mRoundProgressBar2.setVisibility(View.GONE);
                            btn_point.setEnabled(true);
                            btn_point.setText("点我");
                        } else {
                            btn_point.setEnabled(true);
                            btn_point.setText("");
                            mRoundProgressBar2.setVisibility(View.VISIBLE);
                            mRoundProgressBar2.setProgress(progress);
                            // The counter resumes from the progress value computed above rather
                            // than from zero.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (progress <= 100.0F && !destroyed) {
                                        progress += 0.0277F;
                                        System.out.println(progress);
                                        mRoundProgressBar2.setProgress(progress);
                                        try {
                                            Thread.sleep(1000L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        // Posting CHANGE_STATE here, before the loop condition is
                                        // checked again, lets the button be re-armed on the main
                                        // thread once the ring is full.
                                        if (progress >= 100) {
                                            mHandler.sendEmptyMessage(CHANGE_STATE);
                                        }
                                    }
                                }
                            }).start();
                        }

                    } else {
                        // Any other result code shows a toast only while the button label is
                        // empty, which is the state set while a countdown runs. For example, time
                        // = 1500000 ms gives 25 whole minutes.
                        if (btn_point.getText().equals("")) {
                            long waitTime = time / 60000;
                            Toast.makeText(context, "客观别急~在等" + waitTime + "分钟", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case GET_POINT_ERROR: {
                    dialog.dismiss();
                    Toast.makeText(context, "获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Sent after a status "1" post returns result 1. It adds 5 to the shown score
                // without querying the server again, then restarts the ring and counter from 0.
                case GET_POINT_OK: {
                    dialog.dismiss();
                    btn_point.setEnabled(true);
                    btn_point.setText("");
                    int point = Integer.valueOf(tv_point.getText().toString());
                    tv_point.setText(point + 5 + "");
                    mRoundProgressBar2.setVisibility(View.VISIBLE);
                    progress = 0;
                    mRoundProgressBar2.setProgress(progress);
                    new Thread(new Runnable() {
                        public void run() {
                            while (progress <= 100.0F && !destroyed) {
                                progress += 0.0277F;
                                Log.i("nowInfo", "progress>>" + progress);
                                mRoundProgressBar2.setProgress(progress);
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (progress >= 100) {
                                    mHandler.sendEmptyMessage(CHANGE_STATE);
                                }
                            }
                        }
                    }).start();
                    break;
                }
                // Posted by a counter thread once progress reaches 100; it hides the ring and
                // shows the button label again.
                case CHANGE_STATE: {
                    mRoundProgressBar2.setVisibility(View.GONE);
                    btn_point.setEnabled(true);
                    btn_point.setText("点我");
                    break;
                }

            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_btn_back: {
                finish();
                break;
            }
            // Each press shows the dialog and starts a new worker with status "1". The reply goes
            // through the same Handler cases as the start-up query.
            case R.id.btn_point: {
                dialog.show();
                User user = foApp.getUser_2();
                String oid = getResources().getString(R.string.organid);
                new ThreadRefreshPoint(user.getId(), oid, "1").start();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and consumes the key, so the superclass never handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so any running counter stops at its next loop check.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * One-shot network worker: it builds the form parameters, posts them and turns the reply into
     * exactly one Handler message or none.
     */
    class ThreadRefreshPoint extends Thread {

        String userid;
        String organId;
        String status;

        public ThreadRefreshPoint(String userid, String organId, String status) {
            this.userid = userid;
            this.organId = organId;
            this.status = status;
        }

        @Override
        public void run() {
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", userid);
                params.put("organId", organId);
                params.put("status", status);
                InputStream is = NetTool.post(Urls.SERVER_IP + "wes/user/littleMoney.do", params, "UTF-8");
                String result = StreamTool.InputStreamTOString(is);
                // Replies containing "score" are parsed as PointInfo; all others are parsed as
                // Result. A null PointInfo, or a result code other than 1, sends no message, so
                // the dialog opened by the caller is not dismissed here.
                if (result.contains("score")) {
                    pointInfo = ParseJsonData.parsePointInfoJSON(result);
                    if (pointInfo != null) {
                        mHandler.sendEmptyMessage(GET_POINT_INFO);
                    }
                } else {
                    Result mResult = (Result) ParseJsonData.parserObj(result);
                    int resultcode = Integer.valueOf(mResult
                            .getResult());
                    if (resultcode == 1) {
                        mHandler.sendEmptyMessage(GET_POINT_OK);
                    }

                }


            } catch (Exception e) {
                // Any exception in the post, the parsing or the Integer.valueOf call becomes
                // GET_POINT_ERROR, which dismisses the dialog and shows a toast.
                e.printStackTrace();
                mHandler.sendEmptyMessage(GET_POINT_ERROR);
            }
        }

    }

    /**
     * Written by the worker thread before it sends GET_POINT_INFO, and read by the Handler when it
     * handles that message.
     */
    PointInfo pointInfo = null;


}
