/*
 * Shows advertisement images in a pager that looks endless: the count is huge and each page
 * position is folded onto the ad list with a modulo. Each page is an ImageView that is built once,
 * added to the container and cached in the inherited map under its position. A tap reads the ad's
 * click type and parameter, then either does nothing, opens a web page screen with the parameter,
 * or opens a doctor profile screen for the user id in the parameter.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.community.MyDoctorInfoActivity;
import com.zentelio.doctor.activity.user.AdWebViewActivity;
import com.zentelio.doctor.model.AdListModel;
import com.zentelio.doctor.model.DoctorDetailMode;

import java.util.List;

/**
 * viewpager adapter
 * 
 * 
 */
public class AdPageAdapter extends BaseVPAdapter {

	/**
	 * Click-type codes matched against AdListModel.getClicktype() in the tap handler; any other
	 * value falls to default and does nothing.
	 */
	private final String UNUSE = "0";
	private final String OPEN_URL = "1";
	private final String GET_DOCTOR_INFO = "2";

	public AdPageAdapter(List list, Activity context) {
		super(list, context, R.drawable.im_default_logo);
	}

	@Override
	public int getCount() {
		// Reporting Integer.MAX_VALUE lets the user keep swiping; real items are picked by
		// position % mList.size(), so mList must not be empty or the modulo divides by zero.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView im_ad;
		// A view cached for this position is returned as is; otherwise a new one is built, added
		// to the container and stored in map.
		if (map.containsKey(position)
				&& map.get(position) != null) {
			im_ad = (ImageView) map.get(position);
		} else {
			im_ad = new ImageView(mContext);
			im_ad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			im_ad.setScaleType(ImageView.ScaleType.FIT_XY);
			im_ad.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Folds the page position onto the list, e.g. with 3 ads position 7 reads item
					// 7 % 3 = 1.
					String clickType = ((AdListModel) mList.get(position
							% mList.size())).getClicktype();
					String clickUrl = ((AdListModel) mList.get(position
							% mList.size())).getParam();
					switch (clickType) {
					case UNUSE:

						break;
					case OPEN_URL:
						Intent intent = new Intent(mContext,
								AdWebViewActivity.class);
						intent.putExtra("data", clickUrl);
						mContext.startActivity(intent);
						break;
					case GET_DOCTOR_INFO:

						DoctorDetailMode mode = new DoctorDetailMode();
						mode.setUserid(clickUrl);
						Intent intent1 = new Intent(mContext,
								MyDoctorInfoActivity.class);
						intent1.putExtra("data", mode);
						mContext.startActivity(intent1);
						break;

					default:
						break;
					}
				}
			});

			loadWebImage(im_ad, ((AdListModel) mList.get(position % mList.size()))
					.getBpicurl());
			container.addView(im_ad);
			map.put(position, im_ad);
		}
		return im_ad;
	}

}
