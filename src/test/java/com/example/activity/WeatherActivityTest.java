/*
 * Checks the weather screen with a MyWeatherBean parsed by Gson from a live weather reply for the
 * city 大连, passed in the intent together with the city name. The first test compares each header
 * text with the reply, along with the three day-part icons. It also checks the five forecast rows:
 * their week labels, temperatures and icons, and that their texts share the city label's text
 * colour. The second test changes one icon code in the bean before launch and checks that the
 * morning icon is left empty.
 */
package com.example.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.AppTest;
import com.example.bean.MyWeatherBean;
import com.example.viewpager_fragment.R;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The weather screen shows the bean the home page made from the weather reply. */
public class WeatherActivityTest extends AppTest {
	/**
	 * Static and given a root view, so it serves both the window's decor view and views from the
	 * list adapter.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Header icons are set as view backgrounds and row icons as image drawables, hence the flag
	 * choosing which to read.
	 */
	private static int icon(ImageView v, boolean background) {
		return shadowOf(background ? v.getBackground() : v.getDrawable()).getCreatedFromResId();
	}

	/**
	 * The city is URL-encoded as UTF-8 and the reply read as UTF-8, so the Chinese fields parse
	 * the same whatever the platform charset.
	 */
	private static MyWeatherBean dalian() throws Exception {
		URL url = new URL("http://op.juhe.cn/onebox/weather/query?key=k&cityname=" + URLEncoder.encode("大连", "UTF-8"));
		return new Gson().fromJson(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8),
				MyWeatherBean.class);
	}

	@Test
	public void showsEveryFieldAndOneRowPerForecastDay() throws Exception {
		MyWeatherBean bean = dalian();
		WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class,
				new Intent().putExtra("MyWeatherBean", bean).putExtra("city", "大连")).setup().get();
		View w = a.getWindow().getDecorView();
		// Week labels come from today's date: getValue() is 1 for Monday to 7 for Sunday, so
		// Wednesday gives 3, index 2, and "星期三"; the date is zero-padded, so 5 March reads
		// "03月05日".
		LocalDate today = LocalDate.now();
		String days = "一二三四五六日";
		// Pairs of view id and expected text, read two at a time by the loop below.
		Object[] fields = { R.id.weather_city, "大连", R.id.weather_weather, "晴", R.id.weater_now_temperature, "3℃",
				R.id.now_week, "星期" + days.charAt(today.getDayOfWeek().getValue() - 1),
				R.id.now_date, String.format("%02d月%02d日", today.getMonthValue(), today.getDayOfMonth()),
				R.id.now_temperature_low, "-3℃", R.id.now_temperature_high, "5", R.id.morning_temperature, "-3",
				R.id.noon_temperature, "5", R.id.night_temperature, "-3",
				R.id.weather_reminder, "温馨提示:天气冷，建议着棉服、羽绒服、皮夹克加羊毛衫等冬季服装。",
				R.id.contamination_index, "良", R.id.car_wash_index, "适宜", R.id.sendible_temperature, "3℃",
				R.id.exercise_index, "较适宜", R.id.humidity, "45%", R.id.seeing, "45%", R.id.ultraviolet_index, "弱" };
		for (int i = 0; i < fields.length; i += 2) {
			assertEquals(fields[i + 1], text(w, (Integer) fields[i]));
		}
		assertEquals(R.mipmap.d1, icon(a.findViewById(R.id.morning_img), true));
		assertEquals(R.mipmap.d0, icon(a.findViewById(R.id.noon_img), true));
		assertEquals(R.mipmap.d1, icon(a.findViewById(R.id.night_img), true));
		// The city label's text colour is the reference the row texts are compared with.
		TextView city = (TextView) a.findViewById(R.id.weather_city);
		ListAdapter list = ((android.widget.ListView) a.findViewById(R.id.weather_listview)).getAdapter();
		// One entry per forecast day, in list order: high and low texts, then the icon resource.
		String[][] rows = { { "5", "-3℃" }, { "4", "-2℃" }, { "6", "1℃" }, { "1", "-5℃" }, { "2", "-6℃" } };
		int[] icons = { R.mipmap.d1, R.mipmap.d2, R.mipmap.d7, R.mipmap.d14, R.mipmap.d0 };
		assertEquals(5, list.getCount());
		for (int i = 0; i < rows.length; i++) {
			// A null convertView makes the adapter inflate a new row for each position; row i is
			// labelled with the weekday of today + i.
			View row = list.getView(i, null, null);
			assertEquals("星期" + days.charAt(today.plusDays(i).getDayOfWeek().getValue() - 1),
					text(row, R.id.item_weather_week));
			assertEquals(rows[i][0], text(row, R.id.high));
			assertEquals(rows[i][1], text(row, R.id.low));
			assertEquals(icons[i], icon(row.findViewById(R.id.item_weaterh_img), false));
			for (int id : new int[] { R.id.item_weather_week, R.id.high, R.id.low }) {
				assertEquals(city.getCurrentTextColor(), ((TextView) row.findViewById(id)).getCurrentTextColor());
			}
		}
	}

	@Test
	public void anIconCodeWithNoPictureShowsNoIcon() throws Exception {
		MyWeatherBean bean = dalian();
		// Sets the first entry of day 0's night info to an icon code with no picture; the screen
		// then leaves the morning icon without a background, while the noon icon stays d0.
		bean.getResult().getData().getWeather().get(0).getInfo().getNight().set(0, "99");
		WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class,
				new Intent().putExtra("MyWeatherBean", bean).putExtra("city", "大连")).setup().get();
		assertNull(a.findViewById(R.id.morning_img).getBackground());
		assertEquals(R.mipmap.d0, icon(a.findViewById(R.id.noon_img), true));
	}
}
