/*
 * Estimates creatinine clearance from age, weight and serum creatinine, scaled by a sex factor. It
 * shows the value with a unit and a renal-stage label. The radio listener sets the sex field, the
 * click handler reads it, and the input fields are looked up afresh on every click.
 */
package com.torlenex.tools;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

public class CCRActivity extends BaseActivity implements View.OnClickListener,
    RadioGroup.OnCheckedChangeListener {

  private RadioGroup sexRg;
  private Button calBtn;

  /**
   * Becomes 1 once the group reports any button other than the male one.
   */
  private int sex = 0;

  public CCRActivity() {
    super(R.layout.act_ccr);

  }

  @Override
  public void findIds() {
    initTitle(R.string.title_section_ccr);
    sexRg = (RadioGroup) findViewById(R.id.rg_sex);
    calBtn = (Button) findViewById(R.id.cal);
  }

  @Override
  public void initViews() {
    sexRg.setOnCheckedChangeListener(this);
    calBtn.setOnClickListener(this);
  }

  @Override
  public void onCheckedChanged(RadioGroup rgroup, int checkId) {
    // Only the checked id is looked at; any other id, including −1 when the group is cleared,
    // gives 1.
    if (checkId == R.id.rb_sex_man)
      sex = 0;
    else
      sex = 1;
  }

  @Override
  public void onClick(View v) {

    TextView age=(TextView)findViewById(R.id.edit_age);
    TextView weight=(TextView)findViewById(R.id.edit_weight);
    TextView scr=(TextView)findViewById(R.id.edit_scr);
    TextView ccr=(TextView)findViewById(R.id.edit_ccr);
    
    String hint="";
    if(age.getText().toString().isEmpty())
      hint+=" \""+getString(R.string.age)+"\"";
    if(weight.getText().toString().isEmpty())
      hint+=" \""+getString(R.string.weight)+"\"";
    if(scr.getText().toString().isEmpty())
      hint+=" \""+getString(R.string.scr)+"\"";
    
    if(!hint.isEmpty())
    {
      Toast.makeText(this,String.format( getString(R.string.miss_hint),hint),Toast.LENGTH_LONG).show();
    }
    else
    {
      try{
        float a=Float.parseFloat(age.getText().toString());
        float w=Float.parseFloat(weight.getText().toString());
        float s=Float.parseFloat(scr.getText().toString());
        // Sex 1 scales the result by 0.85; age 60, weight 70 and creatinine 100 with sex 0 give 80
        // × 70 / 81.8 ≈ 68.46.
        float ratio=sex==0?1.0f:0.85f;
        double c = (140 - a) * w/(0.818f*s)*ratio;
        String content="";
        // Ranges are tested in order, so a shared boundary such as 80 takes the first match, here
        // the normal range.
        if(c<10)
          content="尿毒症期";
        else if(80<=c&&c<=120)
          content="正常范围";
        else if(50<=c&&c<=80)
          content="肾功能代偿期";
        else if(20<=c&&c<=50)
          content="肾功能失代偿期";
        else if(10<=c&&c<=20)
          content="肾功能衰竭期";
        ccr.setText(String.format("%.2f %s",  c,getString(R.string.unit_ccr)+" "+content));
        toHideKeyboard();
      }
      catch(Exception e){
        Toast.makeText(this, getString(R.string.err_hint), Toast.LENGTH_LONG).show();
      }
    }
  }

}
