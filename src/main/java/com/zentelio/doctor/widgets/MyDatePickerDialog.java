package com.zentelio.doctor.widgets;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 日期选择对话框，monthOfYear从0开始
 */
public class MyDatePickerDialog extends DatePickerDialog {

	public MyDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
