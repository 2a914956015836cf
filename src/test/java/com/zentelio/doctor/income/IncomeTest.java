/*
 * Checks the income screen's monthly totals, its month picker and card line, and the paged detail
 * list it opens. Tests load orders, questions and cards into the server and start the screens.
 * They wait on answered until no progress dialog is showing, then read the texts. thisMonth keeps
 * the seeded pay dates inside the current month, so the expected values hold whenever the tests
 * run.
 */
package com.zentelio.doctor.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.user.IncomeDetailListActivity;
import com.zentelio.doctor.activity.user.IncomeInfoActivity;
import com.zentelio.doctor.activity.user.UserCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** The income screen (amounts of a month, month picker, bound card) and its paged income list. */
public class IncomeTest extends AppTestCase {
	/**
	 * Fixed once per test instance, so the month in the seeded dates and the expected labels
	 * agree.
	 */
	private final Calendar now = Calendar.getInstance();
	private final String thisMonth = String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);

	/** A paid order (status 2) of doctor u1 for patient p1 (张三). */
	static String order(String id, String type, String price, String status, String paytime) {
		// Builds the JSON text of one order by joining strings, so values must not contain quotes.
		// Doctor and patient ids are fixed to u1 and p1.
		return "{\"orderid\":\"" + id + "\",\"doctorid\":\"u1\",\"patientid\":\"p1\",\"ordertype\":\"" + type
				+ "\",\"orderprice\":\"" + price + "\",\"status\":\"" + status + "\",\"paytime\":\"" + paytime + "\"}";
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** True once no request's progress dialog is showing. */
	static boolean answered() {
		// A ProgressDialog that is still showing means a request is pending. No dialogs at all, or
		// only closed ones, counts as answered.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && d.isShowing()) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void userCentreOpensThisMonthsAmountsTheirSumAndTheBoundCard() {
		signIn();
		// Order o3 with status 1 adds nothing, while o1 (type 1) and o2 (type 2) land in different
		// fields. Of the questions only q1 counts: q2 belongs to another doctor and q3 to another
		// month.
		server.load("{\"orders\":[" + order("o1", "1", "30", "2", thisMonth + "-03 10:00:00") + ","
				+ order("o2", "2", "12.5", "5", thisMonth + "-04 10:00:00") + ","
				+ order("o3", "2", "99", "1", thisMonth + "-05 10:00:00") + "],"
				+ "\"questions\":[{\"acskey\":\"q1\",\"doctorid\":\"u1\",\"price\":\"8\",\"adddate\":\"" + thisMonth + "-06 10:00:00\"},"
				+ "{\"acskey\":\"q2\",\"doctorid\":\"u2\",\"price\":\"5\",\"adddate\":\"" + thisMonth + "-06 10:00:00\"},"
				+ "{\"acskey\":\"q3\",\"doctorid\":\"u1\",\"price\":\"7\",\"adddate\":\"2000-01-06 10:00:00\"}],"
				+ "\"bankcards\":[{\"doctorid\":\"u1\",\"cardno\":\"6225880012345675\",\"bankname\":\"中国银行\"}]}");
		UserCenterActivity centre = start(UserCenterActivity.class);
		centre.findViewById(R.id.tv_income).performClick();
		Intent opened = nextStarted();
		assertEquals(IncomeInfoActivity.class.getName(), opened.getComponent().getClassName());
		IncomeInfoActivity income = Robolectric.buildActivity(IncomeInfoActivity.class, opened).setup().get();
		View screen = income.getWindow().getDecorView();
		waitUntil(IncomeTest::answered);

		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(screen, R.id.tv_select_time));
		assertEquals("30", text(screen, R.id.tv_dianhua));
		assertEquals("12.5", text(screen, R.id.tv_fufei));
		assertEquals("8", text(screen, R.id.tv_free_times));
		// The sum is 30 + 12.5 + 8 = 50.5, shown after a yen sign.
		assertEquals("￥50.5", text(screen, R.id.tv_heji));
		assertEquals("6225880012345675", text(screen, R.id.tv_bind_card));
	}

	@Test
	public void theMonthPickerLoadsThePickedMonth() {
		signIn();
		// A date in last year keeps the one order out of the month shown on opening, so the first
		// total is zero.
		int year = now.get(Calendar.YEAR) - 1;
		server.load("{\"orders\":[" + order("o1", "1", "50", "6", year + "-03-10 09:00:00") + "]}");
		IncomeInfoActivity income = start(IncomeInfoActivity.class);
		View screen = income.getWindow().getDecorView();
		waitUntil(IncomeTest::answered);
		assertEquals("￥0.0", text(screen, R.id.tv_heji));

		income.findViewById(R.id.tv_select_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so 2 is March, which the label writes as 03.
		picker.updateDate(year, 2, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(year + "年03月", text(screen, R.id.tv_select_time));
		waitUntil(IncomeTest::answered);
		assertEquals("50", text(screen, R.id.tv_dianhua));
		// The status-6 order counts, so the picked month totals 50.
		assertEquals("￥50.0", text(screen, R.id.tv_heji));
	}

	@Test
	public void withoutASignedInDoctorNothingIsAskedAndTheZerosStay() {
		IncomeInfoActivity income = start(IncomeInfoActivity.class);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		// "￥0" without a decimal is the untouched starting text, unlike the "￥0.0" a loaded month
		// gives, so no load has run.
		assertEquals("￥0", text(income.getWindow().getDecorView(), R.id.tv_heji));
		income.findViewById(R.id.tv_select_time).performClick(); // a month picked still asks nothing
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2024, 2, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024年03月", text(income.getWindow().getDecorView(), R.id.tv_select_time));
		assertTrue(answered());
	}

	private static List<String> rows(ListView list) {
		// The list's adapter is wrapped together with its footer, so rows are read from the inner
		// adapter to count only orders.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> l = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			l.add(text(row, R.id.tv_name) + "|" + text(row, R.id.tv_project) + "|" + text(row, R.id.tv_money));
		}
		return l;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theIncomeListShowsThePickedMonthsOrdersPagedAndPullRefreshes() {
		signIn();
		StringBuilder orders = new StringBuilder();
		for (int i = 1; i <= 12; i++) {
			// "123".charAt(i % 3) cycles the type: i=1 gives 2, i=2 gives 3, i=3 gives 1. So o12
			// is type 1, o11 type 3 and o10 type 2, and each price equals i.
			orders.append(i > 1 ? "," : "").append(order("o" + i, "" + "123".charAt(i % 3), "" + i, "2", thisMonth + "-01 08:00:00"));
		}
		server.load("{\"orders\":[" + orders + "]}");
		IncomeInfoActivity income = start(IncomeInfoActivity.class);
		waitUntil(IncomeTest::answered);
		income.findViewById(R.id.tv_right).performClick();
		Intent opened = nextStarted();
		assertEquals(IncomeDetailListActivity.class.getName(), opened.getComponent().getClassName());
		// The month travels in the "data" map, whose "mouth" entry holds the month number without
		// a leading zero.
		HashMap<String, String> month = (HashMap<String, String>) opened.getSerializableExtra("data");
		assertEquals("" + (now.get(Calendar.MONTH) + 1), month.get("mouth"));

		IncomeDetailListActivity detail = Robolectric.buildActivity(IncomeDetailListActivity.class, opened).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.lv_refresh);
		// Ten rows make the first page. Rows run from price 12 down, which is why the first three
		// types follow the cycle above.
		waitUntil(() -> rows(list).size() == 10);
		assertEquals(List.of("张三|电话咨询|12", "张三|免费咨询|11", "张三|图文咨询|10"), rows(list).subList(0, 3));

		// The last view of the outer adapter is the footer. Clicking it fetches the next page,
		// which adds the two remaining orders.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		waitUntil(() -> rows(list).size() == 12);
		// Index 9 is still the first page's last row, price 3, so the new page was appended after
		// it rather than replacing it.
		assertEquals("张三|电话咨询|3", rows(list).get(9));

		server.load("{\"orders\":[" + order("o13", "2", "88", "2", thisMonth + "-02 08:00:00") + "]}");
		pullDown(list);
		// After the pull the list is back to one page of ten with o13 first, so the refresh starts
		// over at page one.
		waitUntil(() -> rows(list).size() == 10 && rows(list).get(0).equals("张三|图文咨询|88"));
	}

	@Test
	public void anIncomeListOpenedWithoutAMonthAsksForMonthZeroAndShowsNothing() {
		signIn();
		server.load("{\"orders\":[" + order("o1", "1", "30", "2", thisMonth + "-03 10:00:00") + "]}");
		// Started without the intent, the list has no "data" map to take a month from, and this
		// month's order does not appear.
		IncomeDetailListActivity detail = start(IncomeDetailListActivity.class);
		waitUntil(IncomeTest::answered);
		assertTrue(rows((ListView) detail.findViewById(R.id.lv_refresh)).isEmpty());
	}
}
