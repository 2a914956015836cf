/*
 * Lists HospitalModel names as single text rows, padded from dimension resources and colored by
 * each item's selection flag. Selection is read from the model each time a row is bound, so the
 * highlight follows the flag whenever rows are rebound.
 */
package com.zentelio.doctor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.HospitalModel;

import java.util.ArrayList;

/**
 * 医院列表
 * 
 */
@SuppressLint("ResourceAsColor")
public class HospitalListAdapter extends BaseListAdapter {

	public HospitalListAdapter(Activity context,
			ArrayList<HospitalModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_place, null);
			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_area.setText(((HospitalModel) mList.get(position)).getName());
		holder.tv_area.setGravity(Gravity.CENTER_VERTICAL);
		// Padding is dim40 on the left and right and dim30 on the top and bottom, read from
		// resources for every row.
		holder.tv_area.setPadding(
				(int) mContext.getResources().getDimension(R.dimen.dim40),
				(int) mContext.getResources().getDimension(R.dimen.dim30),
				(int) mContext.getResources().getDimension(R.dimen.dim40),
				(int) mContext.getResources().getDimension(R.dimen.dim30));
		// Both branches set a color, so a recycled row never keeps the highlight of the item it
		// showed before.
		if (((HospitalModel) mList.get(position)).isSelect()) {
			holder.tv_area.setBackgroundColor(mContext.getResources().getColor(R.color.t7fd629));
		} else {
			holder.tv_area.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_area;
	}
}
