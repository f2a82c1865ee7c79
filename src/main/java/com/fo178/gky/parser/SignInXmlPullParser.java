/*
 * Builds SignInAll groups from an XML stream. Each signinList element starts a group with its own
 * SignIn list, and rewardfunds sets the group's value. Each nested signin element becomes a SignIn
 * bean filled from id, userid, signtime and status, and it is added to the group's list when it
 * closes. The group itself is added to the result when its signinList closes.
 */
package com.fo178.gky.parser;

import android.util.Xml;

import com.fo178.gky.bean.SignIn;
import com.fo178.gky.bean.SignInAll;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SignInXmlPullParser implements ISignInParser {
	private String tagName;

	@Override
	public List<SignInAll> doParse(InputStream in) {
		List<SignInAll> mList = null;
		List<SignIn> sList = null;
		SignInAll obj = null;
		SignIn sgIn = null;
		XmlPullParser parser = Xml.newPullParser();

		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<SignInAll>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("signinList".equals(tagName)) {
						obj = new SignInAll();
						// A fresh list per group keeps the sign-ins of one signinList out of the
						// next group.
						sList = new ArrayList<SignIn>();
					} else if ("rewardfunds".equals(tagName)) {
						obj.setRewardfunds(parser.nextText());
					} else if ("signin".equals(tagName)) {
						sgIn = new SignIn();
					} else if ("id".equals(tagName)) {
						sgIn.setId(parser.nextText());
					} else if ("userid".equals(tagName)) {
						sgIn.setUserid(parser.nextText());
					} else if ("signtime".equals(tagName)) {
						sgIn.setSigntime(parser.nextText());
					} else if ("status".equals(tagName)) {
						sgIn.setStatus(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("signin".equals(parser.getName())) {
						sList.add(sgIn);
						// setSignInList runs after every sign-in with the same growing list, so
						// the group ends up holding all of its sign-ins. A group with no signin
						// children never has this setter called.
						obj.setSignInList(sList);
					} else if ("signinList".equals(parser.getName())) {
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
		// On error the trace is printed and the groups completed so far are returned.
		return mList;
	}

}
