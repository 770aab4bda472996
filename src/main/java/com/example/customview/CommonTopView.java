package com.example.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.viewpager_fragment.R;

/**
 * The screens' title bar: a back button (R.id.goback) and a centred title.
 */
public class CommonTopView extends LinearLayout {
	private final ImageView goBack;
	private final TextView title;

	public CommonTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.common_top_view, this, true);
		goBack = (ImageView) findViewById(R.id.goback);
		title = (TextView) findViewById(R.id.top_title);
	}

	public void setAppTitle(String text) {
		title.setText(text);
	}

	public ImageView getGoBack() {
		return goBack;
	}
}
