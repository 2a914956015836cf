/*
 * Lists doctors, patients or shared schedules, depending on the "data" extra, and lets the user
 * pick entries to share a schedule with. With sign 0 it loads through getACSDoctorList and shares
 * through share2Doctors; with sign 1 it uses getACSPatientList and share2Patients. With sign 2 it
 * loads getSharedSchedulers and hides the select-all box and the confirm button. The search icon
 * reruns the load with the typed keyword, and onTaskSuccess replaces listData in place for the
 * adapter.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.DialysisSchedulePatientMateSelectAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.DialysisScheduleShareModel;
import com.zentelio.doctor.net.BaseModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 透析排班
 */

public class DialysisScheduleShareMateActivity extends BaseProtocolActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private ListView lv_patient_select;
	private EditText et_input_key;
	private ImageView im_patient_search;
	private CheckBox cb_item;
	private List<DialysisScheduleShareModel> listData;
	private DialysisSchedulePatientMateSelectAdapter adapter;
	/**
	 * Set by the caller: 0 for doctors, 1 for patients, 2 for shared schedules. Any other value
	 * gets the sign-2 title, but getData then loads nothing.
	 */
	private int sign = 0;

	public DialysisScheduleShareMateActivity()
	{
		super(R.layout.act_dialysis_schedule_patient_mate);
	}

	public void getIntentData() {
		super.getIntentData();
		sign = getIntent().getIntExtra("data", 0);
	}

	@Override
	public void findIds()
	{
		cb_item = (CheckBox) findViewById(R.id.cb_item);

		// Any sign other than 0 or 1 hides both the select-all checkbox and the confirm button.
		if (sign == 0)
		{
			initTitle(R.string.title_dialysiss_schedule_share1);
		}
		else if (sign == 1)
		{
			initTitle(R.string.title_dialysiss_schedule_share2);
		}
		else
		{
			initTitle(R.string.title_dialysiss_schedule_share4);
			cb_item.setVisibility(View.GONE);
			title.getRight().setVisibility(View.GONE);
		}
		title.getRight().setText(R.string.button_ok);
		title.getRight().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Collects the entries marked selected and sends them as a Gson JSON array; with
				// none selected, "[]" is sent. Sign 2 sends nothing.
				List<DialysisScheduleShareModel> selectList=new ArrayList<DialysisScheduleShareModel>();
				for (int i = 0; i < listData.size(); i++)
				{
					DialysisScheduleShareModel model=listData.get(i);
					if(model.isSelected()){
						selectList.add(model);
					}
				}
				if(sign==0){
					ProtocolBill.getInstance().share2Doctors(DialysisScheduleShareMateActivity.this,DialysisScheduleShareMateActivity.this,getNowUser().getUserid(),new Gson().toJson(selectList));
				}else if(sign==1){
					ProtocolBill.getInstance().share2Patients(DialysisScheduleShareMateActivity.this,DialysisScheduleShareMateActivity.this,getNowUser().getUserid(),new Gson().toJson(selectList));
				}
			}
		});

		// The listeners are attached only at the end of findIds, after these views have been
		// found.
		et_input_key = (EditText) findViewById(R.id.et_input_key);
		im_patient_search = (ImageView) findViewById(R.id.im_patient_search);

		lv_patient_select = (ListView) findViewById(R.id.lv_patient_select);

		cb_item.setOnClickListener(this);
		im_patient_search.setOnClickListener(this);
	}

	@Override
	public void initViews()
	{
		listData = new ArrayList<DialysisScheduleShareModel>();
		// The adapter holds the same listData, so in-place updates appear after
		// notifyDataSetChanged.
		adapter = new DialysisSchedulePatientMateSelectAdapter(this, listData, sign);
		lv_patient_select.setAdapter(adapter);
		lv_patient_select.setOnItemClickListener(this);
		getData();
	}

	private void getData()
	{
		// The keyword is read from et_input_key, so the first load sends an empty string.
		if (sign == 0)
		{
			ProtocolBill.getInstance().getACSDoctorList(this, this, getNowUser().getUserid(), et_input_key.getText().toString());
		}
		else if (sign == 1)
		{
			ProtocolBill.getInstance().getACSPatientList(this, this, getNowUser().getUserid(), et_input_key.getText().toString());
		}
		else if (sign == 2)
		{
			ProtocolBill.getInstance().getSharedSchedulers(this, this, getNowUser().getUserid(), "", et_input_key.getText().toString());
		}
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.cb_item)
		{
			// Select-all copies the checkbox state onto every loaded entry.
			for (DialysisScheduleShareModel model : listData)
			{
				model.setSelected(cb_item.isChecked());
			}
			adapter.notifyDataSetChanged();
		}
		else if (view.getId() == R.id.im_patient_search)
		{
			getData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
	{
		// Tapping a row does nothing for sign 0. For sign 1 it opens the patient detail by share
		// id; for sign 2 it opens the search screen with the entry's uid.
		if (sign == 0)
		{

		}
		else if (sign == 1)
		{
			Intent intent = new Intent(this, DialysisSchedulePatientDetailActivity.class);
			intent.putExtra("type", "detail");
			// No header view is added to this list, so the click position equals the listData
			// index.
			intent.putExtra("id", listData.get(i).getShare_id());
			startActivity(intent);
		}
		else if (sign == 2)
		{
			startActivity(DialysissScheduleSearchActivity.class, listData.get(i).getUid());
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result)
	{
		// The three list results are handled alike: the contents are cleared and refilled.
		if (result.getRequest_code() == "rq_dialsys_schedule_patient_list")
		{
			listData.clear();
			listData.addAll((List<DialysisScheduleShareModel>) result.getResult());
			adapter.notifyDataSetChanged();
		}
		else if (result.getRequest_code() == "rq_dialsys_schedule_doctor_list")
		{
			listData.clear();
			listData.addAll((List<DialysisScheduleShareModel>) result.getResult());
			adapter.notifyDataSetChanged();
		}
		else if (result.getRequest_code() == "rq_dialsys_schedule_share_list")
		{
			listData.clear();
			listData.addAll((List<DialysisScheduleShareModel>) result.getResult());
			adapter.notifyDataSetChanged();
		}else if(result.getRequest_code() == "rq_dialsys_schedule_share2patients"){
			showToast(result.getError_msg());
		}else if(result.getRequest_code() == "rq_dialsys_schedule_share2doctors"){
			showToast(result.getError_msg());
		}
	}

}
