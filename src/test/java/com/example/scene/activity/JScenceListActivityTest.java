/*
 * Opens JScenceListActivity for types "scence", "cate" and "hotel", one case at a time, and checks
 * each against the server's data. Each case must show its title, a first page of ten rows without
 * the favourite text, and two banner adverts. A tap on the first row must open that type's detail
 * screen with the row's id and name.
 */
package com.example.scene.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.food.activity.FoodRestActivity;
import com.example.hotel.activity.HotelDetailActivity;
import com.example.viewpager_fragment.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The lists of home cells 0-2 show the server's rows and adverts; a tap opens the detail. */
public class JScenceListActivityTest extends AppTest {
	@Test
	public void eachTypeShowsItsRowsAndOpensItsDetail() {
		// Each case is type, title, detail class, first row's id and first row's name.
		Object[][] cases = { { "scence", "景点", SceneDetailActivity.class, "101", "金石滩国家旅游度假区" },
				{ "cate", "美食", FoodRestActivity.class, "301", "海味馆（中山路店）" },
				{ "hotel", "酒店", HotelDetailActivity.class, "201", "大连香格里拉大酒店" } };
		for (Object[] c : cases) {
			JScenceListActivity a = Robolectric.buildActivity(JScenceListActivity.class,
					new Intent().putExtra("title", (String) c[1]).putExtra("type", (String) c[0])).setup().get();
			// The adapter appears only after the reply, so each case waits for it before counting
			// rows.
			ListView list = a.findViewById(R.id.jscence_listview);
			waitFor(() -> list.getAdapter() != null);
			assertEquals(c[1], ((TextView) a.findViewById(R.id.top_title)).getText().toString());
			assertEquals(10, list.getAdapter().getCount());
			View row = list.getAdapter().getView(0, null, list);
			assertEquals(c[4], ((TextView) row.findViewById(R.id.alllist_name_text)).getText().toString());
			// Rows of these lists keep their favourite text hidden.
			assertEquals(View.GONE, row.findViewById(R.id.alllist_favourite_text).getVisibility());
			ViewGroup banner = a.findViewById(R.id.jscence_list_banner);
			// The banner container's first child is the ViewPager holding the adverts.
			assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
			list.performItemClick(null, 0, 0);
			Intent detail = nextStarted();
			assertEquals(((Class<?>) c[2]).getName(), detail.getComponent().getClassName());
			// The detail gets row 0's id and its name as the title.
			assertEquals(c[3], detail.getStringExtra("id"));
			assertEquals(c[4], detail.getStringExtra("title"));
		}
	}
}
