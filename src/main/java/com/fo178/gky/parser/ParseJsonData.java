/*
 * Static helpers that turn server JSON into app beans; some of them also make the HTTP request
 * first. The stream parsers read the whole body with StreamTool.read and decode it as UTF-8 before
 * building a JSONObject or JSONArray. The fetching methods open a connection, check for status 200
 * and pass the body to one of these parsers. A missing key, a non-numeric price or a network
 * failure is not caught here and reaches the caller as an exception. Several parsers pick their
 * result shape by searching the text for a marker such as volume, msg or videourl.
 */
package com.fo178.gky.parser;

import android.util.Log;

import com.fo178.gky.bean.ApplyFollow;
import com.fo178.gky.bean.GeneralProduct;
import com.fo178.gky.bean.MoniUserInfo;
import com.fo178.gky.bean.PointInfo;
import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.bean.Result;
import com.fo178.gky.bean.ShareNews;
import com.fo178.gky.bean.User;
import com.fo178.gky.util.StreamTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.fo178.gky.http.Urls;

public class ParseJsonData {
	private static final String TAG = "FourGoodsParser";
	/**
	 * 默认初始化解析数据的接口
	 * @param is
	 * @return
	 * @throws Exception
	 */
	public static List<QuotationGoods> getDefaultGoods(InputStream is)
			throws Exception {
		// Gives the same result as parseSortJSON and reads the stream to its end.
		return parseSortJSON(is);

	}

	/**
	 * 解析产品行情列表的json数据
	 * @param xmlStream
	 * @return
	 * @throws Exception
	 */
	public static List<QuotationGoods> parseSortJSON(InputStream xmlStream)
			throws Exception {
		List<QuotationGoods> gps = new ArrayList<QuotationGoods>();
		QuotationGoods gp = null;
		byte[] data = StreamTool.read(xmlStream);

		String json = new String(data, "UTF-8");

		// The body must be a top-level JSON array. An object or malformed text throws
		// JSONException, and no list is returned.
		JSONArray jsonArray = new JSONArray(json);
		Log.d("test", "jsonArrayLength" + jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			String tmpstr=jsonObject.toString();
			// An entry is kept only if its serialized form contains the text volume. Because that
			// text begins with a brace, any occurrence gives an index above zero. Entries that are
			// skipped leave no gap in the result.
			if(tmpstr.indexOf("volume")>0&&jsonObject!=null){//只有正确的数据才能解析
				Log.d("test", "aaa!!!!!!");
				// For these four codes, the latest, high, low, first bid and first ask prices are
				// cut to whole numbers. All other fields are stored as sent.
				if(jsonObject.getString("code").equals("CPE03")||jsonObject.getString("code").equals("TBSC")||
						jsonObject.getString("code").equals("TBSC2")||jsonObject.getString("code").equals("TKXAG")){
					// Multiplying and then dividing by 1000000 leaves the value roughly unchanged,
					// so the effect comes from the later int cast, which drops the fraction toward
					// zero: "3456.78" becomes 3456 and "-1.5" becomes -1. A non-numeric string
					// throws NumberFormatException.
					float newpriceF=Float.valueOf(jsonObject.getString("newPrice"))*1000000/1000000;
					float bp1F=Float.valueOf(jsonObject.getString("bp1"))*1000000/1000000;
					float sp1F = Float.valueOf(jsonObject.getString("sp1"))*1000000/1000000;
					float highF= Float.valueOf(jsonObject.getString("high"))*1000000/1000000;
					float lowF = Float.valueOf(jsonObject.getString("low"))*1000000/1000000;
					// Every listed key must be present. getString throws JSONException on a
					// missing key, which aborts the whole parse instead of skipping the entry.
					gp = new QuotationGoods(jsonObject.getString("time"),jsonObject.getString("symbol"), 
							jsonObject.getString("code"),
							jsonObject.getString("name"), jsonObject.getString("price2"),  
							jsonObject.getString("price3"), jsonObject.getString("lastClose"),  
							new StringBuilder(String.valueOf((int)newpriceF)).toString(), jsonObject.getString("openInt"), jsonObject.getString("open"),  
							new StringBuilder(String.valueOf((int)highF)).toString(), new StringBuilder(String.valueOf((int)lowF)).toString(), jsonObject.getString("volume"),  
							jsonObject.getString("vol2"), jsonObject.getString("amount"), new StringBuilder(String.valueOf((int)bp1F)).toString(),  
							jsonObject.getString("bp2"), jsonObject.getString("bp3"), jsonObject.getString("bp4"), jsonObject.getString("bp5"),  
							jsonObject.getString("bv1"), jsonObject.getString("bv2"), jsonObject.getString("bv3"), jsonObject.getString("bv4"),  
							jsonObject.getString("bv5"), new StringBuilder(String.valueOf((int)sp1F)).toString(),  
							jsonObject.getString("sp2"), jsonObject.getString("sp3"), jsonObject.getString("sp4"), 
							jsonObject.getString("sp5"), jsonObject.getString("sv1"), jsonObject.getString("sv2"), jsonObject.getString("sv3"), jsonObject.getString("sv4"), jsonObject.getString("sv5"));
				}else{
					// For all other codes, every value is kept exactly as the server's string.
					gp = new QuotationGoods(jsonObject.getString("time"),jsonObject.getString("symbol"), jsonObject.getString("code"),
							jsonObject.getString("name"), jsonObject.getString("price2"),  
							jsonObject.getString("price3"), jsonObject.getString("lastClose"),  
							jsonObject.getString("newPrice"), jsonObject.getString("openInt"), jsonObject.getString("open"),  
							jsonObject.getString("high"), jsonObject.getString("low"), jsonObject.getString("volume"),  
							jsonObject.getString("vol2"), jsonObject.getString("amount"), jsonObject.getString("bp1"),  
							jsonObject.getString("bp2"), jsonObject.getString("bp3"), jsonObject.getString("bp4"), jsonObject.getString("bp5"),  
							jsonObject.getString("bv1"), jsonObject.getString("bv2"), jsonObject.getString("bv3"), jsonObject.getString("bv4"),  
							jsonObject.getString("bv5"), jsonObject.getString("sp1"),  
							jsonObject.getString("sp2"), jsonObject.getString("sp3"), jsonObject.getString("sp4"), jsonObject.getString("sp5"),
							jsonObject.getString("sv1"), jsonObject.getString("sv2"), jsonObject.getString("sv3"), jsonObject.getString("sv4"), jsonObject.getString("sv5"));
				}

				gps.add(gp);
			}
			gp = null;
		}
		Log.i("quoloading", "gps size>>" + gps.size());
		return gps;
	}

