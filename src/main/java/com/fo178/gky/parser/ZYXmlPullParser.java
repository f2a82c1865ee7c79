package com.fo178.gky.parser;

import com.fo178.gky.bean.AppAd;
import com.fo178.gky.bean.ZYlink;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the appAd records of showAppImageAdInfo.do as banner links.
 */
public class ZYXmlPullParser {

	public List<ZYlink> doParse(InputStream in) {
		List<AppAd> ads = new AppAdXmlPullParser().doParse(in);
		if (ads == null) {
			return null;
		}
		List<ZYlink> mList = new ArrayList<ZYlink>();
		for (AppAd ad : ads) {
			mList.add(new ZYlink(ad));
		}
		return mList;
	}
}
