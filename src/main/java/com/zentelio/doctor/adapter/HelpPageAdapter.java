/*
 * Builds the guide pages from a fixed image array, and the last page carries an enter button. When
 * the guide was opened from loading, the button clears the first-launch flag and starts login
 * before finishing; otherwise it only finishes the guide.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.finals.AppConstant;
import com.zentelio.doctor.utils.SPUtil;

/**
 * 帮助页：最后一页有进入按钮。从加载页来的(第一次启动)记下已看过并进入登录，否则直接关闭
 */
public class HelpPageAdapter extends PagerAdapter {

	/**
	 * The page count and order follow this array.
	 */
	private static final int[] pages = { R.drawable.im_help1, R.drawable.im_help2, R.drawable.im_help3 };

	private Activity mContext;
	/**
	 * Decides what the enter button does on the last page.
	 */
	private boolean fromLoading;

	public HelpPageAdapter(Activity context, boolean fromLoading) {
		this.mContext = context;
		this.fromLoading = fromLoading;
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflates a new view for each position; nothing is cached, and destroyItem only detaches
		// the view.
		View view = LayoutInflater.from(mContext).inflate(R.layout.vp_item_help, container, false);
		ImageView im_help = (ImageView) view.findViewById(R.id.im_help);
		TextView tv_help_enter = (TextView) view.findViewById(R.id.tv_help_enter);
		im_help.setImageResource(pages[position]);
		// Only the last page makes the enter button visible; the other pages keep the visibility
		// from the layout.
		if (position == pages.length - 1) {
			tv_help_enter.setVisibility(View.VISIBLE);
			tv_help_enter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fromLoading) {
						// Stores false under the first-launch key before login is opened.
						SPUtil.saveBoolean(AppConstant.KEY_IS_FIRST, false);
						Intent intent = new Intent();
						// The target is given as a class-name string, so a renamed login activity
						// is not caught at compile time.
						intent.setClassName(mContext, "com.zentelio.doctor.activity.login.LoginActivity");
						mContext.startActivity(intent);
					}
					// Both paths finish the guide; when it was not opened from loading, the user
					// simply returns to the previous screen.
					mContext.finish();
				}
			});
		}
		// The view must be added and returned so that isViewFromObject's identity check matches.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