	/**
	 * 解析国外跟上海贵金属交易接口产品的json数据
	 */
	public static QuotationGoods parseGPAndShanghaiGJSON(String json)
			throws Exception {
		// Parses a single quote object with the same keys as parseSortJSON but never truncates
		// prices. It returns null when the text volume does not appear.
		JSONObject jsonObject = new JSONObject(json);
		QuotationGoods gp = null;

		String tmpstr=jsonObject.toString();
		if(tmpstr.indexOf("volume")>0&&jsonObject!=null){//只有正确的数据才能解析
			gp = new QuotationGoods(jsonObject.getString("time"),jsonObject.getString("symbol"), 
					jsonObject.getString("code"),
					jsonObject.getString("name"), jsonObject.getString("price2"),  
					jsonObject.getString("price3"), jsonObject.getString("lastClose"),  
					jsonObject.getString("newPrice"), jsonObject.getString("openInt"), jsonObject.getString("open"),  
					jsonObject.getString("high"), jsonObject.getString("low"), jsonObject.getString("volume"),  
					jsonObject.getString("vol2"), jsonObject.getString("amount"), jsonObject.getString("bp1"),  
					jsonObject.getString("bp2"), jsonObject.getString("bp3"), jsonObject.getString("bp4"), jsonObject.getString("bp5"),  
					jsonObject.getString("bv1"), jsonObject.getString("bv2"), jsonObject.getString("bv3"), jsonObject.getString("bv4"),  
					jsonObject.getString("bv5"), jsonObject.getString("sp1"),  
					jsonObject.getString("sp2"), jsonObject.getString("sp3"), jsonObject.getString("sp4"), 
					jsonObject.getString("sp5"), jsonObject.getString("sv1"), jsonObject.getString("sv2"), jsonObject.getString("sv3"), jsonObject.getString("sv4"), jsonObject.getString("sv5"));
		}

		return gp;
	}
	
