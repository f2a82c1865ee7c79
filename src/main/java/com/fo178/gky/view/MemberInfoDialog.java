/*
 * Shows one member's profile in a title-less dialog built from the Memberinfo passed to the
 * three-argument constructor, which also obtains the shared ImageLoader. onCreate inflates the
 * layout, binds the views, wires the close button and then fills every view from that Memberinfo.
 * The head image is queued on ImageLoader and arrives later, while the text fields are set at
 * once. setData needs both mbInfo and mImageLoader, and only the three-argument constructor sets
 * them.
 */
package com.fo178.gky.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fo178.gky.aclient.R;
import com.fo178.gky.bean.Memberinfo;
import com.fo178.gky.util.ImageLoader;
import com.fo178.gky.http.Urls;

public class MemberInfoDialog extends Dialog implements View.OnClickListener {
	private TextView tv_notice;
	private Button btn_close;
	private Context mContext;
	private ImageView iv_head;
	private TextView app_tv_0,app_tv_1,app_tv_2,app_tv_3,app_tv_4,tv_content;
	private TextView tv_name;
	String name, notice, time;
	private Memberinfo mbInfo;
	private ImageLoader mImageLoader;

	public MemberInfoDialog(Context context) {
		super(context);
		mContext = context;
	}

	public MemberInfoDialog(Context context, int theme,Memberinfo mb) {
		super(context, theme);
		mContext = context;
		mbInfo = mb;
		mImageLoader = ImageLoader.getInstance(mContext);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws when content
		// has already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_memberinfo);
		// findView has to run first because setListener and setData use the fields it assigns.
		findView();
		setListener();
		setData();
		super.onCreate(savedInstanceState);
	}

	private void setListener() {
		btn_close.setOnClickListener(this);
	}

	private void findView() {
		btn_close=(Button) findViewById(R.id.btn_close);
		tv_notice=(TextView) findViewById(R.id.tv_content);
		iv_head=(ImageView) findViewById(R.id.iv_head);
		app_tv_0=(TextView) findViewById(R.id.tv_00);
		app_tv_1=(TextView) findViewById(R.id.tv_01);
		app_tv_2=(TextView) findViewById(R.id.tv_02);
		app_tv_3=(TextView) findViewById(R.id.tv_03);
		app_tv_4=(TextView) findViewById(R.id.tv_04);
		
		tv_content=(TextView) findViewById(R.id.tv_content);
	}

	private void setData() {
		//显示图片
		String head_url = Urls.SERVER_IP + "wes/include/member/image/"+this.mbInfo.getHeadurl();
		mImageLoader.addTask(head_url, iv_head);
		iv_head.setScaleType(ImageView.ScaleType.FIT_XY);
		
		//用户名
		app_tv_0.setText(mbInfo.getTruename());
		
		//收益率
		float yrate=Float.valueOf(mbInfo.getYield_rate()).floatValue();
		app_tv_1.setText(yrate*100+"%");
		
		//专业代码
		String products=mbInfo.getAdept_product();
		// Both a real null and the literal text "null" count as missing and leave the field empty.
		if (products!=null&&!products.equals("null")) {
			app_tv_2.setText(products);
		}else {
			app_tv_2.setText("");
		}
		
		// Same missing-value rule as above, but a present value gets a label prefix.
		if (mbInfo.getTransactionstyle()!=null&&!"null".equals(mbInfo.getTransactionstyle())) {
			app_tv_3.setText("擅长："+mbInfo.getTransactionstyle());
		}else {
			app_tv_3.setText("");
		}
		
		
		app_tv_4.setText(mbInfo.getMaxim());
		
		tv_content.setText(mbInfo.getDetial());
	}	


	@Override
	public void onClick(View v) {
		// Only the close button is registered with this listener, so any other id falls through to
		// default.
		switch (v.getId()) {
		case R.id.btn_close:
			dismiss();
			
			break;
		default:
			break;
		}
	}
}
