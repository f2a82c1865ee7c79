/*
 * Contract for reading a list of VersionCode beans from an input stream.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.VersionCode;

import java.io.InputStream;
import java.util.List;

public interface IVersionCodeParser {

	List<VersionCode> doParse(InputStream in);
}
