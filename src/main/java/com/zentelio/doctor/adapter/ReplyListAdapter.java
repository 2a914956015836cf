/*
 * Builds the rows of a list of reply posts. Each row shows the poster's name, time, head image and
 * the reply body with expression spans; when both names are present it also shows a header naming
 * the poster and the replied-to user, plus the start of the replied-to text. Rows reuse their
 * views through a holder stored in the view tag. Three listeners, set through the setters, receive
 * the row's model when the body text, the head image or the reply icon is tapped, and each click
 * handler looks the model up again in mList by the index captured at bind time.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.RelpyPostModel;
import com.zentelio.doctor.widgets.ExpressionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ReplyListAdapter extends BaseListAdapter {
	/**
	 * Receives taps on the reply icon, iv_reply.
	 */
	private OnCustomObjectListener onCustomObjectListener;
	/**
	 * Receives taps on the reply body text.
	 */
	private OnCustomObjectListener onBigObjectListener;
	/**
	 * Receives taps on the head image.
	 */
	private OnCustomObjectListener onHeaderObjectListener;
	
	public ReplyListAdapter(Activity context,List list) {
		super(context,list);
		// The default head drawable is shown for an empty URI or a failed load. Images are cached
		// in memory and on disk, decoded as RGB_565, and drawn with a 500-pixel corner radius.
		options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.im_head_default)
			.showImageOnFail(R.drawable.im_head_default)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(500)).build();
	}

	/**
	 * Caches a row's child views so that recycled rows skip the findViewById lookups.
	 */
	class ViewHold {
		ImageView im_head;
		ImageView iv_reply;
		TextView tv_name;
		TextView tv_reply_name;
		TextView tv_reply_old_content;
		TextView tv_time;
		TextView tv_reply_content;
		LinearLayout ll_old_content;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		final ViewHold holder;
		// A null convertView means no recycled row is available, so one is inflated and its holder
		// is stored as the tag; otherwise the holder from that earlier inflation is read back.
		if (convertView == null) {
			holder = new ViewHold();
			convertView = mInflater.inflate(
					R.layout.item_list_reply, null);
			holder.im_head = (ImageView) convertView.findViewById(R.id.im_head);
			holder.iv_reply = (ImageView) convertView.findViewById(R.id.iv_reply);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_reply_name = (TextView) convertView.findViewById(R.id.tv_reply_name);
			holder.tv_reply_old_content = (TextView) convertView.findViewById(R.id.tv_reply_old_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
			holder.ll_old_content = (LinearLayout) convertView.findViewById(R.id.ll_old_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		RelpyPostModel model = (RelpyPostModel)mList.get(index);
		holder.tv_name.setText(model.getUserrealname());
		holder.tv_time.setText(model.getAdddate());
		SpannableString ss;
		String content = model.getContent();
		String oldContent = model.getTitlecontent();
		String myname = model.getUserrealname();
		String othername = model.getReplyuserrealname();
		// An empty poster or replied-to name hides the quoted block. The else branch has to make
		// it visible again, because a recycled row may have hidden it.
		if (myname.equals("") || othername.equals("")) {
			holder.ll_old_content.setVisibility(View.GONE);
		}else{
			holder.ll_old_content.setVisibility(View.VISIBLE);
			// The replied-to name is wrapped in a red font tag and rendered through Html.fromHtml.
			// Names are escaped, so their own markup shows as text.
			String postName = TextUtils.htmlEncode(myname)+"回复<font color=\"red\">"+TextUtils.htmlEncode(othername)+"</font>：";
			holder.tv_reply_name.setVisibility(View.VISIBLE);
			holder.tv_reply_name.setText(Html.fromHtml(postName));
			holder.tv_reply_old_content.setVisibility(View.VISIBLE);
			// Only the first ten characters of the quoted text are shown: a 25-character text
			// shows characters 0 to 9, while text of ten or fewer characters is shown whole.
			ss = ExpressionUtil.getExpressionString(mContext, oldContent.length()>10?oldContent.substring(0, 10):oldContent);
			holder.tv_reply_old_content.setText(ss, BufferType.SPANNABLE);
		}
		// If building the spans throws, the catch sets the raw content as plain text, and the body
		// tap listener is not set in this pass.
		try {
			ss = ExpressionUtil.getExpressionString(mContext, content);
			holder.tv_reply_content.setText(ss, BufferType.SPANNABLE);
			holder.tv_reply_content.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBigObjectListener.onCustomerListener(v, (RelpyPostModel)mList.get(index));
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
			holder.tv_reply_content.setText(((RelpyPostModel)mList.get(index)).getContent());
		}  
		
		// Click handlers are replaced on every bind, so a recycled row reports its current index
		// and not the one it was first built for.
		holder.im_head.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("---------index:"+index);
				onHeaderObjectListener.onCustomerListener(v, (RelpyPostModel)mList.get(index));
			}
		});
		holder.iv_reply.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCustomObjectListener.onCustomerListener(v, (RelpyPostModel)mList.get(index));
			}
		});
		// Passes the poster's head image URL to loadWebImage for the avatar view.
		loadWebImage(holder.im_head, ((RelpyPostModel)mList.get(index)).getHeadimg());
		return convertView;
	}
	
	/**
	 * The click handlers call these listener fields without a null check, so each one should be
	 * set before its view can be tapped.
	 */
	public void setOnCustomObjectListener(OnCustomObjectListener onCustomObjectListener) {
		this.onCustomObjectListener = onCustomObjectListener;
	}
	
	public void setBigOnCustomObjectListener(OnCustomObjectListener onBigObjectListener) {
		this.onBigObjectListener = onBigObjectListener;
	}
	
	public void setOnHeaderObjectListener(OnCustomObjectListener onHeaderObjectListener) {
		this.onHeaderObjectListener = onHeaderObjectListener;
	}
	
}
