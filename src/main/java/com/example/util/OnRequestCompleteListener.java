package com.example.util;

/**
 * Receives the reply of a request made through the service classes.
 */
public interface OnRequestCompleteListener {
	void OnRequestComplete(RequestID requestID, Object[] objects);
}
