/*
 * Centered horizontal row of dot images. setCountNum removes the old dots and adds num new dots
 * with the default image. setSelectOrder gives the dot at a zero-based index the selected image
 * and resets the others. setSelectOrder reads the array that setCountNum builds, so setCountNum
 * must run first with a nonzero count.
 */
package com.zentelio.doctor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentelio.doctor.R;

public class ImageCountView extends LinearLayout {

	private ImageView[] images;
	
	public ImageCountView(Context context) {
		this(context, null);
	}
	
	public ImageCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);
	}
	
	/**
	 * Old dots are removed before new ones are added. A num of 0 leaves the row empty.
	 */
	public void setCountNum(int num) {
		if(images != null) {
			for (int i = 0; i < images.length; i++) {
				removeView(images[i]);
			}
		}
		if(num != 0) {
			images = new ImageView[num];
			for (int i = 0; i < images.length; i++) {
				images[i] = new ImageView(getContext());
				images[i].setImageResource(R.drawable.im_imagecount_default);
				images[i].setPadding(8, 0, 8, 0);
				addView(images[i]);
			}
		}
	}
	
	public void setSelectOrder(int order) {
		// An order at or past the dot count is ignored. With 3 dots, order 3 changes nothing.
		if(order < images.length) {
			int index = 0;
			for (ImageView im : images) {
				if(index == order) {
					im.setImageResource(R.drawable.im_imagecount_select);
				}else {
					im.setImageResource(R.drawable.im_imagecount_default);
				}
				index++;
			}
		}
	}

}
