/*
 * Robolectric tests that drive the dialysis patient screens end to end against the in-memory
 * server from AppTestCase: the patient list and detail, taking in followed, paid and invited
 * patients, weekly plans, schedule sharing and the nurse menu. The @Before method seeds one
 * signed-in user u1 with one machine, one patient dp1 and a daily scheme, so each test starts from
 * the same data. Screens are reached by clicking views and then rebuilding the started Intent with
 * open, which checks the target class first. Helpers and the shared TODAY value come from
 * DialysisMachineScheduleTest, so both suites read rows, cells and dialogs the same way.
 */
package com.zentelio.doctor.dialysis;

import static com.zentelio.doctor.dialysis.DialysisMachineScheduleTest.TODAY;
import static com.zentelio.doctor.dialysis.DialysisMachineScheduleTest.count;
import static com.zentelio.doctor.dialysis.DialysisMachineScheduleTest.dialog;
import static com.zentelio.doctor.dialysis.DialysisMachineScheduleTest.rec;
import static com.zentelio.doctor.dialysis.DialysisMachineScheduleTest.row;
import static com.zentelio.doctor.dialysis.DialysisMachineScheduleTest.text;
import static com.zentelio.doctor.dialysis.DialysisMachineScheduleTest.todayPosition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.community.CommunityWebViewActivity;
import com.zentelio.doctor.activity.community.GroupWebViewActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisScheduleMachineActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisScheduleMachineCalendarTiaoActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisScheduleMachineDetailActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisScheduleMyPatientActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisSchedulePatientActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisSchedulePatientCalendarActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisSchedulePatientDetailActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisSchedulePatientListActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisSchedulePatientSchedulePlanActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisSchedulePatientSelectActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisSchedulePlanSettingActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisScheduleShareMateActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisScheduleShareScanActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysissScheduleSearchActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysissScheduleShareActivity;
import com.zentelio.doctor.activity.menu.NurseMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Issue 14: dialysis patients, their plans, taking patients in, sharing and the nurse station. */
public class DialysisPatientShareTest extends AppTestCase {

	@Before
	public void centre() {
		// Signing in comes before loading because the seeded patient, machine and scheme are all
		// owned by uid u1, and list screens only show the signed-in user's records.
		signIn();
		// The scheme from everyDay gives dp1 a morning session on every weekday; later tests
		// depend on this, for example the plan text starting with Sunday and Monday mornings and
		// the detail listing more than 20 coming sessions.
		server.load("{\"machines\":[" + DialysisMachineScheduleTest.machine("mA01", "A01", "0") + "],"
				+ "\"dpatients\":[{\"id\":\"dp1\",\"uid\":\"u1\",\"name\":\"张三\",\"phone\":\"13900000001\",\"gender\":\"1\",\"status\":\"正常\","
				+ "\"show_id\":\"H001\",\"start_hd_date\":\"2025-03-01\",\"disease\":\"乙肝\",\"comment\":\"\"}],"
				+ "\"schemes\":[" + DialysisMachineScheduleTest.everyDay("dp1", 0) + "]}");
	}

	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		// Checking the component first makes a click that opened the wrong screen fail here,
		// instead of quietly building the requested activity from an unrelated Intent.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so the screen has begun loading its data when it
		// is returned.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The screen last started for a result (earlier starts are dropped). */
	private Intent forResult(Activity a) {
		// Idling the main looper first lets any start that the screen posted rather than made
		// directly reach the queue.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// If nothing was started for a result, the null entry is dereferenced here and the test
		// fails with an exception.
		Intent last = shadowOf(a).getNextStartedActivityForResult().intent;
		while (shadowOf(a).getNextStartedActivityForResult() != null) ;
		// The empty loop drains the queue, so the next call only sees screens started after this
		// one.
		return last;
	}

	/** The screen last started (earlier starts are dropped). */
	private Intent last() {
		// Same as forResult but for plain starts, read through nextStarted from AppTestCase.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent last = nextStarted();
		while (nextStarted() != null) ;
		return last;
	}

