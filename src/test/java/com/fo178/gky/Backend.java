package com.fo178.gky;

import java.io.File;

import stub.BackendServer;

/** Starts the backend stand-in once for the test run and points the app's server setting at it. */
public class Backend {
	private static BackendServer server;

	public static synchronized BackendServer server() {
		if (server == null) {
			try {
				server = BackendServer.start(new File("stubs/server/data"), 0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("fo178.server", server.url());
		}
		return server;
	}
}
