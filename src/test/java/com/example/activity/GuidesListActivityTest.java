/*
 * Uses the PagedListTest helpers to launch the guides list and the car-rental list with type "4"
 * extras. It checks their rows, paging and the extras of the detail Intent that a tap starts. With
 * the network cut, each of five list screens must reach the network-error text and toast.
 * Destroying ten list screens must let the number of volley threads fall back to its earlier
 * value, and the failed-load paging case is run on the guides list.
 */
package com.example.activity;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.example.activity.refresh.NewsActivity;
import com.example.activity.refresh.NoTabListActivity;
import com.example.activity.refresh.ShengTaiListActivity;
import com.example.activity.refresh.WenQuanActivity;
import com.example.scene.activity.JScenceListActivity;
import com.example.viewpager_fragment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The guides list (home cell 导游) and its car-rental twin (cell 租车). */
public class GuidesListActivityTest extends PagedListTest {
	/**
	 * Extras shared by both home cells; callers may replace "type" afterwards, since a later
	 * putExtra overwrites the key.
	 */
	private static Intent cell(String title) {
		return new Intent().putExtra("type", "4").putExtra("title", title);
	}

	@Test
	public void guidesPageAndOpenTheirDetail() {
		ListView list = launch(GuidesListActivity.class, cell("导游"));
		assertEquals("导游", text(R.id.top_title));
		assertEquals("王丽 导游（中文/英语）", row(list, 0));
		pages(list, "冯雪 导游（中文/韩语）", "没有更多数据");
		// After pages() the list holds page 1 again, so position 1 is page 1's second row, the
		// guide with id 22602.
		list.performItemClick(null, 1, 0);
		Intent detail = nextStarted();
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("22602", detail.getStringExtra("id"));
		assertEquals("李强 导游（中文/日语）", detail.getStringExtra("title"));
		assertEquals("shopping", detail.getStringExtra("tadailtype"));
	}

	@Test
	public void carRentalListsTheCarRentalRows() {
		ListView list = launch(CarRentalListActivity.class, cell("租车"));
		assertEquals("租车", text(R.id.top_title));
		// The first request asks for page 1 of category 227.
		assertThat(server.requests().toString(), containsString("action=carRentalList&categoryId=227&page=1"));
		assertEquals("大众朗逸 自动挡", row(list, 0));
		list.performItemClick(null, 0, 0);
		assertEquals("22701", nextStarted().getStringExtra("id"));
	}

	@Test
	public void failedFirstLoadShowsTheNetErrorState() {
		cutNetwork();
		Class<?>[] screens = { GuidesListActivity.class, NewsActivity.class, NoTabListActivity.class,
				ShengTaiListActivity.class, WenQuanActivity.class };
		for (Class<?> cls : screens) {
			// Overrides the "type" set by cell() with "7" and adds an int "type_url" of 2.
			Intent extras = cell("").putExtra("type", "7").putExtra("type_url", 2);
			// Stored in the inherited field so that text() reads this screen's views.
			screen = Robolectric.buildActivity(cls.asSubclass(android.app.Activity.class), extras).setup().get();
			waitFor(() -> text(R.id.common_loading_text).equals("网络异常，请检查网络连接"));
			assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
			// Clears the toast so that the next screen's check cannot pass on a toast left by this
			// one.
			ShadowToast.reset();
		}
	}

	@Test
	public void closedListsStopTheirRequestThreads() {
		// Baseline taken before any screen is launched.
		long before = volleyThreads();
		Class<?>[] screens = { GuidesListActivity.class, NewsActivity.class, NoTabListActivity.class,
				ShengTaiListActivity.class, WenQuanActivity.class, XiShuiActivity2.class, SiJiActivity2.class,
				ServiceListActivity.class, ChoseAddActivity.class, JScenceListActivity.class };
		for (Class<?> cls : screens) {
			Intent extras = cell("").putExtra("type", "7").putExtra("type_url", 2);
			// Destroyed right after setup, while its first request may still be in flight.
			Robolectric.buildActivity(cls.asSubclass(android.app.Activity.class), extras).setup().destroy();
		}
		// Passes once the count is back at or below the baseline.
		waitFor(() -> volleyThreads() <= before);
	}

	@Test
	public void failedLoadsLoseNoPage() throws Exception {
		failedLoadsLoseNoPage(GuidesListActivity.class, cell("导游"), "王丽 导游（中文/英语）", "冯雪 导游（中文/韩语）");
	}
}
