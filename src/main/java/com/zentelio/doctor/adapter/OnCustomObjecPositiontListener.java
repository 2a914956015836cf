/*
 * Click callback passing the view, an object and a position.
 */
package com.zentelio.doctor.adapter;

import android.view.View;

public interface OnCustomObjecPositiontListener {
	public void onCustomerListener(View v, Object object, int position);
}
