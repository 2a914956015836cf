package com.zentelio.doctor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseAsyncTask;
import com.zentelio.doctor.utils.SPUtil;
import com.zentelio.stub.server.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in on a free port of 127.0.0.1 with the tests' data file and points the
 * app at it; helpers to start screens, wait for answers and sign a doctor in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected BackendStub server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port. The data file path is relative to the working
		// directory, so tests must run from the module root.
		server = new BackendStub();
		server.start(0, "src/test/resources/testdata.json");
		// This is set before any screen is built, so every BaseAsyncTask request of the test goes
		// to this server. Each test's setup overwrites it with that test's port.
		System.setProperty(BaseAsyncTask.SERVER_PROPERTY, server.url());
	}

	/** The setting stays on this machine, so that a late request or image of the test goes nowhere else. */
	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (the answers come on a worker thread). */
	protected void waitUntil(BooleanSupplier condition) {
		// The limit is 10 s of wall time, since the answers come on a real worker thread and not
		// on the paused looper.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// This runs whatever the worker's callbacks posted to the main thread. The sleep below
			// gives the worker time to answer.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One more pass, so that main-thread work queued by the answer that met the condition runs
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected <T extends Activity> T start(Class<T> cls, Object data) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (data != null) {
			// Screens read their input from the "data" extra. A value that isn't Serializable
			// fails here with a ClassCastException.
			intent.putExtra("data", (java.io.Serializable) data);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, null);
	}

	/** The next screen the app started, or null. */
	protected Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The intent as the other screen gets it: through a parcel, so its extras are copies. */
	protected static Intent parcelled(Intent intent) {
		if (intent == null) {
			return null;
		}
		// The extras are written and read back as one screen would receive them. The position must
		// go back to 0 before reading, or createFromParcel reads past the data.
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	/** The phone's media store: it knows these picture files. */
	protected static void mediaStore(final List<String> paths) {
		// The query ignores the uri, projection, selection and sort. Every query gets all paths,
		// in list order, in the one DATA column, and an empty list gives an empty cursor.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
				MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
				for (String path : paths) {
					c.addRow(new Object[] {path});
				}
				return c;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}

	/** Signs in the reviewed doctor of the tests' data file (u1): stored as the app's current user. */
	protected UserModel signIn() {
		// This is the same key the app reads its current user from. userstatus "1" is the value
		// the tests treat as not locked; the locked test sets "2".
		UserModel user = new Gson().fromJson("{\"userid\":\"u1\",\"mobile\":\"13800000001\",\"username\":\"13800000001\","
				+ "\"userrealname\":\"王医生\",\"userstatus\":\"1\",\"remPsw\":true}", UserModel.class);
		SPUtil.saveObjectToShare("key_userinfo", user);
		return user;
	}

	/** Drags the list down by 600px and lets go. */
	protected static void pullDown(android.view.View v) {
		long t = android.os.SystemClock.uptimeMillis();
		// The finger goes down at y=10 and moves from 60 to 610 in 12 steps of 50, so the drag is
		// 600px. Event times grow with y, so the motion has a steady speed.
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 610; y += 50) {
			v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 100, 610, 0));
	}
}
