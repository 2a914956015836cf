/*
 * Acts as a two-entry menu: initViews registers this activity as the click listener on both text
 * views, and onClick starts NutritionDayActivity or FoodHelpActivity depending on which view was
 * tapped.
 */
package com.zentelio.doctor.activity.food;

import android.view.View;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

public class FoodPersonalInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView dayNutritionTv;  
	private TextView foodHelpTv;
	
	public FoodPersonalInfoActivity() {
		super(R.layout.act_food_person_info);
	}

	@Override
	public void findIds() {
		initTitle("营养助手");
	}

	@Override
	public void initViews() {
		dayNutritionTv = (TextView) findViewById(R.id.tv_food_day_nutrition);
		foodHelpTv = (TextView) findViewById(R.id.tv_food_food_help);
		dayNutritionTv.setOnClickListener(this);
		foodHelpTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other view id reaches the default branch and starts nothing.
		switch (v.getId()) {
		case R.id.tv_food_day_nutrition:  //每日营养摄入指南
			startActivity(NutritionDayActivity.class);
			break;
		case R.id.tv_food_food_help:  //食物营养成分助手
			startActivity(FoodHelpActivity.class);
			break;

		default:
			break;
		}
	}

}
