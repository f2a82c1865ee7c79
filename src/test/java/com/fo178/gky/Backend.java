/*
 * Starts one BackendServer from stubs/server/data and a QuoteServer fed by its market on the first
 * call only, and publishes their addresses in the fo178.server and fo178.quotes system properties;
 * later calls return the same server.
 */
package com.fo178.gky;

import java.io.File;

import stub.BackendServer;
import stub.QuoteServer;

/** Starts the backend and quote stand-ins once for the test run and points the app's settings at them. */
public class Backend {
	private static BackendServer server;
	private static QuoteServer quotes;

	public static synchronized BackendServer server() {
		if (server == null) {
			try {
				server = BackendServer.start(new File("stubs/server/data"), 0);
				quotes = new QuoteServer(server.market, 0, 200);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("fo178.server", server.url());
			System.setProperty("fo178.quotes", "127.0.0.1:" + quotes.port());
		}
		return server;
	}
}
