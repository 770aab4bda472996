// Stand-in for the ksoap2-android library (org.ksoap2), which no registry serves: posts a SOAP 1.1
// request over HttpURLConnection and reads the reply into the envelope.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** Any status but 200, or a Fault in the reply, throws IOException. */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = envelope.write().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();
			int status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				try {
					envelope.parse(in);
				} finally {
					in.close();
				}
				return;
			}
			InputStream err = conn.getErrorStream();
			if (err != null) {
				try {
					envelope.parse(err); // throws IOException with the faultstring of a Fault
				} catch (XmlPullParserException notSoap) {
					// not a SOAP reply: report the status below
				} finally {
					err.close();
				}
			}
			throw new IOException("HTTP " + status + " from " + url);
		} finally {
			conn.disconnect();
		}
	}
}
