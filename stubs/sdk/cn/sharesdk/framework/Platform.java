// Stand-in for ShareSDK: a share platform; share hands the params set to the listener's onComplete.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	// 分享类型
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	// 回调中的 action
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** 分享：把设置的参数原样交给 onComplete */
	public void share(ShareParams params) {
		if (listener != null) {
			// Calls onComplete at once with a copy of the params and shares nowhere, unlike
			// ShareSDK, which carries out the share on the platform before it reports.
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.map));
		}
	}

	/** 分享参数，键为 setter 去掉 set 后首字母小写 */
	public static class ShareParams {

		private final HashMap<String, Object> map = new HashMap<String, Object>();

		public void setText(String text) {
			map.put("text", text);
		}

		public void setTitle(String title) {
			map.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			map.put("titleUrl", titleUrl);
		}

		public void setUrl(String url) {
			map.put("url", url);
		}

		public void setImagePath(String imagePath) {
			map.put("imagePath", imagePath);
		}

		public void setImageUrl(String imageUrl) {
			map.put("imageUrl", imageUrl);
		}

		public void setSite(String site) {
			map.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			map.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			map.put("shareType", shareType);
		}
	}
}
