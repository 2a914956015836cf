/*
 * Shows each ManagerModel as a row with its record date and blood sugar value in the shared
 * item_list_manager layout.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.ManagerModel;

import java.util.List;

/**
 * 血糖
 */
public class ManagerBloodSugarAdapter extends BaseListAdapter{

	public ManagerBloodSugarAdapter(Activity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_manager, null);
			holder = new ViewHold();
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		
		// Items must be ManagerModel; the cast fails for any other type.
		ManagerModel model = (ManagerModel)mList.get(position);
		holder.tv_date.setText(model.getRecodedate());
		// The empty-string prefix converts the value to text whatever its type, and a null value
		// shows as "null".
		holder.tv_value.setText("" + model.getBloodsugar());
				
		return convertView;
	}

	class ViewHold {
		TextView tv_date;
		TextView tv_value;
	}

}
