/*
 * Binds second-level department entries to tappable rows in the place-row layout. Each row shows
 * the entry's type name, with a white background when the entry is marked selected and the tf3f3f1
 * colour otherwise. Taps go to an optional listener together with the row position. Selection
 * state lives in the models; this adapter only reads it.
 */
package com.zentelio.doctor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.SpecilityChildModel;

import java.util.ArrayList;

/**
 * 科室二级适配器
 *
 */
@SuppressLint("ResourceAsColor")
public class SpecilityChildListAdapter extends BaseListAdapter {
	
	private OnCustomListener listener;

	public SpecilityChildListAdapter(Activity context, ArrayList<SpecilityChildModel> list) {
		super(context, list);
		
	}


	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		View rowView = convertView;
		// reuse views
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.item_list_place, null);
			holder.tv_area = (TextView) rowView.findViewById(R.id.tv_area);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
		holder.tv_area.setText(((SpecilityChildModel)mList.get(position)).getTypename());
		// Both branches set the background, so a recycled row never keeps the previous entry's
		// colour.
		if (((SpecilityChildModel)mList.get(position)).isSelect()) {
			holder.tv_area.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
		}else {
			 holder.tv_area.setBackgroundColor(mContext.getResources().getColor(R.color.tf3f3f1));
		}
		
		holder.tv_area.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener set, taps are ignored.
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
			}
		});

		return rowView;
	}
	
	public void setListener(OnCustomListener listener) {
		this.listener = listener;
	}


	private class ViewHolder {
		TextView tv_area;
	}

}
