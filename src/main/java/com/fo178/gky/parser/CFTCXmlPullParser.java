/*
 * Reads cftc elements from an XML stream into ETFandCFTC beans with the same event loop as the
 * other pull parsers here: list at document start, new bean at each cftc start tag, child text
 * copied into setters, bean appended at the cftc end tag. Only six child tags are read, and values
 * such as open_interest stay Strings for the caller to convert.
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

public class CFTCXmlPullParser implements ICFTCParser {

	private String tagName;

	@Override
	public List<ETFandCFTC> doParse(InputStream in) {
		List<ETFandCFTC> mList = null;
		ETFandCFTC obj = null;
		XmlPullParser parser = Xml.newPullParser();

		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<ETFandCFTC>();
					break;
				case XmlPullParser.START_TAG:
					 tagName = parser.getName();
					 // Only the cftc element name opens a record; any wrapper elements around it
					 // are passed over without effect.
					 if("cftc".equals(tagName)) {
						 obj=new ETFandCFTC();
					 }else if("id".equals(tagName)){
						 obj.setId(parser.nextText());
					 } else if("report_date".equals(tagName)) {
						 obj.setReport_date(parser.nextText());
					 }else if("open_interest".equals(tagName)){
						 obj.setOpen_interest(parser.nextText());
					 }else if("speculative_long".equals(tagName)){
						 obj.setSpeculative_long(parser.nextText());
					 }else if("speculative_short".equals(tagName)){
						 obj.setSpeculative_short(parser.nextText());
					 }else if("gold_close".equals(tagName)){
						 obj.setGold_close(parser.nextText());
					 }
					break;
				case XmlPullParser.END_TAG:
					if ("cftc".equals(parser.getName())) {
						mList.add(obj);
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
		// Errors caught above still reach this return, yielding the records completed before the
		// failure.
		return mList;
	}

}
