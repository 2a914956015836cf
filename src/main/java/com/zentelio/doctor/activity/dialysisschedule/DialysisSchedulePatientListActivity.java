/*
 * Lists the schedule entries of one patient under a three-column header. It fetches them once at
 * start-up using the patient id and time from the intent. Each reply replaces the whole list.
 * Tapping a machine in a row opens the machine detail screen for that entry's machine id and
 * passes the read-only flag on. When no patient id is given, nothing is requested and the list
 * stays empty.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.DialysisSchedulePatientListAdapter;
import com.zentelio.doctor.adapter.OnCustomObjectListener;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.DialysisScheduleModel;
import com.zentelio.doctor.net.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 透析排班-patient list
 */
public class DialysisSchedulePatientListActivity extends BaseProtocolActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Passed on unchanged to the machine detail screen.
     */
    private boolean isFromMateShare = false;

    private TextView tv_dialysis_menu1;
    private TextView tv_dialysis_menu2;
    private ListView lv_common;

    private DialysisSchedulePatientListAdapter adapter;
    private List<DialysisScheduleModel> dataList;
    private String patient_id;

    /**
     * Time extra sent with the request; it is null when the caller did not supply it.
     */
    private String time; 
    public DialysisSchedulePatientListActivity() {
        super(R.layout.act_dialysis_schedule_patient_list);

    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        isFromMateShare = getIntent().getBooleanExtra("isFromMateShare", false);
        patient_id = getIntent().getStringExtra("patient_id");
        time = getIntent().getStringExtra("time");

    }

    @Override
    public void findIds() {
        initTitle(R.string.title_dialysis_schedule_list);

        tv_dialysis_menu1 = (TextView) findViewById(R.id.tv_dialysis_menu1);
        tv_dialysis_menu2 = (TextView) findViewById(R.id.tv_dialysis_menu2);

        lv_common = (ListView) findViewById(R.id.lv_common);

    }

    @Override
    public void initViews() {

        View view = LayoutInflater.from(this).inflate(R.layout.item_list_machine_list_header, null);
        TextView item1 = (TextView) view.findViewById(R.id.tv_item1);
        TextView item2 = (TextView) view.findViewById(R.id.tv_item2);
        TextView item3 = (TextView) view.findViewById(R.id.tv_item3);
        item1.setText("时间");
        item2.setText("班次");
        item3.setText("机器");
        // The header occupies the first list position, before the adapter's rows.
        lv_common.addHeaderView(view);
        dataList = new ArrayList<DialysisScheduleModel>();
        adapter = new DialysisSchedulePatientListAdapter(this, dataList);
        // The adapter calls this with the row's DialysisScheduleModel as object, which supplies
        // the machine id.
        adapter.setListenerMachine(new OnCustomObjectListener() {

            @Override
            public void onCustomerListener(View view, Object object) {
                Intent intent = new Intent(DialysisSchedulePatientListActivity.this,
                        DialysisScheduleMachineDetailActivity.class);
                intent.putExtra("isFromMateShare", isFromMateShare);
                intent.putExtra("machine_id", ((DialysisScheduleModel) object).getMachine_id());
                startActivity(intent);
            }
        });
        lv_common.setAdapter(adapter);
        
        // Runs at the end of initViews, after the adapter is attached, so the reply can fill
        // dataList.
        getData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    
    /**
     * Requests schedules only when a patient id was given; the reply goes to onTaskSuccess.
     */
    private void getData(){
        if (null != patient_id) {
            ProtocolBill.getInstance().getSchedulerByPatient(this, this, patient_id, time, "");

        }
    }
    
    @Override
    public void onTaskSuccess(BaseModel result) {
        // Every reply clears then refills dataList, the same list the adapter holds, so the table
        // shows only the latest result.
        dataList.clear();
        List<DialysisScheduleModel> list =   (List<DialysisScheduleModel>) result.getResult();     
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }


}