	private static String field(Activity a, int id) {
		// The cast fails if the id belongs to a view that is not a TextView; the text is copied to
		// a String so comparisons do not depend on its span type.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The patient list, loaded. */
	private DialysisSchedulePatientActivity patients(int rows) {
		DialysisSchedulePatientActivity list = start(DialysisSchedulePatientActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_refresh);
		// The screen loads asynchronously, so the wait on the row count is what tells that the
		// first page has arrived; a wrong count simply times out.
		waitUntil(() -> count(lv) == rows);
		return list;
	}

	private DialysisSchedulePatientDetailActivity openPatient() {
		DialysisSchedulePatientActivity list = patients(1);
		ListView lv = (ListView) list.findViewById(R.id.lv_refresh);
		// Rows before getHeaderViewsCount are headers, so this taps the first data row, which is
		// the only patient seeded.
		row(lv, lv.getHeaderViewsCount()).findViewById(R.id.tv_item1).performClick();
		DialysisSchedulePatientDetailActivity detail = open(DialysisSchedulePatientDetailActivity.class, forResult(list));
		// The detail fills its fields after loading, so waiting for the seeded name ensures the
		// other fields are in place too.
		waitUntil(() -> "张三".equals(field(detail, R.id.et_dialysis_schedule_name)));
		return detail;
	}

	// ===== patients =====

	@Test
	public void patientListPagesAndSearches() {
		StringBuilder more = new StringBuilder();
		// Adds dp2 to dp12, eleven patients, so with dp1 there are 12; phones are 1390000 followed
		// by 1000 + i, for example i = 2 gives 13900001002.
		for (int i = 2; i <= 12; i++)
			more.append(i > 2 ? "," : "").append("{\"id\":\"dp" + i + "\",\"uid\":\"u1\",\"name\":\"病人" + i + "\",\"phone\":\"1390000" + (1000 + i) + "\",\"status\":\"正常\"}");
		server.load("{\"dpatients\":[" + more + "]}");
		// Only 10 rows show at first, so the remaining two must come from the next page.
		DialysisSchedulePatientActivity list = patients(10);
		ListView lv = (ListView) list.findViewById(R.id.lv_refresh);
		// Calling loadMoreEvent directly stands for scrolling to the end of the list.
		list.loadMoreEvent();
		waitUntil(() -> count(lv) == 12);
		type(list, R.id.et_input_key, "病人1");
		list.findViewById(R.id.im_patient_search).performClick();
		// The key 病人1 matches only the names 病人10, 病人11 and 病人12, since dp1 carries a different
		// name, giving 3 rows.
		waitUntil(() -> count(lv) == 3);// 病人10..12
		assertEquals("病人10", text(row(lv, lv.getHeaderViewsCount()), R.id.tv_item1));
	}

	@Test
	public void addingAPatientNeedsNameAndPhoneAndStoresIt() {
		DialysisSchedulePatientActivity list = patients(1);
		list.findViewById(R.id.tv_bottom_add).performClick();
		DialysisSchedulePatientDetailActivity add = open(DialysisSchedulePatientDetailActivity.class, forResult(list));
		// A new patient has nothing to delete, so the delete icon stays invisible.
		assertEquals(View.INVISIBLE, add.findViewById(R.id.iv_delete).getVisibility());
		// Saving is tried after each field is filled to check the order of the checks: name first,
		// then phone, then the start date.
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写姓名", lastToast());
		type(add, R.id.et_dialysis_schedule_name, "王五");
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写电话", lastToast());
		type(add, R.id.et_dialysis_schedule_phone, "13900000005");
		add.findViewById(R.id.tv_dialysis_schedule_state).performClick();
		// Item 1 of the status dialog is the status 正常.
		shadowOf(dialog()).clickOnItem(1);// 正常
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写起透日期", lastToast());
		type(add, R.id.tv_dialysis_schedule_date, "2026-01-05");
		// Choosing female is asserted below to be stored as gender "0".
		add.findViewById(R.id.rb_food_female).performClick();
		add.findViewById(R.id.tv_dialysis_schedule_sign).performClick();
		// The disease dialog is filled after a load, so the test waits for its five items before
		// picking one.
		waitUntil(() -> dialog().getListView() != null && dialog().getListView().getCount() == 5);
		shadowOf(dialog()).clickOnItem(1);// 丙肝
		add.findViewById(R.id.tv_right).performClick();
		waitUntil(add::isFinishing);
		// RESULT_OK lets the list that opened this screen for a result know that it should reload.
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		Map<String, Object> p = rec(server.records("dpatients"), "name", "王五");
		// The new record takes the signed-in user's id as its owner.
		assertEquals("u1", p.get("uid"));
		assertEquals("0", p.get("gender"));
		assertEquals("丙肝", p.get("disease"));
		assertEquals("2026-01-05", p.get("start_hd_date"));
	}

	@Test
	public void detailShowsThePatientWithComingSchedulesAndSavesChanges() {
		DialysisSchedulePatientDetailActivity detail = openPatient();
		// The seeded show_id appears in the code field, and gender "1" checks the male button.
		assertEquals("H001", field(detail, R.id.et_dialysis_schedule_code));
		assertTrue(((android.widget.RadioButton) detail.findViewById(R.id.rb_food_male)).isChecked());
		ListView schedules = (ListView) detail.findViewById(R.id.mlv_type);
		// A daily scheme yields far more than 20 coming sessions, so this shows they are derived
		// from the scheme rather than stored one by one.
		assertTrue(schedules.getAdapter().getCount() > 20);
		// Row 1 holds today's session on machine A01 in the morning slot, matching the seeded
		// scheme.
		View first = row(schedules, 1);
		assertEquals("A01", text(first, R.id.tv_item1));
		assertEquals(TODAY, text(first, R.id.tv_item2));
		assertEquals("上午", text(first, R.id.tv_item3));

		type(detail, R.id.et_dialysis_schedule_phone, "13911112222");
		type(detail, R.id.et_dialysis_schedule_remarks, "周三加透");
		detail.findViewById(R.id.tv_right).performClick();
		Map<String, Object> p = rec(server.records("dpatients"), "id", "dp1");
		// The save is asynchronous, so the test polls the server record rather than checking right
		// after the click.
		waitUntil(() -> "13911112222".equals(p.get("phone")));
		assertEquals("周三加透", p.get("comment"));
		// Clearing the phone and saving again shows that editing an existing patient still
		// requires a phone.
		type(detail, R.id.et_dialysis_schedule_phone, "");
		detail.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写电话", lastToast());
	}

	@Test
	public void plansOpenForThePatientBeforeItsDetailHasCome() {
		// The extras type "detail" and id dp1 are the same ones the list passes when a row is
		// opened.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DialysisSchedulePatientDetailActivity.class).putExtra("type", "detail").putExtra("id", "dp1");
		// Only create() runs, so the detail has not loaded; the plan entry must still take the
		// patient id from the Intent extras.
		DialysisSchedulePatientDetailActivity detail = Robolectric.buildActivity(DialysisSchedulePatientDetailActivity.class, i).create().get();
		detail.findViewById(R.id.tv_make_type).performClick();
		assertEquals("dp1", forResult(detail).getStringExtra("patient_id"));
	}

	@Test
	public void removingAPatientAsksFirstAndClosesTheDetail() {
		DialysisSchedulePatientDetailActivity detail = openPatient();
		detail.findViewById(R.id.iv_delete).performClick();
		// The negative button must leave the patient and the screen untouched.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets any posted finish run before checking that none happened.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(detail.isFinishing());
		detail.findViewById(R.id.iv_delete).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(detail::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// Deleting a patient also removes its schemes; dp1's plan was the only scheme seeded, so
		// the scheme table ends up empty.
		assertNull(rec(server.records("dpatients"), "id", "dp1"));
		assertTrue(server.records("schemes").isEmpty());
	}

	@Test
	public void statusOpensThePatientCalendarWhoseDaysLeadToAdjustingAndItsList() {
		DialysisSchedulePatientActivity list = patients(1);
		ListView lv = (ListView) list.findViewById(R.id.lv_refresh);
		// Tapping the status column, not the name column, opens the patient's calendar.
		row(lv, lv.getHeaderViewsCount()).findViewById(R.id.tv_item2).performClick();
		DialysisSchedulePatientCalendarActivity cal = open(DialysisSchedulePatientCalendarActivity.class, last());
		GridView grid = (GridView) cal.findViewById(R.id.calendar);
		// Today's cell shows the machine booked for the current slot, which is A01 in the morning.
		waitUntil(() -> "A01".equals(text(DialysisMachineScheduleTest.todayCell(grid), R.id.tv_calendar_info)));
		// nextMonth first steps through the day's time slots before changing month, so one tap
		// shows the afternoon, where the plan has no session.
		cal.findViewById(R.id.nextMonth).performClick();// 下午: none
		waitUntil(() -> "".equals(text(DialysisMachineScheduleTest.todayCell(grid), R.id.tv_calendar_info)));
		// prevMonth steps back to the morning, where A01 shows again.
		cal.findViewById(R.id.prevMonth).performClick();
		waitUntil(() -> "A01".equals(text(DialysisMachineScheduleTest.todayCell(grid), R.id.tv_calendar_info)));

		int p = todayPosition(grid);
		// The listener is called directly with the cell built by the adapter, for the position of
		// today.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(p, null, grid), p, p);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the dialog opens the adjusting screen for the booked machine, today's date
		// and time slot "0".
		Intent adjust = forResult(cal);
		assertEquals(DialysisScheduleMachineCalendarTiaoActivity.class.getName(), adjust.getComponent().getClassName());
		assertEquals("mA01", adjust.getStringExtra("machine_id"));
		assertEquals(TODAY, adjust.getStringExtra("month"));
		assertEquals("0", adjust.getStringExtra("time"));

		cal.findViewById(R.id.tv_right).performClick();
		DialysisSchedulePatientListActivity days = open(DialysisSchedulePatientListActivity.class, last());
		ListView dl = (ListView) days.findViewById(R.id.lv_common);
		// The day list has one row more than the days of the current month.
		waitUntil(() -> dl.getAdapter().getCount() == daysOfMonth() + 1);
		// Tapping a day's machine column opens that machine's detail.
		row(dl, 1).findViewById(R.id.tv_item3).performClick();
		Intent machine = last();
		assertEquals(DialysisScheduleMachineDetailActivity.class.getName(), machine.getComponent().getClassName());
		assertEquals("mA01", machine.getStringExtra("machine_id"));
	}

	@Test
	public void calendarStepsFromTheLast31stIntoAShortMonth() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DialysisSchedulePatientCalendarActivity.class).putExtra("patient_id", "dp1");
		DialysisSchedulePatientCalendarActivity cal = open(DialysisSchedulePatientCalendarActivity.class, i);
		// These private fields are overwritten by reflection so the calendar behaves as if it
		// opened on 31 January 2025; the stored month is 1-based, while GregorianCalendar counts
		// January as 0.
		String[] f = {"_calendar", "month", "year"};// as if opened on 2025-01-31
		Object[] v = {new java.util.GregorianCalendar(2025, 0, 31), 1, 2025};
		for (int k = 0; k < 3; k++) {
			java.lang.reflect.Field field = cal.getClass().getDeclaredField(f[k]);
			field.setAccessible(true);
			// getDeclaredField throws if a field is renamed, which is why the test declares throws
			// Exception.
			field.set(cal, v[k]);
		}
		// Three taps pass through the afternoon and evening, then move the month; stepping from
		// the 31st must land in February and not spill over into March.
		for (int k = 0; k < 3; k++) cal.findViewById(R.id.nextMonth).performClick();// 下午, 晚上, then February
		assertEquals("2025-02上午", field(cal, R.id.currentMonth));
	}

