/*
 * Drives a patient's detail screen and the screens it opens against the data that data() loads
 * into the test server: tag editing, medical records, paid chat, removal, a patient without an
 * account, and health readings. Each test starts an activity, clicks its views, and waits for the
 * asynchronous request to change either the screen or the server's records, which link() and
 * server.records() read back. follow() turns the intent one screen started into a built activity,
 * so a test walks from screen to screen as a user would. Doctor u1 is signed in before every test.
 */
package com.zentelio.doctor.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.manager.PatientManagerActivity;
import com.zentelio.doctor.activity.patient.MedicalRecordDetailActivity;
import com.zentelio.doctor.activity.patient.MedicalRecordListActivity;
import com.zentelio.doctor.activity.patient.PatientDetailActivity;
import com.zentelio.doctor.activity.patient.PayChatActivity;
import com.zentelio.doctor.activity.patient.SetPatientTagActivity;
import com.zentelio.doctor.model.MyPatientModel;
import com.zentelio.doctor.net.BaseAsyncTask;
import com.zentelio.doctor.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** A patient's detail: tag, records, chat, free consultation, removal and health data. */
public class PatientDetailTest extends PatientTestCase {

	/**
	 * Runs before every test. It signs in first, so requests made by the screens carry doctor u1's
	 * session.
	 */
	@Before
	public void data() {
		signIn();
		// The two reading dates are computed from the clock, so the "this month" and "last month"
		// views in healthDataByKindAndMonth hold on any run day. For example, on March 31
		// Calendar.add(MONTH, -1) gives February 28 or 29, which is still the previous month.
		Calendar c = Calendar.getInstance();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		c.add(Calendar.MONTH, -1);
		String lastMonth = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		// p1 is an invited patient (isreco) with management switched on, and has one report and
		// two readings. p2 only follows the doctor (isattention), which is what hides the delete
		// and manager buttons in anInvitedPatientIsRemovedAndAFollowerCannotBe.
		server.load("{\"links\":[{\"doctorid\":\"u1\",\"patientid\":\"p1\",\"isreco\":\"1\",\"ismanagerswitch\":\"1\"},"
				+ "{\"doctorid\":\"u1\",\"patientid\":\"p2\",\"isattention\":\"1\"}],"
				+ "\"reports\":[{\"patientid\":\"p1\",\"adddate\":\"2020-03-01\",\"userrealname\":\"张三\",\"usersex\":\"1\",\"weight\":\"60\"}],"
				+ "\"indicators\":[{\"patientid\":\"p1\",\"recodedate\":\"" + today + "\",\"spressu\":\"120\",\"dpressu\":\"80\","
				+ "\"bloodsugar\":\"6.1\",\"upd\":\"1500\",\"weight\":\"60\"},"
				+ "{\"patientid\":\"p1\",\"recodedate\":\"" + lastMonth + "\",\"spressu\":\"130\",\"dpressu\":\"85\"}]}");
	}

