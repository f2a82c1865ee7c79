/*
 * Contract for turning an input stream into a list of Tuwen beans.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.Tuwen;

import java.io.InputStream;
import java.util.List;

public interface ITuwenListParser {
	List<Tuwen> doParse(InputStream is);
}