	private static int daysOfMonth() {
		// This depends on the device clock, so the expected row count changes from month to month:
		// a 30-day month expects 31 rows.
		return java.time.LocalDate.now().lengthOfMonth();
	}

	// ===== taking patients in =====

	@Test
	public void followingPaidAndInvitedPatientsArePickedAndAddedTogether() {
		// Both users follow the doctor (isattention "1"); pu1 is also invited (isreco "1"), and
		// pu2 has a paid order, so each kind of list has its own patient.
		server.load("{\"users\":[{\"userid\":\"pu1\",\"usertype\":\"2\",\"username\":\"13700000001\",\"userrealname\":\"赵六\",\"usersex\":\"2\"},"
				+ "{\"userid\":\"pu2\",\"usertype\":\"2\",\"username\":\"13700000002\",\"userrealname\":\"钱七\",\"usersex\":\"1\"}],"
				+ "\"links\":[{\"doctorid\":\"u1\",\"patientid\":\"pu1\",\"isattention\":\"1\",\"isreco\":\"1\",\"ispay\":\"0\"},"
				+ "{\"doctorid\":\"u1\",\"patientid\":\"pu2\",\"isattention\":\"1\",\"isreco\":\"0\",\"ispay\":\"1\"}],"
				+ "\"orders\":[{\"orderid\":\"o1\",\"doctorid\":\"u1\",\"patientid\":\"pu2\",\"ordertype\":\"2\",\"status\":\"1\"}]}");
		DialysisSchedulePatientActivity list = patients(1);
		list.findViewById(R.id.tv_bottom_set).performClick();
		DialysisScheduleMyPatientActivity kinds = open(DialysisScheduleMyPatientActivity.class, forResult(list));
		// The paid and invited entries only send a kind code in "data": 3 for paid and 2 for
		// invited.
		kinds.findViewById(R.id.ll_payfee_patient).performClick();
		assertEquals(3, last().getSerializableExtra("data"));
		kinds.findViewById(R.id.ll_invite_patient).performClick();
		assertEquals(2, last().getSerializableExtra("data"));
		// The followed entry is opened fully, and its list shows both followed users.
		kinds.findViewById(R.id.ll_guanz_patient).performClick();
		DialysisSchedulePatientSelectActivity pick = open(DialysisSchedulePatientSelectActivity.class, last());
		ListView lv = (ListView) pick.findViewById(R.id.lv_refresh);
		waitUntil(() -> count(lv) == 2);

		pick.findViewById(R.id.tv_right).performClick();
		// Confirming with nothing ticked is refused with a toast and nothing is stored.
		assertEquals("请选择病人", lastToast());
		// Both rows are ticked, so both users are added in one step.
		for (int i = 0; i < 2; i++) row(lv, lv.getHeaderViewsCount() + i).findViewById(R.id.cb_item).performClick();
		pick.findViewById(R.id.tv_right).performClick();
		waitUntil(pick::isFinishing);
		Map<String, Object> zhao = rec(server.records("dpatients"), "name", "赵六");
		// The added patient takes the phone from the user's login name, status 待完善 and the
		// signed-in doctor as owner.
		assertEquals("13700000001", zhao.get("phone"));
		assertEquals("待完善", zhao.get("status"));
		assertEquals("u1", zhao.get("uid"));
		// Two added plus the seeded dp1 make three.
		assertEquals(3, server.records("dpatients").size());
	}

