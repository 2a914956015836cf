/*
 * Covers writing a post from the post list. Photos are real 40×30 JPEGs written to the camera
 * folder and registered with the media store, then picked through the album list and folder grid,
 * or taken with the camera and cropped. Intents are captured and their screens opened by hand,
 * with results fed back along the chain in order: folder grid to album list, album list to writer,
 * and writer to post list. Sent posts are checked in the server's posts record, including their
 * image count. For a camera photo the uploaded bytes are compared with the compressed file on
 * disk. Other tests check required title and text, an unreadable photo and the one-to-nine photo
 * limit.
 */
package com.zentelio.doctor.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.community.CommunityActivity;
import com.zentelio.doctor.activity.community.SendPostsActivity;
import com.zentelio.doctor.activity.multipics.MultiListActivity;
import com.zentelio.doctor.activity.multipics.MultiPicsActivity;
import com.zentelio.doctor.finals.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Writing a post: title, text, album photos (album list → folder grid) or a camera photo, each compressed. */
public class SendPostTest extends CommunityTestCase {
	/**
	 * Set by writer() and folder() and read by done() and the tests, to send each result back to
	 * the screen that started the step.
	 */
	private File camera;
	private CommunityActivity list;
	private Intent toSend, toAlbum, toPics;
	private MultiListActivity album;

	@Before
	public void setUp() {
		signIn();
		// The camera folder must exist before photos are written into it.
		camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		camera.mkdirs();
	}

	private static void jpeg(String path) throws IOException {
		new File(path).getParentFile().mkdirs();
		// Writes an all-black RGB JPEG with real image bytes, so the compression step has
		// something to decode.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(path));
	}

	/** n photos in the camera folder, known to the phone's media store. */
	private void photos(int n) throws IOException {
		List<String> paths = new ArrayList<String>();
		for (int i = 1; i <= n; i++) {
			// Paths p1 to pn; index i - 1 because i counts from 1.
			paths.add(camera + "/p" + i + ".jpg");
			jpeg(paths.get(i - 1));
		}
		// Every path is registered with the media store, where the album looks for photos.
		mediaStore(paths);
	}

	/** The post list's "发帖" opens the writer; title and text typed. */
	private SendPostsActivity writer(String title, String text) {
		list = start(CommunityActivity.class);
		// The list's right button is its 发帖 entry.
		list.findViewById(R.id.tv_right).performClick();
		toSend = nextStarted();
		SendPostsActivity send = open(SendPostsActivity.class, toSend);
		type(send, R.id.et_title, title);
		type(send, R.id.et_content, text);
		return send;
	}

	/** The album button, the first folder, then taps on its first n photos. */
	private MultiPicsActivity folder(SendPostsActivity send, int n) {
		send.findViewById(R.id.im_select).performClick();
		toAlbum = nextStarted();
		album = open(MultiListActivity.class, toAlbum);
		ListView folders = (ListView) album.findViewById(R.id.lv_folder);
		// Opens the first listed folder; all the photos here are in the one camera folder.
		folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
		toPics = nextStarted();
		MultiPicsActivity pics = open(MultiPicsActivity.class, toPics);
		GridView grid = (GridView) pics.findViewById(R.id.id_gridView);
		for (int i = 0; i < n; i++) {
			// Each cell click picks a photo; clicks past the limit only show the max-photo tip.
			grid.getAdapter().getView(i, null, grid).performClick();
		}
		return pics;
	}

	/** "完成" in the folder; the picks go back through the album list to the writer. */
	private void done(SendPostsActivity send, MultiPicsActivity pics) {
		pics.findViewById(R.id.tv_right).performClick();
		// Results are parcelled just as open() parcels intents, so each screen gets a copy the way
		// the system would deliver it.
		shadowOf(album).receiveResult(toPics, shadowOf(pics).getResultCode(), parcelled(shadowOf(pics).getResultIntent()));
		// The album list finishes once it has forwarded the picks.
		assertTrue(album.isFinishing());
		shadowOf(send).receiveResult(toAlbum, shadowOf(album).getResultCode(), parcelled(shadowOf(album).getResultIntent()));
	}

	@SuppressWarnings("unchecked")
	private List<Object> images(Map<String, Object> post) {
		return (List<Object>) post.get("imageList");
	}

	@Test
	public void aPostWithAlbumPhotosIsSentAndShowsInTheList() throws IOException {
		photos(2);
		SendPostsActivity send = writer("透析经验", "分享两张图");
		done(send, folder(send, 2));
		// The photo strip shows once pictures are attached.
		assertEquals(View.VISIBLE, send.findViewById(R.id.hlv_photo).getVisibility());
		send.findViewById(R.id.tv_right).performClick();
		waitUntil(send::isFinishing);
		assertEquals("发帖成功", lastToast());
		Map<String, Object> post = records("posts").get(0);
		assertEquals("透析经验", post.get("title"));
		assertEquals("分享两张图", post.get("content"));
		assertEquals("u1", post.get("userid"));
		assertEquals(2, images(post).size());

		// The writer's result makes the list reload, which then shows the new post.
		shadowOf(list).receiveResult(toSend, shadowOf(send).getResultCode(), null);
		waitUntil(() -> rows(list) == 1);
		assertEquals("透析经验", text(row(list, 0), R.id.tv_title));
	}

