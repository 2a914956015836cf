/*
 * Starts the camera or a gallery picker for a result and turns what comes back into a local image
 * file path. A caller first calls takePhoto or selectFromAlbum, which tag the launch with request
 * code 7 or 8. In its own onActivityResult it checks isPhotoCallBack, then passes the arguments to
 * onActivityResult here. A Bitmap returned in the "data" extra is saved as a millisecond-named
 * JPEG under AppConfig.DIR_IMG, while a gallery Uri is resolved through the media store's DATA
 * column. Failures show a toast and yield null.
 */
package com.zentelio.doctor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.zentelio.doctor.finals.AppConfig;

import java.io.File;
import java.io.IOException;

/**
 * 说明：获得照片工具类
 */
@SuppressLint("ShowToast")
public class GetPictureUtil {

    /**
     * These request codes go to startActivityForResult. The hosting activity must not reuse 7 or 8
     * for other requests, or isPhotoCallBack will claim those results.
     */
    public final static int CAMERA_WITH_DATA = 7;
    public final static int PHOTO_PICKED_WITH_DATA = 8;

    /** 拍照*/
    public static void takePhoto(Activity context) {
        Intent intent = getIntent(context, CAMERA_WITH_DATA);
        if (intent != null) {
            try {
                // This is thrown when no installed app handles the intent; a toast is shown
                // instead of the launch.
                context.startActivityForResult(intent, CAMERA_WITH_DATA);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "拍照功能不可用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** 从相册目录中选择一张图片*/
    public static void selectFromAlbum(Activity context) {
        Intent intent = getIntent(context, PHOTO_PICKED_WITH_DATA);
        if (intent != null) {
            try {
                context.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "无法获取图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** 判断是否是Activity.onActivityResult()回调（拍照和选择图册均属于）*/
    public static boolean isPhotoCallBack(int requestCode) {
        return requestCode == CAMERA_WITH_DATA || requestCode == PHOTO_PICKED_WITH_DATA;
    }

    /** 获得拍照或者相册获取图片的保存路径*/
    public static String onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        if(requestCode == CAMERA_WITH_DATA){
            // The resultCode check is skipped when Build.MANUFACTURER is exactly "Xiaomi", so on
            // those devices any result goes on to read the data extra below.
            if (!"Xiaomi".equals(Build.MANUFACTURER)) {
                if(resultCode != Activity.RESULT_OK) {
                    Toast.makeText(context, "拍照失败", Toast.LENGTH_SHORT).show();
                    return null;
                }
            }
            // The file is named by the current time in milliseconds, so two saves in the same
            // millisecond would use the same name.
            String fileName = System.currentTimeMillis() + ".jpg";
            // With no output Uri set on the capture intent, the camera app returns only a small
            // Bitmap in the "data" extra.
            Bitmap bitmap = (Bitmap)data.getExtras().get("data");
            try {
                BitmapUtil.saveMyBitmap(AppConfig.DIR_IMG, fileName, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "拍照失败", Toast.LENGTH_SHORT).show();
                return null;
            }
            return AppConfig.DIR_IMG + File.separator + fileName;
        }else if(requestCode == PHOTO_PICKED_WITH_DATA){
            if (!"Xiaomi".equals(Build.MANUFACTURER)) {
                if(resultCode != Activity.RESULT_OK) {
                    Toast.makeText(context, "图片获取失败", Toast.LENGTH_SHORT).show();
                    return null;
                }
            }
            // Some pickers return a Bitmap in the "data" extra. When it is absent, the content Uri
            // from getData is resolved to a file path instead.
            Bitmap bm = (Bitmap) data.getParcelableExtra("data");
            String filepath;
            if (bm == null) {
                try{
                    Uri originalUri = data.getData();
                    filepath = getPath(context, originalUri);
                    // An empty or null path shows a toast and drops through to the final return
                    // null.
                    if (!TextUtils.isEmpty(filepath)) {
                        return filepath;
                    } else {
                        Toast.makeText(context, "图片获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "图片获取失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                String fileName = System.currentTimeMillis() + ".jpg";
                try {
                    BitmapUtil.saveMyBitmap(AppConfig.DIR_IMG, fileName, bm);
                    filepath = AppConfig.DIR_IMG + File.separator + fileName;
                    return filepath;
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "图片获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return null;
    }

    /**
     * function:根据Uri查询图片文件路径
     */
    private static String getPath(Activity context, Uri uri) {
        // Only the DATA column is requested, which holds the file path of a media store row.
        // managedQuery ties the cursor to the activity's lifecycle.
        String[] proj = {MediaStore.Images.Media.DATA};
        // 查询android多媒体数据库
        Cursor actualimagecursor = context.managedQuery(uri, proj, null, null, null);
        // 获得图片路径所在列的索引值
        int actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
        actualimagecursor.moveToFirst();
        return actualimagecursor.getString(actual_image_column_index);
    }

    /** 根据type来获取intent*/
    private static Intent getIntent(Activity context, int type) {
        if (type == CAMERA_WITH_DATA) {
            try {
                // MediaStore.ACTION_IMAGE_CAPTURE = "android.media.action.IMAGE_CAPTURE"
                return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 拍照
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "拍照功能不可用", Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                if (Build.VERSION.SDK_INT < 19) {
                    return new Intent(Intent.ACTION_GET_CONTENT, null).setType("image/*");
                } else {
                    return new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, "无法获取图片", Toast.LENGTH_SHORT).show();
            }
        }
        // This is reached only when a try block above threw, and then the callers launch nothing.
        return null;
    }
}
