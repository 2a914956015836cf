/*
 * Shows a passage of text full-screen and also leads to a reply. Tapping the text or its
 * background closes the screen. The reply button forwards the post and reply ids from the intent
 * to the reply screen. When that screen reports success, the result is passed back up so the
 * caller sees RESULT_OK as well.
 */
package com.zentelio.doctor.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.activity.community.ReplyPostsActivity;

/**
 * 大字显示内容，可跳转回复
 */
public class BigTextActivity extends BaseActivity implements View.OnClickListener {

    private TextView bigTextTv;
    private TextView tv_post_reply;
    private LinearLayout parentLl;
    private String titleid;
    private String replyid;
    private String titlecontent;
    private String replyuserrealname;

    public BigTextActivity() {
        super(R.layout.act_big_text);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle.
        titleid = getIntent().getExtras().getString("titleid");
        replyid = getIntent().getExtras().getString("replyid");
        titlecontent = getIntent().getExtras().getString("titlecontent");
        replyuserrealname = getIntent().getExtras().getString("replyuserrealname");
    }

    @Override
    public void findIds() {
        bigTextTv = (TextView) findViewById(R.id.tv_big_text);
        tv_post_reply = (TextView) findViewById(R.id.tv_post_reply);
        parentLl = (LinearLayout) findViewById(R.id.ll_parent);
    }

    @Override
    public void initViews() {
        // The displayed text comes from the "data" extra, separate from the four reply fields read
        // above.
        bigTextTv.setText(getIntent().getStringExtra("data"));
        bigTextTv.setOnClickListener(this);
        tv_post_reply.setOnClickListener(this);
        parentLl.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_parent:
            case R.id.tv_big_text:
                finish();
                break;
            case R.id.tv_post_reply:
                Intent postReply = new Intent(this, ReplyPostsActivity.class);
                postReply.putExtra("titleid", titleid);
                postReply.putExtra("replyid", replyid);
                postReply.putExtra("titlecontent", titlecontent);
                postReply.putExtra("replyuserrealname", replyuserrealname);
                // Request code 102 pairs this launch with the check in onActivityResult.
                startActivityForResult(postReply, 102);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled replies leave this screen open; only a confirmed reply closes it and reports
        // success upward.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
