/*
 * Lists CategoryItemModel entries as name and amount in item_list_nutrition_day rows, each with a
 * delete label. Tapping delete removes that entry from the inherited list and redraws the list.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.CategoryItemModel;

import java.util.List;

public class NutritionDayAdapter extends BaseListAdapter {

	public NutritionDayAdapter(Activity context, List list) {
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
		final CategoryItemModel foodModel = (CategoryItemModel) mList
				.get(position);
		// The "" prefix makes string conversion explicit, so a null name shows as "null" and a
		// numeric amount as its decimal text.
		hold.tv_title.setText("" + foodModel.getName());
		hold.tv_num.setText("" + foodModel.getNum());
		hold.tv_operation.setText("删除");
		// The listener captures position at bind time; notifyDataSetChanged then rebinds visible
		// rows so the entries after a removed one get their new indices.
		hold.tv_operation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mList.remove(position);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	class ViewHold {
		TextView tv_title, tv_num, tv_operation;
	}

}
