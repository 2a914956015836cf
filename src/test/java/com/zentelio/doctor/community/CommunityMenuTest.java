/*
 * Drives the home screen's community menu end to end for a user stored with a forum token. Each of
 * the menu's three entries is tapped in turn, and the launched intent is checked by class name and
 * extras before the target screen is opened from a parcelled copy. The QR tests build the QR web
 * page directly. Its share panel must open only when the server has share content of type "1", and
 * must close after a share or a cancel. Without that content the panel stays hidden and a toast
 * explains why.
 */
package com.zentelio.doctor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.community.CommunityActivity;
import com.zentelio.doctor.activity.community.GroupWebViewActivity;
import com.zentelio.doctor.activity.login.HomeActivity;
import com.zentelio.doctor.activity.menu.CommunityMenuActivity;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Home → community menu: the doctor QR page with its share, "my community" and all posts. */
public class CommunityMenuTest extends CommunityTestCase {

	@Before
	public void signInWithForumToken() {
		// User u1 is stored with status "1" and forum token tok1. The QR URL asserted below ends
		// in that token, and "my community" must list only u1's posts, so changing either value
		// breaks the assertions.
		SPUtil.saveObjectToShare("key_userinfo", new Gson().fromJson("{\"userid\":\"u1\",\"username\":\"13800000001\",\"userrealname\":\"王医生\","
				+ "\"userstatus\":\"1\",\"bbstoken\":\"tok1\"}", UserModel.class));
	}

	@Test
	public void theMenuOpensTheQrPageAndTheOwnAndAllPostLists() {
		// One post by another author (a1) and one by the signed-in u1 (b1), so "my community" must
		// show one row and all posts two.
		posts("a", 1, "u2", "李医生");
		posts("b", 1, "u1", "王医生");
		HomeActivity home = start(HomeActivity.class);
		// The started intent is only captured, not launched, so each following screen is opened by
		// hand from it.
		home.findViewById(R.id.ll_menu5).performClick();
		Intent toMenu = nextStarted();
		assertEquals(CommunityMenuActivity.class.getName(), name(toMenu));
		CommunityMenuActivity menu = open(CommunityMenuActivity.class, toMenu);

		menu.findViewById(R.id.tv_menu_1).performClick();
		Intent qr = nextStarted();
		assertEquals(GroupWebViewActivity.class.getName(), name(qr));
		// Type 1 marks the web page as the doctor QR page, and "data" carries the URL built from
		// the forum token.
		assertEquals(1, qr.getIntExtra("type", 0));
		assertEquals("https://www.clinic-portal.example/qr/doctor/tok1", qr.getStringExtra("data"));

		menu.findViewById(R.id.tv_menu_2).performClick();
		CommunityActivity mine = open(CommunityActivity.class, nextStarted());
		// Rows arrive asynchronously, so the count is polled; a single row proves the list was
		// filtered to b1.
		waitUntil(() -> rows(mine) == 1);
		assertEquals("我的社区", text(mine.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("帖子b1", text(row(mine, 0), R.id.tv_title));

		menu.findViewById(R.id.tv_menu_3).performClick();
		Intent toAll = nextStarted();
		// No "data" extra goes with the all-posts entry, and that screen then titles itself 社区
		// instead of 我的社区.
		assertNull(toAll.getSerializableExtra("data"));
		CommunityActivity all = open(CommunityActivity.class, toAll);
		waitUntil(() -> rows(all) == 2);
		assertEquals("社区", text(all.getWindow().getDecorView(), R.id.tv_title));
	}

	/**
	 * Builds the same intent the menu's QR entry sends, so the share tests skip the home and menu
	 * screens.
	 */
	private GroupWebViewActivity qrPage() {
		return open(GroupWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupWebViewActivity.class)
				.putExtra("data", "https://www.clinic-portal.example/qr/doctor/tok1").putExtra("type", 1));
	}

	@Test
	public void theQrPageSharesTheServersShareContent() {
		GroupWebViewActivity qr = qrPage();
		View panel = qr.findViewById(R.id.ll_share);
		// The WebView's shadow records the last URL it was asked to load, showing the "data" extra
		// is loaded as given.
		assertEquals("https://www.clinic-portal.example/qr/doctor/tok1", shadowOf((WebView) qr.findViewById(R.id.webview)).getLastLoadedUrl());
		qr.findViewById(R.id.tv_right).performClick();
		// The first tap fetches the share content, so the panel becomes visible only once that
		// reply is handled.
		waitUntil(() -> panel.getVisibility() == View.VISIBLE);
		qr.findViewById(R.id.tv_wechat).performClick();
		// Idling the main looper runs the pending share callback, so the toast and the panel state
		// are settled before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享成功", lastToast());
		assertEquals(View.GONE, panel.getVisibility());

		// 第二次直接打开面板；取消收起
		qr.findViewById(R.id.tv_right).performClick();
		// Asserted without waiting: once content has been fetched, the tap shows the panel at
		// once.
		assertEquals(View.VISIBLE, panel.getVisibility());
		qr.findViewById(R.id.tv_cancel).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void withoutShareContentTheQrPageSaysSoAndOpensNoPanel() {
		// Dropping every share-content record of type "1" leaves the doctor QR page with nothing
		// to share.
		server.records("sharecontents").removeIf(m -> "1".equals(m.get("type")));
		GroupWebViewActivity qr = qrPage();
		qr.findViewById(R.id.tv_right).performClick();
		waitUntil(() -> "暂无分享内容".equals(lastToast()));
		// The panel must never open when the fetch comes back empty.
		assertEquals(View.GONE, qr.findViewById(R.id.ll_share).getVisibility());
	}
}
