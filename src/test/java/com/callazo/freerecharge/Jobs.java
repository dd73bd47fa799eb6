/*
 * Test helpers that act as the user and the browser: they pick a new mobile number, register it
 * through RegistrationActivity and SplashScreen to reach MainActivity, switch tabs, pull to
 * refresh and send GETs with WebAPIRequest. Background work ends on other threads and reaches the
 * UI through the main looper, so waitFor and settle alternate idling the looper with real sleeps.
 * next and awaitNext read the activity the app last started and build it from that intent.
 */
package com.callazo.freerecharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.belrofen.freerecharge.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the way to a job, for the tests */
class Jobs {
	/**
	 * Shared by every test in the run and seeded from the clock, so numbers differ between runs as
	 * well as between tests.
	 */
	static final AtomicLong numbers = new AtomicLong(System.currentTimeMillis() % 1000000);

	/** A 10-digit mobile number that no test has used */
	static String newNumber() {
		// For example, a counter of 123457 gives "9000123457": a leading 9 plus nine zero-padded
		// digits, always ten digits.
		return "9" + String.format("%09d", numbers.incrementAndGet() % 1000000000L);
	}

	/** Runs the main looper until the app's background work has brought what is waited for */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 500 rounds of an idle plus a 20 ms sleep, about ten seconds, before the test
		// fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Lets background work that shows nothing come to its end */
	static void settle() throws Exception {
		// A fixed wait and then one idle, for checks that something did not appear.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The launcher activity, as the user opens it */
	static RegistrationActivity launch() {
		return Robolectric.buildActivity(RegistrationActivity.class).setup().get();
	}

	/** The activity that the app started last, opened as the system would */
	static <T extends Activity> T next(Class<T> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Building with the started intent passes its extras on, as the system would.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Waits for the activity that the app starts next */
	static <T extends Activity> T awaitNext(Class<T> expected) throws Exception {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next(expected);
	}

	/** Registers a new number through the launcher and the splash screen */
	static MainActivity register(String number) throws Exception {
		RegistrationActivity registration = launch();
		((EditText) registration.findViewById(R.id.edtRegistationMobileNumber)).setText(number);
		registration.findViewById(R.id.btnRegister).performClick();
		// The test expects SplashScreen to be started at once by the click, while MainActivity
		// comes only after SplashScreen's background work, hence next and then awaitNext.
		next(SplashScreen.class);
		return awaitNext(MainActivity.class);
	}

	/** Opens a tab of the main screen and returns its fragment */
	static <T extends Fragment> T tab(MainActivity main, int position) {
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
		// Idling lets the pager create and attach the fragment for the new position before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// This is FragmentPagerAdapter's tag for the fragment; the lookup returns null if that
		// page was never created.
		return (T) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** The user pulls the view down from its top, far enough to refresh it */
	static void pull(View view) {
		// Down near the top, a move 2000 px down, then up: far past the distance
		// SwipeRefreshLayout needs to start a refresh.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	/** Credits the user with Rs. amount, as the offers network does when an offer's click URL is opened */
	static void earn(String user, int amount) {
		// System.nanoTime() after the user number makes each clickid different across calls.
		browse("http://dashboard.minimob.com/api/click/?offer=101&clickid=" + user + System.nanoTime() + "&cid=" + user
				+ "&payout=" + amount + "&apptitle=Word Quest");
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** What a browser does with a URL: GET it (through the stand-in server) */
	static String browse(String url) {
		// Returns "" when the request fails, as performGet does.
		return new WebAPIRequest().performGet(url);
	}
}
