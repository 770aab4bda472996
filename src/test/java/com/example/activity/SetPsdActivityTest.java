/*
 * Submits passwords on SetPsdActivity for a phone. A successful registration shows its toast and
 * finishes both the screen and a plain Activity registered earlier with ActivityManager, after a
 * saveUser request. A second registration of the same phone is refused and that screen stays open.
 * Empty or mismatched passwords are refused by toast, with no saveUser request at all.
 */
package com.example.activity;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.AppTest;
import com.example.util.ActivityManager;
import com.example.viewpager_fragment.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Setting the password of a new account. */
public class SetPsdActivityTest extends AppTest {
	private SetPsdActivity a;

	/**
	 * A null phone reuses the current screen, so several submissions can be made on one screen.
	 */
	private void submit(String phone, String pass, String again) {
		if (phone != null) {
			a = Robolectric.buildActivity(SetPsdActivity.class, new Intent().putExtra("phone", phone)).setup().get();
		}
		((EditText) a.findViewById(R.id.res_pass1)).setText(pass);
		((EditText) a.findViewById(R.id.res_pass2)).setText(again);
		a.findViewById(R.id.btn_res_submit_pass).performClick();
	}

	@Test
	public void registrationClosesItsScreensAndTheSamePhoneIsRefusedAfter() {
		// Registered with ActivityManager so the test can check that a successful registration
		// closes it too.
		Activity earlier = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager.getInstance().addActivty(earlier);
		submit("13900000001", "abc123", "abc123");
		waitFor(() -> showedToast("注册成功，请登录"));
		assertTrue(a.isFinishing() && earlier.isFinishing());
		assertTrue(server.requests().toString().contains("soap:saveUser"));
		// A new screen for the same phone; the refusal leaves it open.
		submit("13900000001", "x", "x");
		waitFor(() -> showedToast("该手机号已注册"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void emptyOrDifferentPasswordsAreRefusedBeforeAnyCall() {
		submit("13800000000", "", "");
		assertTrue(showedToast("密码不能为空"));
		submit(null, "abc", "");
		assertTrue(showedToast("确认密码不能为空"));
		submit(null, "abc", "abd");
		assertTrue(showedToast(a.getString(R.string.con_password_different)));
		// None of the three refused submissions reached the server.
		assertFalse(server.requests().toString().contains("soap:saveUser"));
	}
}
