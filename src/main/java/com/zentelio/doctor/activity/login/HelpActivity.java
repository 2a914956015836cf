/*
 * Shows help pages in a ViewPager. The adapter gets a flag that is true only when the launching
 * intent's "data" extra holds LoadingActivity's class name.
 */
package com.zentelio.doctor.activity.login;

import android.support.v4.view.ViewPager;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.adapter.HelpPageAdapter;

public class HelpActivity extends BaseActivity {

	private ViewPager help_photo_viewpage = null;
	private HelpPageAdapter pageAdapter = null;
	private String className = null ;

	public HelpActivity() {
		super(R.layout.act_help);
	}
	@Override
	public void initViews() {
		if(getIntent() != null && getIntent().getExtras() != null ) {
			className = (String)getIntent().getExtras().getSerializable("data") ;
		}
		if(className != null && LoadingActivity.class.getName().equals(className)) {
			pageAdapter = new HelpPageAdapter(this, true);
		}else {
			pageAdapter = new HelpPageAdapter(this, false);
		}
		help_photo_viewpage.setAdapter(pageAdapter);
	}
	
	/**
	 * Left empty so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	public void findIds() {
		help_photo_viewpage = (ViewPager) findViewById(R.id.help_photo_viewpage);
	}
}
