/*
 * Before each test, launches the services tab with "tadailtype" set to "service" and waits for its
 * list. The services test checks the title, the six rows, the tap's detail Intent and the call
 * button's dial Intent. The news test switches tab and waits for five rows from category 149,
 * which have a hidden call button. tapOpens checks the class, id, title and "service" tadailtype
 * of the started Intent.
 */
package com.example.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.viewpager_fragment.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The services tab and the news tab, their taps and the call button. */
public class ServiceListActivityTest extends AppTest {
	private ServiceListActivity a;
	private ListView list;

	/**
	 * Runs before each test, so every test starts on a loaded services tab.
	 */
	@Before
	public void launch() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ServiceListActivity.class)
				.putExtra("title", "服务").putExtra("type", "").putExtra("tadailtype", "service");
		a = Robolectric.buildActivity(ServiceListActivity.class, i).setup().get();
		list = (ListView) a.findViewById(R.id.scence_listview);
		waitFor(() -> list.getAdapter() != null);
	}

	private View row(int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * Reads the text of child view id inside v.
	 */
	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private void tapOpens(int position, String id, String title) {
		list.performItemClick(null, position, 0);
		Intent started = nextStarted();
		assertEquals(ServiceDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(id, started.getStringExtra("id"));
		assertEquals(title, started.getStringExtra("title"));
		// Both tabs are expected to pass the "service" tadailtype on.
		assertEquals("service", started.getStringExtra("tadailtype"));
	}

	@Test
	public void servicesTabListsDialsAndOpensTheDetail() {
		assertEquals("服务", text(a.findViewById(R.id.scence_list_topview), R.id.top_title));
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("大连市旅游咨询服务中心", text(row(0), R.id.alllist_name_text));
		assertEquals("地址：大连市中山区人民路", text(row(0), R.id.alllist_adress_text));
		tapOpens(1, "802", "大连火车站游客服务中心");
		row(0).findViewById(R.id.alllist_call_btn).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0411-12301", dial.getDataString());
	}

	@Test
	public void newsTabListsCategory149AndOpensTheDetail() {
		// rp2 switches to the news tab; the test then waits for its five rows to replace the
		// services rows.
		a.findViewById(R.id.rp2).performClick();
		waitFor(() -> list.getAdapter().getCount() == 5);
		assertTrue(server.requests().toString().contains("action=newsList&categoryId=149"));
		assertEquals("出境游签证办理须知", text(row(0), R.id.alllist_name_text));
		// News rows hide the call button.
		assertEquals(View.GONE, row(0).findViewById(R.id.alllist_call_btn).getVisibility());
		tapOpens(0, "14901", "出境游签证办理须知");
	}
}
