package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.stubserver.StubServer;
import com.example.viewpager_fragment.R;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Base of the pull-to-refresh list tests: the paging check their screens share. */
public abstract class PagedListTest extends AppTest {
	protected Activity screen;

	/** Launches the list screen with the caller's extras and waits for its first rows. */
	protected ListView launch(Class<? extends Activity> cls, Intent extras) {
		screen = Robolectric.buildActivity(cls, extras).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.content_view);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	protected String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The name shown in row i. */
	protected static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(R.id.alllist_name_text)).getText().toString();
	}

	/**
	 * For a launched 12-row list of the server: page 1 shows 10 rows, pull up appends page 2 (row10
	 * first), pull up again asks page 3 and shows the empty-page toast, pull down shows page 1 again.
	 */
	protected void pages(ListView list, String row10, String noMore) {
		assertEquals(10, list.getCount());
		pull(list, -1);
		waitFor(() -> list.getCount() == 12);
		assertEquals(row10, row(list, 10));
		pull(list, -1);
		waitFor(() -> ShadowToast.showedToast(noMore));
		assertEquals(12, list.getCount());
		pull(list, 1);
		waitFor(() -> list.getCount() == 10);
		StringBuilder asked = new StringBuilder();
		Matcher m = Pattern.compile("[?&]page=(\\d+)").matcher(server.requests().toString());
		while (m.find()) {
			asked.append(m.group(1));
		}
		assertEquals("1231", asked.toString());
	}

	/**
	 * Logged in, opens the detail a row's tap started, stores it as a favourite and opens it again:
	 * the detail's reply then shows it filled, so the detail loaded under the tap's type and id.
	 */
	protected void favouriteAndReadBack(Intent detail) {
		login("13800000000");
		ShadowToast.reset();
		Activity first = Robolectric.buildActivity(ServiceDetailActivity.class, detail).setup().get();
		first.findViewById(R.id.service_detail_collect_img).performClick();
		waitFor(() -> ShadowToast.showedToast("收藏成功"));
		ImageView icon = (ImageView) Robolectric.buildActivity(ServiceDetailActivity.class, detail).setup().get()
				.findViewById(R.id.service_detail_collect_img);
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.collect_detail_a);
	}

	/**
	 * For a 12-row list whose first load fails: a pull-up, with the server back, loads page 1;
	 * pull-ups that fail (no network, then an empty reply) show the error toast and keep the rows;
	 * the next pull-up brings page 2.
	 */
	protected void failedLoadsLoseNoPage(Class<? extends Activity> cls, Intent extras, String row0, String row10)
			throws IOException {
		cutNetwork();
		screen = Robolectric.buildActivity(cls, extras).setup().get();
		waitFor(() -> text(R.id.common_loading_text).equals("网络异常，请检查网络连接"));
		StubServer.start();
		ListView list = (ListView) screen.findViewById(R.id.content_view);
		pull(list, -1);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(row0, row(list, 0));
		ShadowToast.reset();
		cutNetwork();
		pull(list, -1);
		waitFor(() -> ShadowToast.showedToast("网络连接错误"));
		ShadowToast.reset();
		replyOnly("");
		pull(list, -1);
		waitFor(() -> ShadowToast.showedToast("网络连接错误"));
		assertEquals(10, list.getCount());
		StubServer.start();
		pull(list, -1);
		waitFor(() -> list.getCount() == 12);
		assertEquals(row10, row(list, 10));
	}

	/** Drags the list's PullToRefreshLayout down (dir 1, list at its top) or up (-1, at its end). */
	private static void pull(ListView list, int dir) {
		list.setSelection(dir > 0 ? 0 : list.getCount() - 1);
		idleFor(100);
		drag((View) list.getParent(), dir * 200);
		idleFor(1000);
	}
}
