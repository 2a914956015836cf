/*
 * Shows the strings held in mList, one per row, in the tv_doctor_time view of the
 * item_list_doctor_worktime layout, reusing each row's holder from its tag.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;

import java.util.List;

/**
 * 门诊时间列表
 */
public class DoctorOutpatientListAdapter extends BaseListAdapter {

	public DoctorOutpatientListAdapter(Activity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_doctor_worktime,
					null);
			holder = new ViewHold();
			holder.tv_doctor_time = (TextView) convertView
					.findViewById(R.id.tv_doctor_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		// Items must be Strings, since any other type fails this cast; each bound item is also
		// printed to standard output.
		holder.tv_doctor_time.setText((String)mList.get(position));
		
		System.out.println(mList.get(position));
		return convertView;
	}

	class ViewHold {
		TextView tv_doctor_time;
	}

}
