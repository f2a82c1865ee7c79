/*
 * Builds a list of Moposition beans from a position XML stream with a single pass of Android's
 * pull parser. The list appears at the start-document event, and each mopositionlist start tag
 * creates a bean. Recognised child tags are copied in as strings via nextText. The record's end
 * tag appends the bean. A parse or I/O failure yields null rather than a partial list.
 */
package com.fo178.gky.parser;

import android.util.Log;
import android.util.Xml;

import com.fo178.gky.bean.Moposition;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MopositionXmlPullParser implements IMopositionParser{

    /**
     * 用于保存节点的临时变量
     */
    private String tagName;

    @Override
    public List<Moposition> doParse(InputStream is) {
        List<Moposition> mList = null;
        Moposition moni = null;
        // Every call gets its own parser, so only the tagName field is kept on the instance
        // between calls.
        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            // 初始化xml
            xmlPullParser.setInput(is, "utf-8");
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    // 开始文档事件
                    case XmlPullParser.START_DOCUMENT:
                        mList = new ArrayList<Moposition>();
                        break;
                    case XmlPullParser.START_TAG:
                        tagName = xmlPullParser.getName();
                        if ("mopositionlist".equals(tagName)) {
                            // Field tags are read into the bean created here, so they must appear
                            // after their record's start tag.
                            moni = new Moposition();
                        }

                        else if ("createtime".equals(tagName)) {
                            moni.setCreatetime(xmlPullParser.nextText());
                        }
                        else if ("direction".equals(tagName)) {
                            moni.setDirection(xmlPullParser.nextText());
                        }
                        else if ("id".equals(tagName)) {
                            moni.setId(xmlPullParser.nextText());
                            // Logs each position id as soon as it is read, which lets a log show
                            // the order records arrive in.
                            Log.d("xmlParser","id>>"+moni.getId());
                        }
                        else if ("initialPrice".equals(tagName)) {
                            moni.setInitialPrice(xmlPullParser.nextText());
                        }
                        else if ("initialVolume".equals(tagName)) {
                            moni.setInitialVolume(xmlPullParser.nextText());
                        }
                        else if ("pendingDirection".equals(tagName)) {
                            moni.setPendingDirection(xmlPullParser.nextText());
                        }

                        else if ("positionVolume".equals(tagName)) {
                            // positionVolume and positionVolumeTotal are separate tags, and each
                            // sets only its own field.
                            moni.setPositionVolume(xmlPullParser.nextText());
                        }

                        else if ("positionVolumeTotal".equals(tagName)) {
                            // Values are stored as raw text. No number parsing happens here, so a
                            // bad value cannot raise an error at this stage.
                            moni.setPositionVolumeTotal(xmlPullParser.nextText());
                        }
                        else if ("productCode".equals(tagName)) {
                            moni.setProductCode(xmlPullParser.nextText());
                        }
                        else if ("productName".equals(tagName)) {
                            moni.setProductName(xmlPullParser.nextText());
                        }
                        else if ("stopGainPrice".equals(tagName)) {
                            moni.setStopGainPrice(xmlPullParser.nextText());
                        }
                        else if ("stopLossPrice".equals(tagName)) {
                            moni.setStopLossPrice(xmlPullParser.nextText());
                        }
                        else if ("userid".equals(tagName)) {
                            moni.setUserid(xmlPullParser.nextText());
                        }



                        break;
                    case XmlPullParser.END_TAG:
                        // Because nextText already consumed each field's END_TAG, this case sees
                        // only record closes and the closes of tags not listed above.
                        if ("mopositionlist".equals(xmlPullParser.getName())) {
                            mList.add(moni);
                            Log.d("xmlParser",mList.size()+"");
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Any malformed XML or stream error drops what was read and returns null.
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // No record elements gives an empty list, not null.
        Log.d("xmlParser","xmlsize>>"+mList.size());
        return mList;
    }
}
