/*
 * Contract for reading a list of PushContentDetial beans from an input stream.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.PushContentDetial;

import java.io.InputStream;
import java.util.List;

public interface IPushContentParser {
	List<PushContentDetial> doParse(InputStream in);
}
