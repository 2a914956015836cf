/*
 * Feeds JPush broadcasts straight into PushReceiver.onReceive, with the JSON payload under
 * EXTRA_EXTRA. The main looper is then drained, so any screen start or view change the receiver
 * posts has happened before the asserts. Opened notifications are checked by the screen they
 * start, which depends on the payload's type. Received ones are checked by their effect on an open
 * talk or on the home badge.
 */
package com.zentelio.doctor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.ask.AskTalkActivity;
import com.zentelio.doctor.activity.ask.MyAskActivity;
import com.zentelio.doctor.activity.login.HomeActivity;
import com.zentelio.doctor.activity.login.LoginActivity;
import com.zentelio.doctor.activity.patient.PaidPatientActivity;
import com.zentelio.doctor.activity.user.NewsActivity;
import com.zentelio.doctor.jpush.PushReceiver;
import com.zentelio.doctor.model.AskModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** jpush.PushReceiver driven by the broadcasts the push service sends. */
public class PushTest extends AppTestCase {
	/**
	 * A type-1 payload naming question q1 for patient p1. When opened, it leads to
	 * AskTalkActivity.
	 */
	private static final String QUESTION = "{\"type\":\"1\",\"acskey\":\"q1\",\"patientid\":\"p1\",\"status\":\"3\"}";

	private static void push(String action, String extra) {
		new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		// Runs whatever the receiver posted to the main thread, so its effects can be asserted at
		// once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen an opened notification of that type starts, or null. */
	private String opened(String type) {
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"" + type + "\"}");
		Intent next = nextStarted();
		// nextStarted() gives null when nothing was started, which is how an unknown type shows
		// up.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void anOpenedNotificationOpensTheScreenItsTypeNames() {
		signIn();
		// Types 3 and 2 both lead to the news screen.
		assertEquals(NewsActivity.class.getName(), opened("3"));
		assertEquals(NewsActivity.class.getName(), opened("2"));
		assertEquals(AskTalkActivity.class.getName(), opened("1"));
		assertEquals(PaidPatientActivity.class.getName(), opened("5"));
		assertEquals(MyAskActivity.class.getName(), opened("4"));
		// Type 9 starts nothing.
		assertNull(opened("9"));
	}

	@Test
	public void withoutAStoredUserAnOpenedNotificationOpensLogin() {
		Intent login;
		// With no user stored, the receiver opens login instead. The intent carries
		// FLAG_ACTIVITY_NEW_TASK because Android requires that flag to start an activity from a
		// non-activity context.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"3\"}");
		login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void anOpenedQuestionShowsItsTalkWhichAReceivedQuestionReloads() {
		signIn();
		// The server holds question q1 with one message, so the talk list reaches exactly one row.
		server.load("{\"questions\":[{\"acskey\":\"q1\",\"doctorid\":\"u1\",\"patientid\":\"p1\",\"status\":\"3\",\"title\":\"水肿\"}],"
				+ "\"talks\":[{\"acskey\":\"q1\",\"messageid\":\"t1\",\"fromuser\":\"p1\",\"touser\":\"u1\",\"content\":\"医生您好\",\"messagetype\":\"1\"}]}");
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, QUESTION);
		Intent intent = nextStarted();
		// The question travels as a Serializable AskModel under the extra named data.
		assertEquals("q1", ((AskModel) intent.getSerializableExtra("data")).getAcskey());
		AskTalkActivity talk = Robolectric.buildActivity(AskTalkActivity.class, intent).setup().get();
		ListView chat = (ListView) talk.findViewById(R.id.lv_chat);
		waitUntil(() -> chat.getAdapter().getCount() == 1);

		// A second message is loaded on the server. A received, not opened, notification for q1
		// then makes the open talk fetch again, growing its list to two rows.
		server.load("{\"talks\":[{\"acskey\":\"q1\",\"messageid\":\"t2\",\"fromuser\":\"p1\",\"touser\":\"u1\",\"content\":\"脚肿了\",\"messagetype\":\"1\"}]}");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, QUESTION);
		waitUntil(() -> chat.getAdapter().getCount() == 2);
	}

	@Test
	public void aReceivedQuestionMarksHomeAndOtherTypesDoNot() {
		signIn();
		HomeActivity home = start(HomeActivity.class);
		View dot = home.findViewById(R.id.im_home_dot);
		// Neither a type-3 payload nor a non-JSON string shows the dot, and the bad payload is
		// absorbed without throwing. Only the question payload below makes it visible.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"3\"}");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "not json");
		assertEquals(View.GONE, dot.getVisibility());
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, QUESTION);
		assertEquals(View.VISIBLE, dot.getVisibility());
	}
}
