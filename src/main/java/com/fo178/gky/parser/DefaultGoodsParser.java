/*
 * Converts a JSON array of quote objects, read whole from a stream, into QuotationGoods. Each
 * element whose text contains "volume" is mapped with getString into the constructor's 35 values
 * in a fixed order, and other elements are skipped. Invalid JSON, an element that is not an
 * object, or a missing key in a kept element throws to the caller, so no partial list comes back.
 */
package com.fo178.gky.parser;

import android.util.Log;

import com.fo178.gky.bean.QuotationGoods;
import com.fo178.gky.util.StreamTool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultGoodsParser {

    private static final String TAG = "FourGoodsParser";

    public static List<QuotationGoods> getDefaultGoods(InputStream is)
            throws Exception {

        return parseSortJSON(is);
    }

    @SuppressWarnings("static-access")
    public static List<QuotationGoods> parseSortJSON(InputStream xmlStream)
            throws Exception {
        List<QuotationGoods> gps = new ArrayList<QuotationGoods>();
        // The bytes are decoded as UTF-8 only after the whole stream has been read.
        byte[] data = StreamTool.read(xmlStream);
        String json = new String(data, "UTF-8");
        JSONArray jsonArray = new JSONArray(json);
        Log.d("test", "jsonArrayLength" + jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String tmpstr = jsonObject.toString();
            // The test runs on the object's serialised text, so "volume" counts whether it appears
            // as a key or inside a value. Index 0 is always the opening brace, so any match gives
            // a position above 0.
            if(tmpstr.indexOf("volume")>0){
            if (jsonObject != null) {
                Log.d("test", "aaa!!!!!!");
                // getString throws when a key is absent and gives numbers as their text, so each
                // kept element needs every one of these keys; for example, a high of 12.5 arrives
                // as "12.5".
                QuotationGoods gp = new QuotationGoods(
                        jsonObject.getString("time"),
                        jsonObject.getString("symbol"),
                        jsonObject.getString("code"),
                        jsonObject.getString("name"),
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
