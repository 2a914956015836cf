package com.zentelio.doctor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.UnReadModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.net.ProcotolCallBack;

/**
 * 未读消息：界面在前台时启动，定时查询未读数，交给前台界面的 serviceMessageToDo
 */
public class UnReadMessageService extends Service implements ProcotolCallBack {
	// 查询间隔
	private static final long INTERVAL = 10 * 1000;

	private Handler handler;
	private boolean isRunning = false;
	private boolean isLoading = false;

	private Runnable query = new Runnable() {
		@Override
		public void run() {
			getUnreadCount();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!isRunning) {
			isRunning = true;
			handler.post(query);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRunning = false;
		handler.removeCallbacks(query);
	}

	private void getUnreadCount() {
		if (!isRunning || isLoading) {
			return;
		}
		String userid = ProtocolBill.getInstance().getUserId();
		if (TextUtils.isEmpty(userid)) {
			// 未登录，稍后再查
			handler.postDelayed(query, INTERVAL);
			return;
		}
		isLoading = true;
		ProtocolBill.getInstance().getUnreadCount(this, userid);
	}

	@Override
	public void onTaskSuccess(BaseModel baseModel) {
		if (isRunning && "rq_getUnreadCount".equals(baseModel.getRequest_code())) {
			BaseActivity activity = BaseActivity.getFrontActivity();
			UnReadModel model = (UnReadModel) baseModel.getResult();
			if (activity != null && model != null) {
				activity.serviceMessageToDo(model);
			}
		}
	}

	@Override
	public void onTaskFail(BaseModel baseModel) {
	}

	@Override
	public void onTaskFinished(String requestCode) {
		isLoading = false;
		if (isRunning) {
			handler.postDelayed(query, INTERVAL);
		}
	}
}
