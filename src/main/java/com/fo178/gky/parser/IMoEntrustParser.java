/*
 * Contract for turning an input stream into a list of Moentrust beans.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.Moentrust;

import java.io.InputStream;
import java.util.List;

public interface IMoEntrustParser{
	List<Moentrust> doParse(InputStream is);

}
