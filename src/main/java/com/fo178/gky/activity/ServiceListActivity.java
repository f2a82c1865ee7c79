/*
 * Shows the service menu and a rotating ad banner whose entries are fetched from the server.
 * onCreate starts ThreadGetLink, which parses the ad list into the shared field list and posts
 * GET_LINK_OK or GET_LINK_FAIL to handler. On success the handler starts ThreadGetBitmap, which
 * downloads each entry's image into the same ZYlink objects and then posts FILL_CONTAINER, so the
 * Gallery adapter is only built once the download pass has finished. Menu rows all route to one
 * onClick, which opens the matching screen; some entries first require a logged-in user.
 */
package com.fo178.gky.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.ZYLinkAdapter;
import com.fo178.gky.app.FOApp;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.bean.User;
import com.fo178.gky.bean.ZYlink;
import com.fo178.gky.http.NetTool;
import com.fo178.gky.parser.ZYXmlPullParser;
import com.fo178.gky.util.FoUtil;
import com.tencent.utils.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.fo178.gky.http.Urls;

/**
 * 服务界面
 */
public class ServiceListActivity extends FOBaseActivity {
	private static final String TAG = "ServiceActivity";
	private static FOApp mFoApp;
	User user;
	/**
	 * Static handle to the latest instance, assigned in onCreate, so other code can reach the live
	 * screen.
	 */
	public static ServiceListActivity activityIntance = null;
	private RelativeLayout rel_price;   //模拟交易
	private RelativeLayout rel_updown;  //持仓盈亏
	private RelativeLayout rel_zxlh;    //在线开户
	private RelativeLayout rel_signin;
	private RelativeLayout rel_exchange;//汇率换算
	private RelativeLayout rl_ad;       //广告banner
	private RelativeLayout rel_etf;     //ETF基金
	private RelativeLayout rel_plus;    //+增盈
	private RelativeLayout rel_calendar;//财经日历
	private RelativeLayout rel_teach;   //教学堂
	private RelativeLayout rel_fclass;  //财经教室
	private RelativeLayout rel_pricenotice;
	private RelativeLayout rel_custom_service; // 留言
	
