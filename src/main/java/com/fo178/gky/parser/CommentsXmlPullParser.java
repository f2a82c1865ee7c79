/*
 * Turns an XML stream of commentcontent elements into Commentcontent objects with the Android pull
 * parser: each commentcontent start tag creates an object, its leaf elements fill it through
 * nextText, and its end tag appends it to the list.
 */
package com.fo178.gky.parser;

import android.util.Xml;

import com.fo178.gky.bean.Commentcontent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 使用Pull解析Comments
 * 
 */
public class CommentsXmlPullParser implements ICommentsParser {
	private String tagName;

	@Override
	public List<Commentcontent> doParse(InputStream in) {
		List<Commentcontent> mList = null;
		Commentcontent obj = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(in, "utf-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Commentcontent>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName(); // 获取解析器当前指向的元素的名称
					if ("commentcontent".equals(tagName)) {
						obj = new Commentcontent();
					} else if ("content".equals(tagName)) {
						// These setters write into the most recently opened comment, so a leaf
						// element outside commentcontent would find obj null.
						obj.setContent(parser.nextText());
					} else if ("headurl".equals(tagName)) {
						obj.setHeadurl(parser.nextText());
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());
					} else if ("trueName".equals(tagName)) {
						obj.setTrueName(parser.nextText());
					} else if ("userId".equals(tagName)) {
						obj.setUserId(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("commentcontent".equals(parser.getName())) {
						// nextText already consumed each leaf's end tag, so only container end
						// tags reach this branch.
						mList.add(obj);
					}
					break;
				}
				eventType = parser.next(); // 主动向下移动到下一个解析事件
			}

		} catch (XmlPullParserException e) {
			// Errors are printed and the comments finished so far are returned; the list is null
			// only if setInput fails.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
