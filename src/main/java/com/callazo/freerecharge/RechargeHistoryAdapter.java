/*
 * Turns the list of recharge maps built by RechargeHistory into list rows, one row per map. Each
 * row shows the number, the date, the amount, a status line and an operator icon looked up through
 * AppConstants.getOPeratorIcon.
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

public class RechargeHistoryAdapter extends BaseAdapter {

	ArrayList<HashMap<String, String>> result;
	Context context;

	/**
	 * The inflater is static, so each new adapter replaces it for all instances.
	 */
	private static LayoutInflater inflater = null;

	public RechargeHistoryAdapter(Context ctx, ArrayList<HashMap<String, String>> adList) {
		result = adList;
		context = ctx;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the map, so a caller that needs the data must
		// read result.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		TextView tvMobileNo;
		ImageView ivOperator;
		TextView tvRupees;
		TextView tvRemark;
		TextView tvReqDate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = new Holder();

		// A new row is inflated on every call, so the holder is filled from scratch each time.
		View rowView = inflater.inflate(R.layout.row_recharge_history, null);
		holder.tvMobileNo = (TextView) rowView.findViewById(R.id.tvMobileNo);
		holder.tvRupees = (TextView) rowView.findViewById(R.id.tvRechargeAmount);
		holder.tvRemark = (TextView) rowView.findViewById(R.id.tvRemark);
		holder.tvReqDate = (TextView) rowView.findViewById(R.id.tvModifyOn);

		holder.tvMobileNo.setText(result.get(position).get("mobileno"));
		holder.tvReqDate.setText(result.get(position).get("reqdate"));
		holder.tvRupees.setText(result.get(position).get("amount"));
		// Status "N", in any case, is shown as pending. Every other value, including an empty one,
		// is shown as completed, with the remark on the next line.
		if (result.get(position).get("status").equalsIgnoreCase("N")) {
			holder.tvRemark.setText("Pending \n" + result.get(position).get("remark"));
		} else {
			holder.tvRemark.setText("Completed \n" + result.get(position).get("remark"));
		}

		holder.ivOperator = (ImageView) rowView.findViewById(R.id.imageView1);
		holder.ivOperator.setImageDrawable(AppConstants.getOPeratorIcon(result.get(position).get("operator"), context));

		return rowView;
	}
}
