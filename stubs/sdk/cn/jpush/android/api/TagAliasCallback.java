// Stand-in for the JPush SDK: callback of the alias and tag calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	/** responseCode 0 = 成功 */
	void gotResult(int responseCode, String alias, Set<String> tags);
}
