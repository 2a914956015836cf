/*
 * Shows weekday cells for a plan grid and lets a tap cycle each cell through three states kept in
 * the WeekdayModel's type. Type -1 shows the plain name. Types 0 and 1 show the name in red with a
 * different one-character suffix for each type. A tap changes the shared model and calls
 * notifyDataSetChanged, so the grid redraws from the new type.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.WeekdayModel;

import java.util.List;

public class DialysisScheduleCenterPlanAdapter extends BaseListAdapter {

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            数据列表
	 */
	public DialysisScheduleCenterPlanAdapter(Activity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHold holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.item_grid_plan_setting, null);
			holder = new ViewHold();
			holder.tv_item = (TextView) view.findViewById(R.id.tv_item);
			view.setTag(holder);
		} else {
			holder = (ViewHold) view.getTag();
		}

		WeekdayModel model = (WeekdayModel) mList.get(i);
		int type = model.getType();
		// The type decides the label. -1 is unmarked, and 0 and 1 are the two marked variants.
		if (type == -1) {

			holder.tv_item.setText(model.getName());

		} else if (type == 0) {

			holder.tv_item.setText(Html.fromHtml("<font color=\"red\">" + model.getName() + "透</font>"));

		} else if (type == 1) {
			holder.tv_item.setText(Html.fromHtml("<font color=\"red\">" + model.getName() + "滤</font>"));
		}

		holder.tv_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				WeekdayModel model = (WeekdayModel) mList.get(i);
				// Types cycle -1 → 0 → 1 → -1. For example, type 1 gives newType 2, which resets
				// to -1 and clears the selection, while type -1 gives 0 and sets it as selected.
				int newType = model.getType() + 1;
				if (newType == 2) {
					model.setType(-1);
					model.setIsSelected(false);
				} else {
					model.setType(newType);
					model.setIsSelected(true);
				}
				// Rebinding every row lets the tapped cell pick up its new label text.
				notifyDataSetChanged();
			}
		});

		return view;
	}

	class ViewHold {
		TextView tv_item;
	}
}
