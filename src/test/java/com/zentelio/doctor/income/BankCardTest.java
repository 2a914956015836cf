/*
 * Drives binding a card from the income screen into the bind form and back, and tests the form's
 * own field checks. The first test follows the for-result start with request code 102, saves a new
 * card, hands the result back and watches the income screen reload. The second fills bad values
 * one field at a time and confirms that no dialog and no record appear.
 */
package com.zentelio.doctor.income;

import static com.zentelio.doctor.income.IncomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.user.BingBankCardActivity;
import com.zentelio.doctor.activity.user.IncomeInfoActivity;
import com.zentelio.doctor.model.BankCardModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Binding a bank card from the income screen, and the bind screen's own checks. */
public class BankCardTest extends AppTestCase {
	/**
	 * ID and CARD are the valid values each check row keeps while another field is spoiled.
	 */
	private static final String ID = "11010519491231002X";
	private static final String CARD = "6222020200112345679";

	@Test
	public void aCardBoundFromTheIncomeScreenIsSavedAndShownThere() {
		signIn();
		server.load("{\"bankcards\":[{\"doctorid\":\"u1\",\"cardno\":\"6225880012345675\",\"bankname\":\"中国银行\","
				+ "\"banktype\":\"中国银行\",\"idnumber\":\"" + ID + "\",\"wechat_no\":\"wx_wang\"}]}");
		IncomeInfoActivity income = start(IncomeInfoActivity.class);
		waitUntil(IncomeTest::answered);
		assertEquals("6225880012345675", text(income.getWindow().getDecorView(), R.id.tv_bind_card));

		income.findViewById(R.id.ll_bind_card).performClick();
		ShadowActivity.IntentForResult opened = shadowOf(income).getNextStartedActivityForResult();
		assertEquals(102, opened.requestCode);
		// The bind screen is built from the intent the income screen sent, so its fields are
		// filled from the card loaded there.
		BingBankCardActivity bind = Robolectric.buildActivity(BingBankCardActivity.class, opened.intent).setup().get();
		View form = bind.getWindow().getDecorView();
		assertEquals("王医生", text(form, R.id.et_name));
		assertEquals(ID, text(form, R.id.et_idnum));
		assertEquals("中国银行", text(form, R.id.tv_bank));
		assertEquals("wx_wang", text(form, R.id.et_weixin));

		type(bind, R.id.et_bandno, CARD);
		bind.findViewById(R.id.tv_bank).performClick();
		// The bank field opens a dialog of banks. Choosing the ll_zhaoshang entry replaces the
		// loaded bank name.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_zhaoshang).performClick();
		assertEquals("招商银行", text(form, R.id.tv_bank));
		bind.findViewById(R.id.tv_right).performClick();
		// The screen finishes only after the save answer arrives, so the toast and result code are
		// read after that.
		waitUntil(bind::isFinishing);
		assertEquals("保存成功", lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		List<? extends Map<String, Object>> cards = server.records("bankcards");
		// There is still one record, so the save updated the doctor's existing card rather than
		// adding a second.
		assertEquals(1, cards.size());
		assertEquals(CARD, cards.get(0).get("cardno"));
		assertEquals("招商银行", cards.get(0).get("bankname"));

		// Passing RESULT_OK back makes the income screen ask again, which is why the progress wait
		// is repeated.
		shadowOf(income).receiveResult(opened.intent, Activity.RESULT_OK, null);
		waitUntil(IncomeTest::answered);
		assertEquals(CARD, text(income.getWindow().getDecorView(), R.id.tv_bind_card));
	}

	@Test
	public void eachCheckNamesTheFirstBadFieldAndNothingIsSent() {
		signIn();
		BingBankCardActivity bind = start(BingBankCardActivity.class, new BankCardModel());
		String[][] tries = {
				// 身份证号, 卡号, 姓名, 银行, 提示
				{"", CARD, "王医生", "中国银行", "请输入身份证号"},
				{"1101051949", CARD, "王医生", "中国银行", "身份证号码格式错误"},
				{ID, " ", "王医生", "中国银行", "请输入银行卡号"},
				{ID, "6222020200112345670", "王医生", "中国银行", "请输入正确的银行卡号"},
				{ID, CARD, " ", "中国银行", "请输入姓名"},
				{ID, CARD, "王医生", "", "请选择银行"}};
		// Each row keeps the earlier fields valid and spoils one, so the toast names that field. A
		// lone space counts as empty, and the bad card number differs from CARD only in its last
		// digit.
		for (String[] t : tries) {
			type(bind, R.id.et_idnum, t[0]);
			type(bind, R.id.et_bandno, t[1]);
			type(bind, R.id.et_name, t[2]);
			type(bind, R.id.tv_bank, t[3]);
			bind.findViewById(R.id.tv_right).performClick();
			assertEquals(t[4], lastToast());
		}
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		assertTrue(server.records("bankcards").isEmpty());
	}
}
