/*
 * Reads onlineUpgrade elements from an XML stream into VersionCode beans with Android's pull
 * parser. Each onlineUpgrade start tag makes a bean, children such as versionnum, innerversion and
 * urlname fill it as strings, and the end tag adds it to the list.
 */
package com.fo178.gky.parser;

import android.util.Xml;

import com.fo178.gky.bean.VersionCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VersionCodeXmlPullParser implements IVersionCodeParser {
	private String tagName;

	@Override
	public List<VersionCode> doParse(InputStream in) {
		List<VersionCode> mList = null;
		VersionCode obj = null;
		XmlPullParser parser = Xml.newPullParser();

		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// This is created at the first event, START_DOCUMENT, so the result is null
					// only when setup throws.
					mList = new ArrayList<VersionCode>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("onlineUpgrade".equals(tagName)) {
						obj = new VersionCode();
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());
					} else if ("type".equals(tagName)) {
						obj.setType(parser.nextText());
					} else if ("urlname".equals(tagName)) {
						obj.setUrlname(parser.nextText());
					} else if ("versionnum".equals(tagName)) {
						// Values stay as the raw element text; nothing here converts or checks
						// them as numbers.
						obj.setVersionnum(parser.nextText());
					} else if ("innerversion".equals(tagName)) {
						obj.setInnerversion(parser.nextText());
					} else if ("typecode".equals(tagName)) {
						obj.setTypecode(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("onlineUpgrade".equals(parser.getName())) {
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
		// Errors are printed, and the partial list is returned.
		return mList;
	}

}
