/*
 * Contract for turning an input stream into a list of Memberinfo beans.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.Memberinfo;

import java.io.InputStream;
import java.util.List;

public interface IAnyRankParser{
	List<Memberinfo> doParse(InputStream is);
}
