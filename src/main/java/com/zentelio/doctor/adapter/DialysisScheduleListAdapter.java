/*
 * Renders one schedule row per list element, where each element is itself a list of
 * DialysisScheduleModel entries for a date. The row shows the date in the first cell and the names
 * for time slots "0", "1" and "2" in the next three cells. Each slot cell remembers the model that
 * filled it. A tap on a filled cell passes that model to the listener for its column: listener2,
 * listener3 or listener4.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.DialysisScheduleModel;

import java.util.List;

public class DialysisScheduleListAdapter extends BaseListAdapter {

	/**
	 * One callback per slot column. listener2 serves tv_item2, listener3 serves tv_item3, and
	 * listener4 serves tv_item4.
	 */
	private OnCustomObjectListener listener2, listener3, listener4;

	public void setListener2(OnCustomObjectListener listener) {
		this.listener2 = listener;
	}

	public void setListener3(OnCustomObjectListener listener) {
		this.listener3 = listener;
	}

	public void setListener4(OnCustomObjectListener listener) {
		this.listener4 = listener;
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            数据列表
	 */
	public DialysisScheduleListAdapter(Activity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHold holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.item_list_schedule_list, null);
			holder = new ViewHold();
			holder.tv_item1 = (TextView) view.findViewById(R.id.tv_item1);
			holder.tv_item2 = (TextView) view.findViewById(R.id.tv_item2);
			holder.tv_item3 = (TextView) view.findViewById(R.id.tv_item3);
			holder.tv_item4 = (TextView) view.findViewById(R.id.tv_item4);
			view.setTag(holder);
		} else {
			holder = (ViewHold) view.getTag();
		}

		// Unlike the other adapters here, each element of mList is a list of the day's models, not
		// a single model.
		List<DialysisScheduleModel> model_item = (List) mList.get(i);

		DialysisScheduleModel model_item0 = null;
		DialysisScheduleModel model_item1 = null;
		DialysisScheduleModel model_item2 = null;
		// Every model rewrites the date cell, so the last model's date wins. A slot with no model
		// is left empty.
		holder.tv_item2.setText("");
		holder.tv_item3.setText("");
		holder.tv_item4.setText("");
		// If two models share a time code, the later one fills the cell and is the one handed to
		// the listener. A time code other than "0", "1" or "2" is skipped.
		for (DialysisScheduleModel model : model_item) {

			holder.tv_item1.setText(model.getDate());
			if (model.getTime().equals("0")) {
				holder.tv_item2.setText(model.getName());
				model_item0 = model;

			} else if (model.getTime().equals("1")) {
				holder.tv_item3.setText(model.getName());
				model_item1 = model;
			} else if (model.getTime().equals("2")) {
				holder.tv_item4.setText(model.getName());
				model_item2 = model;
			}

		}

		// Anonymous click handlers can capture only final or effectively final locals, hence these
		// copies.
		final DialysisScheduleModel patient0 = model_item0;
		final DialysisScheduleModel patient1 = model_item1;
		final DialysisScheduleModel patient2 = model_item2;

		holder.tv_item2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// A slot with no model keeps a null reference, so tapping an empty cell does
				// nothing.
				if (patient0 != null) {
					listener2.onCustomerListener(view, patient0);
				}
			}
		});

		holder.tv_item3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (patient1 != null) {
					listener3.onCustomerListener(view, patient1);
				}
			}
		});

		holder.tv_item4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (patient2 != null) {
					listener4.onCustomerListener(view, patient2);
				}
			}
		});

		return view;
	}

	class ViewHold {
		TextView tv_item1, tv_item2, tv_item3, tv_item4;
	}
}
