/*
 * Shows the current user's doctor number and QR image, and offers sharing to SMS, WeChat, Moments,
 * QZone, QQ and Weibo through ShareSDK. Each platform click builds that platform's ShareParams,
 * registers this activity as listener and calls share. isApp chooses between app text with a
 * locally saved image and doctor text with the remote QR image. The onComplete, onCancel and
 * onError callbacks only post messages through UIHandler. handleMessage turns those messages into
 * status notifications and hides the share panel.
 */
package com.zentelio.doctor.activity.user;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.finals.AppConfig;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.utils.BitmapUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ShareActivity extends BaseActivity implements View.OnClickListener,
		Handler.Callback, PlatformActionListener {
	private TextView tv_msg;
	private TextView tv_moments;
	private TextView tv_wechat;
	private TextView tv_qzone;
	private TextView tv_qq;
	private TextView tv_sina;
	private TextView tv_cancel;
	private TextView tv_docnum;
	private TextView tv_share_doc;
	private LinearLayout ll_share;

	private ImageView im_qrcode;

	private UserModel user;

	/**
	 * Starts true, and only the tv_share_doc click sets it to false. Nothing in this class sets it
	 * back, so every later share sends doctor content.
	 */
	private boolean isApp = true; // 是否是分享app，否-分享医生

	/**
	 * Download link used as the url, title url or site url in the WeChat, Moments, QZone and QQ
	 * parameters.
	 */
	private String appDownLoadStr = "http://download.share.example/download/";

	/**
	 * Message.what codes dispatched in handleMessage.
	 */
	private static final int MSG_ACTION_CALLBACK = 1;
	private static final int MSG_CANCEL_NOTIFY = 2;
	private static final int MSG_TOAST = 3;

	public ShareActivity() {
		super(R.layout.act_share);
	}

	@Override
	public void findIds() {
		initTitle("我的专属二维码");
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_sina = (TextView) findViewById(R.id.tv_sina);
		tv_qzone = (TextView) findViewById(R.id.tv_qzone);
		tv_wechat = (TextView) findViewById(R.id.tv_wechat);
		tv_moments = (TextView) findViewById(R.id.tv_moments);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_docnum = (TextView) findViewById(R.id.tv_docnum);
		tv_share_doc = (TextView) findViewById(R.id.tv_share_doc);
		im_qrcode = (ImageView) findViewById(R.id.im_qrcode);
	}

	@Override
	public void initViews() {
		// Runs once the screen has its context, before any platform is requested in onClick.
		ShareSDK.initSDK(this);
		user = getNowUser();
		// Without a user, the doctor number and QR image are left unset.
		if (user != null) {
			tv_docnum.setText("医生编号：" + user.getDoctornum());
			imageLoader.displayImage("http://img.share.example:21557/a" + user.getQrimg(),
					im_qrcode);

		}

		tv_sina.setOnClickListener(this);
		tv_qq.setOnClickListener(this);
		tv_qzone.setOnClickListener(this);
		tv_wechat.setOnClickListener(this);
		tv_moments.setOnClickListener(this);
		tv_msg.setOnClickListener(this);
		tv_share_doc.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_docnum.setOnClickListener(this);
		// Writes the bundled share image to disk so that the app-sharing branches have a local
		// file to attach.
		createImage();
	}

	/**
	 * Creates DIR_IMG with mkdir, which makes only the last directory level. If qrcode.png is
	 * absent, it renders the im_share_app drawable to a bitmap and saves it there. An existing
	 * file is reused as it is, so a changed drawable is not written again. IO failures are only
	 * printed.
	 */
	private void createImage() {
		File tmp = new File(AppConfig.DIR_IMG);
		if (!tmp.exists()) {
			tmp.mkdir();
		}
		File f = new File(AppConfig.DIR_IMG, "qrcode.png");
		try {
			if (!f.exists()) {
				BitmapUtil.saveMyBitmap(
						AppConfig.DIR_IMG,
						"qrcode.png",
						BitmapUtil.drawToBmp(getResources().getDrawable(
								R.drawable.im_share_app)));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 取消 */
		case R.id.tv_cancel:
			ll_share.setVisibility(View.GONE);
			break;

		/* 私信 */
		case R.id.tv_msg:
			// The progress notice is shown when equals(this) holds, and is cancelled after 2000
			// ms.
			if (equals(this)) {
				showNotification(2000,
						"分享操作正在后台进行…");
			}
			Platform sms = ShareSDK.getPlatform(this, ShortMessage.NAME);
			ShortMessage.ShareParams smsSp = new ShortMessage.ShareParams();
			if (isApp) {
				smsSp.setText(getResources().getString(R.string.share_content));
				createImage();
				smsSp.setImagePath(AppConfig.DIR_IMG + File.separator
						+ "qrcode.png");
			} else {
				smsSp.setText(getResources().getString(R.string.share_doctor));
				smsSp.setImageUrl("http://img.share.example:21557/a" + user.getQrimg());
			}
			// 执行图文分享
			sms.setPlatformActionListener(this); // 设置分享事件回调
			sms.share(smsSp);
			break;

		/* 微信 */
		case R.id.tv_wechat:
			Platform plat = ShareSDK.getPlatform(this, Wechat.NAME);
			if (equals(this)) {
				showNotification(2000,
						"分享操作正在后台进行…");
			}
			Wechat.ShareParams wechatSp = new Wechat.ShareParams();
			if (isApp) {
				wechatSp.setText(getResources().getString(R.string.share_content));
				createImage();
				wechatSp.setImagePath(AppConfig.DIR_IMG + File.separator
						+ "qrcode.png");
			} else {
				wechatSp.setText(getResources().getString(R.string.share_doctor));
				wechatSp.setImageUrl("http://img.share.example:21557/a" + user.getQrimg());
			}
			wechatSp.setTitle(getResources().getString(R.string.app_name));
			wechatSp.setUrl(appDownLoadStr);
			// WeChat and Moments pass share type 4, while QZone, QQ and Weibo pass 2.
			wechatSp.setShareType(4);
			// 执行图文分享
			plat.setPlatformActionListener(this); // 设置分享事件回调
			plat.share(wechatSp);
			break;

		/* 朋友圈 */
		case R.id.tv_moments:
			Platform plat2 = ShareSDK.getPlatform(this, WechatMoments.NAME);
			if (equals(this)) {
				showNotification(2000,"分享操作正在后台进行…");
			}
			WechatMoments.ShareParams momentsSp = new WechatMoments.ShareParams();
			if (isApp) {
				// Moments puts the main text in the title and the app name in the text, the
				// reverse of the WeChat case.
				momentsSp.setTitle(getResources().getString(R.string.share_content));
				createImage();
				momentsSp.setImagePath(AppConfig.DIR_IMG + File.separator
						+ "qrcode.png");
			} else {
				momentsSp.setTitle(getResources().getString(R.string.share_doctor));
				momentsSp.setImageUrl("http://img.share.example:21557/a" + user.getQrimg());
			}
			momentsSp.setText(getResources().getString(R.string.app_name));
			momentsSp.setUrl(appDownLoadStr);
			momentsSp.setShareType(4);
			plat2.setPlatformActionListener(this); // 设置分享事件回调
			plat2.share(momentsSp); // 执行图文分享
			break;

		/* QQ空间 */
		case R.id.tv_qzone:

			if (equals(this)) {
				showNotification(2000,"分享操作正在后台进行…");
			}

			Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);

			QZone.ShareParams qzoneSp = new QZone.ShareParams();
			if (isApp) {
				qzoneSp.setText(getResources().getString(R.string.share_content));
				createImage();
				qzoneSp.setImagePath(AppConfig.DIR_IMG + File.separator
						+ "qrcode.png");
			} else {
				qzoneSp.setText(getResources().getString(R.string.share_doctor));
				qzoneSp.setImageUrl("http://img.share.example:21557/a" + user.getQrimg());
			}
			qzoneSp.setTitle(getResources().getString(R.string.app_name));
			qzoneSp.setTitleUrl(appDownLoadStr);
			qzoneSp.setSite(getResources().getString(R.string.app_name));
			qzoneSp.setSiteUrl(appDownLoadStr);
			qzoneSp.setShareType(2);
			qzone.setPlatformActionListener(this);
			qzone.share(qzoneSp);
			break;

		/* QQ */
		case R.id.tv_qq:
			if (equals(this)) {
				showNotification(2000,"分享操作正在后台进行…");
			}
			Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
			QQ.ShareParams qqSp = new QQ.ShareParams();
			// QQ ignores isApp and always sends the doctor text with the remote QR image.
			qqSp.setText(getResources().getString(R.string.share_doctor));
			qqSp.setImageUrl("http://img.share.example:21557/a" + user.getQrimg());
			qqSp.setTitle(getResources().getString(R.string.app_name));
			qqSp.setTitleUrl(appDownLoadStr);
			qqSp.setSite(getResources().getString(R.string.app_name));
			qqSp.setSiteUrl(appDownLoadStr);
			qqSp.setShareType(2);
			qq.setPlatformActionListener(this);
			qq.share(qqSp);
			break;

		/* 新浪微博 */
		case R.id.tv_sina:
			if (equals(this)) {
				showNotification(2000,"分享操作正在后台进行…");
			}
			Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			SinaWeibo.ShareParams sinasp = new SinaWeibo.ShareParams();
			if (isApp) {
				sinasp.setText(getResources().getString(R.string.share_content));
				// Weibo attaches the remote QR image in both branches; createImage still runs in
				// the app branch, but its file is not attached.
				createImage();
				sinasp.setImageUrl("http://img.share.example:21557/a" + user.getQrimg());
			} else {
				sinasp.setText(getResources().getString(R.string.share_doctor));
				sinasp.setImageUrl("http://img.share.example:21557/a" + user.getQrimg());
			}
			sinasp.setTitle(getResources().getString(R.string.app_name));
			sinasp.setShareType(2);
			weibo.setPlatformActionListener(this); // 设置分享事件回调
			weibo.share(sinasp);
			break;

		/* 分享医生 */
		case R.id.tv_share_doc:
			// Switches to doctor sharing and shows the platform panel; the cancel button and every
			// share callback hide it again.
			isApp = false;
			ll_share.setVisibility(View.VISIBLE);

			break;
		default:
			break;
		}
	}

	// 显示分享状态通知，cancelTime 毫秒后自动取消
	private void showNotification(long cancelTime, String text) {
		try {
			Context app = getApplicationContext();
			NotificationManager nm = (NotificationManager) app
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// One fixed id is used, so each call cancels and then replaces the previous status
			// notification.
			final int id = 165191050;
			nm.cancel(id);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.ic_launcher,
					text, when);
			// The content intent wraps an empty Intent, and FLAG_AUTO_CANCEL removes the
			// notification when it is tapped.
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(),
					0);
			notification.setLatestEventInfo(app, text, text, pi);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);

			// Posts MSG_CANCEL_NOTIFY carrying the manager and id, which handleMessage cancels
			// after cancelTime ms. Because the id is shared, a pending cancel also removes any
			// newer notice. For example, a progress notice at 0 ms followed by "分享成功" at 1500 ms
			// sees the success notice removed at 2000 ms.
			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// arg1 encodes the outcome for handleMessage (1 success, 2 error, 3 cancel); arg2 carries
		// the platform action and obj the platform.
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();

		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_TOAST: {
			showToast(String.valueOf(msg.obj));
		}
			break;
		case MSG_ACTION_CALLBACK: {
			// Outcome codes match those set in onComplete, onError and onCancel. Any other arg1
			// shows no notification but still hides the panel.
			switch (msg.arg1) {
			case 1: {
				// 成功
				showNotification(2000,
						"分享成功");
			}
				break;
			case 2: {
				// 失败
				showNotification(2000, "分享失败");
			}
				break;
			case 3: {
				// 取消
				showNotification(2000, "取消分享");
			}
				break;
			}
			ll_share.setVisibility(View.GONE);
		}
			break;
		case MSG_CANCEL_NOTIFY: {
			// Cancels the notification id that showNotification placed in arg1.
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		}
			break;
		}
		// Returning false reports that this callback did not consume the message.
		return false;
	}
}
