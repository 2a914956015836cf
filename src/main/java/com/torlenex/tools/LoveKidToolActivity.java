/*
 * Shows a list of tool titles and, on a tap, starts the class at the same index in intentCls. The
 * list order built in initViews is the mapping to classes, so adding or reordering a tool means
 * changing both arrays together.
 */
package com.torlenex.tools;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.activity.food.FoodPersonalInfoActivity;
import com.zentelio.doctor.activity.food.FoodToolActivity;

public class LoveKidToolActivity extends BaseActivity implements
    AdapterView.OnItemClickListener {

  private ListView menuLv;
  private ArrayAdapter<String> menuAdapter;

  /**
   * Order must match the title order in initViews, position for position.
   */
  private Class[] intentCls = {
      FoodToolActivity.class, FoodPersonalInfoActivity.class,
      GFRActivity.class, CCRActivity.class, RRFActivity.class,
      BMIActivity.class,SurfaceAreaActivity.class,AverageArteryPressActivity.class,
      PlasmaPermeateActivity.class,UrinaryCalciumActivity.class,BloodFullActivity.class,
      BMIActivity.class};

  public LoveKidToolActivity() {
    super(R.layout.act_love_kid_tool);
  }

  @Override
  public void findIds() {
    initTitle(R.string.title_section_lovekid);
    menuLv = (ListView) findViewById(R.id.lv_menu);
  }

  @Override
  public void initViews() {

    // simple_list_item_1 renders each string as one line of text.
    menuAdapter =
        new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
            new String[] {
                getResources().getString(R.string.food_menu_yingyang_tool),
                getResources().getString(R.string.food_menu_yingyang),
                getResources().getString(R.string.title_section_gfr),
                getResources().getString(R.string.title_section_ccr),
                getResources().getString(R.string.title_section_rrf),
                getResources().getString(R.string.title_section_bmi),
                getString(R.string.title_section_tbmj),
                getString(R.string.title_section_pjdmy),
                getString(R.string.title_section_xjsty),
                getString(R.string.title_section_nlg)

            });
    menuLv.setAdapter(menuAdapter);
    menuLv.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // The row position is used directly as the index, so tapping the third row opens GFRActivity.
    startActivity(intentCls[position]);
  }
}
