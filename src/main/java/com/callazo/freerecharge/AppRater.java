/*
 * Counts launches and remembers the first launch time in the "apprater" preferences, then shows a
 * rating dialog once both limits are reached. app_launched updates the counters and calls
 * showRateDialog, whose buttons write back through the same editor. Rate and No Thanks set
 * dontshowagain, which makes every later app_launched return at once, while Later only zeroes the
 * count.
 */
package com.callazo.freerecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.belrofen.freerecharge.R;

/**
 * Asks the user to rate the app, once it has been launched often enough over enough days
 */
public class AppRater {
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;
	private final static String PREF_NAME = "apprater";

	/**
	 * Call once per launch. The count is committed before the check, so the launch that reaches
	 * the limit is itself counted.
	 */
	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();

		long launchCount = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);

		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", firstLaunch);
		}
		editor.commit();

		// Both must hold. With a first launch at time T, the seventh launch prompts only at or
		// after T + 3 × 86,400,000 ms. A seventh launch before then passes silently, and a later
		// launch after that time prompts.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS) {
			showRateDialog(mContext, editor);
		}
	}

	/**
	 * Reuses the caller's editor, so each button commits only its own change on top of what
	 * app_launched already committed.
	 */
	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		new AlertDialog.Builder(mContext).setTitle(R.string.dialog_title).setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						editor.putBoolean("dontshowagain", true).commit();
						// The flag is committed before startActivity, so it stays saved even if
						// opening the store throws.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, new GoogleMarket().getMarketURI(mContext)));
					}
				}).setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ask again after as many launches again
						editor.putLong("launch_count", 0).commit();
					}
				}).setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						editor.putBoolean("dontshowagain", true).commit();
					}
				}).show();
	}
}
