/*
 * Tests NoTabListActivity for home cells with string types 4, 5 and 7, all under the title "娱乐".
 * The first test covers the fun list: paging, the call button of a row with a phone and its reuse
 * for a row without one, and the detail extras. The second shows how shopping and eco rows open
 * and checks that their details take a favourite. The third leaves failed-load recovery to
 * PagedListTest.
 */
package com.example.activity.refresh;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.activity.PagedListTest;
import com.example.activity.ServiceDetailActivity;
import com.example.viewpager_fragment.R;

import org.junit.Test;

/** The fun (4), shopping (5) and eco (7) lists of the home cells. */
public class NoTabListActivityTest extends PagedListTest {
	/**
	 * "type" is a string extra here, unlike NewsActivity's int type_url.
	 */
	private static Intent type(String type) {
		return new Intent().putExtra("type", type).putExtra("title", "娱乐");
	}

	@Test
	public void funPagesCallsOnlyWithAPhoneAndOpensTheDetail() {
		ListView list = launch(NoTabListActivity.class, type("4"));
		assertEquals("娱乐", text(R.id.top_title));
		assertEquals("万达影城（高新店）", row(list, 0));
		pages(list, "奥林匹克电玩城", "没有更多数据");
		// Row 0 has a phone, so its call button is visible and opens the dialler via ACTION_DIAL
		// with the number as a tel: URI.
		View row = list.getAdapter().getView(0, null, list);
		View call = row.findViewById(R.id.alllist_call_btn);
		assertEquals(View.VISIBLE, call.getVisibility());
		call.performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0411-84100000", dial.getDataString());
		list.getAdapter().getView(1, row, list); // recycled for a row without a phone
		// The reused view's call button must be hidden again, so the adapter has to reset
		// visibility on every bind or a phone-less row would keep the old button.
		assertEquals(View.GONE, call.getVisibility());
		list.performItemClick(null, 1, 0);
		Intent detail = nextStarted();
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("id"));
		assertEquals("百丽宫影城", detail.getStringExtra("title"));
		// Type 4 rows open ServiceDetailActivity with tadailtype "fun".
		assertEquals("fun", detail.getStringExtra("tadailtype"));
	}

	@Test
	public void shoppingOpensAsShoppingAndEcoAsJourAndTheirDetailsLoad() {
		// Each case is type, first row's name, that row's id, and the tadailtype its detail gets.
		String[][] cases = { { "5", "大连百年城", "1101", "shopping" }, { "7", "大连湾湿地公园", "901", "jour" } };
		for (String[] c : cases) {
			ListView list = launch(NoTabListActivity.class, type(c[0]));
			assertEquals(c[1], row(list, 0));
			list.performItemClick(null, 0, 0);
			Intent detail = nextStarted();
			assertEquals(c[2], detail.getStringExtra("id"));
			assertEquals(c[3], detail.getStringExtra("tadailtype"));
			favouriteAndReadBack(detail);
		}
	}

	@Test
	public void failedLoadsLoseNoPage() throws Exception {
		failedLoadsLoseNoPage(NoTabListActivity.class, type("4"), "万达影城（高新店）", "奥林匹克电玩城");
	}
}
