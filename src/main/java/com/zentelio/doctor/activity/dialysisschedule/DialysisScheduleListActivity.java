/*
 * Shows one machine's schedule for a given time and groups the entries by date. getIntentData
 * reads the machine id and time, and initViews requests that machine's schedule only when a
 * machine id was given. onTaskSuccess rebuilds dataList as one inner list per date in sorted key
 * order, and the adapter draws each inner list as a row. Three adapter callbacks each open the
 * patient detail screen for the tapped entry. The two menu tabs only swap their background
 * colours.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.DialysisScheduleListAdapter;
import com.zentelio.doctor.adapter.OnCustomObjectListener;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.DialysisScheduleModel;
import com.zentelio.doctor.net.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DialysisScheduleListActivity extends BaseProtocolActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RelativeLayout rl_dialysis_menu1, rl_dialysis_menu2;
    private TextView tv_dialysis_menu1, tv_dialysis_menu2, tv_paiban;
    private EditText et_input_key;
    private ListView lv_common;
    private ImageView im_patient_search;

    private int page = 1;
    private boolean isFromMateShare = false;
    private String machine_id, time;
    /**
     * Each inner list holds the entries for a single date; the outer order is the sorted date
     * order built in onTaskSuccess.
     */
    private List<List<DialysisScheduleModel>> dataList;
    private DialysisScheduleListAdapter adapter;

    public DialysisScheduleListActivity() {
        super(R.layout.act_dialysis_schedule_list);
    }


    @Override
    public void getIntentData() {
        super.getIntentData();
        // The flag is passed unchanged to every patient detail screen opened from this list.
        isFromMateShare = getIntent().getBooleanExtra("isFromMateShare", false);
        machine_id = getIntent().getStringExtra("machine_id");
        time = getIntent().getStringExtra("time");
    }

    @Override
    public void findIds() {
        initTitle(R.string.title_dialysis_schedule_list);
        rl_dialysis_menu1 = (RelativeLayout) findViewById(R.id.rl_dialysis_menu1);
        rl_dialysis_menu2 = (RelativeLayout) findViewById(R.id.rl_dialysis_menu2);
        tv_dialysis_menu1 = (TextView) findViewById(R.id.tv_dialysis_menu1);
        tv_dialysis_menu2 = (TextView) findViewById(R.id.tv_dialysis_menu2);
        tv_paiban = (TextView) findViewById(R.id.tv_paiban);
        et_input_key = (EditText) findViewById(R.id.et_input_key);
        im_patient_search = (ImageView) findViewById(R.id.im_patient_search);
        lv_common = (ListView) findViewById(R.id.lv_common);
    }

    @Override
    public void initViews() {
        rl_dialysis_menu1.setOnClickListener(this);
        rl_dialysis_menu2.setOnClickListener(this);
        im_patient_search.setOnClickListener(this);
        // The header is inflated without a parent and added before setAdapter, which older Android
        // versions require for ListView headers; it also shifts every item click position up by
        // one.
        View view = LayoutInflater.from(this).inflate(R.layout.item_list_schedule_list_header, null);
        lv_common.addHeaderView(view);
        dataList = new ArrayList<>();
        adapter = new DialysisScheduleListAdapter(this, dataList);
        lv_common.setAdapter(adapter);
        lv_common.setOnItemClickListener(this);
        // All three callbacks open the same screen with the same extras; the entry's patient id is
        // the only value that changes with the object the adapter passes in.
        adapter.setListener2(new OnCustomObjectListener() {
            @Override
            public void onCustomerListener(View v, Object obj) {
                Intent intent = new Intent(DialysisScheduleListActivity.this, DialysisSchedulePatientDetailActivity.class);
                intent.putExtra("isFromMateShare", isFromMateShare);
                intent.putExtra("type", "detail");
                intent.putExtra("id", ((DialysisScheduleModel) obj).getPatient_id());
                startActivity(intent);
            }
        });
        adapter.setListener3(new OnCustomObjectListener() {
            @Override
            public void onCustomerListener(View v, Object obj) {
                Intent intent = new Intent(DialysisScheduleListActivity.this, DialysisSchedulePatientDetailActivity.class);
                intent.putExtra("isFromMateShare", isFromMateShare);
                intent.putExtra("type", "detail");
                intent.putExtra("id", ((DialysisScheduleModel) obj).getPatient_id());
                startActivity(intent);
            }
        });
        adapter.setListener4(new OnCustomObjectListener() {
            @Override
            public void onCustomerListener(View v, Object obj) {
                Intent intent = new Intent(DialysisScheduleListActivity.this, DialysisSchedulePatientDetailActivity.class);
                intent.putExtra("isFromMateShare", isFromMateShare);
                intent.putExtra("type", "detail");
                intent.putExtra("id", ((DialysisScheduleModel) obj).getPatient_id());
                startActivity(intent);
            }
        });

        // Without a machine id no request is sent, and the list keeps only its header.
        if (machine_id != null) {
            ProtocolBill.getInstance().getSchedulerByMachine(this, this, machine_id, time, "");
        }
        // The heading is the time extra followed by a fixed label.
        tv_paiban.setText(time + "中心排班表");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tab taps only change colours; neither tab reloads data or filters the list.
            case R.id.rl_dialysis_menu1:
                rl_dialysis_menu1.setBackgroundResource(R.color.t68C833);
                rl_dialysis_menu2.setBackgroundResource(R.color.t9968C833);
                break;
            case R.id.rl_dialysis_menu2:
                rl_dialysis_menu1.setBackgroundResource(R.color.t9968C833);
                rl_dialysis_menu2.setBackgroundResource(R.color.t68C833);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Cleared first, so each response replaces the rows instead of adding to them.
        dataList.clear();
        List<DialysisScheduleModel> list = (List<DialysisScheduleModel>) result.getResult();
        HashMap<String, List<DialysisScheduleModel>> itemMap = new HashMap<>();
        // Groups by getDate(); for entries dated A, B, A the map becomes A holding the first and
        // third entries and B holding the second. Within a group, the server's order is kept.
        for (int i = 0; i < list.size(); i++) {
            DialysisScheduleModel model = list.get(i);
            if (itemMap.containsKey(model.getDate())) {
                itemMap.get(model.getDate()).add(model);
            } else {
                List<DialysisScheduleModel> modelList = new ArrayList<DialysisScheduleModel>();
                modelList.add(model);
                itemMap.put(model.getDate(), modelList);
            }
        }
        //排序
        Object[] key = itemMap.keySet().toArray();
        // Sorting Object[] uses the keys' natural order, so string dates sort character by
        // character; "2024-03-05" comes before "2024-03-12", while "3-5" would come after "3-12".
        Arrays.sort(key);
        //遍历结果
        for (Object str : key) {
            // Each date becomes one row, in the order the keys were sorted.
            dataList.add(itemMap.get(str));
        }
        adapter.notifyDataSetChanged();
    }

}
