/*
 * Drives the food helper from the personal-info screen's link through its category and condition
 * dialogs, the search list, a food's nutrient screen and the saved personal data. Each test starts
 * the flow again through openFoodHelp. The checks read dialog items, list rows, toasts and stored
 * preferences.
 */
package com.zentelio.doctor.food;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.food.FoodHelpActivity;
import com.zentelio.doctor.activity.food.FoodHelpEleResultActivity;
import com.zentelio.doctor.activity.food.FoodPersonalInfoActivity;
import com.zentelio.doctor.utils.SPUtil;

import org.junit.Test;

/** Food helper: categories and foods of the food database, the search, a food's nutrients, the personal data. */
public class FoodHelpTest extends FoodTestCase {

	/**
	 * Clicking the link only records a start request, so open must check that it targets
	 * FoodHelpActivity and then build that screen from the same intent.
	 */
	private FoodHelpActivity openFoodHelp() {
		start(FoodPersonalInfoActivity.class).findViewById(R.id.tv_food_food_help).performClick();
		return open(FoodHelpActivity.class);
	}

	@Test
	public void searchListsTheCategorysFoodsLowestFirstAndAFoodShowsItsNutrients() {
		FoodHelpActivity help = openFoodHelp();
		help.findViewById(R.id.tv_food_help_eat).performClick();
		assertArrayEquals(new CharSequence[] {"谷薯类", "蔬菜类", "水果类", "肉蛋奶类"}, shadowOf(dialog()).getItems());
		shadowOf(dialog()).clickOnItem(1);
		// Category item 1 is the vegetable group. Condition item 0 is the low-potassium search,
		// and its label is written back into the condition field.
		pick(help, R.id.tv_food_help_spe, 0);
		assertEquals("低钾", text(help, R.id.tv_food_help_spe));
		help.findViewById(R.id.tv_food_help_search).performClick();

		// 按钾含量从低到高；这一列不显示含量
		ListView foods = (ListView) help.findViewById(R.id.lv_food_help_food);
		// The three vegetables come back in rising potassium order, which is why the one with 78
		// mg, asserted below, is row 0. The value column is empty in this list, so each row ends
		// in "=".
		assertEquals("冬瓜=, 大白菜=, 菠菜=", rows(foods));

		// The nutrient screen for a food opens from tv_item3 inside a row, not from an item click
		// on the list.
		foods.getAdapter().getView(0, null, foods).findViewById(R.id.tv_item3).performClick();
		FoodHelpEleResultActivity food = open(FoodHelpEleResultActivity.class);
		assertEquals("冬瓜营养成分总计：", text(food, R.id.tv_food_ele_amount));
		String nutrients = rows((ListView) food.findViewById(R.id.lv_nutrition_ele));
		assertTrue(nutrients, nutrients.contains("钾（毫克）=78.00") && nutrients.contains("蛋白质（克）=0.40"));
	}

	@Test
	public void searchNeedsACategoryAndACondition() {
		FoodHelpActivity help = openFoodHelp();
		help.findViewById(R.id.tv_food_help_search).performClick();
		// The category is checked before the condition, so with neither chosen only the category
		// prompt shows.
		assertEquals("请选择想吃的食物分类", lastToast());
		pick(help, R.id.tv_food_help_eat, 1);
		help.findViewById(R.id.tv_food_help_search).performClick();
		assertEquals("请选择搜索条件", lastToast());
	}

	@Test
	public void personalDataAreSavedOnlyWithCreatinineAndShownAgain() {
		FoodHelpActivity help = openFoodHelp();
		type(help, R.id.et_food_height, "170");
		type(help, R.id.et_food_weight, "60");
		help.findViewById(R.id.tv_food_help_save).performClick();
		// The save is refused while creatinine is empty, even with height and weight typed.
		assertEquals("请输入血肌酐", lastToast());

		type(help, R.id.et_food_xue, "500");
		help.findViewById(R.id.rb_food_female).performClick();
		pick(help, R.id.tv_food_work, 1);
		pick(help, R.id.tv_food_blood_unit, 1);
		help.findViewById(R.id.tv_food_help_save).performClick();
		assertEquals("保存成功", lastToast());
		// Picking the female button stores sex as 1 in the shared preferences.
		assertEquals(1, SPUtil.getInt("sex"));

		// Reopening through the link builds a new screen, so the values below can only come from
		// what the save stored.
		help = openFoodHelp();
		assertEquals("170", text(help, R.id.et_food_height));
		assertEquals("500", text(help, R.id.et_food_xue));
		assertEquals("II（中等劳动）", text(help, R.id.tv_food_work));
		assertTrue(((android.widget.RadioButton) help.findViewById(R.id.rb_food_female)).isChecked());
		assertEquals("(mg/dl)", text(help, R.id.tv_food_blood_unit));

		// 不重新选择就再保存，劳动强度和单位照旧
		help.findViewById(R.id.tv_food_help_save).performClick();
		// A second save without new picks must keep the index-1 work level and unit rather than
		// fall back to the first entries.
		help = openFoodHelp();
		assertEquals("II（中等劳动）", text(help, R.id.tv_food_work));
		assertEquals("(mg/dl)", text(help, R.id.tv_food_blood_unit));
	}
}
