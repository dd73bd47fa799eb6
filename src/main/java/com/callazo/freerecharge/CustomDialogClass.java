/*
 * Shows a detail dialog for one hot offer, built from a map of offer fields, and loads the offer's
 * icon. When the button is tapped, it fills the offer's link template with the user and payout
 * values and opens the result in a browser.
 */
package com.callazo.freerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrofen.freerecharge.R;

import java.util.HashMap;

public class CustomDialogClass extends Dialog implements
		android.view.View.OnClickListener {
	public Activity activity;
	public Dialog d;
	public Button btnGetBalance;
	public TextView tvTitle, tvDescription;
	public ImageView ivicon;
	/**
	 * This is the same map instance the caller filled. Values are read from it in onCreate and
	 * again when the button is tapped.
	 */
	public HashMap<String, String> offerDetails;

	public CustomDialogClass(Activity activity,
			HashMap<String, String> offerDetails) {
		super(activity);
		this.offerDetails = offerDetails;
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_dialog);
		getWindow().setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.WRAP_CONTENT);
		btnGetBalance = (Button) findViewById(R.id.btnGetBalance);
		tvTitle = (TextView) findViewById(R.id.tv_dialog_adtitle);
		tvDescription = (TextView) findViewById(R.id.tv_dialog_description);
		ivicon = (ImageView) findViewById(R.id.iv_icon);

		tvTitle.setText(offerDetails.get(AdMaster.HOT_AD_TITLE));
		tvDescription.setText(offerDetails.get(AdMaster.HOT_AD_STEPS));
		btnGetBalance.setText("Earn Rs." + offerDetails.get("payout"));
		btnGetBalance.setOnClickListener(this);

		ImageLoader imageLoader = ImageLoader.getInstance();

		// The launcher icon is shown while loading, when the URL is empty and when loading fails.
		// resetViewBeforeLoading clears any earlier image first.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.showImageOnLoading(R.drawable.ic_launcher).build();

		imageLoader.displayImage(offerDetails.get(AdMaster.HOT_AD_ICON_URL),
				ivicon, options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGetBalance:

			String clickURL = offerDetails.get(AdMaster.HOT_AD_URL);

			// Each placeholder in the template is replaced in turn. For user abc and offer id 42,
			// [[clickid]] becomes abc42, URL-encoded.
			clickURL = clickURL.replace("[[clickid]]",
					Uri.encode(AdMaster.UserScore.getUserName(activity) + offerDetails.get("id")));

			clickURL = clickURL.replace("[[cid]]",
					Uri.encode(AdMaster.UserScore.getUserName(activity)));
			// Payout and title are inserted without encoding, unlike the two user-based values.
			clickURL = clickURL.replace("[[payout]]",
					offerDetails.get(AdMaster.HOT_AD_PAYOUT));
			clickURL = clickURL.replace("[[apptitle]]",
					offerDetails.get(AdMaster.HOT_AD_TITLE));

			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(clickURL));
			// NEW_TASK lets the browser start in its own task.
			browserIntent
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(browserIntent);

			dismiss();
			break;
		default:
			break;
		}
		dismiss();
	}
}
