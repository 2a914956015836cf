/*
 * Shows one image whose URL arrives as the intent extra "data". It loads through the inherited
 * imageLoader, caching in memory and on disk. The default logo appears for an empty URI or a
 * failed load, and a failed load also shows a toast.
 */
package com.zentelio.doctor.activity.ask;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 页面名称：显示图片页面
 * 
 */
public class ImageViewActivity extends BaseActivity {

	private String imageUrl = "";
	private ImageView iv_image;
	private DisplayImageOptions option;
	private Bitmap bm;

	public ImageViewActivity() {
		super(R.layout.act_talk_photo);
	}

	@Override
	public void findIds() {
		initTitle(R.string.ui_aishen_ask);
		iv_image = (ImageView) findViewById(R.id.iv_image);
	}

	@Override
	public void initViews() {
		imageUrl =  (String)getIntent().getSerializableExtra("data");
		
		option = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.im_default_logo)
		.showImageOnFail(R.drawable.im_default_logo)
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.displayImage(imageUrl,iv_image,option,new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				showToast("图片加载失败");
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// Keeps the loaded bitmap in a field once loading completes.
				bm = loadedImage;
			}
			
		});
	}
	
}
