/*
 * Part of the backend stand-in (see BackendServer): record lists read from the data files next
 * to it and written back as the XML the app's parsers read.
 */
package stub;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class Records {

	/** The records of a data file: each child of the root is one record of text fields; its attributes are kept as "#name", out of the answers. */
	public static List<Map<String, String>> load(File file) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			NodeList records = root.getChildNodes();
			for (int i = 0; i < records.getLength(); i++) {
				if (records.item(i) instanceof Element) {
					list.add(fields((Element) records.item(i)));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + file, e);
		}
		return list;
	}

	static Map<String, String> fields(Element record) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("#", record.getTagName());
		for (int j = 0; j < record.getAttributes().getLength(); j++) {
			Node a = record.getAttributes().item(j);
			map.put("#" + a.getNodeName(), a.getNodeValue());
		}
		NodeList children = record.getChildNodes();
		for (int j = 0; j < children.getLength(); j++) {
			Node n = children.item(j);
			if (n instanceof Element) {
				map.put(((Element) n).getTagName(), n.getTextContent().trim());
			}
		}
		return map;
	}

	public static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** One record element with its fields, in the order given; keys starting with # are left out. */
	public static void append(StringBuilder sb, String element, Map<String, String> record) {
		sb.append('<').append(element).append('>');
		for (Map.Entry<String, String> e : record.entrySet()) {
			if (!e.getKey().startsWith("#")) {
				sb.append('<').append(e.getKey()).append('>').append(escape(e.getValue()))
						.append("</").append(e.getKey()).append('>');
			}
		}
		sb.append("</").append(element).append('>');
	}

	public static String xml(String element, List<Map<String, String>> records) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><list>");
		for (Map<String, String> r : records) {
			append(sb, element, r);
		}
		return sb.append("</list>").toString();
	}

	public static String json(Map<String, ?> map) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, ?> e : map.entrySet()) {
			if (e.getKey().startsWith("#")) {
				continue;
			}
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append('"').append(e.getKey()).append("\":\"")
					.append(String.valueOf(e.getValue()).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		}
		return sb.append('}').toString();
	}
}
