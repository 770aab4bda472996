/*
 * Opens SceneDetailActivity through Robolectric with an id and a title in its intent, then checks
 * what the screen shows once the server answers. For a known id it expects the spot's title, its
 * text, a three-page banner and the logged detail request. For an id the server does not know, it
 * expects the network-error text with the content hidden.
 */
package com.example.scene.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.AppTest;
import com.example.viewpager_fragment.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The scenic detail shows the server's detail for its id, or the net-error state. */
public class SceneDetailActivityTest extends AppTest {
	private SceneDetailActivity a;

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Each test builds a fresh activity, and setup() drives it through create, start and resume
	 * before the test waits on its screen.
	 */
	private void open(String id) {
		a = Robolectric.buildActivity(SceneDetailActivity.class,
				new Intent().putExtra("id", id).putExtra("title", "景点")).setup().get();
	}

	@Test
	public void showsTheServersDetail() {
		open("101");
		waitFor(() -> text(R.id.scene_detail_title).equals("金石滩国家旅游度假区"));
		assertEquals("金石滩国家旅游度假区", text(R.id.top_title));
		assertEquals("三面环海，有“神力雕塑公园”之称的海蚀岩石景观和黄金海岸浴场。", text(R.id.scene_detail_text));
		ViewGroup banner = a.findViewById(R.id.scene_detail_banner);
		assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
		assertTrue(server.requests().contains("GET /app/v15/scenic.ashx?action=detail&id=101&agentId=&token="));
	}

	@Test
	public void unknownIdShowsTheNetError() {
		open("999");
		waitFor(() -> text(R.id.common_loading_text).equals("网络异常，请检查网络连接"));
		assertEquals(View.GONE, a.findViewById(R.id.scene_detail_content).getVisibility());
	}
}
