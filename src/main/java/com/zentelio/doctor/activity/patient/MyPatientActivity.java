package com.zentelio.doctor.activity.patient;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.consult.MyDoctorActivity;
import com.zentelio.doctor.model.UnReadModel;
import com.zentelio.doctor.net.BaseModel;

import java.util.HashMap;

/**
 * class name: MyPatientActivity
 * Class description:  我的病人
 *
 */
public class MyPatientActivity extends BaseProtocolActivity implements View.OnClickListener {

    private LinearLayout ll_payfee_patient;
    private LinearLayout ll_friend_patient;
    private LinearLayout ll_guanz_patient;
    private LinearLayout ll_my_charge;
    private TextView tv_add_patient;

    HashMap<String, String> map;

    private LinearLayout ll_invite_patient;

    private TextView tv_dot_1;
    private TextView tv_dot_2;
    private TextView tv_dot_3;
    private TextView tv_dot_4;

    public MyPatientActivity() {
        super(R.layout.act_mypatient);
    }

    @Override
    public void findIds() {
        initTitle("我的诊所");

        ll_payfee_patient = (LinearLayout) findViewById(R.id.ll_payfee_patient);
        ll_friend_patient = (LinearLayout) findViewById(R.id.ll_friend_patient);
        ll_invite_patient = (LinearLayout) findViewById(R.id.ll_invite_patient);
        ll_guanz_patient = (LinearLayout) findViewById(R.id.ll_guanz_patient);
        ll_my_charge = (LinearLayout) findViewById(R.id.ll_my_charge);
        tv_add_patient = (TextView) findViewById(R.id.tv_add_patient);

        tv_dot_1 = (TextView) findViewById(R.id.tv_dot_1);
        tv_dot_2 = (TextView) findViewById(R.id.tv_dot_2);
        tv_dot_3 = (TextView) findViewById(R.id.tv_dot_3);
        tv_dot_4 = (TextView) findViewById(R.id.tv_dot_4);

    }

    @Override
    public void initViews() {

        ll_payfee_patient.setOnClickListener(this);
        ll_friend_patient.setOnClickListener(this);
        ll_invite_patient.setOnClickListener(this);
        ll_guanz_patient.setOnClickListener(this);
        ll_my_charge.setOnClickListener(this);
        tv_add_patient.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread service runs only while this screen is visible and stops in onPause. The
        // badges therefore update only in the foreground.
        startService(unReadMessageServiceIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopService(unReadMessageServiceIntent);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {

    }

    @Override
    public void serviceMessageToDo(UnReadModel unReadModel) {
        // The base class handles the message first; this only updates the badges.
        super.serviceMessageToDo(unReadModel);

        // The first badge shows the sum of the three counts. For example, 2 + 0 + 3 gives 5.
        int allDocCount = unReadModel.getPayDoctorNotReadCount() + unReadModel.getFriendDoctorNotReadCount() + unReadModel.getAttentionDoctorNotReadCount();

        int payDocCount = unReadModel.getPayDoctorNotReadCount();
        int friDocCount = unReadModel.getFriendDoctorNotReadCount();
        int attDocCount = unReadModel.getAttentionDoctorNotReadCount();


        // A count of zero or less hides the badge instead of showing "0".
        if (allDocCount > 0) {
            tv_dot_1.setVisibility(View.VISIBLE);
            tv_dot_1.setText(allDocCount + "");
        } else {
            tv_dot_1.setVisibility(View.GONE);
        }

        if (payDocCount > 0) {
            tv_dot_2.setVisibility(View.VISIBLE);
            tv_dot_2.setText(payDocCount + "");
        } else {
            tv_dot_2.setVisibility(View.GONE);
        }

        if (friDocCount > 0) {
            tv_dot_3.setVisibility(View.VISIBLE);
            tv_dot_3.setText(friDocCount + "");
        } else {
            tv_dot_3.setVisibility(View.GONE);
        }

        if (attDocCount > 0) {
            tv_dot_4.setVisibility(View.VISIBLE);
            tv_dot_4.setText(attDocCount + "");
        } else {
            tv_dot_4.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ll_payfee_patient://付费病人
                // The string is delivered as the "data" extra.
                startActivity(PaidPatientActivity.class, "3");
                break;
            case R.id.ll_friend_patient://朋友圈病人列表
                // MyPatientListActivity treats "2" as friend-circle patients and "1" as patients
                // following the doctor. Any other value loads nothing.
                startActivity(MyPatientListActivity.class, "2");
                break;
            case R.id.ll_invite_patient:
                // MyInvitePatientListActivity receives "2" as its type.
                startActivity(MyInvitePatientListActivity.class, "2");
                break;
            case R.id.ll_guanz_patient:
                startActivity(MyPatientListActivity.class, "1");
                break;
            case R.id.tv_add_patient:

                // A user with status "0" cannot add patients. The return skips the navigation.
                if (getNowUser().getUserstatus().equals("0")) {
                    showToast(getResources().getString(R.string.user_state_uncheck_tip));
                    return;
                }

                startActivity(AddPatientActivity.class);
                break;
            case R.id.ll_my_charge:
                startActivity(MyDoctorActivity.class);
                break;

        }

    }
}
