/*
 * Builds the user's personal center screen, where each menu row opens another screen through one
 * click handler, the certificate entry is shown or hidden by the user's review status, and a badge
 * shows the unread message count. The unread service runs only between onResume and onPause, and
 * each count it reports reaches the badge through serviceMessageToDo. Logging out clears the push
 * alias and tags, the stored user record and the chat session, then returns to the login screen.
 */
package com.zentelio.doctor.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.CaseManager.MyPatientListActivity;
import com.zentelio.doctor.activity.community.CommunityMsgListActivity;
import com.zentelio.doctor.activity.login.LoginActivity;
import com.zentelio.doctor.model.UnReadModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.DialogUtil;
import com.zentelio.doctor.utils.SPUtil;
import com.easemob.chat.EMChatManager;

import java.util.HashSet;
import java.util.Set;

// 我的
public class UserCenterActivity extends BaseProtocolActivity implements View.OnClickListener {

	/**
	 * View handles filled in findIds and wired up in initViews, which dereferences them, so
	 * findIds has to have run first; tv_news, iv_certificate and tv_dot_1 get no click listener,
	 * and the news row is clicked through ll_news instead.
	 */
	private TextView tv_file;// 个人档案信息
	private TextView tv_certificate;// 个人证件信息
	private ImageView iv_certificate;
	private TextView tv_collect;// 收藏
	private TextView tv_my_reply;// 我的回复
	private TextView tv_comments;// 我的评论
	private TextView tv_my_log;// 我的日志
	private TextView tv_qrcode;// 二维码名片
	private TextView tv_reset;// 重设密码
	private TextView tv_news;// 消息
	private TextView tv_income;// 收益
	private TextView tv_feedback;// 意见反馈
	private TextView tv_about;// 关于
	private TextView tv_logout;// 退出
	private TextView tv_service;// 电话
	private LinearLayout ll_news;
	private TextView tv_dot_1;// 未读数
	private TextView tv_case_manager;// 病例管理

	public UserCenterActivity() {
		// The layout id goes to the base class, and every id looked up in findIds has to exist in
		// that layout.
		super(R.layout.act_usercenter);
	}

	@Override
	public void findIds() {
		tv_file = (TextView) findViewById(R.id.tv_file);
		tv_certificate = (TextView) findViewById(R.id.tv_certificate);
		iv_certificate = (ImageView) findViewById(R.id.iv_certificate);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		tv_my_reply = (TextView) findViewById(R.id.tv_my_reply);
		tv_comments = (TextView) findViewById(R.id.tv_comments);
		tv_my_log = (TextView) findViewById(R.id.tv_my_log);
		tv_qrcode = (TextView) findViewById(R.id.tv_qrcode);
		tv_reset = (TextView) findViewById(R.id.tv_reset);
		tv_news = (TextView) findViewById(R.id.tv_news);
		tv_income = (TextView) findViewById(R.id.tv_income);
		tv_feedback = (TextView) findViewById(R.id.tv_feedback);
		tv_about = (TextView) findViewById(R.id.tv_about);
		tv_logout = (TextView) findViewById(R.id.tv_logout);
		tv_service = (TextView) findViewById(R.id.tv_service);
		ll_news = (LinearLayout) findViewById(R.id.ll_news);
		tv_dot_1 = (TextView) findViewById(R.id.tv_dot_1);
		tv_case_manager = (TextView) findViewById(R.id.tv_case_manager);
	}