	/**
	 * 发送评论，并接受评论返回结果
	 * @param nid  文章id
	 * @param uid  用户id
	 * @param type 评论模块
	 * @param content  评论内容
	 * @param time 时间
	 * @return
	 * @throws Exception 
	 */
	public  static String getSendMsgResult(String nid,String uid,String type,String content,String time) throws Exception {
		// Posts the comment as a UTF-8 form to this endpoint and returns the raw response body as
		// text.
		String path = Urls.SERVER_IP + "wes/news/setNewsComment.do";
		
		HttpPost httpPost = new HttpPost(path);
		// 设置一些post参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("newsID", nid));
		params.add(new BasicNameValuePair("userID", uid));
		params.add(new BasicNameValuePair("modelType", type));
		params.add(new BasicNameValuePair("commentContent", content));
		params.add(new BasicNameValuePair("time", time));
		//设置编码
		httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        //设置超时
		HttpParams httpParameters = new BasicHttpParams();
		// Both the connect wait and the read wait are capped at 10 seconds. A timeout surfaces as
		// an exception from execute.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000); 
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters); 
		HttpResponse httpResponse =httpClient.execute(httpPost);
			// The body is read and returned whatever the status code, and callers interpret its
			// content.
			InputStream xmlInStream = httpResponse.getEntity().getContent();//得到服务器返回的json
			byte[] data = StreamTool.read(xmlInStream);

