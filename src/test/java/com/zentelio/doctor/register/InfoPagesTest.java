/*
 * Checks that AboutUsActivity, started with a page code, loads that page's HTML into its WebView
 * and shows the matching title in tv_title. It covers the page started directly, the page reached
 * from the user center through AboutActivity, and an unknown code that leaves the WebView without
 * data and shows a toast. The html helper reads the last loadDataWithBaseURL call that
 * Robolectric's ShadowWebView recorded, so null means the page never loaded any data. Each check
 * waits for that data, because the HTML arrives after setup.
 */
package com.zentelio.doctor.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.user.AboutActivity;
import com.zentelio.doctor.activity.user.AboutUsActivity;
import com.zentelio.doctor.activity.user.UserCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** AboutUsActivity: the HTML the stand-in holds for the page its "data" extra names. */
public class InfoPagesTest extends AppTestCase {

	private AboutUsActivity page(String type) {
		return start(AboutUsActivity.class, type);
	}

	/** The HTML the page's WebView was given, or null. */
	private static String html(AboutUsActivity page) {
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
		return loaded == null ? null : loaded.data;
	}

	private static String title(AboutUsActivity page) {
		return ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void eachPageShowsItsHtmlUnderItsTitle() {
		// Each row holds the code passed to the page, the title expected in tv_title, and a
		// fragment the loaded HTML must contain. Code 50 shows the service-terms title, but its
		// body is checked for the points-rules heading.
		String[][] pages = {{"10", "医生服务协议", "医生服务协议："}, {"30", "病人服务协议", "病人服务协议："},
				{"40", "关于我们", "关于我们："}, {"50", "服务条款", "积分规则："}};
		for (String[] p : pages) {
			AboutUsActivity page = page(p[0]);
			waitUntil(() -> html(page) != null);
			assertEquals(p[1], title(page));
			assertTrue(html(page).contains(p[2]));
		}
	}

	@Test
	public void userCentersAboutOpensAboutUs() {
		signIn();
		start(UserCenterActivity.class).findViewById(R.id.tv_about).performClick();
		Intent about = nextStarted();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		Robolectric.buildActivity(AboutActivity.class, about).setup().get().findViewById(R.id.tv_about_us).performClick();
		Intent intent = nextStarted();
		assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());
		AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
		waitUntil(() -> html(page) != null);
		assertEquals("关于我们", title(page));
		assertTrue(html(page).contains("关于我们："));
	}

	@Test
	public void aPageTheServerDoesNotHoldShowsItsMessageAndStaysBlank() {
		AboutUsActivity page = page("99");
		waitUntil(() -> "暂无内容".equals(lastToast()));
		// Null here means no loadDataWithBaseURL call was recorded, so for an unknown code the
		// toast is the only visible result.
		assertNull(html(page));
	}
}
