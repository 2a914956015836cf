/*
 * Form for entering a checkup report. Name, phone and other text are typed in, while birthday,
 * first-visit date, family history, weight and blood pressure are chosen from dialogs that
 * initViews builds once and onClick shows; each dialog writes its choice into its TextView. The
 * title's right button runs checkInput, which checks the required fields in a fixed order. isAdd
 * only decides the title.
 */
package com.zentelio.doctor.activity.user;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.MyDatePickerDialog;
import com.zentelio.doctor.widgets.NumberPickOne;
import com.zentelio.doctor.widgets.NumberPickTwo;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class ReportEditActivity extends BaseProtocolActivity implements View.OnClickListener {
    private Calendar calendar;

    private DecimalFormat df;
    private MyDatePickerDialog dialog_birth;
    private MyDatePickerDialog dialog_startdate;

    private NumberPickOne dialog_weight;
    /**
     * Last confirmed weight; tv_weight stays empty until the weight dialog is confirmed.
     */
    private int weight = 80;
    /**
     * num1_xueya and num2_xueya are changed on every wheel movement, not only on confirm; they
     * start at the same 110 and 70 the picker is seeded with.
     */
    private int num1_xueya = 110;
    private int num2_xueya = 70;
    private NumberPickTwo number_xueya;
    private NumberPickOne picker_ishistory;
    private EditText et_name;
    private TextView tv_male;
    private TextView tv_female;
    private TextView tv_birthday;
    private EditText et_telephone;
    private EditText et_email;
    private EditText et_wechatno;
    private EditText et_qqno;
    private TextView tv_startdate;
    private TextView tv_ishistory;
    private EditText et_diseasename;
    private TextView tv_blood;
    private TextView tv_weight;

    /**
     * Mirrors which of tv_male and tv_female is selected; starts as male, matching initViews.
     */
    private boolean isMale = true;
    private boolean isAdd = true;

    /**
     * Index 0 and 1 match the 0 to 1 range of picker_ishistory, so the picked value indexes this
     * array directly.
     */
    private String[] str_ishistory = new String[]{"是", "否"};

    public ReportEditActivity() {
        super(R.layout.act_report_edit);
    }

    @Override
    public void findIds() {
        // Missing extra counts as add.
        isAdd = getIntent().getBooleanExtra("data", true);
        if (isAdd) {
            initTitle("增加体检报告");
        } else {
            initTitle("修改体检报告");
        }

        title.getRight().setText(R.string.ui_submit);
        title.getRight().setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_telephone = (EditText) findViewById(R.id.et_telephone);
        et_email = (EditText) findViewById(R.id.et_email);
        et_wechatno = (EditText) findViewById(R.id.et_wechatno);
        et_qqno = (EditText) findViewById(R.id.et_qqno);
        et_diseasename = (EditText) findViewById(R.id.et_diseasename);


        tv_male = (TextView) findViewById(R.id.tv_male);
        tv_female = (TextView) findViewById(R.id.tv_female);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_startdate = (TextView) findViewById(R.id.tv_start_date);
        tv_ishistory = (TextView) findViewById(R.id.tv_ishistory);
        tv_blood = (TextView) findViewById(R.id.tv_blood);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
    }

    @Override
    public void initViews() {
        tv_male.setSelected(true);
        tv_female.setSelected(false);
        tv_male.setOnClickListener(this);
        tv_female.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        tv_startdate.setOnClickListener(this);
        tv_ishistory.setOnClickListener(this);
        tv_weight.setOnClickListener(this);
        tv_blood.setOnClickListener(this);
        df = new DecimalFormat();
        df.applyPattern("00");
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // calendar and df must be set before this call: calendar seeds both dialogs here, and df
        // formats their later picks.
        initDateDialog();

        initWeight();
        initXueya();
        picker_ishistory = new NumberPickOne(this, R.string.ui_is_history, 0, 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Maps the picked index to its label, 0 to the first entry and 1 to the second.
                tv_ishistory.setText(str_ishistory[picker_ishistory.getValue()]);

            }
        });
        // Shows the two labels on the wheel in place of the numbers 0 and 1.
        picker_ishistory.setDisplayedValues(str_ishistory);


    }

    private void initDateDialog() {
        dialog_birth = new MyDatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        // Builds a year-month-day string; year 1980, month index 4 and day 7 give
                        // "1980-05-07".
                        tv_birthday.setText(selectedYear + "-" + df.format(selectedMonth + 1) + "-" + df.format(selectedDay));

                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));

        dialog_startdate = new MyDatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        tv_startdate.setText(selectedYear + "-" + df.format(selectedMonth + 1) + "-" + df.format(selectedDay));

                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
    }

    private void initWeight() {
        // Wheel from 20 to 150, opened at 60; a confirm stores the value and shows it as e.g.
        // "60kg".
        dialog_weight = new NumberPickOne(this, R.string.ui_weight, 20, 150, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                weight = dialog_weight.getValue();
                tv_weight.setText(weight + "kg");
            }
        });
        dialog_weight.setDefaultValue(60);
    }

    private void initXueya() {
        number_xueya = new NumberPickTwo(this, getString(R.string.ui_xueya), 70, 250, 40, 200, new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                num1_xueya = newVal;
            }

        }, new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                num2_xueya = newVal;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Formats the latest wheel values; confirming without turning either wheel shows
                // "110/70mmHg".
                tv_blood.setText(num1_xueya + "/" + num2_xueya + "mmHg");
            }
        });
        number_xueya.setDefaultValue(110, 70);
    }


    @Override
    public void onTaskSuccess(BaseModel result) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_male:
                isMale = true;
                tv_male.setSelected(true);
                tv_female.setSelected(false);
                break;
            case R.id.tv_female:
                isMale = false;
                tv_male.setSelected(false);
                tv_female.setSelected(true);
                break;
            case R.id.tv_right:
                // Runs the required-field check; its result triggers no further step.
                if (checkInput()) {
                }

                break;
            case R.id.tv_birthday:
                dialog_birth.show();
                break;
            case R.id.tv_start_date:
                dialog_startdate.show();

                break;

            case R.id.tv_ishistory:

                picker_ishistory.show();

                break;
            case R.id.tv_weight:
                dialog_weight.show();
                break;
            case R.id.tv_blood:
                number_xueya.show();
                break;


        }
    }

    /**
     * Returns true only when every required field is filled; otherwise it toasts the first empty
     * one, in order name, birthday, weight, phone, first-visit date, family history and disease
     * name. Email, WeChat and QQ are not checked. Name, first-visit date, family history and
     * disease name are not trimmed, so text made only of spaces counts as filled for them.
     */
    private boolean checkInput() {
        boolean result = false;

        if (TextUtils.isEmpty(et_name.getText().toString())) {
            showToast("请输入姓名");
        } else if (TextUtils.isEmpty(tv_birthday.getText().toString().trim())) {
            showToast("请输入出生年月");
        } else if (TextUtils.isEmpty(tv_weight.getText().toString().trim())) {
            showToast("请输入体重");
        } else if (TextUtils.isEmpty(et_telephone.getText().toString().trim())) {
            showToast("请输入电话");
        } else if (TextUtils.isEmpty(tv_startdate.getText().toString())) {
            showToast("请输入首次就诊日期");
        } else if (TextUtils.isEmpty(tv_ishistory.getText().toString())) {
            showToast("请输入是否有肾病家族史");
        } else if (TextUtils.isEmpty(et_diseasename.getText().toString())) {
            showToast("请输入疾病名称");
        } else {
            result = true;
        }
        return result;

    }
}
