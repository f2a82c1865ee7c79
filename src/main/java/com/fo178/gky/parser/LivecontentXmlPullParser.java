/*
 * Builds a list of Hallinteraction beans from an XML stream, one per hallinteraction element. Each
 * hallinteraction start tag creates a bean, and each child's text is copied into it with nextText.
 * The child tags fall into a user group (id, userid, username, usertruename, userpicture,
 * usercontent, usertime) and a teacher group (teachid through teachtype). The bean is added to the
 * list when its end tag arrives.
 */
package com.fo178.gky.parser;

import android.util.Xml;

import com.fo178.gky.bean.Hallinteraction;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LivecontentXmlPullParser implements ILivecontentParser{
	/**
	 * Latest start-tag name, kept in a field and so shared by calls on the same instance.
	 */
	private String tagName;

	@Override
	public List<Hallinteraction> doParse(InputStream in) {
		List<Hallinteraction> mList = null;
		Hallinteraction obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Hallinteraction>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("hallinteraction".equals(tagName)) {
						obj = new Hallinteraction();
					}
					else if ("id".equals(tagName)) {
						// Child tags are matched by name only and write to the bean opened most
						// recently.
						obj.setId(parser.nextText());
					} else if ("userid".equals(tagName)) {
						obj.setUserid(parser.nextText());
					} else if ("username".equals(tagName)) {
						obj.setUsername(parser.nextText());
					} else if ("usertruename".equals(tagName)) {
						obj.setUsertruename(parser.nextText());
					} else if ("userpicture".equals(tagName)) {
						obj.setUserpicture(parser.nextText());
					} else if ("usercontent".equals(tagName)) {
						obj.setUsercontent(parser.nextText());
					} else if ("usertime".equals(tagName)) {
						obj.setUsertime(parser.nextText());
					} else if ("teachid".equals(tagName)) {
						obj.setTeachid(parser.nextText());
					} else if ("teachname".equals(tagName)) {
						obj.setTeachname(parser.nextText());
					} else if ("teachtruename".equals(tagName)) {
						obj.setTeachtruename(parser.nextText());
					} else if ("teachpicture".equals(tagName)) {
						obj.setTeachpicture(parser.nextText());
					} else if ("teachcontent".equals(tagName)) {
						obj.setTeachcontent(parser.nextText());
					} else if ("teachtime".equals(tagName)) {
						obj.setTeachtime(parser.nextText());
					} else if ("teachtype".equals(tagName)) {
						obj.setTeachtype(parser.nextText());
					} 
					break;
				case XmlPullParser.END_TAG:
					if ("hallinteraction".equals(parser.getName())) {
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
		// On a parse or read error the trace is printed and the partial list is returned; it is
		// null if parsing never reached the start-document event.
		return mList;
	}
}
