/*
 * Collects a free-text suggestion and sends it with the logged-in user's id through
 * ProtocolBill.feedback. A successful "rq_feedback" response shows a toast and closes the screen.
 */
package com.zentelio.doctor.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseProtocolActivity {

    private EditText et_content;
    private TextView tv_submit;

    private UserModel user;

    public FeedBackActivity() {
        super(R.layout.act_feedback);
    }

    @Override
    public void findIds() {
        et_content = (EditText) findViewById(R.id.et_content);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void initViews() {
        initTitle(R.string.ui_feedback);
        // The user is captured once here, so a login change while the screen is open is not seen
        // by the submit handler.
        user = getNowUser();
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Input made only of spaces counts as empty, but the text actually sent is the
                // untrimmed original.
                if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    showToast("请输入建议反馈");
                } else {
                    // Without a user id the tap does nothing, and no message is shown.
                    if (user != null && !TextUtils.isEmpty(user.getUserid())) {
                        ProtocolBill.getInstance().feedback(FeedBackActivity.this, FeedBackActivity.this, user.getUserid(), et_content.getText().toString());
                    }
                }
            }
        });

    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_feedback".equals(result.getRequest_code())) {
            showToast("反馈成功");
            finish();
        }
    }

}
