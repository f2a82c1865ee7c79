/*
 * Parses an XML stream of commoditys elements into Commodity objects with the Android pull parser.
 * A commoditys start tag begins a new object, the text of each recognised child element goes into
 * its matching setter, and the end tag adds the object to the list. Unrecognised elements are
 * passed over. Values stay as the raw strings read from the XML.
 */
package com.fo178.gky.parser;

import android.util.Log;
import android.util.Xml;

import com.fo178.gky.bean.Commodity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 使用Pull解析Commodity
 * 
 */
public class CommodityXmlPullParser implements ICommodityParser{
	/**
	 * Holds the name of the current start tag; it is overwritten on every element and read only in
	 * that same step.
	 */
	private String tagName;

	@Override
	public List<Commodity> doParse(InputStream in) {
		List<Commodity> mList = null;
		Commodity obj = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(in, "utf-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Commodity>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName(); // 获取解析器当前指向的元素的名称
					if ("commoditys".equals(tagName)) {
						obj = new Commodity();
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());
					} else if ("commoditycode".equals(tagName)) {
						obj.setCommoditycode(parser.nextText());
					} else if ("quotepoint".equals(tagName)) {
						obj.setQuotepoint(parser.nextText());
					} else if ("pointtype".equals(tagName)) {
						obj.setPointtype(parser.nextText());
					} else if ("quotationtype".equals(tagName)) {
						obj.setQuotationtype(parser.nextText());
						Log.d("quotype",obj.getQuotationtype());
					} else if ("entrustpoint".equals(tagName)) {
						obj.setEntrustpoint(parser.nextText());
					} else if ("contractunit".equals(tagName)) {
						obj.setContractunit(parser.nextText());
					} else if ("quotationunit".equals(tagName)) {
						obj.setQuotationunit(parser.nextText());
					} else if ("minpricemove".equals(tagName)) {
						obj.setMinpricemove(parser.nextText());
					} else if ("decimalpoint".equals(tagName)) {
						obj.setDecimalpoint(parser.nextText());
					} else if ("fmargin".equals(tagName)) {
						obj.setFmargin(parser.nextText());
					} else if ("smargin".equals(tagName)) {
						obj.setSmargin(parser.nextText());
					} else if ("feerate".equals(tagName)) {
						obj.setFeerate(parser.nextText());
					} else if ("delayfee".equals(tagName)) {
						obj.setDelayfee(parser.nextText());
					} else if ("warnrisk".equals(tagName)) {
						obj.setWarnrisk(parser.nextText());
					} else if ("closerisk".equals(tagName)) {
						obj.setCloserisk(parser.nextText());
					}  else if ("onemaxorderqty".equals(tagName)) {
						obj.setOnemaxorderqty(parser.nextText());
					}  else if ("oneminorderqty".equals(tagName)) {
						obj.setOneminorderqty(parser.nextText());
					}  else if ("maxholdqty".equals(tagName)) {
						obj.setMaxholdqty(parser.nextText());
					}
					
					break;
				case XmlPullParser.END_TAG:
					if ("commoditys".equals(parser.getName())) {
						// Leaf end tags were already consumed by nextText, so an object is added
						// exactly when a commoditys element closes.
						mList.add(obj);
					}
					break;
				}
				eventType = parser.next(); // 主动向下移动到下一个解析事件
			}

		} catch (XmlPullParserException e) {
			// On a parse or I/O error, the stack trace is printed and the commodities completed
			// before the error are returned; the result is null only if setInput fails.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
