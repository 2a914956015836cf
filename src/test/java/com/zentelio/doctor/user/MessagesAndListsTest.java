/*
 * Exercises several user-center lists and pages against the server. Messages are paged by ten and
 * refreshed by pulling down, and opening one marks it read and reloads the list on return. It also
 * covers the version check and its download, this doctor's comments, collected posts that lose
 * their row when uncollected, and the ad page opened from home or from an address. next stores the
 * intent it followed in asked, and later receiveResult calls reuse it so the parent can match the
 * result to its request. many builds n JSON records from one template.
 */
package com.zentelio.doctor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.community.PostsDetailActivity;
import com.zentelio.doctor.activity.login.HomeActivity;
import com.zentelio.doctor.activity.user.AboutActivity;
import com.zentelio.doctor.activity.user.AdWebViewActivity;
import com.zentelio.doctor.activity.user.CommentListActivity;
import com.zentelio.doctor.activity.user.MyPostActivity;
import com.zentelio.doctor.activity.user.NewsActivity;
import com.zentelio.doctor.activity.user.NewsDetailActivity;
import com.zentelio.doctor.activity.user.UserCenterActivity;
import com.zentelio.doctor.activity.user.VersionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Messages, version check, comments, collected posts and the ad page. */
public class MessagesAndListsTest extends AppTestCase {

	/**
	 * receiveResult needs this intent to find which request a result answers, so next must have
	 * set it for the child in question before its result is sent.
	 */
	private Intent asked;

	private <T extends Activity> T next(Class<T> cls) {
		asked = nextStarted();
		assertEquals(cls.getName(), asked.getComponent().getClassName());
		return Robolectric.buildActivity(cls, asked).setup().get();
	}

