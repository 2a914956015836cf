package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.ReportModel;

import java.util.List;

/**
 * 病历列表：每行显示病历的添加日期
 */
public class MedicalRecordListAdapter extends BaseListAdapter {

	public MedicalRecordListAdapter(Activity context, List list) {
		super(context, list);
	}

	class ViewHold {
		TextView tv_item;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHold holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_report, null);
			holder = new ViewHold();
			holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		holder.tv_item.setText(((ReportModel) mList.get(index)).getAdddate());
		return convertView;
	}
}
