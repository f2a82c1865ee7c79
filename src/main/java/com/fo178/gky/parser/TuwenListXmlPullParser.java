/*
 * Parses a stream of Tuwen items that have no opening wrapper tag. A new Tuwen is created at each
 * id element, and the following child tags (title, content, teacher fields and others) fill it.
 * The bean is added to the list only when a commentAnalysises end tag closes.
 */
package com.fo178.gky.parser;

import android.util.Xml;

import com.fo178.gky.bean.Tuwen;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TuwenListXmlPullParser implements ITuwenListParser {
	private String tagName;

	@Override
	public List<Tuwen> doParse(InputStream in) {
		List<Tuwen> mList = null;
		Tuwen obj = null;
		XmlPullParser parser = Xml.newPullParser();

		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Tuwen>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("id".equals(tagName)) {
						// Because the bean is created here, id must come before the other fields
						// of an item. For example, id, title and summary followed by a
						// commentAnalysises end tag yield one bean with those three fields. Two
						// ids before that end tag leave only the second bean in the list.
						obj = new Tuwen();
						obj.setId(parser.nextText());
					} else if ("title".equals(tagName)) {
						obj.setTitle(parser.nextText());
					} else if ("summary".equals(tagName)) {
						obj.setSummary(parser.nextText());
					} else if ("content".equals(tagName)) {
						obj.setContent(parser.nextText());
					} else if ("createdate".equals(tagName)) {
						obj.setCreatedate(parser.nextText());
					} else if ("isvisible".equals(tagName)) {
						obj.setIsvisible(parser.nextText());
					} else if ("publishid".equals(tagName)) {
						obj.setPublishid(parser.nextText());
					} else if ("type".equals(tagName)) {
						obj.setType(parser.nextText());
					} else if ("istop".equals(tagName)) {
						obj.setIstop(parser.nextText());
					} else if ("section".equals(tagName)) {
						obj.setSection(parser.nextText());
					} else if ("clickcount".equals(tagName)) {
						obj.setClickcount(parser.nextText());
					} else if ("teachpicture".equals(tagName)) {
						obj.setTeachpicture(parser.nextText());
					} else if ("teachtruename".equals(tagName)) {
						obj.setTeachtruename(parser.nextText());
					} else if ("teachusername".equals(tagName)) {
						obj.setTeachusername(parser.nextText());
					} else if ("teachtype".equals(tagName)) {
						obj.setTeachtype(parser.nextText());
					}

					break;
				case XmlPullParser.END_TAG:
					if ("commentAnalysises".equals(parser.getName())) {
						// The current bean is added on each commentAnalysises end tag, so the list
						// has exactly as many entries as there are such end tags.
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
		// XML and I/O errors are printed, and the list built up to that point is returned.
		return mList;
	}

}
