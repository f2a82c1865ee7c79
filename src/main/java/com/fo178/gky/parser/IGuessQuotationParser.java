/*
 * Contract for reading GuessQuotationAll groups from a stream; GuessQuotationXmlPullParser
 * implements it.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.GuessQuotationAll;

import java.io.InputStream;
import java.util.List;

public interface IGuessQuotationParser{
	List<GuessQuotationAll> doParse(InputStream is);
}
