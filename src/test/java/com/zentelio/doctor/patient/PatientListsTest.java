/*
 * Checks the patient list screens against links and orders loaded into the test server. It covers
 * the paid-order list with paging, search, order tabs and phone-consultation confirmation, the
 * follower and invited-friend lists, the invited list's date filter, and the group message screen.
 * Each screen is started with a type string as its data. assertOpened() checks the next activity
 * and the data it was handed. In data(), p1 is invited with a tag and an old registration date,
 * while p2 is invited, following, unseen and registered now.
 */
package com.zentelio.doctor.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.patient.MyInvitePatientListActivity;
import com.zentelio.doctor.activity.patient.MyPatientListActivity;
import com.zentelio.doctor.activity.patient.PaidPatientActivity;
import com.zentelio.doctor.activity.patient.PatientDetailActivity;
import com.zentelio.doctor.activity.patient.PayChatActivity;
import com.zentelio.doctor.activity.patient.SendPatientMessageActivity;
import com.zentelio.doctor.model.MyPatientModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** The paid, following, friend and invited patient lists and the group message they open. */
public class PatientListsTest extends PatientTestCase {

	/**
	 * Runs before each test with doctor u1 signed in, and replaces the link data that the lists
	 * read.
	 */
	@Before
	public void data() {
		signIn();
		// p2's registration time is the current moment, so it always falls in the current week for
		// the invited list's weekly count.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		server.load("{\"links\":[{\"doctorid\":\"u1\",\"patientid\":\"p1\",\"isreco\":\"1\",\"tagname\":\"亲戚\",\"registerdate\":\"2020-01-05 10:00:00\"},"
				+ "{\"doctorid\":\"u1\",\"patientid\":\"p2\",\"isreco\":\"1\",\"isattention\":\"1\",\"seen\":\"0\",\"registerdate\":\"" + now + "\"}]}");
	}

	/**
	 * Reads the intent the last click started. A MyPatientModel extra is reduced to its patient
	 * id, so a test can compare either an id or a plain type string.
	 */
	private void assertOpened(Class<?> cls, Object data) {
		Intent next = nextStarted();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		Object extra = next.getSerializableExtra("data");
		assertEquals(data, extra instanceof MyPatientModel ? ((MyPatientModel) extra).getPatientid() : extra);
	}

	@Test
	public void paidPatientsPageSearchAndSwitchTabs() {
		StringBuilder orders = new StringBuilder();
		// Eleven type-2 orders for p1 (t0 to t10). Each one ends with a comma, because the string
		// built next continues the array.
		for (int i = 0; i < 11; i++) {
			orders.append("{\"orderid\":\"t" + i + "\",\"doctorid\":\"u1\",\"patientid\":\"p1\",\"ordertype\":\"2\",\"status\":\"2\"},");
		}
		// Adds a twelfth type-2 order, for p2, and one type-1 order f1, also for p2. The default
		// tab therefore holds 12 rows, shown as a first page of 10 plus 2 more.
		server.load("{\"orders\":[" + orders + "{\"orderid\":\"t11\",\"doctorid\":\"u1\",\"patientid\":\"p2\",\"ordertype\":\"2\",\"status\":\"2\"},"
				+ "{\"orderid\":\"f1\",\"doctorid\":\"u1\",\"patientid\":\"p2\",\"ordertype\":\"1\",\"status\":\"2\"}]}");
		PaidPatientActivity paid = start(PaidPatientActivity.class, "3");
		waitUntil(() -> rows(paid).getCount() == 10);
		// The first row drawn belongs to p2.
		assertEquals("李四", text(paid, 0, R.id.tv_patient_name));
		loadMore(paid);
		// The footer tap loads the remaining 2 orders, for 10 + 2 = 12 rows.
		waitUntil(() -> rows(paid).getCount() == 12);

		type(paid, R.id.et_search_knowledge, "李四");
		paid.findViewById(R.id.iv_search).performClick();
		// Only t11 belongs to the searched patient, so the search leaves one row.
		waitUntil(() -> rows(paid).getCount() == 1);
		clickRow(paid, 0);
		assertOpened(PatientDetailActivity.class, "p2");

		paid.findViewById(R.id.tv_order_type2).performClick();
		// The second tab lists type-1 orders, and only f1 is one.
		waitUntil(() -> rows(paid).getCount() == 1);
		assertEquals("确认咨询", text(paid, 0, R.id.tv_type));

		paid.findViewById(R.id.tv_right).performClick();
		// The right button opens the group message screen and passes on the list's own type
		// string.
		assertOpened(SendPatientMessageActivity.class, "3");
	}

	@Test
	public void aPaidPhoneConsultationIsConfirmedAndAnEmptyKeywordRefused() {
		server.load("{\"orders\":[{\"orderid\":\"f1\",\"doctorid\":\"u1\",\"patientid\":\"p2\",\"ordertype\":\"1\",\"status\":\"2\"}]}");
		PaidPatientActivity paid = start(PaidPatientActivity.class, "3");
		paid.findViewById(R.id.tv_order_type2).performClick();
		waitUntil(() -> rows(paid).getCount() == 1);
		// The click goes to ll_type inside the row, not to the row itself, which is what asks for
		// the confirmation.
		rows(paid).getView(0, null, list(paid)).findViewById(R.id.ll_type).performClick();
		assertEquals("确认咨询？", confirm());
		waitUntil(() -> "等待通话".equals(text(paid, 0, R.id.tv_type)));
		// Confirming changes the order's status on the server from "2" to "5", and the row then
		// shows the new state.
		assertEquals("5", server.records("orders").get(0).get("status"));

		// A keyword of only a space counts as empty, so the search is refused with a toast.
		type(paid, R.id.et_search_knowledge, " ");
		paid.findViewById(R.id.iv_search).performClick();
		assertEquals("请输入关键字...", lastToast());
	}

	@Test
	public void followersListCountsThemAndMarksThemSeen() {
		MyPatientListActivity following = start(MyPatientListActivity.class, "1");
		// Only p2 follows the doctor, so the title counts 1.
		waitUntil(() -> "关注我的病人（1）".equals(title(following)));
		assertEquals("李四", text(following, 0, R.id.tv_patient_name));
		assertEquals(View.GONE, rows(following).getView(0, null, list(following)).findViewById(R.id.tv_online_chat).getVisibility());
		// Loading the follower list marks p2's link as seen ("0" becomes "1").
		assertEquals("1", link("p2").get("seen"));
		clickRow(following, 0);
		assertOpened(PatientDetailActivity.class, "p2");
		following.findViewById(R.id.tv_right).performClick();
		assertOpened(SendPatientMessageActivity.class, "1");
	}

	@Test
	public void friendsListShowsUnreadChatsOpensTheChatAndSearches() {
		// An unread message from p1 arrives before the list loads. It is what makes the unread dot
		// on p1's row visible.
		EMChatManager.getInstance().receiveMessage(new EMMessage("p1", "u1", "在吗"));
		MyPatientListActivity friends = start(MyPatientListActivity.class, "2");
		waitUntil(() -> "我邀请的病人（2）".equals(title(friends)));
		// Both links have isreco, giving two rows. Row 1 is p1, the only link with a tag.
		assertEquals("亲戚", text(friends, 1, R.id.tv_patient_tag));
		assertEquals(View.VISIBLE, rows(friends).getView(1, null, list(friends)).findViewById(R.id.im_dot).getVisibility());
		rows(friends).getView(1, null, list(friends)).findViewById(R.id.tv_online_chat).performClick();
		assertOpened(PayChatActivity.class, "p1");

		type(friends, R.id.et_input_key, "亲戚");
		friends.findViewById(R.id.im_patient_search).performClick();
		// The keyword matches the tag name, which leaves only p1 in the list, and the title count
		// follows.
		waitUntil(() -> "我邀请的病人（1）".equals(title(friends)));
		assertEquals("张三", text(friends, 0, R.id.tv_patient_name));

		type(friends, R.id.et_input_key, "");
		friends.findViewById(R.id.im_patient_search).performClick();
		assertEquals("请输入关键字", lastToast());
	}

	/**
	 * Sets the picker to 2020, month 0 (January, as DatePicker months start at 0), and the given
	 * day, then confirms. Idling the main looper runs the callbacks the confirm posted, so the
	 * chosen date reaches the screen before the next click.
	 */
	private void pickDate(MyInvitePatientListActivity screen, int id, int day) {
		screen.findViewById(id).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(2020, 0, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void invitedListCountsThisWeeksPatientsAndFiltersByDates() {
		MyInvitePatientListActivity invited = start(MyInvitePatientListActivity.class, "2");
		TextView count = (TextView) invited.findViewById(R.id.tv_invite_all_count);
		waitUntil(() -> rows(invited).getCount() == 2);
		// Only p2 registered this week. p1 registered on 2020-01-05.
		assertEquals("本周新病人：1", count.getText().toString());
		assertEquals("我邀请的病人（2）", title(invited));

		pickDate(invited, R.id.tv_invite_start, 1);
		invited.findViewById(R.id.btn_invite_ok).performClick();
		// With just the start date set, the filter is refused and the list is left unchanged.
		assertEquals("请选择开始日期和结束日期", lastToast());

		pickDate(invited, R.id.tv_invite_end, 31);
		invited.findViewById(R.id.btn_invite_ok).performClick();
		waitUntil(() -> rows(invited).getCount() == 1);
		assertEquals("张三", text(invited, 0, R.id.tv_patient_name));
		// From 2020-01-01 to 2020-01-31, only p1 (registered on 2020-01-05) falls in range, giving
		// 1.
		assertEquals("2020-01-01至2020-01-31共计：1", count.getText().toString());
		clickRow(invited, 0);
		assertOpened(PatientDetailActivity.class, "p1");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void groupMessageReachesTheGroupItsTypeNames() {
		// Type "1" addresses the followers, so the intro line names that group.
		SendPatientMessageActivity send = start(SendPatientMessageActivity.class, "1");
		assertEquals("您将对关注我的病人分组发送消息", ((TextView) send.findViewById(R.id.tv_show_message)).getText().toString());
		send.findViewById(R.id.tv_send_message).performClick();
		assertEquals("请输入要发送的信息", lastToast());

		type(send, R.id.et_send_message, "明天停诊");
		// Gives the screen a focused view, as after real typing, before the send runs.
		shadowOf(send).setCurrentFocus(send.findViewById(R.id.et_send_message));
		send.findViewById(R.id.tv_send_message).performClick();
		waitUntil(() -> send.isFinishing());
		assertEquals("发送成功", lastToast());
		int toP2 = 0;
		// Every stored message must go to p2, the only follower. The loop counts them, so that a
		// second message or one sent to p1 makes the test fail.
		for (Map<String, Object> m : (Iterable<Map<String, Object>>) server.records("messages")) {
			assertEquals("p2", m.get("userid"));
			assertEquals("明天停诊", m.get("content"));
			toP2++;
		}
		assertEquals(1, toP2);
	}
}
