/*
 * Shared steps that drive real activities through Robolectric against a StandInServer.
 * registerAndLogIn chains registration, the login chooser, the account login and the delivery of
 * its result back to the chooser, and returns the LoginInfo carried in that result. favour calls
 * the server's storeUp endpoint directly over HTTP, with no screen involved. waitFor is the
 * polling loop the other steps rely on: the app's requests finish on other threads and post their
 * results to the main looper, which only runs when idled.
 */
package com.dalnodex.me.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.LoginInfo;
import com.dalnodex.stub.StandInServer;
import com.dangdang.zframework.BaseApplication;

import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the mine tests: waiting on the server, tapping captchas, logging in. */
final class MineTestSupport {
	private MineTestSupport() {
	}

	/** Hosts the mine tab the way the main screen does, in a content area. */
	public static class Host extends MyBaseActivity {
		/**
		 * Package-visible so tests can reach the hosted tab.
		 */
		MineFragment fragment;

		@Override
		protected void initData() {
			FrameLayout content = new FrameLayout(this);
			// Gives the content area a fixed id so replaceFragment can target it.
			content.setId(0x7f0fffff);
			setContentView(content);
			fragment = new MineFragment();
			replaceFragment(fragment, content.getId());
		}

		@Override
		protected void releaseData() {
		}
	}

	/** Ends the test's "process": the application's request manager stops its threads. */
	static void endProcess() throws Exception {
		((BaseApplication) RuntimeEnvironment.getApplication()).release(false);
	}

	/**
	 * Polls for up to 30 seconds. Between checks it idles the main looper so posted callbacks run,
	 * then sleeps 20 ms so background threads can progress. A timeout fails the test with "timed
	 * out", and an interrupt becomes an IllegalStateException. The last idle flushes anything
	 * posted by the step that met the condition.
	 */
	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps, in order, the slots showing the characters of the answer. */
	static void tapCaptcha(TextView[] slots, String answer) {
		// Waits until the first slot shows a character, which means the captcha has loaded.
		waitFor(() -> slots[0].getText().length() > 0);
		// Tracks slots already tapped so that a repeated character takes the next matching slot.
		// For example, answer "aa" with slots a, b, a taps slot 0 and then slot 2. A character
		// with no free matching slot is skipped without failing.
		Set<Integer> used = new HashSet<>();
		for (char c : answer.toCharArray()) {
			for (int i = 0; i < slots.length; i++) {
				if (!used.contains(i) && slots[i].getText().toString().equals(String.valueOf(c))) {
					used.add(i);
					slots[i].performClick();
					break;
				}
			}
		}
	}

	static void register(StandInServer server, String user, String password) {
		RegistActivity activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// Idles so the registration fragment is attached before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		RegistMailFragment fragment = (RegistMailFragment) activity.getSupportFragmentManager()
				.findFragmentById(com.dalnodex.me.R.id.regist_layout);
		View form = fragment.getView();
		((EditText) form.findViewById(com.dalnodex.me.R.id.username_regist)
				.findViewById(com.dalnodex.me.R.id.login_edittext)).setText(user);
		fragment.passwordEdit.setText(password);
		// The expected answer comes from the captcha the server handed out most recently.
		tapCaptcha(fragment.codeTexts, server.lastCaptcha());
		fragment.getView().findViewById(com.dalnodex.me.R.id.confirm_button).performClick();
		// A successful registration finishes the activity; on failure this waits until the
		// timeout.
		waitFor(activity::isFinishing);
	}

	/** Logs in on the account screen and returns its result. */
	static Intent login(StandInServer server, String user, String password) {
		DangLoginActivity activity = Robolectric.buildActivity(DangLoginActivity.class).setup().get();
		fill(activity, user, password);
		tapCaptcha(activity.slotTexts, server.lastCaptcha());
		activity.findViewById(com.dalnodex.me.R.id.btn_login).performClick();
		waitFor(activity::isFinishing);
		// The result intent the login screen set before finishing; it carries the LoginInfo under
		// "info".
		return shadowOf(activity).getResultIntent();
	}

	static void fill(DangLoginActivity activity, String user, String password) {
		((EditText) activity.findViewById(com.dalnodex.me.R.id.input_username)).setText(user);
		((EditText) activity.findViewById(com.dalnodex.me.R.id.input_password)).setText(password);
	}

	/** Registers, logs in and hands the result to the login chooser, as the app does. */
	static LoginInfo registerAndLogIn(StandInServer server, String user, String password) {
		register(server, user, password);
		MyLoginActivity chooser = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
		// The click starts the account login screen; its intent is captured so the result below
		// answers that same request.
		chooser.findViewById(com.dalnodex.me.R.id.login_dd_button).performClick();
		Intent started = shadowOf(chooser).getNextStartedActivity();
		Intent result = login(server, user, password);
		// Hands the login result to the chooser as RESULT_OK, then idles so its handling finishes
		// before returning.
		shadowOf(chooser).receiveResult(started, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
		return (LoginInfo) result.getSerializableExtra("info");
	}

	/** Favourites an album for the account, as the detail screen would. */
	static void favour(StandInServer server, String token, String saleId) throws Exception {
		// saleId and token are appended as given, without URL encoding.
		URL url = new URL(server.baseUrl() + "/media/api3.go?action=storeUp&type=media&op=save&id=" + saleId
				+ "&token=" + token);
		try (InputStream in = url.openStream()) {
			// Reads the whole response so the save has completed before the next favour is sent,
			// which keeps the server's save order the same as the call order.
			while (in.read() >= 0) {
			}
		}
	}
}
