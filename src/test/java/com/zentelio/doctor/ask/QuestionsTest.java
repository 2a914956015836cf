/*
 * Tests the open question list and its department filter, question detail, taking a question, and
 * the doctor's own list, on data loaded into the stub in each test. question() and questions()
 * build records in the data file's form and are also used by AskTalkTest. follow() checks the
 * class of the next started screen and builds it. rows() unwraps the list adapter from its header
 * and footer wrapper, so counts and indices exclude those views, while tapRow adds the header
 * count back for clicks. record() finds a stub record by one field, so tests can read it or change
 * it in place.
 */
package com.zentelio.doctor.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.ask.AskActivity;
import com.zentelio.doctor.activity.ask.AskTalkActivity;
import com.zentelio.doctor.activity.ask.MyAskActivity;
import com.zentelio.doctor.activity.ask.QuestionActivity;
import com.zentelio.doctor.activity.ask.SpecilityListNewActivity;
import com.zentelio.doctor.activity.menu.GrabASingleMenuActivity;
import com.zentelio.doctor.model.AskModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The open questions (list, filter, detail, taking one) and the doctor's own questions. */
public class QuestionsTest extends AppTestCase {

	/** A question record in the data file's form; doctor "" is still open. */
	static String question(String id, String doctor, String typeid, String title) {
		// Every record has patient p1 and status 0, typename repeats typeid, and only id, doctor,
		// type and title vary.
		return "{\"acskey\":\"" + id + "\",\"patientid\":\"p1\",\"doctorid\":\"" + doctor + "\",\"status\":\"0\",\"typeid\":\"" + typeid
				+ "\",\"typename\":\"" + typeid + "\",\"title\":\"" + title + "\",\"content\":\"内容" + id + "\",\"usersex\":\"1\",\"age\":\"40\","
				+ "\"adddate\":\"2026-12-01 10:00:00\",\"adddate1\":\"2026-12-01\",\"isreply\":\"0\"}";
	}

	static String questions(String... q) {
		return "{\"questions\":[" + String.join(",", q) + "]}";
	}

	@Before
	public void signInDoctor() {
		signIn();
	}

