/*
 * Opens ServiceDetailActivity and checks the block page URL in its web view, the title that
 * arrives later, the favourite icon and the share chooser's text. Logged out, a favourite click
 * only shows a login toast. Logged in, a hit taken from SearchActivity is opened, stored as a
 * favourite and shared. A second screen built from the same hit Intent must then show the filled
 * icon from the server's reply.
 */
package com.example.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.viewpager_fragment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The block page, its title and favourite state, the favourite and share buttons. */
public class ServiceDetailActivityTest extends AppTest {
	private Activity a;

	/**
	 * Puts the id and one extra under a key chosen by the caller.
	 */
	private void launch(String id, String extra, String type) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class);
		i.putExtra("id", id);
		i.putExtra(extra, type);
		a = Robolectric.buildActivity(ServiceDetailActivity.class, i).setup().get();
	}

	private String title() {
		return ((TextView) a.findViewById(R.id.top_title)).getText().toString();
	}

	private int icon() {
		return shadowOf(((ImageView) a.findViewById(R.id.service_detail_collect_img)).getDrawable())
				.getCreatedFromResId();
	}

	/**
	 * Clicks share, expects a chooser and returns the Intent it wraps, whose text is checked by
	 * the caller.
	 */
	private Intent share() {
		a.findViewById(R.id.service_detail_share).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void showsThePageAndTitleAndRefusesAFavouriteWhenLoggedOut() {
		launch("801", "tadailtype", "service");
		// The page URL is built from the "id" extra.
		assertEquals("http://portal.example/app/webview/block.aspx?id=801",
				shadowOf((WebView) a.findViewById(R.id.web_content)).getLastLoadedUrl());
		// The title comes from a later load, so the test waits for it.
		waitFor(() -> title().equals("大连市旅游咨询服务中心"));
		assertEquals(R.drawable.collect_small, icon());
		a.findViewById(R.id.service_detail_collect_img).performClick();
		// Logged out, the click shows a toast instead of storing anything.
		assertTrue(ShadowToast.showedToast("您还未登录"));
		assertTrue(share().getStringExtra(Intent.EXTRA_TEXT).endsWith("block.aspx?id=801"));
	}

	@Test
	public void aServiceSearchHitIsTitledStoresItsFavouriteAndSharesItsName() {
		login("13800000000");
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText edit = (EditText) search.findViewById(R.id.search_edittext);
		// A text watcher on the field signals that the search names have loaded.
		waitFor(() -> !shadowOf(edit).getWatchers().isEmpty());
		edit.setText("旅游投诉热线");
		((ListView) search.findViewById(R.id.listview_search)).performItemClick(null, 0, 0);
		// Reused below to build two separate detail screens.
		Intent hit = nextStarted();
		a = Robolectric.buildActivity(ServiceDetailActivity.class, hit).setup().get();
		a.findViewById(R.id.service_detail_collect_img).performClick();
		waitFor(() -> ShadowToast.showedToast("收藏成功"));
		assertEquals(R.drawable.collect_detail_a, icon());
		waitFor(() -> title().equals("旅游投诉热线"));
		assertTrue(share().getStringExtra(Intent.EXTRA_TEXT).startsWith("旅游投诉热线 http://"));
		waitFor(() -> ShadowToast.showedToast("分享成功"));
		// A fresh screen can only show the filled icon if the favourite was stored on the server.
		a = Robolectric.buildActivity(ServiceDetailActivity.class, hit).setup().get();
		waitFor(() -> icon() == R.drawable.collect_detail_a);
	}
}
