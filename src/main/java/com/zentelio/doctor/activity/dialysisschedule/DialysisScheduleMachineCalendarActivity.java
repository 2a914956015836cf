/*
 * Shows one machine's dialysis schedule for the current month in a calendar grid, one shift at a
 * time (morning, afternoon, evening). initViews sets the calendar to now, attaches an empty
 * adapter and calls getList. getList writes the month and shift into the header and asks for that
 * machine's schedule for the month and shift, and onTaskSuccess loads the reply into a new
 * adapter. The arrows step through the shifts, not the months. The right title button opens the
 * list view for the same machine and month.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.DialysisScheduleMachineCalendarAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.DialysisScheduleModel;
import com.zentelio.doctor.net.BaseModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DialysisScheduleMachineCalendarActivity extends
		BaseProtocolActivity implements View.OnClickListener {
	/*** 时间模板 */
	private static final String dateTemplate = "yyyy-MM";
	/*** 头部月份 */
	private ImageView prevMonth;
	private TextView currentMonth;
	private ImageView nextMonth;

	/*** 日历的Grid */
	private GridView calendarView;

	private DialysisScheduleMachineCalendarAdapter adapter;
	private final DateFormat dateFormatter = new DateFormat();
	/*** 系统当前时间 */
	private Calendar _calendar;
	/**
	 * month is 1-based because it adds 1 to Calendar.MONTH, so March gives 3; both values go only
	 * to the adapter.
	 */
	private int month, year;
	private List<DialysisScheduleModel> dialysisScheduleModels;

	/*** 0、上午，1、下午，2、晚上 */
	private int which = 0;
	/**
	 * Indexed by which, so which must stay within 0 to 2; the same index goes to the server as
	 * "0", "1" or "2".
	 */
	private String[] whichSts = { "上午", "下午", "晚上" };
	private boolean isFromMateShare = false;
	private String machine_id;

	public DialysisScheduleMachineCalendarActivity() {
		super(R.layout.act_dialysis_schedule_machine_calendar);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		// Defaults to false when the extra is missing; it is only passed on to the list screen.
		isFromMateShare = getIntent().getBooleanExtra("isFromMateShare", false);
		machine_id=getIntent().getStringExtra("machine_id");
	}

	@Override
	public void findIds() {
		initTitle(R.string.app_name);
		title.getRight().setText("列表查看");
		title.getRight().setOnClickListener(this);
		prevMonth = (ImageView) findViewById(R.id.prevMonth);
		currentMonth = (TextView) findViewById(R.id.currentMonth);
		nextMonth = (ImageView) findViewById(R.id.nextMonth);

		calendarView = (GridView) findViewById(R.id.calendar);
	}

	@Override
	public void initViews() {
		// Nothing in this class moves _calendar afterwards, so the header, request month and
		// adapter month all stay on the current month.
		_calendar = Calendar.getInstance(Locale.getDefault());
		month = _calendar.get(Calendar.MONTH) + 1;
		year = _calendar.get(Calendar.YEAR);
		dialysisScheduleModels = new ArrayList<DialysisScheduleModel>();
		adapter = new DialysisScheduleMachineCalendarAdapter(
				getApplicationContext(), R.id.calendar_day_gridcell, month,
				year, dialysisScheduleModels);
		calendarView.setAdapter(adapter);
		nextMonth.setOnClickListener(this);
		prevMonth.setOnClickListener(this);
		getList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prevMonth:
			// which is clamped to 0..2: a click at either end does nothing and sends no request.
			if (which != 0) {
				which = which - 1;
				getList();
			}
			break;

		case R.id.nextMonth:
			if (which != 2) {
				which = which + 1;
				getList();
			}
			break;
		case R.id.tv_right:
			Intent intent = new Intent(this,
					DialysisScheduleListActivity.class);
			intent.putExtra("isFromMateShare", isFromMateShare);
			intent.putExtra("machine_id", machine_id);
			// Same yyyy-MM month string that getList sends with the request.
			intent.putExtra("time", getTaskTime());
			startActivity(intent);
			break;
		}

	}

	private void getList() {
		// The header is the year-month text followed directly by the shift name, so an afternoon
		// view in March ends in "-03下午".
		currentMonth.setText(DateFormat.format(dateTemplate,
				_calendar.getTime()) + whichSts[which]);
		// With no machine id no request is sent and the grid keeps its previous list.
		if(machine_id!=null){
			ProtocolBill.getInstance().getSchedulerByMachine(this, this,
					machine_id,getTaskTime(), which+"");
		}
	}

	private String getTaskTime() {
		Date tasktime = _calendar.getTime();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
		return df.format(tasktime);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Only replies carrying this request code change the grid.
		if (result.getRequest_code() == "rq_dialsys_schedule_by_machine") {
			dialysisScheduleModels.clear();
			dialysisScheduleModels.addAll((List<DialysisScheduleModel>) result
					.getResult());
			// A new adapter is built over the refilled list instead of notifying the old one;
			// month and year are unchanged.
			adapter = new DialysisScheduleMachineCalendarAdapter(
					getApplicationContext(), R.id.calendar_day_gridcell, month,
					year, dialysisScheduleModels);
			calendarView.setAdapter(adapter);
		}
	}
}
