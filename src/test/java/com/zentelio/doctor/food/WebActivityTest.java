/*
 * Checks the title and the address WebActivity loads for each value of its data extra, and that
 * nothing loads without a signed-in doctor.
 */
package com.zentelio.doctor.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.food.WebActivity;

import org.junit.Test;

/** WebActivity: "data" 1 is the diet tool, anything else the dialysis assessment, both for the signed-in doctor. */
public class WebActivityTest extends FoodTestCase {

	/**
	 * Reads back the last URL the shadow WebView recorded, which stays null if no page was ever
	 * loaded.
	 */
	private String loaded(WebActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void loadsThePageItsDataNamesForTheDoctor() {
		signIn();
		WebActivity diet = start(WebActivity.class, "1");
		assertEquals("饮食工具", text(diet, R.id.tv_title));
		// The query parameter i carries the signed-in doctor's id, u1.
		assertEquals("http://mp.service.example/third_party/nutrition2/?i=u1", loaded(diet));

		WebActivity dialysis = start(WebActivity.class, "2");
		assertEquals("透析评估", text(dialysis, R.id.tv_title));
		assertEquals("http://mp.service.example/third_party/hd/?i=u1", loaded(dialysis));
	}

	@Test
	public void withoutASignedInDoctorNoPageIsLoaded() {
		assertNull(loaded(start(WebActivity.class, "1")));
	}
}
