/*
 * A diet-assistant screen that restores and saves personal data (birthday, height, weight, blood
 * creatinine value and unit, work intensity, sex) through SPUtil and searches the food database.
 * The user picks a first-level food category and one or more "low" conditions. Each condition maps
 * to an element id, and the search asks FoodDataHelp for the category's items with the lowest
 * average of those elements, then shows them in the list. Tapping a result opens
 * FoodHelpEleResultActivity with that FoodModel. Selection dialogs are built on first tap and
 * reused afterwards.
 */
package com.zentelio.doctor.activity.food;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.FoodHelpAdapter;
import com.zentelio.doctor.model.CategoryModel;
import com.zentelio.doctor.model.FoodModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.SPUtil;
import com.zentelio.doctor.widgets.MyDatePickerDialog;
import com.zentelio.doctor.widgets.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 食疗助手
 */

public class FoodHelpActivity extends BaseProtocolActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView dateTv, workTv, unitTv, tv_food_help_save, instructionTv;
    private EditText heightEt, weightEt, bloodEt;
    private RadioGroup sexRg;

    private DecimalFormat df;
    private MyDatePickerDialog dialog;
    private Calendar calendar;
    private AlertDialog workDialog, unitDialog, foodDialog, searchDialog;
    private Dialog instructionDialog;
    private TextView requireTv;//特殊需求
    private TextView eatFoodTv;//吃什么
    private TextView searchTv;//搜索
    private TextView resetTv;//重置
    private MyListView foodsLv;
    private FoodHelpAdapter adapter;

    private List<FoodModel> foodList;
    private String[] categories;//食材,第一层
    /**
     * A position in this array is the work index saved under "work", so reordering entries changes
     * what saved values mean.
     */
    private String[] workStrs ={"I（轻劳动）","II（中等劳动）","III（重劳动）"};
    private String[] unitStrs ={"umol/L","mg/dl"};
    /**
     * Default unit, kept when no unit has been saved.
     */
    private String unitStr ="umol/L";

    /**
     * 0 for the male button, 1 for any other; initPersonalData checks the sexRg child at the saved
     * index.
     */
    private int sex=0;
    private int workIndex =0;//劳动强度选择
    private String workStr ="";

    /**
     * searchStr, searchId and isCheckedSearchB are parallel arrays, so index i in each refers to
     * the same condition; for example, 低蛋白 at index 2 maps to element id 8.
     */
    private String[] searchStr = {"低钾", "低磷", "低蛋白", "低盐", "低脂", "低水分"};//搜索条件
    private int[] searchId = {27,26,8,28,9,5};//对应营养元素的EleId
    /**
     * Handed to the multi-choice dialog, which toggles entries in place.
     */
    private boolean[] isCheckedSearchB = new boolean[searchStr.length];//对应搜索条件是否选中

    /**
     * 0 means no category has been picked yet; the search refuses to run until the food dialog
     * sets it.
     */
    private int cate_id = 0;

    private List<CategoryModel> cateList;//存放第一层食材的类
    /**
     * Created during field initialisation, so the database is opened as soon as the activity
     * object is constructed.
     */
    private FoodDataHelp foodDataHelp = new FoodDataHelp(this);

    public FoodHelpActivity() {
        super(R.layout.act_food_help);
    }

    @Override
    public void findIds() {
        initTitle(R.string.title_ui_nutrition_day);
        dateTv = (TextView) findViewById(R.id.tv_food_date);
        workTv = (TextView) findViewById(R.id.tv_food_work);
        unitTv = (TextView) findViewById(R.id.tv_food_blood_unit);
        tv_food_help_save = (TextView) findViewById(R.id.tv_food_help_save);
        instructionTv = (TextView) findViewById(R.id.tv_food_instruction);

        heightEt = (EditText) findViewById(R.id.et_food_height);
        weightEt = (EditText) findViewById(R.id.et_food_weight);
        bloodEt = (EditText) findViewById(R.id.et_food_xue);
        sexRg = (RadioGroup) findViewById(R.id.rg_food_sex);
    }

    @Override
    public void initViews() {
        requireTv = (TextView) findViewById(R.id.tv_food_help_spe);
        eatFoodTv = (TextView) findViewById(R.id.tv_food_help_eat);
        searchTv = (TextView) findViewById(R.id.tv_food_help_search);
        resetTv = (TextView) findViewById(R.id.tv_food_help_reset);
        foodsLv = (MyListView) findViewById(R.id.lv_food_help_food);

        foodsLv.setOnItemClickListener(this);
        requireTv.setOnClickListener(this);
        tv_food_help_save.setOnClickListener(this);

        eatFoodTv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        resetTv.setOnClickListener(this);

        sexRg.setOnCheckedChangeListener(this);

        instructionTv.setOnClickListener(this);
        unitTv.setOnClickListener(this);

        dateTv.setOnClickListener(this);
        workTv.setOnClickListener(this);
        // The title's right-hand button also saves, through the tv_right case in onClick.
        title.getRight().setOnClickListener(this);

        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Pads the month and day to two digits: March 5 becomes "03" and "05".
        df = new DecimalFormat();
        df.applyPattern("00");
        // The picker starts on today's date. onDateSet adds 1 because DatePicker months start at
        // 0, and setMaxDate below rules out future dates.
        dialog = new MyDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                dateTv.setText(year + "-" + df.format(monthOfYear + 1) + "-" + df.format(dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        DatePicker datePicker=dialog.getDatePicker();
        datePicker.setMaxDate(System.currentTimeMillis());

        // initData must run first because it builds the category names and the adapter;
        // initPersonalData then fills the fields from saved values.
        initData();
        initPersonalData();

    }

    /**
     * 身体个人信息
     */
    private void initPersonalData() {
        heightEt.setText(SPUtil.getString("height"));
        weightEt.setText(SPUtil.getString("weight"));
        dateTv.setText(SPUtil.getString("birthday"));
        System.out.println("--------------"+SPUtil.getInt("work"));
        // The saved index is used directly on workStrs, so it must lie in 0..2.
        workIndex = SPUtil.getInt("work");
        workTv.setText(workStrs[workIndex]);
        bloodEt.setText(SPUtil.getString("blood"));
        if (!TextUtils.isEmpty(SPUtil.getString("unit")))
            unitStr = SPUtil.getString("unit");
        unitTv.setText("(" + unitStr + ")");
        ((RadioButton) sexRg.getChildAt(SPUtil.getInt("sex"))).setChecked(true);
    }

    /**
     * Loads categories with their items, then copies the names in the same order, so a dialog
     * position maps back to the cateList entry at that index.
     */
    public void initData() {
        cateList = foodDataHelp.getFoodCateList();
        categories = new String[cateList.size()];
        for (int i = 0; i < cateList.size(); i++) {
            System.out.println(cateList.get(i).getName());
            categories[i] = cateList.get(i).getName();
        }
        // The adapter holds this list instance, so each search clears and refills it instead of
        // replacing it.
        foodList = new ArrayList<FoodModel>();
        adapter = new FoodHelpAdapter(this, foodList);
        foodsLv.setAdapter(adapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_food_date:
                dialog.show();
                break;
            case R.id.tv_food_work:
                // Built on first tap and reused; choosing an entry updates the label and
                // workIndex, which commitData later saves.
                if (workDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.title_ui_food_work));
                    builder.setItems(workStrs, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            workTv.setText(workStrs[which]);
                            workStr = workStrs[which];
                            workIndex = which;
                        }
                    });
                    workDialog = builder.create();
                }
                workDialog.show();
                break;
            case R.id.tv_food_instruction:
                if (instructionDialog == null) {
                    instructionDialog = new Dialog(this, R.style.activity_dialog_style);
                    instructionDialog.setContentView(R.layout.dialog_work_strength);
                    instructionDialog.findViewById(R.id.iv_work_stregth_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            instructionDialog.cancel();
                        }
                    });
                }
                instructionDialog.show();
                break;
            case R.id.tv_food_blood_unit:
                if (unitDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.title_ui_food_xue));
                    builder.setItems(unitStrs, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The label shows the unit in brackets, and unitStr keeps the bare
                            // value that gets saved.
                            unitTv.setText("(" + unitStrs[which] + ")");
                            unitStr = unitStrs[which];
                        }
                    });
                    unitDialog = builder.create();
                }
                unitDialog.show();
                break;
            case R.id.tv_food_help_save:
                commitData();
                break;
            case R.id.tv_food_help_spe:
                if (searchDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("条件选择（可多选）");
                    // Each toggle updates isCheckedSearchB and rebuilds the label from all checked
                    // entries, dropping the leading comma: checking 低钾 and 低盐 builds ",低钾,低盐" and
                    // shows "低钾,低盐".
                    builder.setMultiChoiceItems(searchStr, isCheckedSearchB, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which, boolean b) {
                            System.out.println("which:" + which);
                            isCheckedSearchB[which] = b;
                            String item_names = "";
                            for (int i = 0; i < isCheckedSearchB.length; i++) {
                                if (isCheckedSearchB[i]) {
                                    item_names += "," + searchStr[i];
                                }
                            }
                            requireTv.setText(item_names.equals("") ? item_names : item_names.substring(1));
                        }
                    });
                    // Both buttons only close the dialog; toggles are already applied, so cancel
                    // does not undo them.
                    builder.setPositiveButton("确定", null);
                    builder.setNegativeButton("取消", null);
                    searchDialog = builder.create();
                }
                searchDialog.show();
                break;
            case R.id.tv_food_help_eat:
                if (foodDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("食物选择");
                    builder.setItems(categories, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // which indexes categories, whose order matches cateList, so the id
                            // and name come from the same category.
                            cate_id = cateList.get(which).getId();
                            eatFoodTv.setText(cateList.get(which).getName());
                        }
                    });
                    builder.setPositiveButton("确定", null);
                    builder.setNegativeButton("取消", null);
                    foodDialog = builder.create();
                }
                foodDialog.show();
                break;
            case R.id.tv_food_help_search:
                if(cate_id==0) {
                    showToast("请选择想吃的食物分类");
                    return;
                }
                // Builds a comma list of element ids for the checked conditions: 低钾 and 低蛋白 give
                // ",27,8", and substring(1) passes "27,8".
                String ele_ids = "";
                for (int i = 0; i < isCheckedSearchB.length; i++) {
                    if (isCheckedSearchB[i]) {
                        ele_ids += "," + searchId[i];
                    }
                }
                if(TextUtils.isEmpty(ele_ids)){
                    showToast("请选择搜索条件");
                    return;
                }

                // Replaces the shown results in place, then tells the adapter the list changed.
                foodList.clear();
                foodList.addAll(foodDataHelp.getFoodHelpData(cate_id, ele_ids.substring(1)));

                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_right:
                commitData();
                break;

        }

    }

    /**
     * Height, weight and the blood value must each be non-empty; the first empty one shows a
     * prompt and nothing is saved. Birthday, unit, work index and sex are saved without checks.
     */
    private void commitData() {
        String birthdayStr = dateTv.getText().toString();
                String heightStr = heightEt.getText().toString();
                String weightStr = weightEt.getText().toString();
                String bloodStr = bloodEt.getText().toString();
                if(TextUtils.isEmpty(heightStr)){
                    showToast("请输入身高");
                }else if(TextUtils.isEmpty(weightStr)){
                    showToast("请输入体重");
                }else if(TextUtils.isEmpty(bloodStr)){
                    showToast("请输入血肌酐");
                }else{
                    SPUtil.saveString("birthday",birthdayStr);
                    SPUtil.saveString("height",heightStr);
                    SPUtil.saveString("weight",weightStr);
                    SPUtil.saveString("blood",bloodStr);
                    SPUtil.saveString("unit",unitStr);
                    SPUtil.saveInt("work",workIndex);
                    SPUtil.saveInt("sex",sex);
                    showToast("保存成功");
                }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if("rq_isPayDiet".equals(result.getRequest_code())){

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any checked id other than the male button counts as 1.
        if (checkedId == R.id.rb_food_male) {
            sex =0;
        } else {
            sex =1;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Opens the result screen with the FoodModel at the clicked position, taken from the list
        // the adapter shows.
        startActivity(FoodHelpEleResultActivity.class,foodList.get(position));
    }

}
