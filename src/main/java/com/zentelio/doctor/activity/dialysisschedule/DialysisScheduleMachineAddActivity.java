/*
 * Form that adds a batch of machines from a start code and a count, with a default state and
 * model. The two tabs set isTx to "0" or "1" and clear every input. The state comes from a list
 * dialog, and the model comes from DialysisScheduleMachineTypeActivity, which returns a
 * ProductTypeModel. The title's save button checks the four inputs in order and sends one
 * addBatchMachines request when they are all filled.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.ProductTypeModel;
import com.zentelio.doctor.net.BaseModel;

public class DialysisScheduleMachineAddActivity extends BaseProtocolActivity implements View.OnClickListener {

    private RelativeLayout rl_dialysis_menu1, rl_dialysis_menu2;
    private EditText et_dialysis_schedule_code, et_dialysis_schedule_amount;
    private TextView tv_dialysis_schedule_state, tv_dialysis_schedule_machine;

    /**
     * Built on the first tap and then reused, so the same dialog and list items appear every time.
     */
    private AlertDialog stateDialog;
    private String[] stateStrs = new String[]{"可用", "待修"};
    private String stateStr = "";
    private ProductTypeModel productTypeModel;
    private String[] typeStrs = new String[]{"血透", "血滤"};
    private String typeStr = "";
    /**
     * "0" matches the first tab, which is the tab chosen before any tap.
     */
    private String isTx = "0";

    public DialysisScheduleMachineAddActivity() {
        super(R.layout.act_dialysis_schedule_machine_add);
    }

    @Override
    public void findIds() {
        initTitle(R.string.title_dialysis_schedule_machine_add);
        title.getRight().setText(R.string.app_save);
        title.getRight().setOnClickListener(this);
        rl_dialysis_menu1 = (RelativeLayout) findViewById(R.id.rl_dialysis_menu1);
        rl_dialysis_menu2 = (RelativeLayout) findViewById(R.id.rl_dialysis_menu2);
        et_dialysis_schedule_code = (EditText) findViewById(R.id.et_dialysis_schedule_code);
        et_dialysis_schedule_amount = (EditText) findViewById(R.id.et_dialysis_schedule_amount);
        tv_dialysis_schedule_state = (TextView) findViewById(R.id.tv_dialysis_schedule_state);
        tv_dialysis_schedule_machine = (TextView) findViewById(R.id.tv_dialysis_schedule_machine);
    }

    @Override
    public void initViews() {
        tv_dialysis_schedule_state.setOnClickListener(this);
        tv_dialysis_schedule_machine.setOnClickListener(this);
        rl_dialysis_menu1.setOnClickListener(this);
        rl_dialysis_menu2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_dialysis_menu1:
                rl_dialysis_menu1.setBackgroundResource(R.color.t68C833);
                rl_dialysis_menu2.setBackgroundResource(R.color.t9968C833);
                isTx = "0";
                // Clears all four inputs, so the save check requires state and model to be picked
                // again; productTypeModel itself keeps its last value.
                changeResetData();
                break;
            case R.id.rl_dialysis_menu2:
                rl_dialysis_menu1.setBackgroundResource(R.color.t9968C833);
                rl_dialysis_menu2.setBackgroundResource(R.color.t68C833);
                isTx = "1";
                changeResetData();
                break;
            case R.id.tv_dialysis_schedule_state:
                if (stateDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("状态");
                    builder.setItems(stateStrs, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The tapped row index selects the matching entry of stateStrs, and
                            // that entry becomes the label text that save later reads.
                            stateStr = stateStrs[i];
                            tv_dialysis_schedule_state.setText(stateStr);
                        }
                    });
                    stateDialog = builder.create();
                }
                stateDialog.show();
                break;
            case R.id.tv_dialysis_schedule_machine:
                Intent intent = new Intent(DialysisScheduleMachineAddActivity.this, DialysisScheduleMachineTypeActivity.class);
                // The picked model comes back through onActivityResult; the request code is not
                // checked there.
                startActivityForResult(intent, 200);
                break;
            // tv_right is the title's right-hand save button, which was given this listener in
            // findIds.
            case R.id.tv_right:
                String num = et_dialysis_schedule_amount.getText().toString();
                String code = et_dialysis_schedule_code.getText().toString();
                // State and model are read from their labels, so a value counts as chosen only
                // while its label shows text.
                String state = tv_dialysis_schedule_state.getText().toString();
                String product = tv_dialysis_schedule_machine.getText().toString();
                // Checks run in order: count, start code, state, then model, and only the first
                // missing value produces a toast.
                if (TextUtils.isEmpty(num)) {
                    showToast("请输入机器总数");
                } else if (TextUtils.isEmpty(code)) {
                    showToast("请输入起始编码");
                } else if (TextUtils.isEmpty(state)) {
                    showToast("请选择默认状态");
                } else if (TextUtils.isEmpty(product)) {
                    showToast("请选择默认型号");
                } else {
                    // The model label is filled only together with productTypeModel in
                    // onActivityResult, so a non-empty label means a model has been picked by this
                    // point.
                    ProtocolBill.getInstance().addBatchMachines(this, this, getNowUser().getUserid(), state, productTypeModel.getId(), isTx, code, num, "");
                }
                break;
        }
    }

    private void changeResetData() {
        et_dialysis_schedule_code.setText("");
        et_dialysis_schedule_amount.setText("");
        tv_dialysis_schedule_state.setText("");
        tv_dialysis_schedule_machine.setText("");
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Every reply just shows the server's message; the form stays open with its inputs.
        showToast(result.getError_msg());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves the previous model and label as they
        // were.
        if (resultCode == RESULT_OK && data != null) {
            productTypeModel = (ProductTypeModel) data.getSerializableExtra("data");
            tv_dialysis_schedule_machine.setText(productTypeModel.getName());
        }
    }
}
