/*
 * Stand-in for the live quote server, which can't be had here. The app's PService connects over
 * TCP and writes one JSON message a line (MarketProtocol, as JavaBean2Json writes it). For an
 * auto-push request it pushes, once a second, the quote of each subscribed code that the market
 * knows, as a REQUESTTYPEAUTOPUSH message whose dataBody is the quote's 35 fields; prices move a
 * little at each push. A stop request or a new subscription ends the previous one.
 */
package stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuoteServer {
	private static final Pattern TYPE = Pattern.compile("\"m_nType\"\\s*:\\s*\"(\\w+)\"");
	private static final Pattern CODES = Pattern.compile("\"m_cCode\"\\s*:\\s*\\[([^\\]]*)\\]");
	private final Market market;
	private final ServerSocket server;
	private final long interval;

	public QuoteServer(Market market, int port, long interval) throws IOException {
		this.market = market;
		this.interval = interval;
		this.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread("quote-accept") {
			public void run() {
				accept();
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public int port() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				final Socket s = server.accept();
				Thread t = new Thread("quote-client") {
					public void run() {
						serve(s);
					}
				};
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		final List<String> codes = new ArrayList<String>();
		Thread pusher = new Thread("quote-push") {
			public void run() {
				try {
					OutputStream out = s.getOutputStream();
					while (!s.isClosed()) {
						Thread.sleep(interval);
						List<String> now;
						synchronized (codes) {
							now = new ArrayList<String>(codes);
						}
						if (!now.isEmpty()) {
							market.tick();
						}
						for (String code : now) {
							String body = Records.json(market.quote(code));
							out.write(("{\"dataHead\":{\"encode\":0,\"encrypt\":0,\"userid\":\"0\",\"passwd\":\"0\",\"length\":"
									+ body.length() + ",\"m_nType\":\"REQUESTTYPEAUTOPUSH\",\"logonSrc\":\"5\",\"longitude\":\"0\",\"latitude\":\"0\"},\"dataBody\":"
									+ body + "}\n").getBytes("UTF-8"));
						}
						out.flush();
					}
				} catch (Exception e) {
					// the client went away
				}
			}
		};
		pusher.setDaemon(true);
		pusher.start();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				Matcher type = TYPE.matcher(line);
				if (!type.find()) {
					continue;
				}
				synchronized (codes) {
					if ("REQUESTTYPEAUTOPUSH".equals(type.group(1)) || "REQUESTTYPESTOPPUSH".equals(type.group(1))) {
						codes.clear();
					}
					Matcher list = CODES.matcher(line);
					if ("REQUESTTYPEAUTOPUSH".equals(type.group(1)) && list.find()) {
						for (String c : list.group(1).split(",")) {
							String code = c.trim().replace("\"", "");
							if (market.knows(code)) {
								codes.add(code);
							}
						}
					}
				}
			}
		} catch (IOException e) {
			// closed
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}
}
