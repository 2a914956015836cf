/*
 * Draws a consultation chat with a separate row layout for each of four cases: sent or received,
 * text or picture. getItemViewType derives the case from the message direction and type, so the
 * list only hands back recycled rows of the same case and a holder built for one layout is never
 * bound to another. getView inflates the layout for the case, caches its views in a holder, then
 * fills in the time, name, round avatar and either the text or the picture.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.AskTalkModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class AskTalkNewAdapter extends BaseListAdapter {

	/**
	 * The four view-type codes; they must stay distinct and within 0 to getViewTypeCount() - 1 for
	 * the list's recycling to work.
	 */
	private static final int MESSAGE_TYPE_RECV_TXT = 0;
	private static final int MESSAGE_TYPE_SENT_TXT = 1;
	private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
	private static final int MESSAGE_TYPE_RECV_IMAGE = 3;

	protected DisplayImageOptions options_head;

	public AskTalkNewAdapter(Activity context, List list, int defaultId) {
		super(context, list, defaultId);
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
    public int getViewTypeCount() { 
        // Must equal the number of type codes above; a lower value would let getItemViewType
        // return a type the list cannot hold.
        return 4;
    } 
 
    @Override 
    public int getItemViewType(int position) { 
    		// Direction "0" means sent and type "2" means picture, e.g. a sent picture gives
    		// MESSAGE_TYPE_SENT_IMAGE = 2 and a received text gives MESSAGE_TYPE_RECV_TXT = 0;
    		// null values count as received text.
    		if("0".equals(((AskTalkModel)mList.get(position)).getMessdirection())){
    			//发送消息
    			if("2".equals(((AskTalkModel) mList.get(position)).getMessagetype())){
    				return MESSAGE_TYPE_SENT_IMAGE;
    			}
    			return MESSAGE_TYPE_SENT_TXT;
    		}else{
    			//接收消息
    			if("2".equals(((AskTalkModel) mList.get(position)).getMessagetype())){
    				return MESSAGE_TYPE_RECV_IMAGE;
    			}
    			return MESSAGE_TYPE_RECV_TXT;
    		}
    }

	@Override 
    public View getView(final int position, View convertView, ViewGroup parent) { 
        final int type = this.getItemViewType(position); 
        ViewHolder holder;
        if (convertView == null){
        	holder = new ViewHolder();
        	
        	// The type is always one of the four codes, so exactly one layout is inflated here.
        	if(type==MESSAGE_TYPE_SENT_IMAGE){
        		convertView = mInflater.inflate(R.layout.row_sent_picture, null);
        	}else if(type==MESSAGE_TYPE_SENT_TXT){
        		convertView = mInflater.inflate(R.layout.row_sent_message, null);
        	}else if(type==MESSAGE_TYPE_RECV_IMAGE){
        		convertView = mInflater.inflate(R.layout.row_received_picture, null);
        	}else if(type==MESSAGE_TYPE_RECV_TXT){
        		convertView = mInflater.inflate(R.layout.row_received_message, null);
        	}
 
            // Picture layouts fill the picture and upload progress fields and text layouts fill
            // the text field; fields not found for a type stay null and are only read in the
            // branch for that type.
            if(type == MESSAGE_TYPE_RECV_IMAGE || type == MESSAGE_TYPE_SENT_IMAGE){
            	holder.im_userhead = (ImageView) convertView.findViewById(R.id.im_userhead);
            	holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
    			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
    			holder.iv_sendPicture = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
    			holder.percentage = (TextView) convertView.findViewById(R.id.percentage);
    			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
    			holder.ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);
    			holder.msg_status = (ImageView) convertView.findViewById(R.id.msg_status);
            }else{
            	holder.im_userhead = (ImageView) convertView.findViewById(R.id.im_userhead);
            	holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
    			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
    			holder.tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
    			holder.msg_status = (ImageView) convertView.findViewById(R.id.msg_status);
            }
            convertView.setTag(holder); 
        } else { 
            holder = (ViewHolder) convertView.getTag(); 
        } 
        // Reads the time view by id on each bind; it is the same view as holder.tv_time.
        TextView timestamp = (TextView) convertView.findViewById(R.id.tv_time);
        timestamp.setText(((AskTalkModel)mList.get(position)).getAdddate());
        if("0".equals(((AskTalkModel)mList.get(position)).getMessdirection())){
        	holder.tv_name.setText("我");
        }else{
        	holder.tv_name.setText(((AskTalkModel)mList.get(position)).getFromusername());
        }
        // Avatar paths are appended to the server prefix and shown with the round head options
        // built in the constructor.
        imageLoader.displayImage("http://app.server.example:21557/a" + ((AskTalkModel)mList.get(position)).getHeadimga(), holder.im_userhead,
				options_head);
        // Picture messages use the inherited general options, not the round avatar ones.
        if(type==MESSAGE_TYPE_RECV_IMAGE||type==MESSAGE_TYPE_SENT_IMAGE){
        	String filePath = ((AskTalkModel)mList.get(position)).getBpicurl();
        	imageLoader.displayImage("http://app.server.example:21557/a" +filePath,holder.iv_sendPicture, options);
        }else{
        	holder.tv_chatcontent.setText(((AskTalkModel)mList.get(position)).getContent());
        }
        return convertView; 
    } 
	
	public static class ViewHolder { 
		ImageView im_userhead;
		TextView tv_name;
		TextView tv_time;
		TextView tv_chatcontent;
		ImageView iv_sendPicture;
		ImageView msg_status;
		TextView percentage;
		ProgressBar progressBar;
		LinearLayout ll_loading;
	 
	} 
}
