/*
 * Computes plasma osmotic pressure from glucose, serum sodium, serum potassium and urea typed as
 * text. It shows the result with two decimals in a result field. The fields are checked for
 * emptiness in a fixed order before any parsing.
 */
package com.torlenex.tools;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

import java.text.DecimalFormat;

/**
 * 血浆渗透压（毫米汞柱）计算方法的说明：2×（血清钠＋血清钾）＋葡萄糖／18＋尿素／2.8＝血浆渗透压（毫米汞柱）
 * 
 */
public class PlasmaPermeateActivity extends BaseActivity implements
    View.OnClickListener {

  private EditText edit_plasma_ptt;
  private EditText edit_plasma_xqn;
  private EditText edit_plasma_xqj;
  private EditText edit_plasma_ns;

  private EditText edit_plasma_result;
  private Button btn_plasma_cal;

  private DecimalFormat decimalFormat;

  public PlasmaPermeateActivity() {
    super(R.layout.act_plasma_permeate);
  }

  @Override
  public void findIds() {
    initTitle(R.string.title_section_xjsty);
    edit_plasma_ptt = (EditText) findViewById(R.id.edit_plasma_ptt);
    edit_plasma_xqn = (EditText) findViewById(R.id.edit_plasma_xqn);
    edit_plasma_xqj = (EditText) findViewById(R.id.edit_plasma_xqj);
    edit_plasma_ns = (EditText) findViewById(R.id.edit_plasma_ns);

    edit_plasma_result = (EditText) findViewById(R.id.edit_plasma_result);
    btn_plasma_cal = (Button) findViewById(R.id.btn_plasma_cal);
  }

  @Override
  public void initViews() {
    btn_plasma_cal.setOnClickListener(this);
    decimalFormat = new DecimalFormat("0.00");
  }

  @Override
  public void onClick(View v) {

    String pttStr = edit_plasma_ptt.getText().toString();
    String xqnStr = edit_plasma_xqn.getText().toString();
    String xqjStr = edit_plasma_xqj.getText().toString();
    String nsStr = edit_plasma_ns.getText().toString();

    // Only the first empty field is reported, in the order glucose, sodium, potassium, urea.
    if (TextUtils.isEmpty(pttStr)) {
      showToast("请输入葡萄糖");
    } else if (TextUtils.isEmpty(xqnStr)) {
      showToast("请输入血清钠");
    } else if (TextUtils.isEmpty(xqjStr)) {
      showToast("请输入血清钾");
    } else if (TextUtils.isEmpty(nsStr)) {
      showToast("请输入尿素");
    } else {
      // Only NumberFormatException is caught, and any unparsable field raises it.
      try {
        float ptt = Float.parseFloat(pttStr);
        float xqn = Float.parseFloat(xqnStr);
        float xqj = Float.parseFloat(xqjStr);
        float ns = Float.parseFloat(nsStr);

        // Sodium 140, potassium 4, glucose 90 and urea 5.6 give 288 + 5 + 2 = 295.00; ptt / 18 is
        // float division and ns / 2.8 is done in double.
        double resultD = 2 * (xqn + xqj) + ptt / 18 + ns / 2.8;

        edit_plasma_result.setText("血浆渗透压:" + decimalFormat.format(resultD)
            + "mmHg");
        toHideKeyboard();
      } catch (NumberFormatException e) {
        showToast(getString(R.string.err_hint));
      }
    }

  }

}
