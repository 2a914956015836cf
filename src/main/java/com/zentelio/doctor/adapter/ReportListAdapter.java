/*
 * Shows reports as single-text rows, each displaying the report's add date, with recycled rows
 * reusing the holder kept in the view tag.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.ReportModel;

import java.util.List;

/**
 * 报告列表适配器
 *
 */
public class ReportListAdapter extends BaseListAdapter {


	public ReportListAdapter(Activity context,List list) {
		super(context,list);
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
		// Every element of mList must be a ReportModel for this cast to succeed.
		holder.tv_item.setText(((ReportModel)mList.get(index)).getAdddate());
		return convertView;
	}
	
}