			String result = new String(data, "UTF-8");
			return result;
	}

	
	
	/**
	 * 根据不同的产品类型，获取不同的数据，分子行
	 * @param typeid
	 * @return
	 * @throws Exception
	 */
	public static List<QuotationGoods> getJSONSubGeneralProducts(String typeid)
			throws Exception {
		// typeid is joined into the query as given, so it must already be valid in a URL.
		String path = Urls.SERVER_IP + "e-trader/hangqing/showrealtimebytype.do?type="
				+ typeid;
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Only the connect wait is limited, to 5 seconds. A non-200 status returns null instead of
		// an empty list.
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		List<QuotationGoods> list = null;
		if (200 == conn.getResponseCode()) {
			InputStream xmlStream = conn.getInputStream();

			list = parseSortJSON(xmlStream);
		}
		return list;
	}

	/**
	 * 底部横条的静态数据，为一条数据
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public static List<GeneralProduct> getJSONGeneralProducts(String code)
			throws Exception {
		String path = Urls.SERVER_IP + "e-trader/hangqing/showrealtime.do?code="
				+ "USDCNY";
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		List<GeneralProduct> list = null;
		// A non-200 status gives null. Otherwise the result is the one-element list from
		// parseJSONSingleProducts.
		if (200 == conn.getResponseCode()) {
			InputStream xmlStream = conn.getInputStream();
			list = parseJSONSingleProducts(xmlStream);
		}
		return list;
	}

	/**
	 * 解析底部横条
	 * @param xmlStream
	 * @return
	 * @throws Exception
	 */
	private static List<GeneralProduct> parseJSONSingleProducts(
			InputStream xmlStream) throws Exception {
		List<GeneralProduct> gps = new ArrayList<GeneralProduct>();
		GeneralProduct gp = null;
		byte[] data = StreamTool.read(xmlStream);

		String json = new String(data, "UTF-8");
		JSONObject jsonObject = new JSONObject(json);
		// Expects one JSON object with capitalised keys such as Code and QuoteTime, so the
		// returned list always has exactly one element.
		gp = new GeneralProduct(jsonObject.getString("Code"),
				jsonObject.getString("QuoteTime"),
				jsonObject.getString("Last"), jsonObject.getString("Open"),
				jsonObject.getString("High"), jsonObject.getString("Low"),
				jsonObject.getString("LastClose"), jsonObject.getString("Buy"),
				jsonObject.getString("Sell"));

		gps.add(gp);

		return gps;
	}
	
	
	/**
	 * 将InputStream转化为字符串
	 * @param in
	 * @return
	 */
	public static String getResult(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		String line = null;
		// Uses the platform default charset and drops line breaks: lines "a" and "b" come back as
		// "ab". An empty stream gives an empty string.
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		line = br.readLine();
		while (line != null) {
			sb.append(line);
			line = br.readLine();//读取下一行
		}
		return sb.toString();
	}
	  
	
	/**
	 * 用户登录解析服务器返回的json
	 * @param xmlStream
	 * @return
	 * @throws Exception 
	 */
	public static User parseUserJson(InputStream xmlStream) throws Exception {  
		    byte[] data = StreamTool.read(xmlStream);

			String json = new String(data, "UTF-8");
			Log.d("info", "json>> "+json+"  length>> "+json.length());
			User us=null;
			
			// A body containing msg is treated as a result notice and yields only result and msg.
			// Otherwise the full profile is read, with result set to "1".
			if(json.indexOf("msg")>0&&json!=null){//含msg时只解析结果与提示，否则解析用户信息
				JSONObject jsonObject = new JSONObject(json);
				us= new User(jsonObject.getString("result"),jsonObject.getString("msg"));
			}else{
				JSONObject jsonObject = new JSONObject(json);
				// Every profile key must be present, or JSONException is thrown.
				us= new User("1",jsonObject.getString("id"), jsonObject.getString("type"),  
						jsonObject.getString("username"), jsonObject.getString("truename"),  
						jsonObject.getString("headurl"), jsonObject.getString("midurl"),
						jsonObject.getString("bigurl"),jsonObject.getString("telephone"),jsonObject.getString("nickname"),
						jsonObject.getString("isexpert"),jsonObject.getString("agencyid"),jsonObject.getString("expertnumber"),
						jsonObject.getString("fun"),jsonObject.getString("adeptProduct"),jsonObject.getString("exchangeHabit"),
						jsonObject.getString("risk"),jsonObject.getString("expertid"),jsonObject.getString("roomstores"),
						jsonObject.getString("speechid"),jsonObject.getString("videoid"));
			}
			
			return us;
		
	}

	/**
	 * 解析模拟交易用户信息接口
	 * @param xmlStream
	 * @return
	 * @throws Exception
     */
	public static MoniUserInfo parseMoniUserInfoJson(InputStream xmlStream) throws Exception {
		MoniUserInfo user = null;
		byte[] data = StreamTool.read(xmlStream);
		String json = new String(data, "UTF-8");
		Log.d("info", "json>> "+json+"  length>> "+json.length());
		// Bodies of 10 characters or fewer are treated as no data and return null without parsing;
		// for example, {} is only 2 characters.
		if(json.length()>10){
			JSONObject jsonObject = new JSONObject(json);
			user= new MoniUserInfo(jsonObject.getString("result"), jsonObject.getString("balance"),
					jsonObject.getString("freemargin"),jsonObject.getString("floatingprofit"),
					jsonObject.getString("riskratio"),jsonObject.getString("totalamount"),jsonObject.getString("usedmargin"));
		}
		return user;
	}

	/**
	 * 解析申请跟随专家接口
	 * @param xmlStream
	 * @return
	 * @throws Exception
     */
	public static ApplyFollow  parseApplyFollowJson(InputStream xmlStream) throws Exception {
		ApplyFollow af = null;
		byte[] data = StreamTool.read(xmlStream);
		String json = new String(data, "UTF-8");
		Log.d("info", "json>> "+json+"  length>> "+json.length());
		// Follows the same length rule as parseMoniUserInfoJson, so bodies of 10 characters or
		// fewer give null.
		if(json.length()>10) {
			JSONObject jsonObject = new JSONObject(json);
			af = new ApplyFollow(jsonObject.getString("isError"), jsonObject.getString("result"));
		}
		return af;
	}

	/**
	 * 解析获取用户会员积分时间接口
	 * @param json
	 * @return
     */
	public static PointInfo parsePointInfoJSON(String json) throws Exception {
		JSONObject jsonObject = new JSONObject(json);
		jsonObject.toString();
		// All three keys are required, and a missing one throws JSONException.
		PointInfo pi = new PointInfo(jsonObject.getString("intervaltime"),jsonObject.getString("score"),jsonObject.getString("result"));
		return pi;
	}

	/**
	 * 解析返回结果，含msg时返回Result，否则返回null
	 * @param json
	 * @return
     */
	public static Object parserObj(String json) throws Exception {
		JSONObject jsonObject = new JSONObject(json);
		String tmpstr=jsonObject.toString();
		Result obj=null;
		// Matches msg anywhere in the serialized object, as a key or a value. Without it the
		// method returns null even when result is present.
		if(tmpstr.indexOf("msg")>0&&jsonObject!=null){
			obj = new Result(jsonObject.getString("result"),jsonObject.getString("msg"));
		}
		return obj;
	}
	/** 解析json，返回动态  */
	public static ShareNews getShareOne(String json) throws JSONException {
		ShareNews shareNews;
		JSONObject jsonObject=new JSONObject(json);
		// The raw string is searched, so the four-field video form is chosen whenever videourl
		// appears after the first character. Otherwise the article form, which also needs summary
		// and time, is used.
		if(json.indexOf("videourl")>0){
			shareNews = new ShareNews(jsonObject.getString("title"),jsonObject.getString("name"),jsonObject.getString("headimg"),jsonObject.getString("videourl"));
		}else{
			shareNews = new ShareNews(jsonObject.getString("title"),jsonObject.getString("summary"),jsonObject.getString("name"),jsonObject.getString("time"),jsonObject.getString("headimg"));
		}
		return shareNews;
	}

}
