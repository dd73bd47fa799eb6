/*
 * A fragment that shows the stored balance, refreshes it from the server and submits recharge
 * requests. The balance and the minimum balance are kept as strings in the "moneybankrecharge"
 * shared preferences. GetScore overwrites them from the score service, and DoRecharge deducts the
 * amount after a successful request. The recharge button checks the input against these stored
 * values in a fixed order before it builds the request query. The operator spinner's list is also
 * the source of the operator name that is sent. Both tasks use the views and getActivity() in
 * onPostExecute, so they need the fragment to still be attached when the reply arrives.
 */
package com.callazo.freerecharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrofen.freerecharge.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Recharge extends Fragment {

	RadioButton rbPrepaid, rbPostpaid;
	EditText edtAmount, edtMobileNo;
	TextView tvEarnPoints;
	Button btnRecharge;

	private ProgressDialog nDialog;

	WebAPIRequest web = new WebAPIRequest();

	ImageView btnRefereshScore;
	View refreshView;

	/**
	 * Index 0 holds the "Select Operator" placeholder, so spinner positions map directly to list
	 * entries and position 0 means no operator has been chosen.
	 */
	List<String> list = new ArrayList<String>();
	Spinner spOperator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View recharge = inflater.inflate(R.layout.recharge_frag, container, false);

		btnRefereshScore = (ImageView) recharge.findViewById(R.id.ivrefresh_points);
		spOperator = (Spinner) recharge.findViewById(R.id.spOperator);
		btnRecharge = (Button) recharge.findViewById(R.id.btnRecharge);
		tvEarnPoints = (TextView) recharge.findViewById(R.id.tvEarnPoints);

		edtAmount = (EditText) recharge.findViewById(R.id.edtAmount);
		edtMobileNo = (EditText) recharge.findViewById(R.id.edtMobileNo);

		rbPrepaid = (RadioButton) recharge.findViewById(R.id.rbPrepaid);
		rbPostpaid = (RadioButton) recharge.findViewById(R.id.rbPostpaid);

		// Shows the cached balance at once; it is refreshed from the server only when the refresh
		// icon is tapped.
		displayEarnPoints(getEarndPoints());
		addItemsOnSpinner();

		btnRefereshScore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				ImageView iv = (ImageView) inflater.inflate(R.layout.iv_refresh, null);

				Animation rotation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.rotate_refresh);
				rotation.setRepeatCount(Animation.INFINITE);
				iv.startAnimation(rotation);

				// The tapped view is kept in refreshView so that GetScore can stop its endless
				// rotation once the reply is handled, whether parsing succeeds or fails.
				refreshView = v;
				refreshView.startAnimation(rotation);
				new GetScore().execute();
			}
		});

		btnRecharge.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				int min_balance = getMinBalance();
				// The balance is stored as text, so it is parsed on each click, with the default
				// "0" when no score has been saved.
				int avaliablebalance = Integer.parseInt(getEarndPoints());

				// The checks run in this order and only the first failing one shows a message. For
				// example, with min_balance 20, balance 50 and amount 10, every earlier check
				// passes, 50 < 10 is false, and the last check rejects the amount because 20 > 10.
				if (avaliablebalance < min_balance) {
					Toast.makeText(getActivity(), "You need minimum balance of Rs." + min_balance, Toast.LENGTH_LONG).show();
				} else if (edtMobileNo.getText().toString().trim().length() != 10) {
					Toast.makeText(getActivity(), "Enter Valid Mobile Number", Toast.LENGTH_LONG).show();
				} else if (spOperator.getSelectedItemPosition() == 0) {
					Toast.makeText(getActivity(), "Please Select Operator", Toast.LENGTH_LONG).show();
				} else if (edtAmount.getText().toString().equals("")) {
					Toast.makeText(getActivity(), "Please Enter Amount", Toast.LENGTH_LONG).show();
				} else if (Integer.parseInt(getEarndPoints()) < Integer.parseInt(edtAmount.getText().toString().trim())) {
					Toast.makeText(getActivity(), "You don't have enough balance.", Toast.LENGTH_LONG).show();
				} else if (min_balance > Integer.parseInt(edtAmount.getText().toString().trim())) {
					Toast.makeText(getActivity(), "Amount value should be greater then Rs," + min_balance, Toast.LENGTH_LONG).show();
				} else {
					String Url;

					// The text shown at the selected position is the value sent as the operator.
					String opertor = list.get(spOperator.getSelectedItemPosition());
					String amount = edtAmount.getText().toString().trim();
					String type = "";
					String mobileno = "";
					String user = "";

					// Prepaid is used whenever the postpaid button is not checked.
					if (rbPostpaid.isChecked()) {
						type = "Postpaid";
					} else {
						type = "Prepaid";
					}
					// Mobile number, operator and user name are URL-encoded because they go into
					// the query string; amount and type are inserted as they are.
					try {
						mobileno = URLEncoder.encode(edtMobileNo.getText().toString().trim(), "UTF-8");
						opertor = URLEncoder.encode(opertor, "UTF-8");
						user = URLEncoder.encode(AdMaster.UserScore.getUserName(getActivity()), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						return;
					}

					Url = "http://rechargeapi.example/apps/services/ad/saveRechargeDtl.php?user=" + user + "&email=support@mail.example" + "&mobileno="
							+ mobileno + "&operator=" + opertor + "&amount=" + amount + "&type=" + type;

					// The query URL is passed as the task's only parameter and read back as
					// param[0].
					new DoRecharge().execute(Url);
				}
			}
		});

		return recharge;
	}

	private void displayEarnPoints(String points) {
		tvEarnPoints.setText("Balance : " + "\u20B9" + " " + points);
	}

	public String getEarndPoints() {
		SharedPreferences sharedpreferences = getActivity().getSharedPreferences("moneybankrecharge", Context.MODE_PRIVATE);
		return sharedpreferences.getString("points", "0");
	}

	public int getMinBalance() {
		SharedPreferences sharedpreferences = getActivity().getSharedPreferences("moneybankrecharge", Context.MODE_PRIVATE);
		// The stored value must parse as an integer; "0" is used when none has been saved.
		return Integer.parseInt(sharedpreferences.getString("min_balance", "0"));
	}

	public void addItemsOnSpinner() {
		// spOperator
		list.add("Select Operator");
		list.add("Airtel");
		list.add("Idea");
		list.add("Vodafone");
		list.add("BSNL");
		list.add("Tata Docomo");
		list.add("Aircel");
		list.add("MTNL");
		list.add("MTS");
		list.add("Reliance CDMA");
		list.add("Relience GSM");
		list.add("T23");
		list.add("Tata Indicom");
		list.add("Telenor");
		list.add("Videocon");
		list.add("Virgin CDMA");
		list.add("Virgin GSM");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spOperator.setAdapter(dataAdapter);
	}

	/**
	 * Refreshes the stored balance and minimum balance from the score service for the current
	 * user.
	 */
	public class GetScore extends AsyncTask<Void, Void, Void> {
		String responce;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The user name is URI-encoded so it can be placed in the query.
			String Url = "http://rechargeapi.example/apps/services/ad/getUserScoreDtl.php?user=" + Uri.encode(AdMaster.UserScore.getUserName(getActivity()));

			Log.d("ScoreUrl", Url);
			responce = web.performGet(Url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				JSONObject json = new JSONObject(responce);
				JSONArray jArray = json.getJSONArray("data");

				SharedPreferences sharedpreferences = getActivity().getSharedPreferences("moneybankrecharge", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedpreferences.edit();

				// An empty data array resets the balance to "0" and the minimum to "20" instead of
				// keeping the old values.
				if (jArray.length() != 0) {
					JSONObject obj = jArray.getJSONObject(0);
					editor.putString("points", obj.getString("points"));
					editor.putString("min_balance", obj.getString("min_balance"));
					displayEarnPoints(obj.getString("points"));
				} else {
					editor.putString("points", "0");
					editor.putString("min_balance", "20");
					displayEarnPoints("0");
				}
				// commit writes the preferences synchronously, so the recharge checks read the new
				// values on the next click.
				editor.commit();

				if (refreshView != null) {
					refreshView.clearAnimation();
				}
			} catch (Exception e) {
				// The refresh animation is stopped on failure too, so the icon does not keep
				// spinning.
				if (refreshView != null) {
					refreshView.clearAnimation();
				}
				e.printStackTrace();

			}
		}
	}

	/**
	 * Sends one recharge request and, on success, deducts the entered amount from the stored
	 * balance.
	 */
	public class DoRecharge extends AsyncTask<String, Void, Void> {
		String responce;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in a field so that onPostExecute can cancel it on both the
			// success path and the failure path.
			nDialog = new ProgressDialog(getActivity());
			nDialog.setMessage("Processing..");
			nDialog.setTitle("Sending Recharge Request");
			nDialog.setIndeterminate(false);
			nDialog.setCancelable(true);
			nDialog.show();

		}

		@Override
		protected Void doInBackground(String... param) {
			Log.d("ScoreUrl", param[0]);
			responce = web.performGet(param[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				JSONObject json = new JSONObject(responce);
				String status = json.getString("status");

				// Reading data here makes a reply without that key throw into the catch block
				// before the balance changes.
				json.getString("data");

				SharedPreferences sharedpreferences = getActivity().getSharedPreferences("moneybankrecharge", Context.MODE_PRIVATE);
				String points = sharedpreferences.getString("points", "0");
				SharedPreferences.Editor editor = sharedpreferences.edit();

				// Only status "1" counts as success. For example, stored points "100" and amount
				// "30" give "70", which is saved and shown.
				if (status.equals("1")) {

					points = Integer.parseInt(points) - Integer.parseInt(edtAmount.getText().toString()) + "";
					editor.putString("points", points);
					displayEarnPoints(points);
				}

				editor.commit();

				nDialog.cancel();

				// On success the confirmation screen opens; otherwise the server's data text is
				// shown as the message.
				if (status.equals("1")) {
					Intent i = new Intent(getActivity(), RechargeSuccess.class);
					startActivity(i);
				} else {
					Toast.makeText(getActivity(), json.getString("data"), Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				// Cancelling here as well keeps the dialog from staying open when the reply cannot
				// be parsed.
				nDialog.cancel();
				e.printStackTrace();
			}
		}
	}

}
