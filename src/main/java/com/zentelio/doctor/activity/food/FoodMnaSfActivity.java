/*
 * Runs a five-question nutrition screen with a BMI part. Each FlowRadioGroup reports to
 * onCheckedChanged, which stores the score of the chosen option in one of the fields one to five.
 * onClick needs all five answers plus height and weight; it adds a BMI score to the answer total
 * and shows the total, its band and the BMI in a dialog. The fields keep their values between
 * presses, so a changed answer overwrites its old score.
 */
package com.zentelio.doctor.activity.food;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.utils.DialogUtil;
import com.zentelio.doctor.widgets.FlowRadioGroup;

public class FoodMnaSfActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	
	private FlowRadioGroup frg_item1;
	private FlowRadioGroup frg_item2;
	private FlowRadioGroup frg_item3;
	private FlowRadioGroup frg_item4;
	private FlowRadioGroup frg_item5;
	private Button btn_test_commit;
	private EditText weightEt;
	private EditText heightEt;

	/**
	 * Score of each question, read by onClick; it stays -1 until that question is answered, and
	 * any -1 blocks scoring.
	 */
	private int one = -1;
	private int two = -1;
	private int three = -1;
	private int four = -1;
	private int five = -1;
	
	public FoodMnaSfActivity() {
		super(R.layout.act_mna_sf);
		
	}

	@Override
	public void findIds() {
		initTitle(R.string.food_menu_yingyang_mna);
		
	}

	@Override
	public void initViews() {
		frg_item1 = (FlowRadioGroup) findViewById(R.id.frg_item1);
		frg_item2 = (FlowRadioGroup) findViewById(R.id.frg_item2);
		frg_item3 = (FlowRadioGroup) findViewById(R.id.frg_item3);
		frg_item4 = (FlowRadioGroup) findViewById(R.id.frg_item4);
		frg_item5 = (FlowRadioGroup) findViewById(R.id.frg_item5);
		btn_test_commit = (Button) findViewById(R.id.btn_test_commit);
		weightEt = (EditText) findViewById(R.id.et_weight);
		heightEt = (EditText) findViewById(R.id.et_height);
		//设置点击监听
		frg_item1.setOnCheckedChangeListener(this);
		frg_item2.setOnCheckedChangeListener(this);
		frg_item3.setOnCheckedChangeListener(this);
		frg_item4.setOnCheckedChangeListener(this);
		frg_item5.setOnCheckedChangeListener(this);
		btn_test_commit.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// The outer switch picks the question by group id, and the inner one maps the checked
		// button to a score from 0 upward; a button id that is not listed leaves the score
		// unchanged.
		switch (group.getId()) {
		case R.id.frg_item1:
			switch (group.getCheckedRadioButtonId()) {
			case R.id.rb_item1_item1:
				one = 0;
				break;
			case R.id.rb_item1_item2:
				one = 1;
				break;
			case R.id.rb_item1_item3:
				one = 2;
				break;

			default:
				break;
			}
			break;
		case R.id.frg_item2:
			switch (group.getCheckedRadioButtonId()) {
			case R.id.rb_item2_item1:
				two = 0;
				break;
			case R.id.rb_item2_item2:
				two = 1;
				break;
			case R.id.rb_item2_item3:
				two = 2;
				break;
			case R.id.rb_item2_item4:
				two = 3;
				break;

			default:
				break;
			}
			break;
		case R.id.frg_item3:
			switch (group.getCheckedRadioButtonId()) {
			case R.id.rb_item3_item1:
				three = 0;
				break;
			case R.id.rb_item3_item2:
				three = 1;
				break;
			case R.id.rb_item3_item3:
				three = 2;
				break;

			default:
				break;
			}
			break;
		case R.id.frg_item4:
			// Only the first and third buttons of this group are mapped, giving 0 or 2.
			switch (group.getCheckedRadioButtonId()) {
			case R.id.rb_item4_item1:
				four = 0;
				break;
			case R.id.rb_item4_item3:
				four = 2;
				break;

			default:
				break;
			}
			break;
		case R.id.frg_item5:
			switch (group.getCheckedRadioButtonId()) {
			case R.id.rb_item5_item1:
				five = 0;
				break;
			case R.id.rb_item5_item2:
				five = 1;
				break;
			case R.id.rb_item5_item3:
				five = 2;
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (one != -1 && two != -1 && three != -1 && four != -1 && five != -1) {
			String heightStr = heightEt.getText().toString().trim();
			String weightStr = weightEt.getText().toString().trim();
			if (heightStr.isEmpty() || weightStr.isEmpty()) {
				showToast("请输入身高和体重");
			} else {
				// Height is typed in centimetres and turned into metres, e.g. 170 gives 1.7; text
				// that is not a number gets the error hint.
				Float heightF, weightF;
				try {
					heightF = Float.parseFloat(heightEt.getText().toString().trim())/100;
					weightF = Float.parseFloat(weightEt.getText().toString().trim());
				} catch (NumberFormatException e) {
					showToast(getString(R.string.err_hint));
					return;
				}
				
				// Float weight divided by the double from Math.pow gives a double; for example, 60
				// kg at 1.7 m gives 60 / 2.89 ≈ 20.76. A height of 0 gives an infinite BMI, which
				// falls in the top band.
				Double bmi = weightF / Math.pow(heightF, 2);
				int allCount = 0;
				allCount = one + two + three + four + five;
				// A higher BMI scores more; the 20.76 above lies between 19 and 21 and adds 1.
				if ( bmi > 23) {
					allCount = allCount + 3;
				}else if (bmi >= 21 && bmi <= 23){
					allCount = allCount + 2;
				}else if (bmi >=19 && bmi <21){
					allCount = allCount + 1;
				}else if (bmi < 19){
					allCount = allCount + 0;
				}
				String showStr = "";
				// Answers score at most 11 and BMI adds at most 3, so totals run from 0 to 14 and
				// each lands in one of the three bands; for example, answers 2,3,2,2,2 plus 1 for
				// BMI give 12, the top band.
				if (allCount >= 12 && allCount <= 14) {
					showStr = "营养正常";
					
				}else if (allCount >= 8 && allCount <= 11) {
					showStr = "营养不良风险";
					
				}else if (allCount >= 0 && allCount <= 7) {
					showStr = "营养不良";
				}
				
				// The space flag in " % .2f" gives a positive BMI a leading space and rounds it to
				// two places, for example 20.76.
				DialogUtil.getAlertDialog(this, "总分："+allCount+"  "+showStr+"\n BMI" + String.format(" % .2f", bmi), "关闭").show();;
			}
			
		} else {
			showToast("请选择");
		}
		
	}
    
}
