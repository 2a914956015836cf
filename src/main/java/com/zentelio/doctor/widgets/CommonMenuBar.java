/*
 * Drives the three-item bottom menu bar in the host activity's layout. The constructor finds the
 * three menu containers and two badge dots, then registers itself as their click listener, and can
 * optionally mark one item as selected. Clicking item 1 or item 3 opens the home screen or the
 * user-center screen and finishes the current one, unless the current activity already is that
 * screen. Item 2 opens the income screen without finishing. showMenu clears every selection first,
 * and for MENU_2 it reads and then overwrites the shared static AppStaticConstant.OLD_MENU.
 */
package com.zentelio.doctor.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.activity.login.HomeActivity;
import com.zentelio.doctor.activity.user.IncomeInfoActivity;
import com.zentelio.doctor.activity.user.UserCenterActivity;
import com.zentelio.doctor.finals.AppStaticConstant;

/**
 * 底部菜单栏
 */
public class CommonMenuBar implements View.OnClickListener {
	// 三个菜单编号
	public static final int MENU_1 = 1;
	public static final int MENU_2 = 2;
	public static final int MENU_3 = 3;
	
	private BaseActivity activity;
	
	// 布局层数最多的父布局
	private LinearLayout ll_menu_bar;
	
	// 三个菜单容器
	private FrameLayout frame_menu1,frame_menu2,frame_menu3;
	
	// 首页左边消息有无标识
	private ImageView im_home_dot;
	// 个人中心左边消息有无标识
	private ImageView im_home_dot_personal;

	public CommonMenuBar(Activity activity){
		// The cast throws ClassCastException unless the host is a BaseActivity. onClick relies on
		// BaseActivity's startActivity overload that takes a class.
		this.activity = (BaseActivity) activity;
		initViews();
		initEvents();
	}
	
	/**
	 * This delegates to the one-argument constructor first, because showMenu needs the containers
	 * that initViews looks up.
	 */
	public CommonMenuBar(Activity activity,int menuSelectIndex) {
		this(activity);
		showMenu(menuSelectIndex);
	}
	
	private void initViews() {
		ll_menu_bar = (LinearLayout) activity.findViewById(R.id.ll_menu_bar);
		frame_menu1 = (FrameLayout) activity.findViewById(R.id.frame_menu1);
		frame_menu2 = (FrameLayout) activity.findViewById(R.id.frame_menu2);
		frame_menu3 = (FrameLayout) activity.findViewById(R.id.frame_menu3);
		
		im_home_dot = (ImageView) activity.findViewById(R.id.im_home_dot);
		im_home_dot_personal = (ImageView) activity.findViewById(R.id.im_home_dot_personal);
	}
	
	/**
	 * true shows the home badge; false sets it to GONE, so it takes no space in the layout.
	 */
	public void setHome(boolean isVisible) {
		if(isVisible) {
			im_home_dot.setVisibility(View.VISIBLE);
		}else {
			im_home_dot.setVisibility(View.GONE);
		}
	}
	public void setUser(boolean isVisible) {
		if(isVisible) {
			im_home_dot_personal.setVisibility(View.VISIBLE);
		}else {
			im_home_dot_personal.setVisibility(View.GONE);
		}
 	}
	
	private void initEvents() {
		frame_menu1.setOnClickListener(this);
		frame_menu2.setOnClickListener(this);
		frame_menu3.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_menu1:
			if (!(activity instanceof HomeActivity)) {
				activity.startActivity(HomeActivity.class);
				activity.finish();
			}
			break;
		case R.id.frame_menu3://个人中心
			if (!(activity instanceof UserCenterActivity)) {
				activity.startActivity(UserCenterActivity.class);
				activity.finish();
			}
			break;
		case R.id.frame_menu2://我的收入
			// Unlike items 1 and 3, the current screen is not finished here, so it stays on the
			// back stack below the income screen.
			if (!(activity instanceof IncomeInfoActivity)) {
				activity.startActivity(IncomeInfoActivity.class);
			}
			break;

		default:
			break;
		}
	}
	
	public void hideMenu() {

		
	}

	public void showMenu(int selectMenuId){
		frame_menu1.setSelected(false);
		frame_menu2.setSelected(false);
		frame_menu3.setSelected(false);
		// Any id other than the three constants falls to default, which leaves all three items
		// unselected.
		switch (selectMenuId) {
		case MENU_1:
			frame_menu1.setSelected(true);
			break;
		case MENU_2:
			// MENU_2 selects item 1 when OLD_MENU is 0 and item 3 when it is 2, never item 2
			// itself. Any other OLD_MENU value leaves nothing selected. OLD_MENU is then set to 1
			// in every case.
			if (AppStaticConstant.OLD_MENU == 0) {
				frame_menu1.setSelected(true);
			}else if (AppStaticConstant.OLD_MENU == 2) {
				frame_menu3.setSelected(true);
			}
			
			AppStaticConstant.OLD_MENU = 1;
			break;
		case MENU_3:
			frame_menu3.setSelected(true);
			break;

		default:
			break;
		}
	}
	public void showMenu(){
		
	}

}