	@Test
	public void aPostWithAPhotoThatTheServerRefusedIsSentOnceCorrected() throws IOException {
		photos(1);
		// A title of one space is refused. The toast is awaited because the check comes after the
		// send has begun, and the corrected title then sends with the single photo.
		SendPostsActivity send = writer(" ", "一张图");
		done(send, folder(send, 1));
		send.findViewById(R.id.tv_right).performClick();
		waitUntil(() -> "请输入标题和内容".equals(lastToast()));
		type(send, R.id.et_title, "透析经验");
		send.findViewById(R.id.tv_right).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // compressing again shows its progress
		waitUntil(send::isFinishing);
		assertEquals(1, images(records("posts").get(0)).size());
	}

	@Test
	public void aCameraPhotoIsCroppedCompressedAndSent() throws IOException {
		SendPostsActivity send = writer("门诊随笔", "一张照片");
		send.findViewById(R.id.im_take).performClick();
		Intent take = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
		// Writing a JPEG at the capture intent's output path gives the writer a photo to crop.
		jpeg(((Uri) take.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(send).receiveResult(take, Activity.RESULT_OK, null);
		Intent crop = nextStarted();
		// The crop has its own output file; writing there gives the writer the cropped picture to
		// attach.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		jpeg(cropped.getPath());
		shadowOf(send).receiveResult(crop, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, send.findViewById(R.id.hlv_photo).getVisibility());

		send.findViewById(R.id.tv_right).performClick();
		waitUntil(send::isFinishing);
		List<Object> sent = images(records("posts").get(0));
		assertEquals(1, sent.size());
		// 上传的是压缩后的文件
		File[] compressed = new File(AppConfig.DIR_IMG).listFiles((d, n) -> n.startsWith("compress_") && n.endsWith("_" + cropped.getName()));
		assertEquals(1, compressed.length);
		// spicurl is a server path read under "/a". Its bytes must equal the compressed file,
		// which ties the upload to that file and not to the crop.
		String url = server.url() + "/a" + ((Map<?, ?>) sent.get(0)).get("spicurl");
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(Files.readAllBytes(compressed[0].toPath()), in.readAllBytes());
		}
	}

	@Test
	public void aPhotoThatCannotBeReadStopsTheSend() {
		SendPostsActivity send = writer("门诊随笔", "一张照片");
		send.findViewById(R.id.im_take).performClick();
		// The capture returns OK without any file being written.
		shadowOf(send).receiveResult(nextStarted(), Activity.RESULT_OK, null);
		// 裁剪没有存下图片
		shadowOf(send).receiveResult(nextStarted(), Activity.RESULT_OK, null);
		// Compression fails, so the toast shows, the progress dialog is closed, the writer stays
		// open and no post is stored.
		send.findViewById(R.id.tv_right).performClick();
		waitUntil(() -> "图片压缩失败，请重试".equals(lastToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(send.isFinishing());
		assertTrue(records("posts").isEmpty());
	}

	@Test
	public void titleAndTextAreRequired() {
		// An empty title is reported first; once a title is set, empty text gets its own tip.
		SendPostsActivity send = writer("", "内容");
		send.findViewById(R.id.tv_right).performClick();
		assertEquals(send.getString(R.string.tip_send_postst_hint_title), lastToast());
		type(send, R.id.et_title, "标题");
		type(send, R.id.et_content, "");
		send.findViewById(R.id.tv_right).performClick();
		assertEquals(send.getString(R.string.tip_send_postst_hit_content), lastToast());
		assertFalse(send.isFinishing());
		assertTrue(records("posts").isEmpty());
	}

	@Test
	public void theAlbumTakesOneToNinePhotos() throws IOException {
		// Ten photos, so a tenth tap goes past the limit.
		photos(10);
		SendPostsActivity send = writer("标题", "内容");
		// Done with no pick shows 请选择图片 and keeps the grid open.
		MultiPicsActivity none = folder(send, 0);
		none.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择图片", lastToast());
		assertFalse(none.isFinishing());

		// Ten taps: the tenth only shows the max tip, so nine paths come back in data_new.
		MultiPicsActivity pics = folder(send, 10);
		assertEquals(send.getString(R.string.tip_send_postst_hit_max_photo), lastToast());
		done(send, pics);
		assertEquals(9, shadowOf(pics).getResultIntent().getStringArrayListExtra("data_new").size());
		// With nine attached the album button only repeats the tip and starts nothing.
		send.findViewById(R.id.im_select).performClick();
		assertEquals(send.getString(R.string.tip_send_postst_hit_max_photo), lastToast());
		assertNull(nextStarted());
	}
}
