package com.example.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.viewpager_fragment.R;

/**
 * The launcher: shows the home page, AllClassesFragmentTest.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
