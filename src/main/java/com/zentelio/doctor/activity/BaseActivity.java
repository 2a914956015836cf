/*
 * Base class for the app's screens. It builds a vertical root with a hidden title bar above the
 * subclass layout, then runs getIntentData, view binding, findIds and initViews in that order, so
 * subclasses can read extras before any views exist. Static state shared by all screens tracks
 * every created and not yet destroyed instance for finishAll. It also tracks the resumed screen,
 * which the unread-message service reaches through getFrontActivity. It also offers toasts, one
 * reusable progress dialog, Serializable "data" extras for starting screens, the logged-in user
 * from shared preferences, and image loading with a default placeholder.
 */
package com.zentelio.doctor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zentelio.doctor.R;
import com.zentelio.doctor.finals.AppConfig;
import com.zentelio.doctor.model.UnReadModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.service.UnReadMessageService;
import com.zentelio.doctor.utils.SPUtil;
import com.zentelio.doctor.widgets.CommonMenuBar;
import com.zentelio.doctor.widgets.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类：标题栏在布局之上，onCreate 依次调用 getIntentData、findIds、initViews
 */
public abstract class BaseActivity extends Activity {
	// 打开着的界面，finishAll 用
	private static List<BaseActivity> activityList = new ArrayList<BaseActivity>();
	// 当前在前台的界面，未读消息服务把结果交给它
	private static BaseActivity frontActivity;

	/**
	 * Zero means the root holds only the title bar.
	 */
	private int layoutResID;
	private View titleView;
	/**
	 * Created on the first showProgress call and then reused. onDestroy dismisses it so a showing
	 * dialog does not outlive the window.
	 */
	private ProgressDialog progressDialog;

	protected TitleBar title;
	protected CommonMenuBar menubar;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	protected Intent unReadMessageServiceIntent;

	/**
	 * @param layoutResID 界面布局，0 为无布局
	 */
	public BaseActivity(int layoutResID) {
		this.layoutResID = layoutResID;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added before any subclass hook runs and removed in onDestroy, so finishAll sees every
		// screen between those two points.
		activityList.add(this);
		imageLoader = ImageLoader.getInstance();
		// One placeholder serves for loading, an empty address and failure. RGB_565 uses 2 bytes
		// per pixel instead of 4 by dropping alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.im_default_logo)
				.showImageForEmptyUri(R.drawable.im_default_logo)
				.showImageOnFail(R.drawable.im_default_logo)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		unReadMessageServiceIntent = new Intent(this, UnReadMessageService.class);

		// Runs before any view is inflated, so overrides must not touch views.
		getIntentData();

		// 标题栏在上，界面布局在下
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(this);
		titleView = inflater.inflate(R.layout.common_title_bar, root, false);
		// Stays hidden unless a subclass calls initTitle, so screens without a title leave no
		// space for it.
		titleView.setVisibility(View.GONE);// initTitle 时显示
		root.addView(titleView);
		title = new TitleBar(this, titleView);
		if (layoutResID != 0) {
			View content = inflater.inflate(layoutResID, root, false);
			// Height 0 with weight 1 makes the content fill whatever height the title bar leaves.
			root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}
		setContentView(root);
		// Binding needs the inflated views, so it comes after setContentView; findIds and
		// initViews then see bound fields.
		ButterKnife.bind(this);

		findIds();
		initViews();
	}

	/**
	 * 读取 Intent 传来的数据，在 findIds 之前调用；需要的界面重写
	 */
	public void getIntentData() {
	}

	/**
	 * 查找控件
	 */
	public abstract void findIds();

	/**
	 * 初始化控件
	 */
	public abstract void initViews();

	@Override
	protected void onResume() {
		super.onResume();
		frontActivity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The identity check keeps this screen's pause from clearing a front screen that another
		// screen has already set.
		if (frontActivity == this) {
			frontActivity = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here stops a dialog still showing from outliving the destroyed window.
		dismissProgress();
		activityList.remove(this);
	}

	/**
	 * 当前在前台的界面，没有时为 null
	 */
	public static BaseActivity getFrontActivity() {
		return frontActivity;
	}

	public void initTitle(int resId) {
		// Showing the bar is tied to setting a title, so a title bar appears only on screens that
		// call initTitle.
		titleView.setVisibility(View.VISIBLE);
		title.setTitle(resId);
	}

	public void initTitle(String text) {
		titleView.setVisibility(View.VISIBLE);
		title.setTitle(text);
	}

	/**
	 * 底部菜单栏，布局需 include common_menu_bar
	 * 
	 * @param selectMenu 选中的菜单 1 首页 2 我的收入 3 个人中心
	 */
	public void initMenuBar(int selectMenu) {
		// Until this is called menubar stays null, and serviceMessageToDo ignores unread results.
		menubar = new CommonMenuBar(this, selectMenu);
	}

	/**
	 * 未读消息服务的结果；有底部菜单栏时更新首页和个人中心的提示点
	 */
	public void serviceMessageToDo(UnReadModel unReadModel) {
		if (menubar != null) {
			// Example: counts of 2, 0, 1 and 0 sum to 3, so the home dot shows. The user dot
			// depends only on the message count.
			int allCount = unReadModel.getUnreadcount() + unReadModel.getPayDoctorNotReadCount()
					+ unReadModel.getFriendDoctorNotReadCount() + unReadModel.getAttentionDoctorNotReadCount();
			menubar.setHome(allCount > 0);
			menubar.setUser(unReadModel.getMessagecount() > 0);
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	protected void showProgress(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	protected void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * @param data 放在 Intent 的 "data" 中，须可序列化
	 */
	public void startActivity(Class<?> cls, Object data) {
		Intent intent = new Intent(this, cls);
		// A non-Serializable object throws ClassCastException here. A null passes the cast and is
		// stored as a null extra.
		intent.putExtra("data", (Serializable) data);
		startActivity(intent);
	}

	public void startActivityForResult(Class<?> cls, Object data, int requestCode) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("data", (Serializable) data);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 关闭所有打开的界面
	 */
	public void finishAll() {
		// Iterates over a copy so removals made from onDestroy cannot disturb the loop; screens
		// already finishing are skipped.
		for (BaseActivity activity : new ArrayList<BaseActivity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 当前登录的用户，未登录为 null
	 */
	public UserModel getNowUser() {
		// Returns whatever SPUtil stored under this key, cast to UserModel.
		return (UserModel) SPUtil.getObjectFromShare("key_userinfo");
	}

	/**
	 * 隐藏软键盘
	 */
	public void toHideKeyboard() {
		// Without a focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void loadWebImage(ImageView imageView, String url) {
		loadWebImage(imageView, url, options);
	}

	/**
	 * 网络图片：相对路径加上图片地址 AppConfig.IMAGE_URL
	 */
	public void loadWebImage(ImageView imageView, String url, DisplayImageOptions options) {
		// Example: "upload/a.jpg" becomes AppConfig.IMAGE_URL followed by "upload/a.jpg".
		// Addresses containing "://", and empty or null ones, pass unchanged, and an empty one
		// gets the options' placeholder.
		if (!TextUtils.isEmpty(url) && !url.contains("://")) {
			url = AppConfig.IMAGE_URL + url;
		}
		imageLoader.displayImage(url, imageView, options);
	}
}
