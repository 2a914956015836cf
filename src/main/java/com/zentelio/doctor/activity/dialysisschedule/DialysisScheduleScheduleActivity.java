/*
 * Shows a machine schedule list under a header with number and machine columns, plus two menu
 * buttons that only swap their highlight colors. Pull-to-refresh and load-more go through
 * RefreshListView, which shares dataList with the adapter. Each response clears the list only on
 * page 1, then adds two placeholder entries followed by the server rows. Taps on a row's machine
 * or patient areas open the machine or patient detail screens, with no row data or position passed
 * to them.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.DialysisScheduleScheduleAdapter;
import com.zentelio.doctor.adapter.OnCustomListener;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 透析机排班
 */
public class DialysisScheduleScheduleActivity extends BaseProtocolActivity implements View.OnClickListener,RefreshListView.PullEvent, AdapterView.OnItemClickListener{
    private RelativeLayout rl_dialysis_menu1;
    private RelativeLayout rl_dialysis_menu2;
    private TextView tv_dialysis_menu1;
    private TextView tv_dialysis_menu2;
    private TextView tv_paiban;
    private DialysisScheduleScheduleAdapter adapter;
    /**
     * A raw List, because it holds both plain Object placeholders and the server's rows.
     */
    private List dataList;
    private RefreshListView refreshList;
    /**
     * Only read in onTaskSuccess. The request itself carries no page.
     */
    private int page = 1;

    public DialysisScheduleScheduleActivity() {
        super(R.layout.act_dialysis_schedule_schedule);
    }

    @Override
    public void findIds() {
        initTitle(R.string.title_dialysis_schedule_schedule);
        rl_dialysis_menu1 = (RelativeLayout) findViewById(R.id.rl_dialysis_menu1);
        rl_dialysis_menu2 = (RelativeLayout) findViewById(R.id.rl_dialysis_menu2);
        tv_dialysis_menu1 = (TextView) findViewById(R.id.tv_dialysis_menu1);
        tv_dialysis_menu2 = (TextView) findViewById(R.id.tv_dialysis_menu2);
        tv_paiban = (TextView) findViewById(R.id.tv_paiban);
    }

    @Override
    public void initViews() {
        rl_dialysis_menu1.setOnClickListener(this);
        rl_dialysis_menu2.setOnClickListener(this);

        // Inflated with a null parent and handed to RefreshListView as the list header. Its two
        // cells are relabelled for this screen.
        View view = LayoutInflater.from(DialysisScheduleScheduleActivity.this).inflate(R.layout.item_list_schedule_list_header, null);
        TextView tv_item1 = (TextView) view.findViewById(R.id.tv_item1);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_item1.setText("编号");
        tv_date.setText("机器");

        dataList = new ArrayList();
        adapter = new DialysisScheduleScheduleAdapter(this, dataList);
        refreshList = new RefreshListView(this, this, dataList, adapter, this, view);
        refreshList.initListView(null);
        // A transparent divider with the dim5 height spaces the rows apart without a visible line.
        // The transparent selector removes the pressed highlight.
        refreshList.getListview().setDivider(getResources().getDrawable(R.color.transparent));
        refreshList.getListview().setDividerHeight((int)getResources().getDimension(R.dimen.dim5));
        refreshList.getListview().setSelector(R.color.transparent);
        refreshEvent();

        // All four row listeners ignore the position. Every machine tap opens the same detail
        // screen, and a tap in any of the three patient slots opens the same patient screen.
        adapter.setMachineListener(new OnCustomListener(){
            public void onCustomerListener(View v, int position) {
                startActivity(DialysisScheduleMachineDetailActivity.class);
            }
        });
        adapter.setPatient1Listener(new OnCustomListener(){
            public void onCustomerListener(View v, int position) {
                startActivity(DialysisSchedulePatientDetailActivity.class);
            }
        });
        adapter.setPatient2Listener(new OnCustomListener(){
            public void onCustomerListener(View v, int position) {
                startActivity(DialysisSchedulePatientDetailActivity.class);
            }
        });
        adapter.setPatient3Listener(new OnCustomListener(){
            public void onCustomerListener(View v, int position) {
                startActivity(DialysisSchedulePatientDetailActivity.class);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the backgrounds change: the tapped menu gets one color and the other menu gets the
        // second. The list is not reloaded.
        switch (v.getId()){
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void refreshEvent() {
        page=1;
        getData();
    }

    @Override
    public void loadMoreEvent() {
        // Raising page makes the next response append instead of clearing the list.
        page++;
        getData();
    }

    private void getData(){
        // The same request is made for every page, and the page is not sent.
        ProtocolBill.getInstance().getAdList(DialysisScheduleScheduleActivity.this,DialysisScheduleScheduleActivity.this);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // A refresh starts the list again; every response adds two placeholder entries before the
        // server rows.
        if (page == 1) {
            dataList.clear();
        }
        dataList.add(new Object());
        dataList.add(new Object());
        // loadMoreList serves both refresh and load-more, because clearing for page 1 is already
        // done above.
        refreshList.loadMoreList((List) result.getResult());
    }
}
