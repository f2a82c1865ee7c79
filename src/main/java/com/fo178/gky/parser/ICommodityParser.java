/*
 * Contract for reading a list of Commodity beans from an input stream.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.Commodity;

import java.io.InputStream;
import java.util.List;

public interface ICommodityParser{
	List<Commodity> doParse(InputStream is);

}