	private <T extends Activity> T fromCenter(int entry, Class<T> cls) {
		start(UserCenterActivity.class).findViewById(entry).performClick();
		return next(cls);
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_refresh);
	}

	/** Rows of a refresh list, without its header and footer. */
	private static int rows(Activity a) {
		// The adapter counts header and footer views, so both are subtracted to get the number of
		// data rows.
		ListView lv = list(a);
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static String rowText(Activity a, int row, int id) {
		ListView lv = list(a);
		// row counts data rows only, so the header count is added to reach the adapter position.
		return ((TextView) lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv).findViewById(id)).getText().toString();
	}

	/** The footer's "加载更多". */
	private static void more(Activity a) {
		ListView lv = list(a);
		// The footer is the last adapter position.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
	}

	/** Pulls the list down far enough to refresh. */
	private static void pull(Activity a) {
		ListView lv = list(a);
		// The pull is handled by the list's own touch listener, so the events go to it directly. A
		// drag from y 10 to y 900 is meant to pass the refresh distance.
		View.OnTouchListener touch = shadowOf(lv).getOnTouchListener();
		long t = SystemClock.uptimeMillis();
		touch.onTouch(lv, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		touch.onTouch(lv, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 900, 0));
		touch.onTouch(lv, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
	}

	private static String many(String col, String fields, int n) {
		StringBuilder sb = new StringBuilder("{\"" + col + "\":[");
		for (int i = 1; i <= n; i++) {
			// Each # in fields becomes the record number, and records are separated by commas. For
			// example, n = 2 with a title of 消息# gives 消息1 and 消息2.
			sb.append(i > 1 ? "," : "").append('{').append(fields.replace("#", "" + i)).append('}');
		}
		return sb.append("]}").toString();
	}

	@Test
	public void messagesArePagedOpenTheirHtmlAndTheListReloadsOnReturn() {
		signIn();
		// Twelve unread messages, so the first page shows ten, newest first, with 消息12 on top.
		server.load(many("messages", "\"messageid\":\"m#\",\"userid\":\"u1\",\"title\":\"消息#\",\"content\":\"<p>内容#</p>\",\"isread\":\"0\"", 12));
		NewsActivity news = fromCenter(R.id.ll_news, NewsActivity.class);
		waitUntil(() -> rows(news) == 10);
		assertEquals("消息12", rowText(news, 0, R.id.tv_news));
		more(news);
		waitUntil(() -> rows(news) == 12);

		ListView lv = list(news);
		// Opening the top row, message 12, marks it read on the server; it sits at index 11 in the
		// loaded order.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		NewsDetailActivity detail = next(NewsDetailActivity.class);
		WebView web = (WebView) detail.findViewById(R.id.webview);
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("<p>内容12</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertEquals("1", server.records("messages").get(11).get("isread"));

		// A new message is added while the detail is open. The detail's result makes the list
		// reload its first page, so 13 is on top and ten rows show again.
		server.load("{\"messages\":[{\"messageid\":\"m13\",\"userid\":\"u1\",\"title\":\"消息13\",\"isread\":\"0\"}]}");
		shadowOf(news).receiveResult(asked, shadowOf(detail).getResultCode(), null);
		waitUntil(() -> "消息13".equals(rowText(news, 0, R.id.tv_news)));
		assertEquals(10, rows(news));
	}

	@Test
	public void pullingTheMessagesDownRefreshesThem() {
		signIn();
		NewsActivity news = start(NewsActivity.class);
		// The first load, with no messages, ends when the progress dialog closes and leaves zero
		// rows.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, rows(news));
		server.load("{\"messages\":[{\"messageid\":\"m1\",\"userid\":\"u1\",\"title\":\"新消息\"}]}");
		pull(news);
		waitUntil(() -> rows(news) == 1);
		assertEquals("新消息", rowText(news, 0, R.id.tv_news));
	}

	@Test
	public void aMessageThatIsGoneShowsTheServersMessageAndTheListIsNotReloaded() {
		signIn();
		server.load("{\"messages\":[{\"messageid\":\"m1\",\"userid\":\"u1\",\"title\":\"旧消息\"}]}");
		NewsActivity news = start(NewsActivity.class);
		waitUntil(() -> rows(news) == 1);
		// Clearing the messages before the click makes the detail request fail.
		server.records("messages").clear();
		ListView lv = list(news);
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		NewsDetailActivity detail = next(NewsDetailActivity.class);
		waitUntil(() -> "消息不存在".equals(lastToast()));
		// The detail returns RESULT_CANCELED and the list keeps its one row. A reload would have
		// emptied it, since the server no longer holds the message.
		shadowOf(news).receiveResult(asked, shadowOf(detail).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
		assertEquals(1, rows(news));
	}

	/** Stores a file in the stand-in as an upload would (the head-photo call) and gives its path. */
	private String uploaded(String name, String text) throws Exception {
		// Sends an editHeadImg multipart request by hand, with boundary xx, for user u2. The path
		// then stored for u2's head image is where the upload landed.
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/a/servlet/ACSClientHttp").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xx");
		try (DataOutputStream out = new DataOutputStream(c.getOutputStream())) {
			out.write(("--xx\r\nContent-Disposition: form-data; name=\"beanName\"\r\n\r\nappuserinfohttpservice\r\n--xx\r\n"
					+ "Content-Disposition: form-data; name=\"methodName\"\r\n\r\neditHeadImg\r\n--xx\r\n"
					+ "Content-Disposition: form-data; name=\"userid\"\r\n\r\nu2\r\n--xx\r\nContent-Disposition: form-data; name=\"headimg\"; filename=\""
					+ name + "\"\r\n\r\n" + text + "\r\n--xx--\r\n").getBytes("UTF-8"));
		}
		// Reading one character of the response makes the request complete before the records are
		// read.
		new InputStreamReader(c.getInputStream()).read();
		for (Map<String, Object> u : server.records("users")) {
			if ("u2".equals(u.get("userid"))) {
				return (String) u.get("headimg");
			}
		}
		// Null when the server has no u2 record.
		return null;
	}

	@Test
	public void aboutsVersionCheckOffersTheNewerVersionAndDownloadsIt() throws Exception {
		signIn();
		fromCenter(R.id.tv_about, AboutActivity.class).findViewById(R.id.tv_app_version).performClick();
		VersionActivity version = next(VersionActivity.class);
		assertEquals("当前版本 V1.0", ((TextView) version.findViewById(R.id.tv_version)).getText().toString());
		version.findViewById(R.id.tv_check).performClick();
		waitUntil(() -> "已是最新版本".equals(lastToast()));
		// With no newer version, only the toast appears, and the latest dialog is still the
		// progress dialog, not an offer.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

		String apk = uploaded("update.apk", "APK");
		// Version code 2 with an update address pointing at the uploaded file, so there is a real
		// file to download.
		server.load("{\"versions\":[{\"versioncode\":\"2\",\"isupdate\":\"1\",\"qzupdate\":\"0\",\"updateurl\":\"http://app.example/a" + apk + "\"}]}");
		version.findViewById(R.id.tv_check).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前有新版本，请更新！", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the download, the app asks to install the file through ACTION_VIEW with the
		// package-archive type.
		waitUntil(() -> "下载已完成".equals(lastToast()));
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void aVersionWhoseFileIsMissingReportsTheFailedDownload() {
		signIn();
		// The address names a file the server does not hold, so the download fails.
		server.load("{\"versions\":[{\"versioncode\":\"2\",\"qzupdate\":\"1\",\"updateurl\":\"http://app.example/a/upload/none.apk\"}]}");
		VersionActivity version = start(VersionActivity.class);
		version.findViewById(R.id.tv_check).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "下载失败".equals(lastToast()));
	}

	@Test
	public void commentsListThisDoctorsEvaluationsPaged() {
		signIn();
		// Eleven evaluations belong to u1 and one belongs to u2. Only u1's appear, so the pages
		// hold ten and then one.
		server.load(many("evaluations", "\"acskey\":\"e#\",\"doctorid\":\"u1\",\"userrealname\":\"病人#\",\"content\":\"评价#\",\"evaltype\":\"1\","
				+ "\"adddate\":\"2026-01-0# 10:00:00\"", 11));
		server.load("{\"evaluations\":[{\"acskey\":\"x\",\"doctorid\":\"u2\",\"content\":\"别人的\",\"adddate\":\"2026-01-01 10:00:00\"}]}");
		CommentListActivity comments = fromCenter(R.id.tv_comments, CommentListActivity.class);
		waitUntil(() -> rows(comments) == 10);
		// Newest first: evaluation 11 is on top, and evaluation 1 comes last after loading more.
		assertEquals("评价11", rowText(comments, 0, R.id.tv_content));
		more(comments);
		waitUntil(() -> rows(comments) == 11);
		assertEquals("评价1", rowText(comments, 10, R.id.tv_content));
	}

	@Test
	public void withoutASignedInDoctorTheCommentsStayEmpty() {
		CommentListActivity comments = start(CommentListActivity.class);
		// Idling runs any pending work, yet the list still has no rows.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows(comments));
	}

	private MyPostActivity collected() {
		signIn();
		// Both posts are collected by u1. The list shows them newest first, so clicking the top
		// row opens t2.
		server.load("{\"posts\":[{\"titleid\":\"t1\",\"userid\":\"u2\",\"title\":\"透析饮食\",\"content\":\"少盐\",\"adddate\":\"2026-01-01 10:00:00\"},"
				+ "{\"titleid\":\"t2\",\"userid\":\"u2\",\"title\":\"贫血\",\"content\":\"补铁\",\"adddate\":\"2026-01-02 10:00:00\"}],"
				+ "\"collects\":[{\"userid\":\"u1\",\"titleid\":\"t1\"},{\"userid\":\"u1\",\"titleid\":\"t2\"}]}");
		MyPostActivity posts = fromCenter(R.id.tv_collect, MyPostActivity.class);
		waitUntil(() -> rows(posts) == 2);
		ListView lv = list(posts);
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		return posts;
	}

	@Test
	public void uncollectingAPostRemovesItsRow() {
		MyPostActivity posts = collected();
		assertEquals("贫血", rowText(posts, 0, R.id.tv_title));
		PostsDetailActivity detail = next(PostsDetailActivity.class);
		// Uncollecting leaves one collect on the server. On back, the detail's result removes that
		// row, leaving the other post.
		detail.findViewById(R.id.tv_collect).performClick();
		waitUntil(() -> "取消收藏成功".equals(lastToast()));
		assertEquals(1, server.records("collects").size());
		detail.onBackPressed();
		shadowOf(posts).receiveResult(asked, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(1, rows(posts));
		assertEquals("透析饮食", rowText(posts, 0, R.id.tv_title));
	}

	@Test
	public void aPostLeftCollectedKeepsItsRow() {
		MyPostActivity posts = collected();
		PostsDetailActivity detail = next(PostsDetailActivity.class);
		detail.onBackPressed();
		shadowOf(posts).receiveResult(asked, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// Backing out without uncollecting keeps both rows.
		assertEquals(2, rows(posts));
	}

	@Test
	public void anAdOpensItsPageFromHome() {
		signIn();
		// Existing ads are cleared so the pager holds only ad2.
		server.records("ads").clear();
		// clicktype 1 carries HTML in param, and the ad page loads that HTML as data.
		server.load("{\"ads\":[{\"acskey\":\"ad2\",\"adtype\":\"1\",\"bpicurl\":\"/upload/ad2.png\",\"clicktype\":\"1\",\"param\":\"<h1>透析课堂</h1>\"}]}");
		HomeActivity home = start(HomeActivity.class);
		ViewPager ads = (ViewPager) home.findViewById(R.id.vp_home);
		waitUntil(() -> ads.getAdapter() != null && ads.getChildCount() > 0);
		ads.getChildAt(0).performClick();
		AdWebViewActivity page = next(AdWebViewActivity.class);
		assertEquals("<h1>透析课堂</h1>", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void anAdAddressIsLoadedAsAPage() {
		// A data extra that holds an address is loaded with loadUrl rather than as HTML data.
		Intent intent = new Intent().putExtra("data", server.url() + "/a/upload/ad.html");
		AdWebViewActivity page = Robolectric.buildActivity(AdWebViewActivity.class,
				intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), AdWebViewActivity.class)).setup().get();
		assertEquals(server.url() + "/a/upload/ad.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(page.findViewById(R.id.webview).getVisibility() == View.VISIBLE);
	}
}
