package com.example.util;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking form POST; call it off the main thread.
 */
public class HttpRequester {

	/**
	 * Posts params as application/x-www-form-urlencoded (UTF-8; a null value is sent empty) and
	 * returns the reply body. Throws when the call fails or the status is not 200. files is not
	 * sent: every caller passes null.
	 */
	public static String post(String url, Map<String, String> params,
			Map<String, File> files) throws Exception {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		byte[] data = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + code);
			}
			return HttpUtil.readBody(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
