package com.zentelio.doctor.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Posts and replies in the data file's form, and the list screens' rows, footer and results. */
abstract class CommunityTestCase extends AppTestCase {

	/** n posts of one author, ids prefix1..prefixN, the newest last (the stand-in lists newest first). */
	protected void posts(String prefix, int n, String userid, String name) {
		StringBuilder sb = new StringBuilder("{\"posts\":[");
		for (int i = 1; i <= n; i++) {
			// Seconds are i % 10, so dates repeat once n reaches 10: i = 2 and i = 12 both end in
			// ":02". Order must not rest on adddate alone.
			sb.append(i > 1 ? "," : "").append("{\"titleid\":\"").append(prefix).append(i).append("\",\"userid\":\"").append(userid)
					.append("\",\"userrealname\":\"").append(name).append("\",\"usertype\":\"1\",\"type\":\"1\",\"title\":\"帖子").append(prefix).append(i)
					.append("\",\"content\":\"内容").append(prefix).append(i).append("\",\"adddate\":\"2026-12-01 10:00:0").append(i % 10)
					.append("\",\"integral\":\"5\",\"ishot\":\"0\",\"imageList\":[]}");
		}
		server.load(sb.append("]}").toString());
	}

	/** n replies of a user to a post, contents prefix1..prefixN in the order written. */
	protected void replies(String titleid, String prefix, int n, String userid, String name, String touserid) {
		StringBuilder sb = new StringBuilder("{\"replies\":[");
		for (int i = 1; i <= n; i++) {
			// acskey is titleid + prefix + i, e.g. "a1r2" for reply 2 to post a1. The tests
			// identify replies by it.
			sb.append(i > 1 ? "," : "").append("{\"acskey\":\"").append(titleid).append(prefix).append(i).append("\",\"titleid\":\"").append(titleid)
					.append("\",\"userid\":\"").append(userid).append("\",\"userrealname\":\"").append(name).append("\",\"usertype\":\"1\",\"title\":\"帖子")
					.append(titleid).append("\",\"content\":\"").append(prefix).append(i).append("\",\"titlecontent\":\"\",\"replyuserrealname\":\"\",")
					.append("\"adddate\":\"2026-12-02 10:00:00\",\"touserid\":\"").append(touserid).append("\",\"isread\":\"0\"}");
		}
		server.load(sb.append("]}").toString());
	}

	protected static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_refresh);
	}

	/** The list's own rows, without the refresh header and the footer. */
	protected static int rows(Activity a) {
		// Once a header or footer is added, ListView wraps its adapter in a HeaderViewListAdapter.
		// The wrapped adapter counts only the data rows.
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter().getCount();
	}

	protected static Object item(Activity a, int i) {
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter().getItem(i);
	}

	/** Row i as the list draws it. */
	protected static View row(Activity a, int i) {
		ListView lv = list(a);
		// Outer positions are shifted by the header count, so row i sits at headers + i. A null
		// convertView makes a fresh view.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static void clickRow(Activity a, int i) {
		ListView lv = list(a);
		// Passes the outer position, header included, and i as the row id.
		lv.performItemClick(row(a, i), lv.getHeaderViewsCount() + i, i);
	}

	/** Taps "加载更多" at the foot of the list. */
	protected static void loadMore(Activity a) {
		ListView lv = list(a);
		// The footer is the outer adapter's last position, whatever the row count.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
	}

	/** Starts the screen with a copy of the intent, as the system hands it over (parcelled, not shared). */
	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// The parcelled copy means extras must survive parcelling, and the screen's changes to its
		// intent never reach the test's own one.
		return Robolectric.buildActivity(cls, parcelled(intent)).setup().get();
	}


	protected static String name(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@SuppressWarnings("unchecked")
	protected List<Map<String, Object>> records(String name) {
		// Only the list is copied. Removing entries leaves the server alone, but the maps are the
		// server's, so put() on one changes the record.
		return new ArrayList<>((List<Map<String, Object>>) server.records(name));
	}
}
