/*
 * Contract for reading a list of AppAd beans from an input stream.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.AppAd;

import java.io.InputStream;
import java.util.List;

public interface IAppAdParser {
	List<AppAd> doParse(InputStream in);
}
