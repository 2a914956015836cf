/*
 * Edits one patient's weekly dialysis scheme as a grid of 21 cells: seven days with three time
 * slots each. initViews builds the blank grid first. Only when a week_of_month was passed does it
 * request the saved scheme, whose entries then mark the matching cells as selected. The title
 * button sends the selected cells as JSON with patient_id and week_of_month, which is empty for a
 * new plan. The save response shows the server message and closes the screen.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.view.View;
import android.widget.GridView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.DialysisScheduleCenterPlanAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.WeekdayModel;
import com.zentelio.doctor.net.BaseModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 排班方案
 *
 */
public class DialysisSchedulePlanSettingActivity extends
		BaseProtocolActivity {
	private DialysisScheduleCenterPlanAdapter settingAdapter;
	private GridView gv_setting;
	private String[] weeks = {"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
	private List<WeekdayModel> dateList;
	private List<WeekdayModel> patientDialysisSchemes;
	private String patient_id;
	/**
	 * Key of the plan being edited. Empty or null means a new plan, and the value is sent
	 * unchanged when saving.
	 */
	private String week_of_month="";

	public DialysisSchedulePlanSettingActivity() {
		super(R.layout.act_dialysis_schedule_patient_plan);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		patient_id = getIntent().getStringExtra("patient_id");
		week_of_month = getIntent().getStringExtra("week_of_month");
	}

	@Override
	public void findIds() {
		initTitle(R.string.title_dialysis_schedule_plan);
		title.getRight().setText(R.string.app_commit);
		title.getRight().setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				List<WeekdayModel> selectList = new ArrayList<WeekdayModel>();
				for(int i=0;i<dateList.size();i++){
					if(dateList.get(i).isSelected()){
						selectList.add(dateList.get(i));
					}
				}
				// At least one cell must be selected before anything is sent.
				if(selectList.size()>0){
					ProtocolBill.getInstance().addOrUpdatePatientDialysisScheme(DialysisSchedulePlanSettingActivity.this,DialysisSchedulePlanSettingActivity.this, patient_id,week_of_month,new Gson().toJson(selectList));
				}else{
					showToast("请设置透析方案");
				}
			}
		});
		gv_setting = (GridView) findViewById(R.id.gv_setting);
	}

	@Override
	public void initViews() {
		dateList = new ArrayList<WeekdayModel>();
		settingAdapter = new DialysisScheduleCenterPlanAdapter(this, dateList);
		gv_setting.setAdapter(settingAdapter);
		initData();
		// getStringExtra yields null when the extra is absent, so both null and empty mean there
		// is no saved scheme to load.
		if(week_of_month != null && !"".equals(week_of_month)){
			ProtocolBill.getInstance().getPatientDialysisScheme(this,this,patient_id,week_of_month);
		}
	}

	// 每周七天，每天三个时段
	private void initData() {
		// Cells are added day by day, three per day, so a cell's index is day*3 + slot. For
		// Monday's third slot, i = 1 and j = 2 give index 5 and a first argument of 2.
		for(int i=0;i<weeks.length;i++){
			for(int j=0;j<3;j++){
				dateList.add(new WeekdayModel(i+1,j,weeks[i],false,-1));
			}
		}
		settingAdapter.notifyDataSetChanged();
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if(result.getRequest_code()=="rq_dialsys_schedule_get_patient_plan"){
			List<WeekdayModel> list = (List<WeekdayModel>) result.getResult();
			// Each saved entry is matched to the grid by time and working day. The first matching
			// cell is marked selected and takes the entry's type, and an entry with no matching
			// cell is ignored.
			for(int i=0;i<list.size();i++){
				for(int j=0;j<dateList.size();j++){
					if(list.get(i).getTime() == dateList.get(j).getTime() && list.get(i).getWorking_day() == dateList.get(j).getWorking_day()){
						dateList.get(j).setIsSelected(true);
						dateList.get(j).setType(list.get(i).getType());
						break;
					}
				}
			}
			settingAdapter.notifyDataSetChanged();
		}else if(result.getRequest_code()=="rq_dialsys_schedule_add_or_update_schedule"){
			// The save has returned, so the server's message is shown and the screen closes.
			showToast(result.getError_msg());
			finish();
		}
	}
}
