/*
 * Maps an XML stream of commonmessage elements into ShiPinJiePan beans with Android's pull parser.
 * Each commonmessage start tag creates a bean, its child tags (id, title, videourl, user fields
 * and others) set text fields, and its end tag adds the bean to the result. The class implements
 * no interface, so callers use it directly.
 */
package com.fo178.gky.parser;

import android.util.Xml;

import com.fo178.gky.bean.ShiPinJiePan;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShiPinJiePanListXmlPullParser {

	private String tagName;

	public List<ShiPinJiePan> doParse(InputStream in) {
		List<ShiPinJiePan> mList = null;
		ShiPinJiePan obj = null;
		XmlPullParser parser = Xml.newPullParser();

		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// This is created at START_DOCUMENT, the first event, so null is returned only
					// if the setup calls throw before the loop runs.
					mList = new ArrayList<ShiPinJiePan>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("commonmessage".equals(tagName)) {
						obj = new ShiPinJiePan();
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());

					} else if ("title".equals(tagName)) {
						obj.setTitle(parser.nextText());
					} else if ("summary".equals(tagName)) {
						obj.setSummary(parser.nextText());
					} else if ("videourl".equals(tagName)) {
						obj.setVideourl(parser.nextText());
					} else if ("time".equals(tagName)) {
						obj.setTime(parser.nextText());
					} else if ("type".equals(tagName)) {
						obj.setType(parser.nextText());
					} else if ("userId".equals(tagName)) {
						// Tag matching is case-sensitive. This field is read from userId with a
						// capital I, while usertype and username below are all lower case.
						obj.setUserId(parser.nextText());
					} else if ("usertype".equals(tagName)) {
						obj.setUsertype(parser.nextText());
					} else if ("username".equals(tagName)) {
						obj.setUsername(parser.nextText());
					} else if ("truename".equals(tagName)) {
						obj.setTruename(parser.nextText());
					} else if ("headurl".equals(tagName)) {
						obj.setHeadurl(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("commonmessage".equals(parser.getName())) {
						mList.add(obj);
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
		// Errors are printed, and the list parsed so far is returned.
		return mList;
	}

}
