/*
 * Shows a patient's medical reports as a paged pull-to-refresh list. Refresh asks for page 1 and
 * load-more for the next page, both through getReprotList with the patientid from the intent. A
 * page-1 result replaces the list and later pages are appended, so page must always match the
 * outstanding request. Tapping a row opens MedicalRecordDetailActivity with that row's
 * ReportModel.
 */
package com.zentelio.doctor.activity.patient;

import android.view.View;
import android.widget.AdapterView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.MedicalRecordListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.ReportModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecordListActivity extends BaseProtocolActivity implements AdapterView.OnItemClickListener, RefreshListView.PullEvent {
	/**
	 * 1-based number of the most recently requested page. onTaskSuccess uses it to choose between
	 * replacing and appending.
	 */
	private int page;

	private String patientid;

	/**
	 * The same list instance is handed to the adapter and to RefreshListView, so onItemClick can
	 * index it by row position.
	 */
	private List<ReportModel> listdata;
	private RefreshListView refreshListView;
	private MedicalRecordListAdapter adapter;

	public MedicalRecordListActivity() {
		super(R.layout.act_patient_record);
	}

	@Override
	public void getIntentData() {
		if (getIntent() != null && getIntent().getSerializableExtra("data") != null) {
			patientid = getIntent().getStringExtra("data");
		}
	}

	@Override
	public void findIds() {
		initTitle("查看病历");
	}

	@Override
	public void initViews() {
		listdata = new ArrayList<>();
		adapter = new MedicalRecordListAdapter(this, listdata);
		refreshListView = new RefreshListView(this, this, listdata, adapter, this);
		refreshEvent();
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if (page == 1) {
			refreshListView.initListView((List<?>) result.getResult());
		} else {
			refreshListView.loadMoreList((List<?>) result.getResult());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The detail screen expects this ReportModel in its "data" extra.
		startActivity(MedicalRecordDetailActivity.class, listdata.get(position));
	}

	@Override
	public void refreshEvent() {
		// Resetting to 1 makes the next success replace the list instead of appending to it.
		page = 1;
		ProtocolBill.getInstance().getReprotList(this, this, patientid, page);
	}

	@Override
	public void loadMoreEvent() {
		// Incremented before the request; onTaskFail rolls it back, so a failed page is asked for
		// again next time.
		page++;
		ProtocolBill.getInstance().getReprotList(this, this, patientid, page);
	}

	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		// The guard keeps page at 1 when a refresh fails, so page never drops to 0.
		if (page > 1) {
			page--;
		}
	}
}
