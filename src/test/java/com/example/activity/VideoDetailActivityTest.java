/*
 * Checks the video detail screen for id 1201 against the test server's data: the texts it shows,
 * and the cover picture once it has loaded. Tapping the cover starts the player with the video
 * address. Favouriting is refused when logged out, and after login it turns the icon filled and
 * still shows it filled on a new visit. The share button opens a chooser, and a failed load
 * switches the screen to its network-error state. The start helper only builds the screen, while
 * launch also waits for the title, and the assertions read views of whatever activity was built
 * last.
 */
package com.example.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.viewpager_fragment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A video's detail, its player, favourite and share. */
public class VideoDetailActivityTest extends AppTest {
	/**
	 * Video address in the detail reply for id 1201; both the play intent and the share text carry
	 * it.
	 */
	private static final String URL = "http://video.travel-guide.example/video/1201.mp4";
	/**
	 * Replaced by every call to start(), so the second launch() in a test reads the new activity.
	 */
	private VideoDetailActivity a;

	/**
	 * Builds the screen without waiting for data, so the error test can use it while no title ever
	 * arrives.
	 */
	private void start() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("id", "1201");
		a = Robolectric.buildActivity(VideoDetailActivity.class, i).setup().get();
	}

	/**
	 * The title text changing to the video's name is taken as the sign that the detail reply has
	 * been applied.
	 */
	private void launch() {
		start();
		waitFor(() -> text(R.id.video_detail_title).equals("航拍大连滨海路"));
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id the favourite image's drawable was made from, so the empty and
	 * filled states compare as R.drawable ids.
	 */
	private int icon() {
		return shadowOf(((ImageView) a.findViewById(R.id.video_detail_collect_img11)).getDrawable())
				.getCreatedFromResId();
	}

	/**
	 * The share click starts a chooser that wraps an ACTION_SEND intent whose text is the title,
	 * one space, then the video URL.
	 */
	private void sharePanelOpens() {
		a.findViewById(R.id.video_detail_share12).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("航拍大连滨海路 " + URL, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void showsTheVideoPlaysItAndRefusesAFavouriteWhenLoggedOut() {
		launch();
		assertEquals("航拍大连滨海路", text(R.id.top_title));
		assertEquals("从空中看滨海路的山与海。", text(R.id.video_detail_text));
		// Upload date and view count go through format strings, so the expected texts are built
		// from the same resources.
		assertEquals(a.getString(R.string.scendetail_upload_string, "2026-12-02"), text(R.id.video_detail_uploaddate));
		assertEquals(a.getString(R.string.scendetail_viewcount_string, "15320"), text(R.id.video_detail_viewcount));
		ImageView img = (ImageView) a.findViewById(R.id.video_detail_img);
		// The cover counts as loaded only once it holds a bitmap that was not made from the
		// ic120_01 placeholder.
		waitFor(() -> img.getDrawable() instanceof BitmapDrawable
				&& shadowOf(img.getDrawable()).getCreatedFromResId() != R.drawable.ic120_01);
		img.performClick();
		Intent play = nextStarted();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(URL, play.getStringExtra("url"));
		// Logged out, a tap on the favourite icon shows a toast instead of sending anything.
		a.findViewById(R.id.video_detail_collect_img11).performClick();
		assertTrue(ShadowToast.showedToast("您还未登录"));
		sharePanelOpens();
	}

	@Test
	public void aFavouriteAndAShareAreStoredAndTheNextVisitShowsItFilled() {
		// After login the icon starts empty, turns to collect_detail_a on success, and a fresh
		// activity built by the second launch() shows it filled again.
		login("13800000000");
		launch();
		assertEquals(R.drawable.collect_small, icon());
		a.findViewById(R.id.video_detail_collect_img11).performClick();
		waitFor(() -> ShadowToast.showedToast("收藏成功"));
		assertEquals(R.drawable.collect_detail_a, icon());
		sharePanelOpens();
		waitFor(() -> ShadowToast.showedToast("分享成功"));
		launch();
		assertEquals(R.drawable.collect_detail_a, icon());
	}

	/**
	 * With the network cut, the loading view shows the network-error text and the detail layout is
	 * hidden.
	 */
	@Test
	public void aFailedLoadShowsTheNetErrorState() {
		cutNetwork();
		start();
		waitFor(() -> text(R.id.common_loading_text).equals("网络异常，请检查网络连接"));
		assertEquals(View.GONE, a.findViewById(R.id.video_detail_layout).getVisibility());
	}
}
