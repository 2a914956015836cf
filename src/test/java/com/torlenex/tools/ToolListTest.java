package com.torlenex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.community.CommunityWebViewActivity;
import com.zentelio.doctor.activity.food.FoodPersonalInfoActivity;
import com.zentelio.doctor.activity.food.FoodToolActivity;
import com.zentelio.doctor.activity.login.HomeActivity;
import com.zentelio.doctor.activity.menu.DoctorHelperMenuActivity;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Home → doctor helper → the tool list and its rows; the two forum pages. */
public class ToolListTest extends AppTestCase {

	private <T extends Activity> T open(Class<T> cls) {
		Intent intent = nextStarted();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String titleOf(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void homeOpensTheToolListWhoseRowsOpenTheirScreens() {
		signIn();
		start(HomeActivity.class).findViewById(R.id.ll_menu3).performClick();
		open(DoctorHelperMenuActivity.class).findViewById(R.id.tv_menu_1).performClick();
		LoveKidToolActivity tools = open(LoveKidToolActivity.class);
		ListView rows = (ListView) tools.findViewById(R.id.lv_menu);
		assertEquals(10, rows.getAdapter().getCount());

		Class<?>[] screens = {FoodToolActivity.class, FoodPersonalInfoActivity.class, GFRActivity.class, CCRActivity.class,
				RRFActivity.class, BMIActivity.class, SurfaceAreaActivity.class, AverageArteryPressActivity.class,
				PlasmaPermeateActivity.class, UrinaryCalciumActivity.class};
		for (int i = 0; i < screens.length; i++) {
			rows.performItemClick(null, i, i);
			open(screens[i].asSubclass(Activity.class));
		}
		assertNull(nextStarted());
	}

	@Test
	public void theForumEntriesOpenTheWebPageWithTheirAddressAndTitle() {
		SPUtil.saveObjectToShare("key_userinfo", new Gson().fromJson(
				"{\"userid\":\"u1\",\"userstatus\":\"1\",\"bbstoken\":\"tk1\"}", UserModel.class));
		DoctorHelperMenuActivity menu = start(DoctorHelperMenuActivity.class);

		menu.findViewById(R.id.tv_menu_2).performClick();
		CommunityWebViewActivity page = open(CommunityWebViewActivity.class);
		assertEquals("用药指南", titleOf(page));
		assertEquals("https://forum.clinic-portal.example/app/medicine/tk1",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		menu.findViewById(R.id.tv_menu_3).performClick();
		page = open(CommunityWebViewActivity.class);
		assertEquals("专家共识", titleOf(page));
		assertEquals("https://forum.clinic-portal.example/app/common/tk1",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
