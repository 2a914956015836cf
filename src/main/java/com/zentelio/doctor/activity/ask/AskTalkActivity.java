/*
 * Runs the chat for one question, which arrives as an AskModel in the intent extra "data". It
 * loads messages, sends text and images, and can end the conversation. getList requests messages
 * for the question's patient and acskey, passing lastid as the id of the top shown message, or
 * empty for the newest page. onTaskSuccess collects pages in list_temp and rebuilds list_data from
 * them reversed for the adapter. Camera images go through capture, then crop, then one send. Album
 * images are all compressed first and then sent one at a time, each send started by the success of
 * the one before.
 */
package com.zentelio.doctor.activity.ask;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.multipics.MultiListActivity;
import com.zentelio.doctor.adapter.AskTalkAdapter;
import com.zentelio.doctor.adapter.OnCustomListener;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.finals.AppConfig;
import com.zentelio.doctor.finals.AppConstant;
import com.zentelio.doctor.model.AskModel;
import com.zentelio.doctor.model.AskTalkModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.net.ImageCompressTask;
import com.zentelio.doctor.utils.DialogUtil;
import com.zentelio.doctor.utils.ImageUtil;
import com.zentelio.doctor.widgets.PullToRefreshReverseView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 页面名称：提问对话
 * 
 */
