/*
 * Contract for reading a list of Commonmessage beans from an input stream.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.Commonmessage;

import java.io.InputStream;
import java.util.List;

public interface ICommonmessageParser{
	List<Commonmessage> doParse(InputStream is);

}
