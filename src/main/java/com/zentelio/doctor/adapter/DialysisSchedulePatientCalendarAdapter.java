/*
 * Uses the same calendar grid as the machine adapter, but each scheduled day lists the machine
 * labels from that day's bookings.
 */
package com.zentelio.doctor.adapter;

import android.content.Context;

import com.zentelio.doctor.model.DialysisScheduleModel;

import java.util.List;

/**
 * 病人一个月的排班日历：格子里显示当天所排的机器编号
 */
public class DialysisSchedulePatientCalendarAdapter extends DialysisScheduleMachineCalendarAdapter {

	public DialysisSchedulePatientCalendarAdapter(Context context,
			int textViewResourceId, int month, int year,
			List<DialysisScheduleModel> list) {
		super(context, textViewResourceId, month, year, list);
	}

	@Override
	protected String dayInfo(List<DialysisScheduleModel> daySchedules) {
		String machines = "";
		for (DialysisScheduleModel model : daySchedules) {
			// Joins the labels with single spaces, so two bookings on machines 2 and 5 show "2 5".
			machines += (machines.length() > 0 ? " " : "") + model.getMachine_showid();
		}
		return machines;
	}
}
