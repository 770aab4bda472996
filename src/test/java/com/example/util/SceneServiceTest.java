/*
 * Calls SceneService.GetScenicDetail and checks what its listener receives. A known id gives the
 * reply body together with the detail request id, an unknown id or a cut network gives "-1", and a
 * server that never answers gives "TimeOut".
 */
package com.example.util;

import static org.junit.Assert.*;

import com.example.AppTest;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

/** SceneService reports the body, "-1" or "TimeOut" through the listener. */
public class SceneServiceTest extends AppTest {
	private final Object[] reply = new Object[2];

	private String detail(String id) {
		reply[0] = reply[1] = null;
		new SceneService().GetScenicDetail(id, "", "", (rid, objects) -> {
			reply[0] = rid;
			reply[1] = objects[0];
		});
		waitFor(() -> reply[1] != null);
		return (String) reply[1];
	}

	@Test
	public void replyBodyReachesTheListener() {
		assertTrue(detail("101").contains("\"title\":\"金石滩国家旅游度假区\""));
		assertSame(SceneService.GETSCENICDETAIL_ID, reply[0]);
		assertTrue(server.requests().contains("GET /app/v15/scenic.ashx?action=detail&id=101&agentId=&token="));
	}

	@Test
	public void unknownIdAndFailedCallGiveMinusOne() {
		assertEquals("-1", detail("999"));
		cutNetwork();
		assertEquals("-1", detail("101"));
	}

	@Test
	public void unansweredCallTimesOut() throws Exception {
		// The proxy port is pointed at a socket that listens but never accepts, so the connection
		// opens but no reply ever comes.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			assertEquals("TimeOut", detail("101"));
		}
	}
}
