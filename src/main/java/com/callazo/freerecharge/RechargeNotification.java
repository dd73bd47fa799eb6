/*
 * Asks the server for a recharge status message for the current user and posts it as a
 * notification. checkRechargeNotification starts getRechargeNotification, which fetches the
 * message on a background thread. When the reply has the valid status and a non-empty data array,
 * showNotif shows the first entry's remark. Tapping the notification opens RegistrationActivity.
 */
package com.callazo.freerecharge;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.belrofen.freerecharge.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeNotification {

	Context context;

	public RechargeNotification(Context context) {
		this.context = context;
	}

	public void checkRechargeNotification() {
		new getRechargeNotification(context).execute();
	}

	public void showNotif(JSONObject obj) {
		try {

			Intent intent = null;
			PendingIntent pIntent = null;
			// The time-based request code keeps each PendingIntent distinct from earlier ones.
			int requestID=(int) System.currentTimeMillis();

			intent = new Intent(context, RegistrationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try {
				pIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			} catch (Exception e) {
				return;
			}

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(context.getResources().getString(R.string.app_name))
					.setStyle(new NotificationCompat.BigTextStyle().bigText(obj.getString("remark")))
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
					.setContentText(obj.getString("remark")).setAutoCancel(true);

			mBuilder.setContentIntent(pIntent);

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// This fixed id differs from the one used for notices, so a new recharge message
			// replaces the previous one without touching a notice.
			notificationManager.notify(47, mBuilder.build());
		} catch (Exception ex) {
			return;
		}
	}

	private class getRechargeNotification extends AsyncTask<String, Void, Boolean> {
		WebAPIRequest web = new WebAPIRequest();
		String responce;
		Context context;

		getRechargeNotification(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				try {
					JSONObject json = new JSONObject(responce);
					int Status = json.getInt("status");
					if (Status == AppConstants.STATUS_VALID) {
						JSONArray jData = json.getJSONArray("data");

						if (jData.length() > 0) {
							// Only the first entry is shown, and no id is stored, so which message
							// comes back next depends on the service alone.
							JSONObject obj = jData.getJSONObject(0);
							Log.d("Message",obj.getString("remark"));
							showNotif(obj);
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Call Url
			boolean ret = false;
			try {
				// The user name is URI-encoded for the query; unlike the notice check, no last id
				// is sent.
				String Url = "http://rechargeapi.example/apps/services/ad/getRechargeNotification.php?user=" + Uri.encode(AdMaster.UserScore.getUserName(context));
				responce = web.performGet(Url);
				// ret is true only when the request returned without throwing.
				ret = true;
			} catch (Exception ex) {

			}

			return ret;
		}
	}

}
