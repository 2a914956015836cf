package com.zentelio.doctor.activity.patient;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.MyPatientListAdapter;
import com.zentelio.doctor.adapter.OnCustomListener;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.MyInvitePatientModel;
import com.zentelio.doctor.model.MyPatientModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * class name: MyPatientListActivity
 * Class description:  关注我的/朋友圈的病人列表
 *
 */
public class MyPatientListActivity extends BaseProtocolActivity implements AdapterView.OnItemClickListener, RefreshListView.PullEvent, View.OnClickListener {

    private RefreshListView refreshListView;
    private List<MyPatientModel> listdata;
    private MyPatientListAdapter adapter;

    private int page = 1;
    /**
     * Read from the "data" extra. findIds dereferences it, so the extra must be present. Only "1"
     * and "2" set a title and trigger a request.
     */
    private String type;
    private EditText et_input_key;
    private ImageView im_patient_search;

    private UserModel user;

    public MyPatientListActivity() {
        super(R.layout.act_mypatient_list);
    }

    @Override
    public void getIntentData() {
        type = getIntent().getStringExtra("data");
    }

    @Override
    public void findIds() {
        if (type.equals("2")) {
            initTitle("我邀请的病人");
        } else if (type.equals("1")) {
            initTitle("关注我的病人");
        }
        title.getRight().setText("群发消息");

        et_input_key = (EditText) findViewById(R.id.et_input_key);
        im_patient_search = (ImageView) findViewById(R.id.im_patient_search);
    }

    @Override
    public void initViews() {

        user = getNowUser();

        im_patient_search.setOnClickListener(this);
        title.getRight().setOnClickListener(this);

        listdata = new ArrayList<MyPatientModel>();
        adapter = new MyPatientListAdapter(this, listdata, R.drawable.im_head_default, 1000, type);
        adapter.setOnCustomListener(new OnCustomListener() {

            @Override
            public void onCustomerListener(View v, int index) {
                startActivity(PayChatActivity.class, listdata.get(index));
            }
        });
        refreshListView = new RefreshListView(this, this, listdata, adapter, this);
        refreshEvent();

    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Both list endpoints are parsed into MyInvitePatientModel.
        MyInvitePatientModel model = (MyInvitePatientModel) result.getResult();
        if (page == 1) {
            refreshListView.initListView(model.getList());
        } else {
            refreshListView.loadMoreList(model.getList());
        }
        // Here the title uses getCount, unlike the invite list, which shows getTotalCount.
        if (type.equals("2")) {
            initTitle("我邀请的病人（" + model.getCount() + "）");
        } else {
            initTitle("关注我的病人（" + model.getCount() + "）");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivityForResult(PatientDetailActivity.class, listdata.get(position), 101);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            refreshEvent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshEvent() {
        // No date filter here, so a refresh always restarts from page 1.
        page = 1;
        getList();
    }

    @Override
    public void loadMoreEvent() {
        page++;
        getList();
    }


    private void getList() {

        // No request is sent without a logged-in user id, but page has already changed in the
        // calling event.
        if (user == null || TextUtils.isEmpty(user.getUserid())) {
            return;
        }

        // Each type calls a different endpoint with the same keyword and page arguments.
        if (type.equals("2")) {//2朋友圈病人
            ProtocolBill.getInstance().getRecoPatientList(this, this, user.getUserid(), et_input_key.getText().toString(), page);
        } else if (type.equals("1")) {//1关注我的病人
            ProtocolBill.getInstance().getAttentionPatientList2(this, this, user.getUserid(), et_input_key.getText().toString(), page);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_patient_search:
                // A blank keyword is rejected; the untrimmed text is what gets sent.
                if (TextUtils.isEmpty(et_input_key.getText().toString().trim())) {
                    showToast("请输入关键字");
                } else {
                    refreshEvent();
                }
                break;
            case R.id.tv_right://群发消息
                // The type is forwarded so the message goes to the same patient group.
                startActivity(SendPatientMessageActivity.class, type);
                break;
        }
    }
}
