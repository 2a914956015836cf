/*
 * Dialog with a title, two NumberPickers and text cancel and confirm buttons, all from the
 * numberpick_two layout placed into a plain AlertDialog's window. initView builds the dialog and
 * finds the views. The full constructor then applies the title, both ranges, both change listeners
 * and the confirm click handler. Cancel only dismisses. Confirm runs whatever handler is given,
 * and the dialog stays open unless that handler calls dismiss.
 */
package com.zentelio.doctor.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

/**
 * 两个数字选择器
 */
@SuppressLint("InflateParams")
public class NumberPickTwo {
	
	private BaseActivity activity;
	
	private View dialog_view;
	private AlertDialog dialog;

	private TextView tv_dialog_title,tv_cancel,tv_confirm;
	
	private NumberPicker numpick1,numpick2;
	
	public NumberPickTwo(Activity activity) {
		// Only the default title from initView is set here, and both pickers keep NumberPicker's
		// default range.
		this.activity = (BaseActivity) activity;
		initView();
	}
	public NumberPickTwo(Activity activity,String title,
			int num1Min,int num1Max, 
			int num2Min,int num2Max,
			NumberPicker.OnValueChangeListener num1listener,
			NumberPicker.OnValueChangeListener num2listener,
			View.OnClickListener confirmClick) {
		this.activity = (BaseActivity) activity;
		initView();
		setTitle(title);
		setLeftNumberValue(num1Min,num1Max);
		setRightNumberValue(num2Min,num2Max);
		
		setOnLeftNumberValueChangedListener(num1listener);
		setOnRightNumberValueChangedListener(num2listener);
		setPositiveButton(confirmClick);
	}
	

	private void initView() {
		dialog_view = LayoutInflater.from(activity).inflate(R.layout.numberpick_two, null);
		
		dialog = new AlertDialog.Builder(activity).create();
		// 一定要先show()再setContentView,否则无法生效
		dialog.show();
		// The custom layout replaces the whole window content, so the builder's own title and
		// button areas are not used.
		dialog.getWindow().setContentView(dialog_view);
		// 隐藏
		dialog.dismiss();
		
		tv_dialog_title = (TextView) dialog_view.findViewById(R.id.tv_dialog_title);
		// This is the default title, which the full constructor replaces through setTitle.
		tv_dialog_title.setText("数值选择");
		tv_cancel = (TextView) dialog_view.findViewById(R.id.tv_cancel);
		tv_confirm = (TextView) dialog_view.findViewById(R.id.tv_confirm);
		// Cancel closes the dialog without notifying any caller listener.
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		numpick1 = (NumberPicker) dialog_view.findViewById(R.id.numberPicker1);
		numpick2 = (NumberPicker) dialog_view.findViewById(R.id.numberPicker2);
	}
	
	public void setTitle(String title) {
		tv_dialog_title.setText(title);
	}
	
	public void setLeftNumberValue(int minValue,int maxValue) {
		numpick1.setMinValue(minValue);
		numpick1.setMaxValue(maxValue);
	}
	public void setRightNumberValue(int minValue,int maxValue) {
		numpick2.setMinValue(minValue);
		numpick2.setMaxValue(maxValue);
	}
	
	/**
	 * Each picker clamps its value into its own range, so the ranges should be set first.
	 */
	public void setDefaultValue(int num1Value,int num2Value) {
		numpick1.setValue(num1Value);
		numpick2.setValue(num2Value);
	}
	
	public void setOnLeftNumberValueChangedListener(
			NumberPicker.OnValueChangeListener listener){
		numpick1.setOnValueChangedListener(listener);
	}
	public void setOnRightNumberValueChangedListener(
			NumberPicker.OnValueChangeListener listener){
		numpick2.setOnValueChangedListener(listener);
	}
	
	/**
	 * The given listener replaces any earlier one. Because nothing here dismisses the dialog, the
	 * listener must call dismiss to close it.
	 */
	public void setPositiveButton(View.OnClickListener onClick) {
		tv_confirm.setOnClickListener(onClick);
	}
	
	public void show() {
		dialog.show();
	}
	public void dismiss() {
		dialog.dismiss();
	}
	
	/**
	 * Returns the dialog object without showing it.
	 */
	public AlertDialog dialogShow(){
		return dialog;
	}
	
}
