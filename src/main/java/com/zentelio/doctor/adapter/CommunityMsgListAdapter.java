/*
 * Binds reply-message records to list rows that show the sender's name, time, post title, reply
 * text and a round avatar. Each row view is inflated once and its child views are cached in a tag
 * holder, so recycled rows only get new data. The reply text is first run through ExpressionUtil
 * and falls back to the plain content if that throws. The avatar goes through loadWebImage using
 * the image options built in the constructor.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.RelpyPostModel;
import com.zentelio.doctor.widgets.ExpressionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 互动消息
 * 
 */
public class CommunityMsgListAdapter extends BaseListAdapter {

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            数据列表
	 */
	public CommunityMsgListAdapter(Activity context, List list) {
		super(context, list);
		// The options field is not declared here, so it comes from BaseListAdapter. The image
		// falls back to the default head drawable for an empty URI or a failed load. The bitmap is
		// cached in memory and on disk, decoded as RGB_565, and drawn with a corner radius of 500
		// pixels.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.im_head_default)
				.showImageOnFail(R.drawable.im_head_default).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(500)).build();
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHold holder = null;
		// A null view means there is no row to recycle, so the layout is inflated and its children
		// are looked up once. A recycled row reuses the holder stored in its tag.
		if (view == null) {
			holder = new ViewHold();
			view = mInflater.inflate(R.layout.item_list_msg_reply, null);
			holder.im_head = (ImageView) view.findViewById(R.id.im_head);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_reply_content = (TextView) view.findViewById(R.id.tv_reply_content);
			view.setTag(holder);
		} else {
			holder = (ViewHold) view.getTag();
		}
		RelpyPostModel msgModel = (RelpyPostModel) mList.get(i);
		holder.tv_name.setText(msgModel.getUserrealname());
		holder.tv_time.setText(msgModel.getAdddate());
		holder.tv_title.setText(msgModel.getTitle());
		// If expression parsing throws on this content, the reply still shows, just as unformatted
		// text.
		try {
            SpannableString spannableString = ExpressionUtil.getExpressionString(
                    mContext, msgModel.getContent());
            holder.tv_reply_content.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
            holder.tv_reply_content.setText(((RelpyPostModel) mList.get(i)).getContent());
        }
		// The head image URL is read from the same list item that was bound above.
		loadWebImage(holder.im_head, ((RelpyPostModel) mList.get(i)).getHeadimg());
		return view;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHold {
		ImageView im_head;
		TextView tv_name;
		TextView tv_time;
		TextView tv_title;
		TextView tv_reply_content;
	}
}
