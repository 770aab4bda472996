// Stand-in for the ksoap2-android library (org.ksoap2), which no registry serves: the SOAP 1.1
// envelope. It writes the request document and reads the result text out of the reply.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapEnvelope {
	public static final int VER11 = 110;

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** The request's body element. */
	public Object bodyOut;
	/** The reply's result text, set by parse. */
	public Object bodyIn;

	/** Only SOAP 1.1 is written, whatever the version. */
	public SoapEnvelope(int version) {
	}

	/** The whole request document. */
	public String write() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"").append(ENV)
				.append("\" xmlns:xsi=\"").append(XSI).append("\"><soap:Body>");
		writeBody(sb);
		return sb.append("</soap:Body></soap:Envelope>").toString();
	}

	protected void writeBody(StringBuilder sb) {
	}

	/**
	 * Reads a reply: bodyIn becomes the text of the first child of the first element in the
	 * Body, or null if there is none. A Fault throws IOException with its faultstring.
	 */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser p = factory.newPullParser();
		p.setInput(in, null);
		bodyIn = null;
		while (p.next() != XmlPullParser.START_TAG || !"Body".equals(p.getName()) || !ENV.equals(p.getNamespace())) {
			if (p.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("no soap:Body in the reply");
			}
		}
		if (p.nextTag() != XmlPullParser.START_TAG) {
			return;
		}
		if ("Fault".equals(p.getName()) && ENV.equals(p.getNamespace())) {
			String fault = "SOAP fault";
			while (p.next() != XmlPullParser.END_DOCUMENT) {
				if (p.getEventType() == XmlPullParser.START_TAG && "faultstring".equals(p.getName())) {
					fault = p.nextText();
					break;
				}
			}
			throw new IOException(fault);
		}
		if (p.nextTag() == XmlPullParser.START_TAG) {
			bodyIn = p.nextText();
		}
	}
}
