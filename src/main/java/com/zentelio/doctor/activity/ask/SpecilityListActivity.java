/*
 * Lets the user pick specialities, either through a two-level list of parent categories and their
 * children or through one alphabetical, searchable list with a letter index. initViews takes the
 * already chosen ids from the intent, builds both tabs and requests the category tree.
 * onTaskSuccess fills the parents, marks parents and children whose ids were passed in, and copies
 * the last parent's children into the alphabetical list. The tab lists hold the same child objects
 * as list_one, so toggling in either tab changes list_one. The confirm button returns list_one
 * under "data".
 */
package com.zentelio.doctor.activity.ask;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.OnCustomListener;
import com.zentelio.doctor.adapter.SpecilityChildListAdapter;
import com.zentelio.doctor.adapter.SpecilityChildSortAdapter;
import com.zentelio.doctor.adapter.SpecilityListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.finals.RequestCodeSet;
import com.zentelio.doctor.model.SpecilityChildModel;
import com.zentelio.doctor.model.SpecilityModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.CharacterParser;
import com.zentelio.doctor.widgets.ClearEditText;
import com.zentelio.doctor.widgets.MyLetterSortView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 擅长分类
 */
public class SpecilityListActivity extends BaseProtocolActivity implements
		View.OnClickListener, RequestCodeSet,
		View.OnTouchListener, MyLetterSortView.OnTouchingLetterChangedListener {

	private TabHost tabHost;
	private TextView leftTv, rightTv, midLetterTv;
	private MyLetterSortView sortRightBar;
	private ClearEditText mClearEditText;
	private ListView sortlv, lv_lvone, lv_lvtwo;
	/**
	 * Parent categories as received from the server; their select flags and their children's flags
	 * form the result.
	 */
	private ArrayList<SpecilityModel> list_one;
	/**
	 * list_two shows the children of the parent last tapped on tab one; list_sort holds the
	 * children shown on the alphabetical tab.
	 */
	private ArrayList<SpecilityChildModel> list_two, list_sort;
	/**
	 * Speciality ids chosen before this screen opened, compared with each child's getSpecilityid.
	 */
	private ArrayList<String> list_sid;
	private String oneId, twoId, onename, twoname;

	private SpecilityListAdapter oneAdapter;
	private SpecilityChildListAdapter twoAdapter;
	private SpecilityChildSortAdapter sortAdapter;

	private InputMethodManager inputMethodManager;

	/**
	 * Index in list_one of the parent last tapped, -1 until the first tap.
	 */
	private int lastPos = -1;
	private int tabIndex = 0;

	public SpecilityListActivity() {
		super(R.layout.act_select_type);
	}

	@Override
	public void findIds() {
		initTitle("擅长分类");
		title.getRight().setText(getString(R.string.ui_confirm));
		title.getRight().setOnClickListener(this);

		tabHost = (TabHost) findViewById(R.id.tablehost);
		leftTv = (TextView) findViewById(R.id.tv_tab1);
		rightTv = (TextView) findViewById(R.id.tv_tab2);
		midLetterTv = (TextView) findViewById(R.id.tv_mid_letter);
		sortRightBar = (MyLetterSortView) findViewById(R.id.right_letter);
		sortlv = (ListView) findViewById(R.id.lv_sort_list);
		mClearEditText = (ClearEditText) findViewById(R.id.et_msg_search);
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters on each keystroke, so clearing the field restores the full alphabetical
				// list.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		sortRightBar.setTextView(midLetterTv);
		sortlv.setOnTouchListener(this);
		sortRightBar.setOnTouchingLetterChangedListener(this);

		leftTv.setOnClickListener(this);
		rightTv.setOnClickListener(this);

		lv_lvone = (ListView) findViewById(R.id.lv_lvone);
		lv_lvtwo = (ListView) findViewById(R.id.lv_lvtwo);
	}

	@Override
	public void initViews() {
		// A missing list becomes empty, so the matching loop in onTaskSuccess runs zero times.
		list_sid = (ArrayList<String>) getIntent().getExtras().get("data");
		if (list_sid == null)
			list_sid = new ArrayList<>();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// setup() is needed before tabs are added when the TabHost is found by id rather than
		// through a TabActivity.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("tab1").setContent(R.id.ll_tab1)
				.setIndicator("tab1"));
		tabHost.addTab(tabHost.newTabSpec("tab2").setContent(R.id.ll_tab2)
				.setIndicator("tab2"));
		tabHost.setCurrentTab(0);

		list_sort = new ArrayList<>();
		sortAdapter = new SpecilityChildSortAdapter(this, list_sort);
		sortAdapter.setListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				// Flips the child's flag and re-sorts, so the row can move after the tap; the
				// order comes from the model's compareTo.
				if (!list_sort.get(position).isSelect()) {
					list_sort.get(position).setSelect(true);
				} else {
					list_sort.get(position).setSelect(false);
				}
				Collections.sort(list_sort);
				sortAdapter.notifyDataSetChanged();
			}
		});
		sortlv.setAdapter(sortAdapter);

		list_one = new ArrayList<>();
		list_two = new ArrayList<>();

		oneAdapter = new SpecilityListAdapter(this, list_one);
		oneAdapter.setListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				if (position < list_one.size()) {
					// 上次选中的一级项的子项有被选择的，该一级项不取消选中

					if (lastPos != -1) {
						boolean isSelected = false;
						int childSize = list_one.get(lastPos).getChildList() == null ? 0
								: list_one.get(lastPos).getChildList().size();
						for (int i = 0; i < childSize; i++) {
							if (list_one.get(lastPos).getChildList().get(i)
									.isSelect()) {
								isSelected = true;
								break;
							}
						}

						if (isSelected) {
							list_one.get(lastPos).setSelect(true);
						} else {
							list_one.get(lastPos).setSelect(false);
						}
					}

					lastPos = position;
					list_one.get(position).setSelect(true);
					oneAdapter.notifyDataSetChanged();
					// list_two is cleared and refilled rather than replaced because twoAdapter was
					// built on this same list instance.
					list_two.clear();
					if (list_one.get(position).getChildList() != null) {
						// The children are added by reference, so selecting one in list_two also
						// marks it inside list_one.
						list_two.addAll(list_one.get(position).getChildList());
					}
					Collections.sort(list_two);
					twoAdapter.notifyDataSetChanged();
				}
			}
		});
		lv_lvone.setAdapter(oneAdapter);

		twoAdapter = new SpecilityChildListAdapter(this, list_two);
		lv_lvtwo.setAdapter(twoAdapter);
		twoAdapter.setListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				// Taps past the end of the list are ignored.
				if (position < list_two.size()) {
					if (!list_two.get(position).isSelect()) {
						list_two.get(position).setSelect(true);
					} else {
						list_two.get(position).setSelect(false);
					}
					Collections.sort(list_two);
					twoAdapter.notifyDataSetChanged();
				}
			}
		});

		// The reply is handled in onTaskSuccess under the request code rq_getSpecilityList.
		ProtocolBill.getInstance().getSpecilityList(this, this, "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The confirm button returns every parent with its children, not only the selected ones;
		// the caller gets the choice through the select flags.
		case R.id.tv_right:
			Intent data = new Intent();
			data.putExtra("data", list_one);
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.tv_tab1:
			tabHost.setCurrentTab(0);
			// The white background marks the active tab label.
			leftTv.setBackgroundResource(R.color.white);
			rightTv.setBackgroundResource(R.color.tdcdcdc);
			tabIndex = 0;
			oneAdapter.notifyDataSetChanged();
			twoAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_tab2:
			tabHost.setCurrentTab(1);
			leftTv.setBackgroundResource(R.color.tdcdcdc);
			rightTv.setBackgroundResource(R.color.white);
			tabIndex = 1;
			sortAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_getSpecilityList".equals(result.getRequest_code())) {
			ArrayList<SpecilityModel> list_temp = (ArrayList<SpecilityModel>) result
					.getResult();
			// The old parents are dropped before the reply is checked, so an empty reply leaves
			// tab one empty and returns before the alphabetical tab is filled.
			list_one.clear();
			if (list_temp == null || list_temp.size() == 0)
				return;
			list_one.addAll(list_temp);

			for (int i = 0; i < list_sid.size(); i++) {
				for (int j = 0; j < list_one.size(); j++) {
					for (int k = 0; list_one.get(j).getChildList() != null
							&& k < list_one.get(j).getChildList().size(); k++) {
						// Each child's sort letter is the upper-cased first character of
						// getSelling on its type name; it is recomputed inside the loop over
						// list_sid, once for every passed id.
						list_one
								.get(j)
								.getChildList()
								.get(k)
								.setSortLetters(
										CharacterParser
												.getInstance()
												.getSelling(
														list_one.get(j)
																.getChildList()
																.get(k)
																.getTypename())
												.toUpperCase()
												.substring(0, 1));
						// A matching id marks both the child and its parent, so tab one shows
						// which parents hold chosen children.
						if (list_sid
								.get(i)
								.equals(list_one.get(j).getChildList().get(k)
										.getSpecilityid())) {
							list_one.get(j).setSelect(true);
							list_one.get(j).getChildList().get(k)
									.setSelect(true);
						}
					}
				}
			}

			// The reply is non-empty here, so this is always the last parent; with 5 parents it is
			// index 4.
			int lastIndex = list_one.size() - 1 >= 0 ? list_one.size() - 1 : 0;

			// A parent without a child list leaves the alphabetical tab empty.
			if (list_one.get(lastIndex).getChildList() != null) {
				// Only the last parent's children are sorted in place and copied by reference into
				// list_sort.
				Collections.sort(list_one.get(lastIndex).getChildList());
				list_sort.addAll(list_one.get(lastIndex).getChildList());
			}

			oneAdapter.notifyDataSetChanged();
			sortAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.lv_sort_list) {
			// Hides the keyboard when the alphabetical list is touched and a view holds focus.
			if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
				if (getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// Returning false leaves the touch to the ListView, so scrolling and taps still work.
		return false;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Only the first character of the touched letter is used; -1 means no row has that letter,
		// and the list stays where it is.
		int position = sortAdapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			sortlv.setSelection(position);
		}
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 *
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<SpecilityChildModel> filterDataList = new ArrayList<SpecilityChildModel>();

		// An empty query shows list_sort itself again.
		if (TextUtils.isEmpty(filterStr)) {
			sortAdapter.updateListView(list_sort);
		} else {
			filterDataList.clear();
			for (SpecilityChildModel sortModel : list_sort) {
				String name = sortModel.getTypename();
				if (name != null) {
					// A name is kept when it contains the typed text or when its getSelling result
					// starts with it; items whose name is null are skipped.
					if (name.indexOf(filterStr) != -1
							|| CharacterParser.getInstance().getSelling(name)
									.startsWith(filterStr)) {
						filterDataList.add(sortModel);
					}
				}
			}
			// The matches go into a new list, so list_sort keeps every item for the next query.
			Collections.sort(filterDataList);
			sortAdapter.updateListView(filterDataList);
		}
	}
}
