/*
 * Contract for reading a list of RequireNews beans from an input stream.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.RequireNews;

import java.io.InputStream;
import java.util.List;

public interface IRequireNewsListParser {
	List<RequireNews> doParse(InputStream in);
}
