/*
 * Drives the doctor's profile, certificate, password and feedback screens under Robolectric,
 * asserting on toasts and on the records the server holds afterwards. The helpers chain screens
 * together: next() builds the activity the app just asked for, back() returns a finished picker's
 * result to its opener, host() answers a camera or gallery intent by writing a bundled PNG to the
 * requested output path, and pick() taps an item in the newest list dialog. Each test begins from
 * signIn() or from a user saved under key_userinfo, and the final checks read the server's users
 * table through stored().
 */
package com.zentelio.doctor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.login.HospitalListActivity;
import com.zentelio.doctor.activity.login.LoginActivity;
import com.zentelio.doctor.activity.login.SelectPlaceActivity;
import com.zentelio.doctor.activity.user.FeedBackActivity;
import com.zentelio.doctor.activity.user.ResetPswdActivity;
import com.zentelio.doctor.activity.user.UserCenterActivity;
import com.zentelio.doctor.activity.user.UserCerActivity;
import com.zentelio.doctor.activity.user.UserFileActivity;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/** Profile, certificate, password and feedback, opened from the user centre. */
public class ProfileTest extends AppTestCase {

	private Intent asked;

	/** The screen the app just asked for, started from its intent. */
	private <T extends Activity> T next(Class<T> cls) {
		// If the started intent targets another class, the test stops here rather than at a later
		// view lookup. The activity is built from that same intent, so its extras reach the new
		// screen.
		asked = nextStarted();
		assertEquals(cls.getName(), asked.getComponent().getClassName());
		return Robolectric.buildActivity(cls, asked).setup().get();
	}

