/*
 * Exercises the day-nutrition flow. Foods are added by category, food and grams, the totals screen
 * sums each nutrient over them, and tapping one nutrient lists each food's share of it. The
 * helpers add and rowOf build on the shared pick and rows so each test reads as a sequence of
 * taps. All amounts are compared as the two-decimal strings the screens show.
 */
package com.zentelio.doctor.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.food.FoodPersonalInfoActivity;
import com.zentelio.doctor.activity.food.NutritionDayActivity;
import com.zentelio.doctor.activity.food.NutritionDayEleResultActivity;
import com.zentelio.doctor.activity.food.NutritionDayFoodResultActivity;

import org.junit.Test;

/** Daily nutrition: foods and amounts of a day, the nutrient totals, the foods behind one nutrient. */
public class NutritionDayTest extends FoodTestCase {

	private NutritionDayActivity openDay() {
		start(FoodPersonalInfoActivity.class).findViewById(R.id.tv_food_day_nutrition).performClick();
		return open(NutritionDayActivity.class);
	}

	/**
	 * The category must be picked before the food, because the food dialog is refused until a
	 * category is set. An empty grams string reaches the amount check.
	 */
	private static void add(NutritionDayActivity day, int category, int food, String grams) {
		pick(day, R.id.tv_nutrition_big, category);
		pick(day, R.id.tv_nutrition_food, food);
		type(day, R.id.tv_nutrition_num, grams);
		day.findViewById(R.id.btn_nutrition_add).performClick();
	}

	/**
	 * Splits the joined "name=value" rows apart again and returns the index of the first row with
	 * that name, which is the position performItemClick needs. A missing name fails with the full
	 * row text.
	 */
	private static int rowOf(ListView list, String name) {
		String[] rows = rows(list).split(", ");
		for (int i = 0; i < rows.length; i++) {
			if (rows[i].startsWith(name + "="))
				return i;
		}
		throw new AssertionError(name + " not in " + rows(list));
	}

	@Test
	public void aDaysFoodsGiveNutrientTotalsAndANutrientShowsTheFoodsBehindIt() {
		NutritionDayActivity day = openDay();
		add(day, 0, 0, "200"); // 谷薯类 大米
		add(day, 1, 1, "100"); // 蔬菜类 菠菜
		// The chosen list shows each food with its typed grams, in the order added.
		assertEquals("大米=200, 菠菜=100", rows((ListView) day.findViewById(R.id.mlv_nutrition_food)));

		day.findViewById(R.id.tv_right).performClick();
		NutritionDayEleResultActivity totals = open(NutritionDayEleResultActivity.class);
		ListView nutrients = (ListView) totals.findViewById(R.id.lv_nutrition_ele);
		// 每100克：大米蛋白质7.7、钾97，菠菜蛋白质2.6、钾311
		String shown = rows(nutrients);
		// Protein is 200 × 7.7/100 + 100 × 2.6/100 = 15.4 + 2.6 = 18.00. Potassium is 200 × 97/100
		// + 311 = 194 + 311 = 505.00.
		assertTrue(shown, shown.contains("蛋白质（克）=18.00") && shown.contains("钾（毫克）=505.00"));

		int protein = rowOf(nutrients, "蛋白质（克）");
		nutrients.performItemClick(null, protein, protein);
		NutritionDayFoodResultActivity foods = open(NutritionDayFoodResultActivity.class);
		assertEquals("蛋白质（克）含量共计：18.00克", text(foods, R.id.tv_food_ele_amount));
		// Each food's share is its own grams times its rate, so 15.40 and 2.60, which sum to the
		// 18.00 in the heading.
		assertEquals("大米=15.40, 菠菜=2.60", rows((ListView) foods.findViewById(R.id.lv_nutrition_ele)));
	}

	@Test
	public void addingAndViewingNeedACategoryAFoodAndAnAmount() {
		NutritionDayActivity day = openDay();
		// With no food added the totals screen does not open. The prompts that follow come in the
		// order the screen tests its fields.
		day.findViewById(R.id.tv_right).performClick();
		assertEquals("请添加食物", lastToast());
		day.findViewById(R.id.tv_nutrition_food).performClick();
		assertEquals("请选择大分类", lastToast());
		pick(day, R.id.tv_nutrition_big, 0);
		day.findViewById(R.id.btn_nutrition_add).performClick();
		assertEquals("请选择大分类和食物", lastToast());
		add(day, 0, 0, "");
		assertEquals("请输入数量", lastToast());
	}

	@Test
	public void aChosenFoodShowsItsOwnNutrientsForItsAmountAndCanBeDeleted() {
		NutritionDayActivity day = openDay();
		add(day, 0, 0, "200");
		ListView chosen = (ListView) day.findViewById(R.id.mlv_nutrition_food);
		chosen.performItemClick(null, 0, 0);
		// Tapping a chosen row opens the same result screen as the totals, but for that one food
		// and with the content line hidden.
		NutritionDayEleResultActivity rice = open(NutritionDayEleResultActivity.class);
		assertEquals("大米营养成分总计：", text(rice, R.id.tv_food_ele_amount));
		assertEquals(View.GONE, rice.findViewById(R.id.tv_ele_content).getVisibility());
		String shown = rows((ListView) rice.findViewById(R.id.lv_nutrition_ele));
		// 15.40 is protein for the 200 g entered, not the per-100 g rate of 7.7.
		assertTrue(shown, shown.contains("蛋白质（克）=15.40"));

		chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.tv_item3).performClick();
		// tv_item3 in a chosen row removes that food from the list in place.
		assertEquals(0, chosen.getAdapter().getCount());
	}
}
