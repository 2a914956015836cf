package com.torlenex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.edu.AishenEduActivity;

import org.junit.Test;

/** The kidney-care calculators: typed values, the result on the screen, missing and wrong values. */
public class CalculatorsTest extends AppTestCase {

	/** Starts the screen, then for each (id, text) pair types the text, or clicks the view when the text is null. */
	private Activity compute(Class<? extends Activity> cls, int button, Object... input) {
		Activity a = start(cls);
		for (int i = 0; i < input.length; i += 2) {
			if (input[i + 1] == null)
				a.findViewById((Integer) input[i]).performClick();
			else
				type(a, (Integer) input[i], (String) input[i + 1]);
		}
		a.findViewById(button).performClick();
		return a;
	}

	private void assertResult(String expected, Class<? extends Activity> cls, int button, int result, Object... input) {
		Activity a = compute(cls, button, input);
		assertEquals(cls.getSimpleName(), expected, ((TextView) a.findViewById(result)).getText().toString());
	}

	private void assertToast(String expected, Class<? extends Activity> cls, int button, Object... input) {
		compute(cls, button, input);
		assertEquals(cls.getSimpleName(), expected, lastToast());
	}

	@Test
	public void eachCalculatorShowsItsFormulaResult() {
		// MDRD: 186·(100/88.41)^-1.154·60^-0.203, ×0.742 for women
		assertResult("70.28 ml/min/1.73m² 肾轻度损伤", GFRActivity.class, R.id.cal, R.id.edit_gfr,
				R.id.edit_age, "60", R.id.edit_weight, "70", R.id.edit_scr, "100");
		assertResult("52.15 ml/min/1.73m² 肾中度损伤", GFRActivity.class, R.id.cal, R.id.edit_gfr,
				R.id.rb_sex_woman, null, R.id.edit_age, "60", R.id.edit_weight, "70", R.id.edit_scr, "100");
		// Cockcroft-Gault: (140-60)·70/(0.818·100)
		assertResult("68.46 ml/min 肾功能代偿期", CCRActivity.class, R.id.cal, R.id.edit_ccr,
				R.id.edit_age, "60", R.id.edit_weight, "70", R.id.edit_scr, "100");
		// (300·1 + 20·8)·7/25/(60·0.55)
		assertResult("3.90", RRFActivity.class, R.id.cal, R.id.edit_rrf, R.id.rb_sex_woman, null,
				R.id.edit_weight, "60", R.id.edit_n1, "300", R.id.edit_n2, "20", R.id.edit_n3, "25",
				R.id.edit_n4, "1", R.id.edit_n5, "8");
		assertResult("22.86 (体重正常)", BMIActivity.class, R.id.cal, R.id.edit_bmi,
				R.id.edit_height, "175", R.id.edit_weight, "70");
		assertResult("34.60 (二级肥胖)", BMIActivity.class, R.id.cal, R.id.edit_bmi,
				R.id.edit_height, "170", R.id.edit_weight, "100");
		assertResult("44.98 (三级肥胖)", BMIActivity.class, R.id.cal, R.id.edit_bmi,
				R.id.edit_height, "170", R.id.edit_weight, "130");
		// Harris-Benedict, women: 655.1 + 9.56·60 + 1.85·160 - 4.68·30
		assertResult("BEE=1384.3000000000002*应激系数*活动系数", BEEActivity.class, R.id.cal, R.id.edit_result,
				R.id.rb_sex_woman, null, R.id.edit_age, "30", R.id.edit_weight, "60", R.id.edit_height, "160");
		assertResult("体表面积:1.72平方米", SurfaceAreaActivity.class, R.id.sur_cal, R.id.edit_sur_result,
				R.id.edit_sur_height, "170", R.id.edit_sur_weight, "60");
		assertResult("体表面积:0.84平方米", SurfaceAreaActivity.class, R.id.sur_cal, R.id.edit_sur_result,
				R.id.rb_sex_child, null, R.id.edit_sur_height, "120", R.id.edit_sur_weight, "20");
		assertResult("平均动脉压:93.33mmHg", AverageArteryPressActivity.class, R.id.avg_cal, R.id.edit_avg_result,
				R.id.edit_avg_ssy, "120", R.id.edit_avg_szy, "80");
		// 2·(140+4) + 90/18 + 14/2.8
		assertResult("血浆渗透压:298.00mmHg", PlasmaPermeateActivity.class, R.id.btn_plasma_cal, R.id.edit_plasma_result,
				R.id.edit_plasma_ptt, "90", R.id.edit_plasma_xqn, "140", R.id.edit_plasma_xqj, "4", R.id.edit_plasma_ns, "14");
		assertResult("0.25（正常范围：0.15~0.30）", UrinaryCalciumActivity.class, R.id.btn_urinary_cal, R.id.edit_urinary_result,
				R.id.edit_urinary_ng, "3", R.id.edit_urinary_njg, "12");
	}

