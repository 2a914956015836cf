/*
 * Shows the nurse-station menu with five entries. The first opens the dialysis schedule screen.
 * Three entries open CommunityWebViewActivity pages with a heading, and one opens
 * GroupWebViewActivity. findIds binds all five views, and initViews registers this activity as
 * their listener, so the binding must come first. Every web address appends the current user's
 * getBbstoken() value to a fixed path, and that value is read at click time.
 */
package com.zentelio.doctor.activity.menu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.activity.community.CommunityWebViewActivity;
import com.zentelio.doctor.activity.community.GroupWebViewActivity;
import com.zentelio.doctor.activity.dialysisschedule.DialysissScheduleActivity;

public class NurseMenuActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_menu_1;
    private TextView tv_menu_2;
    private TextView tv_menu_3;
    private TextView tv_menu_4;
    private TextView tv_menu_5;

    public NurseMenuActivity() {
        super(R.layout.act_menu_nurse);
    }

    @Override
    public void findIds() {
        initTitle("护士站");

        tv_menu_1 = (TextView) findViewById(R.id.tv_menu_1);
        tv_menu_2 = (TextView) findViewById(R.id.tv_menu_2);
        tv_menu_3 = (TextView) findViewById(R.id.tv_menu_3);
        tv_menu_4 = (TextView) findViewById(R.id.tv_menu_4);
        tv_menu_5 = (TextView) findViewById(R.id.tv_menu_5);
    }

    @Override
    public void initViews() {
        tv_menu_1.setOnClickListener(this);
        tv_menu_2.setOnClickListener(this);
        tv_menu_3.setOnClickListener(this);
        tv_menu_4.setOnClickListener(this);
        tv_menu_5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menu_1:
                // The schedule entry passes no extras.
                startActivity(DialysissScheduleActivity.class);
                break;

            case R.id.tv_menu_2:
                // CommunityWebViewActivity gets its address in "data" and its heading in "title".
                // The second, third and fifth entries differ only in path and heading.
                Intent intent = new Intent(this, CommunityWebViewActivity.class);
                intent.putExtra("data", "https://forum.clinic-portal.example/app/sop/" + getNowUser().getBbstoken());
                intent.putExtra("title", "护理SOP");
                startActivity(intent);
                break;
            case R.id.tv_menu_3:
                // The intent2, intent3 and intent4 names exist because all switch cases share one
                // scope. Reusing intent would be a duplicate declaration.
                Intent intent2 = new Intent(this, CommunityWebViewActivity.class);
                intent2.putExtra("data", "https://forum.clinic-portal.example/app/nursedoc/" + getNowUser().getBbstoken());
                intent2.putExtra("title", "文献");
                startActivity(intent2);
                break;
            case R.id.tv_menu_4:
                // The group page takes "type" instead of "title". Here type is 2, while the
                // community menu opens the same screen with type 1.
                Intent intent3 = new Intent(this, GroupWebViewActivity.class);
                intent3.putExtra("data", "https://www.clinic-portal.example/qr/nurse/" + getNowUser().getBbstoken());
                intent3.putExtra("type", 2);
                startActivity(intent3);

                break;
            case R.id.tv_menu_5:
                Intent intent4 = new Intent(this, CommunityWebViewActivity.class);
                // The forum entry uses the same pattern as the SOP and literature entries, with
                // its own path and heading.
                intent4.putExtra("data", "https://forum.clinic-portal.example/app/nurse/" + getNowUser().getBbstoken());
                intent4.putExtra("title", "护士论坛");
                startActivity(intent4);
                break;

        }
    }
}
