package com.zentelio.doctor.adapter;

import android.view.View;

/**
 * This is the row-click callback for the adapters. position is the adapter index at bind time.
 */
public interface OnCustomListener {
	public void onCustomerListener(View v, int position);
}
