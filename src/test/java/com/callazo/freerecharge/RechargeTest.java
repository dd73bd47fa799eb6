/*
 * Robolectric tests for the Recharge and Recharge History tabs and the balance they keep. Each
 * test registers a fresh number and may credit it on the server with Jobs.earn. It then fills the
 * recharge form and reads the result from the screen, the points preference and the server's
 * recharge history. The preference is the client's copy of the balance: the form's checks use it,
 * while the server keeps its own balance and can refuse a recharge that the copy allowed.
 */
package com.callazo.freerecharge;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.belrofen.freerecharge.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = app.getSharedPreferences(AppConstants.PREF_NAME, Context.MODE_PRIVATE);
	String user = Jobs.newNumber();

	/**
	 * operator is a spinner position. Position 0 is refused as no operator chosen, while 1 and 5
	 * are accepted.
	 */
	void fill(View screen, String mobileNo, int operator, String amount) {
		((EditText) screen.findViewById(R.id.edtMobileNo)).setText(mobileNo);
		((Spinner) screen.findViewById(R.id.spOperator)).setSelection(operator);
		((EditText) screen.findViewById(R.id.edtAmount)).setText(amount);
		screen.findViewById(R.id.btnRecharge).performClick();
	}

	/**
	 * Reads the server's own record, so a test can tell whether a recharge request was sent at
	 * all.
	 */
	JSONArray history() throws Exception {
		return new JSONObject(Jobs.browse("http://rechargeapi.example/apps/services/ad/getRechargeHistory.php?user=" + user))
				.getJSONArray("data");
	}

	/**
	 * The refresh first shows 50 from the server. A 30 postpaid recharge on spinner position 5 is
	 * then recorded as Tata Docomo and Postpaid, leaves 20 on screen and in the preference, and
	 * opens RechargeSuccess, which finishes itself after about two seconds.
	 */
	@Test
	public void rechargeLowersTheBalanceAndShowsSuccess() throws Exception {
		MainActivity main = Jobs.register(user);
		Jobs.earn(user, 50);
		View screen = Jobs.<Recharge>tab(main, 0).getView();
		screen.findViewById(R.id.ivrefresh_points).performClick();
		Jobs.waitFor(() -> Jobs.text(screen, R.id.tvEarnPoints).equals("Balance : \u20B9 50"));

		((RadioButton) screen.findViewById(R.id.rbPostpaid)).setChecked(true);
		fill(screen, "9811122233", 5, "30");
		assertEquals("Sending Recharge Request", shadowOf((ShadowProgressDialog.getLatestDialog())).getTitle());
		Jobs.waitFor(() -> Jobs.text(screen, R.id.tvEarnPoints).equals("Balance : \u20B9 20"));

		JSONObject recorded = history().getJSONObject(0);
		assertEquals("Tata Docomo", recorded.getString("operator"));
		assertEquals("Postpaid", recorded.getString("type"));
		assertEquals("20", prefs.getString("points", null));
		RechargeSuccess success = Jobs.next(RechargeSuccess.class);
		// Sleeps past the success screen's delay, then lets the looper run its finish.
		Thread.sleep(2100);
		Jobs.waitFor(success::isFinishing);
	}

	/**
	 * The local copy says 50 while the server holds nothing for the new user, so the form's checks
	 * pass and the server answers with its refusal. The progress dialog closes, no success screen
	 * starts and the stored balance is unchanged.
	 */
	@Test
	public void aRechargeTheServerRefusesShowsItsMessageAndNoSuccess() throws Exception {
		View screen = Jobs.<Recharge>tab(Jobs.register(user), 0).getView();
		prefs.edit().putString("points", "50").commit(); // the server holds no balance for this user
		fill(screen, "9811122233", 1, "30");
		Jobs.waitFor(() -> "Not enough balance.".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("50", prefs.getString("points", null));
	}

	@Test
	public void eachRechargeCheckShowsItsToastAndSendsNothing() throws Exception {
		View screen = Jobs.<Recharge>tab(Jobs.register(user), 0).getView();
		// Each row sets the balance preference and then breaks one rule: balance under 20, nine
		// digits, no operator, no amount, amount above balance, or amount below 20. No progress
		// dialog appears, and the server records no recharge.
		String[][] cases = {
				// balance, mobile number, operator, amount, toast
				{ "10", "9811122233", "1", "20", "You need minimum balance of Rs.20" },
				{ "100", "981112223", "1", "20", "Enter Valid Mobile Number" },
				{ "100", "9811122233", "0", "20", "Please Select Operator" },
				{ "100", "9811122233", "1", "", "Please Enter Amount" },
				{ "100", "9811122233", "1", "150", "You don't have enough balance." },
				{ "100", "9811122233", "1", "10", "Amount value should be greater then Rs,20" }, };
		for (String[] c : cases) {
			prefs.edit().putString("points", c[0]).commit();
			fill(screen, c[1], Integer.parseInt(c[2]), c[3]);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
			assertNull(c[4], ShadowDialog.getLatestDialog());
		}
		assertEquals(0, history().length());
	}

	/**
	 * Refresh animates the icon only while its request runs, then shows the server's 40 and saves
	 * it as points. Hot Offers shows the same 40 after its own refresh.
	 */
	@Test
	public void refreshShowsAndSavesTheBalanceOnBothScreens() throws Exception {
		MainActivity main = Jobs.register(user);
		Jobs.earn(user, 40);
		View recharge = Jobs.<Recharge>tab(main, 0).getView();
		View refresh = recharge.findViewById(R.id.ivrefresh_points);
		refresh.performClick();
		assertNotNull(refresh.getAnimation());
		Jobs.waitFor(() -> Jobs.text(recharge, R.id.tvEarnPoints).equals("Balance : \u20B9 40"));
		assertNull(refresh.getAnimation());
		assertEquals("40", prefs.getString("points", null));

		// Hot Offers asks the https server; an unknown user has nothing
		View offers = Jobs.<HotOffers>tab(main, 1).getView();
		offers.findViewById(R.id.ivrefresh_points).performClick();
		Jobs.waitFor(() -> Jobs.text(offers, R.id.tvEarnPoints).equals("Balance : \u20B9 40"));
		// The refresh reads the user from this preference, so changing it points the next request
		// at a number with no balance, and the saved points become 0.
		prefs.edit().putString("user", "1234500000").commit();
		offers.findViewById(R.id.ivrefresh_points).performClick();
		Jobs.waitFor(() -> Jobs.text(offers, R.id.tvEarnPoints).equals("Balance : \u20B9 0"));
		assertEquals("0", prefs.getString("points", null));
	}

	/**
	 * Two recharges are booked directly on the server. The tab lists the newer Tata Docomo one
	 * first, marked Pending, with a yyyy-mm-dd time and its operator icon.
	 */
	@Test
	public void historyListsRechargesNewestFirstAndShowsWhenTheyAreDone() throws Exception {
		MainActivity main = Jobs.register(user);
		Jobs.earn(user, 100);
		String recharge = "http://rechargeapi.example/apps/services/ad/saveRechargeDtl.php?user=" + user
				+ "&email=support@mail.example&mobileno=9811122233&type=Prepaid";
		Jobs.browse(recharge + "&operator=Airtel&amount=20");
		Jobs.browse(recharge + "&operator=Tata Docomo&amount=30");

		View screen = Jobs.<RechargeHistory>tab(main, 2).getView();
		ListView list = (ListView) screen.findViewById(R.id.lvrecharge_history);
		Jobs.waitFor(() -> list.getAdapter() != null);
		assertEquals(View.GONE, screen.findViewById(R.id.llPulltorefereshimg).getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("9811122233", Jobs.text(newest, R.id.tvMobileNo));
		assertEquals("30", Jobs.text(newest, R.id.tvRechargeAmount));
		assertTrue(Jobs.text(newest, R.id.tvRemark).startsWith("Pending \n"));
		assertTrue(Jobs.text(newest, R.id.tvModifyOn).matches("\\d{4}-\\d\\d-\\d\\d .*"));
		assertEquals(R.drawable.ic_operator_docomo, shadowOf(((ImageView) newest.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());

		// After this request, the test expects the list reloaded by the pull to show the older
		// Airtel recharge as Completed.
		Jobs.browse("http://rechargeapi.example/apps/services/ad/getRechargeNotification.php?user=" + user);
		Jobs.pull(screen.findViewById(R.id.swipe_refresh_layout));
		// The reload may not have ended yet, so each round asks for the second row again.
		Jobs.waitFor(() -> list.getAdapter().getView(1, null, list) != null
				&& Jobs.text(list.getAdapter().getView(1, null, list), R.id.tvRemark).startsWith("Completed \n"));
		View oldest = list.getAdapter().getView(1, null, list);
		assertEquals(R.drawable.ic_operator_airtel, shadowOf(((ImageView) oldest.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
	}
}
