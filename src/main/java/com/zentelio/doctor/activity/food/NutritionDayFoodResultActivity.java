/*
 * Lists how much each chosen food contributes to one nutrient. It reads the nutrient (ele) and the
 * comma-prefixed id string (ids) from the intent, shows the nutrient's total in grams with two
 * decimals, and loads one row per food through FoodDataHelp for that id list and nutrient id.
 */
package com.zentelio.doctor.activity.food;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.NutritionDayFoodResultAdapter;
import com.zentelio.doctor.finals.AppStaticConstant;
import com.zentelio.doctor.model.ElementModel;
import com.zentelio.doctor.model.FoodModel;
import com.zentelio.doctor.net.BaseModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 营养成分列表
 */
public class NutritionDayFoodResultActivity extends BaseProtocolActivity
		implements AdapterView.OnItemClickListener {

	private ListView eleLv;

	private List<FoodModel> foodList;

	private NutritionDayFoodResultAdapter adapter;

	private TextView eleAmountTv;

	private TextView eleNumTv;

	/**查询的营养成分**/
	private ElementModel element;
	/**每种食物id**/
	private String ids;

	private int isAll = 0;

	/*******************
	 * 委托访问类
	 ************************/
	private FoodDataHelp foodDataHelp = new FoodDataHelp(this);

	public NutritionDayFoodResultActivity() {
		super(R.layout.act_nutrition_day_food_result);
	}

	@Override
	public void findIds() {
		initTitle("营养成分");
	}

	@Override
	public void initViews() {
		// Defaults to 0 when the extra is absent.
		isAll = getIntent().getIntExtra("data", 0);
		ids = getIntent().getStringExtra("ids");
		// The ele extra must be present, because its name, value and id are used right below and
		// in init.
		element = (ElementModel) getIntent().getSerializableExtra("ele");

		eleAmountTv = (TextView) findViewById(R.id.tv_food_ele_amount);
		eleNumTv = (TextView) findViewById(R.id.tv_nutrition_num);

		eleLv = (ListView) findViewById(R.id.lv_nutrition_ele);

		// Always prints two decimals, for example 12.3456 is shown as "12.35" and 5 as "5.00".
		DecimalFormat df1 = new DecimalFormat("0.00");

		eleAmountTv.setText(element.getName() + "含量共计："
				+ df1.format(element.getNewValue()) + "克");

		// 数量
		eleNumTv.setText(element.getName() + "含量（克）");

		eleLv.setOnItemClickListener(this);

		init();
	}

	private void init() {

		foodList = new ArrayList<FoodModel>();

		// ids 以逗号开头，去掉第一个逗号
		foodList = foodDataHelp.getFoodCateEleItems(ids.substring(1), element.getId());

		// The adapter shows whatever list FoodDataHelp returned for these ids and this nutrient.
		adapter = new NutritionDayFoodResultAdapter(this, foodList);
		eleLv.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The sender passes FOOD_ALL_RESULT_YS, so on that path taps do nothing; other values open
		// the nutrient screen with no extras.
		if (isAll != AppStaticConstant.FOOD_ALL_RESULT_YS) {// 不是总的食物分析时
			startActivity(NutritionDayEleResultActivity.class);
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_isPayDiet".equals(result.getRequest_code())) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
