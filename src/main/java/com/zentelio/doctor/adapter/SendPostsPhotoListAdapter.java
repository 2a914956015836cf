/*
 * Shows the photos picked for a new post. Each list element is a local image path that
 * loadLocImage puts into the row's image view.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentelio.doctor.R;

import java.util.List;

public class SendPostsPhotoListAdapter extends BaseListAdapter {

	public SendPostsPhotoListAdapter(Activity context,List list) {
		super(context,list);
	}

	class ViewHold {
		ImageView im_photo;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHold holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_list_posts_photo, null);
			holder = new ViewHold();
			holder.im_photo = (ImageView) convertView.findViewById(R.id.im_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		// Elements must be String paths; any other element type fails the cast.
		loadLocImage(holder.im_photo, (String)mList.get(index));
		return convertView;
	}
	
}
