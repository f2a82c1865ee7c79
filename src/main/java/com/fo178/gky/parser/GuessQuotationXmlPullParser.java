/*
 * Parses XML into GuessQuotationAll groups, one per signinList element, each with reward and count
 * fields and a list of GuessQuotation entries. A signinList start tag creates the group together
 * with a fresh entry list. A guessQuotation start tag creates an entry, which the following id,
 * userid, gstatus, code, guessprice, guesstime and rstatus tags fill. Entries are appended on
 * their own end tag and groups on theirs, so the result keeps document order.
 */
package com.fo178.gky.parser;

import android.util.Xml;

import com.fo178.gky.bean.GuessQuotation;
import com.fo178.gky.bean.GuessQuotationAll;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GuessQuotationXmlPullParser implements IGuessQuotationParser{
	private String tagName;

	@Override
	public List<GuessQuotationAll> doParse(InputStream in) {
		List<GuessQuotationAll> mList = null;
		GuessQuotationAll obj = null;
		// Per-group entry list, replaced at each signinList start so that entries of one group do
		// not land in the next.
		List<GuessQuotation> sList = null;
		GuessQuotation sgIn = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<GuessQuotationAll>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("signinList".equals(tagName)) {
						obj = new GuessQuotationAll();
						sList = new ArrayList<GuessQuotation>();
					} else if ("rewardfunds".equals(tagName)) {
						obj.setRewardfunds(parser.nextText());
					} else if ("perpleCount".equals(tagName)) {
						obj.setPerpleCount(parser.nextText());
					} else if ("trueCount".equals(tagName)) {
						obj.setTrueCount(parser.nextText());
					} else if ("overcome".equals(tagName)) {
						obj.setOvercome(parser.nextText());
					} else if ("guessQuotation".equals(tagName)) {								
						sgIn = new GuessQuotation();
					} else if ("id".equals(tagName)) {
						sgIn.setId(parser.nextText());
					} else if ("userid".equals(tagName)) {
						sgIn.setUserid(parser.nextText());
					} else if ("gstatus".equals(tagName)) {
						sgIn.setGstatus(parser.nextText());
					} else if ("code".equals(tagName)) {
						sgIn.setCode(parser.nextText());
					} else if ("guessprice".equals(tagName)) {
						sgIn.setGuessprice(parser.nextText());
					} else if ("guesstime".equals(tagName)) {
						sgIn.setGuesstime(parser.nextText());
					} else if ("rstatus".equals(tagName)) {
						sgIn.setRstatus(parser.nextText());
					} 	
					break;
				case XmlPullParser.END_TAG:
					if ("guessQuotation".equals(parser.getName())) {
						sList.add(sgIn);
						// The group is handed the same list object each time, so it also sees
						// entries added later; a group with no guessQuotation child never gets a
						// list set.
						obj.setgQList(sList);
					}
					else if ("signinList".equals(parser.getName())) {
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
		return mList;
	}
	
}
