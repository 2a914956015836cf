/*
 * Shows one image per string in mList by turning the string into a drawable resource id through
 * reflection on R.drawable. Rows are plain ImageViews, created once with wrap-content size and
 * centered scaling and then reused when they come back as convertView.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zentelio.doctor.R;

import java.util.List;

/**
 * 表情适配器
 * 
 */
public class FacesAdapter extends BaseListAdapter {

	protected FacesAdapter(Activity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER);
		} else {
			imageView = (ImageView)convertView;
		}
		int resId = getImage((String)mList.get(position));
		imageView.setImageResource( resId);
		return imageView;
	}

    // looks up the drawable "f" + face by field name
    private int getImage(String face) {
     // For face "12" the field name is "f12"; any failure, such as there being no field of that
     // name, prints the stack trace and falls through to return 0.
     String fieldName = "f" + face;
     try {
	   return Integer.parseInt(R.drawable.class.getDeclaredField(fieldName).get(null).toString());
      } catch (Exception e) {
	  	e.printStackTrace();
	  }
    return 0;
   }
}
