/*
 * Shows a group QR web page and lets the user share it. The first tap on the title bar's right
 * button asks ProtocolBill for share content, using the "type" extra, the user id and the page
 * address. The "rq_group_share" reply is cached in model and opens the share panel, and later taps
 * open the panel directly. Each platform button builds web-page share parameters from the cached
 * content and hands them to the share SDK. Its callbacks switch to the UI thread to toast the
 * outcome and hide the panel.
 */
package com.zentelio.doctor.activity.community;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.net.BaseModel;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 二维码群页面：网页地址在 "data"，"type" 1 为医生、2 为护士；
 * 标题栏右侧“分享”取分享内容（getShareContent）后分享到所选平台
 */
public class GroupWebViewActivity extends BaseProtocolActivity implements View.OnClickListener, PlatformActionListener {
	private WebView webview;
	private LinearLayout ll_share;
	private String url;
	/**
	 * Defaults to 1 when the extra is missing; it is sent as a string in the share request.
	 */
	private int type;
	/** 分享内容，第一次分享时取 */
	private MyModel model;

	public GroupWebViewActivity() {
		super(R.layout.act_group_webview);
	}

	@Override
	public void findIds() {
		url = getIntent().getStringExtra("data");
		type = getIntent().getIntExtra("type", 1);
		initTitle("二维码");
		webview = (WebView) findViewById(R.id.webview);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
	}

	@Override
	public void initViews() {
		// The share SDK is initialised here, before onClick looks up any platform.
		ShareSDK.initSDK(this);
		webview.getSettings().setJavaScriptEnabled(true);
		// Links open inside this WebView instead of being handed to another app.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);

		title.getRight().setText("分享");
		title.getRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until the content arrives, each tap sends another request; the panel opens only
				// when onTaskSuccess receives the reply.
				if (model == null) {
					ProtocolBill.getInstance().getShareContent(GroupWebViewActivity.this, GroupWebViewActivity.this,
							type + "", getNowUser().getUserid(), url);
				} else {
					ll_share.setVisibility(View.VISIBLE);
				}
			}
		});
		findViewById(R.id.tv_wechat).setOnClickListener(this);
		findViewById(R.id.tv_moments).setOnClickListener(this);
		findViewById(R.id.tv_qq).setOnClickListener(this);
		findViewById(R.id.tv_qzone).setOnClickListener(this);
		findViewById(R.id.tv_sina).setOnClickListener(this);
		findViewById(R.id.tv_msg).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Replies with any other request code are ignored.
		if ("rq_group_share".equals(result.getRequest_code())) {
			model = (MyModel) result.getResult();
			ll_share.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		String name;
		// Cancel, and any id not listed, reaches default, which only hides the panel.
		switch (v.getId()) {
		case R.id.tv_wechat:
			name = Wechat.NAME;
			break;
		case R.id.tv_moments:
			name = WechatMoments.NAME;
			break;
		case R.id.tv_qq:
			name = QQ.NAME;
			break;
		case R.id.tv_qzone:
			name = QZone.NAME;
			break;
		case R.id.tv_sina:
			name = SinaWeibo.NAME;
			break;
		case R.id.tv_msg:
			name = ShortMessage.NAME;
			break;
		default:
			ll_share.setVisibility(View.GONE);
			return;
		}
		// The page address is used both as the link and as the title link, and the content is
		// shared as a web page.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(model.getTitle());
		sp.setText(model.getContent());
		sp.setImageUrl(model.getImgurl());
		sp.setUrl(model.getUrl());
		sp.setTitleUrl(model.getUrl());
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform platform = ShareSDK.getPlatform(this, name);
		// This activity receives the outcome through onComplete, onError and onCancel.
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}

	// 分享回调可能不在主线程
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		shareResult("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		shareResult("分享失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		shareResult("取消分享");
	}

	private void shareResult(final String text) {
		// runOnUiThread runs the task at once when already on the UI thread and posts it
		// otherwise, so the toast and view change always happen there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast(text);
				ll_share.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 分享内容（getShareContent 的结果）
	 */
	public static class MyModel implements Serializable {
		/**
		 * Read-only holder with no setters; the values come from the result object cast in
		 * onTaskSuccess.
		 */
		private String title;
		private String content;
		private String url;
		private String imgurl;

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getUrl() {
			return url;
		}

		public String getImgurl() {
			return imgurl;
		}
	}
}
