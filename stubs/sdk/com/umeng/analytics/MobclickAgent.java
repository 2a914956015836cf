// Stand-in for the Umeng analytics SDK: event counting, a no-op.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}
}
