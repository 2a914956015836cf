/*
 * Lets the user pick a province, city and area from three linked lists loaded level by level from
 * the server, then returns the chosen names and ids. Every reply uses the code "rq_select_area",
 * so the areatype field records which level the latest request asked for, and onTaskSuccess fills
 * the matching list. Choosing an item clears the levels below it and requests the next level with
 * the chosen id as parent. Confirming needs all three ids.
 */
package com.zentelio.doctor.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.OnCustomListener;
import com.zentelio.doctor.adapter.PlaceListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.finals.RequestCodeSet;
import com.zentelio.doctor.model.PlaceModel;
import com.zentelio.doctor.net.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectPlaceActivity extends BaseProtocolActivity implements View.OnClickListener, RequestCodeSet {

	private ListView lv_province, lv_city, lv_area;
	private ArrayList<PlaceModel> list_province, list_city, list_area;
	private PlaceListAdapter provinceAdapter, cityAdapter, areaAdapter;
	/**
	 * Ids are nulled when a higher level changes, so confirming fails until the lower levels are
	 * chosen again; names are left as they are and overwritten on the next selection.
	 */
	private String province, provinceId, city, cityId, area, areaId;
	/**
	 * 2 is province, 3 city and 4 area, the same values sent as the level argument of getAreaList;
	 * it starts at 2 to match the first request made in initViews.
	 */
	private int areatype = 2;

	public SelectPlaceActivity() {
		super(R.layout.act_select_place);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_select_area".equals(result.getRequest_code())) {
			switch (areatype) {
			case 2:
				ArrayList<PlaceModel> list_temp = (ArrayList<PlaceModel>) result.getResult();
				list_province.clear();
				// A null or empty reply leaves the list empty, but the adapter is still refreshed
				// so old rows disappear.
				if (list_temp != null && list_temp.size() != 0) {
					list_province.addAll(list_temp);
				}
				provinceAdapter.notifyDataSetChanged();
				break;
			case 3:
				ArrayList<PlaceModel> list_temp1 = (ArrayList<PlaceModel>) result.getResult();
				list_city.clear();
				if (list_temp1 != null && list_temp1.size() != 0) {
					list_city.addAll(list_temp1);
				}
				cityAdapter.notifyDataSetChanged();
				break;
			case 4:
				ArrayList<PlaceModel> list_temp2 = (ArrayList<PlaceModel>) result.getResult();
				list_area.clear();
				if (list_temp2 != null && list_temp2.size() != 0) {
					list_area.addAll(list_temp2);
				}
				areaAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void findIds() {
		initTitle("选择城市");
		// The title's right button has id tv_right, which onClick handles as confirm.
		title.getRight().setText(getString(R.string.ui_confirm));
		title.getRight().setOnClickListener(this);

		lv_province = (ListView) findViewById(R.id.lv_province);
		lv_city = (ListView) findViewById(R.id.lv_city);
		lv_area = (ListView) findViewById(R.id.lv_area);
	}

	@Override
	public void initViews() {
		list_province = new ArrayList<PlaceModel>();
		list_city = new ArrayList<PlaceModel>();
		list_area = new ArrayList<PlaceModel>();

		provinceAdapter = new PlaceListAdapter(this, list_province, true);
		lv_province.setAdapter(provinceAdapter);
		provinceAdapter.setListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				// Out-of-range positions and taps on the already selected item are ignored, so
				// selecting the same province again does not reload the cities.
				if (position >= list_province.size() || list_province.get(position).isSelect()) {
					return;
				}
				// Clearing every flag before setting one keeps exactly one row selected.
				for (int i = 0; i < list_province.size(); i++) {
					list_province.get(i).setSelect(false);
				}
				list_province.get(position).setSelect(true);
				province = list_province.get(position).getAreaname();
				provinceId = list_province.get(position).getAreaid();
				provinceAdapter.notifyDataSetChanged();

				// Lower lists and their ids are reset before the request, so old cities and areas
				// cannot be confirmed with a new province.
				list_city.clear();
				list_area.clear();
				cityAdapter.notifyDataSetChanged();
				areaAdapter.notifyDataSetChanged();
				cityId = null;
				areaId = null;

				// Set before the request so the reply fills the city list.
				areatype = 3;
				ProtocolBill.getInstance().getAreaList(SelectPlaceActivity.this, SelectPlaceActivity.this, list_province.get(position).getAreaid(), "3");
			}
		});
		cityAdapter = new PlaceListAdapter(this, list_city, false);
		lv_city.setAdapter(cityAdapter);
		cityAdapter.setListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				if (position >= list_city.size() || list_city.get(position).isSelect()) {
					return;
				}
				for (int i = 0; i < list_city.size(); i++) {
					list_city.get(i).setSelect(false);
				}
				list_city.get(position).setSelect(true);
				city = list_city.get(position).getAreaname();
				cityId = list_city.get(position).getAreaid();
				cityAdapter.notifyDataSetChanged();

				list_area.clear();
				areaAdapter.notifyDataSetChanged();
				areaId = null;

				// Set before the request so the reply fills the area list.
				areatype = 4;
				ProtocolBill.getInstance().getAreaList(SelectPlaceActivity.this, SelectPlaceActivity.this, list_city.get(position).getAreaid(), "4");
			}
		});
		areaAdapter = new PlaceListAdapter(this, list_area, false);
		lv_area.setAdapter(areaAdapter);
		areaAdapter.setListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				// Area is the last level, so selecting one only records its name and id and sends
				// no request.
				if (position >= list_area.size() || list_area.get(position).isSelect()) {
					return;
				}
				for (int i = 0; i < list_area.size(); i++) {
					list_area.get(i).setSelect(false);
				}
				list_area.get(position).setSelect(true);
				area = list_area.get(position).getAreaname();
				areaId = list_area.get(position).getAreaid();
				areaAdapter.notifyDataSetChanged();
			}
		});

		// An empty parent id with level "2" loads the provinces, and areatype is still 2 here.
		ProtocolBill.getInstance().getAreaList(this, this, "", "2");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// For example, with a province and city chosen but no area, the toast is shown and
			// nothing is returned.
			if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(areaId)) {
				showToast(R.string.ui_select_place_toast);
			} else {
				Intent data = new Intent();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("province", province);
				map.put("provinceId", provinceId);
				map.put("city", city);
				map.put("cityId", cityId);
				map.put("area", area);
				map.put("areaId", areaId);
				// The HashMap under "data" holds six strings, the name and id for each of the
				// three levels.
				data.putExtra("data", map);
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		default:
			break;
		}
	}

}
