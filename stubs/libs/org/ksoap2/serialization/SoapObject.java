// Stand-in for the ksoap2-android library (org.ksoap2), which no registry serves: a request's
// method element, holding one child element per property.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	/** Writes {@code <name xmlns="namespace"><prop>text</prop>...</name>}; a null value as xsi:nil. */
	void write(StringBuilder sb) {
		sb.append('<').append(name).append(" xmlns=\"").append(escape(namespace)).append("\">");
		for (int i = 0; i < names.size(); i++) {
			String prop = names.get(i);
			Object value = values.get(i);
			if (value == null) {
				sb.append('<').append(prop).append(" xsi:nil=\"true\"/>");
			} else {
				sb.append('<').append(prop).append('>').append(escape(String.valueOf(value)))
						.append("</").append(prop).append('>');
			}
		}
		sb.append("</").append(name).append('>');
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
