/*
 * Lets the user build a list of foods with quantities. A first dialog picks a category from the
 * list loaded through FoodDataHelp, a second dialog picks a food inside that category, and the add
 * button stores a copy of that food with the typed amount in the list shown by the ListView.
 * cate_position and cate_item_position hold the current picks. The title's right button saves the
 * collected list and opens NutritionDayEleResultActivity for all foods, while tapping a row opens
 * it for that one food.
 */
package com.zentelio.doctor.activity.food;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.adapter.NutritionDayAdapter;
import com.zentelio.doctor.finals.AppStaticConstant;
import com.zentelio.doctor.model.CategoryItemModel;
import com.zentelio.doctor.model.CategoryModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 天营养开始
 */
public class NutritionDayActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private NutritionDayAdapter adapter;

	/**
	 * Each category carries its foods in getL2().
	 */
	private List<CategoryModel> cateList;
	/**
	 * The adapter holds this same list, so it is changed in place and never replaced.
	 */
	private List<CategoryItemModel> choseCateList;

	private TextView bigTv;// 大分类
	private TextView foodTv;// 食物

	private TextView numTv; // 数量

	private ListView foodsMlv;
	private Button addBtn;

	private String[] categories;

	/**
	 * Index into cateList and categories, or -1 while no category is picked.
	 */
	private int cate_position = -1;

	/**
	 * Index into the picked category's getL2() list, or -1 while no food is picked.
	 */
	private int cate_item_position = -1;

	/**
	 * Built on the first tap and reused afterwards, because categories is not rebuilt after
	 * initData.
	 */
	private AlertDialog cateDialog;

	private AlertDialog cateItemDialog;
	private FoodDataHelp foodDataHelp = new FoodDataHelp(this);

	public NutritionDayActivity() {
		super(R.layout.act_nutrition_day);
	}

	@Override
	public void findIds() {
		initTitle(R.string.title_ui_food_help);
	}

	@Override
	public void initViews() {
		title.getRight().setText("查看结果");
		title.getRight().setOnClickListener(this);

		bigTv = (TextView) findViewById(R.id.tv_nutrition_big);
		foodTv = (TextView) findViewById(R.id.tv_nutrition_food);
		numTv = (TextView) findViewById(R.id.tv_nutrition_num);
		foodsMlv = (ListView) findViewById(R.id.mlv_nutrition_food);
		foodsMlv.setOnItemClickListener(this);

		addBtn = (Button) findViewById(R.id.btn_nutrition_add);

		bigTv.setOnClickListener(this);
		foodTv.setOnClickListener(this);
		addBtn.setOnClickListener(this);

		init();
		initData();
	}

	private void init() {
		cateList = new ArrayList<CategoryModel>();
		choseCateList = new ArrayList<CategoryItemModel>();
		// The adapter is bound to choseCateList here, so each add followed by notifyDataSetChanged
		// refreshes the ListView.
		adapter = new NutritionDayAdapter(this, choseCateList);
		foodsMlv.setAdapter(adapter);
	}

	public void initData() {
		cateList = foodDataHelp.getFoodCateList();

		// categories follows cateList index for index, so the dialog's which value can be stored
		// directly as cate_position.
		categories = new String[cateList.size()];
		for (int i = 0; i < cateList.size(); i++) {
			System.out.println(cateList.get(i).getName());
			categories[i] = cateList.get(i).getName();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_nutrition_big:
			if (cateDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						NutritionDayActivity.this);
				builder.setTitle("大分类");
				builder.setItems(categories,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								cate_position = which;
								bigTv.setText(categories[which]);
							}
						});
				cateDialog = builder.create();
			}

			// show() does not wait for a choice, so the food text and index are cleared right
			// away, even if the dialog is cancelled. This keeps a food from an earlier category
			// from staying selected.
			cateDialog.show();

			foodTv.setText("");
			cate_item_position = -1;

			break;
		case R.id.tv_nutrition_food:
			if (cate_position == -1)
				showToast("请选择大分类");
			else {
				// Rebuilt on every tap because the category may have changed since the last one.
				List<CategoryItemModel> items = cateList.get(cate_position)
						.getL2();

				final String[] cate_items = new String[items.size()];

				for (int i = 0; i < items.size(); i++) {
					cate_items[i] = items.get(i).getName();
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(
						NutritionDayActivity.this);
				builder.setTitle(getString(R.string.ui_nutrution_food));
				builder.setItems(cate_items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								foodTv.setText(cate_items[which]);
								cate_item_position = which;
							}
						});
				cateItemDialog = builder.create();

				cateItemDialog.show();
			}
			break;

		case R.id.btn_nutrition_add:

			// Both picks are required: for example, with a category chosen but cate_item_position
			// still -1, only the toast is shown.
			if (cate_position == -1 || cate_item_position == -1)
				showToast("请选择大分类和食物");
			else {
				String numStr = numTv.getText().toString();
				if (numStr.equals("")) {
					showToast("请输入数量");
				} else {
					CategoryItemModel item = cateList.get(cate_position).getL2()
							.get(cate_item_position);
					// A new model built from the id and name takes the amount, so setNum on the
					// next line leaves the entry in cateList unchanged. The same food can
					// therefore be added several times with different amounts.
					item = new CategoryItemModel(item.getId(), item.getName());
					// The typed text is read as a whole number, for example "3" gives num 3.
					item.setNum(Integer.parseInt(numStr));

					choseCateList.add(item);
					adapter.notifyDataSetChanged();

					// Everything is reset after a successful add, so the next entry needs fresh
					// picks and a fresh amount.
					cate_position = -1;
					cate_item_position = -1;
					bigTv.setText("");
					foodTv.setText("");
					numTv.setText("");
				}
			}

			break;

		case R.id.tv_right:
			// With an empty list only a toast is shown and nothing is saved.
			if (choseCateList.size() > 0) {
				//保存添加的食物
				foodDataHelp.insertItem(choseCateList);

				Intent intent = new Intent(this,
						NutritionDayEleResultActivity.class);
				intent.putExtra("data", AppStaticConstant.FOOD_ALL_RESULT_YS);
				// The result screen reads the whole list back under the key ItemModels.
				intent.putExtra("ItemModels", (Serializable) choseCateList);
				startActivity(intent);

			} else
				showToast("请添加食物");

			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent = new Intent(this, NutritionDayEleResultActivity.class);
		intent.putExtra("data", AppStaticConstant.FOOD_ONE_RESULT_YS);
		// Only the one model is sent, under ItemModel, which is the key the result screen checks
		// first.
		intent.putExtra("ItemModel", choseCateList.get(position));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
