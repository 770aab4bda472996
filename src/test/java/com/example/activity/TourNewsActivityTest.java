/*
 * Opens the industry-news screen with a title and an empty type and checks the page its web view
 * loads and the title its header shows.
 */
package com.example.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.viewpager_fragment.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The industry news page. */
public class TourNewsActivityTest extends AppTest {
	@Test
	public void loadsTheNewsPageUnderTheGivenTitle() {
		// With "type" empty, the screen loads the fixed news page asserted below and puts the
		// title extra into its header.
		TourNewsActivity a = Robolectric.buildActivity(TourNewsActivity.class,
				new Intent().putExtra("title", "行业动态").putExtra("type", "")).setup().get();
		WebView web = a.findViewById(R.id.web_content);
		// The web view's shadow records the last URL passed to it.
		assertEquals("http://wap.dlxww.com/news/node_4832.htm", shadowOf(web).getLastLoadedUrl());
		assertEquals("行业动态", ((TextView) a.findViewById(R.id.top_title)).getText().toString());
	}
}
