/*
 * Builds Commonmessage objects from an XML stream with the Android pull parser: a commonmessage
 * start tag opens an object, the id, title, time and summary children fill it through nextText,
 * and its end tag adds it to the list.
 */
package com.fo178.gky.parser;

import android.util.Xml;

import com.fo178.gky.bean.Commonmessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 使用Pull解析Commonmessage
 * 
 */
public class CommonmessageXmlPullParser implements ICommonmessageParser {
	private String tagName;

	@Override
	public List<Commonmessage> doParse(InputStream in) {
		List<Commonmessage> mList = null;
		Commonmessage obj = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(in, "utf-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Commonmessage>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName(); // 获取解析器当前指向的元素的名称
					if ("commonmessage".equals(tagName)) {
						obj = new Commonmessage();
					} else if ("id".equals(tagName)) {
						// Children must sit inside a commonmessage element, because obj is null
						// before the first one opens.
						obj.setId(parser.nextText());
					} else if ("title".equals(tagName)) {
						obj.setTitle(parser.nextText());
					} else if ("time".equals(tagName)) {
						obj.setTime(parser.nextText());
					} else if ("summary".equals(tagName)) {
						obj.setSummary(parser.nextText());
					}

					break;
				case XmlPullParser.END_TAG:
					if ("commonmessage".equals(parser.getName())) {
						// Only container end tags arrive here, since nextText already consumed
						// each leaf's end tag.
						mList.add(obj);
					}
					break;
				}
				eventType = parser.next(); // 主动向下移动到下一个解析事件
			}

		} catch (XmlPullParserException e) {
			// Errors are printed and the messages completed so far are returned, or null if
			// setInput failed.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
