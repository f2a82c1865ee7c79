/*
 * Turns an XML stream of commonmessage elements into Video beans, taking the pull parser from
 * XmlPullParserFactory. Each commonmessage start tag creates a bean, children such as title,
 * pictureurl, videourl and appurl set its fields, and the end tag adds the bean to the list.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.Video;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VideoListXmlPullParser implements IVideoListXmlPullParser {
	private String tagName;

	@Override
	public List<Video> doParser(InputStream is) {
		List<Video> list = null;
		Video obj = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// The switch has no default branch, so other events, such as text, just leave the
				// switch and the loop advances.
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the first event reported, so the list exists before any
					// bean is added.
					list = new ArrayList<Video>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("commonmessage".equals(tagName)) {
						obj = new Video();
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());
					} else if ("title".equals(tagName)) {
						obj.setTitle(parser.nextText());
					} else if ("pictureurl".equals(tagName)) {
						obj.setPictureurl(parser.nextText());
					} else if ("videourl".equals(tagName)) {
						obj.setVideourl(parser.nextText());
					} else if ("time".equals(tagName)) {
						obj.setTime(parser.nextText());
					} else if ("summary".equals(tagName)) {
						obj.setSummary(parser.nextText());
					} else if ("appurl".equals(tagName)) {
						obj.setAppurl(parser.nextText());
					}
						break;
				case XmlPullParser.END_TAG:
					if ("commonmessage".equals(parser.getName())) {
						list.add(obj);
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

		// On a parse or I/O error the trace is printed and the partial list is returned.
		return list;
	}

}