	@Test
	public void paidAndInvitedListsShowTheirPatients() {
		// Here pu1 is invited but not followed, and pu2 has only a paid order, so each list must
		// find its patient from a different source.
		server.load("{\"users\":[{\"userid\":\"pu1\",\"usertype\":\"2\",\"username\":\"13700000001\",\"userrealname\":\"赵六\"},"
				+ "{\"userid\":\"pu2\",\"usertype\":\"2\",\"username\":\"13700000002\",\"userrealname\":\"钱七\"}],"
				+ "\"links\":[{\"doctorid\":\"u1\",\"patientid\":\"pu1\",\"isattention\":\"0\",\"isreco\":\"1\",\"ispay\":\"0\"}],"
				+ "\"orders\":[{\"orderid\":\"o1\",\"doctorid\":\"u1\",\"patientid\":\"pu2\",\"ordertype\":\"2\",\"status\":\"1\"}]}");
		// The int passed to start is the same kind code the entries send: 3 for paid, 2 for
		// invited.
		DialysisSchedulePatientSelectActivity paid = start(DialysisSchedulePatientSelectActivity.class, 3);
		ListView lv = (ListView) paid.findViewById(R.id.lv_refresh);
		waitUntil(() -> count(lv) == 1);
		assertEquals("钱七", text(row(lv, lv.getHeaderViewsCount()), R.id.tv_name));
		DialysisSchedulePatientSelectActivity invited = start(DialysisSchedulePatientSelectActivity.class, 2);
		ListView lv2 = (ListView) invited.findViewById(R.id.lv_refresh);
		waitUntil(() -> count(lv2) == 1);
		assertEquals("赵六", text(row(lv2, lv2.getHeaderViewsCount()), R.id.tv_name));
	}

