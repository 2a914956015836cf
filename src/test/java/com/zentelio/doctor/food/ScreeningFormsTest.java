/*
 * Scores the NRS 2002, MNA-SF and SGA forms. Each test clicks answer buttons, types height and
 * weight, and commits. It then compares the result dialog's message, or the toast left when no
 * dialog shows. NRS and MNA-SF are reached through rows 0 and 1 of the tool list, while the prompt
 * test starts forms directly. One form activity is reused across several commits there, so earlier
 * clicks stay selected.
 */
package com.zentelio.doctor.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.food.FoodMnaSfActivity;
import com.zentelio.doctor.activity.food.FoodNrsActivity;
import com.zentelio.doctor.activity.food.FoodSGAActivity;
import com.zentelio.doctor.activity.food.FoodToolActivity;

import org.junit.Test;

/** Screening forms: NRS 2002 and MNA-SF from the tool list, and SGA; answers and BMI band scored in the dialog. */
public class ScreeningFormsTest extends FoodTestCase {

	/**
	 * The row index is also passed as the item id. open then checks that the started screen is of
	 * the given class.
	 */
	private <T extends Activity> T openFromToolList(int row, Class<T> cls) {
		ListView rows = (ListView) start(FoodToolActivity.class).findViewById(R.id.lv_menu);
		rows.performItemClick(null, row, row);
		return open(cls);
	}

	/** Clicks the answers, types 170 cm and the weight, commits and returns the dialog's text (null if none). */
	private String commit(Activity form, String weight, int... answers) {
		for (int id : answers)
			form.findViewById(id).performClick();
		type(form, R.id.et_height, "170");
		type(form, R.id.et_weight, weight);
		form.findViewById(R.id.btn_test_commit).performClick();
		// A closed or absent latest dialog both give null, so the caller reads the toast instead.
		return dialog() == null || !dialog().isShowing() ? null : String.valueOf(shadowOf(dialog()).getMessage());
	}

	@Test
	public void nrsAddsTheAnswersAndTheBmiBandAndAdvisesOnRisk() {
		FoodNrsActivity nrs = openFromToolList(0, FoodNrsActivity.class);
		// 1 + 0 + 1 + 0 + 0, BMI 65/1.7² = 22.49 > 20.5 adds 1
		assertEquals("总分：3  存在营养风险\n BMI  22.49  正常范围\n根据您的营养风险筛查结果，建议您进行营养调整或咨询营养师",
				commit(nrs, "65", R.id.rb_nrsitem1_item2, R.id.rb_nrsitem2_item1, R.id.rb_nrsitem3_item1,
						R.id.rb_nrsitem4_item1, R.id.rb_nrsitem5_item1));
	}

	@Test
	public void mnaSfAddsTheAnswersAndTheBmiBand() {
		FoodMnaSfActivity mna = openFromToolList(1, FoodMnaSfActivity.class);
		// 2 + 3 + 2 + 2 + 2, BMI 22.49 in 21..23 adds 2
		assertEquals("总分：13  营养正常\n BMI  22.49", commit(mna, "65", R.id.rb_item1_item3, R.id.rb_item2_item4,
				R.id.rb_item3_item3, R.id.rb_item4_item3, R.id.rb_item5_item3));
	}

	@Test
	public void anUnansweredGroupOrAMissingOrWrongWeightGetsItsPrompt() {
		FoodNrsActivity nrs = start(FoodNrsActivity.class);
		// Group 5 is left unanswered, so only the answer prompt appears.
		assertNull(commit(nrs, "65", R.id.rb_nrsitem1_item2, R.id.rb_nrsitem2_item1, R.id.rb_nrsitem3_item1,
				R.id.rb_nrsitem4_item1));
		assertEquals("请选择", lastToast());
		// Group 5 is answered now and the first four stay checked from the last call, so the empty
		// weight is what gets refused.
		assertNull(commit(nrs, "", R.id.rb_nrsitem5_item2));
		assertEquals("请输入身高和体重", lastToast());
		// A lone "." passes the empty check but fails as a number.
		assertNull(commit(nrs, "."));
		assertEquals("输入的数值有误，请检查", lastToast());
		assertNull(commit(start(FoodMnaSfActivity.class), ".", R.id.rb_item1_item3, R.id.rb_item2_item4,
				R.id.rb_item3_item3, R.id.rb_item4_item3, R.id.rb_item5_item3));
		assertEquals("输入的数值有误，请检查", lastToast());

		// SGA 要第一、二、三组都选过才弹出对话框
		FoodSGAActivity sga = start(FoodSGAActivity.class);
		assertNull(commit(sga, "65", R.id.rb_item2_item1, R.id.rb_item3_item1));
		assertEquals("请选择", lastToast());
		// Adding group 1 completes the set, so commit returns the shown dialog's message instead
		// of null.
		assertEquals("", commit(sga, "65", R.id.rb_item1_item2));
	}
}
