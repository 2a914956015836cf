/*
 * Shows the current user's patient records, filtered by the name and phone in the search fields.
 * The title button opens CasePatientDetailActivity to add a record, and tapping a row opens it to
 * edit that record. Every query goes through getData, and its rq_patient_list reply replaces the
 * whole list. A delete reply or a return from any started activity triggers a fresh query. Adapter
 * row buttons open the record's web page, start a chat with a registered patient, or delete the
 * record.
 */
package com.zentelio.doctor.activity.CaseManager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.patient.PayChatActivity;
import com.zentelio.doctor.activity.user.CommonWebviewActivity;
import com.zentelio.doctor.adapter.CaseManagerPatientListAdapter;
import com.zentelio.doctor.adapter.OnCustomObjectListener;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.CasePatientModel;
import com.zentelio.doctor.model.MyPatientModel;
import com.zentelio.doctor.net.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 病人列表
 */
public class MyPatientListActivity extends BaseProtocolActivity {
	public static final int FLAG_ADD_PATIENT = 0;
	public static final int FLAG_UPDATE_PATIENT = 1;
	@Bind(R.id.lv_patient_list)
	ListView lvPatientList;
	private CaseManagerPatientListAdapter adapter;
	private List<CasePatientModel> dataList;
	@Bind(R.id.et_name)
	EditText etName;
	@Bind(R.id.et_phone)
	EditText etPhone;
	/**
	 * Search filters. They stay null until the first search, so the initial load sends null for
	 * both.
	 */
	private String name;
	private String phoneNumber;

	public MyPatientListActivity() {
		super(R.layout.act_my_patient_list);
	}

	@Override
	public void findIds() {
		initTitle(R.string.title_patient_list);
		title.getRight().setText(R.string.app_add);
		title.getRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(CasePatientDetailActivity.class,
						FLAG_ADD_PATIENT, 101);
			}
		});
	}

	@Override
	public void initViews() {
		dataList = new ArrayList<CasePatientModel>();
		adapter = new CaseManagerPatientListAdapter(this, dataList);
		// The bbstoken is appended with "&", so medrecodeurl is expected to already contain a
		// query string.
		adapter.setListener(new OnCustomObjectListener() {

			@Override
			public void onCustomerListener(View v, Object obj) {
				CasePatientModel model = (CasePatientModel) obj;
				Intent intent = new Intent(MyPatientListActivity.this,
						CommonWebviewActivity.class);
				intent.putExtra("data",
						model.getMedrecodeurl() + "&bbstoken="
								+ getNowUser().getBbstoken());
				intent.putExtra("title", "病历管理");
				startActivity(intent);
			}
		});
		adapter.setContactListener(new OnCustomObjectListener() {

			@Override
			public void onCustomerListener(View v, Object obj) {
				CasePatientModel caseModel = (CasePatientModel) obj;
				// A chat needs the patient's user account; records without one only get a toast.
				if (TextUtils.isEmpty(caseModel.getPatientuserid())) {
					showToast("此用户暂未注册");
				} else {
					MyPatientModel model = new MyPatientModel();
					model.setPatientid(caseModel.getPatientuserid());
					startActivity(PayChatActivity.class, model);
				}
			}
		});

		adapter.setDeleteListener(new OnCustomObjectListener() {

			@Override
			public void onCustomerListener(View v, Object obj) {
				CasePatientModel model = (CasePatientModel) obj;
				// The list is refreshed once the rq_patient_delete reply comes back.
				ProtocolBill.getInstance().delPatientResume(
						MyPatientListActivity.this,
						MyPatientListActivity.this, getNowUser().getUserid(),
						model.getResumeid());
			}
		});
		lvPatientList.setAdapter(adapter);
		getData();
	}

	@OnItemClick(R.id.lv_patient_list)
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent = new Intent(this, CasePatientDetailActivity.class);
		// 1 matches FLAG_UPDATE_PATIENT in the detail screen and puts it in edit mode.
		intent.putExtra("data", FLAG_UPDATE_PATIENT);
		intent.putExtra("id", dataList.get(position).getResumeid());
		startActivityForResult(intent, 101);
	}

	@OnClick(R.id.btn_search)
	public void onClick(View v) {
		// The filters are kept in fields, so later refreshes after a delete or a return reuse the
		// same search.
		name = etName.getText().toString();
		phoneNumber = etPhone.getText().toString();
		getData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes whatever the requestCode or resultCode, so even a cancelled detail screen
		// reloads the list.
		getData();
	}

	private void getData() {
		ProtocolBill.getInstance().queryPatientResumeList(this, this,
				getNowUser().getUserid(), name, phoneNumber);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_patient_list".equals(result.getRequest_code())) {
			// Clearing and refilling keeps the same list object the adapter was built with, so
			// notifyDataSetChanged sees the new rows.
			dataList.clear();
			dataList.addAll((List<CasePatientModel>) result.getResult());
			adapter.notifyDataSetChanged();
		} else if ("rq_patient_delete".equals(result.getRequest_code())) {
			showToast(result.getError_msg());
			getData();
		}
	}

}
