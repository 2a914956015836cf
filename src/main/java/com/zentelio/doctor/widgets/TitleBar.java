package com.zentelio.doctor.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zentelio.doctor.R;

/**
 * 标题栏：左边返回，中间标题，右边按钮（layout/common_title_bar）
 */
public class TitleBar {
	private Activity activity;

	private TextView tv_left;// 返回
	private TextView tv_title;// 标题
	private TextView tv_right;// 右边按钮，默认无文字

	public TitleBar(Activity activity, View titleView) {
		this.activity = activity;
		tv_left = (TextView) titleView.findViewById(R.id.tv_left);
		tv_title = (TextView) titleView.findViewById(R.id.tv_title);
		tv_right = (TextView) titleView.findViewById(R.id.tv_right);
		// 返回：关闭当前界面
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TitleBar.this.activity.finish();
			}
		});
	}

	public TextView getLeft() {
		return tv_left;
	}

	public TextView getRight() {
		return tv_right;
	}

	public TextView getCenterText() {
		return tv_title;
	}

	public TextView getmTitleText() {
		return tv_title;
	}

	public void setTitle(int resId) {
		tv_title.setText(resId);
	}

	public void setTitle(String text) {
		tv_title.setText(text);
	}

	public void hideLeft() {
		tv_left.setVisibility(View.GONE);
	}
}
