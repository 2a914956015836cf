/*
 * Shows the community menu with three entries, each starting a different screen when tapped. The
 * layout id goes to BaseActivity through the constructor. findIds binds the title and the three
 * items, and initViews registers this activity as their click listener, so findIds has to run
 * before initViews. onClick chooses the target screen by view id.
 */
package com.zentelio.doctor.activity.menu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.activity.community.CommunityActivity;
import com.zentelio.doctor.activity.community.GroupWebViewActivity;

public class CommunityMenuActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_menu_1;
    private TextView tv_menu_2;
    private TextView tv_menu_3;

    public CommunityMenuActivity() {
        super(R.layout.act_menu_community);
    }

    @Override
    public void findIds() {
        initTitle("社区");

        tv_menu_1 = (TextView) findViewById(R.id.tv_menu_1);
        tv_menu_2 = (TextView) findViewById(R.id.tv_menu_2);
        tv_menu_3 = (TextView) findViewById(R.id.tv_menu_3);
    }

    @Override
    public void initViews() {
        tv_menu_1.setOnClickListener(this);
        tv_menu_2.setOnClickListener(this);
        tv_menu_3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menu_1:
                // The first entry opens GroupWebViewActivity. Its "data" extra is a fixed base
                // address with the current user's getBbstoken() value appended, and its "type"
                // extra is 1. NurseMenuActivity opens the same screen with type 2.
                Intent intent = new Intent(this, GroupWebViewActivity.class);
                intent.putExtra("data", "https://www.clinic-portal.example/qr/doctor/" + getNowUser().getBbstoken());
                intent.putExtra("type", 1);
                startActivity(intent);

                break;

            case R.id.tv_menu_2:
                // The second and third entries both open CommunityActivity. They differ only in
                // the extra argument 1 passed to BaseActivity's startActivity overload.
                startActivity(CommunityActivity.class, 1);
                break;
            case R.id.tv_menu_3:
                startActivity(CommunityActivity.class);
                break;


        }
    }

}
