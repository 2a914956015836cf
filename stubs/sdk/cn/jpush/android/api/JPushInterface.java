// Stand-in for the JPush SDK: the broadcast action and extra names the push service sends, and alias calls that succeed.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	// 推送服务发给接收器的广播（与 AndroidManifest.xml 中 PushReceiver 的 action 一致）
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_UNREGISTER = "cn.jpush.android.intent.UNREGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	// 广播的 extra：附加字段（JSON 字符串）与通知 id（int）
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

	private static String alias;

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		// Answers 0 at once on this thread; JPush reports the result later, asynchronously.
		JPushInterface.alias = alias;
		callback.gotResult(0, alias, null);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
		JPushInterface.alias = alias;
		callback.gotResult(0, alias, tags);
	}

	/** 最后设置的别名，未设置时为 null（供测试读取） */
	public static String getAlias() {
		return alias;
	}
}