	private TextView tv_title_name;
	private Gallery gallery;
	private List<ZYlink> list;
	private TextView tv_title;
	private Button btn_back;
	private Button btn_right;
	private Context context;
	/**
	 * Message codes for handler, in the order they normally arrive: link list loaded or failed,
	 * then images ready to show.
	 */
	private static final int GET_LINK_OK = 0x0001;
	private static final int GET_LINK_FAIL = 0x0002;
	private static final int FILL_CONTAINER = 0x0003;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicelist);
		context = this;
		activityIntance = this;
		mFoApp = getFOApp();
		initView();
		setListener();
		// The banner fetch runs off the UI thread; until it reports back, the Gallery has no
		// adapter.
		new ThreadGetLink().start();
	}
	
	public void refreshUserState() {
		
	}

	private void initView() {
		rel_price = (RelativeLayout) findViewById(R.id.rel_price);
		rel_zxlh = (RelativeLayout) findViewById(R.id.rel_zxlh);
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		rel_updown = (RelativeLayout) findViewById(R.id.rel_updown);
		rel_signin = (RelativeLayout) findViewById(R.id.rel_signin);
		rel_etf = (RelativeLayout) findViewById(R.id.rel_etf);
		rel_plus = (RelativeLayout) findViewById(R.id.rel_plus);
		rel_calendar = (RelativeLayout) findViewById(R.id.rel_calendar);
		rel_teach = (RelativeLayout) findViewById(R.id.rel_teach);
		rel_fclass = (RelativeLayout) findViewById(R.id.rel_servicerule);
		rel_exchange = (RelativeLayout) findViewById(R.id.rel_exchange);
		rel_pricenotice = (RelativeLayout)findViewById(R.id.rel_pricenotice);
		rel_custom_service = (RelativeLayout)findViewById(R.id.rel_custom_service);

		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		
		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Gallery positions can exceed the list length, so each one is reduced modulo
				// list.size(); with 5 entries, position 12 maps to entry 2.
				if (list!=null && list.size()>0) {
					ZYlink zYlink = list.get(position%list.size());
					String link = zYlink.getLink();
					if (!Util.isEmpty(link)) {
						Uri uri = Uri.parse("http://"+list.get(position%list.size()).getLink());
						Intent intent = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(intent);
					}else {
						// With no link, the entry's content is shown in AdWebActivity instead; if
						// both are empty the click does nothing.
						String content = zYlink.getContent();
						if (!Util.isEmpty(content)) {
							Intent intent = new Intent(context, AdWebActivity.class);
							intent.putExtra("content", content);
							startActivity(intent);
						}
					}

				}
			}
		});
		
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Keeps the caption under the banner in step with the entry currently centred in
				// the Gallery.
				if (list!=null && list.size()>0) {
					tv_title_name.setText(list.get(position%list.size()).getName());
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * Created on the UI thread in onCreate, so handleMessage runs there and may touch views that
	 * the worker threads must not.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_LINK_OK:
				// Passes the freshly parsed list so images are loaded into the same objects the
				// adapter will later use.
				new ThreadGetBitmap(list).start();
				break;
			case GET_LINK_FAIL:
				// No ads or a failed request removes the whole banner area.
				rl_ad.setVisibility(View.GONE);
				break;
			case FILL_CONTAINER:
				// FILL_CONTAINER is sent even when nothing was loaded, so the size check keeps an
				// empty adapter out.
				if (list.size()>0) {
					 ZYLinkAdapter adapter = new ZYLinkAdapter(context, list,tv_title_name);
					 gallery.setAdapter(adapter);
					 // Starts near the middle of the adapter's range on an index that is a
					 // multiple of list.size(), so the first entry is shown and scrolling works
					 // both ways; for a count of 100 and 3 entries: 50 - 50 % 3 = 48, and 48 % 3 =
					 // 0.
					 gallery.setSelection(((adapter.getCount()/2)-(adapter.getCount()/2)%list.size()));
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * 设置各监听器
	 */
	private void setListener() {
		// Every row shares this activity's onClick, which dispatches on the view id.
		rel_zxlh.setOnClickListener(this);
		rel_price.setOnClickListener(this);
		rel_updown.setOnClickListener(this);
		rel_signin.setOnClickListener(this);
		rel_etf.setOnClickListener(this);
		rel_plus.setOnClickListener(this);
		rel_calendar.setOnClickListener(this);
		rel_teach.setOnClickListener(this);
		rel_fclass.setOnClickListener(this);
		rel_exchange.setOnClickListener(this);
		rel_pricenotice.setOnClickListener(this);
		rel_custom_service.setOnClickListener(this);
	}

	public void refresh(Object... params) {
		
	}

	/**
	 * Downloads each entry's image one after another and stores the decoded Bitmap on the entry
	 * itself.
	 */
	class ThreadGetBitmap extends Thread{
		
		private List<ZYlink> list;
		
		public ThreadGetBitmap(List<ZYlink> list) {
			this.list = list;
		}
		
		@Override
		public void run() {
			if (list!=null && list.size()>0) {
				for (ZYlink zylink : list) {
					String img_url = zylink.getImg_url();
					URL url;
					// An IOException only skips the current entry; it keeps no bitmap and the loop
					// carries on with the next one.
					try {
						url = new URL(img_url);
						HttpURLConnection connection = (HttpURLConnection) url.openConnection();
						connection.setDoInput(true);
						connection.connect();
						InputStream input = connection.getInputStream();
						Bitmap myBitmap = BitmapFactory.decodeStream(input);
						zylink.setBitmap(myBitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Sent after the loop whatever happened, so the banner is still filled when some or
			// all images failed.
			handler.sendEmptyMessage(FILL_CONTAINER);
			super.run();
		}
	}
	
	class ThreadGetLink extends Thread{
		
		@Override
		public void run() {
			try{
				// The same three values appear in the query string and in the posted form
				// parameters.
				String path = Urls.SERVER_IP + "wes/onlineUpgrade/showAppImageAdInfo.do?type=app_img_zx_type&count=5&organId=7";
				Map<String, String> paramsu = new HashMap<String, String>();
				paramsu.put("type", "app_img_zx_type");
				paramsu.put("count", "5");
				paramsu.put("organId", "7");
				InputStream isu = NetTool.post(path, paramsu, "UTF-8");
				// Assigns the activity's list field from this background thread; the handler reads
				// it only after the message below is delivered.
				list = new ZYXmlPullParser().doParse(isu);
				if (list!=null && list.size()>0) {
					handler.sendEmptyMessage(GET_LINK_OK);
				}else {
					handler.sendEmptyMessage(GET_LINK_FAIL);
				}
			}catch(IOException e){
				handler.sendEmptyMessage(GET_LINK_FAIL);
				e.printStackTrace();
			}
			super.run();
		}
	}
	
	/**
	 * 点击监听
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rel_price: // 模拟交易
			// Simulated trading, position profit, sign-in and price alerts all need the user from
			// getUser_2; without one they open LoginActivity with state 4 instead.
			user = mFoApp.getUser_2();
			if (user != null && !"".equals(user)) {
				Intent it5 = new Intent(context, SimulateTraderSimpleActivity.class);
				startActivity(it5);
			} else {
				Toast.makeText(context, "请您先登录", Toast.LENGTH_LONG).show();
				Intent it_lg = new Intent(context, LoginActivity.class);
				it_lg.putExtra("state", 4);
				startActivity(it_lg);
			}
			break;
		case R.id.rel_updown: // 持仓盈亏
			user = mFoApp.getUser_2();
			if (user != null && !"".equals(user)) {
				Intent it13 = new Intent(context, UpAndDownActivity.class);
				startActivity(it13);
			}else {
				Intent itlogin = new Intent(context, LoginActivity.class);
				itlogin.putExtra("state", 4);
				startActivity(itlogin);
			}
			break;
		case R.id.rel_signin: // 签到
			user = mFoApp.getUser_2();
			if (user!=null&&!"".equals(user)) {
				Intent it14 = new Intent(context, PointPointActivity.class);
				startActivity(it14);
			}else {
				Intent itlogin = new Intent(context, LoginActivity.class);
				itlogin.putExtra("state", 4);
				startActivity(itlogin);
			}
			break;
		case R.id.rel_etf:
			Intent it15 = new Intent(context,ETFDetialActivity.class);
			startActivity(it15);
			break;
		case R.id.rel_plus:
			// The package name decides the branch: if the app is missing, a dialog offers to
			// install it from a bundled APK; otherwise it is launched directly.
			if (FoUtil.isAppInstalled(context,"com.dorlabex.goldtrade.activity")==false) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("需要安装中银贵金属2.0手机交易系统，是否安装")
				.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				      // The APK shipped in assets is first copied to the app's private files
				      // directory, because the installer needs a real file path.
				      String apkPath = context.getFilesDir().getAbsolutePath()+"/goldtrade.apk";
				      boolean isSuccess=FoUtil.copyApkFromAssets(context, "goldtrade.apk", apkPath);
				      if (isSuccess) {
				    	  // The private files directory is not readable by other processes, so the
				    	  // copy is made world-readable for the package installer.
				    	  new File(apkPath).setReadable(true, false);
				    	  try {
						      Intent intent=new Intent(Intent.ACTION_VIEW);
						      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						      intent.setDataAndType(Uri.parse("file://"+apkPath), "application/vnd.android.package-archive");
						      context.startActivity(intent);
				    	  } catch (Exception e) {
				    		  e.printStackTrace();
				    		  Toast.makeText(context, "安装失败,请稍后再试", Toast.LENGTH_SHORT).show();
				    	  }
				      }else {
				    	  Toast.makeText(context, "安装失败,请稍后再试", Toast.LENGTH_SHORT).show();
				      }
				}});
				dialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
				});
				dialog.show();
			}else {
				FoUtil.startAPP(context,"com.dorlabex.goldtrade.activity");
			}
			
			break;
		case R.id.rel_calendar://财经日历
			Intent it16 = new Intent(context, CalendarActivity.class);
			startActivity(it16);
			break;
		case R.id.rel_teach://教学堂
			Intent it17 = new Intent(context, NewsLivesActivity.class);			
			startActivity(it17);
			break;
		case R.id.rel_servicerule://服务规则  财经教室
			Intent it18 = new Intent(context, ClassCenterActivity.class);
			startActivity(it18);
			break;
		case R.id.rel_exchange://汇率换算
			Intent it19 = new Intent(context, CurrencyActivity.class);
			startActivity(it19);
			break;
		case R.id.rel_pricenotice:
			user = mFoApp.getUser_2();
			if (user != null && !"".equals(user)) {
				Intent it20 = new Intent(context,PriceNoticeActivity.class);
				startActivity(it20);
			} else {
				Toast.makeText(context, "请您先登录", Toast.LENGTH_LONG).show();
				Intent it_lg = new Intent(context,LoginActivity.class);
				it_lg.putExtra("state", 4);
				startActivity(it_lg);
			}
			break;
		case R.id.rel_zxlh:
			startActivity(new Intent(context, OpenAccountActivity.class));
			break;
		case R.id.rel_custom_service:// 留言
			startActivity(new Intent(context, CustomServiceActivity.class));
			break;
		default:
			break;
		}
	}

}
