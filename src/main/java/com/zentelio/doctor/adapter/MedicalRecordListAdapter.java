/*
 * Medical-record list that reuses ReportListAdapter's rows unchanged.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;

import java.util.List;

/**
 * 病历列表：与报告列表相同，每行显示病历的添加日期
 */
public class MedicalRecordListAdapter extends ReportListAdapter {

	public MedicalRecordListAdapter(Activity context, List list) {
		super(context, list);
	}
}
