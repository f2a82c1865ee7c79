/*
 * Parses a candlestick XML stream into a list of KProductMarket rows and, alongside it, one
 * KProduct summary holding code, max and min. Rows come from kProductMarket elements with
 * openTime, open, high, low, close and ma5, ma10 and ma30 values, and each row is appended on its
 * end tag. The summary is built from the kProduct element and stored on its end tag in a static
 * field, which getproduct reads. Callers therefore read it after doParse has returned, and the
 * value is shared by every instance.
 */
package com.fo178.gky.parser;

import android.util.Xml;

import com.fo178.gky.bean.KProduct;
import com.fo178.gky.bean.KProductMarket;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MarketMAXmlPullParser implements IMarketMAParser {
    private String tagName;
    /**
     * Static, so it holds the summary from the last kProduct parsed by any instance and outlives
     * each parse.
     */
    private static KProduct mProject;


    @Override
    public List<KProductMarket> doParse(InputStream in) {
        List<KProductMarket> maList = null;
        KProductMarket mma = null;
        KProduct product = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(in, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        maList = new ArrayList<KProductMarket>();
                        break;
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if ("kProduct".equals(tagName)) {
                            product = new KProduct();
                        } else if ("code".equals(tagName)) {
                            product.setCode(parser.nextText());
                        } else if ("max".equals(tagName)) {
                            product.setMax(parser.nextText());
                        } else if ("min".equals(tagName)) {
                            product.setMin(parser.nextText());
                        }else if ("kProductMarket".equals(tagName)) {
                            mma = new KProductMarket();
                        } else if ("openTime".equals(tagName)) {
                            mma.setOpenTime(parser.nextText());
                        } else if ("open".equals(tagName)) {
                            mma.setOpen(parser.nextText());
                        } else if ("high".equals(tagName)) {
                            mma.setHigh(parser.nextText());
                        } else if ("low".equals(tagName)) {
                            mma.setLow(parser.nextText());
                        } else if ("close".equals(tagName)) {
                            mma.setClose(parser.nextText());
                        } else if ("ma5".equals(tagName)) {
                            mma.setMa5(parser.nextText());
                        } else if ("ma10".equals(tagName)) {
                            mma.setMa10(parser.nextText());
                        } else if ("ma30".equals(tagName)) {
                            mma.setMa30(parser.nextText());
                        } 
                        break;
                    case XmlPullParser.END_TAG:
                        if ("kProduct".equals(parser.getName())) {
                            // Assigned only on a kProduct end tag; a stream without one leaves the
                            // previous call's summary, or null, in place.
                            mProject = product;
                        }
                        else if ("kProductMarket".equals(parser.getName())) {
                            maList.add(mma);
                        }
                        break;
                    default:
                        break;
                }

                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Errors are printed and the rows gathered so far are returned; the static summary is
        // updated only if its end tag had already been read.
        return maList;
    }

    /**
     * Returns null until some doParse call has finished a kProduct element.
     */
    public static KProduct getproduct() {
        return mProject;
    }
}
