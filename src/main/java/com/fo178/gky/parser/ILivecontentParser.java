/*
 * Contract for reading Hallinteraction beans from a stream; LivecontentXmlPullParser implements
 * it.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.Hallinteraction;

import java.io.InputStream;
import java.util.List;

public interface ILivecontentParser{
	List<Hallinteraction> doParse(InputStream is);
}
