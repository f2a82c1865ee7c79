/*
 * Contract for reading CatalogInfo beans from a stream, with an Android Context passed alongside.
 */
package com.fo178.gky.parser;

import android.content.Context;

import com.fo178.gky.bean.CatalogInfo;

import java.io.InputStream;
import java.util.List;

public interface ICatalogInfosParser {
	List<CatalogInfo> doParse(InputStream in, Context context);
}
