/*
 * Entry screen for checkup reports with three actions: history from the title's right button, and
 * add or edit, which both open ReportEditActivity. They differ only in the boolean passed, true
 * for add and false for edit, which ReportEditActivity reads to choose its title.
 */
package com.zentelio.doctor.activity.user;

import android.view.View;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.net.BaseModel;

public class ReportActivity extends BaseProtocolActivity implements View.OnClickListener {
    private TextView tv_add;
    private TextView tv_edit;

    public ReportActivity() {
        super(R.layout.act_report);
    }

    @Override
    public void findIds() {
        initTitle(R.string.ui_user_report);
        title.getRight().setText("查看历史");
        title.getRight().setOnClickListener(this);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
    }

    @Override
    public void initViews() {
        tv_add.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
    }


    @Override
    public void onTaskSuccess(BaseModel result) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                startActivity(ReportHistoryActivity.class);
                break;
            case R.id.tv_add:
                startActivity(ReportEditActivity.class, true);
                break;
            case R.id.tv_edit:
                startActivity(ReportEditActivity.class, false);
                break;
        }
    }
}
