/*
 * Contract for reading Video beans from an input stream through its doParser method.
 */
package com.fo178.gky.parser;

import com.fo178.gky.bean.Video;

import java.io.InputStream;
import java.util.List;

public interface IVideoListXmlPullParser {
	List<Video> doParser(InputStream in);
}
