/*
 * Shows the doctor's paid patients in a pull-to-refresh list, with two order tabs, a keyword
 * search and a button for messaging the whole group. Every load goes through refreshEvent or
 * loadMoreEvent. Each sends the user id, the search text, the tab type and the page number to
 * ProtocolBill. The reply arrives in onTaskSuccess, which replaces the rows for page 1 and appends
 * them for later pages. listdata is the same list the adapter and RefreshListView hold, so
 * clearing or filling it changes what is shown. Confirming a consultation, or returning from a
 * patient's detail screen, reloads from page 1.
 */
package com.zentelio.doctor.activity.patient;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.OnCustomListener;
import com.zentelio.doctor.adapter.PayPatientAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.MyPatientModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.DialogUtil;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PaidPatientActivity extends BaseProtocolActivity implements AdapterView.OnItemClickListener, RefreshListView.PullEvent, View.OnClickListener{

	private TextView tv_order_type1;
	private TextView tv_order_type2;

	private ImageView im_selected1;
	private ImageView im_selected2;
	private EditText et_search;
	private ImageView iv_search;
	/**
	 * Tab selector sent with every list request and handed to the adapter; onClick sets it to "1"
	 * for the first tab and "2" for the second.
	 */
	private String type = "1";
	private UserModel user;
	private PayPatientAdapter adapter;
	/**
	 * Page asked for next: refreshEvent sets it to 1, loadMoreEvent raises it, and onTaskFail
	 * lowers it again when a later page fails.
	 */
	private int page = 1;
	/**
	 * Backing list shared with the adapter and RefreshListView, so it must exist before either of
	 * them is built.
	 */
	private ArrayList<MyPatientModel> listdata;
	private RefreshListView refreshList;
	
    public PaidPatientActivity() {
		super(R.layout.act_paid_patient);
	}

    @Override
    public void findIds() {
	    initTitle("已付费病人");
	    // The right title button opens the group-message screen; its click arrives in onClick
	    // under R.id.tv_right.
	    title.getRight().setText("群发消息");
	    title.getRight().setOnClickListener(this);
	    
	    tv_order_type1 = (TextView) findViewById(R.id.tv_order_type1);
	    tv_order_type2 = (TextView) findViewById(R.id.tv_order_type2);
	    
	    im_selected1 = (ImageView) findViewById(R.id.im_selected1);
	    im_selected2 = (ImageView) findViewById(R.id.im_selected2);
	    
	    iv_search = (ImageView) findViewById(R.id.iv_search);
	    et_search = (EditText) findViewById(R.id.et_search_knowledge);
	}

    @Override
    public void initViews() {
	    user = getNowUser();
	    listdata = new ArrayList<MyPatientModel>();
	    // The adapter gets the tab type here; later tab changes reach it through setType.
	    adapter = new PayPatientAdapter(this, listdata, R.drawable.im_head_default, 1000, type);
	    //回调处理确认咨询
	    adapter.setOnCustomListener(new OnCustomListener() {
	    	
	    	@Override
	    	public void onCustomerListener(View v, final int position) {
	    		DialogUtil.getAlertDialog(PaidPatientActivity.this, null, "确认咨询？", "确认", "取消", new DialogInterface.OnClickListener() {
	    			
	    			@Override
	    			public void onClick(DialogInterface dialog, int which) {
	    				
	    				if(getNowUser() != null){
	    					ProtocolBill.getInstance().adopeAdvise(PaidPatientActivity.this, PaidPatientActivity.this, getNowUser().getUserid(), listdata.get(position).getOrderid());
	    				}
	    			}
	    		}).show();
	    	}
	    });
	    
	    // The activity implements RefreshListView.PullEvent, so pulls on the list call back into
	    // refreshEvent and loadMoreEvent.
	    refreshList = new RefreshListView(this, this, listdata, adapter, this);
	    
	    tv_order_type1.setOnClickListener(this);
	    tv_order_type2.setOnClickListener(this);
	    iv_search.setOnClickListener(this);
	    
	    et_search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View arg0, int keyCode, KeyEvent event) {

                // Enter runs the same check as the search icon: blank or whitespace-only text only
                // shows a hint, otherwise the list reloads from page 1 with the text as keyword.
                // Returning false leaves the key event to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {

                    if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        showToast("请输入关键字...");
                        
                    } else {
                        refreshEvent();
                    }
                    hideInputMethod();
                }
                return false;
            }
        });
	    //默认加载数据
	    refreshEvent();
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		
		// Replies are told apart by request code. For the list, page 1 replaces the rows and later
		// pages append. For example, a refresh sets page 1 and its rows replace the list; a
		// pull-up then asks for page 2 and its rows go below.
		if ("rq_get_pay_patient_list".equals(result.getRequest_code())) {
			
			if (page == 1) {
				refreshList.initListView((List<Object>)result.getResult());
			} else {
				refreshList.loadMoreList((List<Object>)result.getResult());
			}
		} else if ("rq_adopeAdvise".equals(result.getRequest_code())){
			
			refreshEvent();
		} 
		// Runs for every successful reply, including request codes not matched above.
		adapter.notifyDataSetChanged();
	};

	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		// A failed page is asked for again by the next load-more.
		if ("rq_get_pay_patient_list".equals(result.getRequest_code()) && page > 1) {
			page--;
		}
	}

	@Override
	protected void onResume() {
	
		super.onResume();
		
		// Redraws the rows from listdata each time the screen comes back to the foreground.
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View view) {
	    
	    switch (view.getId()) {
        case R.id.iv_search:
            
            if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                showToast("请输入关键字...");
            } else {
                refreshEvent();
            }
            hideInputMethod();
            break;
        case R.id.tv_order_type1:
            
            // Making the active tab unclickable stops a repeat tap from reloading the same tab,
            // and the other tab becomes clickable again.
            tv_order_type1.setClickable(false);
            tv_order_type2.setClickable(true);
            
            im_selected1.setVisibility(View.VISIBLE);
            im_selected2.setVisibility(View.GONE);
            
            tv_order_type1.setTextColor(getResources().getColor(R.color.t75c526));
            tv_order_type2.setTextColor(getResources().getColor(R.color.t333333));
            
            // The old rows are cleared and drawn empty before the reload, so the previous tab's
            // patients are not shown under the new tab. The search text is kept and applies to the
            // new tab too.
            type = "1";
            listdata.clear();
            adapter.setType(type);
            adapter.notifyDataSetChanged();
            refreshEvent();
            
            break;
        case R.id.tv_order_type2:
            
            tv_order_type1.setClickable(true);
            tv_order_type2.setClickable(false);
            
            im_selected2.setVisibility(View.VISIBLE);
            im_selected1.setVisibility(View.GONE);
            
            tv_order_type1.setTextColor(getResources().getColor(R.color.t333333));
            tv_order_type2.setTextColor(getResources().getColor(R.color.t75c526));
            
            // Same steps as the first tab, with type "2".
            type = "2";
            listdata.clear();
            adapter.setType(type);
            adapter.notifyDataSetChanged();
            refreshEvent();
            
            break;
        case R.id.tv_right:
        	//跳转到群发消息
        	startActivity(SendPatientMessageActivity.class, "3");
        	break;
        default:
            break;
        }
	}
	/**
	 * 隐藏输入法
	 */
	public void hideInputMethod(){
		//隐藏软键盘
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

		// Opens the detail screen with the tapped patient model. Any return from it reaches
		// onActivityResult, which reloads the list.
		startActivityForResult(PatientDetailActivity.class, listdata.get(i), 0);
	}
	@Override
	public void refreshEvent() {
	    
	    // Resetting page makes the reply replace the list in onTaskSuccess. With no user, or an
	    // empty user id, nothing is requested.
	    page = 1;
	    
	    if (user == null || TextUtils.isEmpty(user.getUserid()))
	    {
	        return;
	    }
	    
	    // The search text is sent untrimmed; only the emptiness checks trim it.
	    ProtocolBill.getInstance().getPayPatientList(this, this, user.getUserid(), et_search.getText().toString(), type, page);
	}
	@Override
	public void loadMoreEvent() {
	    
	    // Raised before the request so onTaskSuccess sees page > 1 and appends the rows.
	    page++;
	    
	    if (user == null || TextUtils.isEmpty(user.getUserid()))
	    {
	        return;
	    }
	    
	    ProtocolBill.getInstance().getPayPatientList(this, this, user.getUserid(), et_search.getText().toString(), type, page);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Reloads from page 1 whatever the request or result code, so a change made on the detail
		// screen, such as a removed patient, shows in the list.
		refreshEvent();
	}
}
