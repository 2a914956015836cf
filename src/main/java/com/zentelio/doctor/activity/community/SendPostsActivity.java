/*
 * Lets the user write a titled post with up to nine photos and publish it. Photos come from a
 * multi-picker or from the camera followed by a crop step, and their paths are kept in localFiles,
 * which the horizontal strip's adapter shows directly. Tapping send checks both text fields, then
 * starts one compression task per photo. callBack counts the replies in newfiles and calls upload
 * only once all of them have arrived and none failed. upload pairs each path with a compressed
 * file and hands both texts and the map to ProtocolBill; onTaskSuccess then reports RESULT_OK and
 * closes the screen.
 */
package com.zentelio.doctor.activity.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.multipics.MultiListActivity;
import com.zentelio.doctor.adapter.SendPostsPhotoListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.finals.AppConfig;
import com.zentelio.doctor.finals.AppConstant;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.net.ImageCompressTask;
import com.zentelio.doctor.utils.DialogUtil;
import com.zentelio.doctor.utils.ImageUtil;
import com.zentelio.doctor.widgets.HorizontalListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendPostsActivity extends BaseProtocolActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCompressTask.CompressCallBack {

	/**
	 * Paths of the chosen photos in display order. The adapter is built on this same list, so it
	 * is edited in place and followed by notifyDataSetChanged rather than replaced.
	 */
	private List<String> localFiles;
	private HorizontalListView hlv_photo;
	private SendPostsPhotoListAdapter adapter;
	private View im_select, im_take;
	/**
	 * Name of the file the camera or crop step writes into, under AppConfig.DIR_IMG.
	 * onActivityResult rebuilds the path from it, so it must still hold the value set before the
	 * matching request.
	 */
	private String filename;
	private Uri imageUri;
	private EditText et_title, et_content;
	/**
	 * Rebuilt by upload on each send; keys are index plus path, values are compressed file paths.
	 */
	private Map<String, String> map_files;
	/**
	 * Collects one entry per compress callback (null for a failed one). Its size is compared with
	 * localFiles to tell when every task has reported back.
	 */
	private ArrayList<String> newfiles = new ArrayList<String>();
	private Dialog dialog;

	public SendPostsActivity() {
		super(R.layout.act_send_posts);
	}

	@Override
	public void findIds() {
		initTitle(R.string.ui_send_postst_title);
		title.getRight().setText(R.string.ui_send_postst_send);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		im_select = findViewById(R.id.im_select);
		im_take = findViewById(R.id.im_take);
		hlv_photo = (HorizontalListView) findViewById(R.id.hlv_photo);
	}

	@Override
	public void initViews() {
		// The dialog is dropped after each dismiss; showProgress makes a new one for the next send.
		dialog = DialogUtil.getProgressDialog(this, "图片压缩中...", true);
		map_files = new HashMap<String, String>();
		localFiles = new ArrayList<String>();
		title.getRight().setOnClickListener(this);
		im_select.setOnClickListener(this);
		im_take.setOnClickListener(this);

		adapter = new SendPostsPhotoListAdapter(this, localFiles);
		hlv_photo.setAdapter(adapter);
		hlv_photo.setOnItemClickListener(this);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		showToast("发帖成功");
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
		DialogUtil.getAlertDialog(this, "警告", "是否确认删除图片", "是", "否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// position is captured when the row is tapped. It is used when the user confirms,
				// which is valid only while the list has not changed in between.
				localFiles.remove(position);
				if (localFiles.size() == 0) {
					hlv_photo.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
		}).show();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == title.getRight().getId()) {
			// Both fields must be non-empty; checkContent has already shown a toast when it
			// returns false.
			if (!checkContent()) {
				return;
			}
			if (localFiles.size() > 0) {
				showProgress();
				// Cleared before any task starts so the count in callBack begins at zero for this
				// send; with two photos, callBack reaches the upload check on its second reply.
				newfiles.clear();
				for (int i = 0; i < localFiles.size(); i++) {
					ImageCompressTask task = new ImageCompressTask(localFiles.get(i), this, this);
					task.execute();
				}
			} else {
				// With no photos, upload runs straight away and map_files goes out empty.
				upload();
			}
		} else if (id == R.id.im_select) {
			// The nine-photo limit is checked when the button is pressed; the current list is
			// passed to the picker under request code 888.
			if (localFiles.size() < 9) {
				startActivityForResult(MultiListActivity.class, localFiles, 888);
			} else {
				showToast(R.string.tip_send_postst_hit_max_photo);
			}
		} else if (id == R.id.im_take) {
			if (localFiles.size() < 9) {
				// A timestamp-based name gives each capture its own file.
				filename = System.currentTimeMillis() + ".jpg";
				imageUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
				startActivityForResult(ImageUtil.takePhoto(this, imageUri), AppConstant.CAMERA_WITH_DATA);
			} else {
				showToast(R.string.tip_send_postst_hit_max_photo);
			}
		}
	}

	/**
	 * Creates the dialog again if dismissProgress cleared it, then shows it; any exception from
	 * showing is printed and ignored, so the compression tasks still start.
	 */
	protected void showProgress() {
		try {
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
				// Nulled after dismiss, so a later dismiss does nothing until showProgress makes
				// a new one.
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void callBack(boolean isSuccess, String files) {
		// A failed or empty result is added to newfiles as null, so the count still reaches
		// localFiles.size() once every task has reported back; upload is then not reached.
		if (!isSuccess || TextUtils.isEmpty(files)) {
			newfiles.add(null);
			if (newfiles.size() == localFiles.size()) {
				dismissProgress();
			}
			showToast("图片压缩失败，请重试");
			return;
		}
		newfiles.add(files);
		if (newfiles.size() == localFiles.size()) {
			dismissProgress();
			// Checked again here because a failed task may have added its null before this last
			// success arrived.
			if (!newfiles.contains(null)) {
				upload();
			}
		}
	}

	private void upload() {
		// Cleared so entries from an earlier send attempt do not remain.
		map_files.clear();
		for (int i = 0; i < localFiles.size(); i++) {
			// The key is the index prefixed to the path, e.g. "0/sd/a.jpg", so duplicate paths
			// still give distinct keys. The values are the compressed files in newfiles.
			map_files.put(i + localFiles.get(i), newfiles.get(i));
		}
		// With no current user nothing is sent and no message is shown.
		if (getNowUser() != null) {
			ProtocolBill.getInstance().publishedPost(this, this, getNowUser().getUserid(), et_title.getText().toString(), et_content.getText().toString(), map_files);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled camera, crop or picker results are ignored, leaving localFiles unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case AppConstant.CAMERA_WITH_DATA:
				// The old path is built before filename is replaced: the crop reads the camera's
				// file and writes to a new one, whose name the PHOTO_PICKED_WITH_DATA case then
				// adds to the list.
				Uri oldImage = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
				filename = System.currentTimeMillis() + ".jpg";
				imageUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
				startActivityForResult(ImageUtil.cropImageRandom(this, oldImage, imageUri), AppConstant.PHOTO_PICKED_WITH_DATA);
				break;
			case AppConstant.PHOTO_PICKED_WITH_DATA:
				if (imageUri != null) {
					localFiles.add(AppConfig.DIR_IMG + File.separator + filename);
					if (localFiles.size() > 0) {
						hlv_photo.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case 888:
				// A missing or empty list from the picker leaves the current photos as they are; a
				// non-empty one replaces them entirely.
				if (null == data) {
					return;
				} else {
					List<String> images = data.getStringArrayListExtra("data_new");
					if (images == null || images.size() == 0) {
						return;
					}
					localFiles.clear();
					localFiles.addAll(images);
					if (localFiles.size() > 0) {
						hlv_photo.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Returns false on the first empty field, title before content, after a toast. Only emptiness
	 * is checked, so text of spaces alone passes.
	 */
	private boolean checkContent() {
		if (TextUtils.isEmpty(et_title.getText().toString())) {
			showToast(R.string.tip_send_postst_hint_title);
			return false;
		}
		if (TextUtils.isEmpty(et_content.getText().toString())) {
			showToast(R.string.tip_send_postst_hit_content);
			return false;
		}
		return true;
	}

}
