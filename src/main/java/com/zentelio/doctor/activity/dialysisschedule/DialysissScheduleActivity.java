/*
 * Dialysis schedule menu with four entries: machine scheduling, patient scheduling, schedule
 * query, and the schedule-share menu. Each tap opens its screen through the base class's
 * startActivity helper.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.view.View;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

public class DialysissScheduleActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Handed to the calendar screen by the query entry, so that screen opens in search mode rather
	 * than from the machine-scheduling path. It is the only entry here that passes a value.
	 */
	public static final int SCHEDULE_SEARCH = 0x1;
	private TextView tv_dialysiss_schedule_menu1;
	private TextView tv_dialysiss_schedule_menu2;
	private TextView tv_dialysiss_schedule_menu3;
	private TextView tv_dialysiss_schedule_menu4;

	public DialysissScheduleActivity() {
		super(R.layout.act_dialysiss_schedule);
	}

	@Override
	public void findIds() {
		initTitle(R.string.title_dialysiss_schedule);

		tv_dialysiss_schedule_menu1 = (TextView) findViewById(R.id.tv_dialysiss_schedule_menu1);
		tv_dialysiss_schedule_menu2 = (TextView) findViewById(R.id.tv_dialysiss_schedule_menu2);
		tv_dialysiss_schedule_menu3 = (TextView) findViewById(R.id.tv_dialysiss_schedule_menu3);
		tv_dialysiss_schedule_menu4 = (TextView) findViewById(R.id.tv_dialysiss_schedule_menu4);
	}

	@Override
	public void initViews() {
		tv_dialysiss_schedule_menu1.setOnClickListener(this);
		tv_dialysiss_schedule_menu2.setOnClickListener(this);
		tv_dialysiss_schedule_menu3.setOnClickListener(this);
		tv_dialysiss_schedule_menu4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialysiss_schedule_menu1:
			// 机器排班
			startActivity(DialysisScheduleMachineActivity.class);
			break;
		case R.id.tv_dialysiss_schedule_menu2:
			// 患者排班
			startActivity(DialysisSchedulePatientActivity.class);
			break;
		case R.id.tv_dialysiss_schedule_menu3:
			// 排班查询
			startActivity(DialysisScheduleMachineCalendarTiaoActivity.class,
					SCHEDULE_SEARCH);
			break;
		case R.id.tv_dialysiss_schedule_menu4:
			// 排班分享
			startActivity(DialysissScheduleShareActivity.class);
			break;
		default:
			break;
		}

	}

}
