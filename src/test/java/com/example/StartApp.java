/*
 * Starts the stub server, builds the launcher Activity, then polls for up to 20 seconds. Each pass
 * drains the main looper, lays the window out at 480x800 and checks that the grid has an adapter,
 * the temperature text is non-empty, and both the first banner page and the grid footer hold an
 * image. It then prints the grid titles, the weather fields and the banner page count. Last, it
 * draws the window into a bitmap twice and writes it out as a PNG.
 */
package com.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.activity.MainActivity;
import com.example.stubserver.StubServer;
import com.example.viewpager_fragment.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: runs the app's launcher Activity under Robolectric against the stand-in
 * server, prints what the home page shows and saves a screenshot as target/start.png. Not part
 * of the default test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Started before the Activity is built, so the Activity's first requests reach it.
		StubServer.start();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.home_page_gridview);
		TextView temperature = (TextView) home.findViewById(R.id.temperature);
		ViewPager banner = null;
		View root = home.getWindow().getDecorView();
		// The deadline only caps the wait; the break ends it as soon as everything has loaded. If
		// time runs out, the output and screenshot still show whatever had loaded by then.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			// Runs the tasks posted to the main thread, such as results handed back by background
			// loads, so the checks below can see them.
			shadowOf(Looper.getMainLooper()).idle();
			// the screenshot's size; the grid's footer row is made only once it fits
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			SimpleDraweeView footer = (SimpleDraweeView) home.findViewById(R.id.gv_footer_one);
			// Searched again on each pass, because the pager may only appear in the tree after its
			// data arrives.
			banner = findPager(root);
			if (grid.getAdapter() != null && temperature.length() > 0 && banner != null
					&& banner.getChildCount() > 0
					&& ((SimpleDraweeView) banner.getChildAt(0)).getHierarchy().hasImage()
					&& footer != null && footer.getHierarchy().hasImage()) {
				break;
			}
			// Gives background loads time to finish before the next pass.
			Thread.sleep(50);
		}
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < grid.getCount(); i++) {
			// A null convertView makes the adapter build a fresh cell for each position, whether
			// or not that cell is on screen.
			View cell = grid.getAdapter().getView(i, null, grid);
			TextView title = (TextView) cell.findViewById(R.id.gridItemTitle);
			if (title != null) {
				titles.append(title.getText()).append(' ');
			}
		}
		System.out.println("Grid: " + titles);
		System.out.println("Weather: " + text(home, R.id.city) + " | " + text(home, R.id.weather)
				+ " | " + text(home, R.id.temperature) + " | " + text(home, R.id.air_regime));
		// Prints 0 when no pager was found or it has no adapter.
		System.out.println("Banner pages: " + (banner == null || banner.getAdapter() == null ? 0
				: banner.getAdapter().getCount()));
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot)); // starts the drawees' fade-in, which the clock then ends
		// Advancing the looper clock by one second lets the fade run to its end, so the second
		// draw captures the final images.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		root.draw(new Canvas(shot));
		// The target directory must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	private static String text(MainActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search that returns the first ViewPager in tree order, or null when there is
	 * none.
	 */
	private static ViewPager findPager(View v) {
		if (v instanceof ViewPager) {
			return (ViewPager) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				ViewPager p = findPager(g.getChildAt(i));
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}
}
