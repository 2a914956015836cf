/*
 * Shows sub-specialties sorted by letter. Rows are drawn from mList, which updateListView may swap
 * for a filtered list, while clicks report the row's index in the list given at construction. A
 * letter header appears above the first row with each letter, found by scanning from the top.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.SpecilityChildModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室二级按拼音首字母排序的适配器：每个字母的第一行上面显示该字母
 */
public class SpecilityChildSortAdapter extends BaseListAdapter {

	/**
	 * This field hides the base class listener, so the base setOnCustomListener has no effect on
	 * clicks here; setListener sets this one.
	 */
	private OnCustomListener listener;
	/** 给定的列表：点击回报行在它里面的位置（显示的可能是过滤后的列表） */
	private List<SpecilityChildModel> list;

	public SpecilityChildSortAdapter(Activity context, ArrayList<SpecilityChildModel> list) {
		super(context, list);
		this.list = list;
	}

	/**
	 * 换成list显示(如搜索过滤后的结果)
	 */
	public void updateListView(List<SpecilityChildModel> list) {
		// Only the displayed list changes; list still holds the original list used for click
		// indexes.
		this.mList = list;
		notifyDataSetChanged();
	}

	public void setListener(OnCustomListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The holder caches both TextViews so that recycled rows skip findViewById.
			convertView = mInflater.inflate(R.layout.item_list_sort, null);
			holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SpecilityChildModel model = (SpecilityChildModel) mList.get(position);
		// 该字母的第一行显示字母
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tv_catalog.setVisibility(View.VISIBLE);
			holder.tv_catalog.setText(model.getSortLetters());
		} else {
			holder.tv_catalog.setVisibility(View.GONE);
		}
		holder.tv_title.setText(model.getTypename());
		// Both branches set the background because a recycled row may carry the other state.
		if (model.isSelect()) {
			holder.tv_title.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
		} else {
			holder.tv_title.setBackgroundColor(mContext.getResources().getColor(R.color.tf3f3f1));
		}
		holder.tv_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// indexOf looks the model up with equals in the original list, so a filtered
					// row still reports its original index, or -1 if the model is not there.
					listener.onCustomerListener(v, list.indexOf(model));
				}
			}
		});
		return convertView;
	}

	/**
	 * position行首字母的char值
	 */
	public int getSectionForPosition(int position) {
		// Returns the char code of the first sort letter, so "A" gives 65; a null or empty sort
		// letter throws.
		return ((SpecilityChildModel) mList.get(position)).getSortLetters().charAt(0);
	}

	/**
	 * 第一个首字母为section的行，没有返回-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((SpecilityChildModel) mList.get(i)).getSortLetters();
			// Walks the list from the top on every call, so drawing each row costs one scan.
			if (sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	private class ViewHolder {
		TextView tv_catalog;
		TextView tv_title;
	}
}
