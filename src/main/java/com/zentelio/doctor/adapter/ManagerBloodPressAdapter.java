/*
 * Shows each ManagerModel as a row with its record date and its two pressure values joined by a
 * slash, using the item_list_manager layout shared with the blood sugar and upd adapters.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.ManagerModel;

import java.util.List;

/**
 * 血压
 */
public class ManagerBloodPressAdapter extends BaseListAdapter {

	public ManagerBloodPressAdapter(Activity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHold holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_manager, null);
			holder = new ViewHold();
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		
		ManagerModel model = (ManagerModel)mList.get(position);
		holder.tv_date.setText(model.getRecodedate());
		// For values 120 and 80 the text is "120/80"; each part is converted by string
		// concatenation, so a null part appears as "null".
		holder.tv_value.setText(model.getSpressu() + "/" + model.getDpressu());
		
		return convertView;
	}

	class ViewHold {
		ImageView iv_delete;
		TextView tv_date;
		TextView tv_value;
	}
}
