/*
 * Starts PlayVideoActivity with a "url" extra and takes the first child of the content view as its
 * VideoView. Through its shadow, the test expects that URI to be set and the state to be START.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.example.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

/** PlayVideoActivity plays its "url" extra. */
public class PlayVideoActivityTest extends AppTest {
	@Test
	public void playsTheUrl() {
		String url = "http://video.example/v/12.mp4";
		PlayVideoActivity a = Robolectric.buildActivity(PlayVideoActivity.class,
				new Intent().putExtra("url", url)).setup().get();
		ViewGroup content = a.findViewById(android.R.id.content);
		// Relies on the VideoView being the content view's first child.
		ShadowVideoView video = shadowOf((VideoView) content.getChildAt(0));
		assertEquals(url, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}
}
