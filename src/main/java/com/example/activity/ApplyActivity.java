package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.customview.CommonTopView;
import com.example.viewpager_fragment.R;

/**
 * A plain screen: its title bar shows the extra "title" and the back arrow closes it.
 */
public class ApplyActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		CommonTopView topView = (CommonTopView) findViewById(R.id.apply_topview);
		topView.setAppTitle(getIntent().getStringExtra("title"));
		topView.getGoBack().setOnClickListener(this);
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
