/*
 * Contract for turning an input stream into a list of Pricewarn beans.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.Pricewarn;

import java.io.InputStream;
import java.util.List;

public interface IPriceWarnParser{
	List<Pricewarn> doParse(InputStream is);

}
