/*
 * Shows one patient's records for a chosen month, one of four kinds at a time: blood pressure,
 * blood sugar, urine volume or weight. The tab and month buttons change tab or calendar, and all
 * of them call getData. getData highlights the tab, shows the month as yyyy-MM, empties the shared
 * list, puts in the matching adapter and requests that kind for the month through ProtocolBill.
 * onTaskSuccess matches the reply's request code against codes[tab], so only replies of the
 * current kind fill the list.
 */
package com.zentelio.doctor.activity.manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.BaseListAdapter;
import com.zentelio.doctor.adapter.ManagerBloodPressAdapter;
import com.zentelio.doctor.adapter.ManagerBloodSugarAdapter;
import com.zentelio.doctor.adapter.ManagerUpdAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.ManagerModel;
import com.zentelio.doctor.model.MyPatientModel;
import com.zentelio.doctor.net.BaseModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 病例管家：患者按月的血压、血糖、尿量、体重记录
 */
public class PatientManagerActivity extends BaseProtocolActivity implements View.OnClickListener {
	private MyPatientModel model;
	/**
	 * The array order matches tab values 0 to 3 and the codes array.
	 */
	private TextView[] tabs;
	private TextView tv_month;
	private ListView lv_manager;
	private List<ManagerModel> listdata;
	/** 当前项：0 血压，1 血糖，2 尿量，3 体重 */
	private int tab = 0;
	/**
	 * Indexed by tab; each entry is the request code of the query getData sends for that tab.
	 */
	private String[] codes = {"rq_getpatientpress", "rq_getpatientsugar", "rq_getpatientupd", "rq_getpatientweight"};
	/**
	 * Only year and month are used. Calendar.add keeps the day valid, so 31 March minus one month
	 * gives the last day of February.
	 */
	private Calendar calendar;

	public PatientManagerActivity() {
		super(R.layout.act_patient_manager);
	}

	@Override
	public void findIds() {
		model = (MyPatientModel) getIntent().getSerializableExtra("data");
		initTitle("病例管家");
		tabs = new TextView[]{(TextView) findViewById(R.id.tv_manager_press),
				(TextView) findViewById(R.id.tv_manager_sugar), (TextView) findViewById(R.id.tv_manager_upd),
				(TextView) findViewById(R.id.tv_manager_weight)};
		tv_month = (TextView) findViewById(R.id.tv_month);
		lv_manager = (ListView) findViewById(R.id.lv_manager);
	}

	@Override
	public void initViews() {
		for (TextView tv : tabs) {
			tv.setOnClickListener(this);
		}
		findViewById(R.id.tv_last_month).setOnClickListener(this);
		findViewById(R.id.tv_next_month).setOnClickListener(this);
		listdata = new ArrayList<ManagerModel>();
		calendar = Calendar.getInstance();
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_last_month:
			calendar.add(Calendar.MONTH, -1);
			break;
		case R.id.tv_next_month:
			calendar.add(Calendar.MONTH, 1);
			break;
		case R.id.tv_manager_sugar:
			tab = 1;
			break;
		case R.id.tv_manager_upd:
			tab = 2;
			break;
		case R.id.tv_manager_weight:
			tab = 3;
			break;
		// The pressure tab reaches this default branch and selects tab 0.
		default:
			tab = 0;
			break;
		}
		// Every click, month moves included, fetches again for the current tab.
		getData();
	}

	/** 清空列表，按当前项和月份请求 */
	private void getData() {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == tab);
		}
		// A four-digit year and a two-digit month joined by a dash, used both for the label and
		// for the request.
		String yearmonth = new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
		tv_month.setText(yearmonth);
		// Cleared before the new adapter is set, so rows of the previous kind are not shown
		// through it.
		listdata.clear();
		if (tab == 0) {
			lv_manager.setAdapter(new ManagerBloodPressAdapter(this, listdata));
			ProtocolBill.getInstance().getPatientPressu(this, this, model.getPatientid(), "", yearmonth);
		} else if (tab == 1) {
			lv_manager.setAdapter(new ManagerBloodSugarAdapter(this, listdata));
			ProtocolBill.getInstance().getPatientBlood(this, this, model.getPatientid(), "", yearmonth);
		} else if (tab == 2) {
			lv_manager.setAdapter(new ManagerUpdAdapter(this, listdata));
			ProtocolBill.getInstance().getPatientUpd(this, this, model.getPatientid(), "", yearmonth);
		} else {
			lv_manager.setAdapter(new WeightAdapter());
			ProtocolBill.getInstance().getPatientWeight(this, this, model.getPatientid(), "", yearmonth);
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// 只接受当前项的结果，切换前发出的请求晚到时丢弃
		if (codes[tab].equals(result.getRequest_code())) {
			// Replaces rather than appends, so each matching reply leaves only its own rows.
			listdata.clear();
			listdata.addAll((List<ManagerModel>) result.getResult());
			((BaseAdapter) lv_manager.getAdapter()).notifyDataSetChanged();
		}
	}

	/** 体重：日期和公斤数 */
	private class WeightAdapter extends BaseListAdapter {

		public WeightAdapter() {
			super(PatientManagerActivity.this, listdata);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_list_manager, parent, false);
			}
			ManagerModel model = listdata.get(position);
			((TextView) convertView.findViewById(R.id.tv_date)).setText(model.getRecodedate());
			((TextView) convertView.findViewById(R.id.tv_value)).setText(model.getWeight() + "kg");
			return convertView;
		}
	}
}
