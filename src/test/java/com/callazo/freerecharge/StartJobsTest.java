package com.callazo.freerecharge;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.belrofen.freerecharge.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * The preferences file named by AppConstants.PREF_NAME, which every assertion below reads.
	 */
	SharedPreferences prefs = app.getSharedPreferences(AppConstants.PREF_NAME, Context.MODE_PRIVATE);

	@Test
	public void registerSavesTheUserAndOpensTheMainScreen() throws Exception {
		String number = Jobs.newNumber();
		Jobs.register(number);

		assertEquals(number, prefs.getString("user", null));
		// The expected "0", "20", 60 and 50 come from the server's registration reply, where
		// min_balance, dollerrate and userrate are read from its data file, so these numbers must
		// change with that file.
		assertEquals("0", prefs.getString("points", null));
		assertEquals("20", prefs.getString("min_balance", null));
		assertEquals(60, prefs.getInt("dollerrate", 0));
		assertEquals(50, prefs.getInt("userrate", 0));
	}

	@Test
	public void anAlreadyRegisteredNumberGetsTheServersMessageAndGoesBack() throws Exception {
		String number = Jobs.newNumber();
		// Calling registeruser.php for this number first makes the app's own attempt get status 2
		// and the server's "already registered" text, which is what the toast must show.
		Jobs.browse("http://recharge-api.example/apps/services/ad/registeruser.php?user=" + number);

		RegistrationActivity registration = Jobs.launch();
		((EditText) registration.findViewById(R.id.edtRegistationMobileNumber)).setText(number);
		registration.findViewById(R.id.btnRegister).performClick();
		SplashScreen splash = Jobs.next(SplashScreen.class);
		Jobs.awaitNext(RegistrationActivity.class);

		assertEquals("This mobile number is already registered.", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aRegistrationThatGetsNoAnswerGoesBackUnregistered() throws Exception {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // the server can't be reached
		try {
			RegistrationActivity registration = Jobs.launch();
			((EditText) registration.findViewById(R.id.edtRegistationMobileNumber)).setText(Jobs.newNumber());
			registration.findViewById(R.id.btnRegister).performClick();
			Jobs.next(SplashScreen.class);
			Jobs.awaitNext(RegistrationActivity.class);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("Registration failed. Please try again.", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("user"));
	}

	@Test
	public void aReturningUserGoesThroughThePrefetchWithTheBalanceRefreshed() throws Exception {
		String number = Jobs.newNumber();
		Jobs.register(number);
		// A local balance the server does not have: it must read "0" after the splash screen,
		// which shows the balance was fetched again rather than kept.
		prefs.edit().putString("points", "999").commit();

		Jobs.launch();
		Intent toSplash = shadowOf(app).peekNextStartedActivity();
		assertTrue(toSplash.getBooleanExtra("isRegistered", false));
		Jobs.next(SplashScreen.class);
		Jobs.awaitNext(MainActivity.class);

		assertEquals("0", prefs.getString("points", null));
	}

	@Test
	public void withoutNetworkTheSplashSaysSoAndFinishes() {
		prefs.edit().putString("user", Jobs.newNumber()).commit();
		// With no active network the splash screen has to take its no-connection path.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		Jobs.launch();
		SplashScreen splash = Jobs.next(SplashScreen.class);

		assertEquals("No Internet Connection!!!", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theInstallReferrerCreditsTheReferringUserOnRegistration() throws Exception {
		String referrer = Jobs.newNumber();
		// The referrer must already be registered, since the server credits refferamount only to a
		// registered referrer other than the new user.
		Jobs.browse("http://recharge-api.example/apps/services/ad/registeruser.php?user=" + referrer);

		Intent referral = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", referrer);
		app.sendBroadcast(referral);
		// The broadcast is handled asynchronously, so registration waits until the referrer has
		// been stored under referelcode.
		Jobs.waitFor(() -> prefs.contains("referelcode"));
		Jobs.register(Jobs.newNumber());

		JSONObject score = new JSONObject(Jobs.browse("http://recharge-api.example/apps/services/ad/getUserScoreDtl.php?user=" + referrer));
		// The referrer starts at 0, so "10" is exactly one referral credit and must match
		// refferamount in the server's data file.
		assertEquals("10", score.getJSONArray("data").getJSONObject(0).getString("points"));
	}
}
