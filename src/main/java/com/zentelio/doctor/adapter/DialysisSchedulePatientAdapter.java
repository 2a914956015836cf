/*
 * Lists patients by name and status, reusing the machine row layout with its two text cells. A tap
 * on the name calls listener, and a tap on the status calls listener_state. Both receive the
 * tapped view and the row position. An unset callback is skipped by its null check.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.DialysisSchedulePatientModel;

import java.util.List;

public class DialysisSchedulePatientAdapter extends BaseListAdapter {

    /**
     * Callback for the status cell, assigned by setListenerState.
     */
    private OnCustomListener listener_state;

    public void setListener(OnCustomListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the name cell, assigned by setListener.
     */
    private OnCustomListener listener;

    public void setListenerState(OnCustomListener listener) {
        this.listener_state = listener;
    }

    /**
     *
     * @param context
     *            上下文
     * @param list
     *            数据列表
     */
    public DialysisSchedulePatientAdapter(Activity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHold holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_machine, null);
            holder = new ViewHold();
            holder.tv_item1 = (TextView) view.findViewById(R.id.tv_item1);
            holder.tv_item2 = (TextView) view.findViewById(R.id.tv_item2);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }

        DialysisSchedulePatientModel model = (DialysisSchedulePatientModel) mList.get(i);
        holder.tv_item1.setText(model.getName());
        holder.tv_item2.setText(model.getStatus());
        // The position is captured fresh on each bind, so a recycled row reports its current
        // index.
        holder.tv_item1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(v, i);
                }
            }
        });

        // Status taps are reported separately so the caller can handle them apart from name taps.
        holder.tv_item2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener_state != null) {
                    listener_state.onCustomerListener(v, i);
                }
            }
        });
        return view;
    }

    class ViewHold {
        TextView tv_item1, tv_item2;
    }
}
