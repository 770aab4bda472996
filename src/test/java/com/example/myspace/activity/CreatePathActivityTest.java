/*
 * Tests CreatePathActivity opened with id 0: choosing a spot, choosing a date, then the create
 * button. The spot is chosen by running ChoseAddActivity for real and feeding its result back
 * through the shadow. The date is set through the picker. The create button checks the spot first,
 * then the date, and only then posts, so the refusal test fills them in that order. Whether the
 * post succeeds depends on whether the test logged in.
 */
package com.example.myspace.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTest;
import com.example.activity.ChoseAddActivity;
import com.example.viewpager_fragment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Creating an itinerary from a chosen spot and date. */
public class CreatePathActivityTest extends AppTest {
	/**
	 * Set by open(); every helper reads this activity.
	 */
	private CreatePathActivity a;

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void create() {
		a.findViewById(R.id.btn_create_mypath).performClick();
	}

	/**
	 * The chooser is built from the very intent the screen started for a result; tapping position
	 * 1 finishes it, and its result code and intent go back through receiveResult to set the
	 * button text.
	 */
	private void chooseSpot() {
		a.findViewById(R.id.createpath_choose_scen).performClick();
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ChoseAddActivity.class.getName(), started.intent.getComponent().getClassName());
		ChoseAddActivity chooser = Robolectric.buildActivity(ChoseAddActivity.class, started.intent).setup().get();
		ListView names = chooser.findViewById(R.id.scence_listview);
		waitFor(() -> names.getAdapter() != null);
		assertEquals(15, names.getCount());
		names.performItemClick(null, 1, 0);
		assertTrue(chooser.isFinishing());
		shadowOf(a).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals("老虎滩海洋公园", text(R.id.createpath_choose_scen));
	}

	/**
	 * Month 4 is May in zero-based months; the field pads the month but not the day, so 1 May 2027
	 * reads "2027-05-1".
	 */
	private void chooseDate() {
		a.findViewById(R.id.createpath_choose_time).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(2027, 4, 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertEquals("2027-05-1", text(R.id.createpath_choose_time));
	}

	private void open() {
		a = Robolectric.buildActivity(CreatePathActivity.class, new Intent().putExtra("id", 0)).setup().get();
	}

	/**
	 * When logged in, a full form posts, the request path appears in the log and the screen
	 * closes.
	 */
	@Test
	public void chosenSpotAndDateAreStoredAndTheScreenCloses() {
		login("13800000000");
		open();
		chooseSpot();
		chooseDate();
		create();
		waitFor(a::isFinishing);
		assertTrue(server.requests().contains("POST /dllvxhapp//myitineraryadd.aspx"));
	}

	/**
	 * Logged out, the spot is refused first and the date second; a full form then fails its post
	 * and the screen stays open.
	 */
	@Test
	public void missingSpotOrDateAndALoggedOutPostAreRefused() {
		open();
		create();
		assertTrue(showedToast("您还没有选择景点"));
		chooseSpot();
		create();
		assertTrue(showedToast("您还没有选择出游日期"));
		chooseDate();
		create();
		waitFor(() -> showedToast("创建失败，请重试"));
		assertFalse(a.isFinishing());
	}
}
