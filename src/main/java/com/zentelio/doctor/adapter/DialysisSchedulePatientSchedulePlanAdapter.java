/*
 * Lists a patient's schedule plans, labelling each by its position and showing the plan text. Each
 * row has a delete icon. A tap on it hands the row's SchedulePlanModel to the listener registered
 * with setListener, which the caller uses to act on that plan.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.SchedulePlanModel;

import java.util.List;

public class DialysisSchedulePatientSchedulePlanAdapter extends BaseListAdapter {
    /**
     * Receives delete-icon taps. It is assigned through setListener.
     */
    OnCustomObjectListener onCustomObjectListener;

    public DialysisSchedulePatientSchedulePlanAdapter(Activity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHold holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_dialysis_schedule_patient_schedule_plan, null);
            holder = new ViewHold();
            holder.tv_schedule_name = (TextView) view.findViewById(R.id.tv_schedule_name);
            holder.iv_schedule_del = (ImageView) view.findViewById(R.id.iv_schedule_del);
            holder.tv_schedule_detail = (TextView) view.findViewById(R.id.tv_schedule_detail);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        SchedulePlanModel model = (SchedulePlanModel) mList.get(i);
        // The title is built from the 1-based position. For example, i = 0 gives "第1方案" and i = 2
        // gives "第3方案".
        holder.tv_schedule_name.setText("第" + (i + 1) + "方案");
        holder.iv_schedule_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The model is looked up by position at tap time rather than captured at bind
                // time.
                onCustomObjectListener.onCustomerListener(view, (SchedulePlanModel) mList.get(i));
            }
        });

        // Concatenating with "" converts getPlan() to text, so a null plan shows the word "null".
        holder.tv_schedule_detail.setText("" + model.getPlan());
        return view;
    }

    public void setListener(OnCustomObjectListener onCustomObjectListener) {
        this.onCustomObjectListener = onCustomObjectListener;
    }

    class ViewHold {
        TextView tv_schedule_name, tv_schedule_detail;
        ImageView iv_schedule_del;
    }
}
