/*
 * Shows a paged, searchable list of dialysis patients and opens each row's detail or calendar
 * screen. getData asks ProtocolBill for one page, using the patient_id extra when it is non-empty
 * and the logged-in user's id otherwise, together with the trimmed search text. onTaskSuccess
 * replaces the list for page 1 and appends to it for later pages. The page field is the shared
 * state: refreshEvent resets it to 1 and loadMoreEvent raises it by one before each request.
 * Returning from the add, detail or import screens triggers a refresh, and isFromMateShare hides
 * the add and import buttons and is passed on to child screens.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.DialysisSchedulePatientAdapter;
import com.zentelio.doctor.adapter.OnCustomListener;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.DialysisSchedulePatientModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DialysisSchedulePatientActivity extends BaseProtocolActivity
		implements View.OnClickListener, RefreshListView.PullEvent, AdapterView.OnItemClickListener {

    //导入病人
    private static final int MORE_IMPORT=300;

	private DialysisSchedulePatientAdapter adapter;
	private List<DialysisSchedulePatientModel> dataList;

	private EditText et_input_key;

	private TextView tv_bottom_item1;
	private TextView tv_bottom_item2;
	private TextView tv_bottom_add;
	private TextView tv_bottom_set;

	private ImageView im_patient_search;

	private RefreshListView refreshList;
	/**
	 * One-based page index sent with every request; page 1 means the list is rebuilt rather than
	 * extended.
	 */
	private int page = 1;

	private String patient_id = "";
	private TextView tv_dialysis_menu1;
	private TextView tv_dialysis_menu2;
	private boolean isFromMateShare = false;

	public DialysisSchedulePatientActivity() {
		super(R.layout.act_dialysis_schedule_patient);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		patient_id = getIntent().getStringExtra("patient_id");
		// The share flag is read from the extra named "data", while child screens receive it under
		// "isFromMateShare".
		isFromMateShare = getIntent().getBooleanExtra("data", false);
	}

	@Override
	public void findIds() {
		initTitle(R.string.title_dialysis_schedule_patient);
		tv_dialysis_menu1 = (TextView) findViewById(R.id.tv_dialysis_menu1);
		tv_dialysis_menu2 = (TextView) findViewById(R.id.tv_dialysis_menu2);
		tv_bottom_item1 = (TextView) findViewById(R.id.tv_bottom_item1);
		tv_bottom_item2 = (TextView) findViewById(R.id.tv_bottom_item2);
		tv_bottom_add = (TextView) findViewById(R.id.tv_bottom_add);
		tv_bottom_set = (TextView) findViewById(R.id.tv_bottom_set);
		et_input_key = (EditText) findViewById(R.id.et_input_key);
		im_patient_search = (ImageView) findViewById(R.id.im_patient_search);
	}

	@Override
	public void initViews() {
		tv_bottom_item1.setText(Html
				.fromHtml("※点击<font color=\"#68C833\">姓名</font>项查看明细"));
		tv_bottom_item2.setText(Html
				.fromHtml("※点击<font color=\"#68C833\">状态</font>项查看排班"));

		tv_bottom_add.setOnClickListener(this);
		tv_bottom_set.setOnClickListener(this);
		im_patient_search.setOnClickListener(this);

		// Header row for the two columns; it is inflated with no parent and handed to
		// RefreshListView.
		View header = LayoutInflater.from(this).inflate(
				R.layout.item_list_machine_header, null);
		TextView item1 = (TextView) header.findViewById(R.id.tv_item1);
		TextView item2 = (TextView) header.findViewById(R.id.tv_item2);
		item1.setText("姓名");
		item2.setText("状态");

		dataList = new ArrayList<DialysisSchedulePatientModel>();
		adapter = new DialysisSchedulePatientAdapter(this, dataList);
		adapter.setListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				// A tap on a name opens the detail screen in "detail" mode with the row's id;
				// request code 200 lets onActivityResult refresh after an edit.
				Intent intent = new Intent(DialysisSchedulePatientActivity.this,DialysisSchedulePatientDetailActivity.class);
				intent.putExtra("id", dataList.get(position).getId());
				intent.putExtra("type", "detail");
				intent.putExtra("isFromMateShare", isFromMateShare);
				startActivityForResult(intent,200);
			}
		});
		adapter.setListenerState(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				// A tap on a status opens the calendar with the row's id as patient_id. It is
				// started without a result, so no refresh follows.
				Intent intent = new Intent(DialysisSchedulePatientActivity.this,DialysisSchedulePatientCalendarActivity.class);
				intent.putExtra("isFromMateShare", isFromMateShare);
				intent.putExtra("patient_id", dataList.get(position).getId());
				startActivity(intent);
			}
		});

		refreshList = new RefreshListView(this, this, dataList, adapter, this,
				header);
		refreshList.initListView(null);
		refreshList.getListview().setDivider(
				getResources().getDrawable(R.color.transparent));
		refreshList.getListview().setDividerHeight(
				(int) getResources().getDimension(R.dimen.dim5));
		refreshList.getListview().setSelector(R.color.transparent);

		refreshEvent();
		
		// This runs after refreshEvent, so the first request is sent whether or not the buttons
		// are hidden.
		if (isFromMateShare) {
			hideView();
		}

	}
	
	private void hideView(){
		tv_bottom_add.setVisibility(View.GONE);
		tv_bottom_set.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_patient_search:
			// The search icon restarts from page 1, so results for the new key replace the old
			// list.
			refreshEvent();
			break;
		case R.id.tv_bottom_add:
			Intent addIntent = new Intent(this,DialysisSchedulePatientDetailActivity.class);
			addIntent.putExtra("type", "add");
			startActivityForResult(addIntent,200);
			break;
		case R.id.tv_bottom_set:
			Intent importIntent = new Intent(this, DialysisScheduleMyPatientActivity.class);
            startActivityForResult(importIntent,MORE_IMPORT);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void refreshEvent() {
		page = 1;
		getData();
	}

	@Override
	public void loadMoreEvent() {
		page++;
		getData();
	}

	private void getData() {
		System.out.println("patient_id:" + patient_id);
		System.out.println("uid:" + getNowUser().getUserid());
		// A null or empty patient_id falls back to the current user's id, and the page number is
		// sent as a string.
		ProtocolBill.getInstance().getPatients(
				this,
				this,
				(patient_id != null && !patient_id.equals("")) ? patient_id
						: getNowUser().getUserid(), et_input_key.getText()
						.toString().trim(), page + "");
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Only replies to the patient list request are handled here; page decides whether the list
		// is replaced or extended.
		if (result.getRequest_code() == "rq_dialsys_schedule_get_patients") {
			if (page == 1) {
				refreshList
						.initListView((List<DialysisSchedulePatientModel>) result
								.getResult());
			} else {
				refreshList
						.loadMoreList((List<DialysisSchedulePatientModel>) result
								.getResult());
			}
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes on any RESULT_OK, and also on every return from the import screen whatever its
        // result.
        if(resultCode==RESULT_OK||requestCode==MORE_IMPORT){
            refreshEvent();
        }
    }
}
