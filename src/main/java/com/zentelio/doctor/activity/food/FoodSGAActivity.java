/*
 * Collects answers for a screening form and, once the first three questions are answered, opens
 * DialogUtil's alert dialog. initViews looks up groups one to five, the button and the two text
 * fields, and registers this activity on the groups and the button. onCheckedChanged turns picks
 * in the first three groups into scores held in one, two and three. onClick checks only those
 * three before showing the dialog, and otherwise shows a toast.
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

public class FoodSGAActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	
	private FlowRadioGroup sga_item1;
	private FlowRadioGroup sga_item2;
	private FlowRadioGroup sga_item3;
	private FlowRadioGroup sga_item4;
	private FlowRadioGroup sga_item5;
	private FlowRadioGroup sga_item6;
	private FlowRadioGroup sga_item7;
	private FlowRadioGroup sga_item8;
	private Button btn_test_commit;
	private EditText weightEt;
	private EditText heightEt;

	/**
	 * -1 means unanswered.
	 */
	private int one = -1;
	/**
	 * Question two takes 0 to 3 and question three 0 to 2; both stay at -1 until picked.
	 */
	private int two = -1;
	private int three = -1;
	
	public FoodSGAActivity() {
		super(R.layout.act_sgf);
		
	}

	@Override
	public void findIds() {
		initTitle(R.string.food_menu_yingyang_sga);
		
	}

	@Override
	public void initViews() {
		// Five groups get a listener, but the question state comes only from the first three.
		sga_item1 = (FlowRadioGroup) findViewById(R.id.sga_item1);
		sga_item2 = (FlowRadioGroup) findViewById(R.id.sga_item2);
		sga_item3 = (FlowRadioGroup) findViewById(R.id.sga_item3);
		sga_item4 = (FlowRadioGroup) findViewById(R.id.sga_item4);
		sga_item5 = (FlowRadioGroup) findViewById(R.id.sga_item5);
		
		btn_test_commit = (Button) findViewById(R.id.btn_test_commit);
		weightEt = (EditText) findViewById(R.id.et_weight);
		heightEt = (EditText) findViewById(R.id.et_height);
		//设置点击监听
		sga_item1.setOnCheckedChangeListener(this);
		sga_item2.setOnCheckedChangeListener(this);
		sga_item3.setOnCheckedChangeListener(this);
		sga_item4.setOnCheckedChangeListener(this);
		sga_item5.setOnCheckedChangeListener(this);
		btn_test_commit.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// The outer switch selects the question by group id and the inner one maps the checked
		// button to a score; groups four to eight have no mapped buttons, so a pick there changes
		// no field.
		switch (group.getId()) {
		case R.id.sga_item1:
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
		case R.id.sga_item2:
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
		case R.id.sga_item3:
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
		case R.id.sga_item4:
			switch (group.getCheckedRadioButtonId()) {
			

			default:
				break;
			}
			break;
		case R.id.sga_item5:
			switch (group.getCheckedRadioButtonId()) {
			

			default:
				break;
			}
			break;
		case R.id.sga_item6:
			switch (group.getCheckedRadioButtonId()) {
			

			default:
				break;
			}
			break;
		case R.id.sga_item7:
			switch (group.getCheckedRadioButtonId()) {
			

			default:
				break;
			}
			break;
		case R.id.sga_item8:
			switch (group.getCheckedRadioButtonId()) {
			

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
		// Answers in groups four and five do not gate the dialog; only the three scores must be
		// set.
		if (one != -1 && two != -1 && three != -1 ) {
			DialogUtil.getAlertDialog(this, "", "关闭").show();
		} else {
			showToast("请选择");
		}
		
	}
    
}
