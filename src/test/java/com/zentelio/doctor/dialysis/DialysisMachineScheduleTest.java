/*
 * Robolectric tests for the nurse's dialysis scheduling screens: the menu path to them, the
 * machine list and its tabs, batch adding, editing and deleting a machine, the centre's weekly
 * slots, a machine's shift calendar with its day list, and the adjusting calendar that moves a
 * patient to another slot. Before each test the doctor u1 signs in and the test server is seeded
 * with machines A01 and A02 of type "0", B01 of type "1", and plans that put dp1 in shift 0 and
 * dp2 in shift 1 on every weekday, so each day of a calendar reads "2人". The static helpers build
 * the seed JSON and look up records, row views, dialogs and today's calendar cell. Most tests poll
 * with waitUntil, or with answered when they have to wait for every request of a screen to finish.
 */
package com.zentelio.doctor.dialysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.dialysisschedule.DialysisScheduleCenterSettingActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisScheduleListActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisScheduleMachineActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisScheduleMachineAddActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisScheduleMachineCalendarActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisScheduleMachineCalendarTiaoActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisScheduleMachineDetailActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisScheduleMachineTypeActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisSchedulePatientActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisSchedulePatientDetailActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisScheduleScheduleActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysisScheduleScheduleTiaoActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysissScheduleActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysissScheduleShareActivity;
import com.zentelio.doctor.activity.login.HomeActivity;
import com.zentelio.doctor.activity.menu.NurseMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** Issue 13: the dialysis menu, machines, the centre's slots, machine schedules and adjusting. */
public class DialysisMachineScheduleTest extends AppTestCase {

	/**
	 * ISO form yyyy-MM-dd, so substring(0, 7) gives the year-month the calendars show.
	 */
	static final String TODAY = LocalDate.now().toString();

	@Before
	public void centre() {
		signIn();
		// Later tests depend on these seeds: three machines in total, with A01 and A02 on the
		// first tab, and two patients whose plans cover every day.
		server.load("{\"machines\":["
				+ machine("mA01", "A01", "0") + "," + machine("mA02", "A02", "0") + "," + machine("mB01", "B01", "1") + "],"
				+ "\"dpatients\":[{\"id\":\"dp1\",\"uid\":\"u1\",\"name\":\"张三\",\"phone\":\"13900000001\",\"gender\":\"1\",\"status\":\"正常\"},"
				+ "{\"id\":\"dp2\",\"uid\":\"u1\",\"name\":\"李四\",\"phone\":\"13900000002\",\"gender\":\"2\",\"status\":\"正常\"}],"
				+ "\"schemes\":[" + everyDay("dp1", 0) + "," + everyDay("dp2", 1) + "]}");
	}

	static String machine(String id, String code, String type) {
		// Every seeded machine has model m11 and the tag 乙肝, which the detail test expects to keep
		// or extend.
		return "{\"id\":\"" + id + "\",\"uid\":\"u1\",\"show_id\":\"" + code + "\",\"type\":\"" + type
				+ "\",\"status\":\"可用\",\"model_id\":\"m11\",\"disease\":\"乙肝\",\"comment\":\"\"}";
	}

	/** A plan: every weekday at the given shift, 血透. */
	static String everyDay(String patient, int time) {
		// working_day runs 1 to 7, each entry with the same shift and type 0: everyDay("dp2", 1)
		// gives seven entries with time 1.
		StringBuilder days = new StringBuilder();
		for (int d = 1; d <= 7; d++) days.append(d > 1 ? "," : "").append("{\"working_day\":" + d + ",\"time\":" + time + ",\"type\":0}");
		return "{\"patient_id\":\"" + patient + "\",\"week_of_month\":\"1\",\"days\":[" + days + "]}";
	}

	static Map<String, Object> rec(List<? extends Map<String, Object>> l, String key, String value) {
		// Compares through String.valueOf, so numeric fields from the server match their text too;
		// null when no record matches.
		for (Map<String, Object> r : l) if (value.equals(String.valueOf(r.get(key)))) return r;
		return null;
	}

