/*
 * Home screen with six menu tiles, unread badges and a rotating ad pager. Each tile opens a
 * feature screen and logs a click event, and serviceMessageToDo fills the badges. initViews
 * registers a broadcast receiver and requests the ad list. When the ads arrive, onTaskSuccess sets
 * up the pager and schedules a Timer whose task posts a message to a main-thread Handler, which
 * advances the page every three seconds. The unread-message service runs only between onResume and
 * onPause, and onDestroy unregisters the receiver and cancels the timer.
 */
package com.zentelio.doctor.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.CaseManager.MyPatientListActivity;
import com.zentelio.doctor.activity.menu.CommunityMenuActivity;
import com.zentelio.doctor.activity.menu.DoctorHelperMenuActivity;
import com.zentelio.doctor.activity.menu.GrabASingleMenuActivity;
import com.zentelio.doctor.activity.menu.NurseMenuActivity;
import com.zentelio.doctor.activity.patient.MyPatientActivity;
import com.zentelio.doctor.adapter.AdPageAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.AdListModel;
import com.zentelio.doctor.model.UnReadModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.ImageCountView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *	首页
 */

public class HomeActivity extends BaseProtocolActivity implements View.OnClickListener{

    /**
     * 	点击量
     */
	private final String MENU1_CLICK_COUNT = "android_doctor_index_menu_qiangdan";// 抢单
	/**
	 * Event IDs passed to MobclickAgent.onEvent, one per menu tile.
	 */
	private final String MENU2_CLICK_COUNT = "android_doctor_index_menu_wodezhensuo";// 我的诊所
	private final String MENU3_CLICK_COUNT = "android_doctor_index_menu_yishengzhushou";// 医生助手
	private final String MENU4_CLICK_COUNT = "android_doctor_index_menu_hushizhan";// 护士站
	private final String MENU5_CLICK_COUNT = "android_doctor_index_menu_shequ";// 社区
	private final String MENU6_CLICK_COUNT = "android_doctor_index_menu_shangcheng";// 商城
       
	/**
	 * 	控件
	 */
	private View ll_menu1;
	private View ll_menu2;
	private View ll_menu3;
	private View ll_menu4;
	private View ll_menu5;
	private View ll_menu6;
	
	private View rl_dot_1 ;
	private View rl_dot_2 ;
	private TextView tv_dot_1;
	private TextView tv_dot_2;
	
	private ImageView im_myask;
	private ImageView im_word;
	private ViewPager vp_home;
	private AdPageAdapter adapter;
	private List<AdListModel> adList;
	
	private ImageCountView ic_home;
	/**
	 * Written by both the page-change listener and the handler.
	 */
	private int currentItem;  //当前图片的索引号
	
	public HomeActivity() {
		super(R.layout.act_home);
	}

	@Override
	public void findIds() {
		initMenuBar(1);
		
		ll_menu1 = findViewById(R.id.ll_menu1);
		ll_menu2 = findViewById(R.id.ll_menu2);
		ll_menu3 = findViewById(R.id.ll_menu3);
		ll_menu4 = findViewById(R.id.ll_menu4);
		ll_menu5 = findViewById(R.id.ll_menu5);
		ll_menu6 = findViewById(R.id.ll_menu6);
		
		rl_dot_1 = findViewById(R.id.rl_dot_1) ;
		rl_dot_2 = findViewById(R.id.rl_dot_2) ;
		
		tv_dot_1 = (TextView) findViewById(R.id.tv_dot_1);
		tv_dot_2 = (TextView) findViewById(R.id.tv_dot_2);
		
		im_myask = (ImageView) findViewById(R.id.im_myask);
		im_word = (ImageView) findViewById(R.id.im_word);
		vp_home = (ViewPager) findViewById(R.id.vp_home);
		ic_home = (ImageCountView) findViewById(R.id.ic_home);
	}

	@Override
	public void initViews() {
		adList = new ArrayList<AdListModel>();
		ll_menu1.setOnClickListener(this);
		ll_menu2.setOnClickListener(this);
		ll_menu3.setOnClickListener(this);
		ll_menu4.setOnClickListener(this);
		ll_menu5.setOnClickListener(this);
		ll_menu6.setOnClickListener(this);
		// Any broadcast with this action turns the home marker on in the menu bar. The receiver is
		// unregistered in onDestroy.
		registerReceiver(mReceiver, new IntentFilter("com.zentelio.ask"));
		
		ProtocolBill.getInstance().getAdList(this, this);
	}

