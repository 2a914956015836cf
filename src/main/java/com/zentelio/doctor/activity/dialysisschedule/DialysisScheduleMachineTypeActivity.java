/*
 * Lets the user pick a machine model in two steps and hands the choice back to the calling screen.
 * On start it requests the list of ProductTypeModel entries and shows them in lv_changjia. Tapping
 * one of them highlights it and fills lv_xinghao with that entry's getModelList(). Tapping an
 * entry in lv_xinghao puts it in the result Intent under "data" with RESULT_OK and closes the
 * activity. Both adapters use the same row layout and mark the selected row with a background
 * colour.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.BaseListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.ProductTypeModel;
import com.zentelio.doctor.net.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class DialysisScheduleMachineTypeActivity extends BaseProtocolActivity
		implements AdapterView.OnItemClickListener {
	private ListView lv_changjia;
	private ListView lv_xinghao;
	private List<ProductTypeModel> productList;
	private ProductAdapter productAdapter;
	private List<ProductTypeModel> typeList;
	private TypeAdapter typeAdapter;


	public DialysisScheduleMachineTypeActivity() {
		super(R.layout.act_dialysis_schedule_machine_type);
	}

	@Override
	public void findIds() {
		initTitle(R.string.title_dialysis_schedule_type);
		lv_changjia = (ListView) findViewById(R.id.lv_changjia);
		lv_xinghao = (ListView) findViewById(R.id.lv_xinghao);
	}

	@Override
	public void initViews() {
		productList = new ArrayList<ProductTypeModel>();
		typeList = new ArrayList<ProductTypeModel>();
		productAdapter = new ProductAdapter(this, productList);
		typeAdapter = new TypeAdapter(this, typeList);
		lv_changjia.setAdapter(productAdapter);
		lv_xinghao.setAdapter(typeAdapter);
		lv_changjia.setOnItemClickListener(this);
		lv_xinghao.setOnItemClickListener(this);
		// This activity is both the context and the callback, so the reply arrives in
		// onTaskSuccess.
		ProtocolBill.getInstance().getMachinesModelList(this, this);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		productList.clear();
		productList.addAll((List<ProductTypeModel>) result.getResult());
		productAdapter.notifyDataSetChanged();
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One listener serves both lists, so the clicked list is told apart by its view id.
		if (parent.getId() == R.id.lv_changjia) {
			productAdapter.setSelect(position);
			typeList.clear();
			// The list is cleared and refilled rather than reassigned, because typeAdapter keeps
			// the typeList reference it was given in initViews.
			typeList.addAll(productList.get(position).getModelList());
			typeAdapter.notifyDataSetChanged();
		}else if(parent.getId() == R.id.lv_xinghao){
			typeAdapter.setSelect(position);
			Intent intent = new Intent();
			intent.putExtra("data", typeList.get(position));
			setResult(RESULT_OK,intent);
			finish();
		}

	}

	class ProductAdapter extends BaseListAdapter {
		/**
		 * Position of the highlighted row; -1 means no row is selected, so every row draws the
		 * grey background.
		 */
		private int select = -1;

		protected ProductAdapter(Activity context, List list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused.
			convertView = mInflater.inflate(
					R.layout.item_list_schedule_machine_type, null);
			TextView nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			Drawable iconRight = getResources().getDrawable(
					R.drawable.im_arrow_right);
			// setCompoundDrawables draws with the drawable's existing bounds, so they are set to
			// its natural size first.
			iconRight.setBounds(0, 0, iconRight.getMinimumWidth(),
					iconRight.getMinimumHeight());
			nameTv.setCompoundDrawables(null, null, iconRight, null);
			if (select == position) {
				nameTv.setBackgroundResource(R.color.t68C833);
			} else {
				nameTv.setBackgroundResource(R.color.tc3c3c3);
			}
			ProductTypeModel model = (ProductTypeModel) mList.get(position);
			nameTv.setText(model.getName());
			return convertView;
		}

		/**
		 * Storing the index and calling notifyDataSetChanged redraws every row, so only the new
		 * position gets the green background.
		 */
		public void setSelect(int select) {
			this.select = select;
			notifyDataSetChanged();
		}
	}

	/**
	 * Works like ProductAdapter but draws no right arrow on its rows.
	 */
	class TypeAdapter extends BaseListAdapter {
		private int select = -1;

		protected TypeAdapter(Activity context, List list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = mInflater.inflate(
					R.layout.item_list_schedule_machine_type, null);
			TextView nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			if (select == position) {
				nameTv.setBackgroundResource(R.color.t68C833);
			} else {
				nameTv.setBackgroundResource(R.color.tc3c3c3);
			}
			ProductTypeModel model = (ProductTypeModel) mList.get(position);
			nameTv.setText(model.getName());
			return convertView;
		}

		public void setSelect(int select) {
			this.select = select;
			notifyDataSetChanged();
		}
	}

}
