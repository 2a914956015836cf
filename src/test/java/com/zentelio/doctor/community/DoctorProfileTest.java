/*
 * Checks the doctor profile screen, reached from a home ad (clicktype "2", param the doctor id) or
 * from an intent whose DoctorDetailMode carries only the userid. Setup loads three evaluations of
 * doctor u2 in ascending date order, and the profile must show the newest two: e3 in the first
 * slot and e2 in the second. Follow and the praise toggle are checked both on screen and in the
 * server's links and praises records. A profile reopened after following must show the unfollow
 * button. With an empty id the screen reports the doctor missing, and neither tap writes anything.
 */
package com.zentelio.doctor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.community.MyDoctorInfoActivity;
import com.zentelio.doctor.activity.login.HomeActivity;
import com.zentelio.doctor.model.DoctorDetailMode;
import com.zentelio.doctor.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** A doctor's profile (from an ad or a post's author): details, newest evaluations, follow and praise. */
public class DoctorProfileTest extends CommunityTestCase {

	@Before
	public void setUp() {
		// The follow test expects patientid u1, so the signed-in user here is u1.
		signIn();
		// Evaluations e1 to e3 get rising dates. Showing the newest two means e3 goes in
		// tv_comment and e2 in tv_comment1, while e1 is not shown.
		server.load("{\"evaluations\":[{\"acskey\":\"e1\",\"doctorid\":\"u2\",\"userrealname\":\"张三\",\"content\":\"很耐心\",\"adddate\":\"2026-12-01\"},"
				+ "{\"acskey\":\"e2\",\"doctorid\":\"u2\",\"userrealname\":\"李四\",\"content\":\"讲得清楚\",\"adddate\":\"2026-12-02\"},"
				+ "{\"acskey\":\"e3\",\"doctorid\":\"u2\",\"userrealname\":\"张三\",\"content\":\"复诊也方便\",\"adddate\":\"2026-12-03\"}]}");
	}

	/**
	 * Only the userid is set; name, sex, hospital and praise count must all come from the server
	 * for the asserts to pass.
	 */
	private MyDoctorInfoActivity profile(String doctorid) {
		DoctorDetailMode mode = new DoctorDetailMode();
		mode.setUserid(doctorid);
		return open(MyDoctorInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyDoctorInfoActivity.class).putExtra("data", mode));
	}

	/**
	 * Reads a text view from the whole window rather than from a list row, overloading the
	 * inherited View version.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void anAdOpensTheProfileWithTheNewestTwoEvaluations() {
		// records() copies the list but not its maps, so these puts change the server's first ad
		// in place before home loads it.
		Map<String, Object> ad = records("ads").get(0);
		ad.put("clicktype", "2");
		ad.put("param", "u2");
		HomeActivity home = start(HomeActivity.class);
		ViewPager ads = (ViewPager) home.findViewById(R.id.vp_home);
		// Ad pages exist only after the ad data arrives, so the test waits for a child before
		// clicking.
		waitUntil(() -> ads.getChildCount() > 0);
		ads.getChildAt(0).performClick();
		Intent toDoctor = nextStarted();
		assertEquals(MyDoctorInfoActivity.class.getName(), name(toDoctor));

		MyDoctorInfoActivity d = open(MyDoctorInfoActivity.class, toDoctor);
		// Waiting for the newest evaluation's text ensures both the profile and the evaluations
		// have loaded.
		waitUntil(() -> "复诊也方便".equals(text(d, R.id.tv_comment)));
		assertEquals("李医生", text(d, R.id.tv_doctor_name));
		assertEquals("男", text(d, R.id.tv_doctor_sex));
		assertEquals("江苏省人民医院", text(d, R.id.tv_doctor_outpatient_name));
		assertEquals("0", text(d, R.id.tv_doctor_praise));
		assertEquals("讲得清楚", text(d, R.id.tv_comment1));
		// Not yet followed, so the follow button shows.
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_attention).getVisibility());
	}

	@Test
	public void followAndThePraiseToggleReachTheServer() {
		MyDoctorInfoActivity d = profile("u2");
		waitUntil(() -> "李医生".equals(text(d, R.id.tv_doctor_name)));
		// Following writes a links record with isattention "1" and swaps the follow button for the
		// unfollow button.
		d.findViewById(R.id.tv_attention).performClick();
		waitUntil(() -> "关注成功".equals(lastToast()));
		assertEquals(View.GONE, d.findViewById(R.id.tv_attention).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_delete_doctor).getVisibility());
		Map<String, Object> link = records("links").get(0);
		assertEquals("u2", link.get("doctorid"));
		assertEquals("u1", link.get("patientid"));
		assertEquals("1", link.get("isattention"));

		// The same button toggles: the first tap adds a praises record and shows 1, the second
		// removes it and shows 0.
		d.findViewById(R.id.im_doctor_praise).performClick();
		waitUntil(() -> "点赞成功".equals(lastToast()));
		assertEquals("1", text(d, R.id.tv_doctor_praise));
		assertEquals(1, records("praises").size());
		d.findViewById(R.id.im_doctor_praise).performClick();
		waitUntil(() -> "取消点赞成功".equals(lastToast()));
		assertEquals("0", text(d, R.id.tv_doctor_praise));
		assertTrue(records("praises").isEmpty());

		// A fresh screen must read the follow state back from the server, since it shows the
		// unfollow button without any tap.
		MyDoctorInfoActivity again = profile("u2");
		waitUntil(() -> again.findViewById(R.id.tv_delete_doctor).getVisibility() == View.VISIBLE);
	}

	@Test
	public void anAdWithoutADoctorSaysSoAndFollowsNobody() {
		// An empty doctor id makes the profile load fail.
		MyDoctorInfoActivity d = profile("");
		waitUntil(() -> "医生不存在".equals(lastToast()));
		// A failed profile load must leave the stored user in place.
		assertNotNull(SPUtil.getObjectFromShare("key_userinfo"));
		// Taps after the failed load must reach the server neither as a follow nor as a praise.
		d.findViewById(R.id.tv_attention).performClick();
		d.findViewById(R.id.im_doctor_praise).performClick();
		assertTrue(records("links").isEmpty());
		assertTrue(records("praises").isEmpty());
	}
}
