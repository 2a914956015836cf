/*
 * Computes a value from weight and five further measurements, and divides it by a sex-dependent
 * factor. The radio listener tracks sex, and all seven fields are looked up again on every click.
 * The result is shown with two decimals and no unit.
 */
package com.torlenex.tools;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

public class RRFActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
    View.OnClickListener {

  private RadioGroup sexRg;
  private Button calBtn;

  /**
   * 0 for the male button and 1 otherwise; it picks the divisor 0.6 or 0.55.
   */
  private int sex = 0;

  public RRFActivity() {
    super(R.layout.act_rrf);
  }

  @Override
  public void findIds() {
    initTitle(R.string.title_section_rrf);

    sexRg = (RadioGroup) findViewById(R.id.rg_sex);

    calBtn = (Button) findViewById(R.id.cal);
  }

  @Override
  public void initViews() {
    calBtn.setOnClickListener(this);
    sexRg.setOnCheckedChangeListener(this);
  }

  @Override
  public void onClick(View v) {

    TextView weight = (TextView) findViewById(R.id.edit_weight);
    TextView nns24 = (TextView) findViewById(R.id.edit_n1);
    TextView txns = (TextView) findViewById(R.id.edit_n2);

    TextView xqns = (TextView) findViewById(R.id.edit_n3);
    TextView nl24 = (TextView) findViewById(R.id.edit_n4);
    TextView ftpc24 = (TextView) findViewById(R.id.edit_n5);
    TextView rrf = (TextView) findViewById(R.id.edit_rrf);

    // The label of each empty field is appended, so one toast lists them all.
    String hint = "";
    if (weight.getText().toString().isEmpty())
      hint += " \"" + getString(R.string.weight) + "\"";
    if (nns24.getText().toString().isEmpty())
      hint += " \"" + getString(R.string.nns24) + "\"";
    if (txns.getText().toString().isEmpty())
      hint += " \"" + getString(R.string.txns) + "\"";
    if (xqns.getText().toString().isEmpty())
      hint += " \"" + getString(R.string.xqns) + "\"";
    if (nl24.getText().toString().isEmpty())
      hint += " \"" + getString(R.string.nl24) + "\"";
    if (ftpc24.getText().toString().isEmpty())
      hint += " \"" + getString(R.string.ftpc24) + "\"";

    if (!hint.isEmpty()) {
      Toast.makeText(this,
          String.format(getString(R.string.miss_hint), hint),
          Toast.LENGTH_LONG).show();
    } else {
      // A zero in x or w gives Infinity or NaN rather than an exception, since the arithmetic is
      // floating point.
      try {
        float w = Float.parseFloat(weight.getText().toString());
        float n = Float.parseFloat(nns24.getText().toString());
        float t = Float.parseFloat(txns.getText().toString());
        float x = Float.parseFloat(xqns.getText().toString());
        float nl = Float.parseFloat(nl24.getText().toString());
        float f = Float.parseFloat(ftpc24.getText().toString());

        // The sum n·nl + t·f is multiplied by 7 and then divided by x, w and the sex factor. With
        // n 10, nl 1, t 5, f 2, x 20, w 60 and sex 0, that is 20 × 7 / 20 / 60 / 0.6 ≈ 0.19.
        double r = (n * nl + t * f) * 7 / x / w / (sex==0?0.6f:0.55f);
        rrf.setText(String.format("%.2f",r));
        toHideKeyboard();
      } catch (Exception e) {
        Toast.makeText(this, getString(R.string.err_hint), Toast.LENGTH_LONG)
            .show();
      }
    }
  }

  @Override
  public void onCheckedChanged(RadioGroup arg0, int checkedId) {
    // Any id other than the male button, including a cleared group, gives 1.
    if (checkedId == R.id.rb_sex_man)
      sex = 0;
    else
      sex = 1;
  }

}
