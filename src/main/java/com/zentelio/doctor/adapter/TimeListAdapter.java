/*
 * Lists time slots, showing each slot's text and marking its row as selected when the slot's
 * isselect flag is the string "1".
 */
package com.zentelio.doctor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.TimeModel;

import java.util.ArrayList;

/**
 * 时间选择适配器
 *
 */
@SuppressLint("ResourceAsColor")
public class TimeListAdapter extends BaseListAdapter {

	public TimeListAdapter(Activity context, ArrayList<TimeModel> list) {
		super(context, list);
		
	}


	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		View rowView = convertView;
		// reuse views
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.item_list_time, null);
			holder.tv_item = (TextView) rowView.findViewById(R.id.tv_item);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
		holder.tv_item.setText(((TimeModel)mList.get(position)).getTimeinfo());
		// Comparing from the literal side makes a null flag count as not selected instead of
		// throwing. Any value other than "1" clears the selected state, which a recycled row
		// needs.
		if ("1".equals(((TimeModel)mList.get(position)).getIsselect())) {
			holder.tv_item.setSelected(true);
		}else {
			holder.tv_item.setSelected(false);
		}
		return rowView;
	}
	
	private class ViewHolder {
		TextView tv_item;
	}

}
