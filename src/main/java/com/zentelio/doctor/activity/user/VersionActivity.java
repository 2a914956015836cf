/*
 * Shows the installed version and, on request, asks the server whether a newer one exists. The
 * reply leads to one of three outcomes: a toast when no update is needed, a dialog that cannot be
 * cancelled for a forced update, or a cancelable prompt otherwise. Accepting either dialog starts
 * a FileDownLoadTask, which reports back through callBack, and callBack hands the downloaded
 * package to the system installer.
 */
package com.zentelio.doctor.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.finals.AppConfig;
import com.zentelio.doctor.model.UpdateVersionModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.net.FileDownLoadTask;
import com.zentelio.doctor.utils.DialogUtil;

import java.io.File;

// 版本验证
public class VersionActivity extends BaseProtocolActivity implements FileDownLoadTask.DownLoadCallBack {
    private TextView tv_version;// 当前版本
    private TextView tv_check;// 检查新版本
    /**
     * Fallback that is shown and sent when the package version cannot be read.
     */
    String currentno = "1.0";

    public VersionActivity() {
        super(R.layout.act_version);
    }

    @Override
    public void findIds() {
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_check = (TextView) findViewById(R.id.tv_check);
    }

    @Override
    public void initViews() {
        initTitle(R.string.ui_app_version);
        PackageManager packageManager = getPackageManager();
        try {
            // The versionName from the package info is both displayed and sent with the check; on
            // any exception the "1.0" default stays in place.
            currentno = packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_version.setText("当前版本 V" + currentno);
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reply to this check arrives in onTaskSuccess under rq_check_updata.
                ProtocolBill.getInstance().checkUpdateNo(VersionActivity.this,
                        VersionActivity.this, currentno);
            }
        });
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_check_updata".equals(result.getRequest_code())) {
            final UpdateVersionModel version = (UpdateVersionModel) result.getResult();
            // For example, an isupdate of null, "" or "0" only shows the server message. "1" goes
            // on to the qzupdate test, where "1" forces the update and any other value, including
            // null, gives the optional prompt.
            if (version == null || TextUtils.isEmpty(version.getIsupdate()) || "0".equals(version.getIsupdate())) {// 不需要更新
                showToast(result.getError_msg());
            } else {
                if ("1".equals(version.getQzupdate())) {
                    // setCancelable(false) blocks back presses and outside taps, leaving the
                    // single confirm button as the only way out; an empty download URL then shows
                    // only an error toast, and no download starts.
                    new AlertDialog.Builder(this).setMessage("当前有新版本，请更新！").setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (TextUtils.isEmpty(version.getUpdateurl())) {
                                        showToast("下载地址出错");
                                    } else {
                                        // The fixed file name update.apk has to match the name
                                        // that callBack later installs.
                                        FileDownLoadTask task = new FileDownLoadTask(version.getUpdateurl(),
                                                "update.apk", VersionActivity.this, VersionActivity.this, "正在下载...");
                                        task.execute();
                                    }
                                }
                            }).show();
                } else {
                    // 更新
                    DialogUtil.getAlertDialog(this, null, "当前有新版本，请更新！", "确定", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The prompt is dismissed before checking the URL, so it
                                    // closes whether or not a download starts.
                                    dialog.dismiss();
                                    if (TextUtils.isEmpty(version.getUpdateurl())) {
                                        showToast("下载地址出错");
                                    } else {
                                        FileDownLoadTask task = new FileDownLoadTask(version.getUpdateurl(),
                                                "update.apk", VersionActivity.this, VersionActivity.this, "正在下载...");
                                        task.execute();
                                    }
                                }
                            }).show();
                }
            }
        }
    }

    @Override
    public void callBack(boolean isSuccess, String filepath) {
        // The install path is rebuilt from AppConfig.DIR_UPDATE and update.apk rather than taken
        // from filepath.
        if (isSuccess) {
            showToast("下载已完成");
            File updateFile = new File(AppConfig.DIR_UPDATE, "update.apk");
            installApk(updateFile);
        } else {
            showToast("下载失败");
        }
    }

    /**
     * ACTION_VIEW with the Android package-archive MIME type hands the file URI to the system
     * package installer, which asks the user to confirm the install.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        // application/vnd.android.package-archive
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
