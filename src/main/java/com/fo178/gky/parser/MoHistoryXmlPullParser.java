/*
 * Reads an XML stream of trade history records into Mohistory beans using Android's pull parser.
 * The list is made on the start-document event. A mohistorylist start tag begins a new bean, and
 * the camel-case child tags set its string fields. The record's end tag appends the bean and logs
 * the running count. Field tags must follow a record's start tag, since they write into the bean
 * that tag created. A parse or I/O error returns null.
 */
package com.fo178.gky.parser;

import android.util.Log;
import android.util.Xml;

import com.fo178.gky.bean.Mohistory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MoHistoryXmlPullParser implements IMoHistoryParser{

    /**
     * 用于保存节点的临时变量
     */
    private String tagName;

    @Override
    public List<Mohistory> doParse(InputStream is) {
        List<Mohistory> mList = null;
        Mohistory moni = null;
        // A new parser is made on every call, so no parser state carries over between streams.
        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            // 初始化xml
            xmlPullParser.setInput(is, "utf-8");
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    // 开始文档事件
                    case XmlPullParser.START_DOCUMENT:
                        mList = new ArrayList<Mohistory>();
                        break;
                    case XmlPullParser.START_TAG:
                        tagName = xmlPullParser.getName();
                        if ("mohistorylist".equals(tagName)) {
                            // Replacing moni here is what keeps records apart: the previous bean
                            // already sits in the list, and later setters touch only the new one.
                            moni = new Mohistory();
                        }

                        else if ("commission".equals(tagName)) {
                            // nextText consumes the text and stops on this element's END_TAG, so
                            // each field's closing tag is skipped by the loop's next(). A tag that
                            // appears twice in one record overwrites the earlier value.
                            moni.setCommission(xmlPullParser.nextText());
                        }
                        else if ("createtime".equals(tagName)) {
                            moni.setCreatetime(xmlPullParser.nextText());
                        }
                        else if ("dealType".equals(tagName)) {
                            moni.setDealType(xmlPullParser.nextText());
                        }
                        else if ("direction".equals(tagName)) {
                            moni.setDirection(xmlPullParser.nextText());
                        }
                        else if ("entrustid".equals(tagName)) {
                            moni.setEntrustid(xmlPullParser.nextText());
                        }
                        else if ("gainLoss".equals(tagName)) {
                            moni.setGainLoss(xmlPullParser.nextText());
                        }
                        else if ("id".equals(tagName)) {
                            moni.setId(xmlPullParser.nextText());
                        }
                        else if ("offsetType".equals(tagName)) {
                            moni.setOffsetType(xmlPullParser.nextText());
                        }

                        else if ("operateType".equals(tagName)) {
                            moni.setOperateType(xmlPullParser.nextText());
                        }

                        else if ("positionid".equals(tagName)) {
                            moni.setPositionid(xmlPullParser.nextText());
                        }
                        else if ("price".equals(tagName)) {
                            moni.setPrice(xmlPullParser.nextText());
                        }
                        else if ("productCode".equals(tagName)) {
                            moni.setProductCode(xmlPullParser.nextText());
                        }
                        else if ("productName".equals(tagName)) {
                            moni.setProductName(xmlPullParser.nextText());
                        }
                        else if ("type".equals(tagName)) {
                            moni.setType(xmlPullParser.nextText());
                        }
                        else if ("userid".equals(tagName)) {
                            moni.setUserid(xmlPullParser.nextText());
                        }
                        else if ("volume".equals(tagName)) {
                            moni.setVolume(xmlPullParser.nextText());
                        }


                        break;
                    case XmlPullParser.END_TAG:
                        // Field end tags never arrive here because nextText already consumed them.
                        // Only the record's own close and the closes of unlisted tags do.
                        if ("mohistorylist".equals(xmlPullParser.getName())) {
                            mList.add(moni);
                            // Logs the running count after each record, for example 1, 2 and then
                            // 3 for three records.
                            Log.d("xmlParser",mList.size()+"");
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // On malformed XML or a read failure, records parsed so far are dropped and null is
            // returned.
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // When the stream holds no mohistorylist elements, the list is empty rather than null.
        Log.d("xmlParser","xmlsize>>"+mList.size());
        return mList;
    }
}
