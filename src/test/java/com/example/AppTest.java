package com.example;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.example.provider.ConstantData;
import com.example.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests: a fresh stand-in server and a logged-out app before each test, its windows
 * closed after it, and waits that run the main looper while the app's background requests finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;
	private HttpServer broken;

	@Before
	public void startServer() {
		server = StubServer.start();
		server.reset();
		ConstantData.USERCODE = null;
	}

	/**
	 * Takes down the windows the test opened. A reply that the test asked for and did not wait for
	 * may still reach its screen after the test; detached views then draw nothing, where an
	 * attached window would be redrawn in the next test with this test's cleared canvases.
	 */
	@After
	public void closeWindows() {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (View root : windows.getWindowViews()) {
			windows.removeView(root, true);
		}
		if (broken != null) {
			broken.stop(0);
		}
	}

	/**
	 * Points the app's HTTP proxy at a server that answers every request with status 200 and the
	 * given body, as a broken server would; StubServer.start() points it back.
	 */
	protected void replyOnly(String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		broken.start();
		System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
	}

	/** Makes the Activity's window visible, as Robolectric's windows are not, so drawees load. */
	protected static <T extends Activity> T visible(T activity) {
		activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		return activity;
	}

	/** The live threads of the app's Volley request queues. */
	protected static long volleyThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
	}

	/** Runs the main looper until the condition holds, failing after 20 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Moves the main looper's clock on, running what was posted for that time. */
	protected static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Stores a logged-in user the way the app reads it: "userinfo" name, copied to USERCODE. */
	protected static void login(String userCode) {
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
				.edit().putString("name", userCode).commit();
		ConstantData.USERCODE = userCode;
	}

	/** Points the app's HTTP proxy at a closed port, so every call fails. */
	protected static void cutNetwork() {
		System.setProperty("http.proxyPort", "1");
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the next Activity the app starts. */
	protected static Intent awaitStarted() {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted()) != null);
		return started[0];
	}

	/** A finger drag of dy pixels on the view, from its middle. */
	protected static void drag(View view, float dy) {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
