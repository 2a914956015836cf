package com.zentelio.doctor.food;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.AppTestCase;
import com.zentelio.doctor.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the food tests share: the next screen, dialog choices and list rows. */
public abstract class FoodTestCase extends AppTestCase {

	/** Builds the screen the app just started, after checking that it is of this class. */
	protected <T extends Activity> T open(Class<T> cls) {
		// Checks the class first, so a wrong screen fails with both class names rather than a cast
		// error; the intent is reused so the new screen gets its extras.
		Intent intent = nextStarted();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Null until some AlertDialog has been shown; after that, the latest one, which may already be
	 * dismissed.
	 */
	protected static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks the view that opens a list dialog and picks one of its items. */
	protected static void pick(Activity a, int id, int item) {
		a.findViewById(id).performClick();
		// item is the zero-based position in the dialog's list.
		shadowOf(dialog()).clickOnItem(item);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Name and value of each row of a list made with item_list_nutrition_day, as "name=value". */
	protected static String rows(ListView list) {
		// Rows are joined with ", ", so a name or value containing ", " would break rowOf's split;
		// an empty list gives "".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			sb.append(sb.length() == 0 ? "" : ", ").append(((TextView) row.findViewById(R.id.tv_item1)).getText())
					.append('=').append(((TextView) row.findViewById(R.id.tv_item2)).getText());
		}
		return sb.toString();
	}
}
