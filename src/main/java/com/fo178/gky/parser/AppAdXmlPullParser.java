/*
 * Builds a list of AppAd beans from an XML stream in one pull-parser pass: the document start
 * creates the list, an appAd start tag opens a bean, recognized child tags set its String fields
 * from their text, and the appAd end tag appends it. On an error the trace is printed and the
 * partial list, or null if setInput failed, is returned.
 */
package com.fo178.gky.parser;

import android.util.Xml;

import com.fo178.gky.bean.AppAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppAdXmlPullParser implements IAppAdParser {
	
	private String tagName;

	@Override
	public List<AppAd> doParse(InputStream in) {
		List<AppAd> mList = null;
		AppAd obj = null;
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			
			while(eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<AppAd>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					// Tag names are compared case-sensitively, so appAd and organId must keep this
					// exact casing in the XML.
					if("appAd".equals(tagName)) {
						obj = new AppAd();
					}else if("id".equals(tagName)) {
						obj.setId(parser.nextText());
					}else if("name".equals(tagName)) {
						obj.setName(parser.nextText());
					}else if("img_url".equals(tagName)) {
						obj.setImg_url(parser.nextText());
					}else if("link".equals(tagName)) {
						obj.setLink(parser.nextText());
					}else if("content".equals(tagName)) {
						obj.setContent(parser.nextText());
					}else if("order".equals(tagName)) {
						obj.setOrder(parser.nextText());
					}else if("organId".equals(tagName)) {
						obj.setOrganId(parser.nextText());
					}else if("organName".equals(tagName)){
						obj.setOrganName(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if("appAd".equals(parser.getName())) {
						// A bean is added only here, so an appAd element cut off by an error
						// before its end tag is not in the result.
						mList.add(obj);
					}
					break;
				}
				eventType = parser.next();
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return mList;
	}

}
