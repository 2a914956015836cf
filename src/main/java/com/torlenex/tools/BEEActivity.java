/*
 * Computes basal energy expenditure from age, weight and height, with a separate coefficient set
 * for each sex option. The result is shown as a formula still to be multiplied by a stress factor
 * and an activity factor. Radio-group callbacks keep the sex field current, and the click handler
 * looks up the text fields again on each press.
 */
package com.torlenex.tools;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

public class BEEActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
    View.OnClickListener {
  private RadioGroup sexRg;
  private RadioGroup jobRg;
  private TextView meanTv;
  private Button cal;

  /**
   * 0 for the male button and 1 otherwise; it starts at 0, so the male coefficients apply until
   * the group reports a change.
   */
  private int sex = 0;
  private int job = 0;

  public BEEActivity() {
    super(R.layout.act_bee);
  }

  @Override
  public void findIds() {
    initTitle(R.string.title_section_bee);
    jobRg = (RadioGroup) findViewById(R.id.rg_job);
    sexRg = (RadioGroup) findViewById(R.id.rg_sex);
    meanTv = (TextView) findViewById(R.id.tv_mean);
    cal = (Button) findViewById(R.id.cal);
  }

  @Override
  public void initViews() {
    cal.setOnClickListener(this);
    meanTv.setOnClickListener(this);
    sexRg.setOnCheckedChangeListener(this);
    jobRg.setOnCheckedChangeListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.tv_mean:// 系数介绍
      break;
    default:// 计算
      TextView age=(TextView)findViewById(R.id.edit_age);
      TextView weight=(TextView)findViewById(R.id.edit_weight);
      TextView height=(TextView)findViewById(R.id.edit_height);
      TextView result=(TextView)findViewById(R.id.edit_result);
      // Adds the quoted label of each empty field, so one toast names all missing inputs.
      String hint="";
      if(age.getText().toString().isEmpty())
        hint+=" \""+getString(R.string.age)+"\"";
      if(weight.getText().toString().isEmpty())
        hint+=" \""+getString(R.string.weight)+"\"";
      if(height.getText().toString().isEmpty())
        hint+=" \""+getString(R.string.height)+"\"";
      if(!hint.isEmpty())
      {
        Toast.makeText(this,String.format( getString(R.string.miss_hint),hint),Toast.LENGTH_LONG).show();
      }
      else{
        // Any exception in parsing or computing ends in the same generic error toast.
        try{
          float a=Float.parseFloat(age.getText().toString());
          float w=Float.parseFloat(weight.getText().toString());
          float h=Float.parseFloat(height.getText().toString());
          double beeResult=0;
          // With sex 0, age 30, weight 70 and height 175: 66.47 + 962.5 + 875 − 202.8 = 1701.17.
          if(sex==0)
            beeResult=66.47+13.75*w+5.0f*h-6.76*a;
          else
            beeResult=655.1+9.56*w+1.85*h-4.68*a;
          // The double is concatenated as-is, not rounded to a fixed number of decimals.
          result.setText("BEE="+beeResult+"*应激系数*活动系数");
          toHideKeyboard();
        }
        catch(Exception e){
          Toast.makeText(this, getString(R.string.err_hint), Toast.LENGTH_LONG).show();
        }
      }
      break;
    }

  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // The group is told apart by its id; in the job group, any button other than the first two
    // maps to 2.
    if (group.getId() == R.id.rg_sex) {
      if (checkedId == R.id.rb_sex_man) {
        sex = 0;
      } else {
        sex = 1;
      }
    } else if (group.getId() == R.id.rg_job) {
      if (checkedId == R.id.rb_one) {
        job = 0;
      } else if (checkedId == R.id.rb_two) {
        job = 1;
      } else {
        job = 2;
      }
    }
  }

}
