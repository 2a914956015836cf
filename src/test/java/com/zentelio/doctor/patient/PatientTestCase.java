package com.zentelio.doctor.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** The patients of doctor u1 in the tests' data file, and helpers for the pull-to-refresh lists. */
public abstract class PatientTestCase extends AppTestCase {

	/** The list of a screen with a RefreshListView (lv_refresh). */
	protected static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_refresh);
	}

	protected static BaseAdapter rows(Activity a) {
		// The list carries a header and a footer, so its adapter is a HeaderViewListAdapter. Rows
		// here are counted in the wrapped adapter, where row 0 is the first data row.
		return (BaseAdapter) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
	}

	/** The text of a view of a row as the adapter draws it. */
	protected static String text(Activity a, int row, int id) {
		return ((TextView) rows(a).getView(row, null, list(a)).findViewById(id)).getText().toString();
	}

	protected static void clickRow(Activity a, int row) {
		ListView lv = list(a);
		// performItemClick counts header views in its position, so data row 0 sits at position
		// getHeaderViewsCount().
		lv.performItemClick(null, row + lv.getHeaderViewsCount(), 0);
	}

	/** Taps the list's footer ("加载更多"). */
	protected static void loadMore(Activity a) {
		HeaderViewListAdapter h = (HeaderViewListAdapter) list(a).getAdapter();
		// The footer is the last position of the wrapping adapter, after the header and every row.
		h.getView(h.getCount() - 1, null, list(a)).performClick();
	}

	protected static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
	}

	/** The message of the latest dialog ("" when none was shown). */
	protected static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Presses the positive button of the latest dialog; gives its message. */
	protected static String confirm() {
		// The message is read before the press, because the press may open another dialog that
		// then becomes the latest one.
		String message = dialogMessage();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's click reaches the listener through the main looper, so the test must idle
		// before checking the result.
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	/** The stand-in's link between doctor u1 and a patient, or null. */
	@SuppressWarnings("unchecked")
	protected Map<String, Object> link(String patientid) {
		// The first matching link wins.
		for (Map<String, Object> l : (Iterable<Map<String, Object>>) server.records("links")) {
			if ("u1".equals(l.get("doctorid")) && patientid.equals(l.get("patientid"))) {
				return l;
			}
		}
		return null;
	}
}
