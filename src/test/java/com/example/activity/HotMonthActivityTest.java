/*
 * Launches HotMonthActivity and reads its list through fresh row views. It checks the row count,
 * the first name, the favourite icon and which detail screen, id and title each tapped row opens,
 * plus the dial Intent from a row's call button. One test first stores a favourite with a direct
 * SOAP call as a logged-in user, then expects only that row's icon to be filled. With the network
 * cut, the list gets the error text and no adapter.
 */
package com.example.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.food.activity.FoodRestActivity;
import com.example.hotel.activity.HotelDetailActivity;
import com.example.scene.activity.SceneDetailActivity;
import com.example.viewpager_fragment.R;

import org.junit.Test;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;

/** This month's hottest places, their taps, call buttons and favourite icons. */
public class HotMonthActivityTest extends AppTest {
	/**
	 * Set by launch() and read by row() and icon().
	 */
	private ListView list;

	private HotMonthActivity launch() {
		HotMonthActivity a = Robolectric.buildActivity(HotMonthActivity.class).setup().get();
		list = (ListView) a.findViewById(R.id.hotmonth_listview);
		return a;
	}

	/**
	 * Builds a fresh view for position i from the adapter, so rows can be read whether or not they
	 * are on screen.
	 */
	private View row(int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * The resource id the row's favourite drawable was created from, which tells the empty icon
	 * (collect_small) from the filled one (collect_smalla).
	 */
	private int icon(int i) {
		return shadowOf(((ImageView) row(i).findViewById(R.id.alllist_favourite)).getDrawable())
				.getCreatedFromResId();
	}

	@Test
	public void rowsOpenTheirDetailByTypeAndDial() {
		launch();
		waitFor(() -> list.getAdapter() != null);
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("金石滩国家旅游度假区", ((TextView) row(0).findViewById(R.id.alllist_name_text)).getText());
		assertEquals(R.drawable.collect_small, icon(0));
		// Each entry is position, expected Activity, "id" extra and "title" extra; positions 0, 2
		// and 4 cover the scene, hotel and food screens.
		Object[][] taps = { { 0, SceneDetailActivity.class, "101", "金石滩国家旅游度假区" },
				{ 2, HotelDetailActivity.class, "201", "大连香格里拉大酒店" },
				{ 4, FoodRestActivity.class, "301", "海味馆（中山路店）" } };
		for (Object[] t : taps) {
			list.performItemClick(null, (Integer) t[0], 0);
			Intent started = nextStarted();
			assertEquals(((Class<?>) t[1]).getName(), started.getComponent().getClassName());
			assertEquals(t[2], started.getStringExtra("id"));
			assertEquals(t[3], started.getStringExtra("title"));
		}
		// Row 0's call button must start a dial Intent for that place's number.
		row(0).findViewById(R.id.alllist_call_btn).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0411-87900001", dial.getDataString());
	}

	@Test
	public void aFavouriteOfTheUserShowsFilled() throws Exception {
		login("13800000000");
		// Stores attraction 101 as a favourite of type 1 on the server before the screen loads, so
		// the list's reply can mark it.
		SoapObject save = new SoapObject("http://tempuri.org/", "saveFavorite");
		save.addProperty("userCode", "13800000000");
		save.addProperty("attId", "101");
		save.addProperty("type", 1);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(save);
		// Uses the envelope format that .NET asmx services expect.
		envelope.dotNet = true;
		new HttpTransportSE("http://service.example/app//favoriteWebService.asmx")
				.call("http://tempuri.org/saveFavorite", envelope);
		assertTrue(envelope.getResponse().toString().contains("\"success\":\"true\""));
		launch();
		waitFor(() -> list.getAdapter() != null);
		// Only row 0, the stored attraction 101, shows the filled icon.
		assertEquals(R.drawable.collect_smalla, icon(0));
		assertEquals(R.drawable.collect_small, icon(1));
	}

	@Test
	public void failureShowsTheNetErrorState() {
		cutNetwork();
		HotMonthActivity a = launch();
		TextView text = (TextView) a.findViewById(R.id.common_loading_text);
		waitFor(() -> text.getText().toString().equals("网络异常，请检查网络连接"));
		// The failed load leaves the list without an adapter.
		assertNull(list.getAdapter());
	}
}
