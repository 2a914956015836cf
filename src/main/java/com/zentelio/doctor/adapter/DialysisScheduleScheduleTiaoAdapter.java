/*
 * Shows one row per DialysisScheduleMachineModel: the first cell holds the item's show id, and the
 * next three cells hold the names of schedules whose time is "0", "1" or "2". Taps on any cell go
 * to that cell's own optional listener, together with the model found at the tapped position. Rows
 * are recycled through a ViewHold stored in the view tag, so every binding clears the three name
 * cells before filling them. The listener setters can be called before or after rows are bound,
 * because the handlers read the fields on each tap.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.DialysisScheduleMachineModel;
import com.zentelio.doctor.model.DialysisScheduleModel;

import java.util.List;

/**
 * 排班adapter
 * 
 */
public class DialysisScheduleScheduleTiaoAdapter extends BaseListAdapter {
	public DialysisScheduleScheduleTiaoAdapter(Activity context, List list) {
		super(context, list);
	}
	class ViewHold {
		TextView tv_item1;
		TextView tv_item2;
		TextView tv_item3;
		TextView tv_item4;
	}

	/**
	 * Null until its setter runs; while null, taps on that cell are ignored.
	 */
	private OnCustomObjectListener machineListener;
	private OnCustomObjectListener patient1Listener;
	private OnCustomObjectListener patient2Listener;
	private OnCustomObjectListener patient3Listener;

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

		DialysisScheduleMachineModel item = (DialysisScheduleMachineModel)mList.get(position);
		holder.tv_item1.setText(item.getShow_id());
		if(item.getSchedules().size() > 0)
		{
			// clear texts left over from a recycled row
			holder.tv_item2.setText("");
			holder.tv_item3.setText("");
			holder.tv_item4.setText("");
			// Schedules are scanned in list order, so if two share a time value the later name
			// overwrites the earlier one, and a schedule with any other time value fills no cell;
			// for example, times "1" then "1" with names A and B leave B in the third cell.
			for(int index = 0 ; index < item.getSchedules().size() ; index++)
			{
				DialysisScheduleModel schedule = item.getSchedules().get(index);
				if(schedule.getTime().equals("0"))
					holder.tv_item2.setText(schedule.getName());
				else if(schedule.getTime().equals("1"))
					holder.tv_item3.setText(schedule.getName());
				else if(schedule.getTime().equals("2"))
					holder.tv_item4.setText(schedule.getName());
					
			}
		} else {
			holder.tv_item2.setText("");
			holder.tv_item3.setText("");
			holder.tv_item4.setText("");
		}

		holder.tv_item1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The model is read from mList when the tap happens, so it is whatever item sits
				// at that position then, not necessarily the one bound earlier.
				if (machineListener != null)
					machineListener.onCustomerListener(arg0,(DialysisScheduleMachineModel)mList.get(position));
			}
		});
		holder.tv_item2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (patient1Listener != null)
					patient1Listener.onCustomerListener(arg0,(DialysisScheduleMachineModel)mList.get(position));
			}
		});
		holder.tv_item3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (patient2Listener != null)
					patient2Listener.onCustomerListener(arg0,(DialysisScheduleMachineModel)mList.get(position));
			}
		});
		holder.tv_item4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (patient3Listener != null)
					patient3Listener.onCustomerListener(arg0,(DialysisScheduleMachineModel)mList.get(position));
			}
		});
		return convertView;
	}

	public void setMachineListener(OnCustomObjectListener machineListener) {
		this.machineListener = machineListener;
	}

	public void setPatient1Listener(OnCustomObjectListener patient1Listener) {
		this.patient1Listener = patient1Listener;
	}

	public void setPatient2Listener(OnCustomObjectListener patient2Listener) {
		this.patient2Listener = patient2Listener;
	}

	public void setPatient3Listener(OnCustomObjectListener patient3Listener) {
		this.patient3Listener = patient3Listener;
	}
}
