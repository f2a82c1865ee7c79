/*
 * Converts an XML stream of speech elements into Record beans with Android's pull parser. A speech
 * start tag creates the bean, child tags such as userid, headurl and speechurl copy their text
 * into it, and the speech end tag appends it to the returned list.
 */
package com.fo178.gky.parser;

import android.util.Xml;

import com.fo178.gky.bean.Record;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RecordListXmlPullParser implements IRecordListParser {
	private String tagName;

	@Override
	public List<Record> doParse(InputStream in) {
		List<Record> mList = null;
		Record obj = null;
		XmlPullParser parser = Xml.newPullParser();

		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Record>();
					break;
				case XmlPullParser.START_TAG:
					// Tags not matched below, including any enclosing root element, are skipped
					// and leave the current bean unchanged.
					tagName = parser.getName();
					if ("speech".equals(tagName)) {
						obj = new Record();
					} else if ("id".equals(tagName)) {
						// nextText consumes both the text and the element's end tag position, so
						// only speech end tags reach the END_TAG case.
						obj.setId(parser.nextText());
						
					} else if ("userid".equals(tagName)) {
						obj.setUserid(parser.nextText());
					} else if ("username".equals(tagName)) {
						obj.setUsername(parser.nextText());
					} else if ("truename".equals(tagName)) {
						obj.setTruename(parser.nextText());
					} else if ("headurl".equals(tagName)) {
						obj.setHeadurl(parser.nextText());
					} else if ("usertype".equals(tagName)) {
						obj.setUsertype(parser.nextText());
					} else if ("createtime".equals(tagName)) {
						obj.setCreatetime((parser.nextText()));
					} else if ("speechurl".equals(tagName)) {
						obj.setSpeechurl(parser.nextText());
					} else if ("speechtime".equals(tagName)) {
						obj.setSpeechtime(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("speech".equals(parser.getName())) {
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
		// On an XML or I/O error the trace is printed and the partial list is returned.
		return mList;
	}

}
