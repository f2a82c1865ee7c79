/*
 * Fetches the latest market quotes for the products passed in under the "gpList" extra, then
 * returns the parsed list to the caller as this activity's result. onCreate reads and checks the
 * list, and asynPost builds one GET URL with every product code before sending it through
 * AsyncHttpClient. The response handler parses the body with DefaultGoodsParsers, puts the result
 * under "quoloading" with result code 1, and finishes. If the list is missing or empty, or the
 * request fails, or the body is too short, the activity finishes without setting a result.
 */
package com.fo178.gky.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.fo178.gky.aclient.R;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.http.AsyncHttpClient;
import com.fo178.gky.http.AsyncHttpResponseHandler;
import com.fo178.gky.parser.DefaultGoodsParsers;
import com.fo178.gky.util.StreamTool;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;
import com.fo178.gky.http.Urls;

/**
 * 加载行情实体
 */
public class LoadingQuotationActivity extends Activity{
	
	private AsyncHttpClient asyncHttpClient;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quotationloading);
		asyncHttpClient=new AsyncHttpClient();
		@SuppressWarnings("unchecked")
		List<QuotationGoods> gpList=(List<QuotationGoods>) getIntent().getSerializableExtra("gpList");
		// A null or empty list ends the activity at once, so a request is never sent without
		// codes.
		if(gpList!=null&&gpList.size()>0){
			Log.d("quoloading", "gplist size>>"+gpList.size());
			asynPost(gpList);
		}else{
			Toast.makeText(this, "您还未添加默认产品", 0).show();
			finish();
		}
	}
	
	
	/**
	 * 异步请求
	 * 
	 * @param gpList
	 */
	private void asynPost(List<QuotationGoods> gpList) {
		String nowPath = Urls.SERVER_IP + "wes/market/getCodesLastMarket.do";
		for (int i = 0; i < gpList.size(); i++) {
			if(i==0){
				// The first code starts the query and later ones append further code parameters;
				// '+' is escaped because a literal plus in a query string decodes as a space, e.g.
				// codes ["X+1","Y"] give "...getCodesLastMarket.do?code=X%2B1&code=Y".
				nowPath +="?code=" + gpList.get(i).getCode().replace("+", "%2B");
			}else{
				nowPath +="&code=" + gpList.get(i).getCode().replace("+", "%2B");
			}
		}
		
		Log.d("quoloading", "nowPath>>"+nowPath);
		asyncHttpClient.get(nowPath, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try{
					// Bodies of five characters or fewer count as empty and close the activity
					// with no result.
					if(content!=null&&content.length()>5){
						Toast.makeText(LoadingQuotationActivity.this.getApplicationContext(), "加载成功", 0).show();
						Log.d("quoloading", "success >>"+content);
						InputStream is=StreamTool.String2InputStream(content);
						List<QuotationGoods> mchoiceList = DefaultGoodsParsers.getDefaultGoods(is, LoadingQuotationActivity.this);
						Log.d("quoloading", "mcList size>>"+mchoiceList.size());
						Intent it=new Intent();
						it.putExtra("quoloading", (Serializable)mchoiceList);
						// Result code 1 and the "quoloading" extra are what this activity hands
						// back to the activity that started it.
						setResult(1, it);
						finish();
					}else{
						Toast.makeText(LoadingQuotationActivity.this.getApplicationContext(), "当前请求返回为空", 0).show();
						finish();
					}
					
				}catch (Exception e) {
					// A parse failure is only printed, so the activity stays open and no result is
					// set.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(LoadingQuotationActivity.this.getApplicationContext(), "加载失败,错误:"+error.toString(), 0).show();
				Log.d("quoloading", "failure >>"+content+"   error >>"+error.toString());
				finish();
			}
			
		});
		
	}
}
