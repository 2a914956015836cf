/*
 * Shows one dialysis-schedule patient for adding, viewing or editing, and sends the form through
 * ProtocolBill. Intent extras set the mode. Type "add" hides delete and plan generation, a
 * non-null type other than "add" loads the patient by id, and isFromMateShare disables the inputs.
 * Every network reply arrives in onTaskSuccess, which does one of three things: fills the form and
 * schedule table from the loaded patient, builds the tag dialog from the disease list, or reports
 * the result of add, update or remove. The loaded patient model is shared state: delete and update
 * read its id, so both rely on the detail reply having arrived first.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.BaseListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.DialysisScheduleModel;
import com.zentelio.doctor.model.DialysisSchedulePatientModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.DialogUtil;
import com.zentelio.doctor.widgets.MyDatePickerDialog;
import com.zentelio.doctor.widgets.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Desciption: 透析排班——患者详情
 */
public class DialysisSchedulePatientDetailActivity extends BaseProtocolActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Read from the intent in getIntentData; when true, findIds switches the screen to read-only
     * through unEnableView.
     */
    private boolean isFromMateShare;
    private MyListView mlv_type;
    private DialysisSchedulePatientDetailAdapter adapter;
    /**
     * Backing list of the schedule table. The adapter holds this same instance, so each detail
     * reply clears and refills it in place rather than replacing it.
     */
    private List<DialysisScheduleModel> list;
    private RadioGroup rg_sex;
    private EditText et_dialysis_schedule_name;
    private EditText et_dialysis_schedule_phone;
    private EditText et_dialysis_schedule_code;
    private EditText et_dialysis_schedule_remarks;
    private TextView tv_dialysis_schedule_sign;
    private TextView tv_dialysis_schedule_state;
    private TextView tv_dialysis_schedule_date;
    private TextView tv_make_type;
    private ImageView iv_delete;

    /**
     * Request code for the plan screen; onActivityResult reloads the patient when that screen
     * returns, whatever its result code.
     */
    private final int MAKE_PLAN = 400;
    private AlertDialog stateDialog;
    /**
     * Choices shown by the state dialog; the picked text goes straight into the state field and is
     * sent unchanged on submit.
     */
    private String[] stateStrs = new String[] { "待完善", "正常", "转院", "已故" };
    private String stateStr = "";

    private AlertDialog typeDialog;
    private String[] typeStrs = new String[] { "血透", "血滤" };
    private String typeStr = "";

    /**
     * Mode from the "type" extra: "add" means a new patient, anything else non-null means an
     * existing one.
     */
    private String type = "";
    /**
     * Id of the patient to load, from the "id" extra; also handed to the plan screen and used to
     * reload after it.
     */
    private String patient_id = "";

    private MyDatePickerDialog dialog;
    private Calendar calendar;
    private DecimalFormat df;

    private AlertDialog signDialog;
    /**
     * Filled by the disease-list reply. While it is null, a tap on the tag field requests the list
     * instead of showing the dialog.
     */
    private String[] signStrs;
    /**
     * One checked flag per entry of signStrs, at the same index; the tag dialog reads and writes
     * these flags.
     */
    private boolean[] signCheckedB;

    /**
     * Set only by the detail reply; delete and update both take its id.
     */
    private DialysisSchedulePatientModel dialysisSchedulePatientModel;

    /**
     * Gender code sent on submit, 1 for male and 0 for female; it stays 1 until the radio group or
     * a loaded patient changes it.
     */
    private int sex = 1;

    public DialysisSchedulePatientDetailActivity() {
        super(R.layout.act_dialysis_schedule_patient_detail);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Extras are read before findIds and initViews, which both branch on them.
        isFromMateShare = getIntent().getBooleanExtra("isFromMateShare", false);
        type = getIntent().getStringExtra("type");
        patient_id = getIntent().getStringExtra("id");
    }

    @Override
    public void findIds() {
        // A null type gets the detail title here, but initViews treats it like "add" and does not
        // load a patient.
        if (type != null && type.equals("add")) {
            initTitle(R.string.title_dialysis_schedule_patient_add);
        } else {
            initTitle(R.string.title_dialysis_schedule_patient_detail);
        }
        // The title's right button acts as the submit control handled in onClick.
        title.getRight().setText(R.string.app_commit);
        title.getRight().setOnClickListener(this);
        et_dialysis_schedule_name = (EditText) findViewById(R.id.et_dialysis_schedule_name);
        et_dialysis_schedule_phone = (EditText) findViewById(R.id.et_dialysis_schedule_phone);
        et_dialysis_schedule_code = (EditText) findViewById(R.id.et_dialysis_schedule_code);
        et_dialysis_schedule_remarks = (EditText) findViewById(R.id.et_dialysis_schedule_remarks);
        tv_dialysis_schedule_sign = (TextView) findViewById(R.id.tv_dialysis_schedule_sign);
        tv_dialysis_schedule_state = (TextView) findViewById(R.id.tv_dialysis_schedule_state);
        tv_dialysis_schedule_date = (TextView) findViewById(R.id.tv_dialysis_schedule_date);
        tv_make_type = (TextView) findViewById(R.id.tv_make_type);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        mlv_type = (MyListView) findViewById(R.id.mlv_type);
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        if (isFromMateShare) { // 只读模式
            unEnableView();
        }
    }

    @Override
    public void initViews() {
        // The header reuses the row layout and fills it with column labels, so the headings line
        // up with the adapter's five cells.
        View view = LayoutInflater.from(this).inflate(
                R.layout.item_list_schedule_patient_detail, null);
        TextView tv_item1 = (TextView) view.findViewById(R.id.tv_item1);
        TextView tv_item2 = (TextView) view.findViewById(R.id.tv_item2);
        TextView tv_item3 = (TextView) view.findViewById(R.id.tv_item3);
        TextView tv_item4 = (TextView) view.findViewById(R.id.tv_item4);
        TextView tv_item5 = (TextView) view.findViewById(R.id.tv_item5);
        tv_item1.setText("机器编号");
        tv_item2.setText("日期");
        tv_item3.setText("班次");
        tv_item4.setText("类型");
        tv_item5.setText("状态");
        mlv_type.addHeaderView(view);
        list = new ArrayList<DialysisScheduleModel>();
        adapter = new DialysisSchedulePatientDetailAdapter(this, list);
        mlv_type.setAdapter(adapter);
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.setTime(new Date());
        // The "00" pattern pads month and day to two digits, so 3 becomes 03.
        df = new DecimalFormat();
        df.applyPattern("00");
        // The picker opens on today's date, taken from calendar.
        dialog = new MyDatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                            int dayOfMonth) {
                        // DatePicker months start at 0, hence the +1: monthOfYear 0 and dayOfMonth
                        // 9 give the year followed by "-01-09".
                        tv_dialysis_schedule_date.setText(year + "-" + df.format(monthOfYear + 1)
                                + "-" + df.format(dayOfMonth));
                    }

                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        tv_dialysis_schedule_sign.setOnClickListener(this);
        tv_dialysis_schedule_state.setOnClickListener(this);
        tv_dialysis_schedule_date.setOnClickListener(this);
        tv_make_type.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        rg_sex.setOnCheckedChangeListener(this);
        // The load reply is handled by the detail branch of onTaskSuccess. A null type falls into
        // the hiding branch below.
        if (type != null && !type.equals("add")) {
            // !新增
            ProtocolBill.getInstance().getPatient(this, this, patient_id);
        } else { // 新增病人，隐藏删除和“生成排班”按钮
            iv_delete.setVisibility(View.INVISIBLE);
            tv_make_type.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Read-only mode. It disables the text inputs and pickers and hides commit, delete and plan
     * generation, so nothing on this screen can send a change.
     */
    private void unEnableView() {
        et_dialysis_schedule_name.setEnabled(false);
        et_dialysis_schedule_phone.setEnabled(false);
        et_dialysis_schedule_code.setEnabled(false);
        et_dialysis_schedule_remarks.setEnabled(false);
        tv_dialysis_schedule_sign.setEnabled(false);
        tv_dialysis_schedule_state.setEnabled(false);
        tv_dialysis_schedule_date.setEnabled(false);
        tv_make_type.setEnabled(false);
        tv_dialysis_schedule_sign.setClickable(false);
        tv_dialysis_schedule_state.setClickable(false);
        tv_dialysis_schedule_date.setClickable(false);
        tv_make_type.setVisibility(View.INVISIBLE);
        title.getRight().setVisibility(View.GONE);
        iv_delete.setVisibility(View.INVISIBLE);
        rg_sex.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete: // 删除
                // Confirming sends removePatient with the loaded model's id; the remove branch of
                // onTaskSuccess then returns RESULT_OK and closes the screen.
                DialogUtil.getAlertDialog(DialysisSchedulePatientDetailActivity.this, "警告",
                        "确定删除吗？",
                        "确定", "取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ProtocolBill.getInstance().removePatient(
                                        DialysisSchedulePatientDetailActivity.this,
                                        DialysisSchedulePatientDetailActivity.this,
                                        dialysisSchedulePatientModel.getId());
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.tv_dialysis_schedule_state: // 状态
                // Built on the first tap and reused after that.
                if (null == stateDialog) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("状态");
                    builder.setItems(stateStrs, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index of the tapped entry in stateStrs.
                            stateStr = stateStrs[which];
                            tv_dialysis_schedule_state.setText(stateStr);
                        }
                    });
                    stateDialog = builder.create();
                }
                stateDialog.show();
                break;
            case R.id.tv_dialysis_schedule_sign: // 标签
                // The first tap fetches the disease list, and the reply builds and shows the
                // dialog. Later taps reuse that dialog without fetching again.
                if (null == signStrs) {
                    ProtocolBill.getInstance().getDiseaseList(this, this);
                } else if (null != signDialog) {
                    signDialog.show();
                }
                break;
            case R.id.tv_dialysis_schedule_date: // 起透日期
                // The picked date is written in onDateSet set up in initViews.
                dialog.show();
                break;
            case R.id.tv_make_type: // 生成类型
                Intent intent = new Intent(this, DialysisSchedulePatientSchedulePlanActivity.class);
                // The plan screen works on the id this screen was opened with, the patient it loads.
                intent.putExtra("patient_id", patient_id);
                // The return is handled by onActivityResult under MAKE_PLAN, which reloads the
                // patient.
                startActivityForResult(intent, MAKE_PLAN);
                break;
            // ----- 提交 -----
            case R.id.tv_right:
                // All values are read as shown on screen; state and tags hold whatever text their
                // dialogs wrote.
                String name = et_dialysis_schedule_name.getText().toString();
                String phone = et_dialysis_schedule_phone.getText().toString();
                String code = et_dialysis_schedule_code.getText().toString();
                String sign = tv_dialysis_schedule_sign.getText().toString();
                String state = tv_dialysis_schedule_state.getText().toString();
                String date = tv_dialysis_schedule_date.getText().toString();
                String remarks = et_dialysis_schedule_remarks.getText().toString();
                // Checks run in order and stop at the first empty required field with a toast.
                // Code, tags and remarks may be empty.
                if (TextUtils.isEmpty(name)) {
                    showToast("请填写姓名");
                    break;
                }
                if (TextUtils.isEmpty(phone)) {
                    showToast("请填写电话");
                    break;
                }
                if (TextUtils.isEmpty(state)) {
                    showToast("请填写状态");
                    break;
                }
                if (TextUtils.isEmpty(date)) {
                    showToast("请填写起透日期");
                    break;
                }
                // A new patient is added under the current user's id. Otherwise the loaded patient
                // is updated. Both carry the remarks.
                if (type != null && type.equals("add")) { // 新增病人
                    // sex is sent as text, "1" or "0".
                    ProtocolBill.getInstance().addPatient(this, this, getNowUser().getUserid(),
                            name, phone, "" + sex, code, state, date, sign, remarks);
                } else {
                    ProtocolBill.getInstance().updatePatient(this, this,
                            dialysisSchedulePatientModel.getId(), name, phone, "" + sex, code,
                            state, date, sign, remarks);
                }
                break;
        }
    }

    /**
     * @Description: 选择性别
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves sex unchanged.
        if (checkedId == R.id.rb_food_male) {
            sex = 1;
        } else if (checkedId == R.id.rb_food_female) {
            sex = 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The patient is reloaded even when the plan screen was cancelled, so the schedule table
        // reflects any plan it made.
        if (requestCode == MAKE_PLAN) {
            ProtocolBill.getInstance().getPatient(this, this, patient_id);
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Each reply is told apart by its request code, and each branch handles one request this
        // screen sends.
        if (result.getRequest_code() == "rq_dialsys_schedule_get_patient_detail") {// 病人详情
            dialysisSchedulePatientModel = (DialysisSchedulePatientModel) result.getResult();
            et_dialysis_schedule_name.setText(dialysisSchedulePatientModel.getName());
            et_dialysis_schedule_phone.setText(dialysisSchedulePatientModel.getPhone());
            et_dialysis_schedule_code.setText(dialysisSchedulePatientModel.getShow_id());
            tv_dialysis_schedule_sign.setText(dialysisSchedulePatientModel.getDisease());
            tv_dialysis_schedule_state.setText(dialysisSchedulePatientModel.getStatus());
            tv_dialysis_schedule_date.setText(dialysisSchedulePatientModel.getStart_hd_date());
            et_dialysis_schedule_remarks.setText(dialysisSchedulePatientModel.getComment());
            // A null schedule list leaves the table showing what it had before.
            if (null != dialysisSchedulePatientModel.getSchedules()) {
                list.clear();
                list.addAll(dialysisSchedulePatientModel.getSchedules());
                adapter.notifyDataSetChanged();
            }
            // Gender arrives as text. 1 checks male and any other number checks female, and
            // check() calls onCheckedChanged, which sets sex again.
            sex = Integer.parseInt(dialysisSchedulePatientModel.getGender());
            rg_sex.check(sex == 1 ? R.id.rb_food_male : R.id.rb_food_female);
            // A patient whose status is "待完善" gets a disabled state field, so the state dialog
            // cannot be opened for it.
            if (dialysisSchedulePatientModel.getStatus().equals("待完善")) {
                tv_dialysis_schedule_state.setEnabled(false);
            }
        } else if (result.getRequest_code() == "rq_dialsys_schedule_get_diseaselist") {// 标签列表
            // The list arrives as one string joined by "、". The patient's own tags are split on
            // commas, the separator the dialog writes. For example, the reply A、B、C with disease
            // "B" gives the flags false, true, false.
            signStrs = result.getResult().toString().split("、");
            signCheckedB = new boolean[signStrs.length];
            if (null != dialysisSchedulePatientModel) {
                // 选中已选的标签
                String[] checkStrs = dialysisSchedulePatientModel.getDisease().split(",");
                // Each saved tag marks the first matching list entry; saved tags missing from the
                // list are ignored.
                for (int i = 0; i < checkStrs.length; i++) {
                    for (int j = 0; j < signStrs.length; j++) {
                        if (checkStrs[i].equals(signStrs[j])) {
                            signCheckedB[j] = true;
                            break;
                        }
                    }
                }
            }
            // Built only on the first reply, and onClick does not fetch the list again once
            // signStrs is set.
            if (null == signDialog) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("标签");
                builder.setMultiChoiceItems(signStrs, signCheckedB,
                        new DialogInterface.OnMultiChoiceClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which,
                                    boolean isChecked) {
                                // Each toggle rebuilds the tag text from all flags in list order,
                                // joined by commas, with the leading comma dropped. Flags true,
                                // false, true over A, B, C give "A,C", and no checks give an empty
                                // field.
                                signCheckedB[which] = isChecked;
                                String item_names = "";
                                for (int i = 0; i < signCheckedB.length; i++) {
                                    if (signCheckedB[i]) {
                                        item_names += "," + signStrs[i];
                                    }
                                }
                                tv_dialysis_schedule_sign.setText(item_names.equals("") ? ""
                                        : item_names.substring(1));
                            }
                        });
                // Both buttons only close the dialog. The field was already updated on each
                // toggle, so cancelling keeps the choices.
                builder.setPositiveButton("确定", null);
                builder.setNegativeButton("取消", null);
                signDialog = builder.create();
            }
            signDialog.show();

        } else if (result.getRequest_code() == "rq_dialsys_schedule_update_patient") {// 更新病人
            // After an update the screen stays open and only shows the server message.
            showToast(result.getError_msg());
        } else if (result.getRequest_code() == "rq_dialsys_schedule_remove_patients") {// 删除病人
            showToast(result.getError_msg());
            // Add and remove both report RESULT_OK to the caller and close this screen.
            setResult(RESULT_OK);
            finish();
        } else if (result.getRequest_code() == "rq_dialsys_schedule_add_patient") {// 新增病人
            showToast(result.getError_msg());
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Renders each schedule entry into the same five cells as the header row, turning shift and
     * type codes into labels.
     */
    private class DialysisSchedulePatientDetailAdapter extends BaseListAdapter {

        public DialysisSchedulePatientDetailAdapter(Activity context, List list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            // A new row is inflated only when there is no recycled view; the holder on the tag
            // saves repeated lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_list_schedule_patient_detail, null);
                viewHold = new ViewHold();
                viewHold.tv_item1 = (TextView) convertView.findViewById(R.id.tv_item1);
                viewHold.tv_item2 = (TextView) convertView.findViewById(R.id.tv_item2);
                viewHold.tv_item3 = (TextView) convertView.findViewById(R.id.tv_item3);
                viewHold.tv_item4 = (TextView) convertView.findViewById(R.id.tv_item4);
                viewHold.tv_item5 = (TextView) convertView.findViewById(R.id.tv_item5);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            DialysisScheduleModel model = (DialysisScheduleModel) mList.get(position);
            viewHold.tv_item1.setText(model.getMachine_showid());
            viewHold.tv_item2.setText(model.getDate());

            // Shift codes 0, 1 and 2 become morning, afternoon and evening; any other code leaves
            // tv_item3 as it was.
            String time = model.getTime();
            if (time.equals("0")) {
                viewHold.tv_item3.setText("上午");
            } else if (time.equals("1")) {
                viewHold.tv_item3.setText("下午");
            } else if (time.equals("2")) {
                viewHold.tv_item3.setText("晚上");
            }

            String type = model.getType();
            // Type "0" shows 血透 and every other value shows 血滤.
            viewHold.tv_item4.setText(type.equals("0") ? "血透" : "血滤");
            viewHold.tv_item5.setText(model.getTag());
            return convertView;
        }

        class ViewHold {
            TextView tv_item1;
            TextView tv_item2;
            TextView tv_item3;
            TextView tv_item4;
            TextView tv_item5;
        }
    }
}
