/*
 * Fetches the newest notice from a remote service and posts it as a system notification.
 * checkNotice starts the getNoticeMst task, which sends the last seen notice id, read through
 * AppConstants.NoticeMst, from a background thread. When the reply has the valid status and at
 * least one entry, the task stores that entry's id as the new last id and passes the entry to
 * showNotif. showNotif uses the entry's Type field to decide what tapping the notification does,
 * then posts the message text.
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

public class NewNoticeCheck {

	Context context;

	public NewNoticeCheck(Context context) {
		this.context = context;
	}

	/**
	 * The task runs asynchronously, so this returns before any request is made, and any notice
	 * appears later from the main thread.
	 */
	public void checkNotice() {
		new getNoticeMst(context).execute();
	}

	public void showNotif(JSONObject obj) {
		try {

			Intent intent = null;
			PendingIntent pIntent = null;
			// Casting the current time in milliseconds to int gives a request code that changes
			// between calls, so each PendingIntent is distinct rather than matched to an older
			// one.
			int requestID = (int) System.currentTimeMillis();

			// A Type that matches none of the three constants leaves pIntent null, and the
			// notification is still posted but does nothing when tapped.
			if (obj.getString("Type").equalsIgnoreCase(AppConstants.NoticeMst.NOTICE_TYPE_NORMAL)) {
				intent = new Intent(context, RegistrationActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try {
					pIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				} catch (Exception e) {
					return;
				}
			} else if (obj.getString("Type").equalsIgnoreCase(AppConstants.NoticeMst.NOTICE_TYPE_LINK)) {// for url
				String url = obj.getString("Url");
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try {
					intent.setData(Uri.parse(url));
					pIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				} catch (Exception e) {
					return;
				}
			} else if (obj.getString("Type").equalsIgnoreCase(AppConstants.NoticeMst.NOTICE_TYPE_SHARE)) {
				// share message through a chooser
				intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try {
					intent.setType("text/plain");
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share");
					String shareBody = obj.getString("ShareMessage") + "\n" + obj.getString("Url");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					// The body is ShareMessage and Url on two lines; if either key is missing, the
					// method returns without posting anything.
					pIntent = PendingIntent.getActivity(context, requestID, Intent.createChooser(intent, "Share"), PendingIntent.FLAG_UPDATE_CURRENT);
				} catch (Exception e) {
					return;
				}
			}

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(context.getResources().getString(R.string.app_name)+" Offers!!")
					.setStyle(new NotificationCompat.BigTextStyle().bigText(obj.getString("Messsage")))
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
					.setContentText(obj.getString("Messsage")).setAutoCancel(true);

			mBuilder.setContentIntent(pIntent);

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Posting with a fixed id means a newer notice replaces the one already shown instead
			// of stacking beside it.
			notificationManager.notify(116, mBuilder.build());
		} catch (Exception ex) {
			return;
		}
	}

	private class getNoticeMst extends AsyncTask<String, Void, Boolean> {
		WebAPIRequest web = new WebAPIRequest();
		String responce;
		Context context;

		getNoticeMst(Context context) {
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
							JSONObject obj = jData.getJSONObject(0);
							// The id is saved before showing, so the next request asks past this
							// notice even if building the notification fails.
							AppConstants.NoticeMst.saveLastID(context, obj.getString("id"));
							Log.d("Message", obj.getString("Messsage"));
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
				// The last seen id goes straight into the query so that the service can return
				// only newer notices.
				String Url = "http://rechargeapi.example/apps/services/ad/getNotice.php?id=" + AppConstants.NoticeMst.getLastID(context);
				responce = web.performGet(Url);
				// ret becomes true only when performGet returns without throwing, and
				// onPostExecute skips parsing otherwise.
				ret = true;
			} catch (Exception ex) {

			}

			return ret;
		}
	}

}
