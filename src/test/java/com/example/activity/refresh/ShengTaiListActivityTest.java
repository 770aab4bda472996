/*
 * Tests ShengTaiListActivity opened as home cell 7 with its title. It checks the header, paging to
 * the last row and the extras of the second row's detail, and it hands failed-load recovery to
 * PagedListTest.
 */
package com.example.activity.refresh;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.example.activity.PagedListTest;
import com.example.activity.ServiceDetailActivity;
import com.example.viewpager_fragment.R;

import org.junit.Test;

/** The eco-tour list of home cell 生态. */
public class ShengTaiListActivityTest extends PagedListTest {
	@Test
	public void ecoPagesAndOpensTheDetailAsJour() {
		// The same type and title the home grid's 生态 cell sends; the title ends up in the header.
		Intent cell = new Intent().putExtra("type", "7").putExtra("title", "生态");
		ListView list = launch(ShengTaiListActivity.class, cell);
		assertEquals("生态", text(R.id.top_title));
		assertEquals("大连湾湿地公园", row(list, 0));
		pages(list, "横山书院生态园", "没有更多数据");
		// Position 1 is the second row, id 902, opened with tadailtype "jour".
		list.performItemClick(null, 1, 0);
		Intent detail = nextStarted();
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("902", detail.getStringExtra("id"));
		assertEquals("西郊国家森林公园", detail.getStringExtra("title"));
		assertEquals("jour", detail.getStringExtra("tadailtype"));
	}

	@Test
	public void failedLoadsLoseNoPage() throws Exception {
		// Built again because test methods share no locals.
		Intent cell = new Intent().putExtra("type", "7").putExtra("title", "生态");
		failedLoadsLoseNoPage(ShengTaiListActivity.class, cell, "大连湾湿地公园", "横山书院生态园");
	}
}
