/*
 * Reads an XML stream of pushcontent elements into PushContentDetial beans with Android's pull
 * parser. Each pushcontent start tag creates a bean, its content, title and createdate children
 * set text fields, and its end tag appends the bean.
 */
package com.fo178.gky.parser;

import android.util.Xml;

import com.fo178.gky.bean.PushContentDetial;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PushcontentXmlPullParser implements IPushContentParser {
	private String tagName;

	@Override
	public List<PushContentDetial> doParse(InputStream in) {
		List<PushContentDetial> mList = null;
		PushContentDetial obj = null;
		XmlPullParser parser = Xml.newPullParser();

		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// This is created on the first event, START_DOCUMENT, so the result is null
					// only if setInput itself throws.
					mList = new ArrayList<PushContentDetial>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("pushcontent".equals(tagName)) {
						obj = new PushContentDetial();
					} else if ("content".equals(tagName)) {
						obj.setContent(parser.nextText());
					} else if ("title".equals(tagName)) {
						obj.setTitle(parser.nextText());
					} else if ("createdate".equals(tagName)) {
						obj.setCreatedate(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("pushcontent".equals(parser.getName())) {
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
		// Exceptions are printed, and whatever was parsed so far is returned.
		return mList;
	}

}
