/*
 * Shows the order-grabbing menu with two entries and a badge for the unread count. The
 * unread-message service from BaseActivity is started in onResume and stopped in onPause, so it
 * runs only while this screen is in the foreground. Each UnReadModel delivered to
 * serviceMessageToDo updates the badge. onClick opens either the user's own asks or the general
 * ask list.
 */
package com.zentelio.doctor.activity.menu;

import android.view.View;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.activity.ask.AskActivity;
import com.zentelio.doctor.activity.ask.MyAskActivity;
import com.zentelio.doctor.model.UnReadModel;

/**
 * Function:抢单菜单界面
 */
public class GrabASingleMenuActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_menu_1;
    /**
     * tv_dot_1 is the badge next to the first entry; it has no click listener.
     */
    private TextView tv_menu_2, tv_dot_1;

    public GrabASingleMenuActivity() {
        super(R.layout.act_menu_grab_a_single);
    }

    @Override
    public void findIds() {
        initTitle("抢单");

        tv_menu_1 = (TextView) findViewById(R.id.tv_menu_1);
        tv_menu_2 = (TextView) findViewById(R.id.tv_menu_2);
        tv_dot_1 = (TextView) findViewById(R.id.tv_dot_1);
    }

    @Override
    public void initViews() {
        tv_menu_1.setOnClickListener(this);
        tv_menu_2.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // unReadMessageServiceIntent is inherited from BaseActivity. Stopping it again in onPause
        // keeps this start and stop paired across every resume and pause.
        startService(unReadMessageServiceIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopService(unReadMessageServiceIntent);
    }

    @Override
    public void serviceMessageToDo(UnReadModel unReadModel) {
        // The super call runs first so that BaseActivity's own handling of the message still
        // happens.
        super.serviceMessageToDo(unReadModel);

        // A count of 3 shows the badge with the text "3". A count of 0 or any negative value hides
        // it with GONE, which also frees its layout space.
        int askCount = unReadModel.getUnreadcount();

        if (askCount > 0) {
            tv_dot_1.setVisibility(View.VISIBLE);
            // The empty-string concatenation turns the int into text, because setText(int) would
            // treat the number as a string resource id.
            tv_dot_1.setText(askCount + "");
        } else {
            tv_dot_1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menu_1:
                startActivity(MyAskActivity.class);
                break;

            case R.id.tv_menu_2:
                startActivity(AskActivity.class);
                break;


        }
    }

}
