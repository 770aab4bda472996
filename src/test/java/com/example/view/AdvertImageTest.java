/*
 * Runs each of the four banner holders through the steps the banner adapter uses, createView and
 * then UpdateUI, with a bean of the type that holder expects. Each view is attached to a visible
 * activity, the test waits for its image to arrive from the server, and then clicks it. This
 * checks that every holder loads its own image and passes its position to its click listener.
 */
package com.example.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.CBPageAdapter.Holder;
import com.example.AppTest;
import com.example.bean.MainRollViewbean;
import com.example.bean.ScenceBean;
import com.example.model.HotelDeteil_ModleV25;
import com.example.model.ScenicDeteil_ModleV27;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The banner holders make a drawee, load their bean's image and report clicks. */
public class AdvertImageTest extends AppTest {

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void holdersLoadTheirImageAndReportClicks() {
		Activity activity = visible(Robolectric.buildActivity(Activity.class).setup().get());
		LinearLayout page = new LinearLayout(activity);
		activity.setContentView(page);
		List<Integer> clicks = new ArrayList<Integer>();
		AdvertImage a = new AdvertImage();
		a.setOnItemClickLitener((v, p) -> clicks.add(p));
		DetailAdvertImage d = new DetailAdvertImage();
		d.setOnItemClickLitener((v, p) -> clicks.add(p));
		HotelDetailAdvertImage h = new HotelDetailAdvertImage();
		h.setOnItemClickLitener((v, p) -> clicks.add(p));
		JScenceAcverImage j = new JScenceAcverImage();
		j.setOnItemClickLitener((v, p) -> clicks.add(p));
		Holder[] holders = { a, d, h, j };
		Class<?>[] beans = { MainRollViewbean.AdvertBean.class, ScenicDeteil_ModleV27.ResultBean.ImgListBean.class,
				HotelDeteil_ModleV25.ResultBean.ImgListBean.class, ScenceBean.AdvertBean.class };
		for (int i = 0; i < holders.length; i++) {
			// The JSON sets both imgUrl and thumb_path, so each bean type finds its image under
			// whichever field it declares, and Gson skips the field it lacks.
			String img = "/banner/" + i + ".png", json = "{'imgUrl':'http://img.example" + img
					+ "','thumb_path':'http://img.example" + img + "'}";
			View view = holders[i].createView(activity);
			assertTrue(view instanceof SimpleDraweeView);
			holders[i].UpdateUI(activity, 5 + i, new Gson().fromJson(json, beans[i]));
			page.addView(view, 50, 50);
			SimpleDraweeView drawee = (SimpleDraweeView) view;
			waitFor(() -> drawee.getHierarchy().hasImage());
			assertTrue(server.requests().contains("GET " + img));
			view.performClick();
		}
		// Positions 5 to 8 come from the UpdateUI calls, so this list shows that each click
		// reported its holder's position, in holder order.
		assertEquals(Arrays.asList(5, 6, 7, 8), clicks);
	}
}
