/*
 * Tests the talk screen for question q1 between doctor u1 and patient p1. Before each test the
 * doctor signs in, and q1 is loaded into the stub. The same JSON is parsed into the AskModel that
 * open() hands to the screen. Helpers build message records, render rows from the chat adapter and
 * write small JPEG files in the app cache. Tests read the stub's talks and questions records back
 * to check what the screen sent.
 */
package com.zentelio.doctor.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.ask.AskTalkActivity;
import com.zentelio.doctor.activity.ask.HackyPhotoViewActivity;
import com.zentelio.doctor.activity.ask.ImageViewActivity;
import com.zentelio.doctor.activity.multipics.MultiListActivity;
import com.zentelio.doctor.activity.multipics.MultiPicsActivity;
import com.zentelio.doctor.model.AskModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

/** The question talk: messages, older ones, text, pictures, the end of the talk (the push reload: user.PushTest). */
public class AskTalkTest extends AppTestCase {

	/**
	 * Parsed from the very JSON loaded into the stub, so screen and stub agree on q1; one test
	 * changes its status to reopen the talk as ended.
	 */
	private AskModel ask;

	/** A message of the talk q1, from the patient p1 or from the doctor u1. */
	private static String talk(int i, boolean fromPatient) {
		// Patient messages go p1 to u1 and doctor messages the reverse; i sets the id t<i> and the
		// minute 10+i, so a larger i is later, e.g. talk(3, false) is t3 at minute 13 from u1.
		return "{\"acskey\":\"q1\",\"messageid\":\"t" + i + "\",\"adddate\":\"2026-12-01 10:" + (10 + i) + ":00\",\"content\":\"消息" + i
				+ "\",\"messagetype\":\"1\",\"fromuser\":\"" + (fromPatient ? "p1" : "u1") + "\",\"touser\":\"" + (fromPatient ? "u1" : "p1")
				+ "\",\"read\":\"0\",\"fromusername\":\"" + (fromPatient ? "张三" : "王医生") + "\"}";
	}

	@Before
	public void data() {
		signIn();
		String q = QuestionsTest.question("q1", "u1", "s11", "头晕");
		server.load(QuestionsTest.questions(q));
		ask = new Gson().fromJson(q, AskModel.class);
	}

	private AskTalkActivity open() {
		return start(AskTalkActivity.class, ask);
	}

	private static ListView chat(Activity a) {
		return (ListView) a.findViewById(R.id.lv_chat);
	}

	private static View row(ListView lv, int i) {
		// A fresh view from the adapter rather than a child on screen, so rows outside the visible
		// area can be checked too.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private List<? extends Map<String, Object>> talks() {
		return server.records("talks");
	}

	@Test
	public void theNewestMessagesShowOldestOnTopAndPullingShowsOlderOnes() {
		StringBuilder t = new StringBuilder();
		// Twelve messages t0 to t11: even i from the patient, odd i from the doctor.
		for (int i = 0; i < 12; i++) {
			t.append(i == 0 ? "" : ",").append(talk(i, i % 2 == 0));
		}
		server.load("{\"talks\":[" + t + "]}");
		AskTalkActivity a = open();
		ListView lv = chat(a);
		// Only the ten newest load first, t2 to t11 in time order: t2 from the patient on top, and
		// t11 from the doctor last, on the sending side named "我".
		waitUntil(() -> lv.getAdapter().getCount() == 10);
		assertEquals("消息2", text(row(lv, 0), R.id.tv_chatcontent_left));
		assertEquals("张三", text(row(lv, 0), R.id.tv_name_left));
		assertEquals(View.VISIBLE, row(lv, 9).findViewById(R.id.ll_send).getVisibility());
		assertEquals("我", text(row(lv, 9), R.id.tv_name));
		assertEquals("消息11", text(row(lv, 9), R.id.tv_chatcontent));

		lv.setSelection(0); // scrolled up to the oldest shown
		shadowOf(android.os.Looper.getMainLooper()).idle();
		pullDown(a.findViewById(R.id.pull_refresh_view));
		// The pull adds t0 and t1 above, giving all twelve.
		waitUntil(() -> lv.getAdapter().getCount() == 12);
		assertEquals("消息0", text(row(lv, 0), R.id.tv_chatcontent_left));
		assertEquals("消息11", text(row(lv, 11), R.id.tv_chatcontent));

		// a new message is announced while the older ones are shown: the newest page comes again
		server.load("{\"talks\":[" + talk(12, true) + "]}");
		// This broadcast announces a new message; the screen reloads the newest page, so the count
		// returns to ten with t12 last.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.zentelio.ask"));
		waitUntil(() -> lv.getAdapter().getCount() == 10 && "消息12".equals(text(row(lv, 9), R.id.tv_chatcontent_left)));
	}

