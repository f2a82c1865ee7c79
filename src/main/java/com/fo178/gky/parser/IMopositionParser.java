/*
 * Contract for turning an input stream into a list of Moposition beans.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.Moposition;

import java.io.InputStream;
import java.util.List;

public interface IMopositionParser{
	List<Moposition> doParse(InputStream is);

}
