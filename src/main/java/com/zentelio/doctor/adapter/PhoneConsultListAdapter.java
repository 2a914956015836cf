/*
 * Renders one row per phone consultation: name, order time, a status badge and a photo. The status
 * string is parsed as an integer and mapped to a label, text colour and icon, with 1 and 3 sharing
 * the cancelled look. A tap on the badge area reaches the inherited listener only while that row's
 * status is "2". The photo is fetched by the inherited imageLoader with its options, from a fixed
 * server prefix joined to the row's head image path.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.PhoneConsultModel;

import java.util.List;

public class PhoneConsultListAdapter extends BaseListAdapter {


    /**
     * All four arguments go unchanged to the matching BaseListAdapter constructor.
     */
    public PhoneConsultListAdapter(Activity context, List list, int imgRes, int radius) {
        super(context, list, imgRes, radius);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        // Child views are looked up only on first inflation; a recycled view returns its holder
        // from the tag, and every field below is rewritten so nothing carries over from the
        // previous row.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_phoneconsult, null);
            viewHold = new ViewHold();
            viewHold.im_photo = (ImageView) view.findViewById(R.id.im_photo);
            viewHold.im_type = (ImageView) view.findViewById(R.id.im_type);
            viewHold.tv_doctorname = (TextView) view.findViewById(R.id.tv_doctorname);
            viewHold.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHold.tv_type = (TextView) view.findViewById(R.id.tv_type);
            viewHold.ll_type = (LinearLayout) view.findViewById(R.id.ll_type);

            view.setTag(viewHold);
        } else viewHold = (ViewHold) view.getTag();

        viewHold.tv_doctorname.setText(((PhoneConsultModel) mList.get(i)).getUserrealname());
        viewHold.tv_time.setText(((PhoneConsultModel) mList.get(i)).getOrdertime());
        // Status must be a decimal string, or parseInt throws NumberFormatException. Case 4 and
        // case 7 reuse the cancelled colour and icon with their own text. For example, "2" gives
        // the confirm text in t75c526 with the commit icon, which is also the only status the tap
        // handler below acts on.
        switch (Integer.parseInt(((PhoneConsultModel) mList.get(i)).getStatus())) {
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
        // Status is read again at tap time through the captured position, so a change to the list
        // item after binding decides whether the tap is passed on.
        viewHold.ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("2".equals(((PhoneConsultModel) mList.get(i)).getStatus())){
                  if (listener!=null)
                      listener.onCustomerListener(view,i);
                }
            }
        });
        // The head image value is appended straight after the fixed prefix with no separator or
        // checks, so it has to be a path that fits after that prefix.
        imageLoader.displayImage("http://app.host.example:21557/a" + ((PhoneConsultModel) mList.get(i)).getHeadimg(), viewHold.im_photo, options);

        return view;
    }

    /**
     * Fields are private, but the enclosing adapter can still reach them because this is an inner
     * class.
     */
    class ViewHold {
        private ImageView im_photo;
        private ImageView im_type;
        private TextView tv_doctorname;
        private TextView tv_time;
        private TextView tv_type;
        private LinearLayout ll_type;
    }
}
