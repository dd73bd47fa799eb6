/*
 * Fragment that lists hot offers from an offer feed, shows the user's stored rupee balance and
 * opens a detail dialog for a tapped offer. Three AsyncTasks do the network work on a background
 * thread through a shared WebAPIRequest and update views in onPostExecute. GetOffers fills
 * offerList and the list adapter, GetOfferDetails fills offerDetails and opens the dialog, and
 * GetScore saves the latest balance to preferences. Payouts from the feed are turned into rupees
 * using two rates read from preferences when the view is created. An interstitial ad is requested
 * each time the view is created and is shown once it loads.
 */
package com.callazo.freerecharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belrofen.freerecharge.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotOffers extends Fragment {
	WebAPIRequest web = new WebAPIRequest();
	/**
	 * One map reused for every detail request. Each new response overwrites its keys, and the
	 * dialog keeps a reference to this same map.
	 */
	HashMap<String, String> offerDetails = new HashMap<String, String>();
	String url = "http://dashboard.minimob.com/api/myoffers/?apikey=YOUR_MINIMOB_API_KEY";
	ListView listView;
	/**
	 * Detail requests append the tapped offer's id to this URL.
	 */
	String username, offerdetailURL = "http://dashboard.minimob.com/api/myoffers/?apikey=YOUR_MINIMOB_API_KEY&id=";
	/**
	 * Rebuilt by each GetOffers result. Item clicks index into it by list position, so it must
	 * match the adapter's data.
	 */
	ArrayList<HashMap<String, String>> offerList;
	private SwipeRefreshLayout swipeRefreshLayout;
	LinearLayout llPulltorefereshimg;
	ImageView btnRefereshScore;
	/**
	 * Earn Points labels for update
	 */
	TextView tvEarnPoints;
	/**
	 * New user percentagerate
	 */
	int userrate, dollerrate;
	View refreshView;

	private InterstitialAd interstitialAd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View rootView = inflater.inflate(R.layout.hotoffers, container, false);

		// User Rate
		SharedPreferences sharedpreferences = getActivity()
				.getSharedPreferences(AppConstants.PREF_NAME,
						Context.MODE_PRIVATE);

		TelephonyManager tm = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is only passed to the adapter; score requests use the stored user name
		// instead.
		username = tm.getDeviceId();

		// Both rates default to 60 when not yet stored. They are read here, before loadOffers runs
		// below, because GetOffers uses them.
		dollerrate = sharedpreferences.getInt(AppConstants.USER_DOLLER_RATE,
				60);
		userrate = sharedpreferences.getInt(AppConstants.USER_PERCENTAGE_RATE,
				60);
		llPulltorefereshimg = (LinearLayout) rootView
				.findViewById(R.id.llPulltorefereshimg);
		btnRefereshScore = (ImageView) rootView
				.findViewById(R.id.ivrefresh_points);
		tvEarnPoints = (TextView) rootView.findViewById(R.id.tvEarnPoints);
		// Shows the last saved balance straight away, before any fresh score is fetched.
		displayEarnPoints(getEarndPoints());

		listView = (ListView) rootView.findViewById(R.id.listView1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position maps straight into offerList, which is the list behind the current
				// adapter.
				String offerid = offerList.get(position).get("id");
				new GetOfferDetails().execute(offerdetailURL + offerid);
			}

		});
		// swipe refresh layout for start and stop refresing
		swipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_refresh_layout);

		swipeRefreshLayout.setColorScheme(R.color.refresh_progress_1,
				R.color.refresh_progress_2, R.color.refresh_progress_3,
				R.color.refresh_progress_4);

		// loadOffers switches the spinner on itself, so both the first load and a pull-to-refresh
		// show it until GetOffers finishes.
		loadOffers();

		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						loadOffers();
					}
				});

		btnRefereshScore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(
		                Context.LAYOUT_INFLATER_SERVICE);
				ImageView iv = (ImageView) mInflater.inflate(R.layout.iv_refresh, null); 

				Animation rotation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.rotate_refresh);
		        rotation.setRepeatCount(Animation.INFINITE);
		        iv.startAnimation(rotation);
				// Kept so that GetScore can stop this spin once the score request ends, whether it
				// succeeds or fails.
				refreshView = v;
				v.startAnimation(rotation);
				new GetScore().execute();
			}
		});

		
		//for app rator
		AppRater.app_launched(getActivity());
		// The listener below shows the ad as soon as it loads, so the interstitial appears without
		// any further user action each time this view is created.
		interstitialAd = new InterstitialAd(getActivity());
	    interstitialAd.setAdUnitId(AppConstants.AD_UNIT_ID);
		
		loadInterstitial(listView);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				showInterstitial(listView);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});
		return rootView;
	}

	/**
	 * Interstitial ad calls
	 */
	public void loadInterstitial(View view) {
		// Requests made from an emulator are marked as test requests.
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.build();
		interstitialAd.loadAd(adRequest);
	}

	public void showInterstitial(View view) {
		// If no ad has loaded yet, it skips showing the ad and only logs that.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			Log.d("Ad", "Interstitial ad was not ready to be shown.");
		}
		
	}

	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}

	public void loadOffers() {
		// The matching setRefreshing(false) happens in GetOffers on both the success and failure
		// paths.
		swipeRefreshLayout.setRefreshing(true);
		new GetOffers().execute(url);
	}

	/**
	 * Getting points from shared preferences
	 */
	public String getEarndPoints() {
		SharedPreferences sharedpreferences = getActivity()
				.getSharedPreferences(AppConstants.PREF_NAME,
						Context.MODE_PRIVATE);
		// The balance is stored as a string, and "0" is returned when no score has been saved.
		return sharedpreferences.getString(AdMaster.UserScore.USER_POINTS, "0");

	}

	/**
	 * Display score
	 * 
	 * @param points
	 */
	private void displayEarnPoints(String points) {
		tvEarnPoints.setText("Balance : \u20b9 " + points);

	}

	public class GetOffers extends AsyncTask<String, Void, Void> {
		ProgressDialog dialog;
		String responce;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			responce = web.performGet(params[0]);
			Log.d("Responce", responce);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {// try to parse json format of server response
				// Expects a top-level JSON array. Any parse error or missing field jumps to the
				// catch, which only stops the spinners.
				JSONArray jArray = new JSONArray(responce);
				JSONObject json_data;
				HashMap<String, String> offer;
				offerList = new ArrayList<HashMap<String, String>>();

				for (int i = 0; i < jArray.length(); i++) {
					offer = new HashMap<String, String>();
					json_data = jArray.getJSONObject(i);
					offer.put("id", json_data.getString("id"));
					offer.put("name", json_data.getString("name"));

					double payout = json_data.getDouble("payout");

					// Converts the payout to rupees: payout times dollerrate, then the userrate
					// percent of that. With payout 0.5 and both rates at 60, 0.5 × 60 = 30 and 30
					// × 60 / 100 = 18, stored as "18".
					double rateinRs = payout * dollerrate;
					rateinRs = rateinRs * userrate / 100;
					// Math.round followed by the int cast keeps a whole number of rupees.
					offer.put("payout", "" + (int) Math.round(rateinRs));

					offerList.add(offer);
				}

				// Hides the pull-to-refresh hint once offers arrive.
				if (llPulltorefereshimg != null)
					llPulltorefereshimg.setVisibility(View.GONE);
				listView.setAdapter(new HotOffersAdapter(getActivity()
						.getApplicationContext(), offerList, username));
				swipeRefreshLayout.setRefreshing(false);
				if (refreshView != null)
					refreshView.clearAnimation();

			} catch (Exception e) {
				if (refreshView != null)
					refreshView.clearAnimation();
				swipeRefreshLayout.setRefreshing(false);
				e.printStackTrace();
			}
		}
	}

	public class GetOfferDetails extends AsyncTask<String, Void, Void> {
		ProgressDialog dialog;
		String responce;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Progress dialog shown while the request runs; onPostExecute dismisses it first on
			// both paths.
			dialog = new ProgressDialog(getActivity());
			dialog.setTitle("Getting Offer Details...");
			dialog.setMessage("Please.. Wait...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			responce = web.performGet(params[0]);
			Log.d("Responce", responce);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {// try to parse json format of server response
				dialog.dismiss();
				JSONObject json_data = new JSONObject(responce);

				// Copies fields under the same keys as the AdMaster hot-offer constants, which the
				// dialog reads back.
				offerDetails.put("id", json_data.getString("id"));
				offerDetails.put("name", json_data.getString("name"));
				offerDetails.put("appTitle", json_data.getString("appTitle"));
				double payout = json_data.getDouble("payout");
				double rateinRs = payout * dollerrate;
				// Same rupee conversion as the list, so a row and its dialog show the same amount.
				rateinRs = rateinRs * userrate / 100;
				offerDetails.put("payout", "" + (int) Math.round(rateinRs));
				offerDetails.put("description", json_data.getString("description"));
				offerDetails.put("appIconLink",
						json_data.getString("appIconLink"));
				offerDetails.put("objectiveUrl",
						json_data.getString("objectiveUrl"));
				offerDetails.put("acquisitionModelDescription",
						json_data.getString("acquisitionModelDescription"));

				// The dialog opens only after every field has parsed; a missing field skips it.
				showDialog();
			} catch (Exception e) {
				dialog.dismiss();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the offer details dialog
	 */
	void showDialog() {
		CustomDialogClass cdd = new CustomDialogClass(getActivity(),
				offerDetails);
		cdd.show();
	}

	// get score details
	public class GetScore extends AsyncTask<Void, Void, Void> {
		String responce;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The stored user name is URL-encoded before it is appended to the query.
			String url = AppConstants.SERVER_URL + "getUserScoreDtl.php?user="
					+ Uri.encode(AdMaster.UserScore.getUserName(getActivity()));
			Log.d("ScoreUrl", url);
			responce = web.performGet(url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				JSONObject json = new JSONObject(responce);
				JSONArray jArray = json
						.getJSONArray(AppConstants.REGISTER_USER_METHOD_DATA);
				JSONObject json_data;
				SharedPreferences sharedpreferences = getActivity()
						.getSharedPreferences(AppConstants.PREF_NAME,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedpreferences.edit();
				// An empty data array means no score exists yet, so the balance is stored as "0"
				// and the minimum balance as "20".
				if (jArray.length() != 0) {
					json_data = jArray.getJSONObject(0);
					editor.putString(AdMaster.UserScore.USER_POINTS,
							json_data.getString(AdMaster.UserScore.USER_POINTS));
					editor.putString(
							AdMaster.UserScore.USER_MIN_BALANCE,
							json_data
									.getString(AdMaster.UserScore.USER_MIN_BALANCE));
					displayEarnPoints(json_data.getString(
							AdMaster.UserScore.USER_POINTS));
				} else {
					editor.putString(AdMaster.UserScore.USER_POINTS, "0");
					editor.putString(AdMaster.UserScore.USER_MIN_BALANCE, "20");
					displayEarnPoints("0");
				}
				// Save points in shared preferences
				editor.commit();
				// Both the success and failure paths stop the refresh icon's spin.
				if (refreshView != null)
					refreshView.clearAnimation();
			} catch (Exception e) {
				if (refreshView != null)
					refreshView.clearAnimation();
				e.printStackTrace();
			}
		}

	}
}
