/*
 * Builds SearchActivity and treats a text watcher on the search field as the sign that the names
 * have loaded. Typing then filters the list by substring: an empty result shows one placeholder
 * row and disables the list, and an empty field shows no rows. The names are fetched once. Typing
 * a full name and tapping the single hit must start the screen of its type with the expected id,
 * "type" and title. After a failed load, typing leaves the list without an adapter.
 */
package com.example.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.food.activity.FoodRestActivity;
import com.example.hotel.activity.HotelDetailActivity;
import com.example.scene.activity.SceneDetailActivity;
import com.example.viewpager_fragment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The names load once, typing filters them, a hit opens the screen of its type. */
public class SearchActivityTest extends AppTest {
	/**
	 * Both set by launch().
	 */
	private EditText edit;
	private ListView list;

	private void launch() {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		edit = (EditText) a.findViewById(R.id.search_edittext);
		list = (ListView) a.findViewById(R.id.listview_search);
	}

	private void loaded() {
		launch();
		// Waits until a text watcher is attached to the field, which this test uses as the sign
		// that the names have arrived.
		waitFor(() -> !shadowOf(edit).getWatchers().isEmpty());
	}

	private String name(int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.search_item_text))
				.getText().toString();
	}

	@Test
	public void typingFiltersBySubstringAndNoHitDisablesTheList() {
		loaded();
		edit.setText("湿地");
		// "湿地" is a substring of two names.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("大连湾湿地公园", name(0));
		assertEquals("登沙河湿地", name(1));
		assertTrue(list.isEnabled());
		// With no match, the list shows one placeholder row and is disabled so it cannot be
		// tapped.
		edit.setText("火星");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("没有相关的数据", name(0));
		assertFalse(list.isEnabled());
		// An empty field shows no rows at all.
		edit.setText("");
		assertEquals(0, list.getAdapter().getCount());
		// Three text changes, yet only one getAllName request, so the names are fetched once and
		// filtered locally.
		assertEquals(1, server.requests().stream().filter(r -> r.endsWith("soap:getAllName")).count());
	}

	@Test
	public void aHitOpensTheScreenOfItsType() {
		loaded();
		// Each entry is typed text, expected screen, "id" extra and "type" extra, where null means
		// no "type" extra. The "title" extra must equal the typed text.
		Object[][] hits = { { "星海广场", SceneDetailActivity.class, "103", null },
				{ "大连香格里拉大酒店", HotelDetailActivity.class, "201", null },
				{ "天天渔港", FoodRestActivity.class, "303", null },
				{ "旅游投诉热线", ServiceDetailActivity.class, "804", "8" },
				{ "长山群岛", ServiceDetailActivity.class, "906", "jour" },
				{ "百丽宫影城", ServiceDetailActivity.class, "1002", "fun" },
				{ "友谊商城", ServiceDetailActivity.class, "1102", "shopping" },
				{ "航拍大连滨海路", VideoDetailActivity.class, "1201", null } };
		for (Object[] h : hits) {
			edit.setText((String) h[0]);
			// Each full name yields a single hit, so position 0 is that hit.
			list.performItemClick(null, 0, 0);
			Intent started = nextStarted();
			assertEquals(((Class<?>) h[1]).getName(), started.getComponent().getClassName());
			assertEquals(h[2], started.getStringExtra("id"));
			assertEquals(h[3], started.getStringExtra("type"));
			assertEquals(h[0], started.getStringExtra("title"));
		}
	}

	@Test
	public void aFailedLoadSaysSoAndTypingFindsNothing() {
		cutNetwork();
		launch();
		waitFor(() -> ShadowToast.showedToast("网络异常"));
		edit.setText("湿地");
		// The failed load leaves no adapter, even after typing.
		assertNull(list.getAdapter());
	}
}
