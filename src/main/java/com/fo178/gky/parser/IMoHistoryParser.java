/*
 * Contract for turning an input stream into a list of Mohistory beans.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.Mohistory;

import java.io.InputStream;
import java.util.List;

public interface IMoHistoryParser{
	List<Mohistory> doParse(InputStream is);

}
