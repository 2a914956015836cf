/*
 * Binds question items to list rows, reusing each row's views through a tag-stored holder. Each
 * bind sets the title, date and category text, the fixed icon and the text colours, then picks the
 * row style from the item's taken flag. A tap on the row's take button reports the row position to
 * the listener given through setListener, if any.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.AskModel;

import java.util.List;

/**
 * 求医listadapter
 * 
 * 
 */
public class AskListAdapter extends BaseListAdapter {

	private OnCustomListener listener;

	public AskListAdapter(Activity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// Inflated views are looked up once and kept in the row's tag, so a recycled row skips the
		// findViewById calls.
		ViewHold viewHold;
		if (view == null) {
			view = mInflater.inflate(R.layout.item_list_ask, null);
			viewHold = new ViewHold();

			viewHold.im_logo = (ImageView) view.findViewById(R.id.im_logo);
			viewHold.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHold.tv_time = (TextView) view.findViewById(R.id.tv_time);
			viewHold.tv_get = (TextView) view.findViewById(R.id.tv_get);
			viewHold.tv_type = (TextView) view.findViewById(R.id.tv_type);
			viewHold.im_dot = (ImageView) view.findViewById(R.id.im_dot);
			view.setTag(viewHold);
		} else {
			viewHold = (ViewHold) view.getTag();
		}
		viewHold.tv_title.setText(((AskModel) mList.get(i)).getTitle());
		viewHold.tv_time.setText(((AskModel) mList.get(i)).getAdddate1());
		viewHold.tv_type.setText("分类：" + ((AskModel) mList.get(i)).getTypename());
		// A new listener is set on every bind so a recycled row reports its current position, not
		// the one it was first built for.
		viewHold.tv_get.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onCustomerListener(view, i);
				}
			}
		});
		viewHold.im_logo.setImageResource(R.drawable.im_ask);
		// Colours are set again on every bind because a recycled row may carry the styling of
		// another item.
		viewHold.tv_time.setTextColor(mContext.getResources().getColor(
				R.color.tb1b1b1));
		viewHold.tv_title.setTextColor(mContext.getResources().getColor(
				R.color.t585858));
		viewHold.tv_type.setTextColor(mContext.getResources().getColor(
				R.color.t585858));
		AskModel model = (AskModel) mList.get(i);
		// Only a taken value of exactly "1" gives the grey background and hides the take button;
		// null or any other value shows the white background and the button. Both branches set
		// both properties so recycled rows never keep the other state.
		if (model.getTaken() != null && model.getTaken().equals("1")) {
			view.setBackgroundResource(R.drawable.shape_round_c4c4c4);
			viewHold.tv_get.setVisibility(View.GONE);
		} else {
			view.setBackgroundResource(R.drawable.shape_round_cd_white);
			viewHold.tv_get.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Replaces the single listener; passing null makes take-button taps do nothing.
	 */
	public void setListener(OnCustomListener listener) {
		this.listener = listener;
	}

	class ViewHold {
		private ImageView im_logo;
		private TextView tv_title;
		private TextView tv_time;
		private TextView tv_get;
		private TextView tv_type;
		ImageView im_dot;// 未读信号图标
	}
}
