/*
 * Lists two screening tools in a ListView and opens the activity for the tapped row. The row
 * labels built in initViews and intentCls share one order, so the position indexes the class array
 * directly: 0 opens FoodNrsActivity and 1 opens FoodMnaSfActivity.
 */
package com.zentelio.doctor.activity.food;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

public class FoodToolActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView menuLv;
	private ArrayAdapter<String> menuAdapter;
	/**
	 * Must stay index-aligned with the label array in initViews; a new row needs its class at the
	 * same position.
	 */
	private Class[] intentCls = {
		FoodNrsActivity.class,FoodMnaSfActivity.class
	};
	
	public FoodToolActivity() {
		super(R.layout.act_love_kid_tool);
	}

	@Override
	public void findIds() {
		initTitle(R.string.food_menu_yingyang_tool);
		menuLv = (ListView) findViewById(R.id.lv_menu);
	}

	@Override
	public void initViews() {
		//初始化适配器
		menuAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new String[]{
					getResources().getString(R.string.food_menu_yingyang_nrs),getResources().getString(R.string.food_menu_yingyang_mna)});
		menuLv.setAdapter(menuAdapter);
		menuLv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
		// Writes the tapped position to standard output.
		System.out.println(position);
		//适配启动不同的activity
		startActivity(intentCls[position], null);
		
	}
    
}
