/*
 * Lets the current user mark the weekday time slots they work and saves that choice to the server.
 * initViews fills a 21-entry grid, seven days with three slots each, then requests the saved
 * slots; onTaskSuccess marks every grid entry whose time and working_day pair matches one returned
 * by the server. The title's save button gathers the selected entries, serializes them with Gson
 * and sends them, or shows a toast when none are selected. initViews relies on gv_setting having
 * been looked up in findIds.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.view.View;
import android.widget.GridView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.DialysisScheduleCenterSettingAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.WeekdayModel;
import com.zentelio.doctor.net.BaseModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DialysisScheduleCenterSettingActivity extends BaseProtocolActivity {

    /**
     * Shared with settingAdapter and changed only in place, so notifyDataSetChanged is enough to
     * redraw; assigning a new list would detach it from the adapter.
     */
    private List<WeekdayModel> dateList;

    /**
     * Seven day names starting with Sunday; initData adds three entries per name, in this order.
     */
    private String[] weeks = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private GridView gv_setting;
    private DialysisScheduleCenterSettingAdapter settingAdapter;

    public DialysisScheduleCenterSettingActivity() {
        super(R.layout.act_dialysis_schedule_center_setting);
    }

    @Override
    public void findIds() {
        initTitle("设定工作日期");
        title.getRight().setText(R.string.app_save);
        title.getRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<WeekdayModel> selectList = new ArrayList<>();
                // The selection flags live on the shared models, so toggling a cell in the grid is
                // enough for it to be picked up here.
                for (int i = 0; i < dateList.size(); i++) {
                    if (dateList.get(i).isSelected()) {
                        selectList.add(dateList.get(i));
                    }
                }
                if (selectList.size() > 0) {
                    // The whole selected list goes to the server as one JSON array.
                    ProtocolBill.getInstance().addOrUpdateCenter(DialysisScheduleCenterSettingActivity.this, DialysisScheduleCenterSettingActivity.this, getNowUser().getUserid(), new Gson().toJson(selectList));
                } else {
                    showToast("请选择工作日");
                }
            }
        });
        gv_setting = (GridView) findViewById(R.id.gv_setting);
    }

    @Override
    public void initViews() {
        dateList = new ArrayList<>();
        settingAdapter = new DialysisScheduleCenterSettingAdapter(this, dateList);
        gv_setting.setAdapter(settingAdapter);
        initData();
        // Requested after initData so that a response always finds the 21 entries to match
        // against.
        ProtocolBill.getInstance().getCenter(this, this, getNowUser().getUserid());
    }

    private void initData() {
        for (int i = 0; i < weeks.length; i++) {
            // Each day gets slot numbers 0 to 2, so day index i and slot j land at dataList
            // position i*3+j; for example, the third day's second slot is at 2*3+1 = 7.
            for (int j = 0; j < 3; j++) {
                dateList.add(new WeekdayModel(i + 1, j, weeks[i], false, 0));
            }
        }
        settingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if (result.getRequest_code() == "rq_dialsys_schedule_get_center") {
            List<WeekdayModel> list = (List<WeekdayModel>) result.getResult();
            //进行匹配处理
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < dateList.size(); j++) {
                    // Both numbers must match, so the same slot on different days stays distinct;
                    // break stops at the first hit, and nothing is ever deselected here.
                    if (list.get(i).getTime() == dateList.get(j).getTime() && list.get(i).getWorking_day() == dateList.get(j).getWorking_day()) {
                        dateList.get(j).setIsSelected(true);
                        break;
                    }
                }
            }
            settingAdapter.notifyDataSetChanged();
        } else if (result.getRequest_code() == "rq_dialsys_schedule_add_center") {
            // The reply to a save shows the server's message, and the screen stays open.
            showToast(result.getError_msg());
        }
    }
}
