/*
 * Adapter over the file names of one folder that marks and toggles selected images by full path.
 * The selection starts as a copy of the caller's list, so changes stay local until getSelected is
 * read. The limit of 9 counts paths picked in other folders as well.
 */
package com.zentelio.doctor.activity.multipics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zentelio.doctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个文件夹中的图片，点击选中或取消，最多选9张（含其他文件夹中已选的）
 */
public class MyAdapter extends BaseAdapter {
	private Context context;
	/** 图片文件名 */
	private List<String> mDatas;
	private int itemLayoutId;
	private String mDirPath;
	/** 已选图片的完整路径，复制自调用方的列表 */
	private ArrayList<String> mSelectedImage;

	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath, ArrayList<String> selected) {
		this.context = context;
		this.mDatas = mDatas;
		this.itemLayoutId = itemLayoutId;
		this.mDirPath = dirPath;
		// Copied so that toggles here leave the caller's list unchanged until the result is read.
		this.mSelectedImage = new ArrayList<String>(selected);
	}

	public ArrayList<String> getSelected() {
		return mSelectedImage;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
		}
		ImageView im_image = (ImageView) convertView.findViewById(R.id.id_item_image);
		final ImageView im_select = (ImageView) convertView.findViewById(R.id.id_item_select);
		// The full path is the folder plus the file name; it is the key compared with paths
		// selected in other folders.
		final String path = mDirPath + "/" + mDatas.get(position);
		ImageLoader.getInstance().displayImage("file://" + path, im_image);
		// Set on every bind, because a recycled view keeps the previous row's mark.
		im_select.setImageResource(mSelectedImage.contains(path) ? R.drawable.im_pic_selected : R.drawable.im_pic_unselected);
		// A new listener on each bind captures this row's path and mark view, replacing the
		// recycled row's listener.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectedImage.contains(path)) {
					mSelectedImage.remove(path);
				} else if (mSelectedImage.size() >= 9) {
					Toast.makeText(context, R.string.tip_send_postst_hit_max_photo, Toast.LENGTH_SHORT).show();
					return;
				} else {
					mSelectedImage.add(path);
				}
				im_select.setImageResource(mSelectedImage.contains(path) ? R.drawable.im_pic_selected : R.drawable.im_pic_unselected);
			}
		});
		return convertView;
	}
}
