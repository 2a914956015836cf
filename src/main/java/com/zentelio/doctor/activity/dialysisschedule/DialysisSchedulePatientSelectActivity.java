/*
 * Lets a doctor pick patients from one of three paged lists and add them to dialysis scheduling in
 * one batch. The intent extra "data" selects which list getData requests (1, 2 or 3), and any
 * other value sends no request. The shared page field drives both paging and response handling. A
 * refresh or search resets it to 1 and the response replaces the list, while load-more raises it
 * and the response is appended. The title's right button gathers the selected rows into a JSON
 * batch, and the batch response shows the server message and closes the screen.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.patient.PatientDetailActivity;
import com.zentelio.doctor.adapter.DialysisSchedulePatientSelectAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.DialysisSchedulePatientModel;
import com.zentelio.doctor.model.MyInvitePatientModel;
import com.zentelio.doctor.model.MyPatientModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生选择病人列表
 */
public class DialysisSchedulePatientSelectActivity extends BaseProtocolActivity implements AdapterView.OnItemClickListener, RefreshListView.PullEvent, View.OnClickListener
{
	private DialysisSchedulePatientSelectAdapter adapter;
	private List<MyPatientModel> listData;
	/**
	 * Selects which patient list to load and comes from the intent extra. It stays 0 if the extra
	 * is absent, and then getData sends nothing.
	 */
	private int type = 0;
	private EditText et_input_key;
	private ImageView im_patient_search;
	/**
	 * Page of the current request. It is read again when the response arrives, to decide between
	 * replacing and appending.
	 */
	private int page = 1;
	private RefreshListView refreshList;

	public DialysisSchedulePatientSelectActivity()
	{
		super(R.layout.act_dialysis_schedule_patient_select);
	}

	@Override
	public void getIntentData()
	{
		super.getIntentData();
		type = getIntent().getIntExtra("data", 0);
	}

	@Override
	public void findIds()
	{
		initTitle(R.string.title_dialysis_schedule_patient_select);
		title.getRight().setText(R.string.button_ok);
		title.getRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<DialysisSchedulePatientModel> selectList = new ArrayList<DialysisSchedulePatientModel>();
				// Only rows whose isSelect flag is set are sent. Each is reduced to name, phone
				// and gender, with the phone taken from getUsername.
				for(int i = 0;i<listData.size();i++){
					if(listData.get(i).isSelect()){
						DialysisSchedulePatientModel patientModel = new DialysisSchedulePatientModel();
						patientModel.setName(listData.get(i).getUserrealname());
						patientModel.setPhone(listData.get(i).getUsername());
						patientModel.setGender(listData.get(i).getUsersex());
						selectList.add(patientModel);
					}
				}
				// An empty selection shows a prompt and sends no request.
				if(selectList.size()==0){
					showToast("请选择病人");
				}else{
					// The selection goes to the server as one JSON array, tied to the current
					// user's id.
					ProtocolBill.getInstance().addBatchPatients(DialysisSchedulePatientSelectActivity.this,DialysisSchedulePatientSelectActivity.this,getNowUser().getUserid(),new Gson().toJson(selectList));
				}
			}
		});
		et_input_key = (EditText) findViewById(R.id.et_input_key);
		im_patient_search = (ImageView) findViewById(R.id.im_patient_search);
	}

	@Override
	public void initViews()
	{
		im_patient_search.setOnClickListener(this);
		listData = new ArrayList<MyPatientModel>();
		adapter = new DialysisSchedulePatientSelectAdapter(this, listData);
		refreshList = new RefreshListView(this, this, listData, adapter, this);
		refreshEvent();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Searching restarts at page 1 with the current keyword, because getData reads the input
		// text on every call.
		case R.id.im_patient_search:
			refreshEvent();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		startActivity(PatientDetailActivity.class, listData.get(position));
	}

	@Override
	public void refreshEvent()
	{
		page = 1;
		getData();
	}

	@Override
	public void loadMoreEvent()
	{
		// The page is raised before the request, so the response sees page > 1 and appends.
		page++;
		getData();
	}

	private void getData()
	{
		switch (type)
		{
		case 1:
			ProtocolBill.getInstance().getAttentionPatientList2(this, this, getNowUser().getUserid(),
				et_input_key.getText().toString(), page);
			break;
		case 2:
			ProtocolBill.getInstance().getInvitePatientList2(this, this, getNowUser().getUserid(), et_input_key.getText()
				.toString(), page + "");
			break;
		case 3:
			// For list 3 the type value itself is sent as a string ("3"), along with the page.
			ProtocolBill.getInstance().getPayPatientList2(this, this, getNowUser().getUserid(), et_input_key.getText().toString(),
				type + "", page);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result)
	{
		switch (result.getRequest_code())
		{
		case "rq_get_pay_patient_list":
			// Page 1 replaces the shown rows, and later pages append to them.
			if (page == 1)
			{
				refreshList.initListView((List) result.getResult());
			}
			else
			{
				refreshList.loadMoreList((List) result.getResult());
			}
			break;
		case "rq_get_invited_patient_list":
			if (page == 1)
			{
				refreshList.initListView((List) result.getResult());
			}
			else
			{
				refreshList.loadMoreList((List) result.getResult());
			}
			break;
		case "rq_get_attention_patient_list":
			// This response wraps its rows in a MyInvitePatientModel, unlike the two cases above,
			// whose result is the list itself.
			MyInvitePatientModel inviteModel = (MyInvitePatientModel) result.getResult();
			if (page == 1)
			{
				refreshList.initListView(inviteModel.getList());
			}
			else
			{
				refreshList.loadMoreList(inviteModel.getList());
			}
			break;
		case "rq_dialsys_schedule_addbatch_patients":
			// The batch add has returned, so the server's message is shown and the screen closes.
			showToast(result.getError_msg());
			finish();
			break;
		}
	}
}
