/*
 * Converts an XML stream of memberinfo elements into Memberinfo beans in one forward pass over
 * pull-parser events. The document start creates the list, each memberinfo start tag creates a
 * fresh bean, each recognized child tag copies its text as a String into the matching setter, and
 * the memberinfo end tag appends the bean. Unrecognized tags are skipped, so extra fields from the
 * server cause no error.
 */
package com.fo178.gky.parser;

import android.util.Xml;

import com.fo178.gky.bean.Memberinfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AnyRankXmlPullParser implements IAnyRankParser {
	
	/**
	 * Set and read only within the same START_TAG step, so it carries nothing from one element to
	 * the next.
	 */
	private String tagName;

	/**
	 * Returns one bean per closed memberinfo element in document order; an empty document gives an
	 * empty list, and an error thrown by setInput leaves the result null.
	 */
	@Override
	public List<Memberinfo> doParse(InputStream in) {
		List<Memberinfo> mList = null;
		Memberinfo obj = null;
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			
			while(eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Memberinfo>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if("memberinfo".equals(tagName)) {
						obj = new Memberinfo();
					}else if("id".equals(tagName)) {
		         		// nextText returns the element's text and leaves the parser on that
		         		// element's end tag, so the next() at the loop end moves past it; a field
		         		// holding a nested tag makes nextText throw and ends the whole parse.
		         		obj.setId(parser.nextText());
		         	}else if("username".equals(tagName)) {
		         		obj.setUsername(parser.nextText());
		         	}else if("truename".equals(tagName)) {
		         		obj.setTruename(parser.nextText());
		         	}else if("email".equals(tagName)) {
		         		obj.setEmail(parser.nextText());
		         	}else if("telephone".equals(tagName)) {
		         		obj.setTelephone(parser.nextText());
		         	}else if("createdate".equals(tagName)) {
		         		obj.setCreatedate(parser.nextText());
		         	}else if("type".equals(tagName)) {
		         		obj.setType(parser.nextText());
		         	}else if("nickname".equals(tagName)) {
		         		obj.setNickname(parser.nextText());
		         	}else if("headurl".equals(tagName)) {
		         		obj.setHeadurl(parser.nextText());
		         	}else if("midurl".equals(tagName)) {
		         		obj.setMidurl(parser.nextText());
		         	}else if("bigurl".equals(tagName)) {
		         		obj.setBigurl(parser.nextText());
		         	}else if("transactionstyle".equals(tagName)) {
		         		obj.setTransactionstyle(parser.nextText());
		         	}else if("age".equals(tagName)) {
		         		obj.setAge(parser.nextText());
		         	}else if("sex".equals(tagName)) {
		         		obj.setSex(parser.nextText());
		         	}else if("maxim".equals(tagName)) {
		         		obj.setMaxim(parser.nextText());
		         	}else if("isanchor".equals(tagName)) {
		         		obj.setIsanchor(parser.nextText());
		         	}else if("fund".equals(tagName)) {
		         		obj.setFund(parser.nextText());
		         	}else if("save_amount".equals(tagName)) {
		         		obj.setSave_amount(parser.nextText());
		         	}else if("commission".equals(tagName)) {
		         		obj.setCommission(parser.nextText());
		         	}else if("offset_gain_loss".equals(tagName)) {
		         		obj.setOffset_gain_loss(parser.nextText());
		         	}else if("yield_rate".equals(tagName)) {
		         		obj.setYield_rate(parser.nextText());
		         	}else if("total_gain_loss".equals(tagName)) {
		         		obj.setTotal_gain_loss(parser.nextText());
		         	}else if("success_rate".equals(tagName)) {
		         		obj.setSuccess_rate(parser.nextText());
		         	}else if("trade_num".equals(tagName)) {
		         		obj.setTrade_num(parser.nextText());
		         	}else if("isexpert".equals(tagName)) {
		         		obj.setIsexpert(parser.nextText());
		         	}else if("agencyid".equals(tagName)) {
		         		obj.setAgencyid(parser.nextText());
		         	}else if("adept_product".equals(tagName)) {
		         		obj.setAdept_product(parser.nextText());
		         	}else if("expertnumber".equals(tagName)) {
		         		obj.setExpertnumber(parser.nextText());
		         	}else if("detail".equals(tagName)) {
		         		// Matching is by this tag string, detail, even though the setter is
		         		// setDetial.
		         		obj.setDetial(parser.nextText());
		         	}else if("attentionNumber".equals(tagName)) {
		         		obj.setAttentionNumber(parser.nextText());
		         	}else if("resume".equals(tagName)) {
		         		obj.setResume(parser.nextText());
		         	}
					break;
				case XmlPullParser.END_TAG:
					// Only this end tag adds to the list; a record whose children are all
					// unrecognized is still added with no setters called.
					if("memberinfo".equals(parser.getName())) {
						mList.add(obj);
					}
					break;
				}
				eventType = parser.next();
			}
			
		} catch (XmlPullParserException e) {
			// After either catch, execution falls through and returns mList as it stood when the
			// error occurred.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return mList;
	}

}
