/*
 * Lets the user pick a two-level specialty category and returns the choice to the calling screen.
 * The first tab shows top-level categories on the left; tapping one fills the right list with its
 * children. The second tab offers a searchable list sorted by spelling, with a letter side bar.
 * Both tabs write the shared oneId/onename/twoId/twoname fields, and the confirm button checks
 * them before returning them as a HashMap under the "data" extra. findIds wires the views, then
 * initViews builds the adapters and starts the list request, and onTaskSuccess fills the lists.
 */
package com.zentelio.doctor.activity.ask;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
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
import java.util.HashMap;
import java.util.List;

/**
 * 科室分类选择。
 */
public class SpecilityListNewActivity extends BaseProtocolActivity implements
		View.OnClickListener, RequestCodeSet, View.OnTouchListener,
		MyLetterSortView.OnTouchingLetterChangedListener {
	/**
	 * Switches between the two content layouts; tabIndex records which one is showing so confirm
	 * knows which rules to apply.
	 */
	private TabHost tabHost;
	/** 左侧列表数据 */
	private ArrayList<SpecilityModel> list_one;
	/** 右侧列表数据 */
	private ArrayList<SpecilityChildModel> list_two;
	private SpecilityListAdapter oneAdapter;
	private SpecilityChildListAdapter twoAdapter;
	/** 左侧列表 */
	private ListView lv_lvone;
	/** 右侧列表 */
	private ListView lv_lvtwo;

	private LinearLayout leftLayout;
	private LinearLayout rightLayout;

	private TextView leftTv;
	private TextView rightTv;
	/** 中间显示字母 */
	private TextView midLetterTv;
	/** 右侧字母选择 */
	private MyLetterSortView sortRightBar;
	/** 拼音输入框 */
	private ClearEditText mClearEditText;

	/**
	 * Ids start at "-1", which means nothing is selected; confirm rejects that value, while ""
	 * stands for the "全部" row.
	 */
	private String onename = "";
	private String oneId = "-1";
	private String twoname = "";
	private String twoId = "-1";

	/**
	 * Only "1" adds a "全部" row at the head of both levels and lets confirm pass without a
	 * second-level choice.
	 */
	private String isAll = "0";

	/** 当前标签页，默认为1级 */
	private int tabIndex = 0;

	public SpecilityListNewActivity() {
		super(R.layout.act_select_type);
	}

	@Override
	public void findIds() {
		initTitle("");
		// The right title view acts as the confirm button; onClick handles it.
		title.getRight().setText(getString(R.string.ui_confirm));

		tabHost = (TabHost) findViewById(R.id.tablehost);

		lv_lvone = (ListView) findViewById(R.id.lv_lvone);
		lv_lvtwo = (ListView) findViewById(R.id.lv_lvtwo);

		leftLayout = (LinearLayout) findViewById(R.id.ll_tab1);
		rightLayout = (LinearLayout) findViewById(R.id.ll_tab2);
		leftTv = (TextView) findViewById(R.id.tv_tab1);
		rightTv = (TextView) findViewById(R.id.tv_tab2);

		midLetterTv = (TextView) findViewById(R.id.tv_mid_letter);
		sortRightBar = (MyLetterSortView) findViewById(R.id.right_letter);
		sortlv = (ListView) findViewById(R.id.lv_sort_list);
		mClearEditText = (ClearEditText) findViewById(R.id.et_msg_search);

		// Lets the letter bar show the letter under the finger in the middle TextView.
		sortRightBar.setTextView(midLetterTv);

		sortlv.setOnTouchListener(this);
		sortRightBar.setOnTouchingLetterChangedListener(this);
		// onTouch handles only the sort list, so touches on the search box fall through to normal
		// handling.
		mClearEditText.setOnTouchListener(this);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Refilters the sorted list on every keystroke; this relies on initViews having
				// created sortAdapter before any text is entered.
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

		title.getRight().setOnClickListener(this);
		leftTv.setOnClickListener(this);
		rightTv.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		// The "data" extra is optional; when it is missing, only the title choice changes, because
		// every later check compares against "1".
		isAll = getIntent().getStringExtra("data");
		if (TextUtils.isEmpty(isAll)) {
			title.setTitle("所属类别");
		} else {
			title.setTitle("擅长分类");
		}

		// setup() must run before addTab when the TabHost is found by id rather than hosted by a
		// TabActivity.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("tab1").setContent(R.id.ll_tab1)
				.setIndicator("tab1"));
		tabHost.addTab(tabHost.newTabSpec("tab2").setContent(R.id.ll_tab2)
				.setIndicator("tab2"));
		tabHost.setCurrentTab(0);

		// The lists are created once and shared by reference with their adapters, so later
		// clear/addAll plus notifyDataSetChanged updates the views.
		list_one = new ArrayList<SpecilityModel>();
		list_two = new ArrayList<SpecilityChildModel>();
		list_sort = new ArrayList<SpecilityChildModel>();

		oneAdapter = new SpecilityListAdapter(this, list_one);
		oneAdapter.setListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int i) {
				// Tapping the row that is already selected does nothing, so the current
				// second-level choice is kept.
				if (i < list_one.size()) {
					if (!list_one.get(i).isSelect()) {
						// 设置所有的item都不被选中
						for (int j = 0; j < list_one.size(); j++) {
							list_one.get(j).setSelect(false);
						}
						list_one.get(i).setSelect(true);

						onename = list_one.get(i).getTypename();
						oneId = list_one.get(i).getAcskey();
						oneAdapter.notifyDataSetChanged();

						// Rebuilds the right list. For example, a parent with 3 children and isAll
						// "1" gives 4 rows, the first being "全部" with an empty id.
						list_two.clear();

						ArrayList<SpecilityChildModel> tempTwoList = list_one
								.get(i).getChildList();

						if ("1".equals(isAll)) {
							SpecilityChildModel childModel = new SpecilityChildModel();
							childModel.setTypename("全部");
							childModel.setSpecilityid("");
							// 第一个添加“全部”选项
							list_two.add(0, childModel);
						}
						if (tempTwoList != null && tempTwoList.size() > 0) {
							list_two.addAll(tempTwoList);
						}
						// Clears the flags because the child models come straight from the
						// parent's child list and may still be marked from an earlier pick.
						for (int j = 0; j < list_two.size(); j++) {
							list_two.get(j).setSelect(false);
						}
						twoAdapter.notifyDataSetChanged();

						// Resetting to "-1" forces a new second-level pick under the new parent
						// before confirm can pass.
						twoId = "-1";
						twoname = "";
					}
				}
			}
		});
		lv_lvone.setAdapter(oneAdapter);

		twoAdapter = new SpecilityChildListAdapter(this, list_two);
		lv_lvtwo.setAdapter(twoAdapter);
		twoAdapter.setListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int i) {
				if (i < list_two.size()) {
					if (!list_two.get(i).isSelect()) {
						// 设置所有的item都不被选中
						for (int j = 0; j < list_two.size(); j++) {
							list_two.get(j).setSelect(false);
						}
						list_two.get(i).setSelect(true);

						twoId = list_two.get(i).getSpecilityid();
						twoname = list_two.get(i).getTypename();
						twoAdapter.notifyDataSetChanged();

					}
				}
			}
		});

		// 拼音对比
		sortAdapter = new SpecilityChildSortAdapter(this, list_sort);
		sortAdapter.setListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {

				// Sort-list picks set only the second level; oneId and onename keep whatever the
				// first tab last set.
				twoId = list_sort.get(position).getSpecilityid();
				twoname = list_sort.get(position).getTypename();

				for (int j = 0; j < list_sort.size(); j++) {
					list_sort.get(j).setSelect(false);
				}

				list_sort.get(position).setSelect(true);
				sortAdapter.notifyDataSetChanged();
			}
		});
		sortlv.setAdapter(sortAdapter);
		// 键盘管理器
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The reply arrives in onTaskSuccess, matched by RQ_GET_SPECILITY_LIST.
		ProtocolBill.getInstance().getSpecilityList(this, this, "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab1:
			tabHost.setCurrentTab(0);
			leftTv.setBackgroundResource(R.color.white);
			rightTv.setBackgroundResource(R.color.tdcdcdc);
			tabIndex = 0;
			break;
		case R.id.tv_tab2:
			tabHost.setCurrentTab(1);
			leftTv.setBackgroundResource(R.color.tdcdcdc);
			rightTv.setBackgroundResource(R.color.white);
			tabIndex = 1;
			break;
		case R.id.tv_right:
			Intent data = new Intent();
			HashMap<String, String> map = new HashMap<String, String>();

			// On tab 0 a first level is required, and a missing second level passes only when
			// isAll is "1", becoming "". On tab 1 only twoId is checked. Example: with isAll "1",
			// picking the left "全部" row gives oneId "", and twoId "-1" becomes "".
			if (tabIndex == 0) {
				if ("-1".equals(oneId)) {
					showToast(R.string.tip_select_type);
					return;
				} else if ("-1".equals(twoId)) {
					if (!"1".equals(isAll)) {
						showToast(R.string.tip_select_type);
						return;
					}
					twoId = "";
				}
			} else {
				if ("-1".equals(twoId)) {
					if (!"1".equals(isAll)) {
						showToast(R.string.tip_select_type);
						return;
					}
					twoId = "";
				}
			}

			map.put("oneId", oneId);
			map.put("onename", onename);
			map.put("twoId", twoId);
			map.put("twoname", twoname);
			// HashMap is Serializable, so it can travel as a single intent extra.
			data.putExtra("data", map);
			this.setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Replies to other requests are ignored.
		if (RQ_GET_SPECILITY_LIST.equals(result.getRequest_code())) {
			@SuppressWarnings("unchecked")
			ArrayList<SpecilityModel> list_temp = (ArrayList<SpecilityModel>) result
					.getResult();
			list_one.clear();

			// The "全部" row's empty acskey becomes oneId when chosen, which passes the "-1" check
			// on confirm.
			if ("1".equals(isAll)) {
				SpecilityModel model = new SpecilityModel();
				model.setTypename("全部");
				model.setAcskey("");
				// 第一个添加“全部”选项
				list_one.add(0, model);
			}

			if (list_temp == null || list_temp.size() == 0) {
			} else {
				list_one.addAll(list_temp);

				// The sorted list is filled only from the child list of the last returned
				// top-level item, and it is appended to rather than cleared.
				if (list_temp.get(list_temp.size() - 1).getChildList() != null) {
					list_sort.addAll(list_temp.get(list_temp.size() - 1)
							.getChildList());
				}

				if (list_sort.size() > 0) {
					for (int i = 0; i < list_sort.size(); i++) {
						// 汉字转换成拼音
						String pinyin = CharacterParser.getInstance()
								.getSelling(list_sort.get(i).getTypename());
						// Keeps the upper-cased first character of the spelling as the item's
						// section letter; a spelling that starts with "er" gives "E".
						String sortString = pinyin.toUpperCase().substring(0, 1);
						list_sort.get(i).setSortLetters(sortString);
					}

				}

				// 排序
				Collections.sort(list_sort);
				// 数据更新
				sortAdapter.notifyDataSetChanged();
			}

			// Refreshed even when the reply is empty, so only the "全部" row may show.
			oneAdapter.notifyDataSetChanged();
		}

	}

	/** 键盘管理器 */
	private InputMethodManager inputMethodManager;
	/** 拼音排序列表 */
	private ListView sortlv;
	/** 拼音排序列表适配器 */
	private SpecilityChildSortAdapter sortAdapter;
	/** 拼音构造集合数据 */
	private ArrayList<SpecilityChildModel> list_sort;

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		switch (view.getId()) {
		case R.id.lv_sort_list: // 拼音排序列表
			// Hides the keyboard when the sorted list is touched, unless the soft input mode is
			// set to hidden. getCurrentFocus() is checked first because a window token is needed.
			if (getWindow().getAttributes().softInputMode != LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
				if (getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		}
		// Returning false lets the list still scroll and handle clicks.
		return false;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Only the first character of the touched letter is used; -1 means no entry has that
		// section, so the list stays where it is.
		int position = sortAdapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			sortlv.setSelection(position);
		}

	}

	/**
	 * An empty query shows the whole sorted list. Otherwise an entry is kept when its name
	 * contains the text or its spelling starts with it, and the matches are sorted again.
	 */
	private void filterData(String filterStr) {
		List<SpecilityChildModel> filterDataList = new ArrayList<SpecilityChildModel>();

		if (TextUtils.isEmpty(filterStr)) {
			sortAdapter.updateListView(list_sort);
		} else {
			filterDataList.clear();
			for (SpecilityChildModel sortModel : list_sort) {
				String name = sortModel.getTypename();
				if (name != null) {
					if (name.indexOf(filterStr) != -1
							|| CharacterParser.getInstance().getSelling(name)
									.startsWith(filterStr)) {
						filterDataList.add(sortModel);
					}
				}
			}

			// 根据ａ-ｚ排序
			Collections.sort(filterDataList);
			sortAdapter.updateListView(filterDataList);
		}
	}

}
