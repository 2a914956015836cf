/*
 * Robolectric tests for the doctor's consultation screens: the menu reached from the patient
 * screen, the picture-and-text list and its chat, the six chat prices, the phone order list and
 * the phone settings. Each test signs in, seeds the test server with JSON through server.load,
 * starts a screen, drives it with clicks and typing, and checks row views, toasts, started intents
 * and the records the server holds after a save. follow chains screens by building the activity
 * from the next started intent, so its extras arrive as the app sent them. Loads are asynchronous,
 * so every check on fetched data waits with waitUntil before asserting.
 */
package com.zentelio.doctor.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.consult.ChatConsultListActivity;
import com.zentelio.doctor.activity.consult.ChatSetActivity;
import com.zentelio.doctor.activity.consult.MyDoctorActivity;
import com.zentelio.doctor.activity.consult.PhoneConsultListActivity;
import com.zentelio.doctor.activity.consult.PhoneSetActivity;
import com.zentelio.doctor.activity.patient.MyPatientActivity;
import com.zentelio.doctor.activity.patient.PatientDetailActivity;
import com.zentelio.doctor.activity.patient.PayChatActivity;
import com.zentelio.doctor.model.MyPatientModel;
import com.zentelio.doctor.service.UnReadMessageService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** My doctor menu, picture-and-text consultations with the chat, prices, phone orders and phone settings. */
public class ConsultTest extends AppTestCase {

	/** A patient of its own for each test: the chat stand-in keeps its conversations for the whole run. */
	private String pid;

	/**
	 * Signing in comes first, so the seeded patient and the later orders belong to the signed-in
	 * doctor u1. The patient id and the username both come from System.nanoTime, which keeps each
	 * test's patient apart from any earlier test's.
	 */
	@Before
	public void data() {
		signIn();
		pid = "pc" + System.nanoTime();
		// The username is "1" followed by nanoTime modulo 10^10, so at most eleven characters: a
		// nanoTime of 123456789012345 gives "16789012345".
		server.load("{\"users\":[{\"userid\":\"" + pid + "\",\"usertype\":\"2\",\"username\":\"1" + (System.nanoTime() % 10000000000L)
				+ "\",\"userrealname\":\"陈病人\",\"usersex\":\"1\"}]}");
	}

