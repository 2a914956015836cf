/*
 * Lists machines, with a show id in the first cell and a status in the second. Each cell has its
 * own callback. listener handles taps on the id, and listener_state handles taps on the status.
 * Both callbacks receive the tapped view and the row position, so the caller looks up the model in
 * its own list.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.DialysisScheduleMachineModel;

import java.util.List;

public class DialysisScheduleMachineAdapter extends BaseListAdapter {

    /**
     * Receives taps on the status cell. It is set through setListenerState.
     */
    private OnCustomListener listener_state;

    public void setListener(OnCustomListener listener) {
        this.listener = listener;
    }

    /**
     * Receives taps on the show-id cell. It is set through setListener.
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
    public DialysisScheduleMachineAdapter(Activity context, List list) {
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

        DialysisScheduleMachineModel model = (DialysisScheduleMachineModel) mList.get(i);
        holder.tv_item1.setText(model.getShow_id());
        holder.tv_item2.setText(model.getStatus());
        // Handlers are reattached on every bind because the row may be recycled. Each handler
        // captures this bind's position.
        holder.tv_item1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each callback is null-checked, so an unset callback leaves taps on its cell
                // ignored.
                if (listener != null) {
                    listener.onCustomerListener(v, i);
                }
            }
        });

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
