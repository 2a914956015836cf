/*
 * Shows the doctor-helper menu with three entries. One opens a tool screen from another package,
 * and two open CommunityWebViewActivity pages. findIds binds the views that initViews then wires
 * to this activity's onClick, so findIds must run first. Each web address is built at click time
 * by appending the current user's getBbstoken() value to a fixed path.
 */
package com.zentelio.doctor.activity.menu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.activity.community.CommunityWebViewActivity;
import com.torlenex.tools.LoveKidToolActivity;

public class DoctorHelperMenuActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_menu_1;
    private TextView tv_menu_2;
    private TextView tv_menu_3;

    public DoctorHelperMenuActivity() {
        super(R.layout.act_menu_doctor_helper);
    }

    @Override
    public void findIds() {
        initTitle("医生助手");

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
                // The tool entry starts LoveKidToolActivity with no extras.
                startActivity(LoveKidToolActivity.class);
                break;

            case R.id.tv_menu_2:
                // The web page address goes in "data" and the heading text in "title". Both web
                // entries follow this pattern and differ only in path and heading.
                Intent intent = new Intent(this, CommunityWebViewActivity.class);
                intent.putExtra("data", "https://forum.clinic-portal.example/app/medicine/" + getNowUser().getBbstoken());
                intent.putExtra("title", "用药指南");
                startActivity(intent);
                break;
            case R.id.tv_menu_3:
                // A second name is needed because every case of a Java switch shares one scope.
                // Declaring another variable named intent here would not compile.
                Intent intent2 = new Intent(this, CommunityWebViewActivity.class);
                intent2.putExtra("data", "https://forum.clinic-portal.example/app/common/" + getNowUser().getBbstoken());
                intent2.putExtra("title", "专家共识");
                startActivity(intent2);
                break;


        }
    }

}
