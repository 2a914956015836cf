/*
 * Click callback passing the view and an object, no position.
 */
package com.zentelio.doctor.adapter;

import android.view.View;

public interface OnCustomObjectListener {
	public void onCustomerListener(View v, Object object);
}
