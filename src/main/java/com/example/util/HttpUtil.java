/*
 * Each public entry builds a full address from Url.main, an optional version prefix and the path,
 * then calls get. get runs the request on a shared thread pool and posts the outcome string to the
 * handler through the main looper. readBody is package-visible so that HttpRequester can reuse it.
 */
package com.example.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Asynchronous GET requests under Url.main. The reply reaches the handler on the main thread as
 * the body, "TimeOut" when the call timed out, or "-1" on any other failure.
 */
public class HttpUtil {
	/**
	 * Applied to the connect and to each read separately.
	 */
	private static final int TIMEOUT = 10 * 1000;
	/**
	 * Used only by asyncGetTime.
	 */
	private static final int LONG_TIMEOUT = 30 * 1000;
	/**
	 * A cached pool starts a new thread when none is idle, so requests never wait for one another.
	 */
	private static final Executor EXECUTOR = Executors.newCachedThreadPool();

	/** GET Url.main + "v25/" + path */
	public static void asyncGet(String path, HttpResponseHandler handler) {
		get(Url.main + "v25/" + path, TIMEOUT, handler);
	}

	/** GET Url.main + path */
	public static void asyncGet1(String path, HttpResponseHandler handler) {
		get(Url.main + path, TIMEOUT, handler);
	}

	/** GET Url.main + "v15/" + path */
	public static void asyncGetU15(String path, HttpResponseHandler handler) {
		get(Url.main + "v15/" + path, TIMEOUT, handler);
	}

	/** GET Url.main + "v25/" + path, with a longer timeout */
	public static void asyncGetTime(String path, HttpResponseHandler handler) {
		get(Url.main + "v25/" + path, LONG_TIMEOUT, handler);
	}

	private static void get(final String address, final int timeout,
			final HttpResponseHandler handler) {
		// Bound to the main looper, so handleResponse runs on the main thread whichever thread
		// called get.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String result;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(address).openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					// Any status other than 200, e.g. 404 or 500, is reported as "-1" without
					// reading the body.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						result = readBody(conn.getInputStream());
					} else {
						result = "-1";
					}
				} catch (SocketTimeoutException e) {
					result = "TimeOut";
				} catch (Exception e) {
					result = "-1";
				} finally {
					// conn is still null when building the URL or opening the connection threw.
					if (conn != null) {
						conn.disconnect();
					}
				}
				final String reply = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.handleResponse(reply);
					}
				});
			}
		});
	}

	static String readBody(InputStream in) throws java.io.IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// Decoded only once all the bytes are in, so a multi-byte UTF-8 character split across
			// two 4096-byte reads stays whole.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
