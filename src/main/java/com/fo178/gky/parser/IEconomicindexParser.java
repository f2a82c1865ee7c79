/*
 * Contract for reading Economicindex beans from a stream; EconomicindexXmlPullParser implements
 * it.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.Economicindex;

import java.io.InputStream;
import java.util.List;

public interface IEconomicindexParser{
	List<Economicindex> doParse(InputStream is);
}
