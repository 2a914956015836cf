/*
 * Lists ElementModel items as name and value, formatting each value to two decimal places and
 * hiding the ll_contro part of the shared item_list_nutrition_day row. One DecimalFormat is set up
 * in the constructor and reused for every row.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.ElementModel;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 食物营养成分结果
 */
public class FoodHelpEleResultAdapter extends BaseListAdapter {
	
    private DecimalFormat decimalFormat=new DecimalFormat();//格式化对象
	
	public FoodHelpEleResultAdapter(Activity context, List list) {
		super(context, list);
		// The pattern prints exactly two decimals and at least one integer digit: 3.456 shows as
		// 3.46 and 0.5 as 0.50.
		decimalFormat.applyPattern("0.00");// 保留两位小数
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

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
		
		ElementModel model = (ElementModel)mList.get(position);
		holder.tv_title.setText("" + model.getName());
		holder.tv_num.setText(decimalFormat.format(model.getValue()));
		// Set on every binding, so recycled rows stay hidden as well.
		holder.ll_contro.setVisibility(View.GONE);
		
		return convertView;
	}

	class ViewHold {
		TextView tv_title;
		TextView tv_num;
		TextView tv_operation;
		LinearLayout ll_contro;
	}

}
