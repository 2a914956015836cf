/*
 * Shows ElementModel results in the same item_list_nutrition_day layout as the food list and
 * restyles the third column as a range label. Each row shows the name, a value with two decimals
 * and the range, with no click handling.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.ElementModel;

import java.text.DecimalFormat;
import java.util.List;

public class NutritionDayEleResultAdapter extends BaseListAdapter {

	public NutritionDayEleResultAdapter(Activity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_nutrition_day,
					null);
			hold = new ViewHold();
			hold.tv_title = (TextView) convertView.findViewById(R.id.tv_item1);
			hold.tv_num = (TextView) convertView.findViewById(R.id.tv_item2);
			hold.tv_operation = (TextView) convertView
					.findViewById(R.id.tv_item3);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		ElementModel eleModel = (ElementModel) mList.get(position);
		hold.tv_title.setText("" + eleModel.getName());
		DecimalFormat df1 = new DecimalFormat("0.00");
		// A new value of exactly 0 counts as unset, so the original value is shown: newValue 0
		// with value 3.456 gives "3.46", while newValue 1.2 gives "1.20".
		hold.tv_num.setText(eleModel.getNewValue() == 0 ? df1.format(eleModel.getValue()) : df1.format(eleModel.getNewValue()));
		// A range of "0" shows a dash; getRange must be non-null since equals is called on it.
		hold.tv_operation.setText(eleModel.getRange().equals("0") ? "-"
				: eleModel.getRange());
		
		// Color and background are set on every bind, overriding whatever the shared layout gives
		// this column.
		hold.tv_operation.setTextColor(mContext.getResources().getColor(R.color.t75c526));
		hold.tv_operation.setBackgroundResource(R.color.transparent);

		return convertView;
	}

	class ViewHold {
		TextView tv_title, tv_num, tv_operation;
	}

}
