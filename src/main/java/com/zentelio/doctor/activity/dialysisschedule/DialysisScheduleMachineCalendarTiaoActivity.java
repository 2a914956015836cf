/*
 * Shows one user's dialysis schedule for one month in a calendar grid, and a tapped day opens the
 * schedule screen for that date. getIntentData reads the extras, and initViews puts the calendar
 * on the year_month extra or today, attaches an empty adapter and calls getList. getList requests
 * the month's schedule for share_id, or for the logged-in user when share_id is null or empty. The
 * arrows move one month and fetch again, and onTaskSuccess loads the reply into a new adapter. An
 * OK result from the day screen closes this one with OK as well.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.DialysisScheduleMachineCalendarTiaoAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.DialysisScheduleModel;
import com.zentelio.doctor.net.BaseModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DialysisScheduleMachineCalendarTiaoActivity extends
		BaseProtocolActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/*** 时间模板 */
	private static final String dateTemplate = "yyyy-MM";
	/*** 头部月份 */
	private ImageView prevMonth;
	private TextView currentMonth;
	private ImageView nextMonth;

	/*** 日历的Grid */
	private GridView calendarView;

	private DialysisScheduleMachineCalendarTiaoAdapter adapter;
	private final DateFormat dateFormatter = new DateFormat();
	/*** 系统当前时间 */
	private Calendar _calendar;
	private int month, year;
	private boolean isFromMateShare=false;

	/*** 其他人的用户id是share_id */
	private String share_id;
	private String patient_id,machine_id,time;
	// 0:排期查看 1：行程查询
	private int schedule_search = 0;
	private List<DialysisScheduleModel> dataList;
	private String old_monthStr;
	private String yearMonthStr;

	public DialysisScheduleMachineCalendarTiaoActivity() {
		super(R.layout.act_dialysis_schedule_machine_calendar_tiao);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		isFromMateShare = getIntent().getBooleanExtra("isFromMateShare", false);
		// The "data" extra picks the title in findIds and is passed on unchanged under the same
		// key when a day is tapped.
		schedule_search = getIntent().getIntExtra("data", 0);
		patient_id=getIntent().getStringExtra("patient_id");
		machine_id=getIntent().getStringExtra("machine_id");
		// When present, "year_month" is the month the calendar opens on and asks for.
		old_monthStr=getIntent().getStringExtra("month");
		yearMonthStr=getIntent().getStringExtra("year_month");
		time=getIntent().getStringExtra("time");
		share_id= getIntent().getStringExtra("share_id");
		
	}

	@Override
	public void findIds() {
		if (schedule_search == 1) {
			initTitle(R.string.title_dialysiss_schedule_schedule_search);
		} else {
			initTitle(R.string.title_dialysis_schedule_calendar_tiao);
		}

		prevMonth = (ImageView) findViewById(R.id.prevMonth);
		currentMonth = (TextView) findViewById(R.id.currentMonth);
		nextMonth = (ImageView) findViewById(R.id.nextMonth);

		calendarView = (GridView) findViewById(R.id.calendar);
	}

	@Override
	public void initViews() {
		_calendar = Calendar.getInstance(Locale.getDefault());
		if (yearMonthStr != null) {
			// Expects the year in characters 0-3 and the month in 5-6, so "2024-03" gives
			// set(2024, 2, 1): Calendar months are 0-based, hence the minus 1. The day is set to
			// 1. A string shorter than 7 characters or with non-digits there throws.
			_calendar.set(Integer.parseInt(yearMonthStr.substring(0, 4)), Integer.parseInt(yearMonthStr.substring(5, 7)) - 1, 1);
		}
		month = _calendar.get(Calendar.MONTH) + 1;
		year = _calendar.get(Calendar.YEAR);
		dataList=new ArrayList<DialysisScheduleModel>();
		adapter = new DialysisScheduleMachineCalendarTiaoAdapter(
				getApplicationContext(), R.id.calendar_day_gridcell, month,
				year,dataList);
		calendarView.setAdapter(adapter);
		nextMonth.setOnClickListener(this);
		prevMonth.setOnClickListener(this);
		calendarView.setOnItemClickListener(this);
		getList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prevMonth:
		case R.id.nextMonth:
			// add carries into the year, so next from December gives January of the following
			// year; month and year are read back so the adapter and tapped dates match the header.
			_calendar.add(Calendar.MONTH, v.getId() == R.id.nextMonth ? 1 : -1);
			month = _calendar.get(Calendar.MONTH) + 1;
			year = _calendar.get(Calendar.YEAR);
			// Keeps yearMonthStr on the shown month, since getList sends it when old_monthStr is
			// set.
			yearMonthStr = getTaskTime();
			getList();
			break;
		case R.id.tv_right:
			Intent intent = new Intent(this,
					DialysisScheduleListActivity.class);
			intent.putExtra("isFromMateShare", isFromMateShare);
			startActivity(intent);
			break;
		}

	}

	/**
	 * The header shows the month of the grid; yearMonthStr, when given, is that month too.
	 */
	private void getList() {
		currentMonth.setText(DateFormat.format(dateTemplate,
				_calendar.getTime()));
		if(old_monthStr!=null){
			// Both branches pick the same user id and differ only in the month string they send.
			ProtocolBill.getInstance().getSchedulerByMonth(this, this,
					(share_id != null && !share_id.equals("")) ? share_id
							: getNowUser().getUserid(),
							yearMonthStr);
		}else{
			ProtocolBill.getInstance().getSchedulerByMonth(this, this,
					(share_id != null && !share_id.equals("")) ? share_id
							: getNowUser().getUserid(),
							getTaskTime());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The day number is read from the tapped cell's text and used as it stands.
		TextView _text = (TextView) view.findViewById(R.id.calendar_day_gridcell);
		String dayStr=_text.getText().toString();
		Intent intent = new Intent(this,
				DialysisScheduleScheduleTiaoActivity.class);
		intent.putExtra("isFromMateShare", isFromMateShare);
		intent.putExtra("data", schedule_search);
		intent.putExtra("patient_id", patient_id);
		intent.putExtra("share_id", share_id);
		intent.putExtra("machine_id", machine_id);
		intent.putExtra("time", time);
		intent.putExtra("old_monthStr", old_monthStr);
		// Builds yyyy-MM-dd with zero padding; year 2024, month 3, day "7" gives "2024-03-07". The
		// year and month are those the grid shows.
		intent.putExtra("date", year+"-"+(((month+"").length()<2)?("0"+month):(month+""))+"-"+((dayStr.length()<2)?("0"+dayStr):dayStr));
		// startActivityForResult with code 200; onActivityResult does not check the code.
		startActivityForResult(intent, 200);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Replies are not filtered by request code: any success replaces the list, and the result
		// is cast to a list of schedule models.
		dataList.clear();
		dataList.addAll((List<DialysisScheduleModel>) result.getResult());
		adapter = new DialysisScheduleMachineCalendarTiaoAdapter(
				getApplicationContext(), R.id.calendar_day_gridcell, month,
				year,dataList);
		calendarView.setAdapter(adapter);
	}
	
	private String getTaskTime() {
		Date tasktime = _calendar.getTime();
		// Same yyyy-MM pattern as the header, so the request month matches what is shown.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
		return df.format(tasktime);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes OK back up, so a finished day screen also closes the calendar for whoever opened
		// it.
		if(resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
}