	// ===== plans =====

	@Test
	public void plansAreListedMadeEditedAndRemoved() {
		DialysisSchedulePatientDetailActivity detail = openPatient();
		detail.findViewById(R.id.tv_make_type).performClick();
		Intent plansIntent = forResult(detail);
		assertEquals("dp1", plansIntent.getStringExtra("patient_id"));
		DialysisSchedulePatientSchedulePlanActivity plans = open(DialysisSchedulePatientSchedulePlanActivity.class, plansIntent);
		ListView lv = (ListView) plans.findViewById(R.id.lv_schedule_plan);
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		// The seeded scheme is listed as the first plan, and its text begins with the Sunday and
		// Monday morning sessions.
		assertEquals("第1方案", text(row(lv, 0), R.id.tv_schedule_name));
		assertTrue(text(row(lv, 0), R.id.tv_schedule_detail).startsWith("星期日上午透、星期一上午透"));

		// a new plan: Monday afternoon 透, Thursday evening 滤
		plans.findViewById(R.id.tv_right).performClick();
		Intent newPlan = forResult(plans);
		// An empty week_of_month tells the setting screen that this is a new plan.
		assertEquals("", newPlan.getStringExtra("week_of_month"));
		DialysisSchedulePlanSettingActivity set = open(DialysisSchedulePlanSettingActivity.class, newPlan);
		set.findViewById(R.id.tv_right).performClick();
		// Saving an empty plan is refused with a toast.
		assertEquals("请设置透析方案", lastToast());
		GridView grid = (GridView) set.findViewById(R.id.gv_setting);
		// The grid indices fit three slots per day starting from Sunday: 4 is Monday afternoon and
		// 14 = 4 × 3 + 2 is Thursday evening.
		row(grid, 4).findViewById(R.id.tv_item).performClick();
		row(grid, 14).findViewById(R.id.tv_item).performClick();
		// A second tap on the same slot changes it from 透 to 滤, as the cell text shows.
		row(grid, 14).findViewById(R.id.tv_item).performClick();
		assertEquals("星期四滤", text(row(grid, 14), R.id.tv_item));
		set.findViewById(R.id.tv_right).performClick();
		waitUntil(set::isFinishing);
		// The plan list reloads when any result comes back, even a cancel, so the new plan
		// appears.
		shadowOf(plans).receiveResult(newPlan, Activity.RESULT_CANCELED, null);
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		// The new plan reads Monday afternoon 透 and Thursday evening 滤, in the order of the week.
		assertEquals("星期一下午透、星期四晚上滤", text(row(lv, 1), R.id.tv_schedule_detail));

		// editing the first plan shows its slots
		lv.performItemClick(row(lv, 0), 0, 0);
		Intent edit = forResult(plans);
		// Editing passes the plan's number, "1" for the first plan, instead of an empty value.
		assertEquals("1", edit.getStringExtra("week_of_month"));
		DialysisSchedulePlanSettingActivity set1 = open(DialysisSchedulePlanSettingActivity.class, edit);
		GridView grid1 = (GridView) set1.findViewById(R.id.gv_setting);
		// The first plan's Monday morning is set, while Monday afternoon shows only the day name.
		waitUntil(() -> "星期一透".equals(text(row(grid1, 3), R.id.tv_item)));
		assertEquals("星期一", text(row(grid1, 4), R.id.tv_item));

		row(lv, 1).findViewById(R.id.iv_schedule_del).performClick();
		// Removing asks first; after confirming, only the seeded scheme remains on the server.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertEquals(1, server.records("schemes").size());
	}

