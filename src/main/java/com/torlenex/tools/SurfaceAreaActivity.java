/*
 * Computes body surface area from height and weight using a linear formula whose three
 * coefficients depend on the group picked in the radio group (male, female or child), then shows
 * the value to two decimals with the m2 unit string. The radio listener only updates the sex
 * field, and the button click reads that field along with the two text fields. findIds must run
 * before initViews, since initViews attaches listeners to the views that findIds looks up.
 */
package com.torlenex.tools;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

import java.text.DecimalFormat;

/**
 * 体表面积计算
 * 
 */
public class SurfaceAreaActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private RadioGroup sexRg;
	private EditText heightEt;
	private EditText weightEt;
	private EditText resultEt;
	private Button commitBtn;

	// 性别
	private int sex = 0;// 0男 1女 2儿童
	// 数据处理类
	private DecimalFormat decimalFormat;

	public SurfaceAreaActivity() {
		super(R.layout.act_surface_area);
	}

	@Override
	public void findIds() {
		initTitle(R.string.title_section_tbmj);
		sexRg = (RadioGroup) findViewById(R.id.rg_sex);
		heightEt = (EditText) findViewById(R.id.edit_sur_height);
		weightEt = (EditText) findViewById(R.id.edit_sur_weight);
		resultEt = (EditText) findViewById(R.id.edit_sur_result);
		commitBtn = (Button) findViewById(R.id.sur_cal);
	}

	@Override
	public void initViews() {
		sexRg.setOnCheckedChangeListener(this);
		commitBtn.setOnClickListener(this);
		decimalFormat = new DecimalFormat("0.00");// 格式化小数
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkid) {
		switch (checkid) {
		case R.id.rb_sex_man:
			sex = 0;
			break;
		case R.id.rb_sex_woman:
			sex = 1;
			break;
		case R.id.rb_sex_child:
			sex = 2;
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		String hStr = heightEt.getText().toString();
		String wStr = weightEt.getText().toString();
		if (TextUtils.isEmpty(hStr)) {
			showToast("请输入身高");
		} else if (TextUtils.isEmpty(wStr)) {
			showToast("请输入体重");
		} else {
			// Both parse calls sit inside the try, so text that is not a number shows the error
			// hint instead of throwing out of the click handler.
			try {
				double resultD = 0;
				// Example for male, height 170 and weight 60: 0.00607*170 + 0.0127*60 - 0.0698 =
				// 1.7241, which is shown as 1.72.
				if (sex == 0) {
					resultD = 0.00607 * Float.parseFloat(hStr) + 0.0127
							* Float.parseFloat(wStr) - 0.0698;
				} else if (sex == 1) {
					resultD = 0.00586 * Float.parseFloat(hStr) + 0.0126
							* Float.parseFloat(wStr) - 0.0461;
				} else if (sex == 2) {
					// 儿童体表面积的计算方法
					resultD = 0.0061 * Float.parseFloat(hStr) + 0.0128
							* Float.parseFloat(wStr) - 0.1529;
				}
				resultEt.setText("体表面积:"+decimalFormat.format(resultD)+getResources().getString(R.string.m2));
				toHideKeyboard();
			} catch (NumberFormatException e) {
				showToast(getString(R.string.err_hint));
			}
		}

	}
}
