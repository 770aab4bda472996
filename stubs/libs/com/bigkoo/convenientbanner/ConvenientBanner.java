// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner), which no registry
// serves: a ViewPager banner with indicator dots at the bottom that turns itself on a timer.
package com.bigkoo.convenientbanner;

import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ConvenientBanner<T> extends RelativeLayout {
	public enum PageIndicatorAlign {
		CENTER_HORIZONTAL
	}

	/** Page change animations; DefaultTransformer is the plain slide. */
	public enum Transformer {
		DefaultTransformer
	}

	private final ViewPager viewPager;
	private final LinearLayout indicator;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int[] indicatorIds;
	private long turningTime;
	private boolean turning;
	private boolean resumeTurning;

	private final Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
			if (count > 0) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
			}
			handler.postDelayed(this, turningTime);
		}
	};

	public ConvenientBanner(Context context) {
		this(context, null);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		int margin = (int) (10 * getResources().getDisplayMetrics().density);
		lp.setMargins(margin, margin, margin, margin);
		addView(indicator, lp);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/** Builds one page per item; calling it again with a longer list rebuilds the pages. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
		viewPager.setAdapter(new CBPageAdapter<T>(holderCreator, datas));
		buildIndicator();
		return this;
	}

	/** ids[0] is the dot of the other pages, ids[1] the dot of the current page. */
	public ConvenientBanner<T> setPageIndicator(int[] ids) {
		indicatorIds = ids;
		buildIndicator();
		return this;
	}

	/**
	 * The align argument is ignored here and the dots are always centred horizontally, whereas the
	 * library places them by the alignment it is given.
	 */
	public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
		LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
		lp.addRule(CENTER_HORIZONTAL);
		indicator.setLayoutParams(lp);
		return this;
	}

	/**
	 * The transformer is ignored here, so pages always slide plainly, whereas the library applies
	 * the chosen page animation to its pager.
	 */
	public ConvenientBanner<T> setPageTransformer(Transformer transformer) {
		return this;
	}

	public void startTurning(long turningTime) {
		handler.removeCallbacks(turnTask);
		this.turningTime = turningTime;
		turning = true;
		handler.postDelayed(turnTask, turningTime);
	}

	public boolean isTurning() {
		return turning;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (resumeTurning) {
			resumeTurning = false;
			startTurning(turningTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		resumeTurning = turning;
		turning = false;
		handler.removeCallbacks(turnTask);
		super.onDetachedFromWindow();
	}

	private void buildIndicator() {
		indicator.removeAllViews();
		if (indicatorIds == null || viewPager.getAdapter() == null) {
			return;
		}
		int padding = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(padding, 0, padding, 0);
			indicator.addView(dot);
		}
		updateIndicator();
	}

	private void updateIndicator() {
		if (indicatorIds == null) {
			return;
		}
		int current = viewPager.getCurrentItem();
		for (int i = 0; i < indicator.getChildCount(); i++) {
			((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == current ? 1 : 0]);
		}
	}
}
