/*
 * Shows one place's detail. The loading view covers the content while request asks SceneService
 * for the "id" extra. OnRequestComplete then either shows the network-error view or passes the
 * reply to show. show parses the reply and fills the text and the banner through showText and
 * showBanner. request and show are the protected steps a subclass replaces for another kind of
 * detail; the view fields are set in onCreate before request runs.
 */
package com.example.scene.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.analysis.MobclickAgent;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.example.customview.CommonLoadingView;
import com.example.customview.CommonTopView;
import com.example.model.ScenicDeteil_ModleV27;
import com.example.util.OnRequestCompleteListener;
import com.example.util.RequestID;
import com.example.util.SceneService;
import com.example.view.DetailAdvertImage;
import com.example.viewpager_fragment.R;
import com.google.gson.Gson;

import java.util.List;

/**
 * 景点详情: the images of the detail as a banner, its title and its text. Started with the extras
 * "id" and "title". FoodRestActivity and HotelDetailActivity are this screen with another request.
 */
public class SceneDetailActivity extends Activity implements View.OnClickListener, OnRequestCompleteListener {

	private CommonTopView topView;
	private ConvenientBanner banner;
	private TextView titleText, contentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene_detail);
		topView = (CommonTopView) findViewById(R.id.scene_detail_topview);
		// A placeholder until the reply comes; showText replaces it with the detail's own title.
		topView.setAppTitle(getIntent().getStringExtra("title"));
		topView.getGoBack().setOnClickListener(this);
		banner = (ConvenientBanner) findViewById(R.id.scene_detail_banner);
		titleText = (TextView) findViewById(R.id.scene_detail_title);
		contentText = (TextView) findViewById(R.id.scene_detail_text);
		CommonLoadingView.showLoadingView(this, R.id.loading_layout_scene_detail, R.id.scene_detail_content);
		request(getIntent().getStringExtra("id"));
	}

	/** Sends the detail request for id; the reply comes back to OnRequestComplete. */
	protected void request(String id) {
		new SceneService().GetScenicDetail(id, "", "", this);
	}

	@Override
	public void OnRequestComplete(RequestID requestID, Object[] objects) {
		String reply = objects[0].toString();
		// Both failure markers leave the error view in place and skip parsing; any other reply is
		// taken as the JSON body.
		if (reply.equals("TimeOut") || reply.equals("-1")) {
			CommonLoadingView.netError(this, R.id.loading_layout_scene_detail, R.id.scene_detail_content);
			return;
		}
		// The views are filled before the loading layout is hidden, so the content is never
		// revealed empty.
		show(reply);
		CommonLoadingView.hindLoadingView(this, R.id.loading_layout_scene_detail, R.id.scene_detail_content);
	}

	/** Shows the reply body (a ScenicDeteil_ModleV27). */
	protected void show(String json) {
		// Only the result object is used: its title, its content and its image list.
		ScenicDeteil_ModleV27.ResultBean result = new Gson().fromJson(json, ScenicDeteil_ModleV27.class).getResult();
		showText(result.getTitle(), result.getContent());
		showBanner(new CBViewHolderCreator<DetailAdvertImage>() {
			@Override
			public DetailAdvertImage createHolder() {
				return new DetailAdvertImage();
			}
		}, result.getImgList());
	}

	protected void showText(String title, String content) {
		topView.setAppTitle(title);
		titleText.setText(title);
		contentText.setText(content);
	}

	protected void showBanner(CBViewHolderCreator<?> creator, List<?> images) {
		// Same banner setup as the list screen: two indicator dots, centred, with pages turning
		// every 5000 ms; creator must build holders for the element type of images.
		banner.setPages(creator, images)
				.setPageIndicator(new int[] { R.drawable.ic_page_indicator,
						R.drawable.ic_page_indicator_focused })
				.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
				.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
		banner.startTurning(5000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent sees this screen's time in front.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		default:
			break;
		}
	}
}
