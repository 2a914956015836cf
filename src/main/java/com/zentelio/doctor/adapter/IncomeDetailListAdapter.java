/*
 * Shows each IncomeDetailModel as a row with patient name, a consultation type derived from its
 * order type, and its order price.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.IncomeDetailModel;

import java.util.List;

/**
 * 收入明细
 */
public class IncomeDetailListAdapter extends BaseListAdapter {

	public IncomeDetailListAdapter(Activity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_income_detail, null);
			holder = new ViewHold();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_project = (TextView) convertView
					.findViewById(R.id.tv_project);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		holder.tv_name.setText(((IncomeDetailModel) mList.get(position))
				.getPatientname());
		// Order type "1" shows 电话咨询 (phone consultation), "2" shows 图文咨询 (text and picture
		// consultation), and any other value, null included, shows 免费咨询 (free consultation); the
		// constant is on the left so a null order type does not throw.
		if("1".equals(((IncomeDetailModel) mList.get(position))
				.getOrdertype())){
			holder.tv_project.setText("电话咨询");
		}else if("2".equals(((IncomeDetailModel) mList.get(position))
				.getOrdertype())){
			holder.tv_project.setText("图文咨询");
		}else{
			holder.tv_project.setText("免费咨询");
		}
		// The price is shown as the model returns it, with no formatting.
		holder.tv_money.setText(((IncomeDetailModel) mList.get(position))
				.getOrderprice());
		return convertView;
	}

	class ViewHold {
		TextView tv_name;
		TextView tv_project;
		TextView tv_money;
	}
}
