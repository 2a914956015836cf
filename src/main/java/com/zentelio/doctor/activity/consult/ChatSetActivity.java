/*
 * Lets the doctor view and change six consultation prices. initViews asks for the saved prices,
 * and onTaskSuccess fills the six fields when that reply comes back. Save checks the fields and
 * sends all six texts in order to setDoctorAdvisePrice; its success reply shows a toast and closes
 * the screen. Both replies arrive in onTaskSuccess and are told apart by request code.
 */
package com.zentelio.doctor.activity.consult;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.PriceModel;
import com.zentelio.doctor.net.BaseModel;

public class ChatSetActivity extends BaseProtocolActivity implements View.OnClickListener {

	private EditText et_price1, et_price2, et_price3, et_price4, et_price5, et_price6;
	private TextView tv_save;

	public ChatSetActivity() {
		super(R.layout.act_chat_set);
	}

	@Override
	public void findIds() {
		initTitle("咨询设置");
		et_price1 = (EditText) findViewById(R.id.et_price1);
		et_price2 = (EditText) findViewById(R.id.et_price2);
		et_price3 = (EditText) findViewById(R.id.et_price3);
		et_price4 = (EditText) findViewById(R.id.et_price4);
		et_price5 = (EditText) findViewById(R.id.et_price5);
		et_price6 = (EditText) findViewById(R.id.et_price6);
		tv_save = (TextView) findViewById(R.id.tv_save);
	}

	@Override
	public void initViews() {
		tv_save.setOnClickListener(this);
		// Without a current user nothing is fetched and the fields keep their layout defaults.
		if (getNowUser() != null) {
			ProtocolBill.getInstance().getDoctorAdvisePrice(this, this, getNowUser().getUserid());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_save:
				// Nothing is sent if any field fails checkInput or no user is logged in; the texts
				// go out as typed, without trimming.
				if (checkInput() && getNowUser() != null) {
					ProtocolBill.getInstance().setDoctorAdvisePrice(this, this, getNowUser().getUserid(), et_price1.getText().toString(), et_price2.getText().toString(), et_price3.getText().toString(),
							et_price4.getText().toString(), et_price5.getText().toString(), et_price6.getText().toString());
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Each field is judged the same way: empty text passes, and non-empty text fails only if
	 * trimming leaves nothing. So an empty field and "12" pass, while two spaces fail with a toast
	 * and stop the check at that field.
	 */
	private boolean checkInput() {
		if (!TextUtils.isEmpty(et_price1.getText().toString())) {
			if (TextUtils.isEmpty(et_price1.getText().toString().trim())) {
				showToast("请输入正确价格");
				return false;
			}
		}

		if (!TextUtils.isEmpty(et_price2.getText().toString())) {
			if (TextUtils.isEmpty(et_price2.getText().toString().trim())) {
				showToast("请输入正确价格");
				return false;
			}
		}

		if (!TextUtils.isEmpty(et_price3.getText().toString())) {
			if (TextUtils.isEmpty(et_price3.getText().toString().trim())) {
				showToast("请输入正确价格");
				return false;
			}
		}

		if (!TextUtils.isEmpty(et_price4.getText().toString())) {
			if (TextUtils.isEmpty(et_price4.getText().toString().trim())) {
				showToast("请输入正确价格");
				return false;
			}
		}

		if (!TextUtils.isEmpty(et_price5.getText().toString())) {
			if (TextUtils.isEmpty(et_price5.getText().toString().trim())) {
				showToast("请输入正确价格");
				return false;
			}
		}

		if (!TextUtils.isEmpty(et_price6.getText().toString())) {
			if (TextUtils.isEmpty(et_price6.getText().toString().trim())) {
				showToast("请输入正确价格");
				return false;
			}
		}

		return true;
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// The literal is on the left, so a null request code matches neither branch instead of
		// throwing.
		if ("rq_getDoctorAdvisePrice".equals(result.getRequest_code())) {
			PriceModel price = (PriceModel) result.getResult();
			// A null result leaves the fields as they are.
			if (price != null) {
				et_price1.setText(price.getPrice1());
				et_price2.setText(price.getPrice2());
				et_price3.setText(price.getPrice3());
				et_price4.setText(price.getPrice4());
				et_price5.setText(price.getPrice5());
				et_price6.setText(price.getPrice6());
			}
		} else if ("rq_setDoctorAdvisePrice".equals(result.getRequest_code())) {
			showToast("设置成功");
			finish();
		}
	}
}
