/*
 * Lists hospitals for the province, city and area ids received in the "data" extra. Through
 * setResult it hands back either the picked hospital or a newly created one. Paging goes through
 * RefreshListView: refreshEvent resets to page 1, loadMoreEvent increments the page, and both call
 * getList. onTaskSuccess replaces the list for page 1 and appends otherwise. pos tracks the single
 * selected row and is reset when page 1 reloads.
 */
package com.zentelio.doctor.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.HospitalListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.HospitalModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HospitalListActivity extends BaseProtocolActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.PullEvent {

	private EditText hospitalNameEt;
	private Button addBtn;
    private RefreshListView refreshList;
    private HospitalListAdapter adapter;
	private ArrayList<HospitalModel> list_data;
	/**
	 * -1 means nothing is selected, and the confirm button will not finish in that state.
	 */
	private int pos = -1;
	private int page;
	private String provinceid;
	private String cityid;
	private String areaid;
	
	public HospitalListActivity() {
		super(R.layout.act_hospital_list);
	}
	@Override
	public void onTaskSuccess(BaseModel result) {
		// page is read when the reply arrives, so it reflects the page last requested.
		if(result.getRequest_code() == "rq_getHospitalList") {
			if(page == 1) {
				pos = -1;
				refreshList.initListView((List<Object>) result.getResult());
			}else {
				refreshList.loadMoreList((List<Object>) result.getResult());
			}
		}else if(result.getRequest_code() == "rq_add_hospital") {
			showToast("创建成功");
			List<HospitalModel> hospitalModels = (List<HospitalModel>) result.getResult();
			
			Intent data = new Intent();
			// Only the first hospital in the creation reply goes back to the caller.
			data.putExtra("data", hospitalModels.get(0));
			setResult(RESULT_OK, data);
			finish();
			toHideKeyboard();
		}
	}
	
	@Override
	public void findIds() {
		initTitle(R.string.ui_basemsg);
		title.getRight().setText(getString(R.string.ui_confirm));
		title.getRight().setOnClickListener(this);
		
		hospitalNameEt = (EditText) findViewById(R.id.et_hospital_name);
		addBtn = (Button) findViewById(R.id.btn_hospital_add);
	}

	@Override
	public void initViews() {
		addBtn.setOnClickListener(this);
		
		@SuppressWarnings("unchecked")
		HashMap<String, String> data = (HashMap<String, String>)getIntent().getExtras().get("data");
		provinceid = data.get("provinceid");
		cityid = data.get("cityid");
		areaid = data.get("areaid");
		
		list_data = new ArrayList<HospitalModel>();
		adapter = new HospitalListAdapter(this, list_data);
		refreshList = new RefreshListView(this, this, list_data, adapter, this);
		// Starts with no data; the first page comes from the refreshEvent call below.
		refreshList.initListView(null);
		refreshList.getListview().setDivider(getResources().getDrawable(R.color.te2e2e2));// 设置分割线
		refreshList.getListview().setDividerHeight((int)getResources().getDimension(R.dimen.dim5)); // 设置分割线的高度
		refreshList.getListview().setSelector(R.color.white);
		
		refreshEvent();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Positions at or beyond the data size are ignored.
		if(position < list_data.size()){
			// Clicking the row that is already selected changes nothing. Otherwise all flags are
			// cleared first, so only one row stays selected.
			if(!list_data.get(position).isSelect()){
				for(int i = 0; i <list_data.size(); i++){
					list_data.get(i).setSelect(false);
				}
				list_data.get(position).setSelect(true);
				pos = position;
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void refreshEvent() {
		page = 1;
		getList();
	}
	
	@Override
	public void loadMoreEvent() {
		// page is raised before the request, so after page 2 has loaded, a pull-up asks for page
		// 3.
		page = page + 1;
		getList();
	}

	private void getList() {
		ProtocolBill.getInstance().getHospitalList2(this, this, areaid, cityid, provinceid, page);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_hospital_add:
			String hosName = hospitalNameEt.getText().toString().trim();
			// The trimmed name must be non-empty before a create request is sent.
			if(TextUtils.isEmpty(hosName)) {
				showToast(R.string.ui_add_hospital_hint);
			}else {
				ProtocolBill.getInstance().addHospital(this, this, provinceid, cityid, areaid, hosName);
			}
			break;

		// The title's right text is the confirm button, registered in findIds.
		case R.id.tv_right:
			if(pos != -1){
				Intent data = new Intent();
				data.putExtra("data", list_data.get(pos));
				setResult(RESULT_OK, data);
				finish();
				toHideKeyboard();
			}else{
				showToast("请选择医院");
			}
			break;
		}
	}
}
