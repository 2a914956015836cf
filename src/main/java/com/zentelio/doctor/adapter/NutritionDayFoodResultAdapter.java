/*
 * Shows FoodModel results in item_list_nutrition_day rows as name and amount only. The row's
 * control container is hidden on each bind, and no row has click handling.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.FoodModel;

import java.text.DecimalFormat;
import java.util.List;

public class NutritionDayFoodResultAdapter extends BaseListAdapter {

	public NutritionDayFoodResultAdapter(Activity context, List list) {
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
			hold.ll_contro =  (LinearLayout) convertView
					.findViewById(R.id.ll_contro);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		FoodModel foodModel = (FoodModel) mList
				.get(position);
		// Hidden on each bind; nothing in this adapter makes it visible again, so recycled rows
		// stay consistent.
		hold.ll_contro.setVisibility(View.GONE);
		hold.tv_title.setText("" + foodModel.getName());
		// Always two decimal places: an amount of 150 shows as "150.00" and 0.5 as "0.50".
		DecimalFormat df1 = new DecimalFormat("0.00");//格式化小数，不足的补0
		hold.tv_num.setText(df1.format(foodModel.getNum()));
		
		return convertView;
	}

	class ViewHold {
		LinearLayout ll_contro;
		TextView tv_title, tv_num, tv_operation;
	}

}
