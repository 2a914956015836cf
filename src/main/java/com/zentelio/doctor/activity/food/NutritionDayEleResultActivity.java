/*
 * Shows nutrient totals either for one food, taken from the ItemModel extra, or for all chosen
 * foods, taken from the ItemModels extra. Both are loaded through FoodDataHelp. The data extra
 * decides whether the instruction panel and its toggle icon are shown, and whether tapping a
 * nutrient opens NutritionDayFoodResultActivity. ids is built in init and reused later by the row
 * click handler.
 */
package com.zentelio.doctor.activity.food;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.NutritionDayEleResultAdapter;
import com.zentelio.doctor.finals.AppStaticConstant;
import com.zentelio.doctor.model.CategoryItemModel;
import com.zentelio.doctor.model.ElementModel;
import com.zentelio.doctor.net.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 营养成分列表
 */
public class NutritionDayEleResultActivity extends BaseProtocolActivity
		implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView eleLv;

	private List<ElementModel> eleList;

	private NutritionDayEleResultAdapter adapter;

	private TextView eleAmountTv, eleInstructionTv;

	private TextView eleNumTv;

	private ImageView showCloseIv;

	private CategoryItemModel categoryItemModel;
	private List<CategoryItemModel> choseCateList;

	/**
	 * Tracks whether the instruction text is currently shown. It is flipped on every tap of the
	 * toggle icon.
	 */
	private boolean isShow = false;

	/**
	 * Compared with FOOD_ALL_RESULT_YS; it becomes 0 when the extra is missing.
	 */
	private int isAll = 0;
	/**
	 * 分类id
	 */
	private String ids = "";

	/**
	 * Format string whose three placeholders are filled in onClick.
	 */
	private String content;

	/*******************
	 * 委托访问类
	 ************************/
	private FoodDataHelp foodDataHelp = new FoodDataHelp(this);

	public NutritionDayEleResultActivity() {
		super(R.layout.act_nutrition_day_ele_result);
	}

	@Override
	public void findIds() {
		initTitle("营养成分");
	}

	@Override
	public void initViews() {
		isAll = getIntent().getIntExtra("data", 0);
		// Present only when a single row was tapped. A null value here means the all-foods mode.
		categoryItemModel = (CategoryItemModel) getIntent()
				.getSerializableExtra("ItemModel");
		choseCateList = (List<CategoryItemModel>) getIntent()
				.getSerializableExtra("ItemModels");

		eleAmountTv = (TextView) findViewById(R.id.tv_food_ele_amount);
		eleNumTv = (TextView) findViewById(R.id.tv_nutrition_num);
		eleInstructionTv = (TextView) findViewById(R.id.tv_ele_content);
		showCloseIv = (ImageView) findViewById(R.id.iv_show_close);

		eleLv = (ListView) findViewById(R.id.lv_nutrition_ele);

		if (categoryItemModel != null)
			eleAmountTv.setText(categoryItemModel.getName() + "营养成分总计：");
		else
			eleAmountTv.setText("营养成分总计：");

		showCloseIv.setOnClickListener(this);
		eleLv.setOnItemClickListener(this);

		init();
	}

	private void init() {
		// Outside the all-foods mode the toggle icon and instruction text are removed from the
		// layout.
		if (isAll != AppStaticConstant.FOOD_ALL_RESULT_YS) {
			showCloseIv.setVisibility(View.GONE);
			eleInstructionTv.setVisibility(View.GONE);
		}

		content = getResources().getString(
				R.string.ui_nutrution_result_ele_instruction);
		eleList = new ArrayList<ElementModel>();
		// A single model takes priority; the id string is built only when no single model was
		// passed.
		if (categoryItemModel != null)
			eleList = foodDataHelp.getFoodCateItemEle(categoryItemModel);
		else if (choseCateList.size() > 0) {
			for (CategoryItemModel model : choseCateList) {
				// Each id is prefixed with a comma, so ids 3 and 7 give ",3,7", and substring(1)
				// passes "3,7". The field keeps the leading comma because
				// NutritionDayFoodResultActivity strips it itself.
				ids += "," + model.getId();
			}
			eleList = foodDataHelp.getFoodCateItemsEle(ids.substring(1));
		}

		// If neither branch loads data, the adapter gets the empty list.
		adapter = new NutritionDayEleResultAdapter(this, eleList);
		eleLv.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// In single-food mode, tapping a row does nothing.
		if (isAll == AppStaticConstant.FOOD_ALL_RESULT_YS) {// 如果是总的食物分析
			Intent intent = new Intent(this,
					NutritionDayFoodResultActivity.class);
			intent.putExtra("data", AppStaticConstant.FOOD_ALL_RESULT_YS);
			intent.putExtra("ids", ids);
			// Sends the tapped nutrient together with ids, so the next screen can split that
			// nutrient by food.
			intent.putExtra("ele", eleList.get(position));
			startActivity(intent);
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_isPayDiet".equals(result.getRequest_code())) {
		}
	}

	@Override
	public void onClick(View v) {
		// While shown, a tap hides the panel and clears its text; otherwise a tap fills and shows
		// it. The icon is swapped to match.
		if (isShow) {
			eleInstructionTv.setVisibility(View.INVISIBLE);
			eleInstructionTv.setText("");
			showCloseIv.setImageResource(R.drawable.ic_food_up);
		} else {
			eleInstructionTv.setVisibility(View.VISIBLE);
			// The three fixed values fill the placeholders of content, in order.
			eleInstructionTv.setText(String.format(content, "60",
					"1312.72224 ~ 1541.02176", "500 ~ 850"));

			showCloseIv.setImageResource(R.drawable.ic_food_down);
		}

		isShow = !isShow;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
