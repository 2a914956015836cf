/*
 * Computes body-mass index from height in centimetres and weight, and shows it with two decimals
 * plus a category label from string resources. Only the button is kept in a field; each click
 * looks the inputs up again.
 */
package com.torlenex.tools;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

public class BMIActivity extends BaseActivity implements View.OnClickListener {
  private Button cal;
  private int sex = 0;

  public BMIActivity() {
    super(R.layout.act_bmi);
  }

  @Override
  public void findIds() {
    initTitle(R.string.title_section_bmi);
    cal = (Button) findViewById(R.id.cal);
  }

  @Override
  public void initViews() {
    cal.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    TextView weight=(TextView)findViewById(R.id.edit_weight);
    TextView height=(TextView)findViewById(R.id.edit_height);
    TextView edit_bmi=(TextView)findViewById(R.id.edit_bmi);
    
    String hint="";
    // Only empty text and the exact text "0" count as missing here.
    if(height.getText().toString().isEmpty()||height.getText().toString().equals("0"))
      hint+=" \""+getString(R.string.height)+"\"";
    if(weight.getText().toString().isEmpty()||weight.getText().toString().equals("0"))
      hint+=" \""+getString(R.string.weight)+"\"";
    if(!hint.isEmpty())
    {
      Toast.makeText(this,String.format( getString(R.string.miss_hint),hint),Toast.LENGTH_LONG).show();
    }
    else{
      try{
        
        float h=Float.parseFloat(height.getText().toString());
        float w=Float.parseFloat(weight.getText().toString());
        // Height is turned into metres, so 170 cm and 65 kg give 65 / 1.7² ≈ 22.49.
        double bmi=w/Math.pow((h/100.0f), 2);
        String content="";
        // Bands are tested in order: below 18.5, 18.5–24, 24–28, 28–30, 30–40 inclusive, above 40;
        // content stays empty if none matches.
        if(bmi<18.5)
        {
          content=getString(R.string.bmi11);
        }
        else if(18.5<=bmi&&bmi<24)
          content=getString(R.string.bmi22);
        else if(24<=bmi&&bmi<28)
          content=getString(R.string.bmi33);
        else if(28<=bmi&&bmi<30)
          content=getString(R.string.bmi44);
        else if(30<=bmi&&bmi<=40)
          content=getString(R.string.bmi55);
        else if(40<bmi)
          content=getString(R.string.bmi66);
          
        // trim drops any padding the label strings carry.
        edit_bmi.setText(String.format("%.2f", bmi)+" ("+content.trim()+")");
        toHideKeyboard();
      }
      catch(Exception e){
        Toast.makeText(this, getString(R.string.err_hint), Toast.LENGTH_LONG).show();
      }
    }
  }

}
