/*
 * Opens the hotel detail for id 201 and checks the title, the text and the three banner pages from
 * the server's reply.
 */
package com.example.hotel.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.AppTest;
import com.example.viewpager_fragment.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The hotel detail shows the server's hotel for its id. */
public class HotelDetailActivityTest extends AppTest {
	@Test
	public void showsTheServersHotel() {
		HotelDetailActivity a = Robolectric.buildActivity(HotelDetailActivity.class,
				new Intent().putExtra("id", "201").putExtra("title", "酒店")).setup().get();
		TextView title = a.findViewById(R.id.scene_detail_title), text = a.findViewById(R.id.scene_detail_text);
		// The title is filled in only after the reply arrives, so the test waits on it first.
		waitFor(() -> title.getText().toString().equals("大连香格里拉大酒店"));
		assertEquals("位于市中心，俯瞰大连港，设有室内泳池和多间餐厅。", text.getText().toString());
		// The banner container's first child is the ViewPager holding the hotel's pictures.
		ViewGroup banner = a.findViewById(R.id.scene_detail_banner);
		assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
	}
}
