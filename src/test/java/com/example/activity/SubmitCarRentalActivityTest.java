/*
 * Drives the car-rental form through Robolectric in two parts: the two date fields, and the phone
 * check and post behind the submit button. The first part checks the fields' default dates and
 * their date-picker changes. The second checks which phones are refused before any request and
 * what the post's outcome does to the screen. Every test starts from the activity built by the
 * field initializer, and the helpers either type a phone and press submit, or open a field's
 * picker and confirm a date.
 */
package com.example.activity;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.example.AppTest;
import com.example.viewpager_fragment.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The car rental form. */
public class SubmitCarRentalActivityTest extends AppTest {
	/**
	 * Request line the test server is expected to log for the form's post; tests check for it or
	 * for its absence in server.requests().
	 */
	private static final String POST = "POST /app//news.ashx?action=subCarRental";
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own activity, already
	 * taken through create, start and resume by setup().
	 */
	private SubmitCarRentalActivity a = Robolectric.buildActivity(SubmitCarRentalActivity.class).setup().get();

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Each call overwrites the phone typed by the previous call, so one activity can be tried with
	 * several numbers in a row.
	 */
	private void submit(String phone) {
		((EditText) a.findViewById(R.id.sub_tel)).setText(phone);
		a.findViewById(R.id.sub_button).performClick();
	}

	/**
	 * Month is zero-based as in Calendar, so 0 is January; the positive button runs the dialog's
	 * listener, and idleFor(0) comes before any read of the field's text.
	 */
	private void pick(int id, int year, int month, int day) {
		a.findViewById(id).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
	}

	@Test
	public void datesDefaultAndChangeAndAValidPhoneIsPosted() {
		// The defaults are counted from today: start is today + 2 days and end is start + 2,
		// because c.add changes c in place; on the 10th of a month they read the 12th and the
		// 14th, padded as yyyy-MM-dd.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		c.add(Calendar.DATE, 2);
		assertEquals(f.format(c.getTime()), text(R.id.startShowDialog));
		c.add(Calendar.DATE, 2);
		assertEquals(f.format(c.getTime()), text(R.id.endShowDialog));
		pick(R.id.startShowDialog, 2027, 0, 5);
		pick(R.id.endShowDialog, 2027, 0, 9);
		// A picked date is shown as year-(month + 1)-day without zero padding, so month 0, day 5
		// reads "2027-1-5", unlike the padded defaults.
		assertEquals("2027-1-5", text(R.id.startShowDialog));
		assertEquals("2027-1-9", text(R.id.endShowDialog));
		// A number starting with 139 passes the check; success shows a toast, closes the form and
		// leaves the POST in the server log.
		submit("13912345678");
		waitFor(() -> showedToast("提交成功"));
		assertTrue(a.isFinishing());
		assertTrue(server.requests().contains(POST));
	}

	@Test
	public void badPhonesAreRefusedAndAFailedPostSaysSo() {
		// An empty phone and a number starting with 129 are each refused with their own toast, and
		// neither reaches the server; after the network is cut, a valid number gets the failure
		// toast and the form stays open.
		submit("");
		assertTrue(showedToast("手机号不能为空"));
		submit("12912345678");
		assertTrue(showedToast("手机号格式不正确"));
		assertFalse(server.requests().contains(POST));
		cutNetwork();
		submit("13912345678");
		waitFor(() -> showedToast("提交失败"));
		assertFalse(a.isFinishing());
	}
}
