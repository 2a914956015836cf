/*
 * Lists dialysis machines in pages, filtered by one of two type tabs and a search keyword, and
 * links to the screens that view, schedule, add and configure machines. RefreshListView calls
 * refreshEvent and loadMoreEvent, both of which set page and then call getData, so onTaskSuccess
 * can use page to decide between replacing the list and appending to it. Tapping a machine's
 * number opens its detail and tapping its status opens its calendar; each machine is looked up by
 * its position in dataList. Returning from any screen opened with startActivityForResult reloads
 * page 1. When opened with the share flag, the add and settings buttons are hidden.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.DialysisScheduleMachineAdapter;
import com.zentelio.doctor.adapter.OnCustomListener;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.DialysisScheduleMachineModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DialysisScheduleMachineActivity extends BaseProtocolActivity implements View.OnClickListener, RefreshListView.PullEvent, AdapterView.OnItemClickListener {

    private RelativeLayout rl_dialysis_menu1, rl_dialysis_menu2;
    private TextView tv_dialysis_menu1, tv_dialysis_menu2;
    private TextView tv_bottom_add, tv_bottom_set, tv_bottom_item1, tv_bottom_item2;
    private EditText et_input_key;
    private RefreshListView refreshList;
    private ImageView im_patient_search;

    /**
     * Page to request next: refreshEvent resets it to 1 and loadMoreEvent raises it by one, so two
     * load-mores after a refresh ask for page 3.
     */
    private int page = 1;
    private List<DialysisScheduleMachineModel> dataList;
    private DialysisScheduleMachineAdapter adapter;
    /**
     * type is sent as the filter, "0" for the first tab and "1" for the second; patient_id, when
     * set, replaces the current user's id in the request.
     */
    private String patient_id, type = "0";
    private boolean isFromMateShare = false;

    public DialysisScheduleMachineActivity() {
        super(R.layout.act_dialysis_schedule_machine);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        patient_id = getIntent().getStringExtra("patient_id");
        // Read from the "data" extra, but passed on to later screens under the "isFromMateShare"
        // key.
        isFromMateShare = getIntent().getBooleanExtra("data", false);
    }

    @Override
    public void findIds() {
        initTitle(R.string.title_dialysis_schedule_machine);
        rl_dialysis_menu1 = (RelativeLayout) findViewById(R.id.rl_dialysis_menu1);
        rl_dialysis_menu2 = (RelativeLayout) findViewById(R.id.rl_dialysis_menu2);
        tv_dialysis_menu1 = (TextView) findViewById(R.id.tv_dialysis_menu1);
        tv_dialysis_menu2 = (TextView) findViewById(R.id.tv_dialysis_menu2);
        tv_bottom_item1 = (TextView) findViewById(R.id.tv_bottom_item1);
        tv_bottom_item2 = (TextView) findViewById(R.id.tv_bottom_item2);
        tv_bottom_add = (TextView) findViewById(R.id.tv_bottom_add);
        tv_bottom_set = (TextView) findViewById(R.id.tv_bottom_set);
        et_input_key = (EditText) findViewById(R.id.et_input_key);
        im_patient_search = (ImageView) findViewById(R.id.im_patient_search);
    }

    @Override
    public void initViews() {
        tv_bottom_item1.setText(Html.fromHtml("※点击<font color=\"#68C833\">编号</font>项查看详情"));
        tv_bottom_item2.setText(Html.fromHtml("※点击<font color=\"#68C833\">状态</font>项查看排班"));
        rl_dialysis_menu1.setOnClickListener(this);
        rl_dialysis_menu2.setOnClickListener(this);
        tv_bottom_add.setOnClickListener(this);
        tv_bottom_set.setOnClickListener(this);
        im_patient_search.setOnClickListener(this);
        // Handed to RefreshListView as its header and not added to a list directly.
        View view = LayoutInflater.from(this).inflate(R.layout.item_list_machine_header, null);
        dataList = new ArrayList<>();
        adapter = new DialysisScheduleMachineAdapter(this, dataList);
        // position indexes dataList, the same list that was handed to RefreshListView along with
        // the adapter.
        adapter.setListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                Intent intent = new Intent(DialysisScheduleMachineActivity.this, DialysisScheduleMachineDetailActivity.class);
                intent.putExtra("isFromMateShare", isFromMateShare);
                intent.putExtra("machine", dataList.get(position));
                // Request code 200; onActivityResult ignores it and refreshes no matter which
                // screen returns.
                startActivityForResult(intent, 200);
            }
        });
        adapter.setListenerState(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                Intent intent = new Intent(DialysisScheduleMachineActivity.this, DialysisScheduleMachineCalendarActivity.class);
                intent.putExtra("isFromMateShare", isFromMateShare);
                intent.putExtra("machine_id", dataList.get(position).getId());
                startActivity(intent);
            }
        });
        // The activity is passed both as the pull-event handler and as the item-click listener.
        refreshList = new RefreshListView(this, this, dataList, adapter, this, view);
        refreshList.initListView(null);
        refreshList.getListview().setDivider(getResources().getDrawable(R.color.transparent));
        refreshList.getListview().setDividerHeight((int) getResources().getDimension(R.dimen.dim5));
        refreshList.getListview().setSelector(R.color.transparent);
        // First load, page 1 with the default type "0" and an empty keyword.
        refreshEvent();
        // Shared view mode hides only the add and settings buttons; the detail and calendar
        // screens are told about it through their extras.
        if (isFromMateShare) {
            hideView();
        }
    }

    private void hideView() {
        tv_bottom_add.setVisibility(View.GONE);
        tv_bottom_set.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_dialysis_menu1:
                rl_dialysis_menu1.setBackgroundResource(R.color.t68C833);
                rl_dialysis_menu2.setBackgroundResource(R.color.t9968C833);
                type = "0";
                // Changing tabs clears the keyword and starts again from page 1, so a search never
                // carries over between types.
                et_input_key.setText("");
                refreshEvent();
                break;
            case R.id.rl_dialysis_menu2:
                rl_dialysis_menu1.setBackgroundResource(R.color.t9968C833);
                rl_dialysis_menu2.setBackgroundResource(R.color.t68C833);
                type = "1";
                et_input_key.setText("");
                refreshEvent();
                break;
            case R.id.im_patient_search:
                // The search uses the current keyword with the current tab's type and starts from
                // page 1.
                refreshEvent();
                break;
            case R.id.tv_bottom_add:
                //添加新的机器
                Intent intent = new Intent(DialysisScheduleMachineActivity.this, DialysisScheduleMachineAddActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_bottom_set:
                startActivity(DialysisScheduleCenterSettingActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void refreshEvent() {
        page = 1;
        getData();
    }

    @Override
    public void loadMoreEvent() {
        page++;
        getData();
    }

    private void getData() {
        // An empty or missing patient_id falls back to the current user's id; page goes as a
        // string and the keyword is trimmed.
        ProtocolBill.getInstance().getMachines(this, this, patient_id == null || patient_id.equals("") ? getNowUser().getUserid() : patient_id, page + "", et_input_key.getText().toString().trim(), type);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Page 1 replaces the list and later pages append to it; page is read when the reply
        // arrives, not when the request was sent.
        if (page == 1) {
            refreshList.initListView((List) result.getResult());
        } else {
            refreshList.loadMoreList((List) result.getResult());
        }
        // Hides the keyboard left open by a keyword search.
        toHideKeyboard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result, including a cancelled one, so the list reloads from page 1 after
        // returning from the detail or add screen.
        super.onActivityResult(requestCode, resultCode, data);
        //刷新列表
        refreshEvent();
    }
}
