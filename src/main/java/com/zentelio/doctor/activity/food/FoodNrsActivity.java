/*
 * Runs a second screening form of five questions plus BMI. findIds looks up all views and
 * initViews attaches this activity as their listener, so initViews relies on findIds having filled
 * the fields first. onCheckedChanged stores each answer's score in one to five. onClick requires
 * all five answers and both measurements, adds a BMI score that grows as BMI falls, and reports in
 * a dialog the total, a risk verdict, a BMI category and, when anything is flagged, an advice
 * line.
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

public class FoodNrsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private FlowRadioGroup problem1Rg;
	private FlowRadioGroup problem2Rg;
	private RadioGroup problem3Rg;
	private FlowRadioGroup problem4Rg;
	private FlowRadioGroup problem5Rg;
	private Button commitBtn;
    private EditText weightEt;
    private EditText heightEt;
	/**
	 * Score per question, -1 until answered; onClick refuses to score while any of them is still
	 * -1.
	 */
	private int one = -1;
	private int two = -1;
	private int three = -1;
	private int four = -1;
	private int five = -1;

	public FoodNrsActivity() {
		super(R.layout.act_nrs);
	}
	
	@Override
	public void findIds() {
		initTitle(R.string.food_menu_yingyang_nrs);
		heightEt = (EditText) findViewById(R.id.et_height);
		weightEt = (EditText) findViewById(R.id.et_weight);
		problem1Rg = (FlowRadioGroup) findViewById(R.id.frg_nrs_item1);
		problem2Rg = (FlowRadioGroup) findViewById(R.id.frg_nrs_item2);
		problem3Rg = (RadioGroup) findViewById(R.id.frg_nrs_item3);
		problem4Rg = (FlowRadioGroup) findViewById(R.id.frg_nrs_item4);
		problem5Rg = (FlowRadioGroup) findViewById(R.id.frg_nrs_item5);

		commitBtn = (Button) findViewById(R.id.btn_test_commit);
		
	}

	@Override
	public void initViews() {
		problem1Rg.setOnCheckedChangeListener(this);
		problem2Rg.setOnCheckedChangeListener(this);
		problem3Rg.setOnCheckedChangeListener(this);
		problem4Rg.setOnCheckedChangeListener(this);
		problem5Rg.setOnCheckedChangeListener(this);
		commitBtn.setOnClickListener(this);
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.frg_nrs_item1:
			switch (group.getCheckedRadioButtonId()) {
			case R.id.rb_nrsitem1_item1:
				one = 0;
				break;
			case R.id.rb_nrsitem1_item2:
				one = 1;
				break;
			case R.id.rb_nrsitem1_item3:
				one = 2;
				break;
			case R.id.rb_nrsitem1_item4:
				one = 3;
				break;

			default:
				break;
			}
			break;
		case R.id.frg_nrs_item2:
			switch (group.getCheckedRadioButtonId()) {
			case R.id.rb_nrsitem2_item1:
				two = 0;
				break;
			case R.id.rb_nrsitem2_item2:
				two = 1;
				break;
			case R.id.rb_nrsitem2_item3:
				two = 2;
				break;
			case R.id.rb_nrsitem2_item4:
				two = 3;
				break;

			default:
				break;
			}
			break;
		// Question three scores from 1, not 0, so an answered form always totals at least 1 before
		// BMI is added.
		case R.id.frg_nrs_item3:
			switch (group.getCheckedRadioButtonId()) {
			case R.id.rb_nrsitem3_item1:
				three = 1;
				break;
			case R.id.rb_nrsitem3_item2:
				three = 2;
				break;
			case R.id.rb_nrsitem3_item3:
				three = 3;
				break;

			default:
				break;
			}
			break;
		case R.id.frg_nrs_item4:
			switch (group.getCheckedRadioButtonId()) {
			case R.id.rb_nrsitem4_item1:
				four = 0;
				break;
			case R.id.rb_nrsitem4_item2:
				four = 1;
				break;

			default:
				break;
			}
			break;

		// Question five has only two outcomes, 0 or 3.
		case R.id.frg_nrs_item5:
			switch (group.getCheckedRadioButtonId()) {
			case R.id.rb_nrsitem5_item1:
				five = 0;
				break;
			case R.id.rb_nrsitem5_item2:
				five = 3;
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
				Float heightF, weightF;
				try {
					heightF = Float.parseFloat(heightEt.getText().toString().trim())/100;
					weightF = Float.parseFloat(weightEt.getText().toString().trim());
				} catch (NumberFormatException e) {
					showToast(getString(R.string.err_hint));
					return;
				}
				
				Double bmi = weightF / Math.pow(heightF, 2);
				int allCount = 0;
				allCount = one + two + three + four + five;
				// A lower BMI scores more here: 60 kg at 1.7 m gives about 20.76, above 20.5, so
				// it adds 1, while a BMI of 18.0 would add 3.
				if ( bmi > 20.5) {
					allCount = allCount + 1;
				}else if (bmi >= 18.5 && bmi <= 20.5){
					allCount = allCount + 2;
				}else if (bmi < 18.5){
					allCount = allCount + 3;
				}
				String showStr ,bmiShow ;
				String fengxianShow = "";
				// Counts flagged findings: a BMI outside 18.5 to 24 and a total of 3 or more each
				// add one, and any count above zero appends the advice line.
				int isShow = 0;
				bmiShow = "";
				// These categories use the 24 and 18.5 cut-offs, separate from the 20.5 cut used
				// for scoring above, so a BMI of 22 scores 1 yet reads as the normal range.
				if (bmi >= 24) {
					bmiShow = "超重";
					isShow +=1;
				}else if (bmi >= 18.5 && bmi < 24){
					bmiShow = "正常范围";
				}else if (bmi < 18.5){
					bmiShow = "消瘦";
					isShow +=1;
				}

				// The smallest answered total is 1 from question three plus 1 from BMI, that is 2;
				// for example, answers 0,0,1,0,0 at BMI 20.76 give 2 and no risk, while answering
				// question three with 2 gives 3 and flags risk.
				if (allCount >= 3) {
					showStr = "存在营养风险";
					isShow +=1;
				}else{
					showStr = "正常";
				}
				if (isShow > 0) {
					fengxianShow = "\n根据您的营养风险筛查结果，建议您进行营养调整或咨询营养师";
				}
				DialogUtil.getAlertDialog(this, "总分："+allCount+"  "+showStr+"\n BMI" + String.format(" % .2f", bmi)+"  "+bmiShow+fengxianShow, "关闭").show();;
			}
			
		} else {
			showToast("请选择");
		}
		
	}

}
