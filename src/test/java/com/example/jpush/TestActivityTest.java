/*
 * Tests TestActivity opened from a push intent whose JSON extra names a channel and an id. For a
 * 3000 ms span from onCreate, the activity neither finishes nor requests the main page. After
 * that, channel 7 starts ServiceDetailActivity for the pushed id and asks for the main page, while
 * channel 8 sets toActivity and starts nothing. The push helper holds the clock just short of that
 * point, checks the quiet state, then moves 10 ms past it.
 */
package com.example.jpush;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;

import cn.jpush.android.api.JPushInterface;

import com.example.AppTest;
import com.example.activity.ServiceDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A push opens its channel's detail screen after the main page loads. */
public class TestActivityTest extends AppTest {
	/**
	 * Request line for the main page, which must not be logged before the delay ends.
	 */
	private static final String MAIN = "GET /app/main.ashx?action=mainPage";

	/**
	 * The extras carry the notification title, the alert text and a JSON object with channelId and
	 * id "905".
	 */
	private TestActivity push(String channelId) {
		Intent push = new Intent().putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "推送")
				.putExtra(JPushInterface.EXTRA_ALERT, "内容")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"channelId\":\"" + channelId + "\",\"id\":\"905\"}");
		long created = SystemClock.uptimeMillis();
		TestActivity a = Robolectric.buildActivity(TestActivity.class, push).setup().get();
		// setup() draws frames, which move the clock on; the delay counts from onCreate
		idleFor(created + 2990 - SystemClock.uptimeMillis());
		assertFalse(a.isFinishing());
		assertFalse(server.requests().contains(MAIN));
		idleFor(10);
		return a;
	}

	@Test
	public void pushOpensTheChannelsDetailScreen() {
		push("7");
		// awaitStarted() is used here, as the detail starts only after the delay's work runs.
		Intent detail = awaitStarted();
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("905", detail.getStringExtra("id"));
		assertEquals("jour", detail.getStringExtra("tadailtype"));
		assertTrue(server.requests().contains(MAIN));
	}

	@Test
	public void pushForAChannelWithoutDetailOpensNothing() {
		TestActivity a = push("8");
		waitFor(() -> a.toActivity != null);
		assertNull(nextStarted());
	}
}
