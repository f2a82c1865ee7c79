/*
 * Converts between MarketProtocol and JSON text with org.json. beanToJson writes a "dataHead"
 * object of nine header fields plus a "dataBody" object. jsonToBean parses those two objects back
 * and fills the result only for the auto-push request type. Both methods catch every exception and
 * return null rather than throwing.
 */
package com.mr.mrdsp.mrdspm.json;

import android.util.Log;

import com.mr.mrdsp.mrdspm.data.market.CodeInfo;
import com.mr.mrdsp.mrdspm.protocol.DataBody;
import com.mr.mrdsp.mrdspm.protocol.DataHead;
import com.mr.mrdsp.mrdspm.protocol.MarketProtocol;
import com.mr.mrdsp.mrdspm.protocol.MessageType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JavaBean转Json 工具类
 */
public class JavaBean2Json {
    /**
     * MarketProtocol转json格式数据
     * @param marketProtocol
     * @return json字符串，出错时为null
     */
    public static String beanToJson(MarketProtocol marketProtocol){
        String jsonData = null;
        try {
            JSONObject object = new JSONObject();
            JSONObject dataHeadObj = new JSONObject();
            JSONObject dataBodyObj = new JSONObject();

            // A null marketProtocol or a null head throws here, and the method then returns null.
            DataHead dataHead = marketProtocol.getDataHead();
            dataHeadObj.put("encrypt",dataHead.getEncrypt());
            dataHeadObj.put("userid",dataHead.getUserid());
            dataHeadObj.put("passwd", dataHead.getPasswd());
            dataHeadObj.put("length",dataHead.getLength());
            dataHeadObj.put("encode",dataHead.getEncode());
            dataHeadObj.put("m_nType",dataHead.getM_nType());
            dataHeadObj.put("logonSrc",dataHead.getLogonSrc());
            dataHeadObj.put("longitude",dataHead.getLongitude());
            dataHeadObj.put("latitude",dataHead.getLatitude());
            object.put("dataHead",dataHeadObj);

            DataBody  dataBody=  marketProtocol.getDataBody();
            if(dataBody!=null){
                Object obj = dataBody.getDataBody();
                // Only CodeInfo payloads are expanded; any other payload leaves dataBodyObj empty,
                // giving "dataBody":{}. Example: codes {"600000","000001"} with type 1 give
                // m_cCode ["600000","000001"] and m_cCodeType 1.
                if(obj instanceof CodeInfo){
                    JSONArray jsonArray = new JSONArray();
                    for (String str:((CodeInfo) obj).getM_cCode()){
                        jsonArray.put(str);
                    }
                    dataBodyObj.put("m_cCode", jsonArray);
                    dataBodyObj.put("m_cCodeType", ((CodeInfo) obj).getM_cCodeType());
                }
                object.put("dataBody",dataBodyObj);
            }else{
                // org.json removes a key when its value is null, so a missing body produces JSON
                // with no "dataBody" key at all.
                object.put("dataBody",null);
            }
            jsonData = object.toString();
        } catch (Exception e) {

        }
        return jsonData;
    }
    /**
     * json格式数据转MarketProtocol
     * @param jsonData
     * @return MarketProtocol，出错时为null
     */
    public static KeyBean jsonToBean(String jsonData){
        MarketProtocol market = null;
        try {
            Log.d("JsonToBean", "jsonData length>>>"+(jsonData == null ? 0 : jsonData.length()));
            JSONObject jObject = new JSONObject(jsonData);
            // getJSONObject throws when "dataHead" or "dataBody" is missing or not an object; the
            // catch then returns null.
            JSONObject dataHead = jObject.getJSONObject("dataHead");
            JSONObject dataBody = jObject.getJSONObject("dataBody");
            String m_nType = dataHead.getString("m_nType");

            market = new MarketProtocol();

            // encode and encrypt are narrowed to byte by a cast, so an encode of 300 becomes 44
            // (300 minus 256).
            DataHead head = new DataHead(
                    (byte)dataHead.getInt("encode"),
                    (byte)dataHead.getInt("encrypt"),
                    dataHead.getString("userid"),
                    dataHead.getString("passwd"),
                    dataHead.getInt("length"),
                    m_nType,
                    dataHead.getString("logonSrc"),
                    dataHead.getString("longitude"),
                    dataHead.getString("latitude"));

            if (m_nType != null && !"".equals(m_nType)) {
                // Only REQUESTTYPEMARKET[2], "REQUESTTYPEAUTOPUSH", fills the result, and the body
                // is kept as its raw JSON text in a DataBody<String>. For any other type the
                // returned MarketProtocol is not null but has a null head and a null body, even
                // though head was built.
                if(MessageType.REQUESTTYPEMARKET[2].equals(m_nType)){
                    DataBody<String> bodyT= new DataBody<String>();
                    bodyT.setDataBody(dataBody.toString());
                    market.setDataBody(bodyT);
                    market.setDataHead(head);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            market = null;
        }
        return market;
    }
}
