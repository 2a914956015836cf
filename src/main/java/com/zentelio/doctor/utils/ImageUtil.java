package com.zentelio.doctor.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.zentelio.doctor.finals.AppConfig;

import java.io.File;

/**
 * 拍照、相册选图和裁剪的 Intent，结果写到 uri
 */
public class ImageUtil {
	// 头像裁剪大小
	private static final int CROP_SIZE = 300;

	/**
	 * 拍照，照片存到 uri
	 */
	public static Intent takePhoto(Context context, Uri uri) {
		mkImageDir();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		return intent;
	}

	/**
	 * 相册选图并按 1:1 裁剪，结果存到 uri
	 */
	public static Intent selectFromAlbum(Context context, Uri uri) {
		Intent intent = pickIntent(uri);
		putSquare(intent);
		return intent;
	}

	/**
	 * 相册选图，任意比例裁剪，结果存到 uri
	 */
	public static Intent selectFromAlbumFull(Context context, Uri uri) {
		return pickIntent(uri);
	}

	/**
	 * 把 src 按 1:1 裁剪，结果存到 out
	 */
	public static Intent cropImage(Context context, Uri src, Uri out) {
		Intent intent = cropIntent(src, out);
		putSquare(intent);
		return intent;
	}

	/**
	 * 把 src 任意比例裁剪，结果存到 out
	 */
	public static Intent cropImageRandom(Context context, Uri src, Uri out) {
		return cropIntent(src, out);
	}

	private static Intent pickIntent(Uri uri) {
		mkImageDir();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		putCropOutput(intent, uri);
		return intent;
	}

	private static Intent cropIntent(Uri src, Uri out) {
		mkImageDir();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		putCropOutput(intent, out);
		return intent;
	}

	private static void putCropOutput(Intent intent, Uri uri) {
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
	}

	private static void putSquare(Intent intent) {
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
	}

	private static void mkImageDir() {
		File dir = new File(AppConfig.DIR_IMG);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
