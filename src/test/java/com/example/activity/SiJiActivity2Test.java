/*
 * Builds SiJiActivity2 with no extras and waits for its list to get an adapter. It expects three
 * rows, taps position 1 and checks that the detail Intent targets ServiceDetailActivity with id
 * 17502, that row's title and type "jour".
 */
package com.example.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.example.AppTest;
import com.example.viewpager_fragment.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The news list of category 175; a tap opens the news detail. */
public class SiJiActivity2Test extends AppTest {
	@Test
	public void listsCategory175AndOpensTheTappedNews() {
		ListView list = Robolectric.buildActivity(SiJiActivity2.class).setup().get().findViewById(R.id.scence_listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 1, 0);
		Intent detail = nextStarted();
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("17502", detail.getStringExtra("id"));
		assertEquals("步云山温泉冬季养生游", detail.getStringExtra("title"));
		assertEquals("jour", detail.getStringExtra("type"));
	}
}
