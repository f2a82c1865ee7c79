/*
 * Reads an XML stream of etf elements into ETFandCFTC objects with the Android pull parser: each
 * etf start tag opens an object, its id, pubtime, volume, value and type children are set from
 * nextText, and its end tag appends it to the list.
 */
package com.fo178.gky.parser;

import android.util.Xml;

import com.fo178.gky.bean.ETFandCFTC;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 使用Pull解析ETF
 * 
 */
public class ETFXmlPullParser implements ICFTCParser {
	private String tagName;

	@Override
	public List<ETFandCFTC> doParse(InputStream in) {
		List<ETFandCFTC> mList = null;
		ETFandCFTC obj = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(in, "utf-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<ETFandCFTC>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName(); // 获取解析器当前指向的元素的名称
					if ("etf".equals(tagName)) {
						obj = new ETFandCFTC();
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());
					} else if ("pubtime".equals(tagName)) {
						obj.setPubtime(parser.nextText());
					} else if ("volume_ounce".equals(tagName)) {
						obj.setVolume_ounce(parser.nextText());
					} else if ("volume_ton".equals(tagName)) {
						obj.setVolume_ton(parser.nextText());
					} else if ("totalvalue".equals(tagName)) {
						obj.setTotalvalue(parser.nextText());
					} else if ("type".equals(tagName)) {
						obj.setType(parser.nextText());
					}

					break;
				case XmlPullParser.END_TAG:
					if ("etf".equals(parser.getName())) {
						// nextText consumes leaf end tags, so this branch is reached only when a
						// container closes, and an object is added for each etf.
						mList.add(obj);
					}
					break;
				}
				eventType = parser.next(); // 主动向下移动到下一个解析事件
			}

		} catch (XmlPullParserException e) {
			// Errors are printed and the entries completed before them are returned; the list is
			// null only if setInput fails.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
