/*
 * Contract for reading MinProductMarket rows from a stream; MetalProductXmlPullParser implements
 * it.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.MinProductMarket;

import java.io.InputStream;
import java.util.List;

public interface IMetalProdutParser {
	List<MinProductMarket> doParse(InputStream in);
}