	/** Orders of the patient: type "2" picture-and-text, "1" phone. */
	private void orders(String type, String... statuses) {
		// Builds one order per status, with id "o" + type + index: orders("1", "0", "2") seeds o10
		// with status "0" and o11 with status "2". The day digit of ordertime is 1 + i % 9, so
		// index 9 repeats the first day.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < statuses.length; i++) {
			// The comma goes before every order except the first, so the array stays valid JSON
			// for any count, including one.
			b.append(i == 0 ? "" : ",").append("{\"orderid\":\"o").append(type).append(i).append("\",\"doctorid\":\"u1\",\"patientid\":\"").append(pid)
					.append("\",\"ordertype\":\"").append(type).append("\",\"status\":\"").append(statuses[i])
					.append("\",\"ordertime\":\"2026-12-0").append(1 + i % 9).append(" 12:00-13:00\",\"adddate\":\"2026-12-01 09:00:00\",\"paytime\":\"\"}");
		}
		server.load("{\"orders\":[" + b + "]}");
	}

	/**
	 * Fails the test unless the screen just left started cls, then builds that activity from the
	 * very same intent so extras such as "data" reach it.
	 */
	private <T extends Activity> T follow(Class<T> cls) {
		Intent i = nextStarted();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_refresh);
	}

	/**
	 * getAdapter returns a HeaderViewListAdapter once the list has a header or footer, and the
	 * wrapped adapter counts only data rows, so positions here start at the first order and leave
	 * out the pull-to-refresh views.
	 */
	private static ListAdapter rows(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Passing a null convertView asks the adapter for a newly bound view, so the result shows the
	 * current data rather than a view that may be on screen.
	 */
	private static View row(ListView lv, int i) {
		return rows(lv).getView(i, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * The footer text sits inside the clickable footer layout, so the click goes to its parent to
	 * request the next page.
	 */
	private static void loadMore(ListView lv) {
		((View) lv.findViewById(R.id.tv_refresh_foot).getParent()).performClick();
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> record(String collection, String key, String value) {
		// First record whose field equals value, found by a linear scan; null when none matches.
		// value must not be null.
		for (Map<String, Object> r : (Iterable<Map<String, Object>>) server.records(collection)) {
			if (value.equals(r.get(key))) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void myDoctorShowsTheUnreadDoctorCountAndOpensBothLists() {
		// Two picture orders and an attention link for another patient; with these seeds the menu
		// dot is expected to read "3".
		orders("2", "2", "2");
		server.load("{\"links\":[{\"doctorid\":\"u1\",\"patientid\":\"p2\",\"isattention\":\"1\",\"seen\":\"0\"}]}");
		MyPatientActivity patients = start(MyPatientActivity.class);
		patients.findViewById(R.id.ll_my_charge).performClick();
		MyDoctorActivity menu = follow(MyDoctorActivity.class);

		// The unread service is created and started by hand, and the test then polls until its
		// count reaches the dot.
		Robolectric.buildService(UnReadMessageService.class).create().startCommand(0, 1);
		TextView dot = (TextView) menu.findViewById(R.id.tv_dot_1);
		waitUntil(() -> dot.getVisibility() == View.VISIBLE);
		assertEquals("3", dot.getText().toString());

		// The two menu items are checked only by the activity they start; neither list is built
		// here.
		menu.findViewById(R.id.tv_dialysis_1).performClick();
		assertEquals(ChatConsultListActivity.class.getName(), nextStarted().getComponent().getClassName());
		menu.findViewById(R.id.tv_dialysis_2).performClick();
		assertEquals(PhoneConsultListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void pictureConsultationsArePagedAndARowOpensThePatientOrAnExpiredOneNoChat() {
		// Twelve picture orders and one phone order. The first page stops at ten rows and loading
		// more is expected to give eleven.
		orders("2", "2", "2", "2", "2", "2", "2", "2", "2", "2", "2", "2");
		orders("1", "2");
		// The paid link ends long before now, so the first row shows the outdated label and hides
		// its consult button.
		server.load("{\"links\":[{\"doctorid\":\"u1\",\"patientid\":\"" + pid + "\",\"ispay\":\"1\",\"endtime\":\"2000-01-01 00:00:00\"}]}");
		ChatConsultListActivity a = start(ChatConsultListActivity.class);
		ListView lv = list(a);
		waitUntil(() -> rows(lv).getCount() == 10);
		loadMore(lv);
		waitUntil(() -> rows(lv).getCount() == 11);

		View expired = row(lv, 0);
		assertEquals("陈病人", text(expired, R.id.tv_doctorname));
		assertEquals(View.GONE, expired.findViewById(R.id.tv_consult).getVisibility());
		assertEquals(View.VISIBLE, expired.findViewById(R.id.tv_outdate).getVisibility());

		// performItemClick counts header views, unlike rows(), so the first data row is at
		// getHeaderViewsCount().
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent detail = nextStarted();
		assertEquals(PatientDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(pid, ((MyPatientModel) detail.getSerializableExtra("data")).getPatientid());
	}

	@Test
	public void theChatShowsTheConversationSendsTextAndClearsTheUnreadMark() {
		orders("2", "2");
		server.load("{\"links\":[{\"doctorid\":\"u1\",\"patientid\":\"" + pid + "\",\"ispay\":\"1\",\"endtime\":\"2099-01-01 00:00:00\"}]}");
		// A message from the patient to u1 is received before the list opens, which is what sets
		// the row's unread dot.
		EMChatManager.getInstance().receiveMessage(new EMMessage(pid, "u1", "医生您好，我想咨询"));
		// The controller is kept so the list can be paused and resumed later, as when coming back
		// from the chat.
		org.robolectric.android.controller.ActivityController<ChatConsultListActivity> ctl = Robolectric.buildActivity(ChatConsultListActivity.class).setup();
		ChatConsultListActivity a = ctl.get();
		ListView lv = list(a);
		waitUntil(() -> rows(lv).getCount() == 1);
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.im_dot).getVisibility());

		row(lv, 0).findViewById(R.id.tv_consult).performClick();
		PayChatActivity chat = follow(PayChatActivity.class);
		ListView msgs = (ListView) chat.findViewById(R.id.lv_chat);
		assertEquals(1, msgs.getAdapter().getCount());
		assertEquals("医生您好，我想咨询", text(msgs.getAdapter().getView(0, null, msgs), R.id.tv_chat_content));
		// Opening the chat has already marked the patient's conversation read.
		assertEquals(0, EMChatManager.getInstance().getConversation(pid).getUnreadMsgCount());

		// Sending with an empty field only shows the "请输入内容" toast and adds no message.
		chat.findViewById(R.id.tv_chat_send).performClick();
		assertEquals("请输入内容", lastToast());
		type(chat, R.id.et_chat_content, "请按时服药");
		chat.findViewById(R.id.tv_chat_send).performClick();
		waitUntil(() -> msgs.getAdapter().getCount() == 2);
		View mine = msgs.getAdapter().getView(1, null, msgs);
		assertEquals("请按时服药", text(mine, R.id.tv_chat_content));
		// A message the doctor sent hides the patient's head image; the patient's own message
		// keeps it clickable.
		assertEquals(View.GONE, mine.findViewById(R.id.im_patient_head).getVisibility());
		// The input is read through the decor view to check that sending cleared it.
		assertEquals("", text(chat.getWindow().getDecorView(), R.id.et_chat_content));

		msgs.getAdapter().getView(0, null, msgs).findViewById(R.id.im_patient_head).performClick();
		assertEquals(PatientDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

		ctl.pause().resume(); // back from the chat
		// On resume the list rebuilds its rows, and the conversation read in the chat no longer
		// shows a dot.
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.im_dot).getVisibility());
	}

	@Test
	public void theSixPricesAreLoadedAndSavedTogether() {
		// One record holds all six prices, so each price field is filled from its own key.
		server.load("{\"prices\":[{\"doctorid\":\"u1\",\"price1\":\"10\",\"price2\":\"20\",\"price3\":\"30\",\"price4\":\"40\",\"price5\":\"50\",\"price6\":\"60\"}]}");
		ChatConsultListActivity list = start(ChatConsultListActivity.class);
		list.findViewById(R.id.tv_right).performClick();
		ChatSetActivity set = follow(ChatSetActivity.class);
		TextView p6 = (TextView) set.findViewById(R.id.et_price6);
		// The sixth field is the last one checked, and the test waits for it before editing.
		waitUntil(() -> "60".equals(p6.getText().toString()));

		// A price of only spaces is refused with "请输入正确价格" and nothing is saved.
		type(set, R.id.et_price2, "  ");
		set.findViewById(R.id.tv_save).performClick();
		assertEquals("请输入正确价格", lastToast());

		type(set, R.id.et_price2, "25");
		// An empty price6 is accepted where spaces were not, and it is saved as "".
		type(set, R.id.et_price6, "");
		set.findViewById(R.id.tv_save).performClick();
		waitUntil(set::isFinishing);
		assertEquals("设置成功", lastToast());
		// All six are written in one record: the edited price2 becomes "25", the untouched price1
		// keeps "10" and price6 is "".
		Map<String, Object> saved = record("prices", "doctorid", "u1");
		assertEquals("25", saved.get("price2"));
		assertEquals("10", saved.get("price1"));
		assertEquals("", saved.get("price6"));
	}

	private PhoneConsultListActivity phoneOrders() {
		return start(PhoneConsultListActivity.class);
	}

	@Test
	public void phoneOrdersShowInTheirTabsPagedAndOneIsAccepted() {
		// Thirteen phone orders whose ids run o10 to o112; the first tab pages to eleven rows and
		// the second tab is expected to hold two.
		orders("1", "2", "0", "6", "4", "2", "2", "2", "2", "2", "2", "2", "2", "2");
		PhoneConsultListActivity a = phoneOrders();
		ListView lv = list(a);
		waitUntil(() -> rows(lv).getCount() == 10);
		loadMore(lv);
		waitUntil(() -> rows(lv).getCount() == 11);
		assertEquals("确认咨询", text(row(lv, 0), R.id.tv_type));
		assertEquals("陈病人", text(row(lv, 0), R.id.tv_doctorname));

		a.findViewById(R.id.tv_order_type2).performClick();
		waitUntil(() -> rows(lv).getCount() == 2);
		assertEquals("咨询拒绝", text(row(lv, 0), R.id.tv_type));
		assertEquals("通话结束", text(row(lv, 1), R.id.tv_type));

		a.findViewById(R.id.tv_order_type1).performClick();
		waitUntil(() -> rows(lv).getCount() == 10);
		// Tapping a row's type area asks "确认咨询？", and the positive button accepts the order.
		row(lv, 0).findViewById(R.id.ll_type).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认咨询？", String.valueOf(shadowOf(confirm).getMessage()));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "等待通话".equals(text(row(lv, 0), R.id.tv_type)));
		// The accepted row is index 12, whose id from orders() is "o112", so the list shows the
		// last seeded order first; the server now holds status "5" for it.
		assertEquals("5", record("orders", "orderid", "o112").get("status"));

		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent detail = nextStarted();
		assertEquals(PatientDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(pid, ((MyPatientModel) detail.getSerializableExtra("data")).getPatientid());
	}

	@Test
	public void onlyAnOrderWaitingForTheDoctorCanBeAcceptedAndAChangedOneIsRefused() {
		// o10 has status "0" and o11 status "2". Row 0 is o11 and row 1 is o10, in the same
		// newest-first order as the previous test.
		orders("1", "0", "2");
		PhoneConsultListActivity a = phoneOrders();
		ListView lv = list(a);
		waitUntil(() -> rows(lv).getCount() == 2);
		// Clearing old dialogs lets assertNull prove that tapping o10 opened none.
		ShadowAlertDialog.reset();
		row(lv, 1).findViewById(R.id.ll_type).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The server copy of o11 is changed after the list loaded, so the screen still offers the
		// accept, and the test relies on put reaching the stored order.
		record("orders", "orderid", "o11").put("status", "1");
		row(lv, 0).findViewById(R.id.ll_type).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The server refuses the accept with "该订单不能确认" and the status stays "1".
		waitUntil(() -> "该订单不能确认".equals(lastToast()));
		assertEquals("1", record("orders", "orderid", "o11").get("status"));
	}

	@Test
	public void phoneSettingsLoadThePriceAndSlotsAndSaveThemWithTheirChecks() {
		// datetypes "1" and timetypes "2" are expected to select item 1 of the Monday grid.
		server.load("{\"phonesets\":[{\"doctorid\":\"u1\",\"price\":\"30\",\"datetypes\":\"1\",\"timetypes\":\"2\"}]}");
		PhoneConsultListActivity list = phoneOrders();
		list.findViewById(R.id.tv_right).performClick();
		PhoneSetActivity set = follow(PhoneSetActivity.class);
		TextView price = (TextView) set.findViewById(R.id.et_price);
		waitUntil(() -> "30".equals(price.getText().toString()));
		GridView monday = (GridView) set.findViewById(R.id.gv_monday);
		assertTrue(monday.getAdapter().getView(1, null, monday).findViewById(R.id.tv_item).isSelected());

		// Only one day's grid is visible at a time; choosing Tuesday hides Monday's.
		set.findViewById(R.id.tv_tuesday).performClick();
		GridView tuesday = (GridView) set.findViewById(R.id.gv_tuesday);
		assertEquals(View.GONE, monday.getVisibility());
		assertEquals(View.VISIBLE, tuesday.getVisibility());
		// Running the main looper's posted work lets the newly shown grid fill before its count is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, tuesday.getCount());
		// Selects Tuesday's first slot in addition to Monday's loaded one.
		tuesday.performItemClick(null, 0, 0);

		// The price is checked before saving: empty gives "请设置咨询价格" and a value below 20 gives
		// "咨询价格不得少于20元".
		type(set, R.id.et_price, "");
		set.findViewById(R.id.tv_save).performClick();
		assertEquals("请设置咨询价格", lastToast());
		type(set, R.id.et_price, "15");
		set.findViewById(R.id.tv_save).performClick();
		assertEquals("咨询价格不得少于20元", lastToast());

		type(set, R.id.et_price, "50");
		set.findViewById(R.id.tv_save).performClick();
		waitUntil(set::isFinishing);
		Map<String, Object> saved = record("phonesets", "doctorid", "u1");
		assertEquals("50", saved.get("price"));
		// One entry per selected slot, Monday's then Tuesday's, so datetypes, timetypes and
		// timeinfos line up position by position.
		assertEquals("1,2", saved.get("datetypes"));
		assertEquals("2,1", saved.get("timetypes"));
		assertEquals("20:00-21:00,12:00-13:00", saved.get("timeinfos"));
	}
}

	