	@Override
	public void serviceMessageToDo(UnReadModel unReadModel) {
        // The first badge shows the plain unread count and hides at zero.
        if(unReadModel.getUnreadcount() > 0){
        	rl_dot_1.setVisibility(View.VISIBLE);
        	tv_dot_1.setText(unReadModel.getUnreadcount() + "");
        } else {
        	rl_dot_1.setVisibility(View.GONE);
        }
		
        // The second badge sums three counts, so 2 + 0 + 3 shows 5.
        int allDocCount = unReadModel.getPayDoctorNotReadCount() + unReadModel.getFriendDoctorNotReadCount() + unReadModel.getAttentionDoctorNotReadCount();
        if(allDocCount > 0) {
        	rl_dot_2.setVisibility(View.VISIBLE);
        	tv_dot_2.setText(allDocCount + "");
        }else {
        	rl_dot_2.setVisibility(View.GONE);
        }
		
		// The home marker lights when either badge total is above zero. The user marker depends
		// only on the message count.
		int allCount = allDocCount + unReadModel.getUnreadcount() ;
		if(allCount > 0) {
			menubar.setHome(true);
		}else {
			menubar.setHome(false);
		}
		
		int systemCount = unReadModel.getMessagecount();
		if(systemCount > 0) {
			menubar.setUser(true);
		}else {
			menubar.setUser(false);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with stopService in onPause, so the unread-message service runs only while this
		// screen is in the foreground.
		startService(unReadMessageServiceIntent);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    stopService(unReadMessageServiceIntent);
	}
	
	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_getAdList".equals(result.getRequest_code())) {
			ArrayList<AdListModel> temp = (ArrayList<AdListModel>) result.getResult();
			// A null or empty ad list leaves the pager without an adapter and starts no timer.
			if(temp != null && temp.size() != 0) {
				adList.clear();
				adList.addAll(temp);
				
				ic_home.setCountNum(adList.size());
				ic_home.setSelectOrder(0);
				
				adapter = new AdPageAdapter(adList,this);
				vp_home.setAdapter(adapter);
				vp_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						HomeActivity.this.currentItem = position;
						// Modulo keeps the indicator within the ad count even when the pager
						// position passes it, so position 7 with 3 ads selects dot 1.
						ic_home.setSelectOrder(currentItem % adList.size());
					}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						
					}
					@Override
					public void onPageScrollStateChanged(int arg0) {
						
					}
				});
				// The first tick comes after 3000 ms, then one every 3000 ms.
				timer.schedule(new MyTimerTask(), 3000,3000);
			}
		}
	}
	
	/**
	 * Timer runs its tasks on a background thread, so MyTimerTask only sends a message and leaves
	 * view changes to the handler.
	 */
	Timer timer = new Timer();
	
	private class MyTimerTask extends TimerTask{
		@Override
		public void run(){
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * The handler is created during construction on the main thread, so handleMessage runs there
	 * and can change the ViewPager.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case 1:
				currentItem = (currentItem + 1) % adList.size();
				// Advances from the pager's own position rather than from currentItem. The
				// resulting onPageSelected call then overwrites currentItem and moves the
				// indicator.
				vp_home.setCurrentItem(vp_home.getCurrentItem()+1);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_menu1:
			// For tiles 1 to 4, a user status of "0" shows a tip and opens nothing. Tiles 5 and 6
			// skip this check.
			if(getNowUser().getUserstatus().equals("0")){
				showToast(getResources().getString(R.string.user_state_uncheck_tip));
				return ;
			}
            MobclickAgent.onEvent(this, MENU1_CLICK_COUNT);
			startActivity(GrabASingleMenuActivity.class);
			break;

		case R.id.ll_menu2:
			if(getNowUser().getUserstatus().equals("0")){
				showToast(getResources().getString(R.string.user_state_uncheck_tip));
				return ;
			}
            MobclickAgent.onEvent(this, MENU2_CLICK_COUNT);
			startActivity(MyPatientActivity.class);
			break;

		case R.id.ll_menu3:
			if(getNowUser().getUserstatus().equals("0")){
				showToast(getResources().getString(R.string.user_state_uncheck_tip));
				return ;
			}
            MobclickAgent.onEvent(this, MENU3_CLICK_COUNT);
			startActivity(DoctorHelperMenuActivity.class);
			break;
		case R.id.ll_menu4:
			if(getNowUser().getUserstatus().equals("0")){
				showToast(getResources().getString(R.string.user_state_uncheck_tip));
				return ;
			}
            MobclickAgent.onEvent(this, MENU4_CLICK_COUNT);
			startActivity(NurseMenuActivity.class);
			break;
		case R.id.ll_menu5:
            MobclickAgent.onEvent(this, MENU5_CLICK_COUNT);
			startActivity(CommunityMenuActivity.class);
			break;
		case R.id.ll_menu6:
            MobclickAgent.onEvent(this, MENU6_CLICK_COUNT);
			startActivity(MyPatientListActivity.class);
			break;
		}
	}

	BroadcastReceiver mReceiver =new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			menubar.setHome(true);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		// Cancelling ends the timer thread, so no more messages are posted after destruction.
		timer.cancel();
	}
}
