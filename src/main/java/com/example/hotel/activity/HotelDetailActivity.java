package com.example.hotel.activity;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.example.model.HotelDeteil_ModleV25;
import com.example.scene.activity.SceneDetailActivity;
import com.example.util.SceneService;
import com.example.view.HotelDetailAdvertImage;
import com.google.gson.Gson;

/**
 * 酒店详情: the scenic detail screen fed by the hotel detail (a HotelDeteil_ModleV25).
 */
public class HotelDetailActivity extends SceneDetailActivity {

	@Override
	protected void request(String id) {
		new SceneService().GetHotelDetail(id, "", "", this);
	}

	@Override
	protected void show(String json) {
		HotelDeteil_ModleV25.ResultBean result = new Gson().fromJson(json, HotelDeteil_ModleV25.class).getResult();
		showText(result.getTitle(), result.getContent());
		showBanner(new CBViewHolderCreator<HotelDetailAdvertImage>() {
			@Override
			public HotelDetailAdvertImage createHolder() {
				return new HotelDetailAdvertImage();
			}
		}, result.getImgList());
	}
}
