/*
 * Full-screen viewer for the image file named by the "path" extra, with a back button and a share
 * button that passes the same path to ImgUtil.share. The file is decoded once in onCreate and
 * shown in a zoomable PhotoView.
 */
package com.rensalia.privatebox.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rensalia.privatebox.R;
import com.rensalia.privatebox.Util.ImgUtil;
import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;

public class BigImgActivity extends BaseActivity implements View.OnClickListener {


    private PhotoView mPhotoView;
    private ImageView mIdBack;
    private ImageView mBtShare;
    private String mImgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls have to stay
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_big_img);

        initView();

        mImgPath = getIntent().getStringExtra("path");
        // decodeFile returns null when the path cannot be decoded, which leaves the view empty;
        // the share button still works from mImgPath alone.
        Bitmap bitmap = BitmapFactory.decodeFile(mImgPath);
        mPhotoView.setImageBitmap(bitmap);
    }

    private void initView() {
        mPhotoView = findViewById(R.id.photo_view);
        mIdBack = findViewById(R.id.id_back);
        mBtShare = findViewById(R.id.bt_share);

        mIdBack.setOnClickListener(this);
        mBtShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.bt_share:
                ImgUtil.share(mImgPath);
                break;
        }
    }
}
