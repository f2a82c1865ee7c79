/*
 * Contract for reading a list of Commentcontent beans from an input stream.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.Commentcontent;

import java.io.InputStream;
import java.util.List;

public interface ICommentsParser{
	List<Commentcontent> doParse(InputStream is);

}
