/*
 * Lists FoodModel items by name, with the middle cell hidden and a third cell reading 查看 that
 * opens FoodHelpEleResultActivity for that row's item. It shares the item_list_nutrition_day
 * layout with FoodHelpEleResultAdapter, mapping tv_item1, tv_item2 and tv_item3 to title, number
 * and operation.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.activity.food.FoodHelpEleResultActivity;
import com.zentelio.doctor.model.FoodModel;

import java.util.List;

/**
 * 营养检索
 */
public class FoodHelpAdapter extends BaseListAdapter {

	public FoodHelpAdapter(Activity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHold holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_nutrition_day, null);
			holder = new ViewHold();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_item1);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_item2);
			holder.tv_operation = (TextView) convertView.findViewById(R.id.tv_item3);
			holder.ll_contro = (LinearLayout) convertView.findViewById(R.id.ll_contro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		
		FoodModel model = (FoodModel)mList.get(position);
		System.out.println("postion:" + position);
		System.out.println("name:" + model.getName());
		// The empty-string prefix turns the name into a string, so a null name shows as "null".
		holder.tv_title.setText("" + model.getName());
		holder.tv_num.setVisibility(View.GONE);
		holder.tv_operation.setText("查看");
		holder.tv_operation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((BaseActivity) mContext).startActivity(
						FoodHelpEleResultActivity.class, mList.get(position));
			}
		});
		return convertView;
	}

	class ViewHold {
		TextView tv_title;
		TextView tv_num;
		TextView tv_operation;
		LinearLayout ll_contro;
	}

}
