/*
 * Opens the food detail for id 302 and checks the title and text taken from the server's reply.
 */
package com.example.food.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.example.AppTest;
import com.example.viewpager_fragment.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The food detail shows the server's specialty for its id. */
public class FoodRestActivityTest extends AppTest {
	@Test
	public void showsTheServersFood() {
		FoodRestActivity a = Robolectric.buildActivity(FoodRestActivity.class,
				new Intent().putExtra("id", "302").putExtra("title", "美食")).setup().get();
		TextView title = a.findViewById(R.id.scene_detail_title), text = a.findViewById(R.id.scene_detail_text);
		// The title is filled in only after the reply arrives, so the test waits on it before
		// reading the text.
		waitFor(() -> title.getText().toString().equals("大连老菜馆"));
		assertEquals("传统大连菜，招牌是焖子和海鲜疙瘩汤。", text.getText().toString());
	}
}