	// ===== sharing =====

	@Test
	public void sharingWithDoctorsAndPatientsStoresTheChosenOnes() {
		DialysissScheduleShareActivity menu = start(DialysissScheduleShareActivity.class);
		// Entry 1 lists doctors to share with.
		menu.findViewById(R.id.tv_dialysiss_schedule_menu1).performClick();
		DialysisScheduleShareMateActivity doctors = open(DialysisScheduleShareMateActivity.class, last());
		ListView lv = (ListView) doctors.findViewById(R.id.lv_patient_select);
		waitUntil(() -> lv.getAdapter().getCount() > 0);
		int n = lv.getAdapter().getCount();
		// A name that matches nobody empties the list, and an empty key restores the full count.
		type(doctors, R.id.et_input_key, "不存在的人");
		doctors.findViewById(R.id.im_patient_search).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 0);
		type(doctors, R.id.et_input_key, "");
		doctors.findViewById(R.id.im_patient_search).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == n);
		row(lv, 0).findViewById(R.id.cb_item).performClick();
		doctors.findViewById(R.id.tv_right).performClick();
		// Ticking one doctor and confirming stores one share owned by u1 of kind doctor.
		waitUntil(() -> server.records("scheduleshares").size() == 1);
		Map<String, Object> s = server.records("scheduleshares").get(0);
		assertEquals("u1", s.get("owner"));
		assertEquals("doctor", s.get("kind"));

		// Entry 2 lists the signed-in user's own patients, here only dp1.
		menu.findViewById(R.id.tv_dialysiss_schedule_menu2).performClick();
		DialysisScheduleShareMateActivity pats = open(DialysisScheduleShareMateActivity.class, last());
		ListView lv2 = (ListView) pats.findViewById(R.id.lv_patient_select);
		waitUntil(() -> lv2.getAdapter().getCount() == 1);
		assertEquals("张三", text(row(lv2, 0), R.id.tv_name));
		// findViewById on the activity returns the first cb_item in its view tree.
		pats.findViewById(R.id.cb_item).performClick();// select all
		pats.findViewById(R.id.tv_right).performClick();
		waitUntil(() -> server.records("scheduleshares").size() == 2);
		// The second share targets patient dp1.
		assertEquals("dp1", server.records("scheduleshares").get(1).get("target"));
		// Tapping a patient row opens that patient's detail with its id.
		lv2.performItemClick(row(lv2, 0), 0, 0);
		Intent patient = last();
		assertEquals(DialysisSchedulePatientDetailActivity.class.getName(), patient.getComponent().getClassName());
		assertEquals("dp1", patient.getStringExtra("id"));
	}

	@Test
	public void colleaguesSharedSchedulesOpenReadOnly() {
		// The helper's machine JSON is changed to belong to u2, and a share from u2 to u1 lets u1
		// see it.
		server.load("{\"machines\":[" + DialysisMachineScheduleTest.machine("mX01", "X01", "0").replace("\"u1\"", "\"u2\"") + "],"
				+ "\"scheduleshares\":[{\"owner\":\"u2\",\"target\":\"u1\",\"kind\":\"doctor\"}]}");
		DialysissScheduleShareActivity menu = start(DialysissScheduleShareActivity.class);
		// Entry 4 lists colleagues who shared their schedules; its confirm button is gone because
		// nothing is chosen here.
		menu.findViewById(R.id.tv_dialysiss_schedule_menu4).performClick();
		DialysisScheduleShareMateActivity shared = open(DialysisScheduleShareMateActivity.class, last());
		assertEquals(View.GONE, shared.findViewById(R.id.tv_right).getVisibility());
		ListView lv = (ListView) shared.findViewById(R.id.lv_patient_select);
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		// The name is read from the row, so the search below works whatever display name the list
		// gives the colleague.
		String name = text(row(lv, 0), R.id.tv_name);
		type(shared, R.id.et_input_key, "无此人");
		shared.findViewById(R.id.im_patient_search).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 0);
		type(shared, R.id.et_input_key, name);
		shared.findViewById(R.id.im_patient_search).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		lv.performItemClick(row(lv, 0), 0, 0);

		// Opening a colleague leads to a menu for that colleague's schedule.
		DialysissScheduleSearchActivity search = open(DialysissScheduleSearchActivity.class, last());
		search.findViewById(R.id.tv_dialysiss_schedule_menu3).performClick();
		DialysisScheduleMachineActivity machines = open(DialysisScheduleMachineActivity.class, last());
		// The machine list opened from a share hides the add button and shows only u2's machine
		// X01, not u1's A01.
		assertEquals(View.GONE, machines.findViewById(R.id.tv_bottom_add).getVisibility());
		ListView ml = (ListView) machines.findViewById(R.id.lv_refresh);
		waitUntil(() -> count(ml) == 1);
		assertEquals("X01", text(row(ml, ml.getHeaderViewsCount()), R.id.tv_item1));
		row(ml, ml.getHeaderViewsCount()).findViewById(R.id.tv_item1).performClick();
		// The machine screen is told through isFromMateShare that it was reached from a shared
		// schedule.
		assertTrue(forResult(machines).getBooleanExtra("isFromMateShare", false));

		search.findViewById(R.id.tv_dialysiss_schedule_menu1).performClick();
		Intent month = last();
		assertEquals(DialysisScheduleMachineCalendarTiaoActivity.class.getName(), month.getComponent().getClassName());
		// The month view and the patient view both receive u2, under share_id and under
		// patient_id.
		assertEquals("u2", month.getStringExtra("share_id"));
		search.findViewById(R.id.tv_dialysiss_schedule_menu2).performClick();
		assertEquals("u2", last().getStringExtra("patient_id"));
	}

	@Test
	public void scanScreenGetsTheScheduleFileAndSharesThroughThePlatforms() {
		DialysissScheduleShareActivity menu = start(DialysissScheduleShareActivity.class);
		menu.findViewById(R.id.tv_dialysiss_schedule_menu3).performClick();
		DialysisScheduleShareScanActivity scan = open(DialysisScheduleShareScanActivity.class, last());
		// The QR is only checked once no progress dialog is still showing.
		waitUntil(() -> {
			for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
				if (d instanceof android.app.ProgressDialog && d.isShowing()) return false;
			return true;
		});
		// the schedule's QR picture, made by the stand-in
		android.widget.ImageView qr = (android.widget.ImageView) scan.findViewById(R.id.im_qrcode);
		// The QR picture arrives asynchronously, so the test waits for a drawable 300 pixels wide.
		waitUntil(() -> qr.getDrawable() != null && qr.getDrawable().getIntrinsicWidth() == 300);
		scan.findViewById(R.id.tv_wechat).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// After sharing to a platform the share panel is hidden and a notification with the ticker
		// text 分享成功 is posted.
		assertEquals(View.GONE, scan.findViewById(R.id.ll_share).getVisibility());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("分享成功", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());
	}

	// ===== nurse station =====

	@Test
	public void nurseStationOpensItsWebPagesAndTheNurseQrPage() {
		// The nurse menu reads the user from shared preferences under key_userinfo; bbstoken u1 is
		// the value that ends each page path.
		com.zentelio.doctor.utils.SPUtil.saveObjectToShare("key_userinfo", new com.google.gson.Gson().fromJson(
				"{\"userid\":\"u1\",\"userstatus\":\"1\",\"bbstoken\":\"u1\"}", com.zentelio.doctor.model.UserModel.class));
		NurseMenuActivity nurse = start(NurseMenuActivity.class);
		int[] entries = {R.id.tv_menu_2, R.id.tv_menu_3, R.id.tv_menu_5};
		String[] titles = {"护理SOP", "文献", "护士论坛"}, paths = {"/app/sop/u1", "/app/nursedoc/u1", "/app/nurse/u1"};
		// Each entry opens the same web page screen with its own title, and the page must load
		// exactly the URL passed in "data".
		for (int i = 0; i < entries.length; i++) {
			nurse.findViewById(entries[i]).performClick();
			Intent web = last();
			assertTrue(web.getStringExtra("data").endsWith(paths[i]));
			CommunityWebViewActivity page = open(CommunityWebViewActivity.class, web);
			assertEquals(titles[i], field(page, R.id.tv_title));
			assertEquals(web.getStringExtra("data"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		}
		// Entry 4 opens the group web view instead, with type 2 and the nurse QR path.
		nurse.findViewById(R.id.tv_menu_4).performClick();
		Intent qr = last();
		assertEquals(GroupWebViewActivity.class.getName(), qr.getComponent().getClassName());
		assertEquals(2, qr.getIntExtra("type", 0));
		assertTrue(qr.getStringExtra("data").endsWith("/qr/nurse/u1"));
	}
}
