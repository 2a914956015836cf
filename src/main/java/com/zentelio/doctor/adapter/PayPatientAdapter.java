/*
 * Renders each patient row with name, tag label and head image, in one of two modes chosen by the
 * type string. In mode "1" the status area is hidden and a dot shows when the patient's chat
 * conversation has unread messages. In any other mode the dot is hidden and a status badge (label,
 * text colour and icon) is built from the patient's numeric status. Taps on the status area reach
 * the inherited listener only while that row's status is "2". Any mode change made through setType
 * shows the next time rows are rebound.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.MyPatientModel;
import com.easemob.chat.EMChatManager;

import java.util.List;

public class PayPatientAdapter extends BaseListAdapter {

    /**
     * Only the exact string "1" selects the unread-dot mode; any other value, including null,
     * selects the status-badge mode.
     */
    private String type;


    /**
     * List, placeholder image resource and width go unchanged to BaseListAdapter; type is read
     * again on every getView call.
     */
    public PayPatientAdapter(Activity context, List list, int imgRes, int width, String type) {
        super(context, list, imgRes, width);
        this.type = type;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        // A view is inflated and its children looked up only when none is recycled; a reused view
        // brings its ViewHold through the tag. Each visibility below is therefore set in both
        // branches, so a reused row never keeps the dot or badge of the patient it showed before.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_paidpatient, null);
            viewHold = new ViewHold();
            viewHold.im_patient_head = (ImageView) view.findViewById(R.id.im_patient_head);
            viewHold.im_type = (ImageView) view.findViewById(R.id.im_type);
            viewHold.im_dot = (ImageView) view.findViewById(R.id.im_dot);
            viewHold.tv_patient_name = (TextView) view.findViewById(R.id.tv_patient_name);
            viewHold.tv_patient_tag = (TextView) view.findViewById(R.id.tv_patient_tag);
            viewHold.tv_type = (TextView) view.findViewById(R.id.tv_type);
            viewHold.ll_type = (LinearLayout) view.findViewById(R.id.ll_type);

            view.setTag(viewHold);
        } else viewHold = (ViewHold) view.getTag();

        viewHold.tv_patient_name.setText(((MyPatientModel) mList.get(i)).getUserrealname());
        // A null or empty tag name falls back to a fixed label instead of a blank field.
        if (TextUtils.isEmpty(((MyPatientModel) mList.get(i)).getTagname())) {
            viewHold.tv_patient_tag.setText("病人");
        } else
            viewHold.tv_patient_tag.setText(((MyPatientModel) mList.get(i)).getTagname());

        if ("1".equals(type)) {
            viewHold.ll_type.setVisibility(View.GONE);
            // The patient id is lowercased before the chat conversation is looked up, and the dot
            // shows when that conversation has one or more unread messages.
            if (EMChatManager.getInstance().getConversation(((MyPatientModel) mList.get(i)).getPatientid().toLowerCase()).getUnreadMsgCount() > 0) {
                viewHold.im_dot.setVisibility(View.VISIBLE);
            } else {
                viewHold.im_dot.setVisibility(View.GONE);

            }
        } else {
            // Badge mode always hides the dot, so a row reused from mode "1" drops it.
            viewHold.im_dot.setVisibility(View.GONE);
            viewHold.ll_type.setVisibility(View.VISIBLE);
            // Status must be a decimal string, or parseInt throws NumberFormatException. Each case
            // sets text, colour and icon together; 1 and 3 share the cancelled look, and 4 and 7
            // reuse its colour and icon with other text. For example, status "5" gives the
            // waiting-for-call text in tfbb714 with the refresh icon.
            switch (Integer.parseInt(((MyPatientModel) mList.get(i)).getStatus())) {
                case 0:
                    viewHold.tv_type.setText("等待支付");
                    viewHold.tv_type.setTextColor(mContext.getResources().getColor(R.color.t00a0e9));
                    viewHold.im_type.setBackgroundResource(R.drawable.im_consult_unpay);
                    break;
                case 1:
                case 3:
                    viewHold.tv_type.setText("已取消");
                    viewHold.tv_type.setTextColor(mContext.getResources().getColor(R.color.tf2574c));
                    viewHold.im_type.setBackgroundResource(R.drawable.im_consult_cancel);
                    break;
                case 2:
                    viewHold.tv_type.setText("确认咨询");
                    viewHold.tv_type.setTextColor(mContext.getResources().getColor(R.color.t75c526));
                    viewHold.im_type.setBackgroundResource(R.drawable.im_consult_commit);
                    break;
                case 4:
                    viewHold.tv_type.setText("咨询拒绝");
                    viewHold.tv_type.setTextColor(mContext.getResources().getColor(R.color.tf2574c));
                    viewHold.im_type.setBackgroundResource(R.drawable.im_consult_cancel);
                    break;
                case 5:
                    viewHold.tv_type.setText("等待通话");
                    viewHold.tv_type.setTextColor(mContext.getResources().getColor(R.color.tfbb714));
                    viewHold.im_type.setBackgroundResource(R.drawable.im_consult_refresh);
                    break;
                case 6:
                    viewHold.tv_type.setText("通话结束");
                    viewHold.tv_type.setTextColor(mContext.getResources().getColor(R.color.t9a9a9a));
                    viewHold.im_type.setBackgroundResource(R.drawable.im_consult_finish);
                    break;
                case 7:
                    viewHold.tv_type.setText("已过期");
                    viewHold.tv_type.setTextColor(mContext.getResources().getColor(R.color.tf2574c));
                    viewHold.im_type.setBackgroundResource(R.drawable.im_consult_cancel);
                    break;
            }
        }
        // A new listener is attached on every bind. At tap time it reads the status from mList at
        // the captured position, so only a row whose status string is exactly "2" passes the view
        // and position on, and only if a listener is set.
        viewHold.ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("2".equals(((MyPatientModel) mList.get(i)).getStatus())) {
                    if (listener != null)
                        listener.onCustomerListener(view, i);
                }
            }
        });
        // The head image path goes as it is to the inherited loadWebImage.
        loadWebImage(viewHold.im_patient_head, ((MyPatientModel) mList.get(i)).getHeadimg());


        return view;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Cached in the row's tag so child views are looked up once per inflated view.
     */
    class ViewHold {
        ImageView im_patient_head;
        ImageView im_type;
        ImageView im_dot;
        TextView tv_patient_name;
        TextView tv_patient_tag;
        TextView tv_type;
        LinearLayout ll_type;
    }
}
