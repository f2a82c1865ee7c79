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

	/** A list answer with no rows, in the backend's XML. */
	static final String EMPTY_LIST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><list></list>";

	/** Until restore, the backend answers every path under the prefix with this status and body (none when null). */
	public static void answer(String prefix, int status, String body) {
		answer(prefix, status, body, 0);
	}

	/** The same, each answer sent this many milliseconds late. */
	public static void answer(String prefix, int status, String body, long late) {
		http().createContext("/" + prefix, ex -> {
			try {
				Thread.sleep(late);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
			ex.sendResponseHeaders(status, body == null ? -1 : bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
	}

	public static void restore(String prefix) {
		http().removeContext("/" + prefix);
	}

	private static com.sun.net.httpserver.HttpServer http() {
		return org.robolectric.util.ReflectionHelpers.getField(server(), "server");
	}
}
