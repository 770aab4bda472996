/*
 * Tests WenQuanActivity, which is opened with only a title. It pages the list to its last row and
 * checks that a tap opens SceneDetailActivity. Failed-load recovery is left to PagedListTest.
 */
package com.example.activity.refresh;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.example.activity.PagedListTest;
import com.example.scene.activity.SceneDetailActivity;

import org.junit.Test;

/** The hot-spring list; a tap opens the scenic detail of its product. */
public class WenQuanActivityTest extends PagedListTest {
	@Test
	public void hotSpringsPageAndOpenTheSceneDetail() {
		ListView list = launch(WenQuanActivity.class, new Intent().putExtra("title", "温泉"));
		assertEquals("安波温泉 双人温泉套票", row(list, 0));
		pages(list, "圣亚 海洋世界+极地馆联票", "没有更过数据");
		// The detail gets id 109 and a title that is not the name shown in row 0.
		list.performItemClick(null, 0, 0);
		Intent detail = nextStarted();
		assertEquals(SceneDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("109", detail.getStringExtra("id"));
		assertEquals("大连普兰店市安波镇", detail.getStringExtra("title"));
	}

	@Test
	public void failedLoadsLoseNoPage() throws Exception {
		failedLoadsLoseNoPage(WenQuanActivity.class, new Intent().putExtra("title", "温泉"), "安波温泉 双人温泉套票",
				"圣亚 海洋世界+极地馆联票");
	}
}
