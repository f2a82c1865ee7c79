/*
 * Contract for reading KProductMarket rows from a stream; MarketMAXmlPullParser implements it.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.KProductMarket;

import java.io.InputStream;
import java.util.List;

public interface IMarketMAParser {
	List<KProductMarket> doParse(InputStream in);
}
