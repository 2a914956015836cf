/*
 * Drives doctor registration from start to finish under Robolectric. RegistActivity checks the
 * phone and code. BaseDocInfoActivity collects name, sex, place, hospital, department, speciality,
 * position, work type, times and head photo through child screens and list dialogs.
 * BaseDataActivity takes the licence number, certificate photo and agreement before the account is
 * created and LoginActivity opens HomeActivity. The system never runs child screens here: next
 * builds each one from the intent its parent asked for, back feeds its result into the parent's
 * onActivityResult, and host plays the camera, gallery or crop app by copying a real PNG into the
 * requested output Uri.
 */
package com.zentelio.doctor.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.ask.SpecilityListActivity;
import com.zentelio.doctor.activity.login.BaseDataActivity;
import com.zentelio.doctor.activity.login.BaseDocInfoActivity;
import com.zentelio.doctor.activity.login.HomeActivity;
import com.zentelio.doctor.activity.login.HospitalListActivity;
import com.zentelio.doctor.activity.login.LoginActivity;
import com.zentelio.doctor.activity.login.RegistActivity;
import com.zentelio.doctor.activity.login.SelectPlaceActivity;
import com.zentelio.doctor.activity.user.AboutUsActivity;
import com.zentelio.doctor.model.SpecilityChildModel;
import com.zentelio.doctor.model.SpecilityModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Registration: phone and code, the doctor's details with their pickers, certificate, then the new account logs in. */
public class RegisterTest extends AppTestCase {
	/**
	 * The final test looks up the stored user by this value as username and reads its code from
	 * the server. It therefore has to be a number the server does not already hold: 13800000001,
	 * for example, is refused in aRegisteredPhoneGetsNoCode.
	 */
	private static final String PHONE = "13800000009";

