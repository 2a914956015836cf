/*
 * Adds a patient by mobile number on the add screen, which is opened signed in before each test.
 * It covers a registered number, an unregistered one offered the SMS invite, and refused input.
 */
package com.zentelio.doctor.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.patient.AddPatientActivity;

import org.junit.Before;
import org.junit.Test;

/** Adding a patient by mobile number, and the SMS invite for a number that is not registered. */
public class AddPatientTest extends PatientTestCase {
	private AddPatientActivity screen;

	@Before
	public void open() {
		signIn();
		screen = start(AddPatientActivity.class);
	}

	private void add(String mobile) {
		type(screen, R.id.et_input_phone, mobile);
		screen.findViewById(R.id.tv_add_patient).performClick();
	}

	@Test
	public void aRegisteredPatientIsAddedAsInvited() {
		add("13900000002");
		waitUntil(() -> screen.isFinishing());
		assertEquals("添加成功", lastToast());
		// The link to p2 is stored with isreco set to "1".
		assertEquals("1", link("p2").get("isreco"));
	}

	@Test
	public void anUnregisteredNumberIsOfferedTheSmsInvite() {
		add("13700000000");
		waitUntil(() -> "该用户未注册，是否短信邀请用户？".equals(dialogMessage()));
		confirm();
		waitUntil(() -> "短信已发送".equals(lastToast()));
		// After the invite the screen stays open for another number.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void emptyWrongAndAlreadyAddedNumbersAreRefused() {
		add(" ");
		assertEquals("请输入手机号", lastToast());
		add("1390000");
		assertEquals("请输入正确的手机号", lastToast());

		// A link to p1 already exists, so adding its number is refused and no screen is started.
		server.load("{\"links\":[{\"doctorid\":\"u1\",\"patientid\":\"p1\",\"isreco\":\"1\"}]}");
		add("13900000001");
		waitUntil(() -> "该病人已添加".equals(lastToast()));
		assertFalse(screen.isFinishing());
		assertNull(nextStarted());
	}
}
