/*
 * For each of three screens, builds it with a "title" extra, checks that the top bar shows that
 * title, then clicks the back view and expects the Activity to be finishing.
 */
package com.example.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.AppTest;
import com.example.convenient.GovListActivity;
import com.example.traffic.HcpSearchActivity;
import com.example.viewpager_fragment.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The plain screens show their "title" extra and the back arrow closes them. */
public class ApplyActivityTest extends AppTest {
	@Test
	public void titleBarShowsTheTitleAndBackCloses() {
		for (Class<? extends Activity> screen : Arrays.asList(ApplyActivity.class, GovListActivity.class,
				HcpSearchActivity.class)) {
			// setup() takes the screen through create, start and resume, so its title bar is
			// filled before the check.
			Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("title", "申请")).setup().get();
			assertEquals("申请", ((TextView) a.findViewById(R.id.top_title)).getText().toString());
			a.findViewById(R.id.goback).performClick();
			assertTrue(a.isFinishing());
		}
	}
}
