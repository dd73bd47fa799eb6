/*
 * Adapter that turns the offer list built by HotOffers into rows. Each row shows the offer name,
 * the rupee payout and a message built from the payout.
 */
package com.callazo.freerecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrofen.freerecharge.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HotOffersAdapter extends BaseAdapter {
	// each entry holds id, name and payout of an offer
	ArrayList<HashMap<String, String>> result;
	Context context;
	int imageId[];
	/**
	 * This field is static, so each new adapter replaces the inflater used by all instances.
	 */
	private static LayoutInflater inflater = null;

	public HotOffersAdapter(Context context,
			ArrayList<HashMap<String, String>> adList, String username) {
		result = adList;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Reads the list that was passed in, not a copy, so the count follows that list.
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the offer map; callers look offers up in their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		Holder holder = new Holder();
		// A new row is inflated on every call; neither convertView nor the Holder is reused.
		View rowView = inflater.inflate(R.layout.row_hotoffers, null);
		holder.tvAdTitle = (TextView) rowView.findViewById(R.id.list_content);

		holder.tvRupees = (TextView) rowView.findViewById(R.id.tvEarnPoints);
		
		holder.tvEarnMsg = (TextView) rowView.findViewById(R.id.tvEarnMsg);
		holder.tvEarnMsg.setText("You can earn Rs. " + result.get(position).get("payout")+" free recharge by using this offer. \nTry Now!.");

		holder.tvAdTitle.setText(result.get(position).get("name"));

		holder.tvRupees.setText(result.get(position).get("payout"));
		
		return rowView;
	}

	public class Holder {
		TextView tvAdTitle, tvAdDesciption, tvRupees,tvEarnMsg;
		ImageView img;

	}

}
