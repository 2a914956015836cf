/*
 * Binds first-level department entries to tappable rows in the place-row layout. Each row shows
 * the entry's type name, with a white background when the model is marked selected and the tdcdcdc
 * colour otherwise. Taps go to an optional listener together with the row position. Selection is
 * read from the models, not stored here.
 */
package com.zentelio.doctor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.SpecilityModel;

import java.util.ArrayList;

/**
 * 科室一级适配器
 *
 */
@SuppressLint("ResourceAsColor")
public class SpecilityListAdapter extends BaseListAdapter {
	
	private OnCustomListener listener;

	public SpecilityListAdapter(Activity context, ArrayList<SpecilityModel> list) {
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
		
		holder.tv_area.setText(((SpecilityModel)mList.get(position)).getTypename());
		// Each branch sets the colour explicitly, so recycled rows are fully repainted.
		if (((SpecilityModel)mList.get(position)).isSelect()) {
			holder.tv_area.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
		}else {
			 holder.tv_area.setBackgroundColor(mContext.getResources().getColor(R.color.tdcdcdc));
		}
		
		// The handler captures position, so it is replaced on each bind for a recycled row; a
		// missing listener makes taps do nothing.
		holder.tv_area.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
