/*
 * Turns an XML stream of pricewarn elements into a list of Pricewarn beans with Android's pull
 * parser. A pricewarn start tag creates a bean, the listed child tags copy their text into its
 * string fields, and the pricewarn end tag appends the bean to the list.
 */
package com.fo178.gky.parser;

import android.util.Xml;

import com.fo178.gky.bean.Pricewarn;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PriceWarnXmlPullParser implements IPriceWarnParser {
	private String tagName;

	@Override
	public List<Pricewarn> doParse(InputStream in) {
		List<Pricewarn> mList = null;
		Pricewarn obj = null;
		XmlPullParser parser = Xml.newPullParser();

		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the first event after setInput, so the list exists before
					// any bean is added. The method returns null only when the setup calls throw
					// first.
					mList = new ArrayList<Pricewarn>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("pricewarn".equals(tagName)) {
						obj = new Pricewarn();
					} else if ("id".equals(tagName)) {
						// nextText reads the element's text and leaves the parser on that
						// element's end tag. The parser.next call then moves past it, so the
						// END_TAG case never sees field elements.
						obj.setId(parser.nextText());

					} else if ("userid".equals(tagName)) {
						obj.setUserid(parser.nextText());
					} else if ("name".equals(tagName)) {
						obj.setName(parser.nextText());
					} else if ("code".equals(tagName)) {
						obj.setCode(parser.nextText());
					} else if ("lowwarnprice".equals(tagName)) {
						obj.setLowwarnprice(parser.nextText());
					} else if ("topwarnprice".equals(tagName)) {
						obj.setTopwarnprice(parser.nextText());
					} else if ("createtime".equals(tagName)) {
						obj.setCreatetime(parser.nextText());
					} else if ("warntime".equals(tagName)) {
						obj.setWarntime(parser.nextText());
					} else if ("direction".equals(tagName)) {
						obj.setDirection(parser.nextText());
					}  else if ("addprice".equals(tagName)) {
						obj.setAddprice(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("pricewarn".equals(parser.getName())) {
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
		// XML and I/O errors are only printed. The beans collected up to that point are still
		// returned.
		return mList;
	}

}
