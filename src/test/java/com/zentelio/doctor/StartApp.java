/*
 * Walks the app from its launcher screen through every screen it opens by itself, and saves a PNG
 * of each one. The backend stub serves the data file, and its URL goes into the system property
 * before the first screen is built. Each round builds the activity named by the last started
 * intent, lets the main looper and the stub's answers settle, and draws the window. It then takes
 * the next started intent. On the help pages it moves to the last page and clicks the visible
 * enter button, which starts the next screen.
 */
package com.zentelio.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zentelio.doctor.activity.login.HelpActivity;
import com.zentelio.doctor.activity.login.LoadingActivity;
import com.zentelio.doctor.net.BaseAsyncTask;
import com.zentelio.stub.server.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): the backend stand-in with stubs/server/data.json, then LoadingActivity as the
 * launcher starts it. The app goes its own way; each screen it reaches is drawn to
 * target/screens/NN-Screen.png. On the help pages of the first launch the start pages to the last one
 * and taps its button, as a user does. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Counts the shots written so far; shoot pre-increments it, so files are numbered from 01 in
	 * the order taken.
	 */
	private int shots;

	@Test
	public void start() throws Exception {
		BackendStub server = new BackendStub();
		server.start(0, "stubs/server/data.json");
		// The address is set before the first activity is built, and the finally block stops the
		// stub even when a screen throws.
		System.setProperty(BaseAsyncTask.SERVER_PROPERTY, server.url());
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
					.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			// The walk is bounded to ten screens; a null intent means the last screen started
			// nothing and ends the walk.
			for (int i = 0; intent != null && i < 10; i++) {
				// The class comes from the intent's component name, so the intent must be
				// explicit; setup() creates, starts, resumes and shows the activity.
				Activity activity = Robolectric.buildActivity(loadClass(intent), intent).setup().get();
				settle();
				shoot(activity);
				// The help screen gets two shots: its first page as opened, and its last page
				// after paging.
				if (activity instanceof HelpActivity) {
					ViewPager pager = (ViewPager) activity.findViewById(R.id.help_photo_viewpage);
					pager.setCurrentItem(pager.getAdapter().getCount() - 1);
					settle();
					shoot(activity);
					// Every child page is searched, and only an enter button that is visible is
					// clicked.
					for (int c = 0; c < pager.getChildCount(); c++) {
						View enter = pager.getChildAt(c).findViewById(R.id.tv_help_enter);
						if (enter != null && enter.getVisibility() == View.VISIBLE) {
							enter.performClick();
						}
					}
				}
				// Takes the next intent the application started, or null.
				intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		} finally {
			server.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> loadClass(Intent intent) throws ClassNotFoundException {
		// Throws ClassNotFoundException when the component names a class that is not on the test
		// classpath.
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	/** Lets the screen's delays run and its answers from the stand-in arrive. */
	private static void settle() throws InterruptedException {
		// Twenty rounds of 200 ms fake time plus 20 ms real sleep give 4 s of posted delays and
		// about 0.4 s for background answers to post back.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
	}

	private void shoot(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		// An unlaid-out window reports 0 in width and height, so 480 by 800 is used instead.
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		// Exact measure specs and an explicit layout force the tree to this size before it is
		// drawn into the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// For example, the third shot taken on the help screen is written as 03-HelpActivity.png.
		File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[start] " + file);
	}
}
