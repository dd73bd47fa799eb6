/*
 * Robolectric tests for the Hot Offers tab and the rating prompt. Offer tests register a fresh
 * number through Jobs, open tab 1 and wait for the background load to set the list adapter. The
 * details test follows an offer's click URL and then checks the user's score on the server. Rating
 * tests drive AppRater either through MainActivity launches or by calling app_launched directly,
 * and they move the stored first launch back instead of the clock.
 */
package com.callazo.freerecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.belrofen.freerecharge.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProgressDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotOffersTest {
	Application app = RuntimeEnvironment.getApplication();
	String user = Jobs.newNumber();

	/**
	 * The fragment's view exists once tab has idled the looper, but the adapter arrives only when
	 * the request ends, so this waits for it.
	 */
	static ListView offers(MainActivity main) throws Exception {
		ListView list = (ListView) Jobs.<HotOffers>tab(main, 1).getView().findViewById(R.id.listView1);
		Jobs.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * The pull-to-refresh hint is hidden once offers are shown. A pull sets refreshing, and the
	 * reload installs a new adapter, which is how the test knows the reload finished.
	 */
	@Test
	public void offersShowTheirPayoutInRupeesAndPullReloadsThem() throws Exception {
		View screen = Jobs.<HotOffers>tab(Jobs.register(user), 1).getView();
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout);
		Jobs.waitFor(() -> list.getAdapter() != null);

		assertEquals(View.GONE, screen.findViewById(R.id.llPulltorefereshimg).getVisibility());
		assertFalse(swipe.isRefreshing());
		assertEquals(3, list.getAdapter().getCount());
		// round(payout x dollerrate x userrate / 100), rates 60 and 50 from the registration
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Word Quest", Jobs.text(first, R.id.list_content));
		assertEquals("38", Jobs.text(first, R.id.tvEarnPoints));
		assertEquals("You can earn Rs. 38 free recharge by using this offer. \nTry Now!.", Jobs.text(first, R.id.tvEarnMsg));
		assertEquals("24", Jobs.text(list.getAdapter().getView(1, null, list), R.id.tvEarnPoints));

		// Keeps the current adapter so the reload is detected by identity rather than by contents.
		Object shown = list.getAdapter();
		Jobs.pull(swipe);
		assertTrue(swipe.isRefreshing());
		Jobs.waitFor(() -> list.getAdapter() != shown);
		assertFalse(swipe.isRefreshing());
	}

	/**
	 * Clicking an offer fetches its details behind a progress dialog, then shows CustomDialogClass
	 * with the rupee payout. Its button closes the dialog and opens the click URL, whose clickid
	 * is the user number followed by 101 and whose cid is the user number. Opening that URL
	 * credits the payout, so the score reads 38.
	 */
	@Test
	public void anOffersDetailsEarnItsPayoutThroughItsClickUrl() throws Exception {
		MainActivity main = Jobs.register(user);
		ListView list = offers(main);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("Getting Offer Details...", shadowOf(ShadowProgressDialog.getLatestDialog()).getTitle());
		Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialogClass);

		CustomDialogClass details = (CustomDialogClass) ShadowDialog.getLatestDialog();
		assertEquals("Word Quest", details.tvTitle.getText().toString());
		assertEquals("1. Install Word Quest\n2. Open it and finish the first puzzle", details.tvDescription.getText().toString());
		assertEquals(R.drawable.ic_launcher, shadowOf(((ImageView) details.ivicon).getDrawable()).getCreatedFromResId());
		assertEquals("Earn Rs.38", details.btnGetBalance.getText().toString());

		details.btnGetBalance.performClick();
		assertFalse(details.isShowing());
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		Uri click = browser.getData();
		assertEquals(user + "101", click.getQueryParameter("clickid"));
		assertEquals(user, click.getQueryParameter("cid"));
		assertEquals("38", click.getQueryParameter("payout"));
		assertEquals("Word Quest", click.getQueryParameter("apptitle"));

		Jobs.browse(click.toString());
		JSONObject score = new JSONObject(Jobs.browse("http://recharge-api.example/apps/services/ad/getUserScoreDtl.php?user=" + user));
		assertEquals("38", score.getJSONArray("data").getJSONObject(0).getString("points"));
	}

	@Test
	public void theHotOffersScreenShowsAnInterstitialOnceLoaded() throws Exception {
		// Clearing first means only logs from this registration and load are counted: one entry
		// under Ads and none under Ad.
		ShadowLog.clear();
		offers(Jobs.register(user));
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
		assertTrue(ShadowLog.getLogsForTag("Ad").isEmpty());
	}

	/** The app's clock is the machine's: move the first launch back instead */
	void threeDaysPass() {
		// If nothing is stored yet, the result is minus three days, which AppRater keeps because
		// it is not 0.
		SharedPreferences rater = app.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		rater.edit().putLong("date_firstlaunch", rater.getLong("date_firstlaunch", 0) - Duration.ofDays(3).toMillis()).commit();
	}

	/**
	 * The launch made by register counts as the first, so the loop makes launches 2 to 6. The
	 * seventh, after the three days, brings the prompt, and Rate must then start the market URI
	 * for the app's package.
	 */
	@Test
	public void theRatingPromptComesAfterSevenLaunchesOverThreeDaysAndRateOpensTheStore() throws Exception {
		Jobs.register(user);
		for (int launch = 2; launch <= 6; launch++) {
			Robolectric.buildActivity(MainActivity.class).setup();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		threeDaysPass();
		Robolectric.buildActivity(MainActivity.class).setup();

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.rate_message), shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=com.belrofen.freerecharge"), store.getData());
	}

	/**
	 * Calls app_launched directly without building MainActivity, so only AppRater runs.
	 */
	static void launch(Activity screen, int times) {
		for (int launch = 1; launch <= times; launch++) {
			AppRater.app_launched(screen);
		}
	}

	/** Answers the rating prompt with one of its buttons */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Resets the shadow so getLatestAlertDialog returns null until AppRater shows a new
		// prompt.
		ShadowAlertDialog.reset();
	}

	/**
	 * Launches 1 to 7 reach the count of 7 but fall within three days, so there is no prompt.
	 * After the move back, launch 8 prompts and Later resets the count to 0. Six more launches
	 * stay below 7, the seventh prompts again, and No Thanks sets dontshowagain, so seven more
	 * launches return early.
	 */
	@Test
	public void theRatingPromptWaitsAfterLaterAndStopsAfterNoThanks() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		launch(screen, 7);
		assertNull("too early", ShadowAlertDialog.getLatestAlertDialog());

		threeDaysPass();
		launch(screen, 1);
		answer(AlertDialog.BUTTON_NEUTRAL);
		launch(screen, 6);
		assertNull("later", ShadowAlertDialog.getLatestAlertDialog());
		launch(screen, 1);
		answer(AlertDialog.BUTTON_NEGATIVE);

		launch(screen, 7);
		assertNull("no thanks", ShadowAlertDialog.getLatestAlertDialog());
	}
}
