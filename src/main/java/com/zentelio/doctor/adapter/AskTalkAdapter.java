/*
 * Shows a consultation chat as list rows that each hold both a sent and a received layout, only
 * one of them visible at a time. The message direction picks the side and the message type picks a
 * picture or text body. Avatars and pictures load by appending model paths to a fixed server
 * prefix, avatars with the round options built in the constructor. Picture taps go to the
 * inherited listener with the row position.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.AskTalkModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 求医对话adapter
 * 
 * 
 */
public class AskTalkAdapter extends BaseListAdapter {
 
	/**
	 * Display options for avatars: a default head image while loading, for an empty path and on
	 * failure, cached in memory and on disk, drawn with a very large corner radius so the picture
	 * appears round, decoded as RGB_565.
	 */
	protected DisplayImageOptions options_head;

	public AskTalkAdapter(Activity context, List list, int defaultId) {
		super(context, list, defaultId);
		// The options are built once here and shared by every row instead of being rebuilt on each
		// bind.
		options_head = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.im_head_default)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.im_head_default)
				.showImageOnFail(R.drawable.im_head_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10000))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@Override
	public View getView(final int position, View view, final ViewGroup viewGroup) {
		ViewHolder viewHold;
 
		if (view == null) {
			viewHold = new ViewHolder();
			view = mInflater.inflate(R.layout.item_list_asktalk, null);
			viewHold.ll_receive = (LinearLayout) view.findViewById(R.id.ll_receive);
			viewHold.ll_send = (LinearLayout) view.findViewById(R.id.ll_send);
			
			viewHold.im_userhead = (ImageView) view.findViewById(R.id.im_userhead);
			viewHold.im_userhead_left = (ImageView) view.findViewById(R.id.im_head_left);
			
			viewHold.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHold.tv_name_left = (TextView) view.findViewById(R.id.tv_name_left);
			
			viewHold.tv_time = (TextView) view.findViewById(R.id.tv_time);
			viewHold.tv_time_left = (TextView) view.findViewById(R.id.tv_time_left);
			
			viewHold.iv_sendPicture = (ImageView) view.findViewById(R.id.iv_sendPicture);
			viewHold.iv_sendPicture_left = (ImageView) view.findViewById(R.id.iv_sendPicture_left);
			
			viewHold.tv_chatcontent = (TextView) view.findViewById(R.id.tv_chatcontent);
			viewHold.tv_chatcontent_left = (TextView) view.findViewById(R.id.tv_chatcontent_left);
			view.setTag(viewHold);
		} else {
			viewHold = (ViewHolder) view.getTag();
		}
		// A direction of "0" is a message the user sent and is drawn on the send side with the
		// name "我"; null or any other value counts as received and shows the sender's name on the
		// receive side.
		if("0".equals(((AskTalkModel)mList.get(position)).getMessdirection())){//发送
			// The visibility of both sides is set on every bind, since a recycled row may have
			// shown the other side for a previous item.
			viewHold.ll_send.setVisibility(View.VISIBLE);
			viewHold.ll_receive.setVisibility(View.GONE);
			
			viewHold.tv_name.setText("我");
			// The model holds a path only; it is appended to the server prefix to form the avatar
			// URL.
			imageLoader.displayImage("http://app.server.example:21557/a" + ((AskTalkModel)mList.get(position)).getHeadimga(), viewHold.im_userhead,
					options_head);
			viewHold.tv_time.setText(((AskTalkModel) mList.get(position)).getAdddate());
			// A message type of "2" shows the picture and hides the text; any other type, null
			// included, shows the text body.
			if("2".equals(((AskTalkModel)mList.get(position)).getMessagetype())){//图片
				viewHold.iv_sendPicture.setVisibility(View.VISIBLE);
				viewHold.tv_chatcontent.setVisibility(View.GONE);
				imageLoader.displayImage("http://app.server.example:21557/a" + ((AskTalkModel)mList.get(position)).getBpicurl(), viewHold.iv_sendPicture);
			}else{//文字
				viewHold.iv_sendPicture.setVisibility(View.GONE);
				viewHold.tv_chatcontent.setVisibility(View.VISIBLE);
				viewHold.tv_chatcontent.setText(((AskTalkModel) mList.get(position)).getContent());
			}
		}else{//接收
			viewHold.ll_send.setVisibility(View.GONE);
			viewHold.ll_receive.setVisibility(View.VISIBLE);
			
			viewHold.tv_name_left.setText(((AskTalkModel)mList.get(position)).getFromusername());
			imageLoader.displayImage("http://app.server.example:21557/a" + ((AskTalkModel)mList.get(position)).getHeadimga(), viewHold.im_userhead_left,
					options_head);
			viewHold.tv_time_left.setText(((AskTalkModel) mList.get(position)).getAdddate());
			if("2".equals(((AskTalkModel)mList.get(position)).getMessagetype())){//图片
				viewHold.iv_sendPicture_left.setVisibility(View.VISIBLE);
				viewHold.tv_chatcontent_left.setVisibility(View.GONE);
				imageLoader.displayImage("http://app.server.example:21557/a" + ((AskTalkModel)mList.get(position)).getBpicurl(), viewHold.iv_sendPicture_left);
			}else{//文字
				viewHold.iv_sendPicture_left.setVisibility(View.GONE);
				viewHold.tv_chatcontent_left.setVisibility(View.VISIBLE);
				viewHold.tv_chatcontent_left.setText(((AskTalkModel) mList.get(position)).getContent());
			}
		}
		// Both picture views get a click handler on every bind, whichever side is visible, so a
		// tap always reports the current position; with no listener set the tap is ignored.
		viewHold.iv_sendPicture_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if (listener != null){
					 listener.onCustomerListener(v, position);
				}
			}
		});
		viewHold.iv_sendPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if (listener != null){
					 listener.onCustomerListener(v, position);
				}
			}
		});
		return view;
	}

	/**
	 * Holds both sides' views: fields ending in _left belong to the receive layout, the others to
	 * the send layout.
	 */
	public static class ViewHolder {
		ImageView im_userhead;
		ImageView im_userhead_left;
		TextView tv_name;
		TextView tv_name_left;
		TextView tv_time;
		TextView tv_time_left;
		private LinearLayout ll_receive;
		private LinearLayout ll_send;
		ImageView iv_sendPicture;
		ImageView iv_sendPicture_left;
		TextView tv_chatcontent;
		TextView tv_chatcontent_left;
		
	}

}
