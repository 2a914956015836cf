/*
 * Estimates glomerular filtration rate from serum creatinine and age with a power-law formula and
 * a sex factor, then appends a damage-stage label. Age, weight and creatinine must all be
 * non-empty before anything is computed.
 */
package com.torlenex.tools;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

public class GFRActivity extends BaseActivity implements
    RadioGroup.OnCheckedChangeListener, View.OnClickListener {
  private RadioGroup sexRg;
  private Button cal;

  private int sex = 0;

  public GFRActivity() {
    super(R.layout.act_gfr);
  }

  @Override
  public void findIds() {
    initTitle(R.string.title_section_gfr);
    sexRg = (RadioGroup) findViewById(R.id.rg_sex);
    cal = (Button) findViewById(R.id.cal);
  }

  @Override
  public void initViews() {
    cal.setOnClickListener(this);
    sexRg.setOnCheckedChangeListener(this);
  }

  @Override
  public void onClick(View v) {

    TextView age = (TextView) findViewById(R.id.edit_age);
    TextView weight = (TextView) findViewById(R.id.edit_weight);
    TextView scr = (TextView) findViewById(R.id.edit_scr);
    TextView gfr = (TextView) findViewById(R.id.edit_gfr);

    String hint = "";
    if (age.getText().toString().isEmpty())
      hint += " \"" + getString(R.string.age) + "\"";
    if (weight.getText().toString().isEmpty())
      hint += " \"" + getString(R.string.weight) + "\"";
    if (scr.getText().toString().isEmpty())
      hint += " \"" + getString(R.string.scr) + "\"";

    // All missing field names are joined into one toast.
    if (!hint.isEmpty()) {
      Toast.makeText(this,
          String.format(getString(R.string.miss_hint), hint),
          Toast.LENGTH_LONG).show();
    } else {
      try {
        float a = Float.parseFloat(age.getText().toString());
        float w = Float.parseFloat(weight.getText().toString());
        float s = Float.parseFloat(scr.getText().toString());

        // Creatinine is divided by 88.41 and raised to −1.154, age is raised to −0.203, and sex 1
        // multiplies by 0.742. Creatinine 88.41, age 50 and sex 0 give 186 × 1 × 0.452 ≈ 84.1,
        // which falls in the 60–90 band.
        double t =
            186 * Math.pow(s / (float) (88.41), -1.154f) * Math.pow(a, -0.203)
                * (sex == 0 ? 1.0f : 0.742f);
        String content = "";
        // The bands cover every finite value: 90 and up, 60–90, 30–60, 15–30 and below 15.
        if (t >= 90)
          content = "正常范围";
        else if (60 <= t && t < 90)
          content = "肾轻度损伤";
        else if (30 <= t && t < 60)
          content = "肾中度损伤";
        else if (15 <= t && t < 30)
          content = "肾严重损伤";
        else if (t < 15)
          content = "肾衰竭";
        gfr.setText(String.format("%.2f %s", t, getString(R.string.unit_gfr))+" "+content);
        toHideKeyboard();
      } catch (Exception e) {
        Toast.makeText(this, getString(R.string.err_hint), Toast.LENGTH_LONG)
            .show();
      }
    }
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Any checked id other than the male button, including a cleared group, gives 1.
    if (checkedId == R.id.rb_sex_man) {
      sex = 0;
    } else {
      sex = 1;
    }
  }

}
