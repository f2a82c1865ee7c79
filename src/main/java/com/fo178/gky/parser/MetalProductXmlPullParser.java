/*
 * Parses a minute-chart XML stream into a list of MinProductMarket rows and keeps one MinProduct
 * summary in a static field read through getSummary. The summary takes code, max, min and
 * totalTime from the minProduct element and is stored when that element ends. Rows take open,
 * high, low, close, openTime and average from minProductMarkets elements and are appended on their
 * end tags. TradePeriod objects are built from tradePeriods elements with openTime and closeTime.
 * Because openTime appears under both tradePeriods and minProductMarkets, nowFarther_tag decides
 * where it goes.
 */
package com.fo178.gky.parser;

import android.util.Xml;

import com.fo178.gky.bean.MinProduct;
import com.fo178.gky.bean.MinProductMarket;
import com.fo178.gky.bean.TradePeriod;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MetalProductXmlPullParser implements IMetalProdutParser{
	private static MinProduct mProduct;
	private String tagName;

	@Override
	public List<MinProductMarket> doParse(InputStream in) {
		List<MinProductMarket> mpList = null;
		MinProductMarket mpm = null;
		MinProduct summary = null;//头部实体类
		List<TradePeriod> periodList = null;//头部交易时间列表
		TradePeriod period = null;//头部单个交易时间
		XmlPullParser parser = Xml.newPullParser();
		// Set only on tradePeriods or minProductMarkets start tags and never cleared, so it names
		// whichever of the two was opened last.
		String nowFarther_tag = null;//记录现在的父标签
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mpList = new ArrayList<MinProductMarket>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("minProduct".equals(tagName)) {
						summary = new MinProduct();
						periodList = new ArrayList<TradePeriod>();
					} else if ("code".equals(tagName)) {
						summary.setCode(parser.nextText());
					} else if ("max".equals(tagName)) {
						summary.setMax(parser.nextText());
					} else if ("min".equals(tagName)) {
						summary.setMin(parser.nextText());
					} else if ("totalTime".equals(tagName)) {
						summary.setTotaltime(parser.nextText());
					} else if ("tradePeriods".equals(tagName)) {//交易时间的父标签
						period = new TradePeriod();
						nowFarther_tag = "tradePeriods";
					} else if ("openTime".equals(tagName)&&"tradePeriods".equals(nowFarther_tag)) {
						period.setOpenTime(parser.nextText());
					} else if ("closeTime".equals(tagName)) {
						period.setCloseTime(parser.nextText());
					} else if ("minProductMarkets".equals(tagName)) {		
						mpm = new MinProductMarket();
						nowFarther_tag = "minProductMarkets";
					}else if ("open".equals(tagName)) {
						mpm.setOpen(parser.nextText());
					} else if ("high".equals(tagName)) {
						mpm.setHigh(parser.nextText());
					} else if ("low".equals(tagName)) {
						mpm.setLow(parser.nextText());
					} else if ("close".equals(tagName)) {
						mpm.setClose(parser.nextText());
					} else if ("openTime".equals(tagName)&&"minProductMarkets".equals(nowFarther_tag)) {
						mpm.setOpenTime(parser.nextText());
					} else if ("average".equals(tagName)) {
						mpm.setAverage(parser.nextText());
					} 
					break;
				case XmlPullParser.END_TAG:
					if ("tradePeriods".equals(parser.getName())) {
						periodList.add(period);
					}
					else if ("minProduct".equals(parser.getName())) {
						mProduct = summary;
					}
					else if ("minProductMarkets".equals(parser.getName())) {
						mpList.add(mpm);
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
		return mpList;
	}
	/**
	 * Returns the summary from the last minProduct element finished by any call, or null before
	 * the first.
	 */
	public static MinProduct getSummary(){
		return mProduct;
	}
}
