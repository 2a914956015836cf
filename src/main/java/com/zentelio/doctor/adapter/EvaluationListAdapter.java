/*
 * Shows each EvaluationModel as a row with its content, its user real name and the part of its add
 * date before the first space, and hides the photo view on every binding. The constructor passes
 * the default id and radius on to BaseListAdapter; getView itself does not use them.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.EvaluationModel;

import java.util.List;

/**
 * 评价详情
 */
public class EvaluationListAdapter extends BaseListAdapter {

	public EvaluationListAdapter(Activity context, List list,
			int defaultId, int radius) {
		super(context, list, defaultId, radius);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_evaluation, null);
			holder = new ViewHold();
			holder.im_photo = (ImageView) convertView
					.findViewById(R.id.im_photo);
			holder.tv_patienttype = (TextView) convertView
					.findViewById(R.id.tv_patienttype);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		holder.tv_content.setText(((EvaluationModel) mList.get(position))
				.getContent());
		holder.tv_patienttype.setText(((EvaluationModel) mList.get(position))
				.getUserrealname());
		// Only the text before the first space is kept: "A B" shows "A", and a value with no space
		// is shown whole.
		String[] ad = ((EvaluationModel) mList.get(position)).getAdddate()
				.split(" ");
		holder.tv_date.setText(ad[0]);
		// Hidden on every binding, so no recycled row can show its photo view.
		holder.im_photo.setVisibility(View.GONE);
		
		return convertView;
	}

	class ViewHold {
		private ImageView im_photo;
		private TextView tv_patienttype;
		private TextView tv_content;
		private TextView tv_date;
	}

}
