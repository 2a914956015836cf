/*
 * Builds a month grid for the dialysis schedule that starts on Sunday. Blank cells pad the first
 * week, then there is one cell per day. Each day cell shows its number and the text dayInfo builds
 * from the schedules whose date equals that day as yyyy-MM-dd; the day's colour depends on whether
 * any schedule matched. Subclasses change only dayInfo.
 */
package com.zentelio.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.DialysisScheduleModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 透析机一个月的排班日历：周日开头，每格显示日期(只有数字，页面会读回来)和当天排的病人
 */
public class DialysisScheduleMachineCalendarAdapter extends BaseAdapter {

	protected Context context;
	/** 格子里显示日期的TextView的id */
	protected int textViewResourceId;
	/** 月份从1开始 */
	protected int month, year;
	protected List<DialysisScheduleModel> list;
	/** 第一天前面的空格数 */
	private int leading;
	private int daysOfMonth;
	private LayoutInflater inflater;

	public DialysisScheduleMachineCalendarAdapter(Context context,
			int textViewResourceId, int month, int year,
			List<DialysisScheduleModel> list) {
		this.context = context;
		this.textViewResourceId = textViewResourceId;
		this.month = month;
		this.year = year;
		this.list = list;
		inflater = LayoutInflater.from(context);
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based while this adapter's month is one-based, hence month - 1;
		// day 1 is set so that DAY_OF_WEEK gives the weekday of the first.
		calendar.set(year, month - 1, 1);
		// SUNDAY is 1, so a first falling on a Wednesday (4) gives 3 leading blanks, and a first
		// on a Sunday gives none.
		leading = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		// getActualMaximum respects the year that was set, so February gives 29 in a leap year.
		daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	public int getCount() {
		// For example, a 31-day month starting on a Wednesday has 3 + 31 = 34 cells; the last week
		// is not padded.
		return leading + daysOfMonth;
	}

	/** 日期数字，空格为null */
	@Override
	public Object getItem(int position) {
		// With 3 leading blanks, cell 3 is "1", the same text the day TextView shows.
		return position < leading ? null : "" + (position - leading + 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 第一天前面的空格不能点 */
	@Override
	public boolean isEnabled(int position) {
		// Because areAllItemsEnabled returns false, the grid asks this method for each cell, and
		// blank cells cannot be clicked.
		return position >= leading;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every cell uses one layout, so a recycled view only needs its texts and colour set again
		// below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_grid_calendar_day, parent, false);
		}
		TextView tv_day = (TextView) convertView.findViewById(textViewResourceId);
		TextView tv_info = (TextView) convertView.findViewById(R.id.tv_calendar_info);
		// Blank cells clear both texts because a recycled view may still show a day; its colour is
		// left as it was.
		if (position < leading) {
			tv_day.setText("");
			tv_info.setText("");
			return convertView;
		}
		int day = position - leading + 1;
		tv_day.setText("" + day);
		// 当天的排班，日期格式yyyy-MM-dd
		String date = year + "-" + (month < 10 ? "0" + month : "" + month) + "-"
				+ (day < 10 ? "0" + day : "" + day);
		List<DialysisScheduleModel> daySchedules = new ArrayList<DialysisScheduleModel>();
		// Scans the whole list for each cell. A date must use a two-digit month and day to match;
		// for example, year Y, month 3, day 5 gives "Y-03-05".
		for (DialysisScheduleModel model : list) {
			// Calling equals on the built string means a model with a null date simply does not
			// match.
			if (date.equals(model.getDate())) {
				daySchedules.add(model);
			}
		}
		tv_info.setText(daySchedules.isEmpty() ? "" : dayInfo(daySchedules));
		// One colour for days with at least one schedule and another for days with none.
		tv_day.setTextColor(context.getResources().getColor(
				daySchedules.isEmpty() ? R.color.t333333 : R.color.t68C833));
		return convertView;
	}

	/**
	 * 格子里当天排班的说明：排在这台机器上的病人
	 */
	protected String dayInfo(List<DialysisScheduleModel> daySchedules) {
		String names = "";
		for (DialysisScheduleModel model : daySchedules) {
			// Joins names with single spaces, so names A and B give "A B"; a null name appears as
			// "null".
			names += (names.length() > 0 ? " " : "") + model.getName();
		}
		return names;
	}
}
