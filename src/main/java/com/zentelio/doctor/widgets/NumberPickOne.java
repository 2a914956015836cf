/*
 * Wraps an AlertDialog holding one NumberPicker inflated from numberpick_one. Each constructor
 * stores the title and listeners into fields before calling initView, because initView reads those
 * fields while building the dialog. The dialog is created only once, so later changes to those
 * fields have no effect. A non-empty string title takes precedence over a resource title. Callers
 * then set the range, labels and default value, call show, and read the picker through getValue.
 */
package com.zentelio.doctor.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

/**
 * 一个数字选择器
 */
public class NumberPickOne {
	
	private BaseActivity activity;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
	private int title;
	private String title_str;
	
	private View dialog_view;
	private Dialog dialog;
	private NumberPicker numpick;
	
	public NumberPickOne(Activity activity) {
		// With this constructor the confirm button gets a null listener, and cancel falls back to
		// the built-in dismiss handler.
		this.activity = (BaseActivity) activity;
		initView();
	}
	public NumberPickOne(Activity activity,int title,int numMin,int numMax,DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		this.activity = (BaseActivity) activity;
		this.title = title;
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
		initView();	
		// The range is applied after initView, because numpick is only assigned there.
		setNumberValue(numMin, numMax);
	}
	public NumberPickOne(Activity activity,int title,int numMin,int numMax,DialogInterface.OnClickListener positiveListener) {
		this.activity = (BaseActivity) activity;
		this.title = title;
		this.positiveListener = positiveListener;
		initView();	
		setNumberValue(numMin, numMax);
	}
	public NumberPickOne(Activity activity,String title,int numMin,int numMax,DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		this.activity = (BaseActivity) activity;
		this.title_str = title;
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
		initView();	
		setNumberValue(numMin, numMax);
	}
	public NumberPickOne(Activity activity,String title,int numMin,int numMax,DialogInterface.OnClickListener positiveListener) {
		this.activity = (BaseActivity) activity;
		this.title_str = title;
		this.positiveListener = positiveListener;
		initView();	
		setNumberValue(numMin, numMax);
	}

	@SuppressLint("InflateParams")
	private void initView() {
		dialog_view = LayoutInflater.from(activity).inflate(R.layout.numberpick_one, null);
		
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setView(dialog_view);
		
		if (!TextUtils.isEmpty(title_str)) {
			ad.setTitle(title_str);
		}else if (title != 0) {
			// title is 0 when only the one-argument constructor was used; the dialog then has no title.
			ad.setTitle(title);
		}
		// AlertDialog buttons close the dialog after their listener runs, so confirm closes it
		// even when positiveListener is null.
		ad.setPositiveButton(R.string.confirm, positiveListener);
		if(negativeListener == null) {
			// This default cancel handler reads the dialog field, which create() assigns below
			// before any click can occur.
			ad.setNegativeButton(R.string.share_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					dialog.dismiss();
				}
			});
		}else {
			ad.setNegativeButton(R.string.share_cancel, negativeListener);
		}
		
		numpick = (NumberPicker) dialog_view.findViewById(R.id.numberPicker);
		
		dialog = ad.create();
	}
	
	public void setNumberValue(int minValue,int maxValue) {
		numpick.setMinValue(minValue);
		numpick.setMaxValue(maxValue);
	}
	/**
	 * A null or empty array is ignored, so the picker keeps showing plain numbers. Otherwise there
	 * should be one label per value, e.g. 5 labels for a range of 1 to 5.
	 */
	public void setDisplayedValues(String[] data) {
		if(data != null && data.length > 0) {
			numpick.setDisplayedValues(data);
		}
	}
	
	/**
	 * NumberPicker clamps a value outside the current range to the nearest bound, so set the range
	 * before the default.
	 */
	public void setDefaultValue(int value) {
		numpick.setValue(value);
	}
	
	public void show() {
		dialog.show();
	}
	public void dismiss() {
		dialog.dismiss();
	}
	public int getValue() {
		return numpick.getValue();
	}
	
}
