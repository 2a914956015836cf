/*
 * Tests the check-up report screens. ReportActivity links to the history and to ReportEditActivity
 * in add or edit mode. The history is paged by ten and limited to the signed-in user. The edit
 * form has date, number and blood-pressure pickers, and submit names missing fields in a fixed
 * order. Each screen the app opens is checked against the intent it asked for and built by follow.
 */
package com.zentelio.doctor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.user.ReportActivity;
import com.zentelio.doctor.activity.user.ReportEditActivity;
import com.zentelio.doctor.activity.user.ReportHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Check-up reports: the entry screen, the history list and the add/edit form's pickers and checks. */
public class ReportTest extends AppTestCase {

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private <T extends android.app.Activity> T follow(Class<T> cls) {
		Intent opened = nextStarted();
		assertEquals(cls.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(cls, opened).setup().get();
	}

	@Test
	public void theReportScreenOpensHistoryAndTheAddAndEditForms() {
		signIn();
		ReportActivity report = start(ReportActivity.class);
		report.findViewById(R.id.tv_right).performClick();
		assertEquals(ReportHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
		report.findViewById(R.id.tv_add).performClick();
		// Add and edit use the same activity, and only the title, read from the window's views,
		// tells them apart.
		assertEquals("增加体检报告", text(follow(ReportEditActivity.class).getWindow().getDecorView(), R.id.tv_title));
		report.findViewById(R.id.tv_edit).performClick();
		assertEquals("修改体检报告", text(follow(ReportEditActivity.class).getWindow().getDecorView(), R.id.tv_title));
	}

	private static List<String> rows(ListView list) {
		// The history list wraps its rows with a header and a footer, so rows are read from the
		// wrapped adapter and the load-more row is not counted.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> l = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			l.add(text(rows.getView(i, null, list), R.id.tv_item));
		}
		return l;
	}

	@Test
	public void historyListsTheSignedInUsersReportsPaged() {
		signIn();
		// Twelve reports for u1, dated January 1 to 12, plus one for p2. The counts stop at 12, so
		// p2's report never shows.
		StringBuilder reports = new StringBuilder("{\"patientid\":\"p2\",\"adddate\":\"2025-12-31\"}");
		for (int i = 1; i <= 12; i++) {
			reports.append(",{\"patientid\":\"u1\",\"adddate\":\"2026-01-").append(String.format("%02d", i)).append("\"}");
		}
		server.load("{\"reports\":[" + reports + "]}");
		ReportActivity report = start(ReportActivity.class);
		report.findViewById(R.id.tv_right).performClick();
		ListView list = (ListView) follow(ReportHistoryActivity.class).findViewById(R.id.lv_refresh);
		waitUntil(() -> rows(list).size() == 10);
		// Newest first: the first page holds days 12 down to 3.
		assertEquals("2026-01-12", rows(list).get(0));

		// The last adapter position is the footer. Clicking it loads the next page, which adds
		// days 2 and 1.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitUntil(() -> rows(list).size() == 12);
		assertEquals("2026-01-01", rows(list).get(11));
	}

	/** Presses the dialog's confirm button (its click reaches the listener through the main looper). */
	private static void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Without the idle, the field would still show its old text when the assert reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theFormsPickersFillTheirFields() {
		ReportEditActivity edit = start(ReportEditActivity.class, true);
		View form = edit.getWindow().getDecorView();

		edit.findViewById(R.id.tv_birthday).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based, so 0 gives January and the field reads 2000-01-05. Likewise 10
		// gives November, 2024-11-20.
		date.updateDate(2000, 0, 5);
		confirm(date);
		assertEquals("2000-01-05", text(form, R.id.tv_birthday));

		edit.findViewById(R.id.tv_start_date).performClick();
		date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2024, 10, 20);
		confirm(date);
		assertEquals("2024-11-20", text(form, R.id.tv_start_date));

		edit.findViewById(R.id.tv_weight).performClick();
		AlertDialog weight = (AlertDialog) ShadowDialog.getLatestDialog();
		((NumberPicker) weight.findViewById(R.id.numberPicker)).setValue(72);
		confirm(weight);
		assertEquals("72kg", text(form, R.id.tv_weight));

		edit.findViewById(R.id.tv_ishistory).performClick();
		// Picker value 1 is shown as 否.
		AlertDialog history = (AlertDialog) ShadowDialog.getLatestDialog();
		((NumberPicker) history.findViewById(R.id.numberPicker)).setValue(1);
		confirm(history);
		assertEquals("否", text(form, R.id.tv_ishistory));

		edit.findViewById(R.id.tv_blood).performClick();
		// The blood dialog is confirmed through its own tv_confirm view without changes, so the
		// field shows the default 110/70.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		assertEquals("110/70mmHg", text(form, R.id.tv_blood));
	}

	@Test
	public void submitNamesEachMissingFieldInTurnUntilAllAreFilled() {
		ReportEditActivity edit = start(ReportEditActivity.class, false);
		// Fields are listed in the order submit checks them. Each pass clicks submit, expects the
		// prompt for the first empty field, then fills that field.
		int[] fields = {R.id.et_name, R.id.tv_birthday, R.id.tv_weight, R.id.et_telephone,
				R.id.tv_start_date, R.id.tv_ishistory, R.id.et_diseasename};
		String[] prompts = {"请输入姓名", "请输入出生年月", "请输入体重", "请输入电话",
				"请输入首次就诊日期", "请输入是否有肾病家族史", "请输入疾病名称"};
		String[] values = {"张三", "2000-01-05", "72kg", "13900000001", "2024-11-20", "否", "IgA肾病"};
		for (int i = 0; i < fields.length; i++) {
			edit.findViewById(R.id.tv_right).performClick();
			assertEquals(prompts[i], lastToast());
			type(edit, fields[i], values[i]);
		}
		// Toasts are cleared first, so a null last toast proves the full form was accepted without
		// any prompt.
		ShadowToast.reset();
		edit.findViewById(R.id.tv_right).performClick();
		assertNull(lastToast());
	}
}
