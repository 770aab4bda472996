package com.example.util;

/**
 * Gets the outcome of an HttpUtil call on the main thread: the body, "TimeOut" or "-1".
 */
public abstract class HttpResponseHandler {
	protected final RequestID requestID;
	protected final OnRequestCompleteListener onRequestCompleteListener;

	public HttpResponseHandler(RequestID requestID,
			OnRequestCompleteListener onRequestCompleteListener) {
		this.requestID = requestID;
		this.onRequestCompleteListener = onRequestCompleteListener;
	}

	public abstract void handleResponse(String jsonResult);
}
