/*
 * Turns an XML stream into a list of Economicindex beans, one per economicindex element, in
 * document order. The pull loop creates the list on the start-document event and starts a new bean
 * on each economicindex start tag. It copies the text of each known child tag into that bean with
 * nextText and appends the bean on the economicindex end tag. Other tags, including any root
 * element, are skipped.
 */
package com.fo178.gky.parser;

import android.util.Xml;

import com.fo178.gky.bean.Economicindex;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EconomicindexXmlPullParser implements IEconomicindexParser{
	private String tagName;

	@Override
	public List<Economicindex> doParse(InputStream in) {
		List<Economicindex> mList = null;
		Economicindex obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Economicindex>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("economicindex".equals(tagName)) {
						obj = new Economicindex();
					} else if ("id".equals(tagName)) {
						// nextText returns the element's text and leaves the parser on that
						// element's end tag, which the loop's next() then steps past.
						obj.setId(parser.nextText());
					} else if ("indexname".equals(tagName)) {
						obj.setIndexname(parser.nextText());
					} else if ("publishdate".equals(tagName)) {
						obj.setPublishdate(parser.nextText());
					} else if ("publishtime".equals(tagName)) {
						obj.setPublishtime(parser.nextText());
					} else if ("indexcontent".equals(tagName)) {
						obj.setIndexcontent(parser.nextText());
					} else if ("lastvalue".equals(tagName)) {
						obj.setLastvalue(parser.nextText());
					} else if ("prediction".equals(tagName)) {
						obj.setPrediction(parser.nextText());
					} else if ("actual".equals(tagName)) {
						obj.setActual(parser.nextText());
					} else if ("country".equals(tagName)) {
						obj.setCountry(parser.nextText());
					} else if ("importance".equals(tagName)) {
						obj.setImportance(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("economicindex".equals(parser.getName())) {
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
		// A parse or read error is printed and the list built so far is returned; the list is
		// still null if the error came before the start-document event was handled.
		return mList;
	}
	
}
