/*
 * Computes mean arterial pressure from a systolic and a diastolic reading typed as text, and
 * writes it into a result field on a button tap. findIds binds the views, initViews needs them to
 * attach the listener and build the formatter, and onClick reads, checks, computes and displays.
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
 * 平均动脉压计算法说明：平均动脉压=舒张压+1/3（收缩压-舒张压）
 * 
 */
public class AverageArteryPressActivity extends BaseActivity implements
    View.OnClickListener {

  private EditText ssyEt;
  private EditText szyEt;
  private EditText resultEt;

  private Button commitBtn;

  private DecimalFormat decimalFormat;

  public AverageArteryPressActivity() {
    super(R.layout.act_average_artery);
  }

  @Override
  public void findIds() {

    initTitle(R.string.title_section_pjdmy);

    ssyEt = (EditText) findViewById(R.id.edit_avg_ssy);
    szyEt = (EditText) findViewById(R.id.edit_avg_szy);
    resultEt = (EditText) findViewById(R.id.edit_avg_result);

    commitBtn = (Button) findViewById(R.id.avg_cal);
  }

  @Override
  public void initViews() {
    // Pattern 0.00 keeps exactly two decimals and a leading zero.
    decimalFormat = new DecimalFormat("0.00");
    commitBtn.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {

    String ssyStr = ssyEt.getText().toString();
    String szyStr = szyEt.getText().toString();

    // Only the first empty field is reported, systolic before diastolic; text such as "." passes
    // here and fails in the parse instead.
    if (TextUtils.isEmpty(ssyStr)) {
      showToast("请输入收缩压");
    } else if (TextUtils.isEmpty(szyStr)) {
      showToast("请输入舒张压");
    } else {
      try {
        float ssy = Float.parseFloat(ssyStr);
        float szy = Float.parseFloat(szyStr);

        // The division is done in float, so 120 and 80 give 80 + 40 / 3, shown as 93.33.
        double resultD = szy + (ssy - szy) / 3;

        resultEt.setText("平均动脉压:" + decimalFormat.format(resultD) + "mmHg");
        toHideKeyboard();
      } catch (NumberFormatException e) {
        showToast(getString(R.string.err_hint));
      }
    }

  }

}
