/*
 * Parses a news XML stream into two lists in one pass. Regular items come from requireNewsInfo
 * elements and are returned to the caller. Top items come from topRequireNewsInfo elements and are
 * kept in a static field that getTopList reads. The flag records which kind of item is open, so
 * the shared child tag names (id, title, content and others) reach the right bean. Each item is
 * appended when its own end tag closes.
 */
package com.fo178.gky.parser;

import android.util.Log;

import com.fo178.gky.bean.RequireNews;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RequireNewsListXmlPullParser implements IRequireNewsListParser {

	/**
	 * This field is static, so every instance shares it, and each parse replaces it. It holds the
	 * top items of the most recent doParse call, or null before any call.
	 */
	static List<RequireNews> topList = null;
	private String tagName;

	@Override
	public List<RequireNews> doParse(InputStream is) {
		List<RequireNews> list = null;
		RequireNews obj = null;
		RequireNews topObj = null;
		// 0 while inside a top news item, 1 while inside a regular one
		int flag = 0;
		try {
			// The parser comes from XmlPullParserFactory rather than android.util.Xml, but it
			// reads the same pull events.
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<RequireNews>();
					// Both lists are recreated here, so top items from an earlier parse are
					// dropped when a new document starts.
					topList = new ArrayList<RequireNews>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if ("topRequireNewsInfo".equals(tagName)) {
						// Setting the flag on the wrapper tag routes the later child tags. For
						// example, a title after topRequireNewsInfo lands in topObj, while one
						// after requireNewsInfo lands in obj.
						flag = 0;
						topObj = new RequireNews();

					} else if ("requireNewsInfo".equals(tagName)) {
						flag = 1;
						obj = new RequireNews();

					} else if ("id".equals(tagName) && flag == 1) {
						obj.setId(parser.nextText());
					} else if ("title".equals(tagName) && flag == 1) {
						obj.setTitle(parser.nextText());
					} else if ("pictureurl".equals(tagName) && flag == 1) {
						obj.setPictureurl(parser.nextText());
					} else if ("summary".equals(tagName) && flag == 1) {
						obj.setSummary(parser.nextText());
					} else if ("content".equals(tagName) && flag == 1) {
						obj.setContent(parser.nextText());
					} else if ("createdate".equals(tagName) && flag == 1) {
						obj.setCreatedate(parser.nextText());
						// Only regular items log their creation date under the "news" tag; top
						// items are not logged.
						Log.d("news", obj.getCreatedate());
					} else if ("isvisible".equals(tagName) && flag == 1) {
						obj.setIsvisible(parser.nextText());
					} else if ("istop".equals(tagName) && flag == 1) {
						obj.setIstop(parser.nextText());
					} else if ("publishid".equals(tagName) && flag == 1) {
						obj.setPublishid(parser.nextText());
					} else if ("publishers".equals(tagName) && flag == 1) {
						obj.setPublishers(parser.nextText());
					} else if ("clickcount".equals(tagName) && flag == 1) {
						obj.setClickcount(parser.nextText());
					} else if ("id".equals(tagName) && flag == 0) {
						topObj.setId(parser.nextText());
					} else if ("title".equals(tagName) && flag == 0) {
						topObj.setTitle(parser.nextText());
					} else if ("pictureurl".equals(tagName) && flag == 0) {
						topObj.setPictureurl(parser.nextText());
					} else if ("summary".equals(tagName) && flag == 0) {
						topObj.setSummary(parser.nextText());
					} else if ("content".equals(tagName) && flag == 0) {
						topObj.setContent(parser.nextText());
					} else if ("createdate".equals(tagName) && flag == 0) {
						topObj.setCreatedate(parser.nextText());
					} else if ("isvisible".equals(tagName) && flag == 0) {
						topObj.setIsvisible(parser.nextText());
					} else if ("istop".equals(tagName) && flag == 0) {
						topObj.setIstop(parser.nextText());
					} else if ("publishid".equals(tagName) && flag == 0) {
						topObj.setPublishid(parser.nextText());
					} else if ("publishers".equals(tagName) && flag == 0) {
						topObj.setPublishers(parser.nextText());
					} else if ("clickcount".equals(tagName) && flag == 0) {
						topObj.setClickcount(parser.nextText());
					}
					break;

				case XmlPullParser.END_TAG:
					if ("requireNewsInfo".equals(parser.getName())) {
						list.add(obj);
					} else if ("topRequireNewsInfo".equals(parser.getName())) {
						// Top items go only into the static topList and never into the returned
						// list.
						topList.add(topObj);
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
		return list;
	}

	/**
	 * Call this after doParse. It returns the same list object the parser filled, not a copy.
	 */
	public static List<RequireNews> getTopList() {
		return topList;
	}

}
