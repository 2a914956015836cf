/*
 * Exercises the doctor's case records: the list with its search, delete, record-link and contact
 * buttons, and the detail form for adding and editing with its date, place and hospital pickers.
 * Before each test, data stores a signed-in user and seeds three resumes, two of them this
 * doctor's, so every list starts with two rows, r2 first. Screens started for a result are built
 * with follow, and their results are passed back with receiveResult.
 */
package com.zentelio.doctor.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.CaseManager.CasePatientDetailActivity;
import com.zentelio.doctor.activity.CaseManager.MyPatientListActivity;
import com.zentelio.doctor.activity.login.HomeActivity;
import com.zentelio.doctor.activity.login.HospitalListActivity;
import com.zentelio.doctor.activity.login.SelectPlaceActivity;
import com.zentelio.doctor.activity.patient.PayChatActivity;
import com.zentelio.doctor.activity.user.CommonWebviewActivity;
import com.zentelio.doctor.activity.user.UserCenterActivity;
import com.zentelio.doctor.model.MyPatientModel;
import com.zentelio.doctor.model.PlaceModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Case management: the doctor's case list, search, delete, add and edit with the place and hospital pickers. */
public class CaseManagerTest extends PatientTestCase {

	@Before
	public void data() {
		// signed in as the login answer stores the doctor: with the forum token the record link needs
		SPUtil.saveObjectToShare("key_userinfo", new Gson().fromJson("{\"userid\":\"u1\",\"userstatus\":\"1\",\"bbstoken\":\"u1\"}", UserModel.class));
		// r1 is complete, with place, hospital and a record link. r2 has an empty patientuserid,
		// which the contact check treats as unregistered. r3 belongs to u2 and must never show.
		server.load("{\"resumes\":[{\"resumeid\":\"r1\",\"doctorid\":\"u1\",\"realname\":\"张三\",\"mobile\":\"13900000001\",\"patientuserid\":\"p1\","
				+ "\"sex\":\"1\",\"birthday\":\"1980-05-01\",\"provinceid\":\"110000\",\"provincename\":\"北京市\",\"city\":\"110100\",\"cityname\":\"北京市\","
				+ "\"area\":\"110101\",\"areaname\":\"东城区\",\"hospitalid\":\"h1\",\"hospitalname\":\"北京协和医院\",\"remark\":\"高血压\","
				+ "\"medrecodeurl\":\"http://127.0.0.1/a/medrecode?resumeid=r1\"},"
				+ "{\"resumeid\":\"r2\",\"doctorid\":\"u1\",\"realname\":\"王五\",\"mobile\":\"13700000000\",\"patientuserid\":\"\"},"
				+ "{\"resumeid\":\"r3\",\"doctorid\":\"u2\",\"realname\":\"别人的病人\",\"mobile\":\"13700000001\"}]}");
	}

	/** A tap; the next frame comes before the user's next tap (ButterKnife ignores taps in the same frame). */
	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView cases(Activity a) {
		return (ListView) a.findViewById(R.id.lv_patient_list);
	}

