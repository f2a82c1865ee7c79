/*
 * Maps a JSON array of quote objects read from a stream into QuotationGoods, in the same way as
 * DefaultGoodsParser, but takes each display name from the local quotation table by code. It falls
 * back to the name in the JSON when the table has none. Elements without "volume" in their text
 * are skipped. Bad JSON or a missing key throws to the caller, so no partial list is returned.
 */
package com.fo178.gky.parser;

import android.content.Context;
import android.util.Log;

import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.db.QuotationDao;
import com.fo178.gky.util.StreamTool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultGoodsParsers {

    private static final String TAG = "FourGoodsParser";
    /**
     * Static and replaced at the start of every parseSortJSON call with a DAO for the given
     * Context; it is read only within that call.
     */
    private static QuotationDao qDao;

    public static List<QuotationGoods> getDefaultGoods(InputStream is, Context context)
            throws Exception {

        return parseSortJSON(is, context);
    }

    @SuppressWarnings("static-access")
    public static List<QuotationGoods> parseSortJSON(InputStream xmlStream, Context context)
            throws Exception {

    	qDao = new QuotationDao(context);
        List<QuotationGoods> gps = new ArrayList<QuotationGoods>();
        byte[] data = StreamTool.read(xmlStream);
        String json = new String(data, "UTF-8");
        JSONArray jsonArray = new JSONArray(json);
        Log.d("test", "jsonArrayLength" + jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String tmpstr = jsonObject.toString();
            // The match is on the serialised object text, which starts with a brace, so any
            // occurrence of "volume", as a key or a value, gives a position above 0.
            if(tmpstr.indexOf("volume")>0){
            if (jsonObject != null) {
                Log.d("test", "aaa!!!!!!");
                
                // One table lookup per kept element. A stored name, such as the fixed names
                // CatalogInfosXmlPullParser inserts for its four codes, replaces the feed's name;
                // a null or empty result keeps the JSON name.
                String pname = qDao.fetchName(jsonObject.getString("code"));
                if (pname == null || "".equals(pname)) {
                  pname = jsonObject.getString("name");
                }
                // Every other field is copied from the JSON in the constructor's fixed order, and
                // getString throws if any key is absent.
                QuotationGoods gp = new QuotationGoods(
                        jsonObject.getString("time"),
                        jsonObject.getString("symbol"),
                        jsonObject.getString("code"),
                        pname,
                        jsonObject.getString("price2"),
                        jsonObject.getString("price3"),
                        jsonObject.getString("lastClose"),
                        jsonObject.getString("newPrice"),
                        jsonObject.getString("openInt"),
                        jsonObject.getString("open"),
                        jsonObject.getString("high"),
                        jsonObject.getString("low"),
                        jsonObject.getString("volume"),
                        jsonObject.getString("vol2"),
                        jsonObject.getString("amount"),
                        
                        jsonObject.getString("bp1"),
                        jsonObject.getString("bp2"),
                        jsonObject.getString("bp3"),
                        jsonObject.getString("bp4"),
                        jsonObject.getString("bp5"),
                        jsonObject.getString("bv1"),
                        jsonObject.getString("bv2"),
                        jsonObject.getString("bv3"),
                        jsonObject.getString("bv4"),
                        jsonObject.getString("bv5"),
                        jsonObject.getString("sp1"),
                        jsonObject.getString("sp2"),
                        jsonObject.getString("sp3"),
                        jsonObject.getString("sp4"),
                        jsonObject.getString("sp5"),
                        jsonObject.getString("sv1"),
                        jsonObject.getString("sv2"),
                        jsonObject.getString("sv3"),
                        jsonObject.getString("sv4"),
                        jsonObject.getString("sv5")
                );
                
                gps.add(gp);
            }
        }
        }		
        Log.i("quoloading", "gps size>>" + gps.size());
        // An array with no matching elements gives an empty list, not null.
        return gps;
    }
}
