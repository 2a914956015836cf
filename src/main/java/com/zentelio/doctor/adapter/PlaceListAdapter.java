/*
 * Renders a list of area names, highlighting selected items and shading the rest by whether the
 * list holds provinces. Taps on a name are passed, with the row position, to a listener set
 * through setListener. Selection state lives in each PlaceModel; the adapter only reads it.
 */
package com.zentelio.doctor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.PlaceModel;

import java.util.ArrayList;

/**
 * Turns off the ResourceAsColor lint check for the whole class.
 */
@SuppressLint("ResourceAsColor")
public class PlaceListAdapter extends BaseListAdapter {
    /**
     * Used only for unselected rows: tdcdcdc for provinces, tf3f3f1 otherwise.
     */
    private boolean isProvince;
    /**
     * This private field hides the listener inherited from BaseListAdapter, so only setListener
     * below feeds taps in this adapter; while null, taps do nothing.
     */
    private OnCustomListener listener;

    public PlaceListAdapter(Activity context, ArrayList<PlaceModel> list, boolean isProvince) {
        super(context, list);
        this.isProvince = isProvince;
    }

    private class ViewHolder {
        TextView tv_area;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.item_list_place, null);
            holder.tv_area = (TextView) rowView.findViewById(R.id.tv_area);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.tv_area.setText(((PlaceModel)mList.get(position)).getAreaname());
        // Selection takes priority: a selected row gets t75c526 whatever isProvince says. A
        // background is set in each branch, so a reused row never keeps its old colour.
        if (((PlaceModel) mList.get(position)).isSelect()){
            holder.tv_area.setBackgroundColor(mContext.getResources().getColor(R.color.t75c526));
        }else {
            if (isProvince){
                holder.tv_area.setBackgroundColor(mContext.getResources().getColor(R.color.tdcdcdc));
            }else {
                holder.tv_area.setBackgroundColor(mContext.getResources().getColor(R.color.tf3f3f1));

            }
        }

        // The listener field is read at tap time, so a listener set after binding still receives
        // taps.
        holder.tv_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onCustomerListener(view, position);
                }
            }
        });
        return rowView;
    }


    public void setListener(OnCustomListener listener) {
        this.listener = listener;
    }
}
