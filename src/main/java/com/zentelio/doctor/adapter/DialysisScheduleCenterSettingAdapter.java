/*
 * Lists weekdays as checkboxes whose checked state is stored in each WeekdayModel's selected flag.
 * Rows are recycled through a tag holder, and every bind copies the model's state onto the
 * checkbox.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.WeekdayModel;

import java.util.List;

public class DialysisScheduleCenterSettingAdapter extends BaseListAdapter {

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            数据列表
	 */
	public DialysisScheduleCenterSettingAdapter(Activity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHold holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.item_grid_center_setting, null);
			holder = new ViewHold();
			holder.cb_item = (CheckBox) view.findViewById(R.id.cb_item);
			view.setTag(holder);
		} else {
			holder = (ViewHold) view.getTag();
		}
		WeekdayModel model = (WeekdayModel) mList.get(i);

		// Both values are applied, so a recycled checkbox shows this item's state.
		holder.cb_item.setChecked(model.isSelected());
		holder.cb_item.setText(model.getName());
		// A tap flips the model's flag to match the checkbox, which has already toggled itself. No
		// redraw is needed, so notifyDataSetChanged is not called.
		holder.cb_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				WeekdayModel model = (WeekdayModel) mList.get(i);
				model.setIsSelected(!model.isSelected());

			}
		});

		return view;
	}

	class ViewHold {
		CheckBox cb_item;
	}
}