	/** Hands a finished picker's result back to the screen that started it. */
	private void back(Activity from, Activity to) {
		// The picker must already have called finish(). receiveResult matches the picker's
		// launching intent to the request code the opener used, then delivers the code and data
		// the picker set.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The host's camera or gallery: writes a picture where the intent asks and answers OK. */
	private void host(Activity a) throws Exception {
		Intent photo = nextStarted();
		// The app names the target file through MediaStore.EXTRA_OUTPUT, and its path is taken
		// from that Uri. The parent directories are created first so the copy cannot fail on a
		// missing folder.
		File file = new File(((Uri) photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		// Any valid image will do here. REPLACE_EXISTING lets a second answer to the same path
		// overwrite the first.
		Files.copy(new File("src/main/res/drawable/im_head_default.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The result carries an empty intent, so the screen has only the file written at the
		// output path to work with.
		shadowOf(a).receiveResult(photo, Activity.RESULT_OK, new Intent());
	}

	/**
	 * Waiting for a list view excludes plain message dialogs. The shadow is reset after the click
	 * so the next pick cannot find this same dialog again.
	 */
	private void pick(int item) {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		ShadowAlertDialog.reset();
	}

	/**
	 * Works for the EditText fields too, since EditText extends TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the first users record whose userid equals the argument, or null when none does.
	 */
	private Map<String, Object> stored(String userid) {
		for (Map<String, Object> u : server.records("users")) {
			if (userid.equals(u.get("userid"))) {
				return u;
			}
		}
		return null;
	}

	/**
	 * Opens the user centre, taps one entry and checks that cls is the screen started. Each test
	 * using it therefore also covers the centre's navigation.
	 */
	private <T extends Activity> T fromCenter(int entry, Class<T> cls) {
		start(UserCenterActivity.class).findViewById(entry).performClick();
		return next(cls);
	}

	@Test
	public void profileEditsWithThePickersUploadsTheHeadAndShowsWhatWasSavedWhenOpenedAgain() throws Exception {
		signIn();
		UserFileActivity file = fromCenter(R.id.tv_file, UserFileActivity.class);
		// the cached user shows at once; the server's copy follows when the progress dialog closes
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("王医生", text(file, R.id.et_name));
		type(file, R.id.et_name, "王大夫");
		file.findViewById(R.id.tv_female).performClick();
		// The name and sex are set but no region is chosen yet. The phone is also still empty, so
		// this toast shows the region check comes before the phone check.
		file.findViewById(R.id.tv_submit).performClick();
		assertEquals("请选择所在地区", lastToast());

		// On the region picker, each level's list is waited on until its adapter has rows. The
		// click then goes to the tv_area child of the first row. Choosing the first row at all
		// three levels gives the region text asserted later on tv_city.
		file.findViewById(R.id.tv_city).performClick();
		SelectPlaceActivity place = next(SelectPlaceActivity.class);
		for (int id : new int[] {R.id.lv_province, R.id.lv_city, R.id.lv_area}) {
			ListView lv = (ListView) place.findViewById(id);
			waitUntil(() -> lv.getAdapter().getCount() > 0);
			lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_area).performClick();
		}
		place.findViewById(R.id.tv_right).performClick();
		back(place, file);
		file.findViewById(R.id.tv_hospital).performClick();
		HospitalListActivity hospitals = next(HospitalListActivity.class);
		ListView lv = (ListView) hospitals.findViewById(R.id.lv_refresh);
		// The hospital adapter's count includes its header and footer views, so the list has
		// loaded only once the count exceeds them. The click position skips the headers to reach
		// the first real hospital.
		waitUntil(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		hospitals.findViewById(R.id.tv_right).performClick();
		back(hospitals, file);
		assertEquals("北京协和医院", text(file, R.id.tv_hospital));
		file.findViewById(R.id.tv_position).performClick();
		// Index 0 of the position dialog and index 1 of the department dialog end up as positionid
		// p1 and departmentid d2 on the server below.
		pick(0);
		file.findViewById(R.id.tv_dept).performClick();
		pick(1);
		file.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入科室电话", lastToast());
		type(file, R.id.et_dept, "01012345678");

		// Item 1 of the head dialog leads to an intent that host() answers with a written picture.
		file.findViewById(R.id.im_head).performClick();
		pick(1);
		host(file);
		file.findViewById(R.id.im_head).performClick(); // the camera opened again and cancelled: the shown photo stays
		pick(0);
		// The camera intent is answered with RESULT_CANCELED and no data. The submit must still
		// upload the picture from the earlier pick.
		shadowOf(file).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
		file.findViewById(R.id.tv_submit).performClick();
		// The wait covers both the screen finishing and the server holding a head image, so the
		// field checks below do not run ahead of the upload.
		waitUntil(() -> file.isFinishing() && stored("u1").get("headimg") != null);
		assertEquals(file.getString(R.string.tip_modify_success), lastToast());
		Map<String, Object> u1 = stored("u1");
		assertEquals("王大夫", u1.get("userrealname"));
		// Sex 0 comes from the female button tapped at the start.
		assertEquals("0", u1.get("usersex"));
		assertEquals("h1", u1.get("hospitalid"));
		assertEquals("p1", u1.get("positionid"));
		assertEquals("d2", u1.get("departmentid"));
		// The server stores the uploaded picture as a path under /upload/, not as the local file.
		assertTrue(String.valueOf(u1.get("headimg")).startsWith("/upload/"));

		// The department phone was set only in this test. Waiting for it shows the saved profile
		// has loaded before the other fields are read.
		UserFileActivity again = start(UserFileActivity.class);
		waitUntil(() -> "01012345678".equals(text(again, R.id.et_dept)));
		assertEquals("王大夫", text(again, R.id.et_name));
		assertEquals("北京市 北京市 东城区", text(again, R.id.tv_city));
		assertEquals("主任医师", text(again, R.id.tv_position));
		assertEquals("血液净化中心", text(again, R.id.tv_dept));
		assertTrue(again.findViewById(R.id.tv_female).isSelected());
	}

	@Test
	public void profileRefusesAnEmptyName() {
		signIn();
		UserFileActivity file = start(UserFileActivity.class);
		waitUntil(() -> "王医生".equals(text(file, R.id.et_name)));
		// A single space is refused like an empty name, so the name is trimmed before the check.
		type(file, R.id.et_name, " ");
		file.findViewById(R.id.tv_submit).performClick();
		assertEquals(file.getString(R.string.ui_input_true_name), lastToast());
	}

	@Test
	public void certificationUploadsTheLicencePhoto() throws Exception {
		// u2 is saved directly with userstatus 0 instead of going through signIn(). That marks the
		// account as awaiting review, which makes the user centre show its certificate entry.
		SPUtil.saveObjectToShare("key_userinfo", new Gson().fromJson("{\"userid\":\"u2\",\"userstatus\":\"0\",\"remPsw\":true}", UserModel.class));
		UserCerActivity cer = fromCenter(R.id.tv_certificate, UserCerActivity.class);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The ID photo comes from the camera option. Both following intents must be answered
		// before the screen has the picture.
		cer.findViewById(R.id.rl_iden).performClick();
		cer.findViewById(R.id.tv_camera).performClick();
		host(cer); // 相机
		host(cer); // 裁剪
		cer.findViewById(R.id.rl_cer).performClick();
		// Tapping the licence area must reveal the ll_image chooser before tv_photo can be tapped.
		assertEquals(View.VISIBLE, cer.findViewById(R.id.ll_image).getVisibility());
		cer.findViewById(R.id.tv_photo).performClick();
		host(cer);
		// Once a licence photo is set, the tv_cer placeholder is hidden.
		assertEquals(View.GONE, cer.findViewById(R.id.tv_cer).getVisibility());
		type(cer, R.id.et_cer, "110100200012345");
		cer.findViewById(R.id.tv_complete).performClick();
		// Even with the number and both photos present, the agreement must still be accepted
		// through tv_read.
		assertEquals("请阅读医生服务协议", lastToast());
		cer.findViewById(R.id.tv_read).performClick();
		cer.findViewById(R.id.tv_complete).performClick();
		waitUntil(() -> "提交成功".equals(lastToast()));
		// The licence number is stored exactly as typed, and both photos are stored as /upload/
		// paths.
		assertEquals("110100200012345", stored("u2").get("doctorlicense"));
		assertTrue(String.valueOf(stored("u2").get("cerimg")).startsWith("/upload/"));
		assertTrue(String.valueOf(stored("u2").get("idimg")).startsWith("/upload/"));
	}

	@Test
	public void certificationAsksForTheLicenceNumberAndPhoto() {
		signIn();
		UserCerActivity cer = start(UserCerActivity.class);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The checks come in order: first the number, then the licence photo.
		cer.findViewById(R.id.tv_complete).performClick();
		assertEquals("请输入医师执业证号码", lastToast());
		type(cer, R.id.et_cer, "110100200012345");
		cer.findViewById(R.id.tv_complete).performClick();
		assertEquals("请上传医师执业证照片", lastToast());
		cer.findViewById(R.id.rl_cer).performClick();
		cer.findViewById(R.id.tv_photo).performClick();
		// A cancelled gallery result leaves no photo, so the photo check still fails afterwards.
		shadowOf(cer).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null); // 相册取消
		cer.findViewById(R.id.tv_complete).performClick();
		assertEquals("请上传医师执业证照片", lastToast());
	}

	/**
	 * Fills the three fields on a new reset screen and submits. The screen is returned so a caller
	 * can ask later whether it finished.
	 */
	private ResetPswdActivity changePassword(String old, String pswd, String again) {
		ResetPswdActivity reset = start(ResetPswdActivity.class);
		type(reset, R.id.et_old_pswd, old);
		type(reset, R.id.et_password, pswd);
		type(reset, R.id.et_password_confirm, again);
		reset.findViewById(R.id.tv_submit).performClick();
		return reset;
	}

	@Test
	public void changedPasswordReturnsToLoginWhereTheNewOneWorks() {
		signIn();
		ResetPswdActivity reset = fromCenter(R.id.tv_reset, ResetPswdActivity.class);
		type(reset, R.id.et_old_pswd, "123456");
		type(reset, R.id.et_password, "abc1234");
		type(reset, R.id.et_password_confirm, "abc1234");
		reset.findViewById(R.id.tv_submit).performClick();
		// After a successful change the stored user is cleared and the next screen started is
		// login.
		waitUntil(reset::isFinishing);
		assertEquals("修改成功", lastToast());
		assertEquals(null, SPUtil.getObjectFromShare("key_userinfo"));
		LoginActivity login = next(LoginActivity.class);
		// Logging in with the new password stores u1 again, which shows the server now holds the
		// new password.
		type(login, R.id.et_phone, "13800000001");
		type(login, R.id.et_pswd, "abc1234");
		login.findViewById(R.id.tv_login).performClick();
		waitUntil(login::isFinishing);
		assertEquals("u1", ((UserModel) SPUtil.getObjectFromShare("key_userinfo")).getUserid());
	}

	@Test
	public void aWrongOldPasswordShowsTheServersMessageAndTheFieldsAreChecked() {
		signIn();
		// A wrong old password reaches the server, and its own message is shown as the toast. The
		// screen stays open and the stored password keeps its old value.
		ResetPswdActivity reset = changePassword("000000", "abc1234", "abc1234");
		waitUntil(() -> "原密码错误".equals(lastToast()));
		assertFalse(reset.isFinishing());
		assertEquals("123456", stored("u1").get("userpswd"));

		// The remaining cases are an empty old password, a three-letter new password and a
		// mismatched confirmation. The three-letter one is refused with ui_input_password2, where
		// the seven-character abc1234 passed above.
		changePassword("", "abc1234", "abc1234");
		assertEquals("请输入旧密码", lastToast());
		changePassword("123456", "abc", "abc");
		assertEquals(reset.getString(R.string.ui_input_password2), lastToast());
		changePassword("123456", "abc1234", "abc12345");
		assertEquals("两次新密码不一致", lastToast());
	}

	@Test
	public void feedbackSendsItsTextAndRefusesAnEmptyOne() {
		signIn();
		FeedBackActivity feedback = fromCenter(R.id.tv_feedback, FeedBackActivity.class);
		// Whitespace-only content is refused, and nothing reaches the suggestions table.
		type(feedback, R.id.et_content, "  ");
		feedback.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入建议反馈", lastToast());
		assertTrue(server.records("suggestions").isEmpty());

		type(feedback, R.id.et_content, "希望增加夜间模式");
		feedback.findViewById(R.id.tv_submit).performClick();
		waitUntil(feedback::isFinishing);
		assertEquals("反馈成功", lastToast());
		// The stored suggestion holds the content as typed and the signed-in user's id, u1.
		assertEquals("希望增加夜间模式", server.records("suggestions").get(0).get("content"));
		assertEquals("u1", server.records("suggestions").get(0).get("userid"));
	}
}
