/*
 * Divides urinary calcium by urinary creatinine and shows the ratio to two decimals, followed by
 * the normal range 0.15 to 0.30. initViews wires the button and creates the formatter, so it must
 * run after findIds has found the views.
 */
package com.torlenex.tools;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

import java.text.DecimalFormat;

/**
 * 尿肌酐和尿钙
 * 
 */
public class UrinaryCalciumActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText edit_urinary_ng;
	private EditText edit_urinary_njg;
	private EditText edit_urinary_result;
	private Button btn_urinary_cal;

	private DecimalFormat decimalFormat;

	public UrinaryCalciumActivity() {
		super(R.layout.act_urinary_calcium);
	}

	@Override
	public void findIds() {
		initTitle(R.string.title_section_nlg);
		edit_urinary_ng = (EditText) findViewById(R.id.edit_urinary_ng);
		edit_urinary_njg = (EditText) findViewById(R.id.edit_urinary_njg);
		edit_urinary_result = (EditText) findViewById(R.id.edit_urinary_result);
		btn_urinary_cal = (Button) findViewById(R.id.btn_urinary_cal);

	}

	@Override
	public void initViews() {
		btn_urinary_cal.setOnClickListener(this);
		// The "0.00" pattern rounds to two places and always keeps both digits, so 0.2 becomes
		// 0.20.
		decimalFormat = new DecimalFormat("0.00");// 格式化小数

	}

	/**
	 * Both fields must be non-empty before parsing; text that is not a number gets the error hint.
	 */
	@Override
	public void onClick(View view) {
		String ng = edit_urinary_ng.getText().toString();
		String njg = edit_urinary_njg.getText().toString();
		if (TextUtils.isEmpty(ng)) {
			showToast("请输入尿钙");
		} else if (TextUtils.isEmpty(njg)) {
			showToast("请输入尿肌酐");
		} else {
			try {
				float f_ng = Float.parseFloat(ng);
				float f_njg = Float.parseFloat(njg);
				// Float division: 3.0 / 12.0 gives 0.25, displayed as 0.25 followed by the range
				// text. A zero creatinine yields infinity or NaN rather than a
				// NumberFormatException.
				double resultD = f_ng / f_njg;
				edit_urinary_result.setText(decimalFormat.format(resultD)+"（正常范围：0.15~0.30）");
				toHideKeyboard();
			} catch (NumberFormatException e) {
				showToast(getString(R.string.err_hint));
			}
		}
	}
}