	@Test
	public void textIsSentAndShownButNotAnEmptyOne() {
		AskTalkActivity a = open();
		ListView lv = chat(a);
		// With no messages the screen toasts that there is no data; waiting for it makes sure the
		// first load is done before typing.
		waitUntil(() -> "暂无数据".equals(lastToast()));
		// Whitespace-only text is refused with a prompt, and nothing reaches the stub.
		type(a, R.id.et_input, "  ");
		a.findViewById(R.id.tv_send).performClick();
		assertEquals("请输入文字", lastToast());
		assertEquals(0, talks().size());

		type(a, R.id.et_input, "多喝水[微笑]");
		a.findViewById(R.id.tv_send).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertEquals("多喝水[微笑]", text(row(lv, 0), R.id.tv_chatcontent));
		// A successful send clears the input.
		assertEquals("", text(a.getWindow().getDecorView(), R.id.et_input));
		Map<String, Object> sent = talks().get(0);
		assertEquals("u1", sent.get("fromuser"));
		assertEquals("p1", sent.get("touser"));
	}

	/** A small jpg on the phone. */
	private static String picture(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// A blank 40 by 30 RGB picture; its width 40 is checked later against the placeholder's
		// 48.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f.getAbsolutePath();
	}



	/**
	 * Clicks an item of the latest dialog; in the picture chooser the tests use 0 for the camera
	 * and 1 for the album.
	 */
	private static void choose(int item) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(d).clickOnItem(item);
	}

	@Test
	public void albumPicturesAreCompressedSentOneByOneAndOpenLarge() throws Exception {
		AskTalkActivity a = open();
		ListView lv = chat(a);
		waitUntil(() -> "暂无数据".equals(lastToast()));
		a.findViewById(R.id.im_pic).performClick();
		choose(1);
		Intent album = nextStarted();
		assertEquals(MultiListActivity.class.getName(), album.getComponent().getClassName());

		// the phone's album: one folder with two pictures
		new File(RuntimeEnvironment.getApplication().getCacheDir(), "album").mkdirs();
		// Registers both files so the folder screen finds them as one folder.
		mediaStore(List.of(picture("album/a.jpg"), picture("album/b.jpg")));
		MultiListActivity folders = Robolectric.buildActivity(MultiListActivity.class, parcelled(album)).setup().get();
		ListView lvFolders = (ListView) folders.findViewById(R.id.lv_folder);
		assertEquals(1, lvFolders.getAdapter().getCount());
		lvFolders.performItemClick(null, 0, 0);
		Intent pick = nextStarted();
		MultiPicsActivity pics = Robolectric.buildActivity(MultiPicsActivity.class, parcelled(pick)).setup().get();
		// Confirming with nothing selected only toasts.
		pics.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择图片", lastToast());
		GridView grid = (GridView) pics.findViewById(R.id.id_gridView);
		grid.getAdapter().getView(0, null, grid).performClick();
		grid.getAdapter().getView(1, null, grid).performClick();
		pics.findViewById(R.id.tv_right).performClick();
		// Results are handed back by hand, pictures to folders and folders to the talk, each
		// intent parcelled as a real result would be.
		shadowOf(folders).receiveResult(pick, Activity.RESULT_OK, parcelled(shadowOf(pics).getResultIntent()));
		assertTrue(folders.isFinishing());
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, parcelled(shadowOf(folders).getResultIntent()));
		// Each picture is compressed, uploaded and sent as its own message of type 2 with a stored
		// path under /upload/.
		waitUntil(() -> talks().size() == 2 && lv.getAdapter().getCount() == 2);
		for (Map<String, Object> t : talks()) {
			assertEquals("2", t.get("messagetype"));
			assertTrue(String.valueOf(t.get("bpicurl")).startsWith("/upload/"));
		}

		// Tapping a sent picture opens the large viewer with just that picture, on page "1-1".
		row(lv, 1).findViewById(R.id.iv_sendPicture).performClick();
		Intent large = nextStarted();
		HackyPhotoViewActivity photos = Robolectric.buildActivity(HackyPhotoViewActivity.class, large).setup().get();
		assertEquals("1-1", ((TextView) photos.findViewById(R.id.tv_page)).getText().toString());
		assertEquals(1, ((ViewPager) photos.findViewById(R.id.pager_photoview)).getAdapter().getCount());

	}

	@Test
	public void anAlbumPictureThatFailsToCompressStopsTheBatchAndSaysSo() throws Exception {
		AskTalkActivity a = open();
		waitUntil(() -> "暂无数据".equals(lastToast()));
		a.findViewById(R.id.im_pic).performClick();
		choose(1);
		shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("data_new",
				new java.util.ArrayList<>(List.of(picture("a.jpg"), picture("b.jpg") + ".gone"))));
		waitUntil(() -> "图片压缩失败，请重试".equals(lastToast()));
		// After the failure the progress dialog is no longer showing, and not even the first
		// picture was sent.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, talks().size());
	}

	@Test
	public void aPhotoIsCroppedAndSent() throws Exception {
		AskTalkActivity a = open();
		waitUntil(() -> "暂无数据".equals(lastToast()));
		a.findViewById(R.id.im_pic).performClick();
		choose(0);
		Intent camera = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera's output folder is created, and the result carries no data, since the photo
		// goes to the URI the intent names.
		new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).getParentFile().mkdirs();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = nextStarted();
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop output is supplied by moving a generated picture to the URI the crop intent
		// names.
		new File(picture("c.jpg")).renameTo(new File(out.getPath()));
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
		waitUntil(() -> talks().size() == 1);
		assertEquals("2", talks().get(0).get("messagetype"));

		// the picture screen shows a sent picture it is handed
		ImageViewActivity one = start(ImageViewActivity.class, "http://images.example/a" + talks().get(0).get("bpicurl"));
		android.widget.ImageView image = (android.widget.ImageView) one.findViewById(R.id.iv_image);
		// the placeholder is 48 wide, the picture sent 40
		waitUntil(() -> image.getDrawable().getIntrinsicWidth() == 40);
	}

	@Test
	public void endingTheTalkClosesItAndAnEndedTalkTakesNoMessages() {
		AskTalkActivity a = open();
		waitUntil(() -> "暂无数据".equals(lastToast()));
		// The title's right button asks to end the talk.
		a.findViewById(R.id.tv_right).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认结束当前咨询？", String.valueOf(shadowOf(confirm).getMessage()));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(a::isFinishing);
		assertEquals("咨询已结束", lastToast());
		// Confirming sets the question's status to "1" in the stub and closes the screen.
		assertEquals("1", server.records("questions").get(0).get("status"));

		ask.setStatus("1");
		AskTalkActivity ended = open();
		// With status "1" the end button is hidden, and a send attempt only toasts that the talk
		// has ended.
		assertEquals(View.GONE, ended.findViewById(R.id.tv_right).getVisibility());
		type(ended, R.id.et_input, "还在吗");
		ended.findViewById(R.id.tv_send).performClick();
		waitUntil(() -> "该问诊已结束".equals(lastToast()));
	}

	@Test
	public void theImageScreenShowsThePictureItIsHandedOrSaysItFailed() {
		// The stub has no file at this path: the failure toast shows, and the image view stays
		// visible.
		ImageViewActivity bad = start(ImageViewActivity.class, "http://images.example/a/upload/none.jpg");
		waitUntil(() -> "图片加载失败".equals(lastToast()));
		assertTrue(bad.findViewById(R.id.iv_image).getVisibility() == View.VISIBLE);
	}
}
