/*
 * Lists posts with title, date, reply count, a hot marker and a collect star. The adapter is both
 * the click handler for every star and the network callback: onClick stores the tapped row in
 * position and asks ProtocolBill to collect or uncollect the post. onTaskSuccess then flips that
 * row's flag and redraws the list, and onTaskFail shows the server's error text. The context has
 * to be a BaseActivity, since it is cast to one for toasts and the current user.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.PostsListModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.net.ProcotolCallBack;

import java.util.List;

public class PostsListAdapter extends BaseListAdapter implements View.OnClickListener, ProcotolCallBack {
    /**
     * Written by onClick and read by onTaskSuccess, so it holds only the row of the most recent
     * tap.
     */
    private int position;

    public PostsListAdapter(Activity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_posts, null);
            viewHold = new ViewHold();
            viewHold.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHold.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHold.tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
            viewHold.im_ishot = (ImageView) view.findViewById(R.id.im_ishot);
            viewHold.im_iscollect = (ImageView) view.findViewById(R.id.im_iscollect);
            view.setTag(viewHold);
        } else viewHold = (ViewHold) view.getTag();

        viewHold.tv_title.setText(((PostsListModel) mList.get(i)).getTitle());
        viewHold.tv_time.setText(((PostsListModel) mList.get(i)).getAdddate());
        viewHold.tv_comment_count.setText(((PostsListModel) mList.get(i)).getReplycount() );
        // Hot posts show the marker; both branches set visibility so a reused row doesn't keep it.
        if (((PostsListModel) mList.get(i)).getIshot()){
            viewHold.im_ishot.setVisibility(View.VISIBLE);
        }else viewHold.im_ishot.setVisibility(View.GONE);

        if (((PostsListModel) mList.get(i)).getIscollect()){
            viewHold.im_iscollect.setImageResource(R.drawable.im_community_favourite);
        }else
            viewHold.im_iscollect.setImageResource(R.drawable.im_community_unfavourite);
        // The row index rides on the star view's tag because this one adapter handles every star's
        // click.
        viewHold.im_iscollect.setTag(i);
        viewHold.im_iscollect.setOnClickListener(this);
        return view;
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        ((BaseActivity) mContext).showToast("操作成功");
        if (((PostsListModel) mList.get(position)).getIscollect()) {
            ((PostsListModel) mList.get(position)).setIscollect("0");
        } else {
            ((PostsListModel) mList.get(position)).setIscollect("1");
        }
        notifyDataSetChanged();
    }

    @Override
    public void onTaskFail(BaseModel result) {
        // The server's error_msg is shown when it is non-empty, otherwise the error field.
        if (!TextUtils.isEmpty(result.getError_msg()))
            ((BaseActivity) mContext).showToast("" + result.getError_msg());
        else
            ((BaseActivity) mContext).showToast("" + result.getError());
    }

    /**
     * Nothing to do once a request finishes.
     */
    @Override
    public void onTaskFinished(String requestCode) {

    }

    @Override
    public void onClick(View view) {
        // Users with status "0" get a tip and send no request; with no user nothing is sent.
        if (((BaseActivity) mContext).getNowUser() != null && ((BaseActivity) mContext).getNowUser().getUserstatus().equals("0")) {
            ((BaseActivity) mContext).showToast(mContext.getString(R.string.user_state_uncheck_tip));
        } else {
            // The tag holds the Integer set in getView; it is parsed back through its string form.
            position = Integer.valueOf(view.getTag().toString());
            // With no current user no request goes out. Otherwise the current flag picks the call:
            // a collected post is uncollected, any other is collected, both for this post's
            // titleid.
            if (((BaseActivity) mContext).getNowUser() != null) {
                if (((PostsListModel) mList.get(position)).getIscollect()) {
                    ProtocolBill.getInstance().cancelCollect(this, mContext, ((BaseActivity) mContext).getNowUser().getUserid(), ((PostsListModel) mList.get(position)).getTitleid());
                } else {
                    ProtocolBill.getInstance().collect(this, mContext, ((BaseActivity) mContext).getNowUser().getUserid(), ((PostsListModel) mList.get(position)).getTitleid());
                }
            }
        }
    }

    /**
     * Child views cached in the row tag.
     */
    class ViewHold {
        TextView tv_title;
        TextView tv_time;
        TextView tv_comment_count;
        ImageView im_ishot;
        ImageView im_iscollect;
    }
}
