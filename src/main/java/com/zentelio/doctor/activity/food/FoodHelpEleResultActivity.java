/*
 * Shows the nutrient list for one food. initViews reads the FoodModel passed in the launching
 * intent and writes its name into the total header. init then asks FoodDataHelp for the elements
 * stored under that food's id and gives them to FoodHelpEleResultAdapter to fill the list.
 */
package com.zentelio.doctor.activity.food;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.adapter.FoodHelpEleResultAdapter;
import com.zentelio.doctor.model.ElementModel;
import com.zentelio.doctor.model.FoodModel;

import java.util.List;

public class FoodHelpEleResultActivity extends BaseActivity{

	private ImageView showCloseIv;//显示内容当关闭的imageview
	private TextView eleNumTv;//营养成分个数
	private TextView eleAmountTv;//营养成分总量
	private TextView eleInstructionTv;//含有营养成分内容
	private ListView eleLv;//营养成分列表
	
	private String content;  //营养成分内容
	private FoodModel model;  //传递过来的数据
	private boolean isShow = false;  //当前营养成分字体显示是否展开
	private FoodHelpEleResultAdapter adapter;  //营养成分适配器
	private List<ElementModel> eleList;  //营养成分列表
	/**
	 * Built with this activity at field initialisation, so it already exists when initViews calls
	 * init.
	 */
	private FoodDataHelp foodDataHelp = new FoodDataHelp(this);
	private int item_id = 0;  //传递过来的id类型
	
	public FoodHelpEleResultActivity() {
		super(R.layout.act_food_help_ele_result);
	}

	@Override
	public void findIds() {
		initTitle("营养成分");
		
	}	

	@Override
	public void initViews() {
		// The screen needs a FoodModel under the key "data"; if the extra is absent,
		// getSerializableExtra returns null and getId throws.
		model = (FoodModel) getIntent().getSerializableExtra("data");
		item_id = model.getId();
		
		eleAmountTv = (TextView) findViewById(R.id.tv_food_ele_amount);
		eleNumTv = (TextView) findViewById(R.id.tv_nutrition_num);
		eleInstructionTv = (TextView) findViewById(R.id.tv_ele_content);
		showCloseIv = (ImageView) findViewById(R.id.iv_show_close);
		eleLv = (ListView) findViewById(R.id.lv_nutrition_ele);
		
		eleAmountTv.setText(model.getName() + "营养成分总计：");
		
		// Must come after the findViewById calls, because init sets the adapter on eleLv.
		init();
	
	}
	private void init() {
		eleList = foodDataHelp.getFoodCateItemEle(item_id);
		adapter = new FoodHelpEleResultAdapter(this, eleList);
		eleLv.setAdapter(adapter);
	}

}