	@Test
	public void missingFieldsAreNamedInTheToast() {
		assertToast("请输入 \"年龄\" \"体重\" \"血肌酐\"", GFRActivity.class, R.id.cal);
		assertToast("请输入 \"体重\" \"血肌酐\"", CCRActivity.class, R.id.cal, R.id.edit_age, "60");
		assertToast("请输入 \"透析液尿素\" \"24小时腹透液排出量\"", RRFActivity.class, R.id.cal, R.id.edit_weight, "60",
				R.id.edit_n1, "300", R.id.edit_n3, "25", R.id.edit_n4, "1");
		assertToast("请输入 \"身高\" \"体重\"", BMIActivity.class, R.id.cal);
		assertToast("请输入 \"身高\"", BEEActivity.class, R.id.cal, R.id.edit_age, "30", R.id.edit_weight, "60");
		assertToast("请输入体重", SurfaceAreaActivity.class, R.id.sur_cal, R.id.edit_sur_height, "170");
		assertToast("请输入收缩压", AverageArteryPressActivity.class, R.id.avg_cal);
		assertToast("请输入血清钾", PlasmaPermeateActivity.class, R.id.btn_plasma_cal,
				R.id.edit_plasma_ptt, "90", R.id.edit_plasma_xqn, "140");
		assertToast("请输入尿肌酐", UrinaryCalciumActivity.class, R.id.btn_urinary_cal, R.id.edit_urinary_ng, "3");
	}

	@Test
	public void valuesThatAreNoNumberGetTheErrorHintAndAZeroHeightCountsAsMissing() {
		String err = "输入的数值有误，请检查";
		assertToast(err, GFRActivity.class, R.id.cal, R.id.edit_age, ".", R.id.edit_weight, "70", R.id.edit_scr, "100");
		assertToast(err, CCRActivity.class, R.id.cal, R.id.edit_age, "60", R.id.edit_weight, "70", R.id.edit_scr, ".");
		assertToast(err, RRFActivity.class, R.id.cal, R.id.edit_weight, ".", R.id.edit_n1, "300", R.id.edit_n2, "20",
				R.id.edit_n3, "25", R.id.edit_n4, "1", R.id.edit_n5, "8");
		assertToast(err, BMIActivity.class, R.id.cal, R.id.edit_height, "1.7.5", R.id.edit_weight, "70");
		assertToast(err, BEEActivity.class, R.id.cal, R.id.edit_age, "30", R.id.edit_weight, ".", R.id.edit_height, "160");
		assertToast(err, SurfaceAreaActivity.class, R.id.sur_cal, R.id.edit_sur_height, ".", R.id.edit_sur_weight, "60");
		assertToast(err, AverageArteryPressActivity.class, R.id.avg_cal, R.id.edit_avg_ssy, "120", R.id.edit_avg_szy, "-");
		assertToast(err, PlasmaPermeateActivity.class, R.id.btn_plasma_cal, R.id.edit_plasma_ptt, ".",
				R.id.edit_plasma_xqn, "140", R.id.edit_plasma_xqj, "4", R.id.edit_plasma_ns, "14");
		assertToast(err, UrinaryCalciumActivity.class, R.id.btn_urinary_cal, R.id.edit_urinary_ng, "3", R.id.edit_urinary_njg, ".");
		assertToast("请输入 \"身高\"", BMIActivity.class, R.id.cal, R.id.edit_height, "0", R.id.edit_weight, "70");
	}

	@Test
	public void theEmptyScreensOpen() {
		assertFalse(start(IdeaWeightActivity.class).isFinishing());
		assertFalse(start(BloodFullActivity.class).isFinishing());
		assertFalse(start(AishenEduActivity.class).isFinishing());
	}
}
