/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which can't be had here: the
 * classes and members the app calls. No platform is contacted; openShare shows the share content
 * and the platforms left on the panel in a plain dialog.
 */
package com.umeng.socialize.weixin.media;

/** The same content, shared to the WeChat circle of friends. */
public class CircleShareContent extends WeiXinShareContent {
}
