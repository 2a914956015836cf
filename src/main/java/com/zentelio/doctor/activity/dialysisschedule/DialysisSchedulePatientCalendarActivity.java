/*
 * Shows one patient's dialysis schedule as a month grid, with each month split into three periods
 * that the arrow buttons step through. The fields month, year and which, together with _calendar,
 * hold the current position. onClick moves that position, setGridCellAdapterToDate rebuilds the
 * grid for a new month, and getList updates the header and requests that month's period from
 * ProtocolBill. onTaskSuccess puts the fetched schedules into the grid. A long press on a day that
 * has a schedule asks for confirmation before opening the shift-change screen, and the header
 * action opens the list view of the same month.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.DialysisSchedulePatientCalendarAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.DialysisScheduleModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DialysisSchedulePatientCalendarActivity extends
		BaseProtocolActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener {

	private static final String dateTemplate = "yyyy-MM";

	private ImageView prevMonth;
	private TextView currentMonth;
	private ImageView nextMonth;
	private GridView calendarView;
	private DialysisSchedulePatientCalendarAdapter adapter;

	private int month, year;
	private final DateFormat dateFormatter = new DateFormat();
	private Calendar _calendar;

	private List<DialysisScheduleModel> dialysisScheduleModels;

	/**
	 * Index of the period shown, 0 to 2; it picks the whichSts label and is also sent to the
	 * server as the period.
	 */
	private int which = 0;
	private String[] whichSts = new String[] { "上午", "下午", "晚上" };

	private boolean isFromMateShare = false;
	private String patient_id;

	public DialysisSchedulePatientCalendarActivity() {
		super(R.layout.act_dialysis_schedule_machine_calendar);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		isFromMateShare = getIntent().getBooleanExtra("isFromMateShare", false);
		patient_id = getIntent().getStringExtra("patient_id");
	}

	@Override
	public void findIds() {
		initTitle(R.string.app_name);
		title.getRight().setText("列表查看");
		title.getRight().setOnClickListener(this);

		prevMonth = (ImageView) this.findViewById(R.id.prevMonth);
		currentMonth = (TextView) this.findViewById(R.id.currentMonth);
		nextMonth = (ImageView) this.findViewById(R.id.nextMonth);
		calendarView = (GridView) this.findViewById(R.id.calendar);
	}

	@Override
	public void initViews() {
		_calendar = Calendar.getInstance(Locale.getDefault());

		// Calendar.MONTH is zero-based, so one is added to keep month in the range 1 to 12.
		month = _calendar.get(Calendar.MONTH) + 1;
		year = _calendar.get(Calendar.YEAR);

		dialysisScheduleModels = new ArrayList<DialysisScheduleModel>();
		adapter = new DialysisSchedulePatientCalendarAdapter(
				getApplicationContext(), R.id.calendar_day_gridcell, month,
				year, dialysisScheduleModels);
		calendarView.setAdapter(adapter);

		nextMonth.setOnClickListener(this);
		prevMonth.setOnClickListener(this);
		calendarView.setOnItemLongClickListener(this);

		getList();
	}

	private void setGridCellAdapterToDate(int month, int year) {
		adapter = new DialysisSchedulePatientCalendarAdapter(
				getApplicationContext(), R.id.calendar_day_gridcell, month,
				year, dialysisScheduleModels);
		// Converts back to a zero-based month, on its first day so that a short month does not roll
		// over into the next.
		_calendar.set(year, month - 1, 1);
		currentMonth.setText(DateFormat.format(dateTemplate,
				_calendar.getTime()));
		adapter.notifyDataSetChanged();
		calendarView.setAdapter(adapter);

		which = 0;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prevMonth:
			// Stepping back within a month only lowers which. From period 0 it moves to the
			// previous month, and setGridCellAdapterToDate restarts at period 0, not the last
			// period. From month 1 it wraps to 12 and the year goes down by one.
			if (which > 0) {
				which--;
			} else {
				if (month <= 1) {
					month = 12;
					year--;
				} else {
					month--;
				}
				setGridCellAdapterToDate(month, year);
			}
			// Runs on every arrow press, so each step, including a period change within the same
			// month, sends a new request.
			getList();
			break;
		case R.id.nextMonth:
			// Stepping forward goes through periods 0, 1 and 2. Past 2 it moves to the next month
			// at period 0, wrapping 12 to 1 and raising the year by one.
			if (which < 2) {
				which++;
			} else {
				if (month > 11) {
					month = 1;
					year++;
				} else {
					month++;
				}
				which = 0;
				setGridCellAdapterToDate(month, year);
			}
			getList();
			break;
		case R.id.tv_right:
			// 切换至列表
			Intent intent = new Intent(this,
					DialysisSchedulePatientListActivity.class);
			intent.putExtra("isFromMateShare", isFromMateShare);
			intent.putExtra("patient_id", patient_id);
			// Passes the shown month as "yyyy-MM" text built by getTaskTime.
			intent.putExtra("time", getTaskTime());
			startActivity(intent);
			break;
		}
	}

	private void getList() {
		// The header shows the month followed by the current period label, for example whichSts[1]
		// when which is 1.
		currentMonth.setText(DateFormat.format(dateTemplate,
				_calendar.getTime()) + whichSts[which]);
		// Without a patient_id no request is sent, and the grid keeps its current data.
		if (patient_id != null) {
			ProtocolBill.getInstance().getSchedulerByPatient(this, this,
					patient_id, getTaskTime(), which + "");
		}
	}

	private String getTaskTime() {
		Date tasktime = _calendar.getTime();
		// Formats _calendar, which setGridCellAdapterToDate sets to day 1 of the shown month;
		// before any arrow press it still holds the time taken in initViews.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
		return df.format(tasktime);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if (result.getRequest_code() == "rq_dialsys_schedule_by_patient") {
			dialysisScheduleModels.clear();
			dialysisScheduleModels
					.addAll((List<DialysisScheduleModel>) result.getResult());
			// A new adapter is built with the current month and year instead of notifying the old
			// one.
			adapter = new DialysisSchedulePatientCalendarAdapter(
					getApplicationContext(), R.id.calendar_day_gridcell, month,
					year, dialysisScheduleModels);
			calendarView.setAdapter(adapter);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (!isFromMateShare) {
			// Searches the loaded schedules for one dated on the pressed day; the day comes from
			// the text of the cell's view.
			for (DialysisScheduleModel model : dialysisScheduleModels) {
				final DialysisScheduleModel modelNew = model;
				TextView dayTextView = (TextView) view
						.findViewById(R.id.calendar_day_gridcell);
				final String dayStr = dayTextView.getText().toString();
				// Builds year-MM-dd by padding a one-digit month and day with a leading 0 and
				// compares it with model.getDate(). For example, month 3 and day "7" give
				// year-03-07.
				boolean isMatchQuery = model.getDate().equals(
						year
								+ "-"
								+ (("" + month).length() < 2 ? "0" + month : ""
										+ month)
								+ "-"
								+ (dayStr.length() < 2 ? "0" + dayStr
										: "" + dayStr));
				if (isMatchQuery) {
					DialogUtil
							.getAlertDialog(this, "注意", "确定要调班吗", "确定",
									"不，再看看",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialogInterface,
												int buttonIndex) {
											Intent intent = new Intent(
													DialysisSchedulePatientCalendarActivity.this,
													DialysisScheduleMachineCalendarTiaoActivity.class);
											intent.putExtra("data", 0);
											intent.putExtra("patient_id", patient_id);
											intent.putExtra("machine_id",
													modelNew.getMachine_id());
											intent.putExtra("time",
													modelNew.getTime());
											// "month" carries the full year-MM-dd of the pressed
											// day, while "year_month" carries only year-MM, padded
											// the same way.
											intent.putExtra(
													"month",
													year
															+ "-"
															+ (("" + month).length() < 2 ? "0"
																	+ month
																	: "" + month)
															+ "-"
															+ (dayStr.length() < 2 ? "0"
																	+ dayStr
																	: "" + dayStr));
											intent.putExtra("year_month", year
													+ "-"
													+ (("" + month).length() < 2 ? "0"
															+ month
															: "" + month));
											startActivityForResult(intent, 200);
											dialogInterface.dismiss();
										}
									}).show();
					// Stops at the first matching schedule, so only one dialog opens. Every path
					// returns false, which leaves the long press unconsumed.
					return false;
				}
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the current period when the shift-change screen, or any child started for a
		// result, reports RESULT_OK.
		if (resultCode == RESULT_OK) {
			getList();
		}
	}

}
