package com.example.util;

/**
 * Identity handed back with a reply, so a listener running several requests can tell them apart.
 */
public class RequestID {
}