	private static View row(Activity a, int i) {
		// Builds a fresh view for row i from the adapter, so clicks reach the listeners the
		// adapter sets on each row's buttons.
		return cases(a).getAdapter().getView(i, null, cases(a));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private MyPatientListActivity openList(int count) {
		MyPatientListActivity list = start(MyPatientListActivity.class);
		// The list loads from the server after start, so the count is awaited before any row is
		// read.
		waitUntil(() -> cases(list).getAdapter().getCount() == count);
		return list;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> resume(String realname) {
		// Looks the case up again in the server's records by name and returns null once it is
		// gone, which is how saves and deletes are checked.
		for (Map<String, Object> r : (List<Map<String, Object>>) server.records("resumes")) {
			if (realname.equals(r.get("realname"))) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Builds the started screen from the recorded intent after checking its target class.
	 */
	private static <T extends Activity> T follow(Class<T> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * The user centre's case entry and the home screen's sixth menu item both start the same list
	 * screen.
	 */
	@Test
	public void userCentreAndHomeOpenTheCaseList() {
		start(UserCenterActivity.class).findViewById(R.id.tv_case_manager).performClick();
		assertEquals(MyPatientListActivity.class.getName(), nextStarted().getComponent().getClassName());
		start(HomeActivity.class).findViewById(R.id.ll_menu6).performClick();
		assertEquals(MyPatientListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void listSearchesByNameAndPhoneAndDeletes() {
		MyPatientListActivity list = openList(2);
		// Row 0 is r2 even though r1 was seeded first.
		assertEquals("王五", text(row(list, 0), R.id.tv_name));
		type(list, R.id.et_name, "张");
		tap(list, R.id.btn_search);
		// Each search sends a new request, so the new count is awaited rather than read at once.
		waitUntil(() -> cases(list).getAdapter().getCount() == 1);
		assertEquals("张三", text(row(list, 0), R.id.tv_name));

		type(list, R.id.et_name, "");
		type(list, R.id.et_phone, "137");
		tap(list, R.id.btn_search);
		// r3 also starts with 137 but belongs to another doctor, so r2 is the only match.
		waitUntil(() -> "王五".equals(text(row(list, 0), R.id.tv_name)));
		type(list, R.id.et_phone, "999");
		tap(list, R.id.btn_search);
		waitUntil(() -> cases(list).getAdapter().getCount() == 0);

		type(list, R.id.et_phone, "");
		tap(list, R.id.btn_search);
		waitUntil(() -> cases(list).getAdapter().getCount() == 2);
		// Deleting row 0 removes r2 on the server, and the list drops to the one remaining case.
		row(list, 0).findViewById(R.id.btn_case_delete).performClick();
		waitUntil(() -> cases(list).getAdapter().getCount() == 1);
		assertNull(resume("王五"));
		assertEquals("张三", text(row(list, 0), R.id.tv_name));
	}

	@Test
	public void recordLinkOpensTheWebPageAndContactOnlyARegisteredPatient() {
		MyPatientListActivity list = openList(2);
		row(list, 1).findViewById(R.id.btn_case_mananger).performClick();
		Intent web = nextStarted();
		assertEquals(CommonWebviewActivity.class.getName(), web.getComponent().getClassName());
		// The record link is the case's medrecodeurl with the stored user's bbstoken appended as a
		// further query parameter.
		assertEquals("http://127.0.0.1/a/medrecode?resumeid=r1&bbstoken=u1", web.getStringExtra("data"));
		assertEquals("病历管理", web.getStringExtra("title"));

		row(list, 0).findViewById(R.id.btn_case_mananger_contact).performClick();
		// r2 has no patient user id, so contact only shows a toast and starts nothing.
		assertEquals("此用户暂未注册", lastToast());
		assertNull(nextStarted());
		row(list, 1).findViewById(R.id.btn_case_mananger_contact).performClick();
		Intent chat = nextStarted();
		assertEquals(PayChatActivity.class.getName(), chat.getComponent().getClassName());
		// For r1 the chat gets the case as a MyPatientModel whose patient id is r1's
		// patientuserid.
		assertEquals("p1", ((MyPatientModel) chat.getSerializableExtra("data")).getPatientid());
	}

	private static void pick(Activity a, int listId, String name) {
		// Finds the row whose tv_area text matches and clicks that text view itself, not the list
		// item. A missing name fails the test.
		ListView lv = (ListView) a.findViewById(listId);
		ListAdapter adapter = lv.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, lv).findViewById(R.id.tv_area);
			if (name.equals(((TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	private static boolean has(Activity a, int listId, String name) {
		// Reads the adapter's PlaceModel items instead of building views, so it can be polled
		// while a list is still waiting for its data.
		ListAdapter adapter = ((ListView) a.findViewById(listId)).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(((PlaceModel) adapter.getItem(i)).getAreaname())) {
				return true;
			}
		}
		return false;
	}

	private static String field(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Expects the toast straight away, so it is only used for checks that refuse before any
	 * request is sent.
	 */
	private void save(CasePatientDetailActivity detail, String toast) {
		detail.findViewById(R.id.tv_right).performClick();
		assertEquals(toast, lastToast());
	}

	@Test
	public void addACaseThroughThePlaceAndHospitalPickers() {
		MyPatientListActivity list = openList(2);
		list.findViewById(R.id.tv_right).performClick();
		ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
		CasePatientDetailActivity detail = follow(CasePatientDetailActivity.class, add.intent);

		// The form checks fields in a fixed order: name, phone, birth date, hospital. Each step
		// below fixes one field to reach the next prompt.
		save(detail, "请输入姓名");
		type(detail, R.id.et_case_name, "赵六");
		type(detail, R.id.et_case_phone, "1360000");
		// A seven-digit number is not accepted as a mobile number.
		save(detail, "请输入正确手机号");
		type(detail, R.id.et_case_phone, "13600000000");
		save(detail, "请输入出生年月");
		tap(detail, R.id.tv_case_born);
		DatePickerDialog born = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 2 is March in DatePicker terms, so the field reads 1975-03-05.
		born.updateDate(1975, 2, 5);
		born.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1975-03-05", field(detail, R.id.tv_case_born));
		save(detail, "请选择医院");
		tap(detail, R.id.tv_case_hospital);
		// Without a place the hospital picker does not open, and only this toast shows.
		assertEquals("请先选择所在地区", lastToast());
		// The female button is what makes the saved sex "1", checked below.
		detail.findViewById(R.id.rb_female).performClick();

		tap(detail, R.id.tv_case_addr);
		ShadowActivity.IntentForResult forPlace = shadowOf(detail).getNextStartedActivityForResult();
		SelectPlaceActivity place = follow(SelectPlaceActivity.class, forPlace.intent);
		// Each level's list fills only after the level above is picked and its answer arrives, so
		// every pick first waits for its name.
		waitUntil(() -> has(place, R.id.lv_province, "北京市"));
		pick(place, R.id.lv_province, "北京市");
		waitUntil(() -> has(place, R.id.lv_city, "北京市"));
		pick(place, R.id.lv_city, "北京市");
		waitUntil(() -> has(place, R.id.lv_area, "朝阳区"));
		pick(place, R.id.lv_area, "朝阳区");
		place.findViewById(R.id.tv_right).performClick();
		// The picker's own result code and intent are handed to the form, which shows the
		// province, city and area names joined without separators.
		shadowOf(detail).receiveResult(forPlace.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
		assertEquals("北京市北京市朝阳区", field(detail, R.id.tv_case_addr));

		tap(detail, R.id.tv_case_hospital);
		ShadowActivity.IntentForResult forHospital = shadowOf(detail).getNextStartedActivityForResult();
		HospitalListActivity hospitals = follow(HospitalListActivity.class, forHospital.intent);
		// The picked area offers one hospital, and row 0 is chosen.
		waitUntil(() -> rows(hospitals).getCount() == 1);
		clickRow(hospitals, 0);
		hospitals.findViewById(R.id.tv_right).performClick();
		shadowOf(detail).receiveResult(forHospital.intent, shadowOf(hospitals).getResultCode(), shadowOf(hospitals).getResultIntent());
		assertEquals("中日友好医院", field(detail, R.id.tv_case_hospital));

		detail.findViewById(R.id.tv_right).performClick();
		// Saving adds a new case on the server. The test polls for it by name because the request
		// answers later.
		waitUntil(() -> resume("赵六") != null);
		Map<String, Object> saved = resume("赵六");
		assertEquals("u1", saved.get("doctorid"));
		assertEquals("1", saved.get("sex"));
		assertEquals("1975-03-05", saved.get("birthday"));
		// The saved record holds the ids of the picked district and hospital, not their names.
		assertEquals("110105", saved.get("area"));
		assertEquals("h2", saved.get("hospitalid"));

		// The list reloads on the returned result even with RESULT_CANCELED, and now shows three
		// cases.
		shadowOf(list).receiveResult(add.intent, Activity.RESULT_CANCELED, null);
		waitUntil(() -> cases(list).getAdapter().getCount() == 3);
	}

	@Test
	public void editACaseLoadsItAndSavesTheChange() {
		MyPatientListActivity list = openList(2);
		// Position 1 is r1. Its resume id travels as the "id" extra, and the form fetches the case
		// itself.
		cases(list).performItemClick(null, 1, 0);
		ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
		assertEquals("r1", edit.intent.getStringExtra("id"));
		CasePatientDetailActivity detail = follow(CasePatientDetailActivity.class, edit.intent);
		// Fields fill once the form's own fetch answers, so the name is awaited.
		waitUntil(() -> "张三".equals(field(detail, R.id.et_case_name)));
		assertEquals("北京市北京市东城区", field(detail, R.id.tv_case_addr));
		assertEquals("北京协和医院", field(detail, R.id.tv_case_hospital));
		// r1's sex "1" checks the female button.
		assertTrue(((RadioButton) detail.findViewById(R.id.rb_female)).isChecked());

		type(detail, R.id.et_case_remark, "高血压，糖尿病");
		detail.findViewById(R.id.tv_right).performClick();
		// the success answer's message is the toast
		waitUntil(() -> "保存成功".equals(lastToast()));
		assertEquals("高血压，糖尿病", resume("张三").get("remark"));
		// Fields left untouched keep the loaded hospital and area ids.
		assertEquals("h1", resume("张三").get("hospitalid"));
		assertEquals("110101", resume("张三").get("area"));

		// a refused save shows the stand-in's reason; no answer at all, the task's own
		server.records("resumes").clear();
		detail.findViewById(R.id.tv_right).performClick();
		waitUntil(() -> "病历不存在".equals(lastToast()));
		server.stop();
		detail.findViewById(R.id.tv_right).performClick();
		waitUntil(() -> "网络连接失败，请稍后重试".equals(lastToast()));
	}
}
