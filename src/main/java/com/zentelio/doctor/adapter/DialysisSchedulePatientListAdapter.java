/*
 * Lists one schedule entry per row, showing its date, a time-of-day label and its machine show id.
 * Tapping the machine cell hands the row's DialysisScheduleModel, not its position, to
 * listener_machine. An unset listener is ignored.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.DialysisScheduleModel;

import java.util.List;

public class DialysisSchedulePatientListAdapter extends BaseListAdapter {

    /**
     * The only callback in this adapter. It is fired from the machine cell.
     */
    private OnCustomObjectListener listener_machine;

    public void setListenerMachine(OnCustomObjectListener listener) {
        this.listener_machine = listener;
    }

    /**
     *
     * @param context
     *            上下文
     * @param list
     *            数据列表
     */
    public DialysisSchedulePatientListAdapter(Activity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHold holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_machine_list, null);
            holder = new ViewHold();
            holder.tv_item1 = (TextView) view.findViewById(R.id.tv_item1);
            holder.tv_item2 = (TextView) view.findViewById(R.id.tv_item2);
            holder.tv_item3 = (TextView) view.findViewById(R.id.tv_item3);
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }

        final DialysisScheduleModel model = (DialysisScheduleModel) mList.get(i);
        holder.tv_item1.setText(model.getDate());
        // The time codes "0", "1" and "2" map to three fixed labels in that order. For example,
        // time "1" shows the second label.
        if (model.getTime().equals("0")) {
            holder.tv_item2.setText("上午");
        } else if (model.getTime().equals("1")) {
            holder.tv_item2.setText("下午");
        } else if (model.getTime().equals("2")) {
            holder.tv_item2.setText("晚上");
        }
        holder.tv_item3.setText(model.getMachine_showid());

        // The model is declared final above so the handler can pass the exact object bound to this
        // row.
        holder.tv_item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener_machine != null) {
                    listener_machine.onCustomerListener(v, model);
                }
            }
        });
        return view;
    }

    class ViewHold {
        TextView tv_item1, tv_item2, tv_item3;
    }
}
