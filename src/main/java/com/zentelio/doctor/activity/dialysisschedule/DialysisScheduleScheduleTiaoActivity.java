/*
 * Shows the dialysis machines and their schedule slots for one date, and lets the user move a
 * patient's booked slot or open details. The launching intent supplies the slot being moved
 * (patient, machine, time, month, date). getData loads the machines through getScheduler, and
 * onTaskSuccess fills dataList for the adapter. The adapter's three slot listeners all lead into
 * changeSchedule(View, model), which either opens the patient in an occupied slot or sends
 * changeScheduler with the tapped machine and slot. A successful change returns RESULT_OK to the
 * caller and closes the screen.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.DialysisScheduleScheduleTiaoAdapter;
import com.zentelio.doctor.adapter.OnCustomObjectListener;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.DialysisScheduleMachineModel;
import com.zentelio.doctor.model.DialysisScheduleModel;
import com.zentelio.doctor.net.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 排班调整
 *
 */
public class DialysisScheduleScheduleTiaoActivity extends BaseProtocolActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private RelativeLayout rl_dialysis_menu1;
	private RelativeLayout rl_dialysis_menu2;
	private TextView tv_dialysis_menu1;
	private TextView tv_dialysis_menu2;
	private TextView tv_paiban;

	private ListView lv_common;

	private DialysisScheduleScheduleTiaoAdapter adapter;
	private List<DialysisScheduleMachineModel> dataList;
	private String date;

	private String patient_id;
	private String machine_id;
	private String old_monthStr;
	private String time;
	/**
	 * When 1, findIds hides the checkbox and changeSchedule(String, String) returns before sending
	 * anything.
	 */
	private int schedule_search = 0;//1为只查看排班
	/**
	 * Tab selection sent to getScheduler as a string: 0 for the first menu (also the initial
	 * load), 1 for the second.
	 */
	private int type = 0;
	private CheckBox cb_paiban;
	/**
	 * When non-empty, getData loads this id's schedule instead of the current user's.
	 */
	private String share_id;
	/**
	 * Mirrors cb_paiban and is sent as "0" or "1" with the change request.
	 */
	private int isChangeForever = 0;
	/**
	 * Passed on to both detail screens; when true, tapping a free slot sends no change.
	 */
	private boolean isFromMateShare;//是从 共享排班进来的
	public DialysisScheduleScheduleTiaoActivity()
	{
		super(R.layout.act_dialysis_schedule_schedule_tiao);
	}

	/**
	 * findIds reads schedule_search, so these extras must be loaded before findIds runs.
	 */
	public void getIntentData() {
		super.getIntentData();
		isFromMateShare=getIntent().getBooleanExtra("isFromMateShare",false);
		schedule_search = getIntent().getIntExtra("data", 0);
		date = getIntent().getStringExtra("date");
		patient_id = getIntent().getStringExtra("patient_id");
		machine_id = getIntent().getStringExtra("machine_id");
		time = getIntent().getStringExtra("time");
		old_monthStr = getIntent().getStringExtra("old_monthStr");
		share_id = getIntent().getStringExtra("share_id");
	}

	@Override
	public void findIds()
	{
		initTitle(R.string.title_dialysis_schedule_schedule);
		cb_paiban = (CheckBox) findViewById(R.id.cb_paiban);
		if (schedule_search == 1)
		{
			cb_paiban.setVisibility(View.GONE);
		}
		rl_dialysis_menu1 = (RelativeLayout) findViewById(R.id.rl_dialysis_menu1);
		rl_dialysis_menu2 = (RelativeLayout) findViewById(R.id.rl_dialysis_menu2);
		tv_dialysis_menu1 = (TextView) findViewById(R.id.tv_dialysis_menu1);
		tv_dialysis_menu2 = (TextView) findViewById(R.id.tv_dialysis_menu2);
		tv_paiban = (TextView) findViewById(R.id.tv_paiban);

		lv_common = (ListView) findViewById(R.id.lv_common);
	}

	@Override
	public void initViews()
	{
		rl_dialysis_menu1.setOnClickListener(this);
		rl_dialysis_menu2.setOnClickListener(this);

		// Header row naming the columns; it is added before setAdapter, which older Android
		// releases require.
		View view = LayoutInflater.from(this).inflate(R.layout.item_list_schedule_list_header, null);
		TextView tv_item1 = (TextView) view.findViewById(R.id.tv_item1);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		tv_item1.setText("编号");
		tv_date.setText("机器");
		lv_common.addHeaderView(view);

		// The same list object is handed to the adapter, so onTaskSuccess updates it in place
		// rather than replacing it.
		dataList = new ArrayList<DialysisScheduleMachineModel>();
		adapter = new DialysisScheduleScheduleTiaoAdapter(this, dataList);
		lv_common.setAdapter(adapter);

		adapter.setMachineListener(new OnCustomObjectListener()
		{
			@Override
			public void onCustomerListener(View v, Object machine_model)
			{
				//点击进入机器详情
				Intent intent = new Intent(DialysisScheduleScheduleTiaoActivity.this, DialysisScheduleMachineDetailActivity.class);
				intent.putExtra("machine_id", ((DialysisScheduleMachineModel) machine_model).getId());
				intent.putExtra("isFromMateShare",isFromMateShare);
				startActivity(intent);
			}
		});

		// All three slot listeners share one handler; changeSchedule tells the slots apart by the
		// id of the tapped view.
		adapter.setPatient1Listener(new OnCustomObjectListener()
		{
			@Override
			public void onCustomerListener(View v, Object machine_model)
			{
				DialysisScheduleMachineModel model = (DialysisScheduleMachineModel) machine_model;
				changeSchedule(v, model);

			}
		});
		adapter.setPatient2Listener(new OnCustomObjectListener()
		{
			@Override
			public void onCustomerListener(View v, Object machine_model)
			{
				DialysisScheduleMachineModel model = (DialysisScheduleMachineModel) machine_model;
				changeSchedule(v, model);
			}
		});
		adapter.setPatient3Listener(new OnCustomObjectListener()
		{
			@Override
			public void onCustomerListener(View v, Object machine_model)
			{
				DialysisScheduleMachineModel model = (DialysisScheduleMachineModel) machine_model;
				changeSchedule(v, model);
			}
		});

		cb_paiban.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b)
			{
				if (b)
				{
					isChangeForever = 1;
				}
				else
				{
					isChangeForever = 0;
				}
			}
		});

		getData();
	}

	/**
	 * 点击某个时间段调整时间
	 * @param v
	 * @param model
	 */
	private void changeSchedule(View v, DialysisScheduleMachineModel model)
	{
		// Maps tv_item2, tv_item3 and tv_item4 to slots 0, 1 and 2; any other view leaves -1.
		int newTime = -1;
		if (v.getId() == R.id.tv_item2)
		{
			newTime = 0;
		}
		else if (v.getId() == R.id.tv_item3)
		{
			newTime = 1;
		}
		else if (v.getId() == R.id.tv_item4)
		{
			newTime = 2;
		}
		System.out.println("点击位置0上午1下午2晚上：" + newTime);
		System.out.println("机器号：" + model.getShow_id());
		// This local shadows the patient_id field; the field, not this value, is what gets sent in
		// the change request.
		String patient_id = "0";
		int isSpace = 0;//是否被占用
		// With fewer than three bookings, the slot is looked up by time string; for example,
		// tapping tv_item3 searches for time "1".
		if (model.getSchedules().size() < 3)//未排满  点击已占用的时间跳去详情，否则调整时间
		{
			for (int i = 0; i < model.getSchedules().size(); i++)
			{
				DialysisScheduleModel dialysisScheduleModel = model.getSchedules().get(i);
				if (dialysisScheduleModel.getTime().equals(newTime + ""))
				{
					System.out.println("点击位置的名字:" + dialysisScheduleModel.getName());
					patient_id = dialysisScheduleModel.getPatient_id();
					isSpace += 1;
					break;
				}
			}
			System.out.println("isSpace大于0代表被占用" + isSpace);
			// The slot counts as occupied only if a match was found and its patient id is
			// non-empty; otherwise it is treated as free.
			if (isSpace > 0 && patient_id != null && !patient_id.equals(""))
			{
				System.out.println("patient_id" + patient_id);
				startToPatientDetail(patient_id);
			}
			else
			{
			//这个真的是换时间
				if (!isFromMateShare) {
					changeSchedule(model.getId(), newTime+"");
				}
			}
		}
		else//一共有全班  点击哪里就跳去哪里
		{
			// Indexes schedules directly by slot number, so it relies on a full machine's three
			// bookings being stored in slot order 0, 1, 2.
			startToPatientDetail(model.getSchedules().get(newTime).getPatient_id());
		}
	}

	/**
	 * Opens the patient detail screen in "detail" mode, forwarding the shared-view flag.
	 */
	private void startToPatientDetail(String patient_id)
	{
		//点击进入详情
		Intent intent = new Intent(DialysisScheduleScheduleTiaoActivity.this, DialysisSchedulePatientDetailActivity.class);
		intent.putExtra("type", "detail");
		intent.putExtra("isFromMateShare",isFromMateShare);
		intent.putExtra("id", patient_id);
		startActivity(intent);
	}

	/**
	 * Sends the original slot from the intent fields (patient_id, machine_id, old_monthStr, time)
	 * together with the target machine, the target slot, the date and the isChangeForever flag.
	 */
	private void changeSchedule(String change_machine_id, String change_time)
	{
		if (schedule_search == 1) return;
		ProtocolBill.getInstance().changeScheduler(this, this, getNowUser().getUserid(), patient_id, machine_id, old_monthStr, time, change_machine_id, date
				, change_time, (isChangeForever + ""));
	}

	/**
	 * Highlights the tapped tab, dims the other, sets type and reloads the list for that type.
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.rl_dialysis_menu1:
			rl_dialysis_menu1.setBackgroundResource(R.color.t68C833);
			rl_dialysis_menu2.setBackgroundResource(R.color.t9968C833);
			type = 0;
			getData();
			break;
		case R.id.rl_dialysis_menu2:
			rl_dialysis_menu1.setBackgroundResource(R.color.t9968C833);
			rl_dialysis_menu2.setBackgroundResource(R.color.t68C833);
			type = 1;
			getData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
	{
	}

	/**
	 * Uses share_id when it is set and non-empty, otherwise the logged-in user's id.
	 */
	private void getData()
	{

		ProtocolBill.getInstance().getScheduler(this, this, share_id != null && !share_id.equals("") ? share_id:getNowUser().getUserid(), date, type + "");
	}

	@Override
	public void onTaskSuccess(BaseModel result)
	{
		// A schedule result replaces the list contents; a change result shows the server message,
		// reports RESULT_OK and finishes.
		if (result.getRequest_code() == "rq_dialsys_schedule_get_schedule")
		{
			dataList.clear();
			List<DialysisScheduleMachineModel> list = (List<DialysisScheduleMachineModel>) result.getResult();
			dataList.addAll(list);
			adapter.notifyDataSetChanged();
		}
		else if (result.getRequest_code() == "rq_dialsys_schedule_change_schedule")
		{
			showToast(result.getError_msg());
			setResult(RESULT_OK);
			finish();
		}
	}

}
