/*
 * Covers launching, logging in, a locked account and the home screen against the backend stub,
 * through the AppTestCase helpers. launch() builds the loading screen and advances the main looper
 * four seconds, so that its delayed start fires. It then returns the intent of the screen that was
 * started. The first launch leads to the help pages, and their last page's enter button opens
 * login. A second launch in the same test opens login directly. The login checks read the user
 * stored in shared preferences under key_userinfo and the next started screen.
 */
package com.zentelio.doctor.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.menu.GrabASingleMenuActivity;
import com.zentelio.doctor.activity.user.IncomeInfoActivity;
import com.zentelio.doctor.activity.user.UserCenterActivity;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.service.UnReadMessageService;
import com.zentelio.doctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

/** Launch, log in, locked account and the home screen, against the backend stand-in. */
public class StartAndLoginTest extends AppTestCase {

	private Intent launch() {
		start(LoadingActivity.class);
		// Four seconds of fake time covers the loading screen's delay; the result is null if it
		// started nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return nextStarted();
	}

	@Test
	public void firstLaunchShowsHelpPagesThatEndAtLoginAndLaterLaunchesOpenLogin() {
		Intent help = launch();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		ViewPager pager = (ViewPager) helpActivity.findViewById(R.id.help_photo_viewpage);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		View enter = null;
		// Only the current page's enter button is visible, so the visible match among the pager's
		// child pages is the one kept.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i).findViewById(R.id.tv_help_enter);
			if (v.getVisibility() == View.VISIBLE) {
				enter = v;
			}
		}
		enter.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(helpActivity.isFinishing());

		// Second launch, after the help pages were passed, now skips them.
		assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
	}

	/**
	 * Fills phone and password and taps login; the request runs in the background, so callers wait
	 * for its outcome.
	 */
	private LoginActivity logIn(String phone, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_pswd, password);
		login.findViewById(R.id.tv_login).performClick();
		return login;
	}

	@Test
	public void loginStoresTheUserAndOpensHome() {
		LoginActivity login = logIn("13800000001", "123456");
		// The screen finishes only once the stub's answer has arrived, so the test polls instead
		// of asserting at once.
		waitUntil(() -> login.isFinishing());
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		UserModel user = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
		assertEquals("u1", user.getUserid());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndEmptyPhoneTheScreensPrompt() {
		LoginActivity login = logIn("13800000001", "654321");
		// The toast carries the message the stub returns for this password; no screen starts and
		// no user is stored.
		waitUntil(() -> "密码错误".equals(lastToast()));
		assertNull(nextStarted());
		assertNull(SPUtil.getObjectFromShare("key_userinfo"));

		logIn("", "123456");
		// An empty phone is rejected on the screen itself, so the prompt is already shown without
		// waiting.
		assertEquals(login.getString(R.string.tip_phone_rule), lastToast());

		// Calling the success callback directly with a login answer that has no user checks the
		// screen's fallback toast without any request.
		BaseModel noUser = new BaseModel(); // an answer to the login that holds no user
		noUser.setRequest_code("rq_login");
		login.onTaskSuccess(noUser);
		assertEquals("登录失败", lastToast());
		assertNull(nextStarted());
	}

	@Test
	public void anOfferedUpdateShowsItsDialog() {
		// With this versions record loaded, logging in shows its description in a dialog and home
		// is not started.
		server.load("{\"versions\":[{\"versioncode\":\"9\",\"isupdate\":\"1\",\"qzupdate\":\"0\","
				+ "\"updateurl\":\"http://app.example/a/upload/update.apk\",\"descr\":\"新版本：修复问题\"}]}");
		logIn("13800000001", "123456");
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "新版本：修复问题".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertNull(nextStarted());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aLockedAccountIsSignedOutToLogin() {
		signIn();
		// The record is changed in place in the stub's store, so the next request about u1 sees
		// status 2.
		for (Map<String, Object> u : (Iterable<Map<String, Object>>) server.records("users")) {
			if ("u1".equals(u.get("userid"))) {
				u.put("userstatus", "2");
			}
		}
		HomeActivity home = start(HomeActivity.class);
		// On start, home sees the locked status: it toasts, clears the stored user, empties the
		// push alias, opens login and finishes.
		waitUntil(() -> home.isFinishing());
		assertEquals("用户被锁定", lastToast());
		assertNull(SPUtil.getObjectFromShare("key_userinfo"));
		assertEquals("", JPushInterface.getAlias());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void homeShowsAdsAndUnreadBadgesAndOpensItsMenus() throws Exception {
		signIn();
		server.load("{\"talks\":[{\"touser\":\"u1\",\"read\":\"0\"}],"
				+ "\"messages\":[{\"userid\":\"u1\",\"messageid\":\"m1\",\"title\":\"系统消息\",\"isread\":\"0\"}]}");
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = screen.get();
		ViewPager ads = (ViewPager) home.findViewById(R.id.vp_home);
		// The ads adapter is set only after the ads answer arrives.
		waitUntil(() -> ads.getAdapter() != null);
		// on the third page, it and the pages beside it each show the (one) ad
		ads.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ads.getChildCount());

		// One run of the unread-message service is enough to show the talk and personal dots.
		Robolectric.buildService(UnReadMessageService.class).create().startCommand(0, 1);
		waitUntil(() -> home.findViewById(R.id.rl_dot_1).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, home.findViewById(R.id.im_home_dot_personal).getVisibility());

		home.findViewById(R.id.ll_menu1).performClick();
		assertEquals(GrabASingleMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
		home.findViewById(R.id.frame_menu2).performClick();
		assertEquals(IncomeInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
		home.findViewById(R.id.frame_menu3).performClick();
		assertEquals(UserCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertNotNull(home);

		// After destroy, sleeping past the 3 s interval and idling must leave the page where it
		// was.
		screen.pause().stop().destroy(); // the ads' 3 s timer ends with the screen
		shadowOf(Looper.getMainLooper()).idle();
		int shown = ads.getCurrentItem();
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ads.getCurrentItem());
	}
}