	/** Starts the screen the app just asked for from its intent. */
	private <T extends Activity> T next(Class<T> cls) {
		Intent intent = nextStarted();
		// Fails at once if the app opened a different screen. The activity is then built from that
		// same intent, so it receives exactly the extras the app put in.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Hands a finished screen's result back to the screen that started it. */
	private static void back(Activity from, Activity to) {
		// Only a screen that called finish has a real result to deliver, so this guards against
		// handing back an unfinished screen's default result.
		assertTrue(from.isFinishing());
		// The child's own intent is passed as the request, so Robolectric can match it against the
		// intents the parent started for result and recover the request code the parent used.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}

	/** The host's camera, gallery or crop: writes a picture where the intent asks and answers OK. */
	private void host(Activity a) throws Exception {
		Intent asked = nextStarted();
		// The picture goes to the Uri the app named in EXTRA_OUTPUT. Without that extra, out is
		// null and the helper throws on the next line.
		Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = new File(out.getPath());
		// Parent folders are created first, because the requested path may point into a directory
		// that does not exist yet.
		file.getParentFile().mkdirs();
		// Any real PNG will do, so the app's default head drawable is copied. REPLACE_EXISTING
		// lets a later step overwrite a file an earlier step wrote to the same path.
		Files.copy(new File("src/main/res/drawable/im_head_default.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The result intent is empty because the picture travels in the file, not in the intent.
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent());
	}

	/** A row of a list as its adapter draws it. */
	private static View row(ListView lv, int position) {
		// Asking the adapter for the view gives a bound row even when the ListView has laid out no
		// children. A new view is built on each call, so clicks reach the listeners that getView
		// attached.
		return lv.getAdapter().getView(position, null, lv);
	}

	/** Waits for the list dialog the screen shows (not the progress dialog) and picks an item. */
	private void pick(int item) {
		// ProgressDialog is a subclass of AlertDialog, so a plain latest-dialog check could catch
		// the progress dialog while a request is running. Only a showing, non-progress dialog
		// counts.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// item is the zero-based index in the dialog's list, so pick(2) chooses the third entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** RegistActivity with the phone, a code asked for and the password typed. */
	private RegistActivity codeAsked(RegistActivity regist, String phone) {
		type(regist, R.id.et_phone, phone);
		shadowOf(regist).setCurrentFocus(regist.findViewById(R.id.et_phone)); // 用户在输入框里输入
		regist.findViewById(R.id.tv_getcode).performClick();
		// tv_coding becoming visible marks that the code request went through. In the
		// registered-phone test, tv_getcode stays visible instead.
		waitUntil(() -> regist.findViewById(R.id.tv_coding).getVisibility() == View.VISIBLE);
		// Both password fields match here. The wrong-code test later changes only the confirmation
		// to trigger the mismatch prompt.
		type(regist, R.id.et_password, "abc123");
		type(regist, R.id.et_password_confirm, "abc123");
		return regist;
	}

	private BaseDocInfoActivity docInfo(RegistActivity regist) {
		codeAsked(regist, PHONE);
		// The code is read back from the server for PHONE, so this works only after codeAsked has
		// made the server issue one.
		type(regist, R.id.et_code, server.lastCode(PHONE));
		regist.findViewById(R.id.tv_next).performClick();
		// The next click goes to the server before BaseDocInfoActivity is started, so the test
		// waits for a started intent instead of reading it at once.
		waitUntil(() -> shadowOf(regist).peekNextStartedActivity() != null);
		BaseDocInfoActivity info = next(BaseDocInfoActivity.class);
		type(info, R.id.et_name, "张医生");
		return info;
	}

	/** SelectPlaceActivity: province, city, district as the stand-in lists them. */
	private void choosePlace(BaseDocInfoActivity info) {
		info.findViewById(R.id.tv_city).performClick();
		SelectPlaceActivity place = next(SelectPlaceActivity.class);
		// The lists fill one after another: each is awaited because it only gets rows after a row
		// above it is chosen. Row 0 is picked at every level.
		int[] lists = {R.id.lv_province, R.id.lv_city, R.id.lv_area};
		for (int id : lists) {
			ListView lv = (ListView) place.findViewById(id);
			waitUntil(() -> lv.getAdapter().getCount() > 0);
			row(lv, 0).findViewById(R.id.tv_area).performClick();
		}
		place.findViewById(R.id.tv_right).performClick();
		back(place, info);
		// The first province, city and district, joined without separators. Picking row 0 three
		// times gives this label, so the server's order of places decides it.
		assertEquals("北京市北京市东城区", ((TextView) info.findViewById(R.id.tv_city)).getText().toString());
	}

	private HospitalListActivity hospitals(BaseDocInfoActivity info) {
		info.findViewById(R.id.tv_hospital).performClick();
		HospitalListActivity list = next(HospitalListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_refresh);
		// The list carries header and footer views, so only a count above their sum means hospital
		// rows have arrived.
		waitUntil(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		return list;
	}

	private TextView text(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aNewDoctorRegistersThroughAllStepsAndIsLoggedIn() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.tv_regist).performClick();
		RegistActivity regist = next(RegistActivity.class);
		BaseDocInfoActivity info = docInfo(regist);
		info.findViewById(R.id.tv_female).performClick();
		choosePlace(info);

		HospitalListActivity hospitalList = hospitals(info);
		ListView lv = (ListView) hospitalList.findViewById(R.id.lv_refresh);
		// Positions count header views, so the first hospital row is at getHeaderViewsCount(), not
		// at 0.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		hospitalList.findViewById(R.id.tv_right).performClick();
		back(hospitalList, info);
		assertEquals("北京协和医院", text(info, R.id.tv_hospital).getText().toString());

		info.findViewById(R.id.tv_dept).performClick();
		// The first department in the dialog is expected in tv_dept; the server later stores it as
		// d1.
		pick(0);
		assertEquals("肾内科", text(info, R.id.tv_dept).getText().toString());

		info.findViewById(R.id.tv_specility).performClick();
		SpecilityListActivity specility = next(SpecilityListActivity.class);
		ListView one = (ListView) specility.findViewById(R.id.lv_lvone);
		waitUntil(() -> one.getAdapter().getCount() == 2);
		// Choosing the first group in the first list fills the second list with that group's
		// children, and the first child is then ticked.
		row(one, 0).findViewById(R.id.tv_area).performClick();
		row((ListView) specility.findViewById(R.id.lv_lvtwo), 0).findViewById(R.id.tv_area).performClick();
		specility.findViewById(R.id.tv_right).performClick();
		back(specility, info);
		LinearLayout goodAt = (LinearLayout) info.findViewById(R.id.ll_goodat);
		// Each chosen speciality appears as a child view of ll_goodat with its own tv_content
		// label.
		assertEquals("IgA肾病", ((TextView) goodAt.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

		info.findViewById(R.id.tv_position).performClick();
		// Index 2 is the third position entry, which the server later stores as p3.
		pick(2);
		assertEquals("主治医师", text(info, R.id.tv_position).getText().toString());
		info.findViewById(R.id.tv_work_type).performClick();
		// The first work type, which the server later stores as w1.
		pick(0);

		GridView times = (GridView) info.findViewById(R.id.gv_time);
		info.findViewById(R.id.ll_wordk_time).performClick();
		waitUntil(() -> times.getAdapter().getCount() > 0);
		// Grid cells 0 and 3 are picked. The stored timeinfos shows they are Monday morning and
		// Tuesday afternoon, and the second grid lists exactly the two picked slots.
		times.performItemClick(null, 0, 0);
		times.performItemClick(null, 3, 0);
		assertEquals(2, ((GridView) info.findViewById(R.id.gv_doctor_time)).getAdapter().getCount());

		info.findViewById(R.id.ll_head).performClick();
		// Item 0 of the head-photo dialog starts the camera, and the camera's result leads the app
		// to start a crop, so host answers two requests in that order.
		pick(0);
		host(info); // 相机
		host(info); // 裁剪

		info.findViewById(R.id.tv_next).performClick();
		BaseDataActivity data = next(BaseDataActivity.class);
		// The agreement link is checked only through its intent: AboutUsActivity is asked for page
		// 10, the doctor service agreement that InfoPagesTest covers.
		data.findViewById(R.id.tv_user_protocol).performClick();
		Intent agreement = nextStarted();
		assertEquals(AboutUsActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("10", agreement.getStringExtra("data"));
		// The album path needs a single host answer with no crop step, unlike the camera path in
		// the certificate test. Once a photo is set, tv_cer hides.
		data.findViewById(R.id.rl_cer).performClick();
		data.findViewById(R.id.tv_photo).performClick();
		host(data); // 相册
		assertEquals(View.GONE, data.findViewById(R.id.tv_cer).getVisibility());
		type(data, R.id.et_cer, "110100200012345");
		// tv_read marks the agreement as read. Without it, completion is refused, as the
		// certificate test shows.
		data.findViewById(R.id.tv_read).performClick();
		data.findViewById(R.id.tv_complete).performClick();
		// Completion goes through the server, so the screen finishes later. The success toast is
		// checked only after that.
		waitUntil(() -> data.isFinishing());
		assertEquals("注册成功", lastToast());

		// Results travel back one screen at a time, and each parent must be finishing after its
		// child's result. At the end, LoginActivity signs in and starts HomeActivity.
		back(data, info);
		back(info, regist);
		back(regist, login);
		waitUntil(() -> login.isFinishing());
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		// SPUtil keeps the signed-in user under key_userinfo, and that user must carry the
		// registered phone.
		assertEquals(PHONE, ((UserModel) SPUtil.getObjectFromShare("key_userinfo")).getMobile());
		Map<String, Object> stored = null;
		// If several records share this username, the last one wins. If none matches, stored stays
		// null and the next assert throws a NullPointerException.
		for (Map<String, Object> u : (Iterable<Map<String, Object>>) server.records("users")) {
			if (PHONE.equals(u.get("username"))) {
				stored = u;
			}
		}
		assertEquals("张医生", stored.get("userrealname"));
		// Sex 0 follows from the tv_female click at the start of the test.
		assertEquals("0", stored.get("usersex"));
		assertEquals("h1", stored.get("hospitalid"));
		assertEquals("d1", stored.get("departmentid"));
		// Each of these ids traces back to one pick above: the first speciality child, the third
		// position, the first work type.
		assertEquals("s13", stored.get("specialityids"));
		assertEquals("p3", stored.get("positionid"));
		assertEquals("w1", stored.get("outpatientid"));
		assertEquals("周一上午,周二下午", stored.get("timeinfos"));
		assertEquals("110100200012345", stored.get("doctorlicense"));
		// Uploaded files are stored under /upload/. A head photo and a certificate were sent but
		// no ID photo, so idimg stays null.
		assertTrue(((String) stored.get("headimg")).startsWith("/upload/"));
		assertTrue(((String) stored.get("cerimg")).startsWith("/upload/"));
		assertNull(stored.get("idimg"));
	}

	@Test
	public void aWrongCodeShowsTheServersMessageAndFieldMistakesGetTheScreensPrompts() {
		RegistActivity regist = codeAsked(start(RegistActivity.class), PHONE);
		// Chooses a code that always differs from the issued one, so the server rejects it
		// whatever code it generated.
		String wrong = server.lastCode(PHONE).equals("000000") ? "111111" : "000000";
		type(regist, R.id.et_code, wrong);
		regist.findViewById(R.id.tv_next).performClick();
		waitUntil(() -> "验证码错误".equals(lastToast()));
		// No screen was opened on the rejected code.
		assertNull(nextStarted());

		type(regist, R.id.et_code, "");
		// An empty code is caught on the screen itself, so the prompt is already there right after
		// the click, with no wait.
		regist.findViewById(R.id.tv_next).performClick();
		assertEquals(regist.getString(R.string.ui_code), lastToast());
		type(regist, R.id.et_code, server.lastCode(PHONE));
		// The confirmation differs from abc123 by one character, so the code check passes and the
		// mismatch prompt is what remains.
		type(regist, R.id.et_password_confirm, "abc124");
		regist.findViewById(R.id.tv_next).performClick();
		assertEquals(regist.getString(R.string.ui_password_notsame), lastToast());
		assertNull(nextStarted());
	}

	@Test
	public void aRegisteredPhoneGetsNoCode() {
		RegistActivity regist = start(RegistActivity.class);
		type(regist, R.id.et_phone, "13800000001");
		shadowOf(regist).setCurrentFocus(regist.findViewById(R.id.et_phone));
		regist.findViewById(R.id.tv_getcode).performClick();
		// 13800000001 is already a user on the server, so the code request is refused with the
		// server's message.
		waitUntil(() -> "该手机号已注册".equals(lastToast()));
		// The button stays visible and the server records no code for that number.
		assertEquals(View.VISIBLE, regist.findViewById(R.id.tv_getcode).getVisibility());
		assertNull(server.lastCode("13800000001"));
	}

	@Test
	public void theDetailsNeedNameThenPlaceThenHospitalThenDepartment() {
		// An empty map is passed as the screen's input, so the details screen starts without the
		// earlier step's values.
		BaseDocInfoActivity info = start(BaseDocInfoActivity.class, new HashMap<String, String>());
		info.findViewById(R.id.tv_next).performClick();
		assertEquals(info.getString(R.string.ui_input_true_name), lastToast());
		type(info, R.id.et_name, "张医生");
		info.findViewById(R.id.tv_next).performClick();
		assertEquals("请选择所在地区", lastToast());
		info.findViewById(R.id.tv_hospital).performClick();
		// The hospital picker is refused until a place is set, because hospitals are listed per
		// district.
		assertEquals("请先选择所在地区", lastToast());
		choosePlace(info);
		info.findViewById(R.id.tv_next).performClick();
		assertEquals("请选择医院", lastToast());

		HospitalListActivity list = hospitals(info);
		// Confirming the hospital list with no row chosen gives the same prompt as the details
		// screen.
		list.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择医院", lastToast());
		ListView lv = (ListView) list.findViewById(R.id.lv_refresh);
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		list.findViewById(R.id.tv_right).performClick();
		back(list, info);
		info.findViewById(R.id.tv_next).performClick();
		assertEquals("请选择所属科室", lastToast());
		assertNull(nextStarted());
	}

	@Test
	public void aDistrictMustBeChosenAndANewOneClearsTheHospital() {
		BaseDocInfoActivity info = start(BaseDocInfoActivity.class, new HashMap<String, String>());
		info.findViewById(R.id.tv_city).performClick();
		SelectPlaceActivity place = next(SelectPlaceActivity.class);
		ListView provinces = (ListView) place.findViewById(R.id.lv_province);
		waitUntil(() -> provinces.getAdapter().getCount() == 2);
		// Row 1 is the second province. Its first city is checked, but no district is picked.
		row(provinces, 1).findViewById(R.id.tv_area).performClick();
		ListView cities = (ListView) place.findViewById(R.id.lv_city);
		waitUntil(() -> cities.getAdapter().getCount() > 0);
		assertEquals("南京市", ((TextView) row(cities, 0).findViewById(R.id.tv_area)).getText().toString());
		// Confirming without a district shows the place prompt and keeps the picker open.
		place.findViewById(R.id.tv_right).performClick();
		assertEquals(place.getString(R.string.ui_select_place_toast), lastToast());
		assertFalse(place.isFinishing());

		// choosePlace opens a fresh picker from info. The first picker was never finished and is
		// simply left behind.
		choosePlace(info);
		HospitalListActivity list = hospitals(info);
		ListView lv = (ListView) list.findViewById(R.id.lv_refresh);
		// Exactly one hospital lies in the first district.
		assertEquals(1, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		list.findViewById(R.id.tv_right).performClick();
		back(list, info);
		// Choosing a place again, here the very same district, empties the hospital field.
		choosePlace(info);
		assertEquals("", text(info, R.id.tv_hospital).getText().toString());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aHospitalNotListedIsAddedInTheChosenDistrict() {
		BaseDocInfoActivity info = start(BaseDocInfoActivity.class, new HashMap<String, String>());
		choosePlace(info);
		HospitalListActivity list = hospitals(info);
		list.findViewById(R.id.btn_hospital_add).performClick();
		assertEquals(list.getString(R.string.ui_add_hospital_hint), lastToast());
		type(list, R.id.et_hospital_name, "东城社区医院");
		list.findViewById(R.id.btn_hospital_add).performClick();
		// Creating a hospital finishes the list screen, and its result fills the details screen
		// like a picked row would.
		waitUntil(() -> list.isFinishing());
		assertEquals("创建成功", lastToast());
		back(list, info);
		assertEquals("东城社区医院", text(info, R.id.tv_hospital).getText().toString());
		Map<String, Object> added = null;
		for (Map<String, Object> h : (Iterable<Map<String, Object>>) server.records("hospitals")) {
			if ("东城社区医院".equals(h.get("name"))) {
				added = h;
			}
		}
		// The new record takes the area id of the district picked in choosePlace; 110101 is that
		// district's id on the server.
		assertEquals("110101", added.get("areaid"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void specialitiesSortByPinyinWithTheLetterBarAndTheSearch() {
		// Loads one group of ten children whose names start with different pinyin initials. That
		// is enough to check sorting, a letter header shared by several rows, the letter bar and
		// search.
		server.load("{\"specialities\":[{\"acskey\":\"s3\",\"typename\":\"并发症\",\"childList\":["
				+ "{\"specilityid\":\"s31\",\"typename\":\"肾性贫血\"},{\"specilityid\":\"s32\",\"typename\":\"高血压\"},"
				+ "{\"specilityid\":\"s33\",\"typename\":\"钙磷代谢紊乱\"},{\"specilityid\":\"s34\",\"typename\":\"营养不良\"},"
				+ "{\"specilityid\":\"s35\",\"typename\":\"感染\"},{\"specilityid\":\"s36\",\"typename\":\"心衰\"},"
				+ "{\"specilityid\":\"s37\",\"typename\":\"肾性骨病\"},{\"specilityid\":\"s38\",\"typename\":\"瘙痒\"},"
				+ "{\"specilityid\":\"s39\",\"typename\":\"安眠障碍\"},{\"specilityid\":\"s40\",\"typename\":\"周围神经病\"}]}]}");
		// An empty list is passed as input, so nothing starts out selected.
		SpecilityListActivity specility = start(SpecilityListActivity.class, new ArrayList<String>());
		ListView sorted = (ListView) specility.findViewById(R.id.lv_sort_list);
		waitUntil(() -> sorted.getAdapter().getCount() == 10);
		// tv_tab2 switches to the sorted list. Idling the main looper runs what the switch posted
		// before the rows are read.
		specility.findViewById(R.id.tv_tab2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View first = row(sorted, 0);
		assertEquals("A", ((TextView) first.findViewById(R.id.tv_catalog)).getText().toString());
		assertEquals("安眠障碍", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, row(sorted, 3).findViewById(R.id.tv_catalog).getVisibility()); // 高血压、钙磷代谢紊乱、感染: one G header

		View bar = specility.findViewById(R.id.right_letter);
		// The bar is taken as 26 equal slots with A at the top. Aiming at the middle of slot 25
		// lands on Z: for a height of 520, y is 520 × 25.5 / 26 = 510.
		float y = bar.getHeight() * (25 + 0.5f) / 26;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("Z", text(specility, R.id.tv_mid_letter).getText().toString());
		// Touching Z shows it in tv_mid_letter and selects index 9, the last of the ten rows,
		// where the only Z name sorts.
		assertEquals(9, sorted.getSelectedItemPosition());

		// Search matches pinyin as well as characters: shen matches the two names that start with
		// that syllable.
		type(specility, R.id.et_msg_search, "shen");
		assertEquals(2, sorted.getAdapter().getCount());
		type(specility, R.id.et_msg_search, "血");
		assertEquals("高血压", ((TextView) row(sorted, 0).findViewById(R.id.tv_title)).getText().toString());
		row(sorted, 0).findViewById(R.id.tv_title).performClick(); // the row tapped in the filtered list is the one picked
		// Clearing the search restores all ten rows, and the pick made in the filtered list is
		// kept.
		type(specility, R.id.et_msg_search, "");
		assertEquals(10, sorted.getAdapter().getCount());
		specility.findViewById(R.id.tv_right).performClick();
		List<String> picked = new ArrayList<>();
		// The result carries the whole group list under data, so picks are read from each child's
		// select flag.
		for (SpecilityModel group : (ArrayList<SpecilityModel>) shadowOf(specility).getResultIntent().getSerializableExtra("data")) {
			for (SpecilityChildModel child : group.getChildList()) {
				if (child.isSelect()) {
					picked.add(child.getTypename());
				}
			}
		}
		assertEquals(List.of("高血压"), picked);
	}

	@Test
	public void theHeadPhotoFromTheAlbumShowsOnTheScreen() throws Exception {
		BaseDocInfoActivity info = start(BaseDocInfoActivity.class, new HashMap<String, String>());
		ImageView head = (ImageView) info.findViewById(R.id.im_head);
		Drawable before = head.getDrawable();
		info.findViewById(R.id.ll_head).performClick();
		// Item 1 is the album, which needs only one host answer before the head image changes.
		pick(1);
		host(info);
		// The drawables are compared by identity, so any new drawable set on the ImageView ends
		// the wait.
		waitUntil(() -> head.getDrawable() != before);
	}

	@Test
	public void theCertificateNeedsNumberPhotoAndTheAgreementButSkipNeedsOnlyTheAgreement() throws Exception {
		// The screen is given a user as if it came from the earlier steps. The code x is one the
		// server rejects, and the end of the test relies on that.
		UserModel user = new UserModel();
		user.setMobile(PHONE);
		user.setPswd("abc123");
		user.setPswd1("abc123");
		user.setVerificationcode("x");
		BaseDataActivity data = start(BaseDataActivity.class, user);
		data.findViewById(R.id.tv_complete).performClick();
		assertEquals("请输入医师执业证号码", lastToast());
		type(data, R.id.et_cer, "110100200012345");
		data.findViewById(R.id.tv_complete).performClick();
		assertEquals("请上传医师执业证照片", lastToast());
		data.findViewById(R.id.rl_cer).performClick();
		data.findViewById(R.id.tv_camera).performClick();
		shadowOf(data).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null); // 相机取消: no photo yet
		data.findViewById(R.id.tv_complete).performClick();
		assertEquals("请上传医师执业证照片", lastToast());
		data.findViewById(R.id.rl_cer).performClick();
		data.findViewById(R.id.tv_camera).performClick();
		host(data); // 相机
		host(data); // 裁剪
		assertEquals(View.GONE, data.findViewById(R.id.tv_cer).getVisibility());
		data.findViewById(R.id.tv_complete).performClick();
		assertEquals("请阅读医生服务协议", lastToast());
		// tv_right is the skip action, and it too is refused before the agreement is read.
		data.findViewById(R.id.tv_right).performClick();
		assertEquals("请阅读医生服务协议", lastToast());

		// Once the agreement is read, skip goes to the server with the rejected code. The screen
		// shows the server's error and stays open.
		data.findViewById(R.id.tv_read).performClick();
		data.findViewById(R.id.tv_right).performClick();
		waitUntil(() -> "验证码错误".equals(lastToast()));
		assertFalse(data.isFinishing());
	}
}