	/** The row view the list would show at position (headers included). */
	static View row(AbsListView list, int position) {
		// Uses the list's own adapter, so positions include header views, unlike count().
		return list.getAdapter().getView(position, null, list);
	}

	static void clickItem(AbsListView list, int position) {
		// The clicked view is newly built, and both the position and the id equal the position.
		list.performItemClick(row(list, position), position, position);
	}

	private String nextName() {
		Intent i = nextStarted();
		// null when nothing was started, so a missing navigation fails the assertEquals instead of
		// throwing.
		return i == null ? null : i.getComponent().getClassName();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The day cell of today in a month grid. */
	static View todayCell(GridView grid) {
		// A cell matches when its item equals today's day number as text, for example "7" on the
		// seventh.
		ListAdapter a = grid.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (String.valueOf(LocalDate.now().getDayOfMonth()).equals(a.getItem(i))) return a.getView(i, null, grid);
		// Fails the test when the grid has no cell for today.
		throw new AssertionError("no cell for today");
	}

	static int todayPosition(GridView grid) {
		ListAdapter a = grid.getAdapter();
		// Same match as todayCell, returning -1 when no cell matches.
		for (int i = 0; i < a.getCount(); i++)
			if (String.valueOf(LocalDate.now().getDayOfMonth()).equals(a.getItem(i))) return i;
		return -1;
	}

	// ===== jobs =====

	@Test
	public void homeOpensNurseStationWhoseScheduleMenuOpensEachScreen() {
		HomeActivity home = start(HomeActivity.class);
		home.findViewById(R.id.ll_menu4).performClick();
		assertEquals(NurseMenuActivity.class.getName(), nextName());
		NurseMenuActivity nurse = start(NurseMenuActivity.class);
		nurse.findViewById(R.id.tv_menu_1).performClick();
		assertEquals(DialysissScheduleActivity.class.getName(), nextName());

		DialysissScheduleActivity menu = start(DialysissScheduleActivity.class);
		menu.findViewById(R.id.tv_dialysiss_schedule_menu1).performClick();
		assertEquals(DialysisScheduleMachineActivity.class.getName(), nextName());
		menu.findViewById(R.id.tv_dialysiss_schedule_menu2).performClick();
		assertEquals(DialysisSchedulePatientActivity.class.getName(), nextName());
		menu.findViewById(R.id.tv_dialysiss_schedule_menu3).performClick();
		// The search entry opens the adjusting calendar with SCHEDULE_SEARCH as its "data" extra,
		// which later tests use as view-only mode.
		Intent search = nextStarted();
		assertEquals(DialysisScheduleMachineCalendarTiaoActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(DialysissScheduleActivity.SCHEDULE_SEARCH, search.getSerializableExtra("data"));
		menu.findViewById(R.id.tv_dialysiss_schedule_menu4).performClick();
		assertEquals(DialysissScheduleShareActivity.class.getName(), nextName());
	}

	@Test
	public void machineListShowsATabPageByPageAndFiltersByKeyword() {
		StringBuilder more = new StringBuilder();
		// Adds A03 to A12; %02d pads the number, so i = 3 gives "A03". With the seeded two there
		// are twelve type-0 machines: ten on the first page and twelve after loading more.
		for (int i = 3; i <= 12; i++) more.append(i > 3 ? "," : "").append(machine("mA" + i, String.format("A%02d", i), "0"));
		server.load("{\"machines\":[" + more + "]}");
		DialysisScheduleMachineActivity list = start(DialysisScheduleMachineActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_refresh);
		waitUntil(() -> count(lv) == 10);
		list.loadMoreEvent();
		waitUntil(() -> count(lv) == 12);
		// Position 11 after the headers is the twelfth row, A12.
		assertEquals("A12", text(row(lv, lv.getHeaderViewsCount() + 11), R.id.tv_item1));

		// The second tab lists only type "1" machines, which leaves B01.
		list.findViewById(R.id.rl_dialysis_menu2).performClick();
		waitUntil(() -> count(lv) == 1);
		assertEquals("B01", text(row(lv, lv.getHeaderViewsCount()), R.id.tv_item1));

		list.findViewById(R.id.rl_dialysis_menu1).performClick();
		waitUntil(() -> count(lv) == 10);
		// The keyword search runs only on the search click; "Z9" matches nothing and leaves an
		// empty list.
		type(list, R.id.et_input_key, "A1");
		list.findViewById(R.id.im_patient_search).performClick();
		waitUntil(() -> count(lv) == 3);// A10 A11 A12
		type(list, R.id.et_input_key, "Z9");
		list.findViewById(R.id.im_patient_search).performClick();
		waitUntil(() -> count(lv) == 0);
	}

	static int count(ListView lv) {
		// Counts data rows only, leaving out the refresh header and footer.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void addBatchPicksTheModelInTwoStepsAndCreatesNumberedMachines() {
		// Add a batch: three machines from code C08 become C08, C09 and C10, so the server goes
		// from three machines to six.
		DialysisScheduleMachineActivity list = start(DialysisScheduleMachineActivity.class);
		list.findViewById(R.id.tv_bottom_add).performClick();
		assertEquals(DialysisScheduleMachineAddActivity.class.getName(), nextName());

		DialysisScheduleMachineAddActivity add = start(DialysisScheduleMachineAddActivity.class);
		add.findViewById(R.id.rl_dialysis_menu2).performClick();// 血滤
		add.findViewById(R.id.tv_right).performClick();
		// The save checks in order: amount, then default state, then default model, each with its
		// own toast.
		assertEquals("请输入机器总数", lastToast());
		type(add, R.id.et_dialysis_schedule_amount, "3");
		type(add, R.id.et_dialysis_schedule_code, "C08");
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择默认状态", lastToast());
		add.findViewById(R.id.tv_dialysis_schedule_state).performClick();
		shadowOf(dialog()).clickOnItem(1);
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择默认型号", lastToast());

		add.findViewById(R.id.tv_dialysis_schedule_machine).performClick();
		// The model picker is started for a result, so the test builds it from that intent and
		// later hands its result back with receiveResult.
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(DialysisScheduleMachineTypeActivity.class.getName(), pick.getComponent().getClassName());
		DialysisScheduleMachineTypeActivity types = Robolectric.buildActivity(DialysisScheduleMachineTypeActivity.class, pick).setup().get();
		ListView makers = (ListView) types.findViewById(R.id.lv_changjia), models = (ListView) types.findViewById(R.id.lv_xinghao);
		// Three makers load at once, and the model list stays empty until a maker is picked.
		waitUntil(() -> makers.getAdapter().getCount() == 3);
		assertEquals(0, models.getAdapter().getCount());
		clickItem(makers, 2);// 金宝
		assertEquals("AK 200", text(row(models, 1), R.id.tv_name));
		clickItem(models, 1);
		assertTrue(types.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
		// The picker's result fills in the model name on the add screen.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
		assertEquals("AK 200", ((TextView) add.findViewById(R.id.tv_dialysis_schedule_machine)).getText().toString());

		add.findViewById(R.id.tv_right).performClick();
		// The last of the three new codes is C10, two past C08; it carries the 血滤 type "1", the
		// state picked as item 1 (待修) and the model picked in the picker (m32).
		waitUntil(() -> server.records("machines").size() == 6);
		Map<String, Object> c10 = rec(server.records("machines"), "show_id", "C10");
		assertEquals("1", c10.get("type"));
		assertEquals("待修", c10.get("status"));
		assertEquals("m32", c10.get("model_id"));
		assertEquals("u1", c10.get("uid"));
	}

	@Test
	public void addBatchRefusesCodesThatExist() {
		DialysisScheduleMachineAddActivity add = start(DialysisScheduleMachineAddActivity.class);
		// Two codes from A01 are A01 and A02, both seeded; the save is refused with a toast naming
		// A01 and the server still holds three machines.
		type(add, R.id.et_dialysis_schedule_amount, "2");
		type(add, R.id.et_dialysis_schedule_code, "A01");
		add.findViewById(R.id.tv_dialysis_schedule_state).performClick();
		shadowOf(dialog()).clickOnItem(0);
		add.findViewById(R.id.tv_dialysis_schedule_machine).performClick();
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		DialysisScheduleMachineTypeActivity types = Robolectric.buildActivity(DialysisScheduleMachineTypeActivity.class, pick).setup().get();
		ListView makers = (ListView) types.findViewById(R.id.lv_changjia), models = (ListView) types.findViewById(R.id.lv_xinghao);
		waitUntil(() -> makers.getAdapter().getCount() == 3);
		clickItem(makers, 0);
		clickItem(models, 0);
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
		add.findViewById(R.id.tv_right).performClick();
		waitUntil(() -> "编号已存在：A01".equals(lastToast()));
		assertEquals(3, server.records("machines").size());
	}

	private DialysisScheduleMachineDetailActivity openDetail() {
		// A01 and A02 are the two first-tab rows; the second one is A02, whose code opens its
		// detail for a result.
		DialysisScheduleMachineActivity list = start(DialysisScheduleMachineActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_refresh);
		waitUntil(() -> count(lv) == 2);
		row(lv, lv.getHeaderViewsCount() + 1).findViewById(R.id.tv_item1).performClick();// A02
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(DialysisScheduleMachineDetailActivity.class.getName(), open.getComponent().getClassName());
		DialysisScheduleMachineDetailActivity detail = Robolectric.buildActivity(DialysisScheduleMachineDetailActivity.class, open).setup().get();
		assertEquals("A02", ((TextView) detail.findViewById(R.id.et_dialysis_schedule_code)).getText().toString());
		assertEquals("血透", ((TextView) detail.findViewById(R.id.tv_dialysis_schedule_type)).getText().toString());
		// The detail's own requests must finish before the test edits it, or a late answer could
		// overwrite the fields.
		answered();
		return detail;
	}

	/** Waits until every request of the screen has its answer (their progress dialogs are gone). */
	void answered() {
		// Polls every shown dialog and goes on only when no ProgressDialog is still showing.
		waitUntil(() -> {
			for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
				if (d instanceof android.app.ProgressDialog && d.isShowing()) return false;
			return true;
		});
	}

	@Test
	public void detailEditsAMachineAndTicksItsTags() {
		DialysisScheduleMachineDetailActivity detail = openDetail();
		detail.findViewById(R.id.tv_dialysis_schedule_sign).performClick();
		AlertDialog tags = dialog();
		shadowOf(tags).clickOnItem(2);// 梅毒 beside the machine's 乙肝
		// Ticking item 2 adds 梅毒 beside the machine's 乙肝, and the field joins the tags with a
		// comma.
		assertEquals("乙肝,梅毒", ((TextView) detail.findViewById(R.id.tv_dialysis_schedule_sign)).getText().toString());
		detail.findViewById(R.id.tv_dialysis_schedule_type).performClick();
		// Type item 1 is saved as "1".
		shadowOf(dialog()).clickOnItem(1);
		type(detail, R.id.et_dialysis_schedule_code, "A09");
		type(detail, R.id.et_dialysis_schedule_remarks, "新换管路");
		detail.findViewById(R.id.tv_right).performClick();
		Map<String, Object> m = rec(server.records("machines"), "id", "mA02");
		// Polls the record map fetched before saving, so the test relies on the save updating that
		// same map.
		waitUntil(() -> "A09".equals(m.get("show_id")));
		assertEquals("1", m.get("type"));
		assertEquals("乙肝,梅毒", m.get("disease"));
		assertEquals("新换管路", m.get("comment"));
		assertEquals("m11", m.get("model_id"));

		// An empty code is refused locally with "请填写"; the code of another machine, A01, is
		// refused by the server.
		type(detail, R.id.et_dialysis_schedule_code, "");
		detail.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写", lastToast());
		type(detail, R.id.et_dialysis_schedule_code, "A01");
		detail.findViewById(R.id.tv_right).performClick();
		waitUntil(() -> "编号已存在：A01".equals(lastToast()));
	}

	@Test
	public void detailDeletesAMachineAfterConfirming() {
		// Delete: cancelling the confirm keeps the screen open; confirming removes mA02 and closes
		// it.
		DialysisScheduleMachineDetailActivity detail = openDetail();
		detail.findViewById(R.id.iv_delete).performClick();
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Running the main looper's posted work makes sure a late finish would be seen before
		// isFinishing is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(detail.isFinishing());
		detail.findViewById(R.id.iv_delete).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(detail::isFinishing);
		assertNull(rec(server.records("machines"), "id", "mA02"));
	}

	@Test
	public void centreSlotsAreLoadedAndSavedAsOneList() {
		// One seeded slot: working_day 2, time 0.
		server.load("{\"centers\":[{\"uid\":\"u1\",\"days\":[{\"working_day\":2,\"time\":0}]}]}");
		DialysisScheduleMachineActivity list = start(DialysisScheduleMachineActivity.class);
		list.findViewById(R.id.tv_bottom_set).performClick();
		assertEquals(DialysisScheduleCenterSettingActivity.class.getName(), nextName());
		DialysisScheduleCenterSettingActivity set = start(DialysisScheduleCenterSettingActivity.class);
		GridView grid = (GridView) set.findViewById(R.id.gv_setting);
		// 21 cells: seven days with three shifts each, at position (working_day - 1) * 3 + time,
		// so the seeded slot is (2 - 1) * 3 + 0 = 3.
		assertEquals(21, grid.getAdapter().getCount());
		waitUntil(() -> ((CheckBox) row(grid, 3).findViewById(R.id.cb_item)).isChecked());// 星期一 上午
		assertEquals("星期一", ((CheckBox) row(grid, 3).findViewById(R.id.cb_item)).getText().toString());
		// Binding position 4 into position 3's view must clear the copied tick, since Monday
		// afternoon is not a working slot.
		View recycled = grid.getAdapter().getView(4, row(grid, 3), grid);// 星期一 下午 drawn into Monday morning's view
		assertFalse(((CheckBox) recycled.findViewById(R.id.cb_item)).isChecked());

		// Un-ticking the only slot leaves none, and the save is refused with "请选择工作日".
		row(grid, 3).findViewById(R.id.cb_item).performClick();// un-tick Monday morning
		set.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择工作日", lastToast());
		// Position 5 is (2 - 1) * 3 + 2, working_day 2 time 2; position 19 is (7 - 1) * 3 + 1,
		// working_day 7 time 1.
		row(grid, 5).findViewById(R.id.cb_item).performClick();// 星期一 晚上
		row(grid, 19).findViewById(R.id.cb_item).performClick();// 星期六 下午
		set.findViewById(R.id.tv_right).performClick();
		Map<String, Object> centre = rec(server.records("centers"), "uid", "u1");
		// All ticked slots are saved as one days list, in grid order, so the Saturday afternoon
		// slot is the second entry.
		waitUntil(() -> ((List<?>) centre.get("days")).size() == 2);
		Map<?, ?> sat = (Map<?, ?>) ((List<?>) centre.get("days")).get(1);
		assertEquals("7", sat.get("working_day").toString());
		assertEquals("1", sat.get("time").toString());
	}

	@Test
	public void machineCalendarShowsAShiftOfTheMonthAndItsListByDay() {
		// Tapping A01's status opens its calendar with machine_id "mA01".
		DialysisScheduleMachineActivity list = start(DialysisScheduleMachineActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_refresh);
		waitUntil(() -> count(lv) == 2);
		row(lv, lv.getHeaderViewsCount()).findViewById(R.id.tv_item2).performClick();// A01's status
		Intent open = nextStarted();
		assertEquals("mA01", open.getStringExtra("machine_id"));
		DialysisScheduleMachineCalendarActivity cal = Robolectric.buildActivity(DialysisScheduleMachineCalendarActivity.class, open).setup().get();
		GridView grid = (GridView) cal.findViewById(R.id.calendar);
		TextView month = (TextView) cal.findViewById(R.id.currentMonth);
		// The header shows the year-month followed by the shift; the month starts on 上午 (shift 0),
		// where today's cell shows dp1's 张三.
		assertEquals(TODAY.substring(0, 7) + "上午", month.getText().toString());
		waitUntil(() -> "张三".equals(text(todayCell(grid), R.id.tv_calendar_info)));

		// nextMonth steps through the shifts within the same month: 下午 shows dp2's 李四, and 晚上
		// shows no one.
		cal.findViewById(R.id.nextMonth).performClick();
		assertEquals(TODAY.substring(0, 7) + "下午", month.getText().toString());
		waitUntil(() -> "李四".equals(text(todayCell(grid), R.id.tv_calendar_info)));
		cal.findViewById(R.id.nextMonth).performClick();
		waitUntil(() -> "".equals(text(todayCell(grid), R.id.tv_calendar_info)));
		// A further click on 晚上 keeps the last shift instead of moving on.
		cal.findViewById(R.id.nextMonth).performClick();// stays on the last shift
		assertEquals(TODAY.substring(0, 7) + "晚上", month.getText().toString());

		// The right button opens the day-by-day list for the shown year-month.
		cal.findViewById(R.id.tv_right).performClick();
		Intent byDay = nextStarted();
		assertEquals(DialysisScheduleListActivity.class.getName(), byDay.getComponent().getClassName());
		assertEquals(TODAY.substring(0, 7), byDay.getStringExtra("time"));
		DialysisScheduleListActivity days = Robolectric.buildActivity(DialysisScheduleListActivity.class, byDay).setup().get();
		ListView dl = (ListView) days.findViewById(R.id.lv_common);
		int n = LocalDate.now().lengthOfMonth();
		// The list holds one row per day of the month plus one more.
		waitUntil(() -> dl.getAdapter().getCount() == n + 1);
		assertEquals(TODAY.substring(0, 7) + "中心排班表", ((TextView) days.findViewById(R.id.tv_paiban)).getText().toString());

		// 王五 comes on the weekday of the 1st in the evening: the 2nd, drawn into the 1st's row, has no evening
		int wd = LocalDate.now().withDayOfMonth(1).getDayOfWeek().getValue() % 7 + 1;
		// Adds dp3 with an evening (time 2) plan on that single weekday.
		server.load("{\"dpatients\":[{\"id\":\"dp3\",\"uid\":\"u1\",\"name\":\"王五\",\"status\":\"正常\"}],"
				+ "\"schemes\":[{\"patient_id\":\"dp3\",\"week_of_month\":\"1\",\"days\":[{\"working_day\":" + wd + ",\"time\":2,\"type\":0}]}]}");
		// A new screen is built so the list is fetched again with dp3 included.
		ListView dl2 = (ListView) Robolectric.buildActivity(DialysisScheduleListActivity.class, byDay).setup().get().findViewById(R.id.lv_common);
		waitUntil(() -> dl2.getAdapter().getCount() == n + 1);
		View first = row(dl2, 1);
		assertEquals("王五", text(first, R.id.tv_item4));
		// Row 1 is the 1st. Binding the 2nd into its view must clear 王五, since the 2nd falls on
		// another weekday.
		assertEquals("", text(dl2.getAdapter().getView(2, first, dl2), R.id.tv_item4));
	}

	private DialysisScheduleScheduleTiaoActivity openDay(Intent calendarIntent) {
		// Today's cell reads "2人" because both seeded patients are planned every day.
		DialysisScheduleMachineCalendarTiaoActivity cal = Robolectric.buildActivity(DialysisScheduleMachineCalendarTiaoActivity.class, calendarIntent).setup().get();
		GridView grid = (GridView) cal.findViewById(R.id.calendar);
		waitUntil(() -> "2人".equals(text(todayCell(grid), R.id.tv_calendar_info)));
		int p = todayPosition(grid);
		grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
		// Tapping today starts the day screen for a result, with today as its "date".
		Intent day = shadowOf(cal).getNextStartedActivityForResult().intent;
		assertEquals(TODAY, day.getStringExtra("date"));
		DialysisScheduleScheduleTiaoActivity tiao = Robolectric.buildActivity(DialysisScheduleScheduleTiaoActivity.class, day).setup().get();
		ListView lv = (ListView) tiao.findViewById(R.id.lv_common);
		waitUntil(() -> lv.getAdapter().getCount() == 3);// header + A01 A02
		// Columns tv_item2 and tv_item3 are shifts 0 and 1: A01 has 张三 in the morning and 李四 in
		// the afternoon.
		assertEquals("张三", text(row(lv, 1), R.id.tv_item2));
		assertEquals("李四", text(row(lv, 1), R.id.tv_item3));
		return tiao;
	}

	@Test
	public void adjustingCalendarStepsMonthsAndOpensOnTheMonthItIsGiven() {
		// Year-month text of the months after and before today's.
		String next = LocalDate.now().plusMonths(1).toString().substring(0, 7), prev = LocalDate.now().minusMonths(1).toString().substring(0, 7);
		Intent search = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DialysisScheduleMachineCalendarTiaoActivity.class)
				.putExtra("data", DialysissScheduleActivity.SCHEDULE_SEARCH);
		DialysisScheduleMachineCalendarTiaoActivity cal = Robolectric.buildActivity(DialysisScheduleMachineCalendarTiaoActivity.class, search).setup().get();
		GridView grid = (GridView) cal.findViewById(R.id.calendar);
		TextView month = (TextView) cal.findViewById(R.id.currentMonth);
		waitUntil(() -> "2人".equals(text(todayCell(grid), R.id.tv_calendar_info)));
		// Changing the month replaces the grid's adapter, so the test waits for a new adapter
		// object before reading cells.
		ListAdapter shown = grid.getAdapter();
		cal.findViewById(R.id.nextMonth).performClick();
		assertEquals(next, month.getText().toString());
		waitUntil(() -> grid.getAdapter() != shown);
		// The last cell of the next month is its last day, which shows "2人" like every planned
		// day.
		int last = grid.getAdapter().getCount() - 1;// the month's last day
		assertEquals("2人", text(grid.getAdapter().getView(last, null, grid), R.id.tv_calendar_info));
		// The cell's date is passed on in ISO form, here the last day of next month.
		grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
		assertEquals(LocalDate.now().plusMonths(1).withDayOfMonth(LocalDate.now().plusMonths(1).lengthOfMonth()).toString(),
				shadowOf(cal).getNextStartedActivityForResult().intent.getStringExtra("date"));
		// Two steps back from next month land on the month before today.
		cal.findViewById(R.id.prevMonth).performClick();
		cal.findViewById(R.id.prevMonth).performClick();
		assertEquals(prev, month.getText().toString());

		// An adjusting calendar opens on the month given as year_month, not on today's month.
		DialysisScheduleMachineCalendarTiaoActivity adjust = Robolectric.buildActivity(DialysisScheduleMachineCalendarTiaoActivity.class,
				adjustIntent().putExtra("year_month", next)).setup().get();
		assertEquals(next, ((TextView) adjust.findViewById(R.id.currentMonth)).getText().toString());
	}

	/** As the patient calendar opens it for 张三's morning on A01 today. */
	private Intent adjustIntent() {
		// data 0, not SCHEDULE_SEARCH, makes the calendar an adjusting one; patient dp1, machine
		// mA01 and shift "0" name the slot being moved.
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DialysisScheduleMachineCalendarTiaoActivity.class);
		return i.putExtra("data", 0).putExtra("patient_id", "dp1").putExtra("machine_id", "mA01").putExtra("time", "0")
				.putExtra("month", TODAY).putExtra("year_month", TODAY.substring(0, 7));
	}

	@Test
	public void adjustingMovesAPatientToAFreeSlotOfTheDay() {
		// Move: tapping a free slot finishes the day screen with RESULT_OK and stores one change
		// record.
		DialysisScheduleScheduleTiaoActivity tiao = openDay(adjustIntent());
		ListView lv = (ListView) tiao.findViewById(R.id.lv_common);
		row(lv, 2).findViewById(R.id.tv_item3).performClick();// A02 afternoon
		waitUntil(tiao::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(tiao).getResultCode());
		// The change moves dp1 to mA02 in shift "1" for today only, with is_forever "0".
		Map<String, Object> change = server.records("changes").get(0);
		assertEquals("dp1", change.get("patient_id"));
		assertEquals("mA02", change.get("change_machine_id"));
		assertEquals("1", change.get("change_time"));
		assertEquals(TODAY, change.get("change_date"));
		assertEquals("0", change.get("is_forever"));

		// Rebuilding the day screen from the same intent shows the change: 张三 now in A02's
		// afternoon and A01's morning empty.
		DialysisScheduleScheduleTiaoActivity again = Robolectric.buildActivity(DialysisScheduleScheduleTiaoActivity.class,
				tiao.getIntent()).setup().get();
		ListView lv2 = (ListView) again.findViewById(R.id.lv_common);
		waitUntil(() -> lv2.getAdapter().getCount() == 3 && "张三".equals(text(row(lv2, 2), R.id.tv_item3)));
		assertEquals("", text(row(lv2, 1), R.id.tv_item2));
	}

	@Test
	public void adjustingATakenSlotOpensItsPatientAndTheSearchOnlyShows() {
		// A taken slot does not move anyone: it opens that patient's detail with id "dp2", and the
		// machine code opens the machine with machine_id "mA01".
		DialysisScheduleScheduleTiaoActivity tiao = openDay(adjustIntent());
		ListView lv = (ListView) tiao.findViewById(R.id.lv_common);
		row(lv, 1).findViewById(R.id.tv_item3).performClick();// 李四 on A01
		Intent patient = nextStarted();
		assertEquals(DialysisSchedulePatientDetailActivity.class.getName(), patient.getComponent().getClassName());
		assertEquals("dp2", patient.getStringExtra("id"));
		row(lv, 1).findViewById(R.id.tv_item1).performClick();
		assertEquals("mA01", nextStarted().getStringExtra("machine_id"));

		// In search mode the day screen hides cb_paiban and ignores taps.
		Intent search = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DialysisScheduleMachineCalendarTiaoActivity.class)
				.putExtra("data", DialysissScheduleActivity.SCHEDULE_SEARCH);
		DialysisScheduleScheduleTiaoActivity view = openDay(search);
		assertEquals(View.GONE, view.findViewById(R.id.cb_paiban).getVisibility());
		ListView lv2 = (ListView) view.findViewById(R.id.lv_common);
		// A02's evening is free, yet tapping it neither closes the screen nor stores a change.
		row(lv2, 2).findViewById(R.id.tv_item4).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(view.isFinishing());
		assertTrue(server.records("changes").isEmpty());
	}

	@Test
	public void scheduleScreenListsRowsAndOpensDetails() {
		// The schedule screen lists machines under the same row layout.
		DialysisScheduleScheduleActivity s = start(DialysisScheduleScheduleActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.lv_refresh);
		waitUntil(() -> count(lv) == 3);// two rows of its own and the one ad
		// Refreshing must not add the rows a second time, so the count stays three after every
		// request has answered.
		s.refreshEvent();
		answered();
		assertEquals(3, count(lv));
		row(lv, lv.getHeaderViewsCount()).findViewById(R.id.tv_item1).performClick();
		Intent open = nextStarted();
		assertEquals(DialysisScheduleMachineDetailActivity.class.getName(), open.getComponent().getClassName());
		// Building the detail from this screen must not fail; answered then waits for its requests
		// to finish.
		Robolectric.buildActivity(DialysisScheduleMachineDetailActivity.class, open).setup();
		answered();// the tag list comes to a screen with no machine
	}
}
