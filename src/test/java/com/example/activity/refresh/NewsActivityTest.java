/*
 * Tests NewsActivity, whose integer type_url extra picks the category it lists and the detail type
 * it opens with. It relies on the helpers of PagedListTest to launch a list, read a row, page to
 * the end, store and read back a favourite, and recover from failed loads. Type 2 opens service
 * details, while types 1 and 5 and the others listed open as "jour".
 */
package com.example.activity.refresh;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.example.activity.PagedListTest;
import com.example.activity.ServiceDetailActivity;

import org.junit.Test;

/** The news lists by type_url. */
public class NewsActivityTest extends PagedListTest {
	/**
	 * type_url is an int extra, so a caller passing it as a string would not match; the title is
	 * the same for every type.
	 */
	private static Intent type(int typeUrl) {
		return new Intent().putExtra("type_url", typeUrl).putExtra("title", "资讯");
	}

	@Test
	public void serviceNewsAskPage1OfSize10PageAndOpenTheDetail() {
		ListView list = launch(NewsActivity.class, type(2));
		// For type 2, the first request asks for page 1 of 10 rows in category 86.
		assertThat(server.requests().toString(), containsString("page=1&pageSize=10&categoryId=86"));
		assertEquals("大连公交线路查询", row(list, 0));
		// The end-of-list text is passed in because this screen's wording differs from the other
		// lists'.
		pages(list, "旅游咨询亭指引", "没有更过数据");
		// Position 1 is the second row: id 8602, type "service".
		list.performItemClick(null, 1, 0);
		Intent detail = nextStarted();
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("8602", detail.getStringExtra("id"));
		assertEquals("地铁线路与首末班时间", detail.getStringExtra("title"));
		assertEquals("service", detail.getStringExtra("type"));
	}

	@Test
	public void showsAndRelaxationOpenAsJourAndTheirDetailsLoad() {
		ListView shows = launch(NewsActivity.class, type(1));
		assertEquals("大连歌剧院演出季", row(shows, 0));
		shows.performItemClick(null, 0, 0);
		Intent detail = nextStarted();
		assertEquals("jour", detail.getStringExtra("type"));
		favouriteAndReadBack(detail);
		ListView relaxation = launch(NewsActivity.class, type(5));
		assertEquals("安波温泉 双人温泉套票", row(relaxation, 0));
		relaxation.performItemClick(null, 0, 0);
		detail = nextStarted();
		assertEquals("401", detail.getStringExtra("id"));
		assertEquals("jour", detail.getStringExtra("type"));
		favouriteAndReadBack(detail);
	}

	@Test
	public void eachOtherTypeListsItsCategoryAndOpensAsJour() {
		// Pairs of type_url and category; the first row's id is the category followed by "01", so
		// type 3 gives category 173 and id "17301".
		int[][] categories = { { 3, 173 }, { 4, 178 }, { 6, 186 }, { 7, 180 }, { 8, 182 }, { 9, 183 },
				{ 10, 184 }, { 11, 185 } };
		for (int[] c : categories) {
			ListView list = launch(NewsActivity.class, type(c[0]));
			list.performItemClick(null, 0, 0);
			Intent detail = nextStarted();
			assertEquals(c[1] + "01", detail.getStringExtra("id"));
			assertEquals("jour", detail.getStringExtra("type"));
		}
	}

	@Test
	public void failedLoadsLoseNoPage() throws Exception {
		failedLoadsLoseNoPage(NewsActivity.class, type(2), "大连公交线路查询", "旅游咨询亭指引");
	}
}
