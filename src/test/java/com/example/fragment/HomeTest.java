/*
 * Tests MainActivity's home page against the test server, from launch to teardown. The twelve
 * titled grid cells must appear in order and each must start its screen with the expected type
 * extras, while the footer cell starts nothing. The weather header must show the reply for the
 * stored city and open the weather screen with the parsed bean, and the banner must hold three
 * pages. Further cases cover an unknown city, a cut network, and leaving the page before replies
 * arrive. The launch helper fills the shared home and grid fields that the other helpers read.
 */
package com.example.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.activity.ApplyActivity;
import com.example.activity.CarRentalListActivity;
import com.example.activity.GuidesListActivity;
import com.example.activity.MainActivity;
import com.example.activity.MipcaActivityCapture;
import com.example.activity.SearchActivity;
import com.example.activity.ServiceListActivity;
import com.example.activity.TourNewsActivity;
import com.example.activity.WeatherActivity;
import com.example.activity.refresh.NoTabListActivity;
import com.example.activity.refresh.ShengTaiListActivity;
import com.example.bean.MyWeatherBean;
import com.example.scene.activity.JScenceListActivity;
import com.example.viewpager_fragment.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The launcher's home page, its grid, banner, weather header and their clicks. */
public class HomeTest extends AppTest {
	/**
	 * Titles of the titled grid cells in adapter order; the click test below also indexes its
	 * expected targets by this order.
	 */
	private static final String[] TITLES = { "景点", "美食", "酒店", "娱乐", "购物", "服务", "生态",
			"申请", "扫一扫", "租车", "导游", "行业动态" };

	/**
	 * Both are set by launch() and read by the helpers and tests after it.
	 */
	private MainActivity home;
	private GridView grid;

	private void launch() {
		home = visible(Robolectric.buildActivity(MainActivity.class).setup().get());
		grid = (GridView) home.findViewById(R.id.home_page_gridview);
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * Runs on a 480dp by 1200dp screen; the wait needs the grid, a temperature and a request for
	 * the footer image before anything is read.
	 */
	@Test
	@Config(qualifiers = "w480dp-h1200dp")
	public void launcherShowsTheServersHomePage() {
		launch();
		waitFor(() -> grid.getAdapter() != null && text(R.id.temperature).length() > 0
				&& server.requests().toString().contains("/footer1.jpg"));
		List<String> titles = new ArrayList<String>();
		// Cells whose view has no gridItemTitle are skipped, so only the titled cells are compared
		// with TITLES.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			TextView title = (TextView) cell.findViewById(R.id.gridItemTitle);
			if (title != null) {
				titles.add(title.getText().toString());
			}
		}
		assertArrayEquals(TITLES, titles.toArray());
		assertEquals("大连", text(R.id.city));
		assertEquals("空气质量:良", text(R.id.air_regime));
		assertEquals("温度:3℃", text(R.id.temperature));
		assertEquals("晴", text(R.id.weather));
		// The banner has no id used here, so the first ViewPager under the window is found by
		// walking the tree.
		ViewPager banner = (ViewPager) find(home.getWindow().getDecorView(), ViewPager.class);
		assertEquals(3, banner.getAdapter().getCount());
	}

	@Test
	public void eachCellOpensItsScreenAndTheFooterNothing() {
		launch();
		waitFor(() -> grid.getAdapter() != null);
		// Per cell: the started class, its "type" extra and its "tadailtype" extra; null means the
		// extra is absent, as getStringExtra returns null then.
		Object[][] expected = { { JScenceListActivity.class, "scence", null },
				{ JScenceListActivity.class, "cate", null }, { JScenceListActivity.class, "hotel", null },
				{ NoTabListActivity.class, "4", "fun" }, { NoTabListActivity.class, "5", "shopping" },
				{ ServiceListActivity.class, "", "service" }, { ShengTaiListActivity.class, "7", "jour" },
				{ ApplyActivity.class, "", null }, { MipcaActivityCapture.class, "", null },
				{ CarRentalListActivity.class, "4", "fun" }, { GuidesListActivity.class, "4", "fun" },
				{ TourNewsActivity.class, "", null } };
		for (int i = 0; i < TITLES.length; i++) {
			// Titled cells start at adapter position 4, so TITLES[i] sits at 4 + i; position 16,
			// just past them, is the footer and starts nothing.
			grid.performItemClick(null, 4 + i, 0);
			Intent started = nextStarted();
			assertEquals(((Class<?>) expected[i][0]).getName(), started.getComponent().getClassName());
			assertEquals(TITLES[i], started.getStringExtra("title"));
			assertEquals(expected[i][1], started.getStringExtra("type"));
			assertEquals(expected[i][2], started.getStringExtra("tadailtype"));
		}
		grid.performItemClick(null, 4 + TITLES.length, 0);
		assertNull(nextStarted());
	}

	@Test
	public void searchIconAndWeatherHeaderOpenTheirScreens() {
		launch();
		waitFor(() -> grid.getAdapter() != null && text(R.id.temperature).length() > 0);
		home.findViewById(R.id.main_search_img).performClick();
		assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
		home.findViewById(R.id.go_weather).performClick();
		Intent weather = nextStarted();
		assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
		assertEquals("大连", weather.getStringExtra("city"));
		// The weather screen gets the whole parsed bean; its temperature is "3" without the "℃"
		// the header adds.
		MyWeatherBean bean = (MyWeatherBean) weather.getSerializableExtra("MyWeatherBean");
		assertEquals("3", bean.getResult().getData().getRealtime().getWeather().getTemperature());
	}

	@Test
	public void unknownCityLeavesTheWeatherHeaderAsItWas() {
		// commit() writes the preference synchronously, so the city is stored before the home page
		// reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
				.edit().putString("city", "火星").commit();
		launch();
		// Waits until the weather request for that city is in the log; the header texts must then
		// still be empty.
		waitFor(() -> grid.getAdapter() != null
				&& server.requests().toString().contains("cityname=火星"));
		waitFor(() -> true);
		assertEquals("", text(R.id.city));
		assertEquals("", text(R.id.temperature));
	}

	@Test
	public void failedCallsShowTheirToasts() {
		// With the network cut both calls fail, each with its own toast, and the grid never gets
		// an adapter.
		cutNetwork();
		launch();
		waitFor(() -> ShadowToast.showedToast("网络连接错误")
				&& ShadowToast.showedToast("请求失败，请检查您的网络连接"));
		assertNull(grid.getAdapter());
	}

	@Test
	public void leavingBeforeTheRepliesNeitherCrashesNorLeavesThreads() {
		// The activity is created and destroyed without resuming; the Volley thread count must
		// drop back to its starting value.
		long before = volleyThreads();
		Robolectric.buildActivity(MainActivity.class).create().destroy();
		waitFor(() -> volleyThreads() <= before);
	}

	/**
	 * Depth-first, parent before children, returning the first view of the class, including v
	 * itself, or null when none matches.
	 */
	private static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = find(((android.view.ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
