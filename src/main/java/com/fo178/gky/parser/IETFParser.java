/*
 * Contract for reading ETFandCFTC beans from a stream, the same type ICFTCParser returns.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.ETFandCFTC;

import java.io.InputStream;
import java.util.List;

public interface IETFParser{
	List<ETFandCFTC> doParse(InputStream is);
}
