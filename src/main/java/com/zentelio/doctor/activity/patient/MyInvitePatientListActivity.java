package com.zentelio.doctor.activity.patient;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.MyInvitePatientListAdapter;
import com.zentelio.doctor.adapter.OnCustomListener;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.MyInvitePatientModel;
import com.zentelio.doctor.model.MyPatientModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.MyDatePickerDialog;
import com.zentelio.doctor.widgets.RefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * class name: MyInvitePatientListActivity
 * Class description:  我邀请的病人列表
 *
 */
public class MyInvitePatientListActivity extends BaseProtocolActivity implements AdapterView.OnItemClickListener, RefreshListView.PullEvent, View.OnClickListener {

    private RefreshListView refreshListView;
    private List<MyPatientModel> listdata;
    private MyInvitePatientListAdapter adapter;

    /**
     * Page 1 replaces the list in onTaskSuccess; any higher page is appended to it.
     */
    private int page = 1;

    private ImageView im_patient_search;
    private EditText et_input_key;
    private TextView tv_invite_start;
    private TextView tv_invite_end;
    private TextView tv_invite_all_count;
    private DecimalFormat df;
    private Button btn_invite_ok;

    private String type;

    private UserModel user;

    private Calendar calendar;
    private MyDatePickerDialog start_dialog;
    private MyDatePickerDialog end_dialog;

    /**
     * Set by checkDate before each request and read back in onTaskSuccess to build the count
     * label.
     */
    private String startDate;
    private String endDate;

    public MyInvitePatientListActivity() {
        super(R.layout.act_my_invite_patient_list);
    }

    @Override
    public void getIntentData() {
        // MyPatientActivity passes "2". The value is forwarded to the adapter and to the group
        // message screen.
        type = getIntent().getStringExtra("data");
    }

    @Override
    public void findIds() {
        initTitle("我邀请的病人（0）");
        title.getRight().setText("群发消息");

        et_input_key = (EditText) findViewById(R.id.et_input_key);
        im_patient_search = (ImageView) findViewById(R.id.im_patient_search);

        tv_invite_start = (TextView) findViewById(R.id.tv_invite_start);
        tv_invite_end = (TextView) findViewById(R.id.tv_invite_end);
        tv_invite_all_count = (TextView) findViewById(R.id.tv_invite_all_count);
        btn_invite_ok = (Button) findViewById(R.id.btn_invite_ok);
    }

    @Override
    public void initViews() {

        user = getNowUser();

        tv_invite_start.setOnClickListener(this);
        tv_invite_end.setOnClickListener(this);
        im_patient_search.setOnClickListener(this);
        btn_invite_ok.setOnClickListener(this);
        title.getRight().setOnClickListener(this);

        listdata = new ArrayList<MyPatientModel>();
        // The adapter and RefreshListView share listdata, so click indexes map straight onto it.
        adapter = new MyInvitePatientListAdapter(this, listdata, R.drawable.im_head_default, 1000, type);
        adapter.setOnCustomListener(new OnCustomListener() {

            @Override
            public void onCustomerListener(View v, int index) {
                startActivity(PayChatActivity.class, listdata.get(index));
            }
        });
        refreshListView = new RefreshListView(this, this, listdata, adapter, this);
        // The first load runs before the date dialogs exist; checkDate only reads the date text
        // views.
        refreshEvent();


        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.setTime(new Date());

        df = new DecimalFormat();
        // Pads to two digits, so month index 2 and day 5 become "-03-05".
        df.applyPattern("00");

        start_dialog = new MyDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker dp, int year,
                                  int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1.
                tv_invite_start.setText(year + "-" + df.format(month + 1) + "-" + df.format(dayOfMonth));
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH));

        DatePicker datePicker = start_dialog.getDatePicker();
        // No future start date. The limit is fixed when the dialog is built.
        datePicker.setMaxDate(System.currentTimeMillis());

        end_dialog = new MyDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker dp, int year,
                                  int month, int dayOfMonth) {

                tv_invite_end.setText(year + "-" + df.format(month + 1) + "-" + df.format(dayOfMonth));

            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH));

        DatePicker datePicker2 = end_dialog.getDatePicker();
        datePicker2.setMaxDate(System.currentTimeMillis());

    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Assumes the invite list response is parsed into MyInvitePatientModel.
        MyInvitePatientModel model = (MyInvitePatientModel) result.getResult();
        if (page == 1) {
            refreshListView.initListView(model.getList());
        } else {
            refreshListView.loadMoreList(model.getList());
        }

        // With no range given, the server count is labelled as this week's new patients. With a
        // range, the label repeats both dates.
        if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
            tv_invite_all_count.setText("本周新病人：" + model.getCount());
        } else {
            tv_invite_all_count.setText(startDate + "至" + endDate + "共计：" + model.getCount());
        }

        // The title shows the overall total, not the filtered count shown in the label.
        initTitle("我邀请的病人（" + model.getTotalCount() + "）");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Request code 101 is matched in onActivityResult.
        startActivityForResult(PatientDetailActivity.class, listdata.get(position), 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // A change on the detail screen reloads from page 1.
            refreshEvent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows from the current list without fetching again.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshEvent() {
        if (checkDate()) {
            page = 1;
            getList();
        }
    }

    @Override
    public void loadMoreEvent() {
        if (checkDate()) {
            // The page only advances when the date range is valid, so a rejected load-more leaves
            // the page unchanged.
            page++;
            getList();
        }
    }

    private void getList() {
        // The dates go out as the views' "yyyy-MM-dd" text or empty strings. The keyword is sent
        // untrimmed.
        ProtocolBill.getInstance().getInvitePatientList(
                this,
                this,
                user.getUserid(),
                et_input_key.getText().toString(),
                tv_invite_start.getText().toString(),
                tv_invite_end.getText().toString(),
                page);
    }


    /** Both dates must be either empty or set. */
    private boolean checkDate() {

        boolean flag;

        // The fields are overwritten even when the check fails.
        startDate = tv_invite_start.getText().toString();
        endDate = tv_invite_end.getText().toString();
        if ((TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate))
                || (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate))) {
            flag = true;
        } else {
            flag = false;
            showToast("请选择开始日期和结束日期");
        }
        return flag;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_patient_search:
                // A blank keyword is rejected, so clearing the search needs a pull-to-refresh.
                if (TextUtils.isEmpty(et_input_key.getText().toString().trim())) {
                    showToast("请输入关键字");
                } else {
                    refreshEvent();
                }
                break;
            case R.id.tv_invite_start:
                start_dialog.show();
                break;
            case R.id.tv_invite_end:
                end_dialog.show();
                break;
            // Same effect as refreshEvent: a valid range restarts from page 1.
            case R.id.btn_invite_ok:
                if (checkDate()) {
                    page = 1;
                    getList();
                }
                break;
            case R.id.tv_right://群发消息
                // The type is passed on so the message screen targets the same patient group.
                startActivity(SendPatientMessageActivity.class, type);
                break;
        }
    }

}
