/*
 * Runs the forgot-password flow from the login screen: asking for an SMS code, resetting with the
 * code and a twice-typed password, then logging in with it. codeAsked() and reset() drive the
 * screen, and server.lastCode() supplies the code the server issued. password() reads the stored
 * password back, so a test can show that a refused reset left it at 123456.
 */
package com.zentelio.doctor.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.login.ForgetPswdActivity;
import com.zentelio.doctor.activity.login.HomeActivity;
import com.zentelio.doctor.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** Forgot password: phone, SMS code and the new password twice; then the new password logs in. */
public class ForgetPasswordTest extends AppTestCase {
	/**
	 * The phone of an existing user whose stored password is 123456, as the assertions on
	 * password() expect.
	 */
	private static final String PHONE = "13800000001";

	/** From the login screen's link: the screen with a code asked for the phone. */
	private ForgetPswdActivity codeAsked(String phone) {
		// Starts from the login screen, so the test also covers the link that opens the
		// forgot-password screen.
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.tv_for_pswd).performClick();
		// The intent the login link started is built into the screen.
		ForgetPswdActivity forget = Robolectric.buildActivity(ForgetPswdActivity.class, nextStarted()).setup().get();
		type(forget, R.id.et_phone, phone);
		shadowOf(forget).setCurrentFocus(forget.findViewById(R.id.et_phone)); // 用户在输入框里输入
		// Requesting a code is asynchronous. Callers wait for tv_coding to become visible before
		// using server.lastCode().
		forget.findViewById(R.id.tv_getcode).performClick();
		return forget;
	}

	/**
	 * Fills all three fields and presses next. The result is either an immediate toast from local
	 * checks or a request to the server.
	 */
	private void reset(ForgetPswdActivity forget, String code, String password, String confirm) {
		type(forget, R.id.et_code, code);
		type(forget, R.id.et_password, password);
		type(forget, R.id.et_password_confirm, confirm);
		forget.findViewById(R.id.tv_next).performClick();
	}

	private LoginActivity logIn(String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_phone, PHONE);
		type(login, R.id.et_pswd, password);
		login.findViewById(R.id.tv_login).performClick();
		return login;
	}

	/** The password the stand-in holds for the phone. */
	@SuppressWarnings("unchecked")
	private String password() {
		// Returns null when no user has the phone, so the assertEquals calls against "123456" also
		// fail if the user is missing.
		for (Map<String, Object> u : (Iterable<Map<String, Object>>) server.records("users")) {
			if (PHONE.equals(u.get("username"))) {
				return (String) u.get("userpswd");
			}
		}
		return null;
	}

	@Test
	public void theNewPasswordLogsInAndTheOldOneIsRefused() {
		ForgetPswdActivity forget = codeAsked(PHONE);
		waitUntil(() -> forget.findViewById(R.id.tv_coding).getVisibility() == View.VISIBLE);
		// While a code is pending, the get-code button is hidden in favour of tv_coding.
		assertEquals(View.GONE, forget.findViewById(R.id.tv_getcode).getVisibility());
		reset(forget, server.lastCode(PHONE), "newpw99", "newpw99");
		waitUntil(() -> forget.isFinishing());
		assertEquals("密码修改成功", lastToast());

		logIn("123456");
		// The old password is refused once the reset has been accepted.
		waitUntil(() -> "密码错误".equals(lastToast()));
		LoginActivity login = logIn("newpw99");
		waitUntil(() -> login.isFinishing());
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void twoDifferentPasswordsGetThePromptAndNothingIsSent() {
		ForgetPswdActivity forget = codeAsked(PHONE);
		waitUntil(() -> forget.findViewById(R.id.tv_coding).getVisibility() == View.VISIBLE);
		reset(forget, server.lastCode(PHONE), "newpw99", "newpw98");
		// These local checks toast immediately, with no waitUntil. The screen stays open.
		assertEquals(forget.getString(R.string.ui_password_notsame), lastToast());
		assertFalse(forget.isFinishing());
		// A matching but short password is refused by a separate rule.
		reset(forget, server.lastCode(PHONE), "new", "new");
		assertEquals(forget.getString(R.string.ui_input_password2), lastToast());
		// An empty code is refused before anything is sent.
		reset(forget, "", "newpw99", "newpw99");
		assertEquals(forget.getString(R.string.ui_code), lastToast());
		// The stored password is unchanged, which shows none of the three attempts reached the
		// server.
		assertEquals("123456", password());
	}

	@Test
	public void aWrongCodeShowsTheServersMessageAndKeepsThePassword() {
		ForgetPswdActivity forget = codeAsked(PHONE);
		waitUntil(() -> forget.findViewById(R.id.tv_coding).getVisibility() == View.VISIBLE);
		// Picks a code guaranteed to differ from the issued one. For example, if the issued code
		// is 000000, 111111 is sent.
		String wrong = server.lastCode(PHONE).equals("000000") ? "111111" : "000000";
		reset(forget, wrong, "newpw99", "newpw99");
		waitUntil(() -> "验证码错误".equals(lastToast()));
		assertFalse(forget.isFinishing());
		assertEquals("123456", password());
	}

	@Test
	public void anUnknownOrMalformedPhoneGetsNoCode() {
		ForgetPswdActivity forget = codeAsked("13800000077");
		waitUntil(() -> "用户不存在".equals(lastToast()));
		assertEquals(View.VISIBLE, forget.findViewById(R.id.tv_getcode).getVisibility());
		// The server issued no code for an unknown phone, and the get-code button stays visible.
		assertNull(server.lastCode("13800000077"));

		// Seven digits break the length rule, and the request is refused locally.
		type(forget, R.id.et_phone, "1380000");
		forget.findViewById(R.id.tv_getcode).performClick();
		assertEquals(forget.getString(R.string.tip_phone_rule), lastToast());
		// Eleven digits that start with 2 pass the length rule but still fail validation, with a
		// different message.
		type(forget, R.id.et_phone, "23800000001");
		forget.findViewById(R.id.tv_getcode).performClick();
		assertEquals(forget.getString(R.string.tip_phone_wrong), lastToast());
	}
}