	@Override
	public void initViews() {
		initTitle(R.string.ui_menu3);
		title.hideLeft();
		initMenuBar(3);

		tv_file.setOnClickListener(this);
		tv_certificate.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		tv_my_reply.setOnClickListener(this);
		tv_comments.setOnClickListener(this);
		tv_my_log.setOnClickListener(this);
		tv_qrcode.setOnClickListener(this);
		tv_reset.setOnClickListener(this);
		ll_news.setOnClickListener(this);
		tv_income.setOnClickListener(this);
		tv_feedback.setOnClickListener(this);
		tv_about.setOnClickListener(this);
		tv_logout.setOnClickListener(this);
		tv_service.setOnClickListener(this);
		tv_case_manager.setOnClickListener(this);

		// Runs once the listeners are set and reads the status of the user returned by getNowUser
		// at that moment.
		notCheckHid();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starting the service here and stopping it in onPause keeps it running only while this
		// screen is in front; unReadMessageServiceIntent comes from the base class.
		startService(unReadMessageServiceIntent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopService(unReadMessageServiceIntent);
	}

	@Override
	public void serviceMessageToDo(UnReadModel unReadModel) {
		super.serviceMessageToDo(unReadModel);
		// Only the message count is used. For example, 5 shows the badge with the text "5", while
		// 0 or a negative count hides it with GONE so it takes no layout space. The empty-string
		// concatenation turns the int into text, so the int overload of setText, which treats its
		// argument as a string resource id, is not called.
		int systemCount = unReadModel.getMessagecount();
		if (systemCount > 0) {
			tv_dot_1.setVisibility(View.VISIBLE);
			tv_dot_1.setText("" + systemCount);
		} else {
			tv_dot_1.setVisibility(View.GONE);
		}
	}

	// 判断是否审核通过
	private void notCheckHid() {
		// Status "0" is the only value that shows the certificate row and its icon, and any other
		// status hides both; getUserstatus() is dereferenced directly, so both the current user
		// and its status must be non-null.
		if (getNowUser().getUserstatus().equals("0")) {
			tv_certificate.setVisibility(View.VISIBLE);
			iv_certificate.setVisibility(View.VISIBLE);
		} else {
			tv_certificate.setVisibility(View.GONE);
			iv_certificate.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
	}

	@Override
	public void onClick(View v) {
		// Each menu id maps to exactly one action, and unknown ids fall to default and do nothing.
		switch (v.getId()) {
		case R.id.tv_about:// 关于
			startActivity(AboutActivity.class);
			break;
		case R.id.tv_feedback:// 意见反馈
			startActivity(FeedBackActivity.class);
			break;
		case R.id.tv_collect:// 收藏
			startActivity(MyPostActivity.class);
			break;
		case R.id.tv_file:// 个人档案信息
			startActivity(UserFileActivity.class);
			break;
		case R.id.tv_certificate:// 个人证件信息
			startActivity(UserCerActivity.class);
			break;
		case R.id.tv_case_manager:// 病例管理
			startActivity(MyPatientListActivity.class);
			break;

		case R.id.tv_income:// 收益
			startActivity(IncomeInfoActivity.class);
			break;
		case R.id.tv_my_reply:// 我的回复
			startActivity(CommunityMsgListActivity.class);
			break;
		case R.id.tv_my_log:// 我的日志
			startActivity(MyLogActivity.class);
			break;
		case R.id.tv_comments:// 我的评论
			startActivity(CommentListActivity.class);
			break;
		case R.id.tv_qrcode:// 二维码名片
			// This is the same status test as notCheckHid: with status "0" the QR card screen is
			// refused with a toast instead of being opened.
			if (getNowUser().getUserstatus().equals("0")) {
				showToast(getResources().getString(R.string.user_state_uncheck_tip));
			} else {
				startActivity(ShareActivity.class);
			}
			break;
		case R.id.tv_reset:// 重设密码
			startActivity(ResetPswdActivity.class);
			break;
		case R.id.ll_news:// 消息
			startActivity(NewsActivity.class);
			break;

		case R.id.tv_logout:// 退出
			DialogUtil.getAlertDialog(this, "退出", "是否退出？", "是", "否",
					new DialogInterface.OnClickListener() {

						// The order matters: the push alias and tags are cleared and the stored
						// user is removed before the chat logout and the jump to login, so the
						// login screen starts with no saved user, and finish() removes this screen
						// so back cannot return to it.
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 取消推送
							JPushInterface.setAliasAndTags(UserCenterActivity.this, "", new HashSet<String>(),
									new TagAliasCallback() {
										// The result of clearing the alias and tags is ignored, so
										// logout continues even if that request fails.
										@Override
										public void gotResult(int arg0, String arg1, Set<String> arg2) {

										}
									});
							// 删除用户信息
							SPUtil.saveObjectToShare("key_userinfo", null);
							EMChatManager.getInstance().logout();// 从环信退出
							showToast("已退出");
							startActivity(LoginActivity.class);
							finish();
						}
					}).show();
			break;
		case R.id.tv_service:// 电话
			// Confirming dials at once with ACTION_CALL, which Android allows only with the
			// CALL_PHONE permission; the number appears twice, in the prompt text and in the tel:
			// URI, so both must change together.
			DialogUtil.getAlertDialog(this, "拨打电话", "是否拨打4000000000", "确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:" + "4000000000"));
							startActivity(callIntent);
						}
					}).show();
			break;
		default:
			break;
		}

	}
}
