/*
 * Lists the folders holding jpg or png images so the user can pick photos folder by folder.
 * getFolders scans the media store newest first and keeps one entry per parent directory. Tapping
 * a folder sends it, with the current selection, as a map in "data" to MultiPicsActivity. A
 * RESULT_OK reply finishes this screen and passes the "data_new" list back to the caller. Any
 * other reply carrying a list replaces the selection, so later folders start from it.
 */
package com.zentelio.doctor.activity.multipics;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.adapter.BaseListAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册列表：手机中有图片的文件夹，点击进入 MultiPicsActivity 选图；
 * "data" 为已选图片，选完（RESULT_OK）把 "data_new" 交回调用方
 */
public class MultiListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView lv_folder;
	private List<ImageFloder> folders;
	/** 已选图片的路径 */
	private ArrayList<String> list_simage;

	public MultiListActivity() {
		super(R.layout.act_multi_list);
	}

	@Override
	public void findIds() {
		list_simage = (ArrayList<String>) getIntent().getSerializableExtra("data");
		// Null when the caller passes no extra, so the selection starts empty.
		if (list_simage == null)
			list_simage = new ArrayList<String>();
		initTitle("相册");
		lv_folder = (ListView) findViewById(R.id.lv_folder);
	}

	@Override
	public void initViews() {
		folders = getFolders();
		lv_folder.setAdapter(new FolderAdapter());
		lv_folder.setOnItemClickListener(this);
	}

	/**
	 * 从媒体库找出 jpg、png 图片所在的文件夹，按最近修改排序
	 */
	private List<ImageFloder> getFolders() {
		// Keyed by folder path so each folder appears once. Insertion order keeps the folder with
		// the newest image first, because the cursor is sorted by modification date, newest first.
		LinkedHashMap<String, ImageFloder> map = new LinkedHashMap<String, ImageFloder>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA},
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				File dir = new File(path).getParentFile();
				// A folder already in the map is skipped, so firstImagePath is the most recently
				// modified image found in it.
				if (dir == null || map.containsKey(dir.getAbsolutePath()))
					continue;
				// 与 MultiPicsActivity 列出的图片相同
				String[] names = dir.list(new FilenameFilter() {
					@Override
					public boolean accept(File d, String filename) {
						// The count is of matching files on disk, including ".jpeg", not of media
						// store rows.
						return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
					}
				});
				// A directory that cannot be listed (list returns null) or has no matching files
				// is left out.
				if (names == null || names.length == 0)
					continue;
				ImageFloder folder = new ImageFloder();
				folder.setDir(dir.getAbsolutePath());
				folder.setFirstImagePath(path);
				folder.setCount(names.length);
				map.put(folder.getDir(), folder);
			}
			cursor.close();
		}
		return new ArrayList<ImageFloder>(map.values());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		// HashMap is Serializable, so the folder and the selection travel together as the "data"
		// extra.
		data.put("mImgDir", folders.get(position));
		data.put("mSelectedImage", list_simage);
		startActivityForResult(MultiPicsActivity.class, data, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Replies without data are ignored and the current selection is kept.
		if (requestCode != 1 || data == null)
			return;
		ArrayList<String> picks = data.getStringArrayListExtra("data_new");
		if (resultCode == RESULT_OK) {
			// 选完：交回调用方
			Intent intent = new Intent();
			// A missing "data_new" list is passed back as null.
			intent.putExtra("data_new", picks);
			setResult(RESULT_OK, intent);
			finish();
		} else if (picks != null) {
			// 返回（11）：保留已选，可再进别的文件夹
			list_simage = picks;
		}
	}

	private class FolderAdapter extends BaseListAdapter {

		public FolderAdapter() {
			super(MultiListActivity.this, folders);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_list_folder, parent, false);
			}
			ImageFloder folder = folders.get(position);
			loadLocImage((ImageView) convertView.findViewById(R.id.im_folder), folder.getFirstImagePath());
			((TextView) convertView.findViewById(R.id.tv_folder_name)).setText(folder.getName().substring(1));
			((TextView) convertView.findViewById(R.id.tv_folder_count)).setText(folder.getCount() + "张");
			return convertView;
		}
	}
}
