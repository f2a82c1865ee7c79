/*
 * Contract for turning an input stream into a list of SignInAll beans.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.SignInAll;

import java.io.InputStream;
import java.util.List;

public interface ISignInParser{
	List<SignInAll> doParse(InputStream is);
}