	/**
	 * Only the patient id is set on the model. The screen fills in everything else from the
	 * server.
	 */
	private PatientDetailActivity open(String patientid) {
		MyPatientModel model = new MyPatientModel();
		model.setPatientid(patientid);
		PatientDetailActivity detail = start(PatientDetailActivity.class, model);
		// The name arrives asynchronously, so a non-empty name marks the load as finished before
		// any test inspects or clicks the screen.
		waitUntil(() -> !text(detail, R.id.tv_patient_name).isEmpty());
		return detail;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Builds the screen the activity started (for a result or not). */
	private static <T extends Activity> T follow(Class<T> cls, Intent intent) {
		// Fails early with a clear class mismatch if the click started a different screen than the
		// test expects.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() runs the create, start and resume steps, so the built screen has sent its first
		// request just like a screen the user opened.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void detailShowsThePatientAndItsTagIsChanged() {
		PatientDetailActivity detail = open("p1");
		assertEquals("张三", text(detail, R.id.tv_patient_name));
		assertEquals("男", text(detail, R.id.tv_patient_sex));
		// With no tagname on p1's link, the screen shows its default tag text.
		assertEquals("病人", text(detail, R.id.tv_patient_tag));
		// The trailing space is part of the expected text for an isreco link.
		assertEquals("我邀请的病人 ", text(detail, R.id.tv_patient_part_name));

		detail.findViewById(R.id.tv_right).performClick();
		// The tag screen is started for a result. The IntentForResult is kept so that its intent
		// can be fed back to the detail screen later.
		ShadowActivity.IntentForResult forTag = shadowOf(detail).getNextStartedActivityForResult();
		SetPatientTagActivity tag = follow(SetPatientTagActivity.class, forTag.intent);
		tag.findViewById(R.id.tv_commit_patient_tag).performClick();
		// Committing with no tag chosen is refused locally with a toast, and the screen stays
		// open.
		assertEquals("请输入标签", lastToast());
		tag.findViewById(R.id.tv_patient_tag_qinqi).performClick();
		tag.findViewById(R.id.tv_commit_patient_tag).performClick();
		// The screen finishes only after the server accepted the tag, and the next line checks
		// that the link record changed.
		waitUntil(() -> tag.isFinishing());
		assertEquals("亲戚", link("p1").get("tagname"));

		// Hands the tag screen's result code back to the detail screen, which reloads and then
		// shows the new tag.
		shadowOf(detail).receiveResult(forTag.intent, shadowOf(tag).getResultCode(), null);
		waitUntil(() -> "亲戚".equals(text(detail, R.id.tv_patient_tag)));
	}

	@Test
	public void medicalRecordsListAndOpen() {
		PatientDetailActivity detail = open("p1");
		detail.findViewById(R.id.tv_look_patient_case).performClick();
		MedicalRecordListActivity records = follow(MedicalRecordListActivity.class, nextStarted());
		// The single report loaded in data() gives exactly one row, labelled with its adddate.
		waitUntil(() -> rows(records).getCount() == 1);
		assertEquals("2020-03-01", text(records, 0, R.id.tv_item));
		clickRow(records, 0);
		MedicalRecordDetailActivity record = follow(MedicalRecordDetailActivity.class, nextStarted());
		assertEquals("张三", text(record, R.id.et_name));
		assertEquals("男", text(record, R.id.tv_male));
		// The report's weight "60" is displayed with a kg suffix.
		assertEquals("60kg", text(record, R.id.tv_weight));
	}

	@Test
	public void medicalRecordsPageThatFailedIsAskedForAgain() {
		StringBuilder more = new StringBuilder();
		// Builds 12 reports dated 2021-01-10 to 2021-01-21. The comma is only prepended from the
		// second item on, so the JSON array has no leading comma.
		for (int i = 10; i < 22; i++) more.append(i > 10 ? "," : "").append("{\"patientid\":\"p1\",\"adddate\":\"2021-01-" + i + "\"}");
		// Together with the report from data(), p1 now has 13 reports. That is a first page of 10
		// and a second page of 3.
		server.load("{\"reports\":[" + more + "]}");
		MedicalRecordListActivity records = start(MedicalRecordListActivity.class, "p1");
		waitUntil(() -> rows(records).getCount() == 10);
		// Port 1 on the loopback address refuses the connection, so the next page request fails.
		// The property is read per request by BaseAsyncTask.
		System.setProperty(BaseAsyncTask.SERVER_PROPERTY, "http://127.0.0.1:1");// no connection
		// Asks for page two while no server is reachable.
		records.loadMoreEvent();
		waitUntil(() -> "网络连接失败，请稍后重试".equals(lastToast()));
		// Restores the real server address. The system property is global to the JVM, so leaving
		// it unset here would break later requests.
		System.setProperty(BaseAsyncTask.SERVER_PROPERTY, server.url());
		records.loadMoreEvent();
		// 13 rows are reached only if the retry asks for the same second page again. If the failed
		// attempt had advanced the page, the list would stay at 10.
		waitUntil(() -> rows(records).getCount() == 13);
	}

	@Test
	public void chatNeedsAConsultationWhichTheDoctorOpensFree() {
		PatientDetailActivity detail = open("p1");
		detail.findViewById(R.id.tv_chat_patient).performClick();
		// Clicking chat with no open consultation shows this confirmation. confirm() presses OK
		// and returns the dialog's message.
		assertEquals("患者可在24小时内回复您，您也可通过点击右上角“结束对话”关闭服务。", confirm());
		// After the confirmation, the doctor opens the consultation for free, which marks the link
		// as paid ("1").
		waitUntil(() -> "1".equals(link("p1").get("ispay")));
		waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(PayChatActivity.class.getName(), nextStarted().getComponent().getClassName());

		// A fresh detail screen is opened so the plan fields are loaded again after ispay changed.
		PatientDetailActivity paid = open("p1");
		assertEquals("1天", text(paid, R.id.tv_patient_plans));
		paid.findViewById(R.id.tv_chat_patient).performClick();
		PayChatActivity chat = follow(PayChatActivity.class, nextStarted());
		assertEquals("张三", title(chat));

		// a sent message tells the patient; 结束对话 ends the consultation
		type(chat, R.id.et_chat_content, "请按时服药");
		chat.findViewById(R.id.tv_chat_send).performClick();
		// Sending a message stores a server message for p1 with this title, which notifies the
		// patient.
		waitUntil(() -> server.records("messages").stream().anyMatch(m -> "p1".equals(m.get("userid")) && "医生回复".equals(m.get("title"))));
		assertEquals("结束对话", text(chat, R.id.tv_right));
		chat.findViewById(R.id.tv_right).performClick();
		waitUntil(chat::isFinishing);
		// Ending the consultation leaves zero days on the plan, as seen on a newly opened detail
		// screen.
		assertEquals("0天", text(open("p1"), R.id.tv_patient_plans_time));
	}

	@Test
	public void chatShowsTheConversationAndSends() {
		// EMChatManager's conversations can outlive a single test, so counts below are taken
		// relative to the messages already present.
		EMConversation conversation = EMChatManager.getInstance().getConversation("p2");
		int before = conversation.getAllMessages().size();
		// An incoming, unread message from p2 is added before the chat screen opens.
		EMChatManager.getInstance().receiveMessage(new EMMessage("p2", "u1", "医生您好"));
		MyPatientModel model = new MyPatientModel();
		model.setPatientid("p2");
		model.setUserrealname("李四");
		PayChatActivity chat = start(PayChatActivity.class, model);
		ListView lv = (ListView) chat.findViewById(R.id.lv_chat);
		// The adapter shows the earlier messages plus the one received.
		assertEquals(before + 1, lv.getAdapter().getCount());
		// Opening the chat marks the conversation read, so its unread count drops to 0.
		assertEquals(0, conversation.getUnreadMsgCount());
		// The row at index before is the received message. Received rows show the patient's head
		// image.
		View received = lv.getAdapter().getView(before, null, lv);
		assertEquals(View.VISIBLE, received.findViewById(R.id.im_patient_head).getVisibility());

		chat.findViewById(R.id.tv_chat_send).performClick();
		// An empty message is refused locally with a toast, and the adapter keeps its count.
		assertEquals("请输入内容", lastToast());
		type(chat, R.id.et_chat_content, "请按时服药");
		chat.findViewById(R.id.tv_chat_send).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == before + 2);
		TextView sent = (TextView) lv.getAdapter().getView(before + 1, null, lv).findViewById(R.id.tv_chat_content);
		assertEquals("请按时服药", sent.getText().toString());
		// After a successful send, the input field is cleared.
		assertEquals("", text(chat, R.id.et_chat_content));
	}