public class AskTalkActivity extends BaseProtocolActivity implements
		PullToRefreshReverseView.OnHeaderRefreshListener, PullToRefreshReverseView.OnFooterRefreshListener, View.OnClickListener,ImageCompressTask.CompressCallBack {

	private ImageView im_pic;
	private EditText et_input;
	private PullToRefreshReverseView pull;
	private ListView lv_chat;
	private AskTalkAdapter adapter;
	/**
	 * list_temp keeps messages in server order across pages, and list_data is rebuilt from it in
	 * reverse after every load.
	 */
	private ArrayList<AskTalkModel> list_temp;//临时数据
	private ArrayList<AskTalkModel> list_data;
	private TextView tv_send;
	/**
	 * Empty means load the newest page and replace what is held; non-empty means add an earlier
	 * page to it.
	 */
	private String lastid = "";               //最后一条对话信息ID
	private boolean isAlbum = false;          //是否是相册
	private UserModel user;
	private Uri imageUri;                     //裁剪后的图片
	private AskModel askinfo;
	private List<String> localFiles;           //获取相册图片的list
	/**
	 * Compressed paths in the order their tasks finish. The head is always the next image to send
	 * and is removed after each successful send.
	 */
	private ArrayList<String> newfiles = new ArrayList<String>();//压缩后的图片
	private Dialog dialog;

	public AskTalkActivity() {
		super(R.layout.act_asktalk);
	}

	@Override
	public void findIds() {
		initTitle("我的问问");
		
		title.getRight().setText("结束对话");
		title.getRight().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//弹框确认
				DialogUtil
				.getAlertDialog(AskTalkActivity.this, null,
						"确认结束当前咨询？",
						"确认", "取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
								// The marker text is sent as a type-1 message before manualEnd is
								// requested; the manualEnd success later closes the screen.
								sendMsg("[[__end__]]", "", "1");
								
								ProtocolBill.getInstance().manualEnd(AskTalkActivity.this, AskTalkActivity.this, 
										askinfo.getAcskey(),getNowUser().getUserid());
								
							}
						}).show();
				
			}
		});
		
		im_pic = (ImageView) findViewById(R.id.im_pic);
		et_input = (EditText) findViewById(R.id.et_input);

		pull = (PullToRefreshReverseView) findViewById(R.id.pull_refresh_view);
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		tv_send = (TextView) findViewById(R.id.tv_send);

	}

	@Override
	public void initViews() {
		user = this.getNowUser();
		// Created here up front; dismissProgress sets it to null and showProgress rebuilds it when
		// needed.
		dialog = DialogUtil.getProgressDialog(this, "图片压缩中...", true);
		askinfo = (AskModel) this.getIntent().getSerializableExtra("data");
		
		// When the question's status is "1", the end-conversation button is hidden.
		if("1".equals(askinfo.getStatus())){
			title.getRight().setVisibility(View.GONE);
		}
		
		localFiles = new ArrayList<String>();
		list_data = new ArrayList<AskTalkModel>();
		list_temp = new ArrayList<AskTalkModel>();

		im_pic.setOnClickListener(this);
		tv_send.setOnClickListener(this);

		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);

		adapter = new AskTalkAdapter(this, list_data,R.drawable.im_default_logo);
		adapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View cView, int position) {
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("page", 0);
				ArrayList<String> list = new ArrayList<String>();
				// The message's bpicurl is appended to the fixed image-host prefix, and the viewer
				// opens at page 0 with just that one image.
				list.add("http://app.clinic.example:21557/a" + list_data.get(position).getBpicurl());
				data.put("list", list);
				startActivity(HackyPhotoViewActivity.class, data);
			}
		});
		lv_chat.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change in scroll state, including the start of a drag, hides the keyboard.
				hideKeyboard();
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		lv_chat.setAdapter(adapter);
		
		et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Works the same as the send button: whitespace-only input is rejected, but the
				// untrimmed text is what gets sent.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					if (TextUtils.isEmpty(et_input.getText().toString().trim())) {
						showToast("请输入文字");
					} else {
						hideKeyboard();
						sendMsg(et_input.getText().toString(),"","1");
					}
					return true;
				}
				return false;
			}
		});
		getList();
	}


	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		in.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
	}

	@Override
	public void onFooterRefresh(PullToRefreshReverseView view) {
		// A footer pull always goes back to the newest page and replaces the list.
		view.onFooterRefreshComplete();
		lastid = "";
		getList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshReverseView view) {
		view.onHeaderRefreshComplete();
		// After the reversal, list_data.get(0) is the topmost message, so a header pull asks for
		// the page that comes before it; with nothing loaded it falls back to the newest page.
		if(list_data.size() == 0){
			lastid = "";
		} else {
			lastid = list_data.get(0).getMessageid();
		}
		getList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// While registered, a broadcast with action "com.zentelio.ask" causes a reload from the
		// newest page.
		registerReceiver(mReceiver, new IntentFilter("com.zentelio.ask"));
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	};

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A new message is among the newest, so paging back is left for a fresh load.
			lastid = "";
			getList();
		}
	};

	private void getList(){
		// No request is made without a logged-in user, so the list stays as it is.
		if(user != null && !TextUtils.isEmpty(user.getUserid())){
			ProtocolBill.getInstance().getMessageList(this, this, 
												  user.getUserid(),
												  askinfo.getPatientid(), //患者id
												  askinfo.getAcskey(),   //会话key
												  lastid);
		}
	}
	
	private void sendMsg(String text,String img,String messagetype){
		// Without a logged-in user nothing is sent, and no toast is shown.
		if(getNowUser() != null){
			ProtocolBill.getInstance().sendMessage(this, this, 
					getNowUser().getUserid(),
					askinfo.getPatientid(),
					text,        //用户输入的内容
					messagetype, //1.文字消息 2.图片消息
					askinfo.getAcskey(), //会话key
					img); //发送图片地址
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onTaskSuccess(BaseModel result) {
		if("rq_getMessageList".equals(result.getRequest_code())){
			ArrayList<AskTalkModel> temp = (ArrayList<AskTalkModel>)result.getResult();
			// A null or empty result leaves the shown list untouched and only shows a toast.
			if(null != temp && temp.size() != 0){
				list_data.clear();
				// Worked trace: the first load returns A, so list_temp is A and list_data is A
				// reversed. A header pull then returns B, so list_temp becomes A followed by B and
				// list_data is B reversed above A reversed, putting the earlier page on top.
				if(TextUtils.isEmpty(lastid)){
					list_temp.clear();
				}
				list_temp.addAll(temp);
				list_data.addAll(list_temp);
				Collections.reverse(list_data);
				adapter.notifyDataSetChanged();
				if(TextUtils.isEmpty(lastid)){
					// The list jumps to its last row only after a newest-page load; a header-pull
					// page does not move it to the bottom.
					lv_chat.setSelection(lv_chat.getCount() - 1);
				}
			} else {
				showToast("暂无数据");
			}
			// Setting RESULT_OK here makes the opening list screen reload when this screen closes.
			setResult(RESULT_OK);
		} else if("rq_sendMessage".equals(result.getRequest_code())){
			showToast("发送成功");
			// After each successful send, the capture state and the input are cleared and the
			// newest page is reloaded so the new message appears.
			imageUri = null;
			filename = "";
			et_input.setText("");
			lastid  = "";
			getList();
			//判断是否还有多图片上传
			if(isAlbum && null != newfiles && newfiles.size() != 0){
				newfiles.remove(0);
				if(null != newfiles && newfiles.size() != 0){
					sendMsg("",newfiles.get(0),"2");
				}
			}
		} else if("rq_manualEnd".equals(result.getRequest_code())){
			showToast(result.getMsg());
			finish();
		}
	}
	
	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		if("rq_sendMessage".equals(result.getRequest_code())){
			// A failed send clears both lists, so the rest of an album batch is dropped.
			newfiles.clear();
			localFiles.clear();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_pic:
			showDialog();
			hideKeyboard();
			break;

		case R.id.tv_send:
			if (TextUtils.isEmpty(et_input.getText().toString().trim())) {
				showToast("请输入文字");
			} else {
				hideKeyboard();
				sendMsg(et_input.getText().toString(),"","1");
			}
			break;
		}
	}

	
	/**
	 * 选择图片
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String[] items = { "拍照", "从手机相册选择"};
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Each choice starts by clearing the previous capture so a stale filename is not
				// reused.
				imageUri = null;
				filename = "";
				switch (whichButton) {
				case 0: //拍照
					isAlbum = false;
					// The camera writes to a file in AppConfig.DIR_IMG named after the current
					// time in milliseconds.
					filename = System.currentTimeMillis() + ".jpg";
					imageUri = Uri.parse("file://" + AppConfig.DIR_IMG
							+ File.separator + filename);
					startActivityForResult(
							ImageUtil.takePhoto(AskTalkActivity.this, imageUri),
							AppConstant.CAMERA_WITH_DATA);
					break;

				case 1: //从手机相册选择
					isAlbum = true;
					localFiles.clear();
					newfiles.clear();
					// Request code 888 marks the multi-image picker result, which is handled in
					// onActivityResult.
					startActivityForResult(MultiListActivity.class,
							localFiles, 888);
					break;

				}
			}
		});
		builder.create().show();
	}

	/**
	 * 图片的临时路径
	 */
	private String filename;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case AppConstant.CAMERA_WITH_DATA: // 拍照
				// The photo's path is rebuilt from the old filename, then filename is replaced
				// with a new name for the crop output, which is the path sent once cropping
				// finishes.
				Uri oldImage = Uri.parse("file://" + AppConfig.DIR_IMG
						+ File.separator + filename);
				filename = System.currentTimeMillis() + ".jpg";
				imageUri = Uri.parse("file://" + AppConfig.DIR_IMG
						+ File.separator + filename);
				startActivityForResult(
						ImageUtil.cropImageRandom(AskTalkActivity.this, oldImage,
								imageUri), AppConstant.PHOTO_PICKED_WITH_DATA);
				break;

			case AppConstant.PHOTO_PICKED_WITH_DATA: // 裁剪完成
				if (imageUri != null) {
					sendMsg("", AppConfig.DIR_IMG+File.separator+filename,"2");
				}
				break;

			case 888:
				if (null != data) {
					List<String> images = data
							.getStringArrayListExtra("data_new");
					if (null != images && images.size() != 0) {
						// Each picked path gets its own ImageCompressTask, all started in this
						// loop; callBack gathers their results into newfiles.
						localFiles.clear();
						localFiles.addAll(images);
						showProgress();
						for (int i = 0; i < localFiles.size(); i++) {
							ImageCompressTask task = new ImageCompressTask(localFiles.get(i),this,this);
							task.execute();
						}
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void callBack(boolean isSuccess, String files) {
		// A failed image is added as null, so the counts match once every image has reported back.
		newfiles.add(isSuccess && !TextUtils.isEmpty(files) ? files : null);
		if(!newfiles.contains(null)){
			// Sending starts only when the compressed count matches the picked count.
			if(newfiles.size() == localFiles.size()){
				dismissProgress();
				sendMsg("",newfiles.get(0),"2");
			}
		} else {
			// With a failed image the batch is not sent; the toast asks for a new pick.
			if(newfiles.size() == localFiles.size()){
				dismissProgress();
				newfiles.clear();
				showToast("图片压缩失败，请重试");
			}
		}
	}
	
	protected void showProgress() {
		try {
			// Rebuilds the dialog when dismissProgress has set it to null; any exception from
			// showing it is only printed.
			if (dialog == null) {
				dialog = DialogUtil.getProgressDialog(this, "图片压缩中...", true);
			}
			if (dialog != null) {
				dialog.show();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void dismissProgress() {
		try {
			if (dialog != null) {
				dialog.dismiss();
				// The dialog is nulled after dismissal; showProgress makes a new one for a later
				// album pick.
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
