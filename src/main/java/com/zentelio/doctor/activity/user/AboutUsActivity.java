/*
 * Shows one of several server-provided texts in a WebView, chosen by a type code in the "data"
 * extra. initViews sets the title from the code and requests the app info for that code through
 * ProtocolBill. onTaskSuccess then renders the returned HTML content.
 */
package com.zentelio.doctor.activity.user;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.AppInfoModel;
import com.zentelio.doctor.net.BaseModel;

public class AboutUsActivity extends BaseProtocolActivity {

	private String type;
	private WebView webview;

	public AboutUsActivity() {
		super(R.layout.act_aboutus);
	}

	@Override
	public void findIds() {
		initTitle(R.string.app_name);
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	public void initViews() {
		type = getIntent().getStringExtra("data");
		// Codes "40" and "20" both get the about-us title; any other code keeps the app-name title
		// set in findIds.
		if ("40".equals(type)||"20".equals(type)) {
			title.setTitle(R.string.ui_about_us);
		}else if("50".equals(type)){
			title.setTitle(R.string.ui_rule);
		}else if("30".equals(type)){
			title.setTitle("病人服务协议");
		}else if("10".equals(type)){
			title.setTitle("医生服务协议");
		}

		// Returning false lets the WebView follow links itself instead of handing them to another
		// app.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		ProtocolBill.getInstance().getAppInfo(this, this, type);

	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_getappinfo".equals(result.getRequest_code())) {
			AppInfoModel appInfoModel = (AppInfoModel) result.getResult();
			// A null result leaves the page blank.
			if (null != appInfoModel) {
				webview.loadDataWithBaseURL(null, appInfoModel.getContent(),
						"text/html", "utf-8", null);
			}
		}
	}

}