	@Test
	public void anInvitedPatientIsRemovedAndAFollowerCannotBe() {
		PatientDetailActivity follower = open("p2");
		// A patient who only follows the doctor cannot be deleted and has no health-data entry.
		assertEquals(View.GONE, follower.findViewById(R.id.tv_delete_patient).getVisibility());
		assertEquals(View.GONE, follower.findViewById(R.id.tv_chat_manager).getVisibility());

		PatientDetailActivity detail = open("p1");
		detail.findViewById(R.id.tv_delete_patient).performClick();
		assertEquals("是否删除病人？", confirm());
		// The screen finishes only after the server confirmed the deletion. It finishes with
		// RESULT_OK so the screen that opened it can refresh.
		waitUntil(() -> detail.isFinishing());
		assertEquals("病人删除成功", lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertNull(link("p1"));
	}

	@Test
	public void aPatientWithoutAnAccountShowsTheServersMessageAndTheDoctorStaysSignedIn() {
		MyPatientModel model = new MyPatientModel();
		model.setPatientid("p9");
		model.setUserrealname("王二");
		PatientDetailActivity detail = start(PatientDetailActivity.class, model);
		waitUntil(() -> "病人不存在".equals(lastToast()));
		assertEquals("王二", text(detail, R.id.tv_patient_name));
		// The server's error for p9 is shown as a toast but does not sign the doctor out: the user
		// info saved under key_userinfo is still present.
		assertNotNull(SPUtil.getObjectFromShare("key_userinfo"));
	}

	/**
	 * Returns "" for an empty list, so the waitUntil conditions simply keep waiting until rows
	 * arrive instead of failing.
	 */
	private static String firstValue(PatientManagerActivity manager) {
		ListView lv = (ListView) manager.findViewById(R.id.lv_manager);
		return lv.getAdapter().getCount() == 0 ? ""
				: ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_value)).getText().toString();
	}

	@Test
	public void healthDataByKindAndMonth() {
		PatientDetailActivity detail = open("p1");
		detail.findViewById(R.id.tv_chat_manager).performClick();
		PatientManagerActivity manager = follow(PatientManagerActivity.class, nextStarted());
		// Blood pressure is the kind first shown, drawn as systolic/diastolic from today's reading
		// (120 and 80).
		waitUntil(() -> "120/80".equals(firstValue(manager)));
		manager.findViewById(R.id.tv_manager_sugar).performClick();
		waitUntil(() -> "6.1".equals(firstValue(manager)));
		manager.findViewById(R.id.tv_manager_upd).performClick();
		waitUntil(() -> "1500".equals(firstValue(manager)));
		manager.findViewById(R.id.tv_manager_weight).performClick();
		waitUntil(() -> "60kg".equals(firstValue(manager)));

		// Switching back to pressure before choosing last month checks that the month filter
		// applies to the pressure kind.
		manager.findViewById(R.id.tv_manager_press).performClick();
		waitUntil(() -> "120/80".equals(firstValue(manager)));
		manager.findViewById(R.id.tv_last_month).performClick();
		// Last month holds only the second reading, 130/85, which has no sugar, upd or weight
		// values.
		waitUntil(() -> "130/85".equals(firstValue(manager)));
	}
}
