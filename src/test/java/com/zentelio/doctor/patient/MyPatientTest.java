package com.zentelio.doctor.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.consult.MyDoctorActivity;
import com.zentelio.doctor.activity.login.HomeActivity;
import com.zentelio.doctor.activity.patient.AddPatientActivity;
import com.zentelio.doctor.activity.patient.MyInvitePatientListActivity;
import com.zentelio.doctor.activity.patient.MyPatientActivity;
import com.zentelio.doctor.activity.patient.MyPatientListActivity;
import com.zentelio.doctor.activity.patient.PaidPatientActivity;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.service.UnReadMessageService;
import com.zentelio.doctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** My patients: the screen home opens, its unread badges and its entries. */
public class MyPatientTest extends AppTestCase {

	private void assertOpens(MyPatientActivity screen, int id, Class<?> cls, String data) {
		screen.findViewById(id).performClick();
		Intent next = nextStarted();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		assertEquals(data, next.getStringExtra("data"));
	}

	@Test
	public void homeOpensMyPatientsWhoseEntriesOpenTheLists() {
		signIn();
		HomeActivity home = start(HomeActivity.class);
		home.findViewById(R.id.ll_menu2).performClick();
		assertEquals(MyPatientActivity.class.getName(), nextStarted().getComponent().getClassName());

		MyPatientActivity screen = start(MyPatientActivity.class);
		// The "data" extra selects the list: "3" paid, "2" invited (friend and invite lists), "1"
		// followers.
		assertOpens(screen, R.id.ll_payfee_patient, PaidPatientActivity.class, "3");
		assertOpens(screen, R.id.ll_friend_patient, MyPatientListActivity.class, "2");
		assertOpens(screen, R.id.ll_invite_patient, MyInvitePatientListActivity.class, "2");
		assertOpens(screen, R.id.ll_guanz_patient, MyPatientListActivity.class, "1");
		assertOpens(screen, R.id.tv_add_patient, AddPatientActivity.class, null);
		assertOpens(screen, R.id.ll_my_charge, MyDoctorActivity.class, null);
	}

	@Test
	public void unreadBadgesCountPaidOrdersNewFollowersAndNewFriendsUntilTheirListIsSeen() {
		signIn();
		// One paid order, one unseen follower (p2) and one unseen recommended patient (p1) give
		// badges of 1 each and a total of 3.
		server.load("{\"orders\":[{\"orderid\":\"o1\",\"doctorid\":\"u1\",\"patientid\":\"p1\",\"ordertype\":\"2\",\"status\":\"2\"}],"
				+ "\"links\":[{\"doctorid\":\"u1\",\"patientid\":\"p2\",\"isattention\":\"1\",\"seen\":\"0\"},"
				+ "{\"doctorid\":\"u1\",\"patientid\":\"p1\",\"isreco\":\"1\",\"recoseen\":\"0\"}]}");
		ActivityController<MyPatientActivity> shown = Robolectric.buildActivity(MyPatientActivity.class).setup();
		MyPatientActivity screen = shown.get();
		// The badges are counted by the unread service, not by the screen, so the service must run
		// before they appear.
		Robolectric.buildService(UnReadMessageService.class).create().startCommand(0, 1);
		TextView all = (TextView) screen.findViewById(R.id.tv_dot_1);
		waitUntil(() -> all.getVisibility() == View.VISIBLE);
		assertEquals("3", all.getText().toString());
		assertEquals("1", ((TextView) screen.findViewById(R.id.tv_dot_2)).getText().toString());
		assertEquals("1", ((TextView) screen.findViewById(R.id.tv_dot_3)).getText().toString());
		assertEquals("1", ((TextView) screen.findViewById(R.id.tv_dot_4)).getText().toString());

		screen.findViewById(R.id.ll_friend_patient).performClick();
		// Pause the screen as leaving it would. Building and pausing the friend list marks p1 seen
		// on the server (recoseen "1").
		shown.pause();
		Robolectric.buildActivity(MyPatientListActivity.class, nextStarted()).setup().pause();
		waitUntil(() -> server.records("links").stream().anyMatch(l -> "p1".equals(l.get("patientid")) && "1".equals(l.get("recoseen"))));
		shown.resume(); // back from the list
		// The badges only change when the service runs again: 3 − 1 = 2, and the new-friend badge
		// (tv_dot_3) hides.
		Robolectric.buildService(UnReadMessageService.class).create().startCommand(0, 1);
		waitUntil(() -> "2".equals(all.getText().toString()));
		assertEquals(View.GONE, screen.findViewById(R.id.tv_dot_3).getVisibility());
	}

	@Test
	public void anUnreviewedDoctorCannotAddPatients() {
		// userstatus "0" is a doctor still under review; adding is refused with a toast and
		// nothing starts.
		SPUtil.saveObjectToShare("key_userinfo", new Gson().fromJson("{\"userid\":\"u2\",\"userstatus\":\"0\"}", UserModel.class));
		MyPatientActivity screen = start(MyPatientActivity.class);
		screen.findViewById(R.id.tv_add_patient).performClick();
		assertEquals(screen.getString(R.string.user_state_uncheck_tip), lastToast());
		assertNull(nextStarted());
	}
}
