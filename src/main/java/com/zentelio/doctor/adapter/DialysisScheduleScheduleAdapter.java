/*
 * Binds each row of the item_list_schedule_list layout to four fixed texts that do not depend on
 * the list item at that position, and forwards taps on each of the four cells to its own optional
 * listener. getView builds or reuses a row holder, writes the texts, then attaches click handlers
 * that pass the tapped view and the row position. The four setters may be called at any time,
 * because the handlers read the listener fields when the tap happens rather than when the row is
 * bound.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;

import java.util.List;

/**
 * 排班adapter
 * 
 */
public class DialysisScheduleScheduleAdapter extends BaseListAdapter {
	public DialysisScheduleScheduleAdapter(Activity context, List list) {
		super(context, list);
	}
	/**
	 * Caches the four cell views of one row so a recycled row skips the findViewById lookups.
	 */
	class ViewHold {
		TextView tv_item1;
		TextView tv_item2;
		TextView tv_item3;
		TextView tv_item4;
	}

	/**
	 * Each listener is read at tap time; while one is null, taps on its cell do nothing.
	 */
	private OnCustomListener machineListener;
	private OnCustomListener patient1Listener;
	private OnCustomListener patient2Listener;
	private OnCustomListener patient3Listener;

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHold holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_schedule_list,
					null);
			holder = new ViewHold();
			holder.tv_item1 = (TextView) convertView.findViewById(R.id.tv_item1);
			holder.tv_item2 = (TextView) convertView.findViewById(R.id.tv_item2);
			holder.tv_item3 = (TextView) convertView.findViewById(R.id.tv_item3);
			holder.tv_item4 = (TextView) convertView.findViewById(R.id.tv_item4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}

		// These texts are the same for every position; mList is not read here.
		holder.tv_item1.setText("t2015015");
		holder.tv_item2.setText("张三");
		holder.tv_item3.setText("李四");
		holder.tv_item4.setText("王五");

		holder.tv_item1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (machineListener != null)
					machineListener.onCustomerListener(arg0, position);
			}
		});
		holder.tv_item2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (patient1Listener != null)
					patient1Listener.onCustomerListener(arg0, position);
			}
		});
		holder.tv_item3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (patient2Listener != null)
					patient2Listener.onCustomerListener(arg0, position);
			}
		});
		holder.tv_item4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (patient3Listener != null)
					patient3Listener.onCustomerListener(arg0, position);
			}
		});
		return convertView;
	}

	public void setMachineListener(OnCustomListener machineListener) {
		this.machineListener = machineListener;
	}

	public void setPatient1Listener(OnCustomListener patient1Listener) {
		this.patient1Listener = patient1Listener;
	}

	public void setPatient2Listener(OnCustomListener patient2Listener) {
		this.patient2Listener = patient2Listener;
	}

	public void setPatient3Listener(OnCustomListener patient3Listener) {
		this.patient3Listener = patient3Listener;
	}
}
