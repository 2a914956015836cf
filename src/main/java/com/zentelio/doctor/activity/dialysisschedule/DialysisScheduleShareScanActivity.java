/*
 * Shows the current user's share QR image and sends an app-download invitation through ShareSDK to
 * Weibo, QQ, QZone, WeChat, WeChat Moments or SMS. initViews starts the SDK, wires the buttons and
 * requests the share data. onTaskSuccess then replaces the image and link fields that onClick
 * copies into each platform's ShareParams. The SDK reports results through onComplete, onError and
 * onCancel, which post MSG_ACTION_CALLBACK through UIHandler to handleMessage. handleMessage shows
 * a result notification and hides the share panel, and each notification schedules its own removal
 * with a delayed MSG_CANCEL_NOTIFY.
 */
package com.zentelio.doctor.activity.dialysisschedule;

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
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.ShareExcelModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;

import java.util.HashMap;

public class DialysisScheduleShareScanActivity extends BaseProtocolActivity
		implements View.OnClickListener, Handler.Callback, PlatformActionListener {
	private ImageView im_qrcode;
	private TextView tv_docnum;
	private TextView tv_cancel;
	private TextView tv_qzone;
	private TextView tv_msg;
	private TextView tv_wechat;
	private TextView tv_moments;
	private TextView tv_qq;
	private TextView tv_sina;
	private LinearLayout ll_share;

	// 2s以后去掉分享提示
	private static final int MSG_CANCEL_NOTIFY = 2;
	/**
	 * Message "what" codes read by handleMessage. For MSG_TOAST, msg.obj goes through
	 * String.valueOf, so a null obj shows the text "null".
	 */
	private static final int MSG_ACTION_CALLBACK = 1;
	private static final int MSG_TOAST = 3;
	private UserModel user;
	/**
	 * Stays null until onTaskSuccess stores the share response.
	 */
	private ShareExcelModel model;
	/**
	 * Default link used as title, site or web-page URL by the QQ, QZone, WeChat and Moments
	 * shares; onTaskSuccess overwrites it with the server's download_url.
	 */
	private String appDownLoadStr = "http://www.app-download.example/download/";
	/**
	 * Built once, when the activity object is constructed, from the current user's QR image path.
	 * onTaskSuccess replaces it with the server's img_url, so a share tapped before the response
	 * arrives uses this value.
	 */
	private String imageUrl = "http://qr.server.example:21557/a" + getNowUser().getQrimg();

	public DialysisScheduleShareScanActivity() {
		super(R.layout.act_dialysis_schedule_schedule_share);
	}

	@Override
	public void findIds() {
		initTitle("分享");
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_sina = (TextView) findViewById(R.id.tv_sina);
		tv_qzone = (TextView) findViewById(R.id.tv_qzone);
		tv_wechat = (TextView) findViewById(R.id.tv_wechat);
		tv_moments = (TextView) findViewById(R.id.tv_moments);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_docnum = (TextView) findViewById(R.id.tv_docnum);
		im_qrcode = (ImageView) findViewById(R.id.im_qrcode);
	}

	@Override
	public void initViews() {
		// ShareSDK is initialized here, once the screen has its context, before any getPlatform
		// call in onClick.
		ShareSDK.initSDK(this);
		tv_sina.setOnClickListener(this);
		tv_qq.setOnClickListener(this);
		tv_qzone.setOnClickListener(this);
		tv_wechat.setOnClickListener(this);
		tv_moments.setOnClickListener(this);
		tv_msg.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_docnum.setOnClickListener(this);
		im_qrcode.setOnClickListener(this);

		// The response comes back in onTaskSuccess.
		ProtocolBill.getInstance().getShareExcelUrl(this, this,
				getNowUser().getUserid());

	}

	@Override
	public void onClick(View v) {
		// Each share case posts a two-second progress notification, fetches the platform, fills
		// its ShareParams from imageUrl and appDownLoadStr, registers this activity as listener
		// and calls share. The outcome arrives later in onComplete, onError or onCancel.
		switch (v.getId()) {

		case R.id.tv_cancel:
			// Only hides the panel; a share already started still reports back and shows its
			// result.
			ll_share.setVisibility(View.GONE);
			break;
		case R.id.im_qrcode:
			if (model != null) {
			}
			break;
		case R.id.tv_sina:
			// The test is always true, so the progress notification is posted before every share.
			if (this.equals(this)) {
				showNotification(2000, "分享操作正在后台进行…");
			}

			Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			SinaWeibo.ShareParams sinasp = new SinaWeibo.ShareParams();
			sinasp.setText(getResources().getString(R.string.share_download));
			sinasp.setImageUrl(imageUrl);
			sinasp.setTitle(getResources().getString(R.string.app_name));

			/** 分享类型*/
			sinasp.setShareType(Platform.SHARE_IMAGE);

			weibo.setPlatformActionListener(this); // 设置分享事件回调
			// 执行分享
			weibo.share(sinasp);
			break;
		case R.id.tv_qq:
			if (this.equals(this)) {
				showNotification(2000, "分享操作正在后台进行…");
			}
			Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
			QQ.ShareParams qqSp = new QQ.ShareParams();
			qqSp.setText(getResources().getString(R.string.share_doctor));
			qqSp.setImageUrl(imageUrl);
			qqSp.setTitle(getResources().getString(R.string.app_name));
			qqSp.setTitleUrl(appDownLoadStr); // 标题的超链接
			qqSp.setSite(getResources().getString(R.string.app_name));
			qqSp.setSiteUrl(appDownLoadStr);
			qqSp.setShareType(Platform.SHARE_IMAGE);

			qq.setPlatformActionListener(this); // 设置分享事件回调
			// 执行分享
			qq.share(qqSp);

			break;
		case R.id.tv_qzone:
			if (this.equals(this)) {
				showNotification(2000, "分享操作正在后台进行…");
			}
			Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
			QZone.ShareParams qzoneSp = new QZone.ShareParams();
			qzoneSp.setText(getResources().getString(R.string.share_download));
			qzoneSp.setImageUrl(imageUrl);
			qzoneSp.setTitle(getResources().getString(R.string.app_name));
			qzoneSp.setTitleUrl(appDownLoadStr); // 标题的超链接
			qzoneSp.setSite(getResources().getString(R.string.app_name));
			qzoneSp.setSiteUrl(appDownLoadStr);
			qzoneSp.setShareType(Platform.SHARE_IMAGE);

			qzone.setPlatformActionListener(this); // 设置分享事件回调
			// 执行分享
			qzone.share(qzoneSp);
			break;
		case R.id.tv_wechat:
			Platform plat = ShareSDK.getPlatform(this, Wechat.NAME);
			if (this.equals(this)) {
				showNotification(2000, "分享操作正在后台进行…");
			}
			Wechat.ShareParams wechatSp = new Wechat.ShareParams();
			wechatSp.setText(getResources().getString(R.string.share_download));
			wechatSp.setImageUrl(imageUrl);
			wechatSp.setTitle(getResources().getString(R.string.app_name)); // 标题
			wechatSp.setUrl(appDownLoadStr);
			// A web-page share of appDownLoadStr, whereas the Weibo, QQ and QZone cases share an
			// image.
			wechatSp.setShareType(Platform.SHARE_WEBPAGE); // 网页分享
			plat.setPlatformActionListener(this); // 设置分享事件回调
			plat.share(wechatSp);

			break;
		case R.id.tv_moments:
			Platform plat1 = ShareSDK.getPlatform(this, WechatMoments.NAME);
			if (this.equals(this)) {
				showNotification(2000, "分享操作正在后台进行…");
			}
			WechatMoments.ShareParams momentsSp = new WechatMoments.ShareParams();
			momentsSp
					.setTitle(getResources().getString(R.string.share_download));
			momentsSp.setImageUrl(imageUrl);
			momentsSp.setText(getResources().getString(R.string.app_name));
			momentsSp.setUrl(appDownLoadStr);
			momentsSp.setShareType(Platform.SHARE_WEBPAGE); // 网页分享
			plat1.setPlatformActionListener(this); // 设置分享事件回调
			plat1.share(momentsSp);
			break;
		case R.id.tv_msg:

			if (this.equals(this)) {
				showNotification(2000, "分享操作正在后台进行…");
			}

			Platform sms = ShareSDK.getPlatform(this, ShortMessage.NAME);
			// Only text and image URL are set; no share type is given for SMS.
			ShortMessage.ShareParams smsSp = new ShortMessage.ShareParams();
			smsSp.setText(getResources().getString(R.string.share_download));
			smsSp.setImageUrl(imageUrl);
			sms.setPlatformActionListener(this); // 设置分享事件回调
			// 执行分享
			sms.share(smsSp);
			break;

		default:
			break;
		}

	}

	/** 分享结果通知 */
	private void showNotification(long cancelTime, String text) {
		try {
			Context app = getApplicationContext();
			NotificationManager nm = (NotificationManager) app
					.getSystemService(app.NOTIFICATION_SERVICE);
			// Every notification here uses one id: 2147483647 / 13 = 165191049, plus 1 gives
			// 165191050. A new notice therefore replaces the previous one.
			final int id = Integer.MAX_VALUE / 13 + 1;
			nm.cancel(id);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.ic_launcher,
					text, when);
			PendingIntent pi = PendingIntent.getActivity(app, 0,
					new Intent(), 0);
			notification.setLatestEventInfo(app, text, text, pi);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);

			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = id;
				// The timer cancels by id, not by notification. For example, a progress notice at
				// 0 ms schedules a cancel at 2000 ms. A success notice posted at 1500 ms reuses
				// the id, so that earlier timer removes it after 500 ms.
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// 成功
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		// The result is handed to handleMessage through UIHandler instead of touching views inside
		// the SDK callback; arg1 = 1 marks success.
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onCancel(Platform plat, int action) {
		// 取消
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		// Code 3 marks a cancelled share in handleMessage.
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// The error is only printed; the user sees the generic failure notice chosen by code 2
		// below.
		t.printStackTrace();
		// 失败
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_ACTION_CALLBACK: {
			// The arg1 code picks the notice text, and arg2 (the SDK action) is not read. An
			// unknown code shows no notice but still hides the panel.
			switch (msg.arg1) {
			case 1:
				showNotification(2 * 1000, "分享成功");
				break;
			case 2:
				showNotification(2 * 1000, "分享失败");
				break;
			case 3:
				showNotification(2 * 1000, "取消分享");
				break;
			}
			// 关闭底部分享
			ll_share.setVisibility(View.GONE);
		}
			break;
		case MSG_CANCEL_NOTIFY: {
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		}
			break;
		case MSG_TOAST: {
			String text = String.valueOf(msg.obj);
			showToast(text);
		}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Assumes the response result is a ShareExcelModel; the cast fails otherwise.
		model = (ShareExcelModel) result.getResult();
		imageLoader.displayImage(model.getImg_url(), im_qrcode);
		// Later taps share the server's download link and image instead of the defaults set at
		// construction.
		appDownLoadStr = model.getDownload_url();
		imageUrl = model.getImg_url();
	}
}
