/*
 * Shows a swipeable full-screen pager of images. The intent extra "data" is a map whose "page" is
 * the starting index and whose "list" holds the image URLs; a missing list becomes empty.
 * ImagePagerAdapter builds each page as an ImageDetailFragment from its URL. A counter shows
 * position+1 and the total, updated on every page change. The current item is saved under
 * STATE_POSITION and used as the start page when the activity is recreated.
 */
package com.zentelio.doctor.activity.ask;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.widgets.HackyViewPager;
import com.zentelio.doctor.widgets.ImageDetailFragment;

import java.util.ArrayList;
import java.util.Map;

/**
 * 大图浏览页面，可滑动查看
 * 
 */
public class HackyPhotoViewActivity extends FragmentActivity {
	/**
	 * 当前页数
	 */
	private int page;//当前页数
	/**
	 * 总页数
	 */
	private int count;
	
	/**
	 * 数据的集合
	 */
	private Map<String, Object> data;
	
	private ArrayList<String> list;
	
	private HackyViewPager pager_photoview;
	private TextView tv_page;
	private TextView tv_title,tv_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hacky_photoview);
		
		data = (Map<String, Object>) getIntent().getExtras().get("data");
		// "page" must be present as an Integer; a missing value would fail when unboxed.
		page = (Integer) data.get("page");
		list = (ArrayList<String>) data.get("list");
		if(list == null){
			list = new ArrayList<String>();
		}
		// count is fixed here and is the total shown in every counter text.
		count = list.size();
		tv_left = (TextView) this.findViewById(R.id.tv_left);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("查看大图");
		pager_photoview = (HackyViewPager) findViewById(R.id.pager_photoview);

		tv_page = (TextView) findViewById(R.id.tv_page);

		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager());
		pager_photoview.setAdapter(mAdapter);
		// For example, starting page 0 of 3 images shows "1-3", and swiping to the last image
		// shows "3-3".
		tv_page.setText((page + 1) + "-" + count);
		pager_photoview.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				tv_page.setText((position + 1) + "-" + count);
			}
		});

		if (savedInstanceState != null) {
			// After recreation, the saved position replaces the start index from the intent.
			page = savedInstanceState.getInt("STATE_POSITION");
		}

		pager_photoview.setCurrentItem(page);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("STATE_POSITION", pager_photoview.getCurrentItem());
	}

	/**
	 * FragmentStatePagerAdapter keeps only the fragments near the current page alive and rebuilds
	 * the others from getItem when needed.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return list == null?0:list.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = list.get(position);
			return ImageDetailFragment.newInstance(url);
		}
	}
}
