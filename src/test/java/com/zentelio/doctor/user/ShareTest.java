/*
 * Logs in through the real login screen, then opens the QR card from the user centre, and checks
 * each share through the notification it posts. share() taps a platform, drains the looper and
 * expects exactly one notification, whose ticker text states the outcome. The QR picture is
 * fetched from the server and decoded with ZXing to confirm the link it encodes.
 */
package com.zentelio.doctor.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.login.LoginActivity;
import com.zentelio.doctor.activity.user.ShareActivity;
import com.zentelio.doctor.activity.user.UserCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

/** Sharing the app or the doctor's QR card to each platform through the ShareSDK stand-in. */
public class ShareTest extends AppTestCase {
	/**
	 * Every share target on the panel, visited in this order by the loop.
	 */
	private static final int[] PLATFORMS = {R.id.tv_wechat, R.id.tv_moments, R.id.tv_qq, R.id.tv_qzone, R.id.tv_sina, R.id.tv_msg};

	/**
	 * Reads all notifications currently posted, through Robolectric's shadow of the notification
	 * manager.
	 */
	private static List<Notification> notices() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	/** Logs u1 in as the app does (the stored user is the stand-in's view of the account), then opens the QR card. */
	private ShareActivity open() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_phone, "13800000001");
		type(login, R.id.et_pswd, "123456");
		login.findViewById(R.id.tv_login).performClick();
		waitUntil(login::isFinishing);
		// Discards the screen that login starts, so the following call sees the intent the centre
		// starts for the QR card.
		nextStarted();
		start(UserCenterActivity.class).findViewById(R.id.tv_qrcode).performClick();
		return Robolectric.buildActivity(ShareActivity.class, nextStarted()).setup().get();
	}

	/** Shares to one platform and gives the notice that tells the outcome. */
	private static String share(ShareActivity share, int platform) {
		share.findViewById(platform).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Every one of the seven shares in the test leaves exactly one notice, so each new outcome
		// replaces the previous one rather than adding to it.
		assertEquals(1, notices().size());
		return String.valueOf(notices().get(0).tickerText);
	}

	@Test
	public void theAppAndThenTheQrCardAreSharedToEachPlatformAndTheOutcomeShown() {
		ShareActivity share = open();
		assertEquals("医生编号：u1", ((TextView) share.findViewById(R.id.tv_docnum)).getText().toString());
		View panel = share.findViewById(R.id.ll_share);
		assertEquals("分享成功", share(share, R.id.tv_wechat));
		// Sharing the app closes the panel.
		assertEquals(View.GONE, panel.getVisibility());

		for (int platform : PLATFORMS) {
			// tv_share_doc reopens the panel each time, so the card can be shared to the next
			// platform.
			share.findViewById(R.id.tv_share_doc).performClick();
			assertEquals(View.VISIBLE, panel.getVisibility());
			assertEquals("分享成功", share(share, platform));
			assertEquals(View.GONE, panel.getVisibility());
		}
		// After three seconds of looper time, no notice remains.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, notices().size());
	}

	@Test
	public void theCardShowsTheStandInsQrPictureOfTheDoctorsShareLink() throws Exception {
		ShareActivity share = open();
		ImageView qr = (ImageView) share.findViewById(R.id.im_qrcode);
		// Waits until the loaded drawable reports an intrinsic width of 300.
		waitUntil(() -> qr.getDrawable() != null && qr.getDrawable().getIntrinsicWidth() == 300);
		// The same picture is fetched from the server at /a followed by the user's qrimg path. Its
		// decoded text must be the share link carrying shareid u1.
		BufferedImage png = ImageIO.read(new URL(server.url() + "/a" + share.getNowUser().getQrimg()));
		assertEquals("http://download.share.example/doctor?shareid=u1",
				new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(png)))).getText());
	}

	@Test
	public void cancelHidesThePanelWithoutSharing() {
		ShareActivity share = open();
		share.findViewById(R.id.tv_cancel).performClick();
		assertEquals(View.GONE, share.findViewById(R.id.ll_share).getVisibility());
		// Zero notices means no share was attempted.
		assertEquals(0, notices().size());
	}
}