	/** The next screen the app started, built from its intent. */
	<T extends Activity> T follow(Class<T> cls) {
		Intent i = nextStarted();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// Fails at once if the app started some other screen.
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_refresh);
	}

	static ListAdapter rows(ListView lv) {
		// The list carries header and footer views, so its adapter is a HeaderViewListAdapter.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	static String title(ListView lv, int i) {
		return ((TextView) rows(lv).getView(i, null, lv).findViewById(R.id.tv_title)).getText().toString();
	}

	static void tapRow(ListView lv, int i) {
		// performItemClick counts header rows, so the header count is added to the data index.
		lv.performItemClick(null, i + lv.getHeaderViewsCount(), 0);
	}

	/** Clicks the list's "load more" footer. */
	static void loadMore(ListView lv) {
		((View) lv.findViewById(R.id.tv_refresh_foot).getParent()).performClick();
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> record(String collection, String key, String value) {
		// Returns the first record whose field equals value, or null; value must not be null.
		for (Map<String, Object> r : (Iterable<Map<String, Object>>) server.records(collection)) {
			if (value.equals(r.get(key))) {
				return r;
			}
		}
		return null;
	}

	private AskActivity openList() {
		GrabASingleMenuActivity menu = start(GrabASingleMenuActivity.class);
		// The second menu item opens the open question list.
		menu.findViewById(R.id.tv_menu_2).performClick();
		return follow(AskActivity.class);
	}

	@Test
	public void openQuestionIsListedShownInDetailAndTaken() {
		// q3 already has a doctor, so only q1 and q2 are listed.
		server.load(questions(question("q1", "", "s11", "旧问题"), question("q2", "", "s21", "新问题"), question("q3", "u2", "s11", "别人的")));
		// Gives q2 one picture, which the detail screen shows as one image.
		record("questions", "acskey", "q2").put("picList", java.util.List.of(Map.of("bpicurl", "/upload/q2.jpg")));
		AskActivity ask = openList();
		ListView lv = list(ask);
		waitUntil(() -> rows(lv).getCount() == 2);
		assertEquals("新问题", title(lv, 0));

		// The record is changed after the list loaded, so the detail's own request is what brings
		// the new content.
		record("questions", "acskey", "q2").put("content", "详细内容");
		tapRow(lv, 0);
		Intent open = nextStarted();
		QuestionActivity detail = Robolectric.buildActivity(QuestionActivity.class, open).setup().get();
		TextView content = (TextView) detail.findViewById(R.id.tv_content);
		waitUntil(() -> "详细内容".equals(content.getText().toString()));
		// usersex "1" is shown as the text asserted here.
		assertEquals("男", ((TextView) detail.findViewById(R.id.tv_sex)).getText().toString());
		assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.ll_images)).getChildCount());

		// Taking sets doctorid to u1 in the stub, and the screen finishes with RESULT_OK.
		detail.findViewById(R.id.tv_right).performClick();
		waitUntil(detail::isFinishing);
		assertEquals("u1", record("questions", "acskey", "q2").get("doctorid"));
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// Passing the OK result back makes the list reload without the taken question.
		shadowOf(ask).receiveResult(open, Activity.RESULT_OK, null);
		waitUntil(() -> rows(lv).getCount() == 1);
		assertEquals("旧问题", title(lv, 0));
	}

	@Test
	public void theRowsTakeButtonTakesItButNotOneAnotherDoctorTookMeanwhile() {
		server.load(questions(question("q1", "", "s11", "一"), question("q2", "", "s11", "二")));
		AskActivity ask = openList();
		ListView lv = list(ask);
		waitUntil(() -> rows(lv).getCount() == 2);

		// Row 1 is q1; taking it from the row's own button leaves only q2.
		rows(lv).getView(1, null, lv).findViewById(R.id.tv_get).performClick();
		waitUntil(() -> rows(lv).getCount() == 1);
		assertEquals("u1", record("questions", "acskey", "q1").get("doctorid"));

		// Another doctor takes q2 in the stub first, so the tap only toasts and doctorid stays u2.
		record("questions", "acskey", "q2").put("doctorid", "u2");
		rows(lv).getView(0, null, lv).findViewById(R.id.tv_get).performClick();
		waitUntil(() -> "该问题已被其他医生抢答".equals(lastToast()));
		assertEquals("u2", record("questions", "acskey", "q2").get("doctorid"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theListIsFilteredByTheDepartmentChosen() {
		server.load(questions(question("q1", "", "s11", "肾衰"), question("q2", "", "s21", "透析"), question("q3", "", "s12", "肾病")));
		AskActivity ask = openList();
		ListView lv = list(ask);
		waitUntil(() -> rows(lv).getCount() == 3);

		ask.findViewById(R.id.tv_right).performClick();
		Intent pick = nextStarted();
		SpecilityListNewActivity types = Robolectric.buildActivity(SpecilityListNewActivity.class, pick).setup().get();
		ListView one = (ListView) types.findViewById(R.id.lv_lvone), two = (ListView) types.findViewById(R.id.lv_lvtwo);
		waitUntil(() -> one.getAdapter().getCount() == 3);
		types.findViewById(R.id.tv_right).performClick();
		// Confirming before any choice only toasts.
		assertEquals(types.getString(R.string.tip_select_type), lastToast());

		// 肾内科, then its "全部": the whole first-level department
		one.getAdapter().getView(1, null, one).findViewById(R.id.tv_area).performClick();
		assertEquals("全部", ((TextView) two.getAdapter().getView(0, null, two).findViewById(R.id.tv_area)).getText().toString());
		two.getAdapter().getView(0, null, two).findViewById(R.id.tv_area).performClick();
		types.findViewById(R.id.tv_right).performClick();
		assertTrue(types.isFinishing());
		Intent chosen = shadowOf(types).getResultIntent();
		assertEquals("s1", ((HashMap<String, String>) chosen.getSerializableExtra("data")).get("oneId"));

		shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, chosen);
		waitUntil(() -> rows(lv).getCount() == 2);
		// The two s1 questions remain: q3 above q1.
		assertEquals("肾病", title(lv, 0));
		assertEquals("肾衰", title(lv, 1));

		// a second-level one
		types = Robolectric.buildActivity(SpecilityListNewActivity.class, pick).setup().get();
		ListView one2 = (ListView) types.findViewById(R.id.lv_lvone), two2 = (ListView) types.findViewById(R.id.lv_lvtwo);
		waitUntil(() -> one2.getAdapter().getCount() == 3);
		one2.getAdapter().getView(2, null, one2).findViewById(R.id.tv_area).performClick();
		two2.getAdapter().getView(1, null, two2).findViewById(R.id.tv_area).performClick();
		types.findViewById(R.id.tv_right).performClick();
		shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
		waitUntil(() -> rows(lv).getCount() == 1);
		assertEquals("透析", title(lv, 0));

		// the pinyin tab: the row tapped in the searched list is the one chosen
		types = Robolectric.buildActivity(SpecilityListNewActivity.class, pick).setup().get();
		ListView sorted = (ListView) types.findViewById(R.id.lv_sort_list);
		waitUntil(() -> sorted.getAdapter().getCount() == 2);
		types.findViewById(R.id.tv_tab2).performClick();
		// Filters the sorted list by pinyin; the first filtered row is the one returned, giving
		// s21.
		type(types, R.id.et_msg_search, "xue");
		sorted.getAdapter().getView(0, null, sorted).findViewById(R.id.tv_title).performClick();
		types.findViewById(R.id.tv_right).performClick();
		assertEquals("s21", ((HashMap<String, String>) shadowOf(types).getResultIntent().getSerializableExtra("data")).get("twoId"));
	}

	@Test
	public void theOpenListPagesAndPullingReloadsTheFirstPage() {
		String[] q = new String[12];
		for (int i = 0; i < q.length; i++) {
			q[i] = question("q" + i, "", "s11", "问题" + i);
		}
		server.load(questions(q));
		AskActivity ask = openList();
		ListView lv = list(ask);
		// Twelve questions at ten per page: the footer loads the last two, with q0 last.
		waitUntil(() -> rows(lv).getCount() == 10);
		loadMore(lv);
		waitUntil(() -> rows(lv).getCount() == 12);
		assertEquals("问题0", title(lv, 11));

		// One more question is loaded; pulling reloads from the first page, ten rows with the new
		// one on top.
		server.load(questions(question("q99", "", "s11", "刚提的")));
		pullDown(lv);
		waitUntil(() -> rows(lv).getCount() == 10 && "刚提的".equals(title(lv, 0)));
	}

	@Test
	public void myQuestionsArePagedAndOpenTheTalkOrTheDetail() {
		String[] q = new String[12];
		// Eleven questions for u1 and one for u2; only u1's are listed, with m10 on top.
		for (int i = 0; i < 11; i++) {
			q[i] = question("m" + i, "u1", "s11", "我的" + i);
		}
		q[11] = question("x", "u2", "s11", "别人的");
		server.load(questions(q));
		GrabASingleMenuActivity menu = start(GrabASingleMenuActivity.class);
		menu.findViewById(R.id.tv_menu_1).performClick();
		MyAskActivity mine = follow(MyAskActivity.class);
		ListView lv = list(mine);
		waitUntil(() -> rows(lv).getCount() == 10);
		assertEquals("我的10", title(lv, 0));
		loadMore(lv);
		waitUntil(() -> rows(lv).getCount() == 11);

		// Tapping a row opens the talk with the question as the intent's "data" extra.
		tapRow(lv, 0);
		Intent talk = nextStarted();
		assertEquals(AskTalkActivity.class.getName(), talk.getComponent().getClassName());
		assertEquals("m10", ((AskModel) talk.getSerializableExtra("data")).getAcskey());

		// the row's detail part opens the question without the take button
		rows(lv).getView(1, null, lv).findViewById(R.id.ll_detail).performClick();
		QuestionActivity detail = follow(QuestionActivity.class);
		assertEquals(View.GONE, detail.findViewById(R.id.tv_right).getVisibility());
		// Row 1 is m9, shown in the detail title.
		assertEquals("我的9", ((TextView) detail.findViewById(R.id.tv_ask_title)).getText().toString());
	}
}
