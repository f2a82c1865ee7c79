/*
 * Turns an XML stream of entrust records into a list of Moentrust beans in one forward pass of
 * Android's pull parser. Each moentrustlist start tag opens a fresh bean, and the known child tags
 * fill its string fields through nextText. The matching end tag appends the bean to the list. The
 * list is created on the start-document event, and any parse or read error ends with null instead
 * of a partial list.
 */
package com.fo178.gky.parser;

import android.util.Log;
import android.util.Xml;

import com.fo178.gky.bean.Moentrust;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MoEntrustXmlPullParser implements IMoEntrustParser {
    /**
     * 用于保存节点的临时变量
     */
    private String tagName;

    @Override
    public List<Moentrust> doParse(InputStream is) {
        // Stays null until the START_DOCUMENT event, which getEventType reports right after
        // setInput, so the list exists before any tag is handled.
        List<Moentrust> mList = null;
        // Holds the record being filled. It is null until the first moentrustlist start tag, so
        // field tags are expected only inside a record element.
        Moentrust moni = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            // 初始化xml
            xmlPullParser.setInput(is, "utf-8");
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    // 开始文档事件
                    case XmlPullParser.START_DOCUMENT:
                        mList = new ArrayList<Moentrust>();
                        break;
                    case XmlPullParser.START_TAG:
                        // The name goes into the instance field tagName, so it stays set after the
                        // call returns, but it is only read within this same event.
                        tagName = xmlPullParser.getName();
                        if ("moentrustlist".equals(tagName)) {
                            moni = new Moentrust();
                        }
                        else if ("id".equals(tagName)) {
                            // nextText reads the element's text and leaves the parser on that
                            // element's END_TAG, so the next() at the bottom of the loop steps
                            // past it. A field's close therefore never reaches the END_TAG case,
                            // and tags not matched here are passed over.
                            moni.setId(xmlPullParser.nextText());
                        }
                        else if ("userid".equals(tagName)) {
                            moni.setUserid(xmlPullParser.nextText());
                        }
                        else if ("product_code".equals(tagName)) {
                            moni.setProduct_code(xmlPullParser.nextText());
                        }
                        else if ("product_name".equals(tagName)) {
                            moni.setProduct_name(xmlPullParser.nextText());
                        }
                        else if ("contract".equals(tagName)) {
                            moni.setContract(xmlPullParser.nextText());
                        }
                        else if ("direction".equals(tagName)) {
                            moni.setDirection(xmlPullParser.nextText());
                        }
                        else if ("pending_direction".equals(tagName)) {
                            moni.setPending_direction(xmlPullParser.nextText());
                        }
                        else if ("trade_type".equals(tagName)) {
                            moni.setTrade_type(xmlPullParser.nextText());
                        }
                        else if ("type".equals(tagName)) {
                            moni.setType(xmlPullParser.nextText());
                        }
                        else if ("status".equals(tagName)) {
                            moni.setStatus(xmlPullParser.nextText());
                        }
                        else if ("price".equals(tagName)) {
                            moni.setPrice(xmlPullParser.nextText());
                        }
                        else if ("stop_gain_price".equals(tagName)) {
                            moni.setStop_gain_price(xmlPullParser.nextText());
                        }
                        else if ("stop_loss_price".equals(tagName)) {
                            moni.setStop_loss_price(xmlPullParser.nextText());
                        }
                        else if ("createtime".equals(tagName)) {
                            moni.setCreatetime(xmlPullParser.nextText());
                        }
                        else if ("positionid".equals(tagName)) {
                            moni.setPositionid(xmlPullParser.nextText());
                        }


                        break;
                    case XmlPullParser.END_TAG:
                        // Only a record's close adds to the list. Each bean is added once, because
                        // a new one is created at every record start.
                        if ("moentrustlist".equals(xmlPullParser.getName())) {
                            if (moni != null) {
                                mList.add(moni);
                            }
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Malformed XML or a stream failure discards what was read and returns null, so
            // callers must check for null as well as for an empty list.
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // With no record elements in the stream, the list is empty but not null.
        Log.d("xmlParser","xmlsize>>"+mList.size());
        return mList;
    }
}
