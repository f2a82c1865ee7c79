/*
 * Contract for reading a list of Record beans from an input stream.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.Record;

import java.io.InputStream;
import java.util.List;

public interface IRecordListParser {
	List<Record> doParse(InputStream in);
}
