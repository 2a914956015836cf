/*
 * Edits and saves the doctor's payout details: name, ID number, bank, card number and WeChat
 * account. initViews pre-fills the form from a BankCardModel passed as the "data" extra. Tapping
 * the bank field opens a picker dialog that writes the chosen name back into that field. The
 * right-hand title button reads every field, validates them with checkBind and submits through
 * ProtocolBill.bindBankCard. A successful response shows a toast, returns RESULT_OK and closes the
 * screen.
 */
package com.zentelio.doctor.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.BankCardModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.DialogUtil;
import com.zentelio.doctor.utils.StringUtil;

/**
 * 绑定银行卡
 */
public class BingBankCardActivity extends BaseProtocolActivity implements
        View.OnClickListener {

    private EditText et_name;
    private EditText et_idnum;
    private EditText et_bandno;
    private TextView tv_bank;
    private String userrealname;
    private String idnumber;
    private String cardno;
    private String bankname;
    /**
     * Sent as the doctor id with the bind request; filled from the logged-in user's id in
     * initViews.
     */
    private String doctorid;
    /**
     * Holds the same bank name as bankname; both are re-read from the bank field on save.
     */
    private String banktype;

    private LayoutInflater mLayoutInflater;

    /**
     * Stays null until the bank field is first tapped; initTopWindow builds it once and reuses it
     * afterwards.
     */
    private Dialog dialog = null;
    private LinearLayout ll_gongshang;
    private LinearLayout ll_jianshe;
    private LinearLayout ll_nongye;
    private LinearLayout ll_zhaoshang;
    private LinearLayout ll_china;
    private LinearLayout ll_jiaotong;
    private LinearLayout ll_huaxia;
    private LinearLayout ll_guangda;
    private LinearLayout ll_minsheng;
    private LinearLayout ll_pufa;
    private LinearLayout ll_zhongxin;
    private EditText et_weixin;
    private String wechat_no;
    /**
     * Supplies the starting values for the form; it is read from the intent and not modified here.
     */
    private BankCardModel bankCardModel;

    public BingBankCardActivity() {
        super(R.layout.act_bind_card);
    }

    @Override
    public void findIds() {
        initTitle("绑定银行卡");
        title.getRight().setText("保存");
        et_name = (EditText) findViewById(R.id.et_name);
        et_idnum = (EditText) findViewById(R.id.et_idnum);
        tv_bank = (TextView) findViewById(R.id.tv_bank);
        et_bandno = (EditText) findViewById(R.id.et_bandno);
        et_weixin = (EditText) findViewById(R.id.et_weixin);

        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void initViews() {
        // Falls back to an empty id when no user is logged in, but the lines below still call
        // getNowUser(), so a logged-in user is in fact required.
        if (getNowUser() == null || TextUtils.isEmpty(getNowUser().getUserid())) {
            doctorid = "";
        } else {
            doctorid = getNowUser().getUserid();
        }
        title.getRight().setOnClickListener(this);
        tv_bank.setOnClickListener(this);
        // The card model must be present in the intent, since its getters are called right away.
        bankCardModel = (BankCardModel) getIntent().getSerializableExtra("data");
        // The name comes from the logged-in user's profile, while the other fields come from the
        // card model.
        et_name.setText(getNowUser().getUserrealname());
        et_bandno.setText(bankCardModel.getCardno());
        tv_bank.setText(bankCardModel.getBankname());
        et_idnum.setText(bankCardModel.getIdnumber());
        et_bandno.setText(bankCardModel.getCardno());
        et_weixin.setText(bankCardModel.getWechat_no());

    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // No request code is checked; the only request this screen sends is the bind, so any
        // success is taken as a saved card.
        showToast("保存成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Values are captured from the views at the moment of saving, so edits made after
                // pre-filling are what gets sent.
                idnumber = et_idnum.getText().toString();
                cardno = et_bandno.getText().toString();
                userrealname = et_name.getText().toString();
                bankname = tv_bank.getText().toString();
                // Both bank values are read from the bank field's text, so whatever the picker or
                // the pre-fill put there is sent as type and name alike.
                banktype = tv_bank.getText().toString();
                wechat_no = et_weixin.getText().toString();

                // Nothing is sent when validation fails; checkBind has already shown the reason.
                if (checkBind()) {
                    ProtocolBill.getInstance().bindBankCard(this, this,
                            doctorid, idnumber, banktype, bankname, cardno,
                            userrealname, wechat_no);
                }
                break;
            case R.id.tv_bank:
                initTopWindow();
                break;

            // Each bank row is clickable only inside the picker dialog, so dialog is non-null
            // whenever these branches run.
            case R.id.ll_gongshang:
                tv_bank.setText("中国工商银行");
                banktype = "中国工商银行";
                bankname = "中国工商银行";
                dialog.dismiss();
                break;

            case R.id.ll_nongye:
                tv_bank.setText("中国农业银行");
                banktype = "中国农业银行";
                bankname = "中国农业银行";
                dialog.dismiss();
                break;
            case R.id.ll_jianshe:
                tv_bank.setText("中国建设银行");
                banktype = "中国建设银行";
                bankname = "中国建设银行";
                dialog.dismiss();
                break;
            case R.id.ll_zhaoshang:
                tv_bank.setText("招商银行");
                banktype = "招商银行";
                bankname = "招商银行";
                dialog.dismiss();
                break;
            case R.id.ll_china:
                tv_bank.setText("中国银行");
                banktype = "中国银行";
                bankname = "中国银行";
                dialog.dismiss();
                break;
            case R.id.ll_jiaotong:
                tv_bank.setText("交通银行");
                banktype = "交通银行";
                bankname = "交通银行";
                dialog.dismiss();
                break;
            case R.id.ll_guangda:
                tv_bank.setText("中国光大银行");
                banktype = "中国光大银行";
                bankname = "中国光大银行";
                dialog.dismiss();
                break;
            case R.id.ll_huaxia:
                tv_bank.setText("华夏银行");
                banktype = "华夏银行";
                bankname = "华夏银行";
                dialog.dismiss();
                break;
            case R.id.ll_minsheng:
                tv_bank.setText("中国民生银行");
                banktype = "中国民生银行";
                bankname = "中国民生银行";
                dialog.dismiss();
                break;
            case R.id.ll_pufa:
                tv_bank.setText("浦发银行");
                banktype = "浦发银行";
                bankname = "浦发银行";
                dialog.dismiss();
                break;
            case R.id.ll_zhongxin:
                tv_bank.setText("中信银行");
                banktype = "中信银行";
                bankname = "中信银行";
                dialog.dismiss();
                break;

            default:
                break;
        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast for it: ID
     * number present, ID format, card number present, card format, name present, bank chosen. It
     * returns true only when all pass. For example, an empty ID number together with an empty card
     * number reports only the missing ID number.
     */
    private boolean checkBind() {
        boolean result = false;
        // Emptiness is judged after trimming, so "  " counts as missing, but the format checks
        // below receive the untrimmed text.
        if (TextUtils.isEmpty(idnumber.trim())) {
            showToast("请输入身份证号");
        } else if (!StringUtil.isIden(idnumber)) {
            showToast("身份证号码格式错误");
        } else if (TextUtils.isEmpty(cardno.trim())) {
            showToast("请输入银行卡号");
        } else if (!StringUtil.isBankCard(cardno)) {
            showToast("请输入正确的银行卡号");
        } else if (TextUtils.isEmpty(userrealname.trim())) {
            showToast("请输入姓名");
        } else if (TextUtils.isEmpty(bankname)) {
            showToast("请选择银行");
        } else {
            result = true;
        }
        return result;
    }

    public void initTopWindow() {
        // The layout is inflated and its eleven bank rows are looked up only on the first call.
        if (dialog == null) {
            View layout = mLayoutInflater.inflate(R.layout.dia_select_bank,
                    null);
            dialog = DialogUtil.getDialog(this, layout);

            ll_gongshang = (LinearLayout) layout.findViewById(R.id.ll_gongshang);
            ll_nongye = (LinearLayout) layout.findViewById(R.id.ll_nongye);
            ll_jianshe = (LinearLayout) layout.findViewById(R.id.ll_jianshe);
            ll_zhaoshang = (LinearLayout) layout.findViewById(R.id.ll_zhaoshang);
            ll_china = (LinearLayout) layout.findViewById(R.id.ll_china);
            ll_guangda = (LinearLayout) layout.findViewById(R.id.ll_guangda);
            ll_huaxia = (LinearLayout) layout.findViewById(R.id.ll_huaxia);
            ll_minsheng = (LinearLayout) layout.findViewById(R.id.ll_minsheng);
            ll_pufa = (LinearLayout) layout.findViewById(R.id.ll_pufa);
            ll_zhongxin = (LinearLayout) layout.findViewById(R.id.ll_zhongxin);
            ll_jiaotong = (LinearLayout) layout.findViewById(R.id.ll_jiaotong);
        }


        // Listeners are attached on every call, which re-registers this activity on the same rows
        // when the dialog is reused.
        ll_jiaotong.setOnClickListener(this);
        ll_nongye.setOnClickListener(this);
        ll_china.setOnClickListener(this);
        ll_jianshe.setOnClickListener(this);
        ll_zhaoshang.setOnClickListener(this);
        ll_gongshang.setOnClickListener(this);
        ll_guangda.setOnClickListener(this);
        ll_huaxia.setOnClickListener(this);
        ll_minsheng.setOnClickListener(this);
        ll_pufa.setOnClickListener(this);
        ll_zhongxin.setOnClickListener(this);

        dialog.show();
    }


}
