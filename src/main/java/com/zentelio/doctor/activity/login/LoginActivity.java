/*
 * Signs a user in by validating phone and password, sending a login request, checking at most once
 * per day for a newer app version, and then logging into the Easemob chat server. Control runs
 * from onClick or onActivityResult to ProtocolBill login, then to onTaskSuccess("rq_login"), an
 * optional update check and dialog, huanxinToLogin, and finally EMCallBack onSuccess or onError. A
 * finished download ends in callBack, which installs the package only if its signature matches
 * this app's. The user returned by login is kept in a field, given the password and remember flag,
 * and saved under "key_userinfo" only after chat login succeeds; checkAutoLogin reads that entry
 * on the next launch.
 */
package com.zentelio.doctor.activity.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.finals.AppConfig;
import com.zentelio.doctor.model.UpdateVersionModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.net.FileDownLoadTask;
import com.zentelio.doctor.utils.DateUtil;
import com.zentelio.doctor.utils.DialogUtil;
import com.zentelio.doctor.utils.SPUtil;
import com.zentelio.doctor.utils.StringUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.io.File;
import java.util.Arrays;

public class LoginActivity extends BaseProtocolActivity implements View.OnClickListener, EMCallBack,
		FileDownLoadTask.DownLoadCallBack {

	private EditText et_phone, et_pswd;
	private TextView tv_for_pswd, tv_login, tv_regist;
	/**
	 * Only ever set to true in this class; when true, huanxinToLogin copies the typed password
	 * into the user that gets saved, so the next launch can log in on its own.
	 */
	private boolean isRem = true;// 是否记住密码，默认先为true
	/**
	 * Progress dialog shown while the chat login runs; dismissProgress nulls it, so a second
	 * dismiss does nothing.
	 */
	private Dialog dialog = null;
	/**
	 * Set by onTaskSuccess from the login reply before any path reaches huanxinToLogin, which
	 * writes the password and remember flag into it.
	 */
	private UserModel user;

	public LoginActivity() {
		super(R.layout.act_login);
	}

	@Override
	public void findIds() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pswd = (EditText) findViewById(R.id.et_pswd);
		tv_for_pswd = (TextView) findViewById(R.id.tv_for_pswd);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_regist = (TextView) findViewById(R.id.tv_regist);
	}

	@Override
	public void initViews() {
		tv_for_pswd.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		tv_regist.setOnClickListener(this);

		checkAutoLogin();
		// Ends any chat session still open when this screen is built.
		EMChatManager.getInstance().logout();
	}

	// 检查是否列储存有自动登陆的账号
	private void checkAutoLogin() {
		// A saved user counts only if it has a non-empty password and its remember flag is set;
		// otherwise the stored entry is cleared.
		UserModel user = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
		if (user != null && !TextUtils.isEmpty(user.getPswd()) && user.isRemPsw()) {
			isRem = true;
			et_phone.setText(user.getUsername().toString());
			et_pswd.setText(user.getPswd());
			// performClick goes through onClick, so stored values pass the same checkLogin
			// validation as typed ones before the request is sent.
			tv_login.performClick();
		} else {
			SPUtil.saveObjectToShare("key_userinfo", null);
		}
	}

	@Override
	public void onProgress(int progress, String status) {

	}

	protected void dismissProgress() {
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks run in order and stop at the first failure with one toast: phone empty or not exactly
	 * 11 characters, phone rejected by StringUtil.isMobileNO, password blank after trimming, then
	 * password length outside 6 to 16 inclusive. For example, a valid phone with password "abc12"
	 * (5 characters) fails only the last check.
	 */
	private boolean checkLogin() {
		boolean isOk = false;

		if (TextUtils.isEmpty(et_phone.getText().toString().trim()) || (et_phone.getText().toString().length() != 11)) {

			showToast(R.string.tip_phone_rule);
		} else {
			String str = et_phone.getText().toString();
			boolean isPhoneNum = StringUtil.isMobileNO(str);
			if (!isPhoneNum) {
				showToast(R.string.tip_phone_wrong);
			} else {
				String psd = et_pswd.getText().toString();
				if (TextUtils.isEmpty(psd.trim())) {
					showToast(R.string.tip_password_rule);
				} else if (psd.length() < 6 || psd.length() > 16) {
					showToast(R.string.ui_input_password2);
				} else {
					isOk = true;
				}
			}
		}

		return isOk;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			if (checkLogin()) {
				toHideKeyboard();
				// The activity is both context and callback, so the reply arrives in onTaskSuccess
				// with request code "rq_login".
				ProtocolBill.getInstance().login(this, this, et_phone.getText().toString(), et_pswd.getText().toString());
			}
			break;
		case R.id.tv_regist:
			// Request code 100 is matched in onActivityResult, which takes the registered user
			// back and logs in with it.
			startActivityForResult(RegistActivity.class, null, 100);
			break;
		case R.id.tv_for_pswd:
			startActivity(ForgetPswdActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result Intent carries a serialized UserModel under "user"; its name and password go
		// into the fields so checkLogin validates them like typed input.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			UserModel user = (UserModel) data.getSerializableExtra("user");
			isRem = true;
			et_phone.setText(user.getUsername());
			et_pswd.setText(user.getPswd());
			if (checkLogin()) {
				toHideKeyboard();
				ProtocolBill.getInstance().login(LoginActivity.this, this, et_phone.getText().toString(),
						et_pswd.getText().toString());
			}
		}
	}

	private void huanxinToLogin() {
		if (isRem) {
			user.setPswd(et_pswd.getText().toString());
		}
		user.setRemPsw(isRem);
		// Chat login uses the server's user id; the outcome comes back through onSuccess or
		// onError on this activity.
		EMChatManager.getInstance().login(user.getUserid(), "CHAT_PASSWORD", LoginActivity.this);
		dialog = DialogUtil.getProgressDialog(LoginActivity.this, "正在加载...");
		// Failures while showing the dialog are only printed, so the chat login already started
		// still goes on.
		try {
			if (dialog != null) {
				dialog.show();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_login".equals(result.getRequest_code())) {
			user = (UserModel) result.getResult();
			String update_date = SPUtil.getString("update_date");
			// A reply without a user id ends here with a toast, and nothing is saved.
			if (user == null || TextUtils.isEmpty(user.getUserid())) {
				showToast("登录失败");
				return;
			}
			// If the stored date equals today's short date string, the update check was already
			// done today, so login goes straight to the chat server.
			if (update_date != null && update_date.equals(DateUtil.getStringDateShort())) {
				huanxinToLogin();
				return;
			}
			// Today's date is stored before the version request is sent, so the check is not
			// repeated today even if that request fails.
			SPUtil.saveString("update_date", DateUtil.getStringDateShort());
			PackageManager manager;
			PackageInfo info = null;
			try {
				manager = getPackageManager();
				// The installed versionName is sent to the server; if the package lookup throws,
				// no request is sent and login stops here.
				info = manager.getPackageInfo(this.getPackageName(), 0);
				String currentno = info.versionName;
				ProtocolBill.getInstance().checkUpdateNo(this, this, currentno);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else if ("rq_check_updata".equals(result.getRequest_code())) {
			final UpdateVersionModel version = (UpdateVersionModel) result.getResult();
			// No model, an empty isupdate or "0" means no update, so login continues.
			if (version == null || TextUtils.isEmpty(version.getIsupdate()) || "0".equals(version.getIsupdate())) {
				huanxinToLogin();
			} else if ("1".equals(version.getQzupdate())) {// 是否为强制更新 0为否；1为是；
				// Forced update: confirming downloads update.apk with this activity as the
				// callback, and cancelling closes the login screen, so login cannot continue
				// without updating.
				DialogUtil.getAlertDialog(this, null,
						version.getDescr() == null || version.getDescr().trim().equals("") ? "当前有新版本，请更新！" : version.getDescr(),
						"确定", "取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if (TextUtils.isEmpty(version.getUpdateurl())) {
									showToast("下载地址出错");
								} else {
									FileDownLoadTask task = new FileDownLoadTask(version.getUpdateurl(), "update.apk", LoginActivity.this, LoginActivity.this, "正在下载...");
									task.execute();
								}
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								LoginActivity.this.finish();
							}
						}).show();
			} else if (version.getDescr() != null && !version.getDescr().trim().equals("")) {
				// Optional update, shown only when a description exists: confirming starts the
				// download, cancelling continues to the chat login.
				DialogUtil.getAlertDialog(this, null, version.getDescr(), "确定", "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (TextUtils.isEmpty(version.getUpdateurl())) {
							showToast("下载地址出错");
						} else {
							FileDownLoadTask task = new FileDownLoadTask(version.getUpdateurl(), "update.apk", LoginActivity.this, LoginActivity.this, "正在下载...");
							task.execute();
						}
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						huanxinToLogin();
					}
				}).show();
			} else {
				huanxinToLogin();
			}
		}
	}

	@Override
	public void onSuccess() {
		// Posted to the UI thread because it dismisses the dialog, shows a toast and starts an
		// activity.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissProgress();
				// The user is saved only here, after chat login succeeds, with the password and
				// remember flag set in huanxinToLogin.
				SPUtil.saveObjectToShare("key_userinfo", user);
				showToast(R.string.ui_login_success);
				startActivity(HomeActivity.class);
				// Finishing removes this screen from the back stack, so Back from HomeActivity
				// does not return to login.
				finish();
			}
		});
	}

	@Override
	public void onError(int code, String message) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissProgress();
				showToast("登录失败");
			}
		});
	}

	@Override
	public void callBack(boolean isSuccess, String filepath) {
		if (isSuccess) {
			showToast("下载已完成");
			// The file checked is update.apk in AppConfig.DIR_UPDATE, the same name given to
			// FileDownLoadTask.
			File updateFile = new File(AppConfig.DIR_UPDATE, "update.apk");
			// A package that fails the signature comparison is deleted and reported as a failed
			// download instead of being installed.
			if (isSignedLikeThisApp(updateFile)) {
				installApk(updateFile);
			} else {
				updateFile.delete();
				showToast("下载失败");
			}
		} else {
			showToast("下载失败");
		}
	}

	/**
	 * Returns true only when the archive parses, declares this app's package name, and has a
	 * non-empty signature array equal element by element to the installed app's; a parse failure
	 * or a missing package gives false.
	 */
	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return archive.signatures != null && own.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, own.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// The package-archive MIME type on a file Uri opens the system installer for that file.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
