/*
 * Uses the same calendar grid as the machine adapter, but each scheduled day shows only its head
 * count.
 */
package com.zentelio.doctor.adapter;

import android.content.Context;

import com.zentelio.doctor.model.DialysisScheduleModel;

import java.util.List;

/**
 * 调班/行程的月历：格子里显示当天排了几人
 */
public class DialysisScheduleMachineCalendarTiaoAdapter extends DialysisScheduleMachineCalendarAdapter {

	public DialysisScheduleMachineCalendarTiaoAdapter(Context context,
			int textViewResourceId, int month, int year,
			List<DialysisScheduleModel> list) {
		super(context, textViewResourceId, month, year, list);
	}

	@Override
	protected String dayInfo(List<DialysisScheduleModel> daySchedules) {
		// For example, three schedules on one day show "3人". Days with no schedule never reach
		// this method, because getView checks first.
		return daySchedules.size() + "人";
	}
}
