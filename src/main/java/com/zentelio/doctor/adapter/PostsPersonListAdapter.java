/*
 * Shows posts with the same row layout as the collectable posts list: title, date, reply count,
 * hot marker and star image. Instead of sending requests, a star tap passes the star view and its
 * row index to an OnCustomListener set through setOnCustomListener, leaving the collect action to
 * that listener.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.PostsListModel;

import java.util.List;

public class PostsPersonListAdapter extends BaseListAdapter {

    public PostsPersonListAdapter(Activity context, List list) {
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

        // Every field, including marker visibility and star image, is set in each bind so recycled
        // rows show only this post's data.
        viewHold.tv_title.setText(((PostsListModel) mList.get(i)).getTitle());
        viewHold.tv_time.setText(((PostsListModel) mList.get(i)).getAdddate());
        viewHold.tv_comment_count.setText(((PostsListModel) mList.get(i)).getReplycount() );
        if (((PostsListModel) mList.get(i)).getIshot()){
            viewHold.im_ishot.setVisibility(View.VISIBLE);
        }else viewHold.im_ishot.setVisibility(View.GONE);

        if (((PostsListModel) mList.get(i)).getIscollect()){
            viewHold.im_iscollect.setImageResource(R.drawable.im_community_favourite);
        }else
            viewHold.im_iscollect.setImageResource(R.drawable.im_community_unfavourite);
        // The position saved here is read back as an Integer in the click handler.
        viewHold.im_iscollect.setTag(i);
        // The listener field is read at tap time without a null check, so setOnCustomListener must
        // be called before any star is tapped, or the tap throws NullPointerException.
        viewHold.im_iscollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCustomListener.onCustomerListener(view,(Integer) view.getTag());
            }
        });
        return view;
    }


    class ViewHold {
        TextView tv_title;
        TextView tv_time;
        TextView tv_comment_count;
        ImageView  im_ishot;
        ImageView im_iscollect;
    }


    /**
     * Kept in this class, separate from any listener field in BaseListAdapter.
     */
    private OnCustomListener onCustomListener;
    /**
     * Overrides the base setter so the listener lands in this class's own field, which is the one
     * the star click handler reads.
     */
    @Override
    public void setOnCustomListener(OnCustomListener onCustomListener){
        this.onCustomListener = onCustomListener;
    }
}
