/*
 * Edit form for one dialysis machine: code, state, type, model, disease tags and remarks, with
 * commit and delete. initViews loads the machine from the server when machine_id is given, or else
 * fills the form from the "machine" extra, and always requests the disease list that backs the tag
 * dialog. State and type come from fixed pick lists, the model from
 * DialysisScheduleMachineTypeActivity's result, and the tags from a multi-choice dialog. Commit
 * checks the required fields and sends an update, while delete asks for confirmation and then
 * sends a remove. onTaskSuccess handles each reply by its request code. With isFromMateShare the
 * form is read-only.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.DialysisScheduleMachineModel;
import com.zentelio.doctor.model.ProductTypeModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.DialogUtil;

public class DialysisScheduleMachineDetailActivity extends
		BaseProtocolActivity implements View.OnClickListener {
	private EditText et_dialysis_schedule_code, et_dialysis_schedule_remarks;
	private TextView tv_dialysis_schedule_state, tv_dialysis_schedule_type,
			tv_dialysis_schedule_machine, tv_dialysis_schedule_sign;
	private ImageView iv_delete;
	private AlertDialog stateDialog, typeDialog;
	/**
	 * The chosen text itself, not its index, is what commit later reads from the label and sends
	 * as the state.
	 */
	private String[] stateStrs = { "可用", "待修" };
	private String stateStr = "";
	/**
	 * Shown as text, and mapped back to "0" for 血透 and "1" for anything else at commit.
	 */
	private String[] typeStrs = { "血透", "血滤" };
	private String typeStr = "";
	private AlertDialog signDialog;
	/**
	 * Filled only by the disease-list reply. Until then the tag dialog is built with null items,
	 * and the reply drops that dialog.
	 */
	private String[] signStrs;
	/**
	 * Same length as signStrs; true at j means signStrs[j] is ticked. The dialog and its listener
	 * share this array.
	 */
	private boolean[] signCheckedB;
	private boolean isFromMateShare = false;
	private String machine_id;
	/**
	 * Null until a model is picked; commit then falls back to machineModel's model id.
	 */
	private ProductTypeModel productTypeModel=null;
	/**
	 * Comes from the extra or is replaced by the get-machine reply; delete and commit read its id.
	 */
	private DialysisScheduleMachineModel machineModel;

	public DialysisScheduleMachineDetailActivity() {
		super(R.layout.act_dialysis_schedule_machine_detail);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		isFromMateShare = getIntent().getBooleanExtra("isFromMateShare", false);
		machine_id = getIntent().getStringExtra("machine_id");
		machineModel=(DialysisScheduleMachineModel) getIntent().getSerializableExtra("machine");
	}

	@Override
	public void findIds() {
		initTitle(R.string.title_dialysis_schedule_machine_detail);
		title.getRight().setText(R.string.app_commit);
		title.getRight().setOnClickListener(this);
		et_dialysis_schedule_code = (EditText) findViewById(R.id.et_dialysis_schedule_code);
		et_dialysis_schedule_remarks = (EditText) findViewById(R.id.et_dialysis_schedule_remarks);
		tv_dialysis_schedule_state = (TextView) findViewById(R.id.tv_dialysis_schedule_state);
		tv_dialysis_schedule_type = (TextView) findViewById(R.id.tv_dialysis_schedule_type);
		tv_dialysis_schedule_machine = (TextView) findViewById(R.id.tv_dialysis_schedule_machine);
		tv_dialysis_schedule_sign = (TextView) findViewById(R.id.tv_dialysis_schedule_sign);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
	}

	@Override
	public void initViews() {
		tv_dialysis_schedule_state.setOnClickListener(this);
		tv_dialysis_schedule_type.setOnClickListener(this);
		tv_dialysis_schedule_machine.setOnClickListener(this);
		tv_dialysis_schedule_sign.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		// Runs after the listeners are set, because setOnClickListener makes a view clickable
		// again and would undo setClickable(false).
		if (isFromMateShare) {
			hideView();
		}
		// machine_id wins over the extra: the form stays empty until the get-machine reply fills
		// it.
		if(machine_id!=null){
			ProtocolBill.getInstance().getMachine(this,this,machine_id);
		}else{
			initData();
		}
		

		/** 获取标签 */
		ProtocolBill.getInstance().getDiseaseList(this, this);
	}
	
	private void initData(){
		// With neither a machine extra nor a reply yet, the form stays blank.
		if(machineModel!=null){
			et_dialysis_schedule_code.setText(machineModel.getShow_id());
			et_dialysis_schedule_remarks.setText(machineModel.getComment());
			tv_dialysis_schedule_state.setText(machineModel.getStatus());
			// Type "0" shows 血透 and any other value shows 血滤, matching the mapping used at commit.
			if(machineModel.getType().equals("0")){
				tv_dialysis_schedule_type.setText("血透");
			}else{
				tv_dialysis_schedule_type.setText("血滤");
			}
			tv_dialysis_schedule_machine.setText(machineModel.getModel_name());
			tv_dialysis_schedule_sign.setText(machineModel.getDisease());
		}
	}

	private void hideView() {
		et_dialysis_schedule_code.setEnabled(false);
		et_dialysis_schedule_remarks.setEnabled(false);
		tv_dialysis_schedule_state.setClickable(false);
		tv_dialysis_schedule_type.setClickable(false);
		tv_dialysis_schedule_machine.setClickable(false);
		tv_dialysis_schedule_sign.setClickable(false);
		iv_delete.setVisibility(View.INVISIBLE);
		title.getRight().setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_delete:
			// Only the positive button sends the remove; its reply shows the message and closes
			// the screen.
			DialogUtil.getAlertDialog(this, "警告", "确定删除吗？", "确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							ProtocolBill.getInstance().removeMachine(
									DialysisScheduleMachineDetailActivity.this,
									DialysisScheduleMachineDetailActivity.this,
									machineModel.getId());
							dialogInterface.dismiss();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							dialogInterface.dismiss();
						}
					}).show();
			break;
		case R.id.tv_dialysis_schedule_state:
			// Built once and reused; the pick writes the chosen text straight into the label that
			// commit reads.
			if (stateDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("状态");
				builder.setItems(stateStrs,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								stateStr = stateStrs[i];
								tv_dialysis_schedule_state.setText(stateStr);
							}
						});
				stateDialog = builder.create();
			}
			stateDialog.show();
			break;
		case R.id.tv_dialysis_schedule_type:
			if (typeDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("类型");
				builder.setItems(typeStrs,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								typeStr = typeStrs[i];
								tv_dialysis_schedule_type.setText(typeStr);
							}
						});
				typeDialog = builder.create();
			}
			typeDialog.show();
			break;
		case R.id.tv_dialysis_schedule_machine:
			Intent intent = new Intent(this,
					DialysisScheduleMachineTypeActivity.class);
			// Request code 200; the picked model comes back in onActivityResult under "data".
			startActivityForResult(intent, 200);
			break;
		case R.id.tv_dialysis_schedule_sign:
			// Built on first open from signStrs and signCheckedB as they are at that time; a list
			// reply drops it, so the next open rebuilds it.
			if (signDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("标签");
				// The listener writes each toggle back into signCheckedB, so the array follows the
				// dialog's ticks.
				builder.setMultiChoiceItems(signStrs, signCheckedB,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i, boolean b) {
								signCheckedB[i] = b;
								// Rebuilt from every ticked entry: ticks at 0 and 2 give ",A,C",
								// and substring(1) makes "A,C", the comma form the disease reply
								// splits machine tags on.
								String item_names = "";
								for (int j = 0; j < signCheckedB.length; j++) {
									if (signCheckedB[j]) {
										item_names += "," + signStrs[j];
									}
								}
								tv_dialysis_schedule_sign
										.setText(item_names.equals("") ? item_names
												: item_names.substring(1));
							}
						});
				// Both buttons only close the dialog; ticks were already applied to the label, so
				// 取消 does not undo them.
				builder.setPositiveButton("确定", null);
				builder.setNegativeButton("取消", null);
				signDialog = builder.create();
			}
			signDialog.show();
			break;
		case R.id.tv_right:
			// Values are read from the labels and fields as shown, including picks not yet saved.
			String codeStr = et_dialysis_schedule_code.getText().toString().trim();
			String state = tv_dialysis_schedule_state.getText().toString().trim();
			String type = tv_dialysis_schedule_type.getText().toString().trim();
			String machineType = tv_dialysis_schedule_machine.getText().toString().trim();
			String disease = tv_dialysis_schedule_sign.getText().toString().trim();
			String comment = et_dialysis_schedule_remarks.getText().toString().trim();
			// Code, state, type and model are required, checked in that order, each stopping at
			// the first gap; tags and remarks may be empty.
			if (TextUtils.isEmpty(codeStr)) {
				showToast("请填写");
				return;
			}
			
			if (TextUtils.isEmpty(state)) {
				showToast("请选择机器状态");
				return;
			}

			if (TextUtils.isEmpty(type)) {
				showToast("请选择机器类型");
				return;
			}

			if (TextUtils.isEmpty(machineType)) {
				showToast("请选择机器型号");
				return;
			}
			// The type text is mapped to "0" or "1", and the model id comes from the picked model
			// or else the loaded machine's.
			ProtocolBill.getInstance().updateMachine(this,this,
					machineModel.getId(),
					getNowUser().getUserid(), 
					state, 
					productTypeModel==null?machineModel.getModel_id():productTypeModel.getId(),
					type.equals("血透")?"0":"1", 
					codeStr,
					disease,
					comment);
			break;
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Remove success closes the screen; update success only shows the message and keeps the
		// form open.
		if(result.getRequest_code()=="rq_dialsys_schedule_remove_machine"){
			showToast(result.getError_msg());
			finish();
		}else if(result.getRequest_code()=="rq_dialsys_schedule_update_machines"){
			showToast(result.getError_msg());
		}else if(result.getRequest_code()=="rq_dialsys_schedule_get_diseaselist"){
			// The result text is split on "、", so "A、B、C" gives three entries, all unticked at
			// first.
			signStrs =  result.getResult().toString().split("、");
			signCheckedB = new boolean[signStrs.length];
			// A dialog opened before the list came is built again with it.
			signDialog = null;
			// Tags on the machine that are not in the list are ignored; each one ticks at most one
			// entry. Without a machine nothing is ticked.
			String[] checkStrs=machineModel==null?new String[0]:machineModel.getDisease().split(",");
			for(int i=0;i<checkStrs.length;i++){
				for(int j=0;j<signStrs.length;j++){
					if(checkStrs[i].equals(signStrs[j])){
						signCheckedB[j]=true;
						break;
					}
				}
			}
		}else if(result.getRequest_code()=="rq_dialsys_schedule_get_machine"){
			// Ticks are set only in the disease-list branch, from machineModel as it stands when
			// that reply arrives; this branch only refills the form.
			machineModel=(DialysisScheduleMachineModel) result.getResult();
			initData();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code with OK and data is taken; the label shows the model's name, and its id
		// is used at commit.
		if(resultCode==RESULT_OK&&data!=null){
			productTypeModel=(ProductTypeModel) data.getSerializableExtra("data");
			tv_dialysis_schedule_machine.setText(productTypeModel.getName());
		}
	}
}
