/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which can't be had here: the
 * classes and members the app calls. No platform is contacted; openShare shows the share content
 * and the platforms left on the panel in a plain dialog.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SocializeConfig {
	/** Platforms added by the WeChat handlers; the four SHARE_MEDIA platforms are on the panel until removed. */
	static final Set<String> added = new LinkedHashSet<String>();
	private final Set<String> removed = new LinkedHashSet<String>();
	private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

	public static void addPlatform(String name) {
		added.add(name);
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.add(handler);
	}

	public void removeSsoHandler(SHARE_MEDIA media) {
		for (UMSsoHandler h : new ArrayList<UMSsoHandler>(ssoHandlers)) {
			if (h.getMedia() == media) {
				ssoHandlers.remove(h);
			}
		}
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler h : ssoHandlers) {
			if (h.getRequestCode() == requestCode) {
				return h;
			}
		}
		return null;
	}

	public void removePlatform(SHARE_MEDIA... media) {
		for (SHARE_MEDIA m : media) {
			removed.add(m.toString());
		}
	}

	public List<String> platforms() {
		Set<String> all = new LinkedHashSet<String>(added);
		for (SHARE_MEDIA m : SHARE_MEDIA.values()) {
			all.add(m.toString());
		}
		all.removeAll(removed);
		return new ArrayList<String>(all);
	}
}
