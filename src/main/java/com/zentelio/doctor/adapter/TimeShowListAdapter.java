/*
 * Displays time slots as read-only rows of slot text in the worktime layout, with no selection
 * styling and no click handling.
 */
package com.zentelio.doctor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.TimeModel;

import java.util.ArrayList;

/**
 * 时间展示列表
 *
 */
@SuppressLint("ResourceAsColor")
public class TimeShowListAdapter extends BaseListAdapter {
	
	public TimeShowListAdapter(Activity context, ArrayList<TimeModel> list) {
		super(context, list);
		
	}


	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		View rowView = convertView;
		// reuse views
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.item_list_doctor_worktime, null);
			holder.tv_doctor_time = (TextView) rowView.findViewById(R.id.tv_doctor_time);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
		// Only the time text is bound here; the isselect flag is not read.
		holder.tv_doctor_time.setText(((TimeModel)mList.get(position)).getTimeinfo());
		return rowView;
	}
	
	private class ViewHolder {
		TextView tv_doctor_time;
	}

}
