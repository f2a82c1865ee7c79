/*
 * Part of the backend and quote stand-ins: the products the servers know (data/market.xml),
 * their live price, which moves a little at each tick, and K-line and minute bars made from it.
 */
package stub;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Market {
	private final Map<String, Map<String, String>> products = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, double[]> state = new LinkedHashMap<String, double[]>(); // last close, open, high, low, last
	private final Random random = new Random(7);

	public Market(File dataDir) {
		for (Map<String, String> p : Records.load(new File(dataDir, "market.xml"))) {
			products.put(p.get("code"), p);
			double price = Double.parseDouble(p.get("price"));
			state.put(p.get("code"), new double[] { price, price, price, price, price });
		}
	}

	public boolean knows(String code) {
		return products.containsKey(code);
	}

	public String name(String code) {
		return products.get(code).get("name");
	}

	/** The live price at the product's decimals, as the quotes show it and trades fill at it. */
	public synchronized double last(String code) {
		return Double.parseDouble(fmt(code, state.get(code)[4]));
	}

	private int decimals(String code) {
		return Integer.parseInt(products.get(code).get("decimals"));
	}

	private String fmt(String code, double v) {
		return String.format(java.util.Locale.US, "%." + decimals(code) + "f", v);
	}

	/** Moves every price by up to 0.1%. */
	public synchronized void tick() {
		for (Map.Entry<String, double[]> e : state.entrySet()) {
			double[] s = e.getValue();
			double step = Math.pow(10, -decimals(e.getKey()));
			double move = Math.max(step, s[4] * 0.001 * random.nextDouble());
			s[4] = Math.max(step, s[4] + (random.nextBoolean() ? move : -move));
			s[2] = Math.max(s[2], s[4]);
			s[3] = Math.min(s[3], s[4]);
		}
	}

	/** The 35 fields of one quote, as the app's quote parsers read them. */
	public synchronized Map<String, String> quote(String code) {
		double[] s = state.get(code);
		double spread = Math.pow(10, -decimals(code)) * 2;
		Map<String, String> q = new LinkedHashMap<String, String>();
		q.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		q.put("symbol", code);
		q.put("code", code);
		q.put("name", name(code));
		q.put("price2", fmt(code, s[4]));
		q.put("price3", fmt(code, s[4]));
		q.put("lastClose", fmt(code, s[0]));
		q.put("newPrice", fmt(code, s[4]));
		q.put("openInt", "0");
		q.put("open", fmt(code, s[1]));
		q.put("high", fmt(code, s[2]));
		q.put("low", fmt(code, s[3]));
		q.put("volume", "1000");
		q.put("vol2", "0");
		q.put("amount", "0");
		for (int i = 1; i <= 5; i++) {
			q.put("bp" + i, fmt(code, s[4] - spread * i / 2));
		}
		for (int i = 1; i <= 5; i++) {
			q.put("bv" + i, "10");
		}
		for (int i = 1; i <= 5; i++) {
			q.put("sp" + i, fmt(code, s[4] + spread * i / 2));
		}
		for (int i = 1; i <= 5; i++) {
			q.put("sv" + i, "10");
		}
		return q;
	}

	public String quotesJson(List<String> codes) {
		StringBuilder sb = new StringBuilder("[");
		for (String code : codes) {
			if (knows(code)) {
				if (sb.length() > 1) {
					sb.append(',');
				}
				sb.append(Records.json(quote(code)));
			}
		}
		return sb.append(']').toString();
	}

	/** count bars of the given length in seconds, oldest first, ending at the live price. */
	public synchronized List<double[]> bars(String code, int count, long seconds) {
		Random r = new Random(code.hashCode() + seconds);
		double price = state.get(code)[4];
		List<double[]> list = new ArrayList<double[]>();
		long end = System.currentTimeMillis() / 1000 / seconds * seconds;
		for (int i = 0; i < count; i++) {
			double close = price;
			double open = close * (1 + (r.nextDouble() - 0.5) * 0.01);
			double high = Math.max(open, close) * (1 + r.nextDouble() * 0.003);
			double low = Math.min(open, close) * (1 - r.nextDouble() * 0.003);
			list.add(0, new double[] { end - i * seconds, open, high, low, close });
			price = open;
		}
		return list;
	}

	public String klineXml(String code, String type, int count) {
		long seconds = "week".equals(type) ? 7 * 86400 : "month".equals(type) ? 30 * 86400
				: "day".equals(type) ? 86400 : 60 * Long.parseLong(type);
		List<double[]> bars = bars(code, count, seconds);
		double max = 0, min = Double.MAX_VALUE;
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < bars.size(); i++) {
			double[] b = bars.get(i);
			max = Math.max(max, b[2]);
			min = Math.min(min, b[3]);
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("openTime", String.valueOf((long) b[0]));
			row.put("open", fmt(code, b[1]));
			row.put("high", fmt(code, b[2]));
			row.put("low", fmt(code, b[3]));
			row.put("close", fmt(code, b[4]));
			row.put("ma5", fmt(code, average(bars, i, 5)));
			row.put("ma10", fmt(code, average(bars, i, 10)));
			row.put("ma30", fmt(code, average(bars, i, 30)));
			Records.append(rows, "kProductMarket", row);
		}
		Map<String, String> head = new LinkedHashMap<String, String>();
		head.put("code", code);
		head.put("max", fmt(code, max));
		head.put("min", fmt(code, min));
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><list>");
		Records.append(sb, "kProduct", head);
		return sb.append(rows).append("</list>").toString();
	}

	private static double average(List<double[]> bars, int i, int n) {
		double sum = 0;
		int k = 0;
		for (int j = Math.max(0, i - n + 1); j <= i; j++, k++) {
			sum += bars.get(j)[4];
		}
		return sum / k;
	}

	/** Minute bars: days x 240 bars of type minutes, with the running average price. */
	public String minuteXml(String code, int days, int minutes) {
		List<double[]> bars = bars(code, days * 240, 60L * minutes);
		double max = 0, min = Double.MAX_VALUE, sum = 0;
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < bars.size(); i++) {
			double[] b = bars.get(i);
			max = Math.max(max, b[2]);
			min = Math.min(min, b[3]);
			sum += b[4];
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("open", fmt(code, b[1]));
			row.put("high", fmt(code, b[2]));
			row.put("low", fmt(code, b[3]));
			row.put("close", fmt(code, b[4]));
			row.put("openTime", String.valueOf((long) b[0]));
			row.put("average", fmt(code, sum / (i + 1)));
			Records.append(rows, "minProductMarkets", row);
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><list><minProduct>");
		sb.append("<code>").append(code).append("</code><max>").append(fmt(code, max)).append("</max><min>")
				.append(fmt(code, min)).append("</min><totalTime>").append(bars.size()).append("</totalTime>");
		sb.append("<tradePeriods><openTime>").append((long) bars.get(0)[0]).append("</openTime><closeTime>")
				.append((long) bars.get(bars.size() - 1)[0]).append("</closeTime></tradePeriods></minProduct>");
		return sb.append(rows).append("</list>").toString();
	}
}
