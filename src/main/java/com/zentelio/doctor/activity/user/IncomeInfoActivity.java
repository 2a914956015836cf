/*
 * Shows one month's income for the current user and the bank card linked to the account. initViews
 * asks for income for the current year and month and for the bound card, and both replies come
 * back through onTaskSuccess, which tells them apart by request code. Picking another month in the
 * date dialog overwrites the shared year and month fields and asks for income again. The title's
 * right button passes those same two fields to the income list screen. Returning from the card
 * screen with RESULT_OK asks for the card again.
 */
package com.zentelio.doctor.activity.user;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.BankCardModel;
import com.zentelio.doctor.model.IncomeInfoModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.StringUtil;
import com.zentelio.doctor.widgets.MyDatePickerDialog;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class IncomeInfoActivity extends BaseProtocolActivity implements View.OnClickListener {
    private TextView tv_select_time;
    private TextView tv_dianhua;
    private TextView tv_fufei;
    private TextView tv_free_times;
    private TextView tv_heji;

    /**
     * Set to the current time once in initViews and never changed, so the month dialog always
     * opens on today's date rather than on the last month picked.
     */
    private Calendar calendar;
    /**
     * year and month describe the month on screen; they feed both the income request and the
     * extras for the income list, and month runs from 1 to 12.
     */
    private int year;
    private int month;
    /**
     * Pads to at least two digits, e.g. 3 becomes "03"; it is applied only to the label written
     * after a pick.
     */
    private DecimalFormat df;
    private MyDatePickerDialog dialog_month;
    private UserModel user;
    private TextView tv_bind_card;
    private LinearLayout ll_bind_card;
    private BankCardModel bankCardModel;

    public IncomeInfoActivity() {
        super(R.layout.act_income_info);
    }

    @Override
    public void findIds() {
        initTitle("收入结算");
        // If the user is null or has an empty id, no income or card request is sent here or after
        // a month pick.
        user = getNowUser();
        title.getRight().setText("收入清单");
        tv_select_time = (TextView) findViewById(R.id.tv_select_time);
        tv_dianhua = (TextView) findViewById(R.id.tv_dianhua);
        tv_fufei = (TextView) findViewById(R.id.tv_fufei);
        tv_free_times = (TextView) findViewById(R.id.tv_free_times);
        tv_heji = (TextView) findViewById(R.id.tv_heji);
        tv_bind_card = (TextView) findViewById(R.id.tv_bind_card);
        ll_bind_card = (LinearLayout) findViewById(R.id.ll_bind_card);

    }

    @Override
    public void initViews() {
        title.getRight().setOnClickListener(this);
        ll_bind_card.setOnClickListener(this);
        tv_select_time.setOnClickListener(this);
        df = new DecimalFormat();
        df.applyPattern("00");
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added; month holds 1 to 12 and is sent to the
        // server in that form.
        month = calendar.get(Calendar.MONTH) + 1;
        tv_select_time.setText(year + "年" + month + "月");


        if (user != null && !TextUtils.isEmpty(user.getUserid())) {
            ProtocolBill.getInstance().getIncomeInfo(this, this, user.getUserid(), year + "", month + "");

            ProtocolBill.getInstance().getBankCard(this, this, user.getUserid());


        }


    }


    @Override
    public void onTaskSuccess(BaseModel result) {
        // Both requests report to this one callback; the request code string picks the branch, and
        // any other code is ignored.
        if (result.getRequest_code().equals("rq_get_income_info")) {
            if (result.getResult() != null) {
                IncomeInfoModel info = (IncomeInfoModel) result.getResult();
                // An empty amount string from the server is shown as "0" instead of a blank label.
                tv_dianhua.setText(info.getAdvisemoney().equals("") ? "0" : info.getAdvisemoney());
                tv_fufei.setText(info.getMessagemoney().equals("") ? "0" : info.getMessagemoney());
                tv_free_times.setText(info.getQuestionmoney().equals("") ? "0" : info.getQuestionmoney());
                // The total is the sum of the three amounts parsed as floats, shown after a yen
                // sign; amounts 12.5, 3 and 4 give "￥19.5", and a whole sum such as 10 prints as
                // "￥10.0".
                tv_heji.setText("￥" + (StringUtil.parseFloat(info.getAdvisemoney()) + StringUtil.parseFloat(info.getMessagemoney()) + StringUtil.parseFloat(info.getQuestionmoney())));
            }


        } else if (result.getRequest_code().equals("rq_get_bank_card")) {
            if (result.getResult() != null) {
                bankCardModel = (BankCardModel) result.getResult();
                tv_bind_card.setText(bankCardModel.getCardno());


            }
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_time:
                // A new dialog is built on each tap, seeded from the unchanged calendar field.
                dialog_month = new MyDatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                                // selectedMonth is zero-based, so a pick of 2 is shown as "03" and
                                // stored as month 3.
                                tv_select_time.setText(selectedYear + "年" + df.format(selectedMonth + 1) + "月");
                                year = selectedYear;
                                month = selectedMonth + 1;
                                if (user != null && !TextUtils.isEmpty(user.getUserid())) {
                                    ProtocolBill.getInstance().getIncomeInfo(IncomeInfoActivity.this, IncomeInfoActivity.this, user.getUserid(), year + "", month + "");
                                }

                            }
                        }, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE));
                dialog_month.show();
                break;

            case R.id.ll_bind_card:
                // Hands the current card model to the binding screen; it is still null if the card
                // reply has not yet arrived. Request code 102 is matched in onActivityResult.
                startActivityForResult(BingBankCardActivity.class, bankCardModel, 102);
                break;
            case R.id.tv_right:
                // The month is passed under the key "mouth" and the year under "year", both as
                // strings.
                map = new HashMap<>();
                map.put("year", year + "");
                map.put("mouth", month + "");
                startActivity(IncomeDetailListActivity.class, map);
                break;
        }
    }

    HashMap<String, String> map;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request 102 triggers a new card request; cancelling leaves
        // the shown card number as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 102) {
                ProtocolBill.getInstance().getBankCard(this, this, user.getUserid());
            }
        }


    }


}
