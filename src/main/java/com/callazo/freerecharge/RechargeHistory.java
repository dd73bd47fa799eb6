/*
 * A fragment that lists the current user's past recharges, loaded from the history service and
 * reloaded by a swipe. loadRechargeHistoryTask turns on the refresh indicator and starts
 * GetCompletedOffers with the URL built once in onCreateView. The task parses the data array into
 * one string map per recharge and gives the list to RechargeHistoryAdapter. The indicator is
 * switched off on both the success path and the failure path.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrofen.freerecharge.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeHistory extends Fragment {

	ListView listView;
	String responce;
	WebAPIRequest web = new WebAPIRequest();
	ArrayList<HashMap<String, String>> rechargehistoryList;
	LinearLayout llPulltorefereshimg;

	private SwipeRefreshLayout swipeRefreshLayout;
	String advertisingId;
	String url;
	View refreshView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.rechargehistory, container, false);

		llPulltorefereshimg = (LinearLayout) rootView.findViewById(R.id.llPulltorefereshimg);
		listView = (ListView) rootView.findViewById(R.id.lvrecharge_history);
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

		// The URL is built once per view, with the user name URI-encoded for the query.
		url = "http://rechargeapi.example/apps/services/ad/getRechargeHistory.php?user=" + Uri.encode(AdMaster.UserScore.getUserName(getActivity()));

		swipeRefreshLayout.setColorScheme(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3, R.color.refresh_progress_4);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A swipe reloads the full list from the server rather than adding to it.
				loadRechargeHistoryTask();
			}
		});

		// The first load starts right away, so the list fills without a swipe.
		loadRechargeHistoryTask();

		return rootView;
	}

	public String getEarndPoints() {
		SharedPreferences sharedpreferences = getActivity().getSharedPreferences("moneybankrecharge", Context.MODE_PRIVATE);
		return sharedpreferences.getString("points", "0");
	}

	public void loadRechargeHistoryTask() {
		// The indicator is turned on in code so that the first load also shows progress.
		swipeRefreshLayout.setRefreshing(true);

		Log.i("CompetedOfferURL", url);
		new GetCompletedOffers().execute(url);
	}

	public class GetCompletedOffers extends AsyncTask<String, Void, Void> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// The reply is stored in the fragment field responce, which onPostExecute then parses
			// on the main thread.
			responce = web.performGet(params[0]);
			Log.d("Responce", responce);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				JSONObject json = new JSONObject(responce);
				JSONArray jArray = json.getJSONArray("data");

				// A new list is built on each load, so the rows reflect only the latest reply.
				rechargehistoryList = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < jArray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = jArray.getJSONObject(i);

					// Each entry needs all seven keys; a missing one throws, and the list view
					// keeps its previous contents.
					map.put("mobileno", obj.getString("mobileno"));
					map.put("operator", obj.getString("operator"));
					map.put("amount", obj.getString("amount"));
					map.put("status", obj.getString("status"));
					map.put("remark", obj.getString("remark"));
					map.put("reqdate", obj.getString("reqdate"));
					map.put("type", obj.getString("type"));
					rechargehistoryList.add(map);

				}

				if (llPulltorefereshimg != null) {
					// The pull hint is hidden once any reply parses, even when the reply holds no
					// entries.
					llPulltorefereshimg.setVisibility(View.GONE);
				}
				
				// The adapter gets the application context, which it uses to inflate rows and load
				// operator icons.
				listView.setAdapter(new RechargeHistoryAdapter(getActivity().getApplicationContext(), rechargehistoryList));
				swipeRefreshLayout.setRefreshing(false);
				if (refreshView != null) {
					refreshView.clearAnimation();
				}
			} catch (Exception e) {
				if (refreshView != null) {
					refreshView.clearAnimation();
				}
				swipeRefreshLayout.setRefreshing(false);
				e.printStackTrace();
			}
		}
	}

}
