/*
 * Lets the user pick images from a single folder and hands the selection back to the caller. The
 * "data" extra brings in a HashMap holding the folder and any earlier selection. The folder's
 * .jpg, .png and .jpeg files are shown in a grid through MyAdapter, which tracks what is selected.
 * Each exit refills list_simage from the adapter and returns it under "data_new". The left title
 * button and the back key use result code 11, while the "完成" button uses RESULT_OK and requires at
 * least one image.
 */
package com.zentelio.doctor.activity.multipics;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Function:多图片选择界面
 */
public class MultiPicsActivity extends BaseActivity {
    private GridView mGridView;
    private MyAdapter mAdapter;
    /**
     * 当前文件夹中的图片文件名
     */
    private List<String> mImgs;

    private TextView mImageCount;

    private File mImgDir;

    private ImageFloder folder;

    /**
     * list_simage carries the incoming selection and is reused as the returned one. It is cleared
     * and refilled from the adapter rather than replaced.
     */
    private ArrayList<String> list_simage;


    public MultiPicsActivity() {
        super(R.layout.act_multipics);
    }

    @Override
    public void findIds() {
        initTitle("");

        mGridView = (GridView) findViewById(R.id.id_gridView);
        mImageCount = (TextView) findViewById(R.id.id_total_count);
    }

    @Override
    public void initViews() {

        // The map must hold an ImageFloder under "mImgDir". "mSelectedImage" may be missing, in
        // which case selection starts empty.
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getExtras().get("data");
        folder = (ImageFloder) data.get("mImgDir");

        list_simage = (ArrayList<String>) data.get("mSelectedImage");
        if (list_simage == null)
            list_simage = new ArrayList<>();

        // The first character of the folder name is dropped, so a name such as "/Camera" is shown
        // as "Camera".
        title.setTitle(folder.getName().substring(1, folder.getName().length()));

        mImgDir = new File(folder.getDir());
        if (mImgDir != null && mImgDir.exists()) {
            // The suffix test is case-sensitive, so a file named "IMG.JPG" is not listed.
            mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (filename.endsWith(".jpg") || filename.endsWith(".png")
                            || filename.endsWith(".jpeg"))
                        return true;
                    return false;
                }
            }));
            mAdapter = new MyAdapter(getApplicationContext(), mImgs,
                    R.layout.grid_item, mImgDir.getAbsolutePath(), list_simage);
            mGridView.setAdapter(mAdapter);
            // The label shows the folder's own getCount() value, not mImgs.size().
            mImageCount.setText(folder.getCount() + "张");
        }


        title.getLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAdapter stays null when the directory does not exist. In that case the incoming
                // selection is returned unchanged.
                if (mAdapter != null) {
                    list_simage.clear();
                    list_simage.addAll(mAdapter.getSelected());
                }
                Intent intent = new Intent();
                intent.putExtra("data_new", list_simage);
                // Code 11 tells the caller the user left without confirming, yet the current
                // selection is still delivered.
                setResult(11, intent);
                finish();
            }
        });

        title.getRight().setText("完成");
        title.getRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    list_simage.clear();
                    list_simage.addAll(mAdapter.getSelected());
                }
                // An empty selection keeps the screen open with a toast instead of returning
                // RESULT_OK.
                if(list_simage.size()==0){
                    showToast("请选择图片");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("data_new", list_simage);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key behaves exactly like the left title button, returning code 11 with the
        // current selection.
        if (mAdapter != null) {
            list_simage.clear();
            list_simage.addAll(mAdapter.getSelected());
        }
        Intent intent = new Intent();
        intent.putExtra("data_new", list_simage);
        setResult(11, intent);
        finish();
    }

}
