/*
 * Shows one patient's dialysis schedule plans and lets the doctor add, edit or delete them. The
 * list is fetched by patient_id through ProtocolBill. onTaskSuccess fills the list from the
 * plan-list response, and for any other response, such as a delete, it fetches the list again.
 * Adding and editing both open DialysisSchedulePlanSettingActivity under the same request code,
 * and every return from that screen reloads the list.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.DialysisSchedulePatientSchedulePlanAdapter;
import com.zentelio.doctor.adapter.OnCustomObjectListener;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.SchedulePlanModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 病人排班方案列表
 */
public class DialysisSchedulePatientSchedulePlanActivity extends
		BaseProtocolActivity implements AdapterView.OnItemClickListener {
	/**
	 * Request code used for both add and edit. onActivityResult never checks it, so it only labels
	 * the launch.
	 */
	private final int MAKE_PLAN = 400;
	private DialysisSchedulePatientSchedulePlanAdapter adapter;
	private List<SchedulePlanModel> dataList;

	private TextView commonTv;
	private ListView planLv;
	/**
	 * Read from the launching intent in getIntentData and sent with every fetch, delete and
	 * settings launch. A missing extra leaves it null.
	 */
	private String patient_id;

	public DialysisSchedulePatientSchedulePlanActivity() {
		super(R.layout.act_dialysis_schedule_patient_schedule_plan);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		patient_id = getIntent().getStringExtra("patient_id");
	}

	@Override
	public void findIds() {
		initTitle(R.string.title_dialysiss_schedule_patient_plan);

		title.getRight().setText(R.string.ui_dialysis_schedule_machine_plan_add);
		title.getRight().setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				Intent i =new Intent(DialysisSchedulePatientSchedulePlanActivity.this,
						DialysisSchedulePlanSettingActivity.class);
				i.putExtra("patient_id",patient_id);
				// An empty week_of_month makes the settings screen skip loading a saved scheme, so
				// it opens as a new blank plan.
				i.putExtra("week_of_month","");
				startActivityForResult(i, MAKE_PLAN);
			}
		});
		planLv = (ListView) findViewById(R.id.lv_schedule_plan);
		commonTv = (TextView) findViewById(R.id.tv_common);

	}

	@Override
	public void initViews() {
		dataList = new ArrayList<SchedulePlanModel>();
		adapter = new DialysisSchedulePatientSchedulePlanAdapter(this, dataList);
		adapter.setListener(new OnCustomObjectListener(){
			// obj is the row's plan object supplied by the adapter. The dialog callback casts it
			// to SchedulePlanModel, so it must be one.
			public void onCustomerListener(View v, final Object obj) {
			DialogUtil.getAlertDialog(DialysisSchedulePatientSchedulePlanActivity.this,
					"删除方案",
					"确定删除排班方案吗？",
					"确定","取消",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
										int which) {
					// The plan is identified by patient_id plus its week_of_month. The delete
					// response then reaches the else branch of onTaskSuccess, which reloads the
					// list.
					ProtocolBill.getInstance()
							.delPatientDialysisScheme(DialysisSchedulePatientSchedulePlanActivity.this,
									DialysisSchedulePatientSchedulePlanActivity.this,patient_id,((SchedulePlanModel)obj).getWeek_of_month());
				}
			}).show();
			}
		});

		planLv.setAdapter(adapter);

		planLv.setOnItemClickListener(this);

		getData();
	}

	private void getData() {
		ProtocolBill.getInstance().getDialysisSchemeList(
				DialysisSchedulePatientSchedulePlanActivity.this,
				DialysisSchedulePatientSchedulePlanActivity.this, patient_id);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if(result.getRequest_code()=="rq_dialsys_schedule_get_patient_plan"){
			// The plan-list response replaces the whole list rather than appending to it, because
			// this screen has no paging.
			dataList.clear();
			dataList.addAll((List<SchedulePlanModel>) result.getResult());
			adapter.notifyDataSetChanged();
		}else{
			getData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,
				DialysisSchedulePlanSettingActivity.class);
		intent.putExtra("patient_id", patient_id);
		// Passing the row's week_of_month makes the settings screen load that scheme and save it
		// back under the same key.
		intent.putExtra("week_of_month", dataList.get(position).getWeek_of_month());
		startActivityForResult(intent, MAKE_PLAN);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads after every return, whatever the request or result code, even when nothing was
		// saved.
		getData();
	}
}
