/*
 * Exercises the user centre. Each entry is checked by the class of the intent its click starts.
 * The account's userstatus decides whether the certificate entry shows and whether the QR card
 * opens. Logout needs a confirm dialog before it clears the JPush alias and the stored user. The
 * log screen shows the files in AppConfig.LOGCAT_DIR together with their contents.
 */
package com.zentelio.doctor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.CaseManager.MyPatientListActivity;
import com.zentelio.doctor.activity.community.CommunityMsgListActivity;
import com.zentelio.doctor.activity.login.HomeActivity;
import com.zentelio.doctor.activity.login.LoginActivity;
import com.zentelio.doctor.activity.user.AboutActivity;
import com.zentelio.doctor.activity.user.CommentListActivity;
import com.zentelio.doctor.activity.user.FeedBackActivity;
import com.zentelio.doctor.activity.user.IncomeInfoActivity;
import com.zentelio.doctor.activity.user.MyLogActivity;
import com.zentelio.doctor.activity.user.MyPostActivity;
import com.zentelio.doctor.activity.user.NewsActivity;
import com.zentelio.doctor.activity.user.ResetPswdActivity;
import com.zentelio.doctor.activity.user.ShareActivity;
import com.zentelio.doctor.activity.user.UserCenterActivity;
import com.zentelio.doctor.activity.user.UserCerActivity;
import com.zentelio.doctor.activity.user.UserFileActivity;
import com.zentelio.doctor.finals.AppConfig;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;

/** The user centre (bottom bar, "我的"): its entries, the review-state rules, logout, and my log. */
public class UserCenterTest extends AppTestCase {

	/**
	 * The click must start something; the started intent's class name is returned for comparison.
	 */
	private String opened(UserCenterActivity center, int id) {
		center.findViewById(id).performClick();
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void eachEntryOpensItsScreen() {
		signIn();
		// The centre is reached through the home screen's frame_menu3 tab and built from the
		// intent that tab started.
		start(HomeActivity.class).findViewById(R.id.frame_menu3).performClick();
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, nextStarted()).setup().get();
		// signIn() gives an account with userstatus 1, and for it the certificate entry is hidden.
		assertEquals(View.GONE, center.findViewById(R.id.tv_certificate).getVisibility());
		assertEquals(UserFileActivity.class.getName(), opened(center, R.id.tv_file));
		assertEquals(MyPatientListActivity.class.getName(), opened(center, R.id.tv_case_manager));
		assertEquals(ShareActivity.class.getName(), opened(center, R.id.tv_qrcode));
		assertEquals(IncomeInfoActivity.class.getName(), opened(center, R.id.tv_income));
		assertEquals(MyPostActivity.class.getName(), opened(center, R.id.tv_collect));
		assertEquals(CommunityMsgListActivity.class.getName(), opened(center, R.id.tv_my_reply));
		assertEquals(CommentListActivity.class.getName(), opened(center, R.id.tv_comments));
		assertEquals(MyLogActivity.class.getName(), opened(center, R.id.tv_my_log));
		assertEquals(NewsActivity.class.getName(), opened(center, R.id.ll_news));
		assertEquals(ResetPswdActivity.class.getName(), opened(center, R.id.tv_reset));
		assertEquals(FeedBackActivity.class.getName(), opened(center, R.id.tv_feedback));
		assertEquals(AboutActivity.class.getName(), opened(center, R.id.tv_about));
	}

	@Test
	public void anAccountAwaitingReviewSeesTheCertificateEntryAndIsRefusedTheQrCard() {
		// The signed-in user is round-tripped through JSON with userstatus 1 swapped for 0, giving
		// the same account awaiting review. The replace matches because Gson's default output
		// writes the field as a quoted string with no spaces.
		SPUtil.saveObjectToShare("key_userinfo", new Gson().fromJson(new Gson().toJson(signIn()).replace("\"userstatus\":\"1\"",
				"\"userstatus\":\"0\""), UserModel.class));
		UserCenterActivity center = start(UserCenterActivity.class);
		assertEquals(View.VISIBLE, center.findViewById(R.id.tv_certificate).getVisibility());
		assertEquals(UserCerActivity.class.getName(), opened(center, R.id.tv_certificate));
		// For such an account the QR entry starts nothing and shows user_state_uncheck_tip
		// instead.
		center.findViewById(R.id.tv_qrcode).performClick();
		assertNull(nextStarted());
		assertEquals(center.getString(R.string.user_state_uncheck_tip), lastToast());
	}

	@Test
	public void logoutAsksThenClearsAliasAndUserAndOpensLogin() {
		signIn();
		// An alias is set first so that its clearing on logout can be observed; the callback does
		// nothing.
		JPushInterface.setAlias(null, "u1", (c, a, t) -> {
		});
		UserCenterActivity center = start(UserCenterActivity.class);
		center.findViewById(R.id.tv_logout).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button backs out. After the looper drains, the alias and the stored user
		// are both still in place.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("u1", JPushInterface.getAlias());
		assertTrue(SPUtil.getObjectFromShare("key_userinfo") != null);

		center.findViewById(R.id.tv_logout).performClick();
		// Confirming sets the alias to an empty string, removes the stored user, starts login and
		// finishes the centre.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", JPushInterface.getAlias());
		assertNull(SPUtil.getObjectFromShare("key_userinfo"));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(center.isFinishing());
	}

	@Test
	public void myLogShowsTheLogFilesOrSaysThereAreNone() throws Exception {
		signIn();
		MyLogActivity empty = start(MyLogActivity.class);
		// Before any log file is written, the screen shows its empty-log text.
		assertEquals("暂无日志", ((TextView) empty.findViewById(R.id.tv_log)).getText().toString());

		// The directory is created before the file is written into it.
		new File(AppConfig.LOGCAT_DIR).mkdirs();
		try (FileWriter w = new FileWriter(new File(AppConfig.LOGCAT_DIR, "crash.log"))) {
			w.write("java.lang.RuntimeException: boom\n");
		}
		String shown = ((TextView) start(MyLogActivity.class).findViewById(R.id.tv_log)).getText().toString();
		// The file name appears on its own line, followed by the file's contents. The assertion
		// message carries the shown text, so a mismatch reports what was actually displayed.
		assertTrue(shown, shown.startsWith("crash.log\njava.lang.RuntimeException: boom"));
	}
}
