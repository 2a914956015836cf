/*
 * Lists patients for selection, showing a name and a checkbox backed by each
 * DialysisScheduleShareModel's selected flag. The type given to the constructor changes how rows
 * look. With type 2 the checkbox is hidden, leaving a name-only list. A tap on the checkbox flips
 * the model flag directly.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.DialysisScheduleShareModel;

import java.util.List;

public class DialysisSchedulePatientMateSelectAdapter extends BaseListAdapter {

	/**
	 * The display mode, fixed at construction. Only the value 2 is tested.
	 */
	private int type = 0;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            数据列表
	 */
	public DialysisSchedulePatientMateSelectAdapter(Activity context,
			List list, int type) {
		super(context, list);
		this.type = type;

	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHold holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.item_list_patient_mate_select,
					null);
			holder = new ViewHold();
			holder.tv_item1 = (TextView) view.findViewById(R.id.tv_name);
			holder.cb_item2 = (CheckBox) view.findViewById(R.id.cb_item);
			view.setTag(holder);
		} else {
			holder = (ViewHold) view.getTag();
		}

		final DialysisScheduleShareModel model = (DialysisScheduleShareModel) mList
				.get(i);
		// The checked state is reapplied on every bind so a recycled checkbox matches this model.
		holder.cb_item2.setChecked(model.isSelected());
		holder.tv_item1.setText(model.getName());
		if(type == 2){
			holder.cb_item2.setVisibility(View.GONE);
		}
		// The model is read again by position at tap time, and its flag is flipped to match the
		// checkbox's own toggle.
		holder.cb_item2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				DialysisScheduleShareModel model = (DialysisScheduleShareModel) mList
						.get(i);
				model.setSelected(!model.isSelected());

			}
		});

		return view;
	}

	class ViewHold {
		TextView tv_item1;
		CheckBox cb_item2;
	}
}
