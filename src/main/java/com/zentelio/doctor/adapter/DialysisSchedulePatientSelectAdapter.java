/*
 * Lists patients by real name with a checkbox tied to each MyPatientModel's select flag. Binding
 * copies the flag onto the checkbox, and a tap flips the flag on the shared model. The caller can
 * then read the selections from its own list.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.MyPatientModel;

import java.util.List;

public class DialysisSchedulePatientSelectAdapter extends BaseListAdapter {

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            数据列表
	 */
	public DialysisSchedulePatientSelectAdapter(Activity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHold holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.item_list_patient_select, null);
			holder = new ViewHold();
			holder.tv_item1 = (TextView) view.findViewById(R.id.tv_name);
			holder.cb_item2 = (CheckBox) view.findViewById(R.id.cb_item);
			view.setTag(holder);
		} else {
			holder = (ViewHold) view.getTag();
		}

		final MyPatientModel model = (MyPatientModel) mList.get(i);
		holder.tv_item1.setText(model.getUserrealname());
		// This is set on every bind so a recycled checkbox never carries another patient's state.
		holder.cb_item2.setChecked(model.isSelect());

		// The checkbox toggles itself visually, so only the model needs updating here and no
		// redraw is requested.
		holder.cb_item2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MyPatientModel model = (MyPatientModel) mList.get(i);
				model.setIsSelect(!model.isSelect());

			}
		});

		return view;
	}

	class ViewHold {
		TextView tv_item1;
		CheckBox cb_item2;
	}
}
