package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toolbar;

import com.example.viewpager_fragment.R;

/**
 * Base of screens whose layout holds a Toolbar (R.id.toolbar) with a title TextView
 * (R.id.toolbar_title): sets the layout of getLayoutId(), then calls initView().
 */
public abstract class BaseAppCompatActivity extends Activity {
	private Toolbar toolbar;
	private TextView toolbarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
		initView();
	}

	protected abstract int getLayoutId();

	protected abstract void initView();

	public Toolbar getToolbar() {
		return toolbar;
	}

	public TextView getToolbarTitle() {
		return toolbarTitle;
	}
}
